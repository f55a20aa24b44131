/*
 * Renders one FieldModel as a view whose layout is chosen by the model's render type. setField is
 * the entry point: a null model removes every child, a change of render type drops the current
 * children and cached view references, and inflateRenderLayout runs only while the container has
 * no children, so an update with the same type reuses the views already inflated. updateViews then
 * copies model values into whichever cached views the layout supplied, skipping the null ones.
 * TABLE and BANNER layouts build nested FieldViews for their rows and pass down the feature and
 * screen that navigate uses for tracking.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.model.generic.FieldModel;

import org.threeten.bp.Duration;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.ZonedDateTime;

public class FieldView extends FrameLayout {

    /**
     * Current model; null before the first non-null setField and after setField(null).
     */
    FieldModel model;

    /**
     * References cached from the inflated layout; a null reference means the current layout has no
     * such part, and updateViews checks each one before use.
     */
    View contentView;
    TextView textView;
    MODraweeView image;
    TextView chevron;
    TableLayout table;
    LinearLayout contentContainer;
    CountDownTimerTextView countdownView;
    View clickArea;
    View background;
    View border;

    // Analytics tracking
    Analytics.FEATURE feature;
    /**
     * Both tracking values are copied into child FieldViews only when rows are built, so changing
     * them later does not reach rows that already exist.
     */
    Analytics.SCREEN screen;

    public FieldView(Context context) {
        super(context);
    }

    public FieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paired with removeAllViews, so that updateViews never writes to views from a layout that has
     * been removed.
     */
    private void resetViews() {
        contentView = null;
        textView = null;
        image = null;
        chevron = null;
        table = null;
        contentContainer = null;
        countdownView = null;
        clickArea = null;
        background = null;
        border = null;
    }

    /**
     * Precondition: model is non-null and the container is empty, because getChildAt(0) below must
     * return the layout that was just inflated. Each case inflates with attach set to true, so the
     * layout root becomes a child of this view.
     */
    private void inflateRenderLayout() {
        // the default click area is the container itself
        clickArea = this;

        switch (model.getRenderType()) {
            case OVERLAY:
                LayoutInflater.from(getContext()).inflate(R.layout.field_overlay, this, true);
                break;
            case COUNTDOWN:
                LayoutInflater.from(getContext()).inflate(R.layout.field_countdown, this, true);
                countdownView = (CountDownTimerTextView) findViewById(R.id.field_countdown);
                break;
            case BANNER:
                LayoutInflater.from(getContext()).inflate(R.layout.field_banner, this, true);
                background = findViewById(R.id.field_background);
                contentContainer = (LinearLayout) findViewById(R.id.field_container);
                break;
            case ACTIVITY:
                LayoutInflater.from(getContext()).inflate(R.layout.field_photo_render_1, this, true);
                clickArea = findViewById(R.id.field_click_area);
                background = findViewById(R.id.field_background);
                chevron = (TextView) findViewById(R.id.field_chevron);
                break;
            case USER:
                LayoutInflater.from(getContext()).inflate(R.layout.field_photo_render_2, this, true);
                // In the USER layout only the text view takes the navigation click, not the whole
                // container.
                clickArea = findViewById(R.id.field_text);
                background = findViewById(R.id.field_background);
                chevron = (TextView) findViewById(R.id.field_chevron);
                break;
            case ACTIVITY_SHADOWLESS:
                LayoutInflater.from(getContext()).inflate(R.layout.field_photo_render_3, this, true);
                clickArea = findViewById(R.id.field_click_area);
                background = findViewById(R.id.field_background);
                break;
            case INLINE_IMAGE:
                LayoutInflater.from(getContext()).inflate(R.layout.field_photo_render_0, this, true);
                break;
            case INFO_BOX:
                LayoutInflater.from(getContext()).inflate(R.layout.field_render_4, this, true);
                border = findViewById(R.id.field_border);
                break;
            case QUEST_CARD:
                LayoutInflater.from(getContext()).inflate(R.layout.field_quest, this, true);
                break;
            case TABLE:
                LayoutInflater.from(getContext()).inflate(R.layout.field_table, this, true);
                background = findViewById(R.id.field_table);
                table = (TableLayout) findViewById(R.id.field_table);
                break;
            // Any render type not listed here uses the plain text layout.
            default:
                LayoutInflater.from(getContext()).inflate(R.layout.field_text, this, true);
        }

        contentView = getChildAt(0);
        // Text and image are looked up for every layout; layouts without these ids leave the
        // references null.
        textView = (TextView) findViewById(R.id.field_text);
        image = (MODraweeView) findViewById(R.id.field_image);
    }

    /**
     * Target of the click listener; the clicked view is ignored.
     */
    private void onNavigationClick(View v) {
        navigate();
    }

    /**
     * Reapplies the whole model on each setField. Values that are set only when present, such as
     * the background color, keep their previous setting on reused views when the new model leaves
     * them null.
     */
    private void updateViews() {
        if (contentView != null) {
            model.getMargin().applyPadding(contentView);
        }

        if (background != null) {
            if (model.getBackgroundColor() != null) {
                background.setBackgroundColor(model.getBackgroundColor());
            }
            if (model.getBackgroundAsset() != null && background instanceof MODraweeView) {
                ((MODraweeView) background).setImage(model.getBackgroundAsset());
            }
        }

        if (textView != null) {
            textView.setGravity(model.getAlign());
            textView.setText(model.createSpan(textView.getContext()));

            // An empty span hides the text view so it takes no space.
            int visibility = (textView.getText().length() == 0) ? GONE : VISIBLE;
            textView.setVisibility(visibility);

            // With navigation, LinkMovementMethod lets clickable spans in the text react to taps.
            // Without it, the text view is made non-clickable so it does not consume touches.
            if (model.hasNavigation()) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                textView.setOnClickListener(null);
                textView.setFocusable(false);
                textView.setClickable(false);
            }
        }

        if (image != null) {
            image.setVisibility(model.getImage() != null ? VISIBLE : GONE);
            if (model.getImage() != null) {
                image.setImage(model.getImage());
            }

            // The image repeats the text's description for accessibility; with no text view it is
            // hidden from accessibility services.
            if (textView != null) {
                image.setContentDescription(textView.getContentDescription());
                image.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            } else {
                image.setContentDescription(null);
                image.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }

        if (clickArea != null) {
            clickArea.setOnClickListener(model.getNavigation() != null ? this::onNavigationClick : null);
            // Runs after setOnClickListener because Android makes a view clickable whenever a
            // listener is set, even a null one; this line restores the intended state.
            clickArea.setClickable(model.hasNavigation());
        }

        if (chevron != null) {
            chevron.setVisibility(model.getNavigation() != null ? VISIBLE : GONE);
            chevron.setTextColor(model.getTextColor());
        }

        if (border != null) {
            Integer color = model.getBorderColor();
            // With no border color the theme's primary color is used.
            border.setBackgroundColor(color != null ? color : ContextCompat.getColor(getContext(), R.color.color_primary));

        }

        // This needs the textView and contentView that the INFO_BOX layout provides.
        if (model.getRenderType() == FieldModel.RenderType.INFO_BOX) {
            applyInfoBoxBackground();
        }

        // Rows are rebuilt on every update.
        if (table != null) {
            addTableRows();
        }

        if (contentContainer != null) {
            addContentRows();
        }

        if (countdownView != null) {
            countdownView.setGravity(model.getAlign());
            countdownView.setTextColor(model.getTextColor());
            countdownView.setVisibility(VISIBLE);

            // Text that the countdown shows once it reaches zero.
            countdownView.setCompletionString(getContext().getString(R.string.common_ended));

            // Compound drawable tinting needs API 23, so the icon is tinted to the text color only
            // on M and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                countdownView.setCompoundDrawableTintList(
                        ColorStateList.valueOf(countdownView.getCurrentTextColor()));
            }

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            try {
                ZonedDateTime date;
                try {
                    // ISO offset form such as +00:00 is tried first; the formatter above is the
                    // fallback.
                    date = ZonedDateTime.parse(model.getData());
                } catch (Exception isoForm) {
                    // a compact zone offset, e.g. 2026-05-01T10:00:00.000+0000
                    date = ZonedDateTime.parse(model.getData(), formatter);
                }
                // Time already past clamps to zero. Example: a date 90.7 s ahead gives 90 s, since
                // the fraction is dropped, and the countdown starts at 90000 ms.
                long secondsLeft = Math.max(0, Duration.between(ZonedDateTime.now(), date).getSeconds());
                countdownView.startCountdown(secondsLeft * 1000L);
            } catch (Exception ex) {
                // Any parse failure, including missing data, hides the countdown instead of
                // showing a wrong time.
                countdownView.setVisibility(GONE);
            }
        }
    }

    /**
     * outerRadii holds x,y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, so the left corners stay square and the right corners are rounded by 12dp, for
     * example 24px at density 2. With no model color, off-white is used.
     */
    private void applyInfoBoxBackground() {
        Integer backgroundColor = model.getBackgroundColor();

        float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, contentView.getContext().getResources().getDisplayMetrics());

        float[] outerRadii = new float[] {
                0,
                0,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                0,
                0};

        // Create a shapedrawable for the background
        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable mDrawable = new ShapeDrawable();
        mDrawable.setShape(rr);
        mDrawable.getPaint().setColor(
                backgroundColor != null ? backgroundColor :
                        ContextCompat.getColor(getContext(), R.color.background_offwhite)
        );

        textView.setBackground(mDrawable);
    }

    /**
     * Keeps the first child, which comes from the layout, and removes the rest, so repeated
     * updates don't stack rows. Each row adds a small square spacer plus a nested FieldView; three
     * rows add six children after the first.
     */
    private void addContentRows() {
        if (contentContainer.getChildCount() > 1) {
            contentContainer.removeViews(1, contentContainer.getChildCount() - 1);
        }

        int space = getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_small);

        if (model.getContentRows() != null) {
            for (FieldModel contentRow : model.getContentRows()) {

                Space spacer = new Space(getContext());
                contentContainer.addView(spacer, space, space);

                FieldView field = new FieldView(getContext());
                field.setField(contentRow);
                field.feature = feature;
                field.screen = screen;

                TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentContainer.addView(field, lp);
            }
        }
    }

    /**
     * As in addContentRows, the first child from the layout is kept and earlier rows are removed
     * before rebuilding.
     */
    private void addTableRows() {
        if (table.getChildCount() > 1) {
            table.removeViews(1, table.getChildCount() - 1);
        }

        table.setStretchAllColumns(true);

        if (model.getTableRows() != null) {
            for (FieldModel[] rowData : model.getTableRows()) {

                // A row holding one null cell takes the else branch and becomes a table row whose
                // single FieldView stays empty, because setField(null) inflates nothing.
                if (rowData.length == 1 && rowData[0] != null) {
                    // A single-cell row is added directly, without a table row
                    FieldView field = new FieldView(getContext());
                    field.setField(rowData[0]);
                    field.feature = feature;
                    field.screen = screen;
                    table.addView(field);
                } else {
                    TableRow tableRow = (TableRow) LayoutInflater.from(getContext()).inflate(
                            R.layout.field_table_row, table, false);
                    for (FieldModel rowDatum : rowData) {
                        FieldView field = new FieldView(getContext());
                        field.setField(rowDatum);
                        field.feature = feature;
                        field.screen = screen;
                        // Width 0 with weight 1 splits the row equally, so three cells get one
                        // third each.
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        tableRow.addView(field, lp);
                    }
                    table.addView(tableRow);
                }
            }
        }
    }

    /**
     * Passes the navigation with the current feature and screen to AppLinkFactory.track; with no
     * navigation it does nothing.
     */
    void navigate() {
        if (model.getNavigation() != null) {
            AppLinkFactory.track(feature, screen, model.getNavigation());
        }
    }

    public View getImageButton() {
        // The image is exposed as a button only in the USER layout; other types return null.
        return model.getRenderType() == FieldModel.RenderType.USER ? image : null;
    }

    public MODraweeView getImageView() {
        return image;
    }

    public void setFeature(Analytics.FEATURE feature) {
        this.feature = feature;
    }

    public void setField(FieldModel newModel) {
        if (newModel == null) {
            // Clear the model and remove any views
            removeAllViews();
            resetViews();
            model = null;
            return;
        }

        // If the render type is about to change, first remove all views, reset
        // child views, and reset the inflation layout instance
        if (model != null && model.getRenderType() != newModel.getRenderType()) {
            removeAllViews();
            resetViews();
        }

        // Change the model and ensure the layout is valid
        model = newModel;
        // Inflation happens only on the first call, after a null model, or after a change of
        // render type.
        if (getChildCount() == 0) {
            inflateRenderLayout();
        }

        updateViews();
    }

    public void setScreen(Analytics.SCREEN screen) {
        this.screen = screen;
    }
}
