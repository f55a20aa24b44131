/*
 * Inflates a compound view of two animated progress circles, each with its own checkmark, plus a
 * label, and seeds them from XML attributes. Callers then drive it through setValues, which sets
 * the label's text and weight. setValues passes each progress value to updateProgressCircle, which
 * chooses between a checkmark, a highlighted circle and a gray circle.
 */
package com.cyteto.main.ui.steptogether

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.myhealthsphere.challenger.R
import com.myhealthsphere.challenger.R.styleable
import com.cyteto.main.common.view.AnimatedProgressView

class DualProgressView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var firstProgressView: AnimatedProgressView
    private var secondProgressView: AnimatedProgressView
    private var firstCheckmark: ImageView
    private var secondCheckmark: ImageView
    private var label: TextView

    init {
        inflate(context, R.layout.view_dual_progress, this)
        firstProgressView = this.findViewById(R.id.progress_circle_1)
        secondProgressView = this.findViewById(R.id.progress_circle_2)
        firstCheckmark = this.findViewById(R.id.first_checkmark)
        secondCheckmark = this.findViewById(R.id.second_checkmark)
        label = this.findViewById(R.id.label)

        val typedArray = context.obtainStyledAttributes(
            attrs, styleable.DualProgressView
        )

        // Attributes are read by index in the styleable's declaration order: 0 for the first
        // circle, 2 for the second and 1 for the label. Missing floats default to 0.
        firstProgressView.setProgress(typedArray.getFloat(0, 0f))
        secondProgressView.setProgress(typedArray.getFloat(2, 0f))
        label.text = typedArray.getString(1)

        // The TypedArray goes back to the system pool here and must not be read afterwards.
        typedArray.recycle()
    }

    /**
     * Declared after init but used only by updateProgressCircle, which init never calls, so the
     * value is set before its first use.
     */
    private val highlightThreshold = .8f

    private fun updateProgressCircle(progress: Float, progressView: AnimatedProgressView, checkmark: ImageView) {
        progressView.setProgress(progress)
        // Only exactly 1f counts as complete and swaps the circle for the checkmark. INVISIBLE
        // keeps each view's space, so the row does not shift. Above 0.8, for example 0.85, the
        // circle uses the secondary color; 0.8 itself and lower values stay gray.
        if (progress == 1f) {
            checkmark.visibility = View.VISIBLE
            progressView.visibility = View.INVISIBLE
        } else if (progress > highlightThreshold) {
            checkmark.visibility = View.INVISIBLE
            progressView.visibility = View.VISIBLE
            progressView.setProgressColor(ContextCompat.getColor(progressView.context, R.color.color_secondary))
        } else {
            checkmark.visibility = View.INVISIBLE
            progressView.visibility = View.VISIBLE
            progressView.setProgressColor(ContextCompat.getColor(progressView.context, R.color.progress_gray))
        }
    }

    fun setValues(firstLine: String, progress1: Float, progress2: Float, bold: Boolean) {
        label.text = firstLine
        if (bold) {
            label.typeface = Typeface.DEFAULT_BOLD
        } else {
            label.typeface = Typeface.DEFAULT
        }

        updateProgressCircle(progress1, firstProgressView, firstCheckmark)
        updateProgressCircle(progress2, secondProgressView, secondCheckmark)
    }
}
