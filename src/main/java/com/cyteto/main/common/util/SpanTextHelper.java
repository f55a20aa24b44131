/*
 * Builds styled text by replacing placeholders in a SpannableStringBuilder and applying character
 * styles to the inserted text. setIconAndValueText uses this to render an icon, a space and a
 * value.
 */
package com.cyteto.main.common.util;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import java.util.List;

public class SpanTextHelper {

  public static void replaceWithSpans(
          String replacement,
          String with,
          List<CharacterStyle> spans,
          SpannableStringBuilder builder) {
    // Only the first occurrence is replaced; if the placeholder is absent, the builder is left
    // unchanged.
    final int start = builder.toString().indexOf(replacement);
    if(start == -1) {
      return;
    }

    builder.replace(start, start + replacement.length(), with);
    if(spans != null) {
      for(CharacterStyle span: spans) {
        // The spans cover exactly the inserted text. SPAN_EXCLUSIVE_EXCLUSIVE rejects zero-length
        // spans, so an empty replacement with spans set throws.
        builder.setSpan(span, start, start + with.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  public static void setIconAndValueText(TextView textView,
                                         String iconText,
                                         String valueText,
                                         List<CharacterStyle> iconSpans,
                                         List<CharacterStyle> valueSpans) {
    String text = String.format("%s %s", "{icon}", "{value}");
    SpannableStringBuilder builder = new SpannableStringBuilder(text);

    // Order matters because each search scans the whole text: an icon string containing "{value}"
    // would be replaced in the second step. Example: icon "X", value "1,200" gives "X 1,200".
    replaceWithSpans("{icon}", iconText, iconSpans, builder);
    replaceWithSpans("{value}", valueText, valueSpans, builder);

    textView.setText(builder);
  }
}
