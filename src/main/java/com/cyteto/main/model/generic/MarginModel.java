/*
 * Holds four optional pixel margins, where null means a side was not given. The Deserializer
 * accepts either one JSON primitive applied to every side or an object with per-side primitives.
 * Each value is either a predefined size name, looked up as a dimen resource, or an integer
 * converted from dp to pixels. applyPadding writes the sides onto a view and keeps the view's
 * existing padding for null sides. fillGaps fills null sides from dimen resources. The single-int
 * constructor takes pixels directly, while the four-int constructor and fillGaps take resource
 * ids.
 */
package com.cyteto.main.model.generic;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.core.Application;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MarginModel implements Serializable {

    /**
     * An immutable table from size name to dimen resource id, built once when the class loads.
     */
    private static final Map<String, Integer> PREDEFINED_VALLUES = createMap();

    private static Map<String, Integer> createMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("none", R.dimen.common_margin_none);
        map.put("micro", R.dimen.common_margin_micro);
        map.put("mini", R.dimen.common_margin_mini);
        map.put("tiny", R.dimen.common_margin_tiny);
        map.put("small", R.dimen.common_margin_small);
        map.put("medium", R.dimen.common_margin_medium);
        map.put("large", R.dimen.common_margin_large);
        map.put("xlarge", R.dimen.common_margin_xlarge);
        map.put("xxlarge", R.dimen.common_margin_xxlarge);
        map.put("xxxlarge", R.dimen.common_margin_xxxlarge);
        return Collections.unmodifiableMap(map);
    }

    // a predefined size name maps to a dimen resource, anything else is read as dp
    private static Integer valueFromPrimative(JsonPrimitive primitive) {
        String value = primitive.getAsString();
        Integer resId = PREDEFINED_VALLUES.get(value);
        // Resources come from the Application singleton, so deserializing needs that instance to
        // exist.
        Resources res = Application.getInstance().getResources();
        if(resId != null){
            return res.getDimensionPixelSize(resId);
        }
        // For example, "12" becomes 12 dp scaled by display density, which is 24 px at density 2,
        // truncated by the int cast. A string that is neither a listed name nor an integer, such
        // as "1.5", makes parseInt throw NumberFormatException.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(value), res.getDisplayMetrics());
    }

    @SerializedName("left")
    Integer left = null;

    @SerializedName("top")
    Integer top = null;

    @SerializedName("right")
    Integer right = null;

    @SerializedName("bottom")
    Integer bottom = null;

    /**
     * Leaves every side null. The Deserializer uses it to fill sides selectively, and
     * FieldModelBuilder uses it as the default margin.
     */
    MarginModel() {}

    /**
     * Treats rect as a pixel value for all four sides, not as a resource id.
     */
    public MarginModel(int rect){
        this.left = rect;
        this.right = rect;
        this.top = rect;
        this.bottom = rect;
    }

    /**
     * Each argument is a dimen resource id, and -1 leaves that side null. The parameter order is
     * left, top, right, bottom.
     */
    public MarginModel(int left, int top, int right, int bottom) {
        Resources res = Application.getInstance().getResources();
        if(top != -1) {
            this.top = res.getDimensionPixelSize(top);
        }
        if (left != -1) {
            this.left = res.getDimensionPixelSize(left);
        }
        if(bottom != -1) {
            this.bottom = res.getDimensionPixelSize(bottom);
        }
        if (right != -1) {
            this.right = res.getDimensionPixelSize(right);
        }
    }

    /**
     * These getters unbox, so they need the side to be set, for example by fillGaps. A null side
     * throws NullPointerException.
     */
    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    /**
     * A null side falls back to the view's current padding. Left and right are applied as start
     * and end, so they swap places in right-to-left layouts.
     */
    public void applyPadding(View view) {
        int top, left, bottom, right;
        top = this.top != null ? this.top : view.getPaddingTop();
        left = this.left != null ? this.left : view.getPaddingStart();
        bottom = this.bottom != null ? this.bottom : view.getPaddingBottom();
        right = this.right != null ? this.right : view.getPaddingEnd();
        view.setPaddingRelative(left, top, right, bottom);
    }

    /**
     * Fills only the null sides. For example, a margin with only top set gets left, right and
     * bottom from lefRes, rightRes and bottomRes, and top stays as it was. This mutates the
     * instance, so any other holder of the same object sees the change.
     */
    public void fillGaps(int lefRes, int topRes, int rightRes, int bottomRes) {
        Resources res = Application.getInstance().getResources();

        if(this.top == null) this.top = res.getDimensionPixelSize(topRes);
        if(this.left == null) this.left = res.getDimensionPixelSize(lefRes);
        if(this.bottom == null) this.bottom = res.getDimensionPixelSize(bottomRes);
        if(this.right == null) this.right = res.getDimensionPixelSize(rightRes);
    }

    public static class Deserializer implements JsonDeserializer<MarginModel> {

        @Override
        public MarginModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A bare primitive such as "small" gives the same pixel value to all four sides.
            if(json.isJsonPrimitive())
                return new MarginModel(valueFromPrimative(json.getAsJsonPrimitive()));

            if(json.isJsonObject()){
                JsonObject jsonObject = json.getAsJsonObject();
                MarginModel margins = new MarginModel();
                // A key that is missing or not a primitive leaves that side null, so applyPadding
                // or fillGaps can supply it later.
                if(jsonObject.get("left") != null && jsonObject.get("left").isJsonPrimitive())
                    margins.left = valueFromPrimative(jsonObject.getAsJsonPrimitive("left"));
                if (jsonObject.get("right") != null && jsonObject.get("right").isJsonPrimitive())
                    margins.right = valueFromPrimative(jsonObject.getAsJsonPrimitive("right"));
                if (jsonObject.get("top") != null && jsonObject.get("top").isJsonPrimitive())
                    margins.top = valueFromPrimative(jsonObject.getAsJsonPrimitive("top"));
                if (jsonObject.get("bottom") != null && jsonObject.get("bottom").isJsonPrimitive())
                    margins.bottom = valueFromPrimative(jsonObject.getAsJsonPrimitive("bottom"));
                return margins;
            }
            // Any other JSON shape, such as an array or JSON null, yields a null margin.
            return null;
        }
    }
}
