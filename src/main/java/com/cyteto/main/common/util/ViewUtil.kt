/*
 * Extension helpers for views, text, fragments and strings used across the UI: visibility and
 * animations, keyboard handling, sharing files and screenshots, and building styled text. The text
 * helpers call setTextAppearance on API 23 and up and fall back to a typeface style below it. The
 * string formatters parse or copy the text into a SpannableStringBuilder and let SpanTextHelper
 * swap {gem}, {share} and {value} placeholders for spanned text, using the Application instance's
 * context.
 */
package com.cyteto.main.common.util

import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.myhealthsphere.challenger.R
import com.cyteto.main.core.Application
import java.io.File
import java.io.FileOutputStream
import java.text.NumberFormat
import java.util.concurrent.TimeUnit

/**
 * For each URLSpan in the builder, lays a second span over the same range that turns off the
 * underline and draws the link in the bold Inter font; LinkMovementMethod makes the links respond
 * to taps. A null builder leaves the view unchanged.
 */
fun TextView.setLinkableText(builder: SpannableStringBuilder?) {
    if (builder == null) return

    movementMethod = LinkMovementMethod.getInstance()
    val urlSpans = builder.getSpans(0, builder.length, URLSpan::class.java)
    for (urlSpan in urlSpans) {
        val underline = object : UnderlineSpan() {
            override fun updateDrawState(tp: TextPaint) {
                tp.isUnderlineText = false
                tp.typeface = ResourcesCompat.getFont(context, R.font.inter_bold)
            }
        }
        builder.setSpan(
            underline,
            builder.getSpanStart(urlSpan),
            builder.getSpanEnd(urlSpan),
            0
        )
    }
    setText(builder)
}

/**
 * Applies only when the current layout params are LinearLayout.LayoutParams; any other type is
 * left alone. Assigning the params back is what makes the view request a new layout.
 */
fun ViewGroup.setMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    (layoutParams as? LinearLayout.LayoutParams)
        ?.apply { setMargins(left, top, right, bottom) }
        ?.also { layoutParams = it }
}

/**
 * itemCount is passed twice: once to pick the plural form and once as the format argument.
 */
fun TextView.setPluralText(itemCount: Int, @PluralsRes pluralResId: Int) {
    val formatString = context.resources.getQuantityString(pluralResId, itemCount, itemCount)
    text = formatString
}

/**
 * Splits the seconds into days, hours, minutes and seconds and writes only the parts above zero.
 * For example, 3725 s becomes 3,725,000 ms, giving 0 days, 1 hour, 125,000 ms left, then 2 minutes
 * and 5 seconds, so three parts. Zero or negative input clears the text.
 */
fun TextView.setTextAsDuration(seconds: Long) {
    if (seconds <= 0) {
        text = ""
        return
    }

    val millis = seconds * 1000

    val days = TimeUnit.MILLISECONDS.toDays(millis)
    val millisWithoutDays = millis - TimeUnit.DAYS.toMillis(days)

    val hours = TimeUnit.MILLISECONDS.toHours(millisWithoutDays)
    val millisWithoutHours = millisWithoutDays - TimeUnit.HOURS.toMillis(hours)

    val minutes = TimeUnit.MILLISECONDS.toMinutes(millisWithoutHours)
    val millisWithoutMinutes = millisWithoutHours - TimeUnit.MINUTES.toMillis(minutes)

    val millisWithoutSeconds = millisWithoutMinutes

    val _seconds = TimeUnit.MILLISECONDS.toSeconds(millisWithoutSeconds)

    val sb = StringBuilder(64)
    if (days > 0) {
        sb.append(resources.getQuantityString(R.plurals.common_unit_days, days.toInt(), days))
        sb.append(" ")
    }
    if (hours > 0) {
        sb.append(resources.getQuantityString(R.plurals.common_unit_hours, hours.toInt(), hours))
        sb.append(" ")
    }
    if (minutes > 0) {
        sb.append(resources.getQuantityString(R.plurals.common_unit_minutes, minutes.toInt(), minutes))
        sb.append(" ")
    }

    if (_seconds > 0) {
        sb.append(resources.getQuantityString(R.plurals.common_unit_seconds, _seconds.toInt(), _seconds))
    }

    text = sb.toString()
}

