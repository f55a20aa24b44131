/*
 * Holds a color int produced by a Gson deserializer. The deserializer accepts JSON strings naming
 * a fixed alias, hex or decimal strings, and numbers. Aliases map to color resources, resolved
 * through the application context during deserialization. Strings that fail to parse fall back to
 * the body color; non-primitive and other primitive JSON yields null.
 */
package com.cyteto.main.common.util;

import androidx.annotation.ColorInt;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.core.Application;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JsonColor implements Serializable {

  /**
   * Built once at class load and unmodifiable; values are color resource ids, not resolved colors.
   */
  private final static Map<String, Integer> COLOR_ALIASES = buildColorMap();

  private int color;

  JsonColor(int color) {
    this.color = color;
  }

  private static Map<String, Integer> buildColorMap() {
    Map<String, Integer> map = new HashMap<>();
    map.put("primary", R.color.color_primary);
    map.put("onprimary", android.R.color.white);
    map.put("body", R.color.color_dusk);
    map.put("points", R.color.mo_points);
    map.put("subtext", R.color.color_dusk_20);
    map.put("secondary", R.color.color_secondary);
    map.put("warning", R.color.mo_warning_red);
    map.put("transparent", android.R.color.transparent);
    return Collections.unmodifiableMap(map);
  }

  public int getColor() {
    return color;
  }

  public static class Deserializer implements com.google.gson.JsonDeserializer<JsonColor> {

    @Override
    public JsonColor deserialize(JsonElement json, Type type, com.google.gson.JsonDeserializationContext context) throws JsonParseException {
      if(!json.isJsonPrimitive())
        return null;

      JsonPrimitive primitive = json.getAsJsonPrimitive();

      if(primitive.isString()) {
        final String colorName = primitive.getAsString();
        // Lookup is exact and case-sensitive, so "Primary" is not an alias; it fails hex parsing
        // and gets the body color.
        if(COLOR_ALIASES.get(colorName) != null) {
          @ColorInt int color = androidx.core.content.ContextCompat.getColor(Application.getInstance(),
                  COLOR_ALIASES.get(colorName));
          return new JsonColor(color);
        } else {
          try {
            // Long.decode accepts "#RRGGBB" and "0x..." forms. A six-digit hex value is treated as
            // opaque, and an eight-digit "#AARRGGBB" keeps its alpha byte.
            long value = Long.decode(colorName);
            // The upper bound allows unsigned eight-digit ARGB values; the cast keeps the low 32
            // bits. Example: "#80FF0000" decodes to 2164195328, passes the check, and keeps alpha
            // 0x80.
            if(value < Integer.MIN_VALUE || value > 0xFFFFFFFFL)
              throw new NumberFormatException(colorName);
            String hex = colorName.replaceFirst("^(#|0[xX])", "");
            // Alpha is added only when a prefix was stripped and six digits remain. Example:
            // "#FF0000" becomes 0xFF0000 | 0xFF000000 = opaque red. A bare "123456" is decoded as
            // decimal with zero alpha.
            if(hex.length() == 6 && hex.length() != colorName.length())
              value |= 0xFF000000L;
            int color = (int) value;
            return new JsonColor(color);
          } catch(Exception ex) {
            // failed to parse manually; use the body color and ignore
            return new JsonColor(androidx.core.content.ContextCompat.getColor(Application.getInstance(), R.color.color_dusk));
          }
        }
      } else if(primitive.isNumber()) {
        // Numbers are used as-is, with no alpha added.
        return new JsonColor(primitive.getAsInt());
      }

      return null;
    }
  }
}
