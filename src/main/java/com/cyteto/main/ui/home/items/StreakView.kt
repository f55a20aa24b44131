/*
 * Renders one day cell of a streak row: a title, a bonus label, an animated progress ring, a
 * checkmark and a connector view on each side. The init block inflates the layout, looks up the
 * child views, then reads XML attributes into a StreakUIModel and passes it to setData, so a cell
 * placed in a layout already shows its attribute state. setData is the single place that restyles
 * the text and decides which child views are visible. Each call sets the visibility of all five
 * toggled views, so calling it again with a new model leaves nothing over from the previous one.
 */
package com.cyteto.main.ui.home.items

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.makeInvisible
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.AnimatedProgressView

class StreakView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private var progressView: AnimatedProgressView
    private var leftExtendedView: View
    private var rightExtendedView: View
    private var titleView: TextView
    private var checkmarkView: ImageView
    private var bonusView: TextView

    init {
        // Inflation has to come before the findViewById calls, because the child views only exist
        // once streak_view is attached to this layout.
        inflate(context, R.layout.streak_view, this)

        progressView = findViewById(R.id.cell_streak_progress)
        leftExtendedView = findViewById(R.id.left_extended_view)
        rightExtendedView = findViewById(R.id.right_extended_view)
        titleView = findViewById(R.id.cell_common_title)
        checkmarkView = findViewById(R.id.checkmark_imageview)
        bonusView = findViewById(R.id.cell_streaks_bonus)

        // Attribute indices within R.styleable.StreakView
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StreakView)
        // Unset attributes fall back to false or 0f and a missing bonus becomes an empty string,
        // so a StreakView with no attributes renders as an empty cell that has not expired.
        val isLeftExtended = typedArray.getBoolean(1, false)
        val isRightExtended = typedArray.getBoolean(3, false)
        val progress = typedArray.getFloat(2, 0f)
        val hasExpired = typedArray.getBoolean(0, false)
        val bonus = typedArray.getString(4) ?: ""

        // The title is fixed to the Sunday string, and isToday and isStreakComplete are false
        // here; only a later setData call from code can change them.
        setData(
            StreakUIModel(
                R.string.streak_sunday,
                progress,
                isLeftExtended,
                isRightExtended,
                hasExpired,
                bonus,
                false,
                false
            )
        )

        // Recycled only after every attribute has been copied into locals, since the array must
        // not be read once recycled.
        typedArray.recycle()
    }

    /**
     * Constructor for creating the view in code; a null attribute set makes every styled attribute
     * take its default.
     */
    constructor(context: Context) : this(context, null)

    fun setData(dataModel: StreakUIModel) {
        titleView.text = titleView.context.getString(dataModel.title)
        // Today's cell gets the black style and dark text; every other day gets the body style in
        // the lighter dusk colour.
        if (dataModel.isToday) {
            // TextView.setTextAppearance(int) exists only from API 23, so older devices get the
            // weight by changing the typeface instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(R.style.MO_Font_Black)
                bonusView.setTextAppearance(R.style.MO_Font_Black)
            } else {
                titleView.setTypeface(titleView.typeface, Typeface.BOLD)
                bonusView.setTypeface(titleView.typeface, Typeface.BOLD)
            }
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_dark_text))
            bonusView.setTextColor(ContextCompat.getColor(context, R.color.color_dark_text))
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(R.style.MO_FontIcon_Body)
                bonusView.setTextAppearance(R.style.MO_FontIcon_Body)
            } else {
                titleView.setTypeface(Typeface.create(titleView.typeface, Typeface.NORMAL), Typeface.NORMAL)
                bonusView.setTypeface(titleView.typeface, Typeface.NORMAL)
            }
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_dusk_20))
            bonusView.setTextColor(ContextCompat.getColor(context, R.color.color_dusk_20))
        }
        // The size is set after the text appearance, so a size carried by either style cannot
        // override the fixed 12sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        bonusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)

        // An expired day shows a grey ring with the checkmark view on top and hides both
        // connectors and the bonus, whatever the progress value is.
        if (dataModel.hasExpired) {
            progressView.show()
            progressView.setProgress(dataModel.progress)
            progressView.setProgressColor(ContextCompat.getColor(progressView.context, R.color.color_dark_grey_progress))
            leftExtendedView.hide()
            rightExtendedView.hide()
            bonusView.hide()

            checkmarkView.show()
            checkmarkView.setImageResource(2131230964)
            // CENTER keeps the image at its own size instead of stretching it over the cell.
            checkmarkView.scaleType = ImageView.ScaleType.CENTER
        } else {
            // FIT_XY stretches this image to fill the checkmark view's bounds.
            checkmarkView.scaleType = ImageView.ScaleType.FIT_XY
            progressView.setProgressColor(ContextCompat.getColor(progressView.context, R.color.streak_progress))
            checkmarkView.setImageResource(2131231364)
            progressView.setProgress(dataModel.progress)

            // The checkmark replaces the ring only when progress is full and the streak is
            // complete; for example, progress 1.0 with isStreakComplete false still shows the ring
            // and hides the checkmark.
            if (dataModel.progress >= 1f && dataModel.isStreakComplete) {
                progressView.makeInvisible()
                checkmarkView.show()
            } else {
                progressView.show()
                checkmarkView.hide()
            }

            // A connector is shown only for a full day: isLeftExtended true with progress 0.8
            // still hides the left connector.
            if (dataModel.isLeftExtended && dataModel.progress >= 1f) {
                leftExtendedView.show()
            } else {
                leftExtendedView.hide()
            }

            if (dataModel.isRightExtended && dataModel.progress >= 1f) {
                rightExtendedView.show()
            } else {
                rightExtendedView.hide()
            }

            // The bonus stays visible even when the model's string is empty.
            bonusView.show()
            bonusView.text = dataModel.streakBonus
        }
    }
}
