/*
 * Rebuilds all its children on every setter call. render clears the row, adds up to
 * maxVisibleImage circular MODraweeView avatars with a white border, and pulls each avatar after
 * the first left by a third of its size so they overlap. It then adds a "+N" TextView for the
 * avatars left over. Sizes come from dimension resources, with 32dp used for avatars when none is
 * set. Nothing shows until an image list is given.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AssetWrapper;

import java.util.List;

/**
 * Row of round avatars that overlap each other, at most the maximum visible count.
 */
public class AvatarStackView extends LinearLayout {

    /**
     * MAX_VALUE means every image is shown until a limit is set.
     */
    private int maxVisibleImage = Integer.MAX_VALUE;
    private List<AssetWrapper> images;
    /**
     * Zero means no dimension resource was set, so the 32dp fallback applies.
     */
    private int imageDimenRes;
    private int countDimenRes;

    public AvatarStackView(Context context) {
        this(context, null);
    }

    public AvatarStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMaxVisibleImage(int maxVisibleImage) {
        this.maxVisibleImage = maxVisibleImage;
        render();
    }

    /** Size of each avatar, from a dimension resource. */
    public void setImageDimen(int dimenRes) {
        this.imageDimenRes = dimenRes;
        render();
    }

    /** Size of the "+N" bubble shown for the avatars over the maximum, from a dimension resource. */
    public void setCountDimen(int dimenRes) {
        this.countDimenRes = dimenRes;
        render();
    }

    public void setImageLists(List<AssetWrapper> images) {
        this.images = images;
        render();
    }

    private void render() {
        removeAllViews();
        if (images == null) return;
        final float density = getResources().getDisplayMetrics().density;
        final int size = imageDimenRes != 0 ? getResources().getDimensionPixelSize(imageDimenRes)
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        // For 48px avatars the overlap is 16px, so each avatar starts 32px after the previous one.
        final int overlap = size / 3;
        // With 5 images and a maximum of 3, this gives 3 avatars, and hidden below becomes 2,
        // shown as "+2".
        final int count = Math.min(images.size(), maxVisibleImage);
        for (int i = 0; i < count; i++) {
            final MODraweeView avatar = new MODraweeView(getContext(), null);
            avatar.getHierarchy().setRoundingParams(
                    RoundingParams.asCircle().setBorder(0xFFFFFFFF, 2 * density));
            avatar.setImageSource(images.get(i));
            final LayoutParams params = new LayoutParams(size, size);
            if (i > 0) params.leftMargin = -overlap;
            addView(avatar, params);
        }
        final int hidden = images.size() - count;
        if (hidden > 0) {
            // Without its own dimension, the count bubble takes the avatar size.
            final int countSize = countDimenRes != 0 ? getResources().getDimensionPixelSize(countDimenRes) : size;
            final TextView more = new TextView(getContext());
            more.setGravity(Gravity.CENTER);
            more.setText("+" + hidden);
            more.setBackgroundResource(R.drawable.background_count_view);
            final LayoutParams params = new LayoutParams(countSize, countSize);
            // The bubble overlaps the last avatar by the same amount as the avatars overlap each
            // other.
            params.leftMargin = -overlap;
            addView(more, params);
        }
    }
}
