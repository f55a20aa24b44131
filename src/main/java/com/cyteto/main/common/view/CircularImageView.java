/*
 * Shows a round image holder inflated from circular_image_view. The constructor inflates that
 * layout into this RelativeLayout and caches its four child views. Each setter then works on those
 * cached children, so size, background color, image source and progress spinner can be set in any
 * order once the view exists.
 */
package com.cyteto.main.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AssetWrapper;

import timber.log.Timber;

public class CircularImageView extends RelativeLayout {

    /**
     * Holds the value returned by inflate. Because inflate attaches to this view, that value is
     * this layout itself.
     */
    private View rootView = null;

    private Context context = null;

    //  region Private Data
    private RelativeLayout contentRoot;
    private RelativeLayout imageBackground;
    private MODraweeView draweeImageView;
    private ProgressBar progressBar;
    //  endregion


    public CircularImageView(Context context) {
        super(context);
        // Must be assigned before inflate2 runs, because inflate2 reads this field to get the
        // inflater service.
        this.context = context;
        inflate2();
    }

    //  region Private Methods
    private void bindViews(View widget) {
        // These ids must exist in circular_image_view. Otherwise findViewById returns null and the
        // setters throw on first use.
        contentRoot = widget.findViewById(R.id.relRoot);
        imageBackground = widget.findViewById(R.id.relImageBg);
        draweeImageView = widget.findViewById(R.id.circleImageView);
        progressBar = widget.findViewById(R.id.progressBar);
    }
    //  endregion

    //  region Init Methods
    public void inflate2() {
        // Clears earlier children so a second call does not stack another copy of the layout. The
        // fields are then rebound to the new copy.
        this.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.circular_image_view, this);
        bindViews(rootView);
    }
    //  endregion

    //  region Methods exposed from Implementation



    public void setDimension(float newDimen){
        // Zero is treated as unset and only logged. Any other value is cut down to whole pixels,
        // e.g. 48.7f becomes 48, and -1f would become -1, which layout params read as
        // MATCH_PARENT.
        if(newDimen!=0f){
            // Root, background and image get the same square size so the circle stays aligned. The
            // cast requires each child to sit in a RelativeLayout.
            RelativeLayout.LayoutParams rootViewParams = (RelativeLayout.LayoutParams) contentRoot.getLayoutParams();
            rootViewParams.width = (int)newDimen;
            rootViewParams.height = (int)newDimen;
            contentRoot.setLayoutParams(rootViewParams);

            RelativeLayout.LayoutParams backViewParam = (RelativeLayout.LayoutParams) imageBackground.getLayoutParams();
            backViewParam.width = (int)newDimen;
            backViewParam.height = (int)newDimen;
            imageBackground.setLayoutParams(backViewParam);

            RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) draweeImageView.getLayoutParams();
            imageParam.width = (int)newDimen;
            imageParam.height = (int)newDimen;
            draweeImageView.setLayoutParams(imageParam);
        }else{
            Timber.d("Dimen cannot be null");
        }
    }

    public void setImageBackgroundColor(int color){
        // The relImageBg background must be a GradientDrawable or this cast throws. setColor
        // changes that drawable in place.
        GradientDrawable drawable = (GradientDrawable) imageBackground.getBackground();
        drawable.setColor(color);
    }

    @SuppressLint("CheckResult")
    public void setImageResource(AssetWrapper assetWrapper) {
        // A null wrapper leaves the current image as it is.
        if (assetWrapper == null) {
            return;
        }

        // An asset model takes priority over a local resource. A resource id that is null or 0 is
        // skipped, so with neither set the previous image stays.
        if (assetWrapper.getAssetModel() != null) {
            draweeImageView.setImage(assetWrapper.getAssetModel());
        }else if (assetWrapper.getImageRes() != null && assetWrapper.getImageRes() != 0) {
            draweeImageView.setLocalImage(assetWrapper.getImageRes());
        }
    }


    public void setProgressBarColor(int progressbarColor){
        // Forces indeterminate mode so the drawable tinted below is the one shown. SRC_IN replaces
        // the drawable's color with progressbarColor and keeps its alpha.
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(progressbarColor, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    public void setProgressBarDimension(float newDimen){
        // Unlike setDimension, zero is not filtered here, so 0f shrinks the spinner to nothing.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        param.width = (int)newDimen;
        param.height = (int)newDimen;
        progressBar.setLayoutParams(param);
    }

    public void setProgressBarVisibility(int value){
        // Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        progressBar.setVisibility(value);
    }

    //  endregion
}
