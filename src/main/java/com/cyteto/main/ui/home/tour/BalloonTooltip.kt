/*
 * Wraps one tour step as a Balloon popup anchored to a view in the activity. show must run first:
 * it finds the anchor by the data's resourceId, inflates tour_dialog with the title, text and two
 * button labels, wires the buttons and builds the balloon without displaying it. updatePosition
 * then reports the step as displayed and shows the stored balloon relative to the stored anchor.
 * Each button click dismisses the balloon, reports to the TourCallbacks for analytics and then
 * notifies the TourElementListener.
 */
package com.cyteto.main.ui.home.tour

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.myhealthsphere.challenger.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowOrientationRules
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

class BalloonTooltip(private val toolTipData: ToolTipData) : TourElement {

    /**
     * Both stay null until show finds the anchor, and updatePosition does nothing while either is
     * null.
     */
    private var balloon: Balloon? = null
    private var anchorView: View? = null
    private var elementListener: TourElement.TourElementListener? = null
    private var callbacks: TourElement.TourCallbacks? = null
    /**
     * Copied from the data only inside show, so it stays null until show finds the anchor.
     */
    override var analyticsParams: TourElement.AnalyticsParams? = null
        private set

    override fun setElementListener(listener: TourElement.TourElementListener) {
        this.elementListener = listener
    }

    override fun setCallbacks(listener: TourElement.TourCallbacks) {
        this.callbacks = listener
    }

    /**
     * Returns false when the anchor id is not in the activity's current view tree; then nothing is
     * built and later updatePosition calls do nothing.
     */
    fun show(context: Context, activity: AppCompatActivity): Boolean {
        val view = activity.findViewById<View>(toolTipData.resourceId)

        if (view != null) {
            anchorView = view

            val contentView = View.inflate(context, R.layout.tour_dialog, null)
            val titleView = contentView.findViewById<TextView>(R.id.title)
            val contentText = contentView.findViewById<TextView>(R.id.tooltip_content)
            val primaryButton = contentView.findViewById<Button>(R.id.primary_button)
            val secondaryButton = contentView.findViewById<Button>(R.id.secondary_button)
            titleView.text = context.resources.getText(toolTipData.title)
            contentText.text = context.resources.getText(toolTipData.content)
            primaryButton.text = context.resources.getText(toolTipData.primaryButtonLabel)
            secondaryButton.text = context.resources.getText(toolTipData.secondaryButtonLabel)
            // The popup is dismissed and the submit event logged before the listener acts on the
            // click.
            primaryButton.setOnClickListener {
                getBalloon()?.dismiss()
                getCallbacks()?.onSubmitted(this)
                getElementListener()?.onPrimaryClicked(this)
            }
            // Skip logs the onSkipped event but passes no element to the listener.
            secondaryButton.setOnClickListener {
                getBalloon()?.dismiss()
                getCallbacks()?.onSkipped(this)
                getElementListener()?.onSkipClicked()
            }

            analyticsParams = toolTipData.analyticsParams

            // GONE rather than INVISIBLE, so a hidden skip button takes no space in the dialog.
            secondaryButton.visibility = if (toolTipData.shouldHideSkip) View.GONE else View.VISIBLE

            // All three dismiss flags are off, so taps on or outside the popup do not close it and
            // the buttons do; the activity is set as lifecycle owner for the balloon.
            val builder = Balloon.Builder(context).apply {
                setArrowSize(16)
                setArrowOrientation(toolTipData.toolTipPosition)
                setArrowOrientationRules(ArrowOrientationRules.ALIGN_FIXED)
                setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                setWidthRatio(0.95f)
                setBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
                setCornerRadius(6f)
                setMarginRight(context.marginDp)
                setMarginLeft(context.marginDp)
                setDismissWhenClicked(false)
                setDismissWhenTouchOutside(false)
                setDismissWhenShowAgain(false)
                setLayout(contentView)
                setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                setLifecycleOwner(activity)
            }
            balloon = builder.build()
            return balloon != null
        }

        return false
    }

    /**
     * Divides the medium margin in pixels by the display density to get dp, which the builder's
     * margin setters take; for example 33px at density 2.0 gives 16.5, truncated to 16.
     */
    private val Context.marginDp: Int
        get() {
            val dimenInPixel = resources.getDimension(R.dimen.common_margin_medium)
            val densityDpi = resources.displayMetrics.density
            return (dimenInPixel / densityDpi).toInt()
        }

    /**
     * The click lambdas call these accessors, so they read the fields at click time.
     */
    fun getBalloon() = balloon
    fun getCallbacks() = callbacks
    fun getElementListener() = elementListener

    /**
     * Logs the displayed event before showing. A TOP arrow, the default, puts the balloon below
     * the anchor with a y offset of 16. The multiplayer tab is checked only after that and gets
     * the balloon below with a y offset of -16. Any other anchor gets the balloon above it.
     */
    fun updatePosition() {
        val view = anchorView
        val balloon = getBalloon()
        if (view != null && balloon != null) {
            callbacks?.onDisplayed(this)
            if (toolTipData.toolTipPosition == ArrowOrientation.TOP ) {
                balloon.showAlignBottom(view, 0, 16)
            } else if (toolTipData.resourceId == R.id.tab_multiplayer_v2) {
                balloon.showAlignBottom(view, 0, -16)
            } else {
                balloon.showAlignTop(view)
            }
        }
    }
}
