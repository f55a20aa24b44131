/*
 * Describes a piece of UI text or layout read from JSON and turns it into styled Android text.
 * Gson reads it through AdapterFactory, which also accepts a bare JSON string as a plain text
 * field or argument, and postProcess then zeroes the margins of nested content. createSpan
 * resolves the text from a string resource key or from data formatted by dataType, styles the
 * whole text, then lets each Argument replace its {name} placeholders with styled, clickable or
 * image content. The built text is cached on the instance.
 */
package com.cyteto.main.model.generic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.JsonColor;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.PostProcessable;
import com.cyteto.main.model.misc.DataType;
import com.cyteto.main.model.misc.SubDataType;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldModel implements Serializable, PostProcessable{
    @SerializedName("render")
    private RenderType renderType;
    @SerializedName("data")
    private String data;
    @SerializedName("dataTypeName")
    DataType dataType;
    @SerializedName("subTypeName")
    SubDataType subDataType;
    @SerializedName("key")
    private String key;
    @SerializedName("args")
    private List<Argument> args = null;
    @SerializedName("color")
    private JsonColor color;
    @SerializedName("background")
    private AssetModel backgroundAsset;
    @SerializedName("backgroundColor")
    private JsonColor backgroundColor;
    @SerializedName("borderColor")
    private JsonColor borderColor;
    @SerializedName("size")
    private String size;
    @SerializedName("align")
    private TextAlignment align;

    /**
     * Default used when the JSON has no margin key; the full constructor overwrites it with its
     * argument even if that is null, and postProcess may swap it for a zero margin.
     */
    @SerializedName("margin")
    private MarginModel margin = new MarginModel();
    @SerializedName("navigation")
    private AppLink navigation;
    @SerializedName("asset")
    private AssetModel image;
    @SerializedName("rows")
    private FieldModel[][] rows;
    @SerializedName("bold")
    private boolean bold;
    @SerializedName("content")
    private FieldModel[] content;

    @SerializedName("underline")
    private Boolean underline;

    // this field will be memoized when creating the spannable string in the create span method
    private transient SpannableStringBuilder spannableStringBuilder;

    /**
     * Maps size words from JSON to font dimension resources; convertSize checks this map before
     * trying to read a token as a number.
     */
    private static final Map<String, Integer> PREDEFINED_SIZES = createSizeMap();


    public static class AdapterFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // isAssignableFrom makes this match subclasses too, but a bare string still yields a
            // plain FieldModel, not the subclass.
            if (FieldModel.class.isAssignableFrom(type.getRawType())) {
                final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
                return new TypeAdapter<T>() {
                    @Override
                    public T read(JsonReader in) throws IOException {
                        // A JSON value such as "Hello" becomes new FieldModel("Hello"), TEXT data
                        // with all else at defaults; an object goes to the adapter Gson would
                        // otherwise have used.
                        if (in.peek() == JsonToken.STRING) {
                            return (T) new FieldModel(in.nextString());
                        } else {
                            return delegate.read(in);
                        }
                    }

                    @Override
                    public void write(JsonWriter out, T value) throws IOException {
                        delegate.write(out, value);

                    }
                };
            }
            else if (Argument.class.isAssignableFrom(type.getRawType())) {
                final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
                return new TypeAdapter<T>() {
                    @Override
                    public T read(JsonReader in) throws IOException {
                        if (in.peek() == JsonToken.STRING) {
                            // A bare string here becomes an Argument with that string as data and
                            // a null arg, so it can only match the literal placeholder {null}.
                            return (T) new Argument(in.nextString());
                        } else {
                            return delegate.read(in);
                        }
                    }

                    @Override
                    public void write(JsonWriter out, T value) throws IOException {
                        delegate.write(out, value);

                    }
                };
            }

            // Null tells Gson this factory does not handle the type, so every other type falls
            // through to the remaining factories.
            return null;
        }
    }


    /**
     * One placeholder substitution: arg names the {arg} token to find, and the other fields say
     * what text replaces it and how it is styled, linked or drawn. The field defaults hold when
     * keys are missing because Gson builds it through the no-argument constructor.
     */
    public static class Argument implements Serializable {
        @SerializedName("arg")
        String arg;
        @SerializedName("size")
        String size;

        @SerializedName("dataTypeName")
        DataType dataType = DataType.TEXT;
        @SerializedName("bold")
        boolean bold = false;
        @SerializedName("italics")
        boolean italics = false;

        @SerializedName("underline")
        boolean underline = false;
        @SerializedName("color")
        JsonColor color;

        @SerializedName("navigation")
        AppLink navigation;

        @SerializedName("data")
        String data;

        @SerializedName("image")
        AssetModel image;

        @SerializedName("subTypeName")
        SubDataType subDataType = null;

        @SerializedName("key")
        private String key;



        /**
         * Rewrites every occurrence of {arg} in the builder, except for PHOTO, which handles only
         * the first. Spans are attached to the placeholder range before the text is replaced, and
         * SpannableStringBuilder carries inclusive spans onto the new text. Example: in "Walk
         * {goal} now" with arg "goal" and bold set, characters 5 to 11 get a bold span, then
         * "{goal}" is replaced by the resolved text.
         */
        private void injectArgument(Context context, SpannableStringBuilder builder,
                                    Analytics.FEATURE feature, Analytics.SCREEN screen, JsonColor colorOverride, Boolean underlineOverride) {
            String toBeReplaced = "{"+arg+"}";
            int start = builder.toString().indexOf(toBeReplaced);
            int length = toBeReplaced.length();
            //replacing if occurs multiple times
            while(start != -1){
                // A linked argument becomes a ClickableSpan, which only reacts to taps when the
                // TextView has a movement method such as LinkMovementMethod.
                if(navigation != null){
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            AppLinkFactory.track(feature, screen, navigation);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // override updateDrawState
                            super.updateDrawState(ds);
                            if(Argument.this.color != null){
                                ds.setColor(Argument.this.color.getColor());
                            } else{
                                // Links without their own color fall back to the color_dusk_20
                                // resource, and underlining follows this argument's own underline
                                // flag.
                                ds.setColor(ContextCompat.getColor(context, R.color.color_dusk_20));
                            }

                            ds.setUnderlineText(underline);
                        }
                    };
                    builder.setSpan(
                            clickableSpan,
                            start,
                            length+start,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    );
                }

                // PHOTO draws a square drawable named by data over the placeholder text, sized by
                // convertSize, so a null size gives the body font size. A missing drawable makes
                // getIdentifier return 0, getDrawable then throws NotFoundException, and the
                // placeholder is deleted instead.
                if(dataType == DataType.PHOTO){
                    int resourceId = context.getResources().getIdentifier(data, "drawable", context.getPackageName());
                    try{
                        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                        int sizedPixels = (int) convertSize(context, size);
                        drawable.setBounds(0, 0, sizedPixels, sizedPixels);
                        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                        builder.setSpan(imageSpan, start, start+length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }catch (Resources.NotFoundException ex){
                        builder.replace(start, start+length, "");
                    }
                    // Returning here leaves any later occurrence of the same placeholder
                    // untouched.
                    return;
                }

                if(color != null)
                    builder.setSpan(new ForegroundColorSpan(color.getColor()), start, start+length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if(size != null)
                    builder.setSpan(new AbsoluteSizeSpan((int)convertSize(context, size)), start, length+start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if(bold)
                    builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, start + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if(italics)
                    builder.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), start, start + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // Skipped for linked arguments because their ClickableSpan already applies the
                // underline flag.
                if(this.underline && this.navigation == null)
                    builder.setSpan(new UnderlineSpan(), start, start + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                if(dataType == DataType.ICON){
                    android.graphics.Typeface typeface = IconFontUtil.getTypeface();
                    CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
                    builder.setSpan(typefaceSpan, start, start+length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                // The replacement text is picked in this order: a string resource named by key,
                // then raw data when dataType is null, then data formatted by
                // dataType.parseString, else an empty string.
                int strId = 0;
                if(key != null){
                    strId = context.getResources().getIdentifier(key, "string", context.getPackageName());
                }
                if(strId != 0)
                    builder.replace(start, start+length, context.getString(strId));
                else {
                    if(dataType == null)
                        builder.replace(start, start+length, data);
                    else if (data != null){
                        String dataString = dataType.parseString(context, data, subDataType);
                        builder.replace(start, start+length, dataString);
                    }
                    else
                        builder.replace(start, start+length, "");
                }
                start = builder.toString().indexOf(toBeReplaced);
                length = toBeReplaced.length();
            }
        }

        /**
         * Used for bare JSON strings: data is set while arg and key stay null and the field
         * defaults apply.
         */
        public Argument(String data) {
            this();
            this.data = data;
        }

        public Argument(){

        }
    }

    /**
     * Gson matches these by their serialized names, so a JSON number 7 and the string "7" both
     * read as BANNER. There is no "8", QUEST_CARD is matched by its own name, and unknown values
     * read as null, which getRenderType reports as DEFAULT.
     */
    public enum RenderType{
        @SerializedName("0") DEFAULT,
        @SerializedName("1") ACTIVITY,
        @SerializedName("2") USER,
        @SerializedName("3") ACTIVITY_SHADOWLESS,
        @SerializedName("4") INFO_BOX,
        @SerializedName("5") TABLE,
        @SerializedName("6") INLINE_IMAGE,
        @SerializedName("7") BANNER,
        @SerializedName("9") OVERLAY,
        @SerializedName("10") COUNTDOWN,QUEST_CARD
    }


    /**
     * Maps the JSON alignment words to Android Gravity constants, which getAlign reads back with
     * LEFT as the default.
     */
    public enum TextAlignment {


        @SerializedName("left") LEFT(Gravity.LEFT),
            @SerializedName("right") RIGHT(Gravity.RIGHT),
            @SerializedName("center") CENTER(Gravity.CENTER);

        int alignment;
        TextAlignment(int alignment) {
            this.alignment = alignment;
        }
    }

    /**
     * Turns a size token into pixels: null gives the body font dimension, a word in
     * PREDEFINED_SIZES gives its dimension, a number is read as sp, and anything else falls back
     * to the body size. For example, "14" where one sp is 2 pixels gives 28, and the int cast
     * drops any fraction, so 14.5 at a scale of 1.5 gives 21 rather than 21.75.
     */
    private static float convertSize(Context context, String sizeToken){
        if(sizeToken == null){
            return context.getResources().getDimension(R.dimen.common_font_body);
        }
        if(PREDEFINED_SIZES.get(sizeToken) != null){
            int resources = PREDEFINED_SIZES.get(sizeToken);
            return context.getResources().getDimension(resources);
        }

        try {
            float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    Float.valueOf(sizeToken), context.getResources().getDisplayMetrics());
            return (int)sp;
        } catch(NumberFormatException ex){
            return context.getResources().getDimension(R.dimen.common_font_body);
        }
    }

    private static Map<String, Integer> createSizeMap(){
        Map<String, Integer> generatedMap = new HashMap<>();
        generatedMap.put("title", R.dimen.common_font_title);
        generatedMap.put("header", R.dimen.common_font_header);
        generatedMap.put("body", R.dimen.common_font_body);
        generatedMap.put("subtext", R.dimen.common_font_subtext);
        generatedMap.put("caption", R.dimen.common_font_caption);
        generatedMap.put("h2", R.dimen.common_font_h2);
        generatedMap.put("h1", R.dimen.common_font_h1);
        generatedMap.put("x1", R.dimen.common_font_x1);
        return Collections.unmodifiableMap(generatedMap);
    }

    /**
     * Gson calls this constructor when reading, so a missing dataTypeName stays TEXT instead of
     * null.
     */
    public FieldModel(){
        dataType = DataType.TEXT;
    }

    public FieldModel(String data){
        dataType = DataType.TEXT;
        this.data = data;
    }


    /**
     * Sets each field from its arguments, so null values here, margin and dataType included, are
     * kept as given; underline stays null and nothing is cached yet.
     */
    public FieldModel(RenderType renderType,
                      String data,
                      DataType dataType,
                      SubDataType subDataType,
                      String key,
                      List<Argument> args,
                      JsonColor color,
                      AssetModel background,
                      JsonColor backgroundColor,
                      JsonColor borderColor,
                      String size,
                      TextAlignment align,
                      MarginModel margin,
                      AppLink navigation,
                      AssetModel image,
                      FieldModel[][] rows,
                      boolean bold,
                      FieldModel[] content
                      ) {
        this.renderType = renderType;
        this.data = data;
        this.dataType = dataType;
        this.subDataType = subDataType;
        this.key = key;
        this.args = args;
        this.color = color;
        this.backgroundAsset = background;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.size = size;
        this.align = align;
        this.margin = margin;
        this.navigation = navigation;
        this.image = image;
        this.rows = rows;
        this.bold = bold;
        this.content = content;
    }

    public CharSequence createSpan(Context context, Analytics.FEATURE feature, Analytics.SCREEN screen){
        // The cached builder is returned as it is, so the context, feature and screen of the first
        // call that built it stay in its click handlers; calling the short overload first fixes
        // them to IGNORE.
        if(spannableStringBuilder != null) return spannableStringBuilder;
        String string = getString(data, key, context);
        // Empty or null text is returned without spans and is not cached, so it is rebuilt on
        // every call.
        if(string != null && !string.isEmpty()){
            spannableStringBuilder = new SpannableStringBuilder(string);

            // Whole-text spans go on before any argument is injected, and because they cover the
            // whole text they still cover it after placeholders are replaced by longer or shorter
            // text.
            if(color != null)
                spannableStringBuilder.setSpan(new ForegroundColorSpan(color.getColor()), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            if(size != null)
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int)convertSize(context, size)), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            if(bold)
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            if(dataType == DataType.ICON){
                Typeface typeface = IconFontUtil.getTypeface();
                CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
                spannableStringBuilder.setSpan(typefaceSpan, 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // Arguments run in list order over the same builder, so text inserted by one argument
            // may hold a placeholder that a later argument then fills.
            if(args != null){
                for(Argument argument : args){
                    argument.injectArgument(context, spannableStringBuilder, feature, screen, color, this.underline);
                }
            }

            return spannableStringBuilder;
        }
        return string;
    }

    public CharSequence createSpan(Context context){
        return createSpan(context, Analytics.FEATURE.IGNORE, Analytics.SCREEN.IGNORE);
    }

    public MarginModel getMargin(){
        return margin;
    }

    public RenderType getRenderType(){
        return renderType == null? RenderType.DEFAULT : renderType;
    }

    private static int getColor(Context context, JsonColor jsonColorColor){
        return jsonColorColor != null ? jsonColorColor.getColor() : ContextCompat.getColor(context, R.color.color_dusk);
    }

    public int getAlign(){
        return align == null ? TextAlignment.LEFT.alignment : align.alignment;
    }


    public AppLink getNavigation(){
        return navigation;
    }

    public DataType getDataType(){
        return dataType;
    }

    public FieldModel[][] getTableRows(){
        return rows;
    }

    public FieldModel[] getContentRows(){
        return content;
    }

    /**
     * Uses the context of the Application singleton because callers pass none; with no color set
     * it falls back to color_dusk.
     */
    public Integer getTextColor(){
        return getColor(Application.getInstance().getApplicationContext(), this.color);
    }

    public Integer getBackgroundColor(){
        if(this.backgroundColor == null)
            return null;

        return this.backgroundColor.getColor();
    }

    public Integer getBorderColor(){
        if(this.borderColor == null)
            return null;

        return this.borderColor.getColor();
    }

    /**
     * Returns raw data without the resource lookup or dataType formatting that getString and
     * createSpan apply.
     */
    public CharSequence getData(){
        return data;
    }

    public AssetModel getBackgroundAsset(){
        return backgroundAsset;
    }


    public void setRenderType(RenderType renderType){
        this.renderType = renderType;
    }

    public AssetModel getImage(){
        return image;
    }

    public String getString(Context context){
        return getString(data, key, context);
    }

    /**
     * Follows the same order as argument injection: a found string resource wins, then raw data
     * when dataType is null, then data formatted by dataType. With neither key nor data it returns
     * null when dataType is null and an empty string otherwise.
     */
    private String getString(String data, String key, Context context){
        int strId = 0;
        if(key != null)
            strId = context.getResources().getIdentifier(key, "string", context.getPackageName());

        if(strId != 0)
            return context.getString(strId);
        else {
            if(dataType == null)
                return data;
            if (data != null){
                return dataType.parseString(context, data, subDataType);
            }
        }

        return "";
    }

    @Override
    public void postProcess() {
        // Runs after reading when an adapter such as PostProcessingEnabler calls it; each direct
        // child in content that has a margin gets a zero margin, while a child with a null margin
        // keeps null.
        if(this.getContentRows() != null) {
            for(FieldModel fieldModel : this.getContentRows()) {
                if(fieldModel.getMargin() != null) {
                    fieldModel.setMargin(new MarginModel(0));
                }
            }
        }
    }

    private void setMargin(MarginModel margin) {
        this.margin = margin;
    }

    /**
     * True when the field itself or any of its arguments has a link, that is, when createSpan may
     * add a ClickableSpan or the field has its own navigation target.
     */
    public boolean hasNavigation() {
        if(navigation != null) return true;
        if(args != null){
            for(Argument argument : args){
                if(argument.navigation!= null) return true;
            }
        }
        return false;
    }
}
