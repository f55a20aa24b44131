/*
 * Wraps one GemHistory entry as a FlexibleAdapter row that can sit under a SectionItem header.
 * Equality and hash come from the wrapped entry. bindViewHolder reads the neighbouring rows from
 * the adapter and passes all three entries to ViewHolder.bind. bind shows the date only on the
 * first row of a local calendar day and draws a taller separator under the last row of a day. The
 * gem cell shows a gray "pending" badge for state 0, and otherwise a signed amount with an icon.
 * ViewHolder_ViewBinding fills the holder's view fields by hand and clears them on unbind.
 */
package com.cyteto.main.ui.reward.gem_history

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.Unbinder
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.BaseViewHolder
import com.cyteto.main.common.flexibleitems.headers.SectionItem
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.model.reward.GemHistory
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import java.io.Serializable
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import butterknife.internal.Utils

class GemHistoryItem(private val gemHistory: GemHistory?) : AbstractFlexibleItem<GemHistoryItem.ViewHolder>(), ISectionable<GemHistoryItem.ViewHolder, SectionItem>,
    Serializable {
    override fun getLayoutRes(): Int {
        return R.layout.gem_history_item
    }

    // Section Item implementation
    private var header: SectionItem? = null
    /**
     * Returns whatever setHeader last stored, or null until then.
     */
    override fun getHeader(): SectionItem? {
        return header
    }

    override fun setHeader(header: SectionItem?) {
        this.header = header
    }


    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>?
    ): ViewHolder {
        return ViewHolder(view, adapter)
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal. Two items that both
     * wrap null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || GemHistoryItem::class.java != other.javaClass) return false
        other as GemHistoryItem
        return gemHistory == other.gemHistory
    }

    /**
     * Agrees with equals: items with equal entries hash alike, and a null entry hashes to 0.
     */
    override fun hashCode(): Int {
        return gemHistory?.hashCode() ?: 0
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: List<Any?>?
    ) {
        // The safe casts turn any neighbour that is not a GemHistoryItem, such as a header, into
        // null. bind treats null as "no neighbour": a null previous entry shows the date, and a
        // null next entry shows no separator.
        val previousGemHistory = (adapter?.getItem(position - 1) as? GemHistoryItem)?.gemHistory
        val nextGemHistory = (adapter?.getItem(position + 1) as? GemHistoryItem)?.gemHistory
        holder?.bind(gemHistory, previousGemHistory, nextGemHistory)
    }

    fun getGemHistory(): GemHistory? {
        return gemHistory
    }

    class ViewHolder(
        view:View?,
        adapter: FlexibleAdapter<*>?) : BaseViewHolder(view, adapter) {
        /**
         * Day, abbreviated month and four-digit year, with month names taken from the default
         * locale.
         */
        private val dateFormat = "dd MMM, yyyy"

        @BindView(R.id.title_textview)
        @JvmField
        var titleTextView: TextView? = null

        @BindView(R.id.subtitle_textview)
        @JvmField
        var subtitleTextView: TextView? = null

        @BindView(R.id.gem_textview)
        @JvmField
        var gemTextView: TextView? = null

        @BindView(R.id.separator)
        @JvmField
        var separator: View? = null

        @BindView(R.id.date_textview)
        @JvmField
        var dateTextView: TextView? = null

        /**
         * The shown date is the entry's instant converted to the device zone, matching the day
         * grouping in bind.
         */
        private fun bindDate(showDate: Boolean, date: ZonedDateTime) {
            if (showDate) {
                dateTextView!!.show()
                dateTextView!!.text = toLocalDate(date).format(DateTimeFormatter.ofPattern(dateFormat))
            } else {
                dateTextView!!.hide()
            }
        }

        /**
         * For example, an instant at 23:30 UTC seen on a device at UTC+2 is 01:30 local time, so
         * it lands on the next calendar day.
         */
        private fun toLocalDate(date: ZonedDateTime): LocalDate {
            val zone = ZoneId.systemDefault()
            return date.withZoneSameInstant(zone).toLocalDate()
        }

        /**
         * A null or blank text hides its view. Otherwise the text is formatted with
         * primary-colored icons: dark body text for the title, dusk subtext for the subtitle.
         */
        private fun bindTitleAndSubtitle(title: String?, subtitle: String?) {
            if (title.isNullOrBlank()) {
                titleTextView!!.hide()
            } else {
                titleTextView!!.show()
                titleTextView!!.text = title.formatHtmlWithIcons(
                    null,
                    iconTint = R.color.color_primary,
                    textColor = R.color.color_dark_text,
                    textSize = titleTextView!!.context.resources.getDimension(R.dimen.common_font_body)
                )
            }

            if (subtitle.isNullOrBlank()) {
                subtitleTextView!!.hide()
            } else {
                subtitleTextView!!.show()
                subtitleTextView!!.text = subtitle.formatHtmlWithIcons(
                    null,
                    iconTint = R.color.color_primary,
                    textColor = R.color.color_dusk,
                    textSize = titleTextView!!.context.resources.getDimension(R.dimen.common_font_subtext)
                )
            }
        }

        /**
         * Builds fresh layout params on each bind, so nothing from a recycled row's previous
         * layout carries over.
         */
        private fun bindSeparator(showAsTopSeparator: Boolean) {
            val layoutParams = LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // A day boundary gets a full-bleed band: small height, with small top and bottom
            // margins. Inside a day, the line is micro height and inset by medium-large margins on
            // both sides.
            if (showAsTopSeparator) {
                val margin = separator!!.context.resources.getDimension(R.dimen.common_margin_small).toInt()
                layoutParams.setMargins(0, margin, 0, margin)
                layoutParams.height =
                    separator!!.context.resources.getDimension(R.dimen.common_margin_small).toInt()
            } else {
                val margin = separator!!.context.resources.getDimension(R.dimen.common_margin_medium_large).toInt()
                layoutParams.setMargins(margin, 0, margin, 0)
                layoutParams.height =
                    separator!!.context.resources.getDimension(R.dimen.common_margin_micro).toInt()
            }

            separator!!.layoutParams = layoutParams
        }

        /**
         * A null entry returns before any view is touched.
         */
        fun bind(
            gemHistory: GemHistory?,
            previousGemHistory: GemHistory?,
            nextGemHistory: GemHistory?
        ) {
            if (gemHistory == null) return

            // Days are compared at local midnight. If the previous entry falls on the same day,
            // showDate is false. If the next entry falls on a different day, showSeparator is
            // true.
            val dayStart = toLocalDate(gemHistory.date).atStartOfDay()
            val showDate = previousGemHistory == null || !dayStart.isEqual(toLocalDate(previousGemHistory.date).atStartOfDay())
            val showSeparator = nextGemHistory != null && !dayStart.isEqual(toLocalDate(nextGemHistory.date).atStartOfDay())

            bindDate(showDate, gemHistory.date)
            bindTitleAndSubtitle(gemHistory.title, gemHistory.subtitle)
            bindSeparator(showSeparator)
            // Every gem style is reset first, because the pending branch changes text size,
            // padding and background. Without the reset, a recycled holder could show an amount
            // styled as a pending badge.
            gemTextView!!.setTextColor(
                ContextCompat.getColor(
                    gemTextView!!.context,
                    R.color.color_dark_text
                )
            )
            gemTextView!!.background = null
            gemTextView!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                gemTextView!!.context.resources.getDimension(R.dimen.common_font_subtext)
            )
            gemTextView!!.setTypeface(gemTextView!!.typeface, Typeface.BOLD)
            gemTextView!!.setPadding(0, 0, 0, 0)

            // State 0: the gem change is still pending
            if (gemHistory.state == 0) {
                // The pending badge uses caption size, small horizontal padding and a gray rounded
                // background.
                gemTextView!!.text = getAppString(R.string.pending_label)

                val padding = gemTextView!!.context.resources.getDimension(R.dimen.common_margin_small).toInt()
                gemTextView!!.setPadding(padding, 0, padding, 0)
                gemTextView!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    gemTextView!!.context.resources.getDimension(R.dimen.common_font_caption)
                )
                gemTextView!!.background = ContextCompat.getDrawable(
                    gemTextView!!.context,
                    R.drawable.background_gray_rounded
                )
            } else {
                // For resources = -15, the template "- {gem} {value}" is passed with the absolute
                // value 15 and a dusk tint and dusk text. For 15, the template is "{gem} {value}",
                // with a primary tint and dark text.
                gemTextView!!.text =
                    "%s%s %s".format(if (gemHistory.resources < 0) "- " else "",
                        "{gem}",
                        "{value}")
                    .formatHtmlWithIcons(
                        Math.abs(gemHistory.resources),
                        iconTint = if (gemHistory.resources < 0) R.color.color_dusk else R.color.color_primary,
                        textColor = if (gemHistory.resources < 0) R.color.color_dusk else R.color.color_dark_text,
                        textSize = gemTextView!!.context.resources.getDimension(R.dimen.common_font_subtext),
                    )
            }
        }
    }

    /**
     * Binding happens in init: each required view is looked up in the row view, and a missing view
     * or a null target throws.
     */
    class ViewHolder_ViewBinding(private var target: ViewHolder?, view: View) : Unbinder {
        override fun unbind() {
            // A second unbind fails with "Bindings already cleared." because the first call nulls
            // target.
            val target = this.target
                ?: error("Bindings already cleared.")
            // The target is dropped before its fields are cleared, so the holder's view references
            // are released along with it.
            this.target = null
            target.titleTextView = null
            target.subtitleTextView = null
            target.gemTextView = null
            target.separator = null
            target.dateTextView = null
        }

        init {
            target!!.titleTextView = Utils.findRequiredViewAsType(
                view,
                R.id.title_textview,
                "field 'titleTextView'",
                TextView::class.java
            )
            target!!.subtitleTextView = Utils.findRequiredViewAsType(
                view,
                R.id.subtitle_textview,
                "field 'subtitleTextView'",
                TextView::class.java
            )
            target!!.gemTextView = Utils.findRequiredViewAsType(
                view,
                R.id.gem_textview,
                "field 'gemTextView'",
                TextView::class.java
            )
            target!!.separator = Utils.findRequiredView(
                view,
                R.id.separator,
                "field 'separator'"
            )
            target!!.dateTextView = Utils.findRequiredViewAsType(
                view,
                R.id.date_textview,
                "field 'dateTextView'",
                TextView::class.java
            )
        }
    }
}
