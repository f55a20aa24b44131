/*
 * Binds a WeekProgressItemViewHolder's two header labels and seven day progress views to views
 * found by id in the item view, and clears them again on unbind. The constructor fills all nine
 * fields at once. After one unbind the target is dropped, so the binding cannot be cleared twice.
 */
package com.cyteto.main.ui.steptogether

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.myhealthsphere.challenger.R

// ButterKnife locates this binding by the holder's binary class name plus "_ViewBinding"
class `WeeklyProgressItem$WeekProgressItemViewHolder_ViewBinding`(target: WeeklyProgressItem.WeekProgressItemViewHolder, view: View) : Unbinder {
  /**
   * Kept nullable so that unbind can mark the binding as cleared.
   */
  private var target: WeeklyProgressItem.WeekProgressItemViewHolder? = null

  init {
    this.target = target

    // The quoted field name goes into the error raised when the id is absent from the view or the
    // view has another type.
    target.youHeaderTitle = Utils.findRequiredViewAsType(view, R.id.you_header_title, "field 'youHeaderTitle'", TextView::class.java)
    target.friendHeaderTitle = Utils.findRequiredViewAsType(view, R.id.friend_header_Title, "field 'friendHeaderTitle'", TextView::class.java)
    target.dayOneProgress = Utils.findRequiredViewAsType(view, R.id.dual_progress_1, "field 'dayOneProgress'", DualProgressView::class.java)
    target.dayTwoProgress = Utils.findRequiredViewAsType(view, R.id.dual_progress_2, "field 'dayTwoProgress'", DualProgressView::class.java)
    target.dayThreeProgress = Utils.findRequiredViewAsType(view, R.id.dual_progress_3, "field 'dayThreeProgress'", DualProgressView::class.java)
    target.dayFourProgress = Utils.findRequiredViewAsType(view, R.id.dual_progress_4, "field 'dayFourProgress'", DualProgressView::class.java)
    target.dayFiveProgress = Utils.findRequiredViewAsType(view, R.id.dual_progress_5, "field 'dayFiveProgress'", DualProgressView::class.java)
    target.daySixProgress = Utils.findRequiredViewAsType(view, R.id.dual_progress_6, "field 'daySixProgress'", DualProgressView::class.java)
    target.daySevenProgress = Utils.findRequiredViewAsType(view, R.id.dual_progress_7, "field 'daySevenProgress'", DualProgressView::class.java)
  }

  override fun unbind() {
    // A second unbind finds target already null and throws instead of clearing the holder again.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

    target.youHeaderTitle = null
    target.friendHeaderTitle = null
    target.dayOneProgress = null
    target.dayTwoProgress = null
    target.dayThreeProgress = null
    target.dayFourProgress = null
    target.dayFiveProgress = null
    target.daySixProgress = null
    target.daySevenProgress = null
  }
}
