/*
 * Fresco SimpleDraweeView that loads images from an AssetModel, an AssetWrapper, a resource id or
 * a URI. setImageWithOptions applies the asset's color and dp size first, then prefers a local
 * resource over the URI. loadImage builds a controller, adding resize options when
 * ImageLoadOptions supplies a size. Every path passes the current controller as the old one so
 * Fresco can reuse it.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AssetWrapper;
import com.cyteto.main.model.generic.AssetModel;

public class MODraweeView extends SimpleDraweeView {

    public MODraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadImage(Uri imageUri, ImageLoadOptions options) {
        // Without options or a URI, a plain controller for the URI is set; the URI may be null.
        if (options != null && imageUri != null) {

            ResizeOptions resize = null;
            // Dimension resources take priority. Layout params are used only when both sides are
            // positive, which excludes MATCH_PARENT and WRAP_CONTENT; a 200x100 px view gives a
            // 200x100 resize.
            if (options.widthRes > 0 && options.heightRes > 0) {
                resize = new ResizeOptions(
                        (int) getResources().getDimension(options.widthRes),
                        (int) getResources().getDimension(options.heightRes)
                );
            } else if (options.useLayoutParams && getLayoutParams().width > 0 && getLayoutParams().height > 0) {
                resize = new ResizeOptions(getLayoutParams().width, getLayoutParams().height);
            }

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                    .setResizeOptions(resize).build();
            setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(getController())
                    .setAutoPlayAnimations(options.autoPlay)
                    .setImageRequest(request)
                    .build());
        } else {
            setController(Fresco.newDraweeControllerBuilder()
                    .setUri(imageUri)
                    .setOldController(getController())
                    .build());
        }
    }

    public void setImage(AssetModel asset) {
        setImageWithOptions(asset, null);
    }

    public void setImageWithOptions(AssetModel asset, ImageLoadOptions options) {
        // A null asset clears the image through a null URI.
        if (asset == null) {
            loadImage(null, null);
            return;
        }

        if (asset.getColor() != null) {
            setBackgroundColor(asset.getColor().getColor());
        }

        // Requires layout params to be present already; sizes are given in dp, so 48dp at density
        // 3 becomes 144px.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (asset.getHeight() != null) {
            layoutParams.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    asset.getHeight(),
                    getContext().getResources().getDisplayMetrics()
            );
        }
        if (asset.getWidth() != null) {
            layoutParams.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    asset.getWidth(),
                    getContext().getResources().getDisplayMetrics()
            );
        }

        // A positive local resource wins and the URI is ignored.
        int localRes = asset.getLocalAsset(getContext());
        if (localRes > 0) {
            setLocalImage(localRes);
            return;
        }

        if (asset.getUri() == null) {
            loadImage(null, null);
            return;
        }

        loadImage(asset.getUri(), options);

    }

    /**
     * Prefers the asset model, then a non-zero resource id; a null wrapper or one with neither
     * leaves the view unchanged.
     */
    public void setImageSource(AssetWrapper assetWrapper) {
        if (assetWrapper == null) {
            return;
        } else if (assetWrapper.getAssetModel() != null) {
            setImage(assetWrapper.getAssetModel());
        } else if (assetWrapper.getImageRes() != null && assetWrapper.getImageRes() != 0) {
            setLocalImage(assetWrapper.getImageRes());
        }
    }

    public void setLocalImage(int resId) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resId)
                .build();
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .build());
    }

    public void setImageUri(Uri imageUri, ImageLoadOptions options) {
        loadImage(imageUri, options);
    }

    public void setPlaceholderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * Cycles through five backgrounds by index, so index 7 picks the third (yellow), while the
     * loading placeholder is shown on top.
     */
    public void setPlaceholderImageForIndex(int index) {
        int[] placeholders = new int[]{
                R.drawable.background_primary_fill_rounded_corner,
                R.drawable.background_secondary_fill_rounded_corner,
                R.drawable.background_yellow_fill_rounded_corner,
                R.drawable.background_silver_fill_rounded_corner,
                R.drawable.background_bronze_fill_rounded_corner
        };

        int color = index % 5;

        setPlaceholderImage(R.drawable.placeholder_loading);
        setBackground(
                ResourcesCompat.getDrawable(
                        getResources(),
                        placeholders[color],
                        getContext().getTheme()
                )
        );
    }

    /**
     * Setters return this so options can be chained. Non-positive size resources mean no
     * resource-based resize.
     */
    public static class ImageLoadOptions {
        int widthRes = -1;
        int heightRes = -1;
        boolean autoPlay = false;
        boolean useLayoutParams = false;

        public ImageLoadOptions setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public ImageLoadOptions setUseLayoutParams(boolean useLayoutParams) {
            this.useLayoutParams = useLayoutParams;
            return this;
        }
    }

}
