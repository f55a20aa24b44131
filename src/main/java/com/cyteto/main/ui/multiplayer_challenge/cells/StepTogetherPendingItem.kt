/*
 * Represents one pending step-together invitation as a FlexibleAdapter list item that can sit
 * under a section header. bindViewHolder reads the host player from gameInvite, builds the card
 * title around the host's name with that name in bold, and loads the host's avatar. The adapter
 * creates ViewHolder instances through createViewHolder, and the separate ViewBinding class fills
 * their view fields. Equality and hashing depend on both the invitation and the header, so
 * assigning a different header changes how the adapter matches the item.
 */
package com.cyteto.main.ui.multiplayer_challenge.cells

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.flexibleitems.headers.SectionItem
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.multiplayer.game.GameInvitationV2Model
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import java.io.Serializable

class StepTogetherPendingItem(val gameInvite: GameInvitationV2Model): AbstractFlexibleItem<StepTogetherPendingItem.ViewHolder>(), ISectionable<StepTogetherPendingItem.ViewHolder, SectionItem>, Serializable {


    /**
     * Set only through setHeader; null until a section is assigned.
     */
    private var header: SectionItem? = null
    override fun getHeader(): SectionItem? = header
    override fun setHeader(header: SectionItem?) { this.header = header}
    /**
     * Equality uses the section header and gameInvite. Two items are equal only when both their
     * headers and their invitations are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The cast cannot fail here because the javaClass check above already rejected null and
        // every other type.
        val inner = other as StepTogetherPendingItem
        if (header != inner.header) return false
        if (gameInvite != inner.gameInvite) return false
        return true
    }

    /**
     * Kept consistent with equals: the hash combines the header and gameInvite, and a null header
     * contributes 0.
     */
    override fun hashCode(): Int { return 31 * (header?.hashCode() ?: 0) + gameInvite.hashCode() }

    override fun getLayoutRes(): Int = R.layout.cell_step_together_pending

    override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
            holder: ViewHolder?,
            position: Int,
            payloads: MutableList<Any>?
    ) {
        val hostingUserDisplayName = gameInvite?.game?.hostPlayer?.displayName
        // A missing host name becomes an empty string, so the title still formats and the bold
        // span below has length 0.
        val name = hostingUserDisplayName ?: ""
        val title = String.format(getAppString(R.string.step_together_inviting_card_title),
                name)

        // The host's name at the start of the title is shown in bold
        val titleSpannable = SpannableStringBuilder(title)
        // With name "Ana" the span covers indices 0 to 3; the exclusive-exclusive flag keeps text
        // inserted at either edge from turning bold.
        titleSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder?.titleView?.text = titleSpannable

        holder?.profileImageView?.setImageSource(gameInvite?.game?.hostPlayer?.assetWrapper)
    }


    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): StepTogetherPendingItem.ViewHolder {
        return ViewHolder(view, adapter)
    }

    /**
     * Both fields stay null until the ViewBinding class assigns them, which is why bindViewHolder
     * reaches them through ?. calls.
     */
    inner class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : BaseViewHolder(view, adapter) {
        @BindView(R.id.profile_avatar_imageview)
        @JvmField
        var profileImageView: MODraweeView? = null

        @BindView(R.id.title_textview)
        @JvmField
        var titleView: TextView? = null
    }
}
