/*
 * Binds the two views of a promo survey holder by id when constructed, and fails if either view is
 * missing or has the wrong type. unbind may run only once: a second call throws because the target
 * reference has been cleared.
 */
package com.cyteto.main.ui.home.adapters

import android.view.View
import butterknife.Unbinder
import butterknife.internal.Utils
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.view.FieldView
import com.cyteto.main.common.view.MODraweeView

// Name must match what ButterKnife looks up for the holder class
internal class `CarouselPromosAdapter$CarrotHomePromoSurveyViewHolder_ViewBinding`(target: CarouselPromosAdapter.CarrotHomePromoSurveyViewHolder, source: View) : Unbinder {
    private var target: CarouselPromosAdapter.CarrotHomePromoSurveyViewHolder? = target

    init {
        target.field = Utils.findRequiredViewAsType(source, R.id.cell_field, "field 'field'", FieldView::class.java)
        target.promoBackground = Utils.findRequiredViewAsType(source, R.id.promo_background, "field 'promoBackground'", MODraweeView::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.promoBackground = null
    }
}
