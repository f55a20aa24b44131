/*
 * Draws a small badge that shows either a count text or an image on a bordered, colored
 * background, inflated from count_view. The constructor inflates the layout and binds the
 * container, text and image children. The setters then style those children, and
 * setImageInsteadOfText chooses which of text and image is shown. setCountImageDimension only acts
 * while the image is visible, so call setImageInsteadOfText(true) before sizing the image.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.myhealthsphere.challenger.R;

public class CountView extends RelativeLayout {

    private View rootView = null;

    private Context context = null;

    /**
     * Log tag used when a font id cannot be loaded.
     */
    private static final String TAG = CountView.class.getSimpleName();

    //  region Private Data
    private RelativeLayout container;

    private TextView textView;

    private MODraweeView imageView;
    //  endregion


    public CountView(Context context) {
        super(context);
        // Assigned before inflate3, which reads it to get the inflater.
        this.context = context;
        inflate3();
    }

    //  region Private Methods
    private void bindViews(View widget) {
        container = widget.findViewById(R.id.relCount);
        textView = widget.findViewById(R.id.countText);
        imageView = widget.findViewById(R.id.countImage);
    }
    //  endregion

    //  region Init Methods
    public void inflate3() {
        // Drops earlier children so a repeated call does not duplicate the layout. The fields are
        // rebound to the new copy.
        this.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.count_view, this);
        bindViews(rootView);
    }
    //  endregion

    //  region Methods exposed from Implementation


    public void setBorder(float borderSizeInPX, int borderColor) {
        // The container background must be a GradientDrawable. The stroke width is cut to whole
        // pixels, e.g. 2.5f gives 2.
        GradientDrawable drawable = (GradientDrawable) container.getBackground();
        drawable.setStroke((int)borderSizeInPX, borderColor);
    }

    public void setCountImageDimension(float newDimen) {
        // Sizing is skipped while the image is hidden, and the size is not stored. It must be set
        // again after the image is shown.
        if (imageView.getVisibility()==View.VISIBLE) {
            RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            imageParam.width = (int) newDimen;
            imageParam.height = (int) newDimen;
            imageView.setLayoutParams(imageParam);
        }
    }

    public void setCountImageSource(int imageId) {
        imageView.setLocalImage(imageId);
    }

    public void setDimension(float newDimen){
        // Zero leaves the size unchanged. Only the container is resized; the text and image keep
        // their own layout params.
        if(newDimen!=0f){
            RelativeLayout.LayoutParams rootViewParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            rootViewParams.width = (int)newDimen;
            rootViewParams.height = (int)newDimen;
            container.setLayoutParams(rootViewParams);

        }
    }

    public void setImageInsteadOfText(boolean showImage) {
        // Exactly one of image and text is visible. GONE also removes the hidden one from layout,
        // so it takes no space.
        if (showImage) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setText(String countText) {
        textView.setText(countText);
    }

    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    public void setTextFont(int fontId) {
        Typeface typeface = null;
        try {
            // ResourcesCompat.getFont throws Resources.NotFoundException for an unknown id. The
            // catch logs it and leaves the current typeface in place.
            typeface = androidx.core.content.res.ResourcesCompat.getFont(getContext(), fontId);
            textView.setTypeface(typeface);
        } catch (Exception ex) {
            Log.e(TAG, "Please provide valid FontId.");
        }
    }

    public void setTextSize(float newSize) {
        // The size is taken in raw pixels rather than sp, so the user's font scale does not change
        // it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
    }

    /**
     * Overrides View.setBackgroundColor to tint the container's GradientDrawable instead of
     * replacing this view's own background.
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        GradientDrawable drawable = (GradientDrawable) container.getBackground();
        drawable.setColor(bgColor);
    }
    //  endregion
}