/**
 * Compares as plain strings, so text that differs only in spans is not set again; skipping the set
 * avoids firing text watchers and a relayout for the same content.
 */
fun TextView.setTextIfNeeded(newValue: CharSequence) {
    if (newValue != text.toString()) {
        text = newValue
    }
}

fun View.setVisible(visible: Boolean) {
    visibility = when (visible) {
        true -> View.VISIBLE
        else -> View.GONE
    }
}

/**
 * Moves the view 10 px to the right and back, with seven oscillations within 500 ms.
 */
fun View.shake() {
    val animation = TranslateAnimation(0f, 10f, 0f, 0f).apply {
        duration = 500
        interpolator = CycleInterpolator(7f)
    }
    startAnimation(animation)
}

/**
 * Shares an image file, text, or both through the system chooser. If both are null nothing is
 * started. If no app can handle the intent, the exception is caught and nothing happens.
 */
fun Fragment.shareFile(file: File?, text: String?) {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    if (file != null) {
        // The authority is the package name plus ".provider", so it has to match the FileProvider
        // declared in the manifest.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().applicationContext.packageName}.provider", file
        )

        // Setting clipData as well as EXTRA_STREAM lets the read-permission grant below reach the
        // app chosen from the chooser.
        val clip = ClipData.newRawUri(null, uri)
        shareIntent.clipData = clip
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "image/*"
    }

    if (text != null) {
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)

        // The image type wins when a file is present; text/plain is used only for a text-only
        // share.
        if (file == null) {
            shareIntent.type = "text/plain"
        }
    }

    if (file != null || text != null) {
        val chooserIntent = Intent.createChooser(shareIntent, null)
        try {
            startActivity(chooserIntent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Writes the bitmap as a JPEG at quality 100 into the external cache directory, replacing any file
 * of the same name, and returns it for sharing.
 */
fun Fragment.saveBitmapAsJpg(bitmap: Bitmap, fileName: String): File {
    val imagePath = File(context?.externalCacheDir, fileName)
    if (imagePath.exists()) {
        imagePath.delete()
    }

    FileOutputStream(imagePath).use { fileOutputStream ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
    }
    // The second argument false makes the file readable by everyone, not just the owner.
    imagePath.setReadable(true, false)

    return imagePath
}

/**
 * The drawing cache is disabled again right after use, so createBitmap copies it first; the
 * returned bitmap must not depend on the cache.
 */
fun Fragment.captureScreenshot(view: View): Bitmap {
    view.isDrawingCacheEnabled = true
    val bitmap = Bitmap.createBitmap(view.drawingCache)
    view.isDrawingCacheEnabled = false
    return bitmap
}

fun View.zoomIn() {
    // Grows the view from 20% to full size around its centre, with a bounce at the end.
    val animation = ScaleAnimation(
        0.2f, 1.0f,
        0.2f, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 900
        interpolator = BounceInterpolator()
    }
    startAnimation(animation)
}

/**
 * Only afterTextChanged is forwarded, receiving the full current text as a String; the other two
 * callbacks do nothing.
 */
fun EditText.addAfterTextChangedListener(onAfterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            onAfterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    })
}

fun TextView.setBold() {
    // On API 23 and later the style sets the font. Older versions get only a bold typeface style.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(R.style.MO_Font_Bold)
    } else {
        setTypeface(typeface, Typeface.BOLD)
    }
}

/**
 * setTextAppearance may reset size and colour from the style, so both are set after it.
 */
fun TextView.setBlackText(textColor: Int, textSizeDimen: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(R.style.MO_Font_Black)
    } else {
        setTypeface(typeface, Typeface.BOLD)
    }

    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(textSizeDimen))
    setTextColor(ContextCompat.getColor(context, textColor))
}

/**
 * Use h2 style guide
 */
fun TextView.convertToH2(isBoldText: Boolean = false, textColor: Int = R.color.color_dark_text) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(
            if (isBoldText) R.style.MO_TextAppearance_H2_Bold
            else R.style.MO_TextAppearance_H2
        )
    } else {
        setTypeface(typeface, if (isBoldText) Typeface.BOLD else Typeface.NORMAL)
    }

    setTextColor(ContextCompat.getColor(context, textColor))
}

/**
 * Use header style guide
 */
fun TextView.convertToHeader(textColor: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(R.style.MO_TextAppearance_Header)
    } else {
        setTypeface(typeface, Typeface.NORMAL)
    }

    setTextColor(ContextCompat.getColor(context, textColor))
}

/**
 * Use subtext style guide
 */
fun TextView.convertToSubtext(
    isBoldText: Boolean = false,
    textColor: Int = R.color.color_dark_text
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(
            if (isBoldText) R.style.MO_TextAppearance_Subtext_Bold
            else R.style.MO_TextAppearance_Subtext
        )
    } else {
        setTypeface(typeface, if (isBoldText) Typeface.BOLD else Typeface.NORMAL)
    }

    setTextColor(ContextCompat.getColor(context, textColor))
}

/**
 * Styles the view as a tag chip: bold text, equal small padding, a fixed height from a dimension
 * resource, and horizontal margins equal to the padding. The new LinearLayout params replace any
 * existing ones.
 */
fun TextView.convertToTag() {
    // Bold text
    setBold()

    // Padding
    val padding = resources.getDimension(R.dimen.common_margin_small).toInt()
    setPadding(padding, padding, padding, padding)

    val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.setMargins(padding, 0, padding, 0)
    layoutParams.height = resources.getDimension(R.dimen.rewards_tag_height).toInt()
    compoundDrawablePadding = resources.getDimension(R.dimen.common_margin_small).toInt()

    this.layoutParams = layoutParams
    gravity = Gravity.CENTER

    setTextColor(ContextCompat.getColor(context, R.color.color_dark_text))
    background = ContextCompat.getDrawable(context, R.drawable.button_rewards_tag_gray)
}

/**
 * Parses HTML and replaces {gem} and {share} with icon-font glyphs in iconTint, and {value} with
 * the bold replacement number in textColor.
 */
fun String.formatHtmlWithIcons(
    replacement: Int? = null,
    @ColorRes iconTint: Int = R.color.color_primary,
    @ColorRes textColor: Int = R.color.color_dusk,
    textSize: Float = 0f,
    valueHasGroupingSeparator: Boolean = false,
    iconSize: Float = 0f
): SpannableStringBuilder {

    // A replacement of 0 skips HTML parsing and icons: {gem} and {value} are deleted from the raw
    // string and the result has no spans.
    if (replacement == 0) return SpannableStringBuilder(this.replace("{gem}", "").replace("{value}", ""))

    val parsed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(this)

    // An iconSize of 0 falls back to textSize.
    val iconFontSize = if (iconSize != 0f) iconSize else textSize
    val context = Application.instance.applicationContext
    val typefaceSpan = CustomTypefaceSpan(IconFontUtil.getTypeface(), iconFontSize)
    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, iconTint))
    val optimollarSpans = listOf(typefaceSpan, colorSpan)
    val builder = SpannableStringBuilder(parsed)
    SpanTextHelper.replaceWithSpans("{gem}", context.getString(R.string.icon_optimollar), optimollarSpans, builder)
    SpanTextHelper.replaceWithSpans("{share}", context.getString(R.string.icon_share2), optimollarSpans, builder)

    replacement?.let {
        // With grouping, 12345 becomes "12,345" in a locale that groups with commas. Without it,
        // the value is written as plain digits.
        val valueText = if (valueHasGroupingSeparator) NumberFormat.getInstance().format(replacement) else replacement.toString()
        SpanTextHelper.replaceWithSpans(
            "{value}", valueText,
            listOf(
                StyleSpan(Typeface.BOLD),
                ForegroundColorSpan(ContextCompat.getColor(context, textColor))
            ), builder)
    }
    return builder
}

/**
 * Replaces the {value} placeholder with the value, drawn bold in the given colour and text size.
 * Without a placeholder the text is returned unchanged.
 */
fun String.highlightText(value: Int, @ColorRes color: Int, highlightSize: Float): SpannableStringBuilder {
    val context = Application.instance.applicationContext
    val builder = SpannableStringBuilder(this)
    SpanTextHelper.replaceWithSpans(
        "{value}", value.toString(),
        listOf(
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(ContextCompat.getColor(context, color)),
            AbsoluteSizeSpan(highlightSize.toInt())
        ), builder)
    return builder
}

/**
 * True for a well-formed web address (android.util.Patterns.WEB_URL).
 */
fun String.isValidUrl(): Boolean = Patterns.WEB_URL.matcher(this).matches()

fun getAppString(@StringRes resId: Int): String =
    Application.instance.applicationContext.getString(resId)

/**
 * Animates a float through the listed keyframes, from 0 down to -14 and back, repeating forever at
 * 1500 ms per cycle; the caller reads the value in its update listener and starts the animator.
 */
fun createWobbleAnimator(): ValueAnimator {
    val animator = ValueAnimator.ofFloat(0f, -11f, -14f, -11f, -8f, -5f, 0f, -3f, -4f, -5f, -4f, 0f)
    animator?.repeatCount = ValueAnimator.INFINITE
    animator?.duration = 1500
    return animator
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Hides only direct children; deeper descendants keep their own visibility.
 */
fun ViewGroup.hideAllSubviews() {
    for (index in 0 until childCount) {
        getChildAt(index).hide()
    }
}

/**
 * Uses the view's window token, so the view must be attached for the keyboard to close.
 */
fun Context.hideKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Does nothing when the fragment has no view or is not attached to an activity.
 */
fun Fragment.hideFragmentKeyboard() {
    view?.let { activity?.hideKeyboard(it) }
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * A prefix check only, and case-sensitive, unlike isValidUrl's pattern match.
 */
fun String.isWebUrl() = startsWith("https://") || startsWith("http://")

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Needs at least 16 characters (4+5+4+3). The first 13 become three star groups, characters 13 to
 * 15 are kept, and the rest follows. For example, "1234567890123456" gives "**** ***** **** 456 "
 * with an empty tail. Shorter strings are returned unchanged.
 */
fun String.maskNumber(): String {
    val maskCount = arrayOf(4, 5, 4, 3)
    if (length >= maskCount.sum()) {
        var tag = ""
        var digitsReplaced = 0
        repeat(4) {
            if (it != 3) {
                tag += "${"*".repeat(maskCount[it])} "
            } else {
                tag += "${substring(digitsReplaced, maskCount[it] + digitsReplaced)} "
            }
            digitsReplaced += maskCount[it]
        }

        tag += substring(digitsReplaced, length)

        return tag
    }

    return this
}

/**
 * Below API 23 only a normal typeface style is applied, so the medium weight comes from the style
 * alone.
 */
fun TextView.setMediumText(textColor: Int, textSizeDimen: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(R.style.MO_Font_Medium)
    } else {
        setTypeface(typeface, Typeface.NORMAL)
    }

    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(textSizeDimen))
    setTextColor(ContextCompat.getColor(context, textColor))
}

fun TextView.setNormalText() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(R.style.MO_Font)
    } else {
        setTypeface(typeface, Typeface.NORMAL)
    }
}

fun TextView.setNormalBoldText(textColor: Int, textSizeDimen: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(R.style.MO_Font_Bold)
    } else {
        setTypeface(typeface, Typeface.BOLD)
    }

    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(textSizeDimen))
    setTextColor(ContextCompat.getColor(context, textColor))
}

/**
 * Always removes index 0, because the remaining decorations shift down after each removal.
 */
fun RecyclerView.removeAllItemDecorations() {
    while (this.itemDecorationCount > 0) {
        this.removeItemDecorationAt(0)
    }
}

/**
 * Requests focus on this view and shows the keyboard.
 */
fun View.requestFocusAndShowKeyboard() {
    requestFocus()
    
    // Showing the keyboard is posted so that it runs after focus has been applied; the input
    // method can only attach to a focused view.
    post {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
