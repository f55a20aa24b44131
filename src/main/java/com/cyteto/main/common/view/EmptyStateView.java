/*
 * Shows a placeholder for empty content: an optional image, title, description and action button
 * stacked vertically. The view inflates view_empty_view into itself and lets ButterKnife fill the
 * four annotated fields. setContent and setButton then show or hide each part depending on whether
 * data was given. The shown texts, the image id and the view's own visibility are saved to a
 * Bundle and restored from it.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.myhealthsphere.challenger.R;

public class EmptyStateView extends LinearLayout {

    /**
     * Package-private rather than private because EmptyStateView_ViewBinding assigns these fields
     * directly.
     */
    @BindView(R.id.empty_data_image) ImageView imageView;
    @BindView(R.id.empty_data_title) TextView titleView;
    @BindView(R.id.empty_data_description) TextView descriptionView;
    @BindView(R.id.empty_data_button) Button button;

    /**
     * Stored because an ImageView cannot report which resource id it shows. 0 means no image.
     */
    int imageResId = 0;

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflation must come before ButterKnife.bind, which looks up the ids in the inflated
        // children.
        inflate(getContext(), R.layout.view_empty_view, this);
        ButterKnife.bind(this, this);
        // The button stays hidden until setButton gets a listener.
        button.setVisibility(GONE);
    }

    public void setButton(String text, View.OnClickListener listener) {
        // A null listener hides the button and removes the previous handler. The old text is left
        // in place.
        if (listener != null) {
            // ButterKnife's debouncing listener ignores clicks until the main thread re-enables
            // it, so a double tap runs the action once.
            button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    listener.onClick(view);
                }
            });
            button.setText(text);
            button.setVisibility(VISIBLE);
        } else {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        }
    }

    public void setContent(String title, String description, int imageResId) {
        titleView.setText(title);
        // null hides a part, while an empty string keeps it visible but blank.
        titleView.setVisibility(title != null ? VISIBLE : GONE);

        descriptionView.setText(description);
        descriptionView.setVisibility(description != null ? VISIBLE : GONE);

        this.imageResId = imageResId;
        imageView.setImageResource(imageResId);
        // An id of 0 hides the image; setImageResource(0) also clears it.
        imageView.setVisibility(imageResId == 0 ? GONE : VISIBLE);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only the Bundle written by onSaveInstanceState is handled. Any other state is ignored,
        // and super does not receive it.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            CharSequence title = bundle.getCharSequence("titleView");
            titleView.setText(title);
            titleView.setVisibility(title != null ? VISIBLE : GONE);

            CharSequence description = bundle.getCharSequence("descriptionView");
            descriptionView.setText(description);
            descriptionView.setVisibility(description != null ? VISIBLE : GONE);

            imageResId = bundle.getInt("imageView", 0);
            imageView.setImageResource(imageResId);
            imageView.setVisibility(imageResId != 0 ? VISIBLE : GONE);

            // A missing key reads as 0, which equals VISIBLE.
            setVisibility(bundle.getInt("visibility"));

            // The parent's own state was nested under "super" and is handed back to it here.
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        // Hidden texts are saved as null so they stay hidden after restore.
        bundle.putCharSequence("titleView",
                titleView.getVisibility() == VISIBLE ? titleView.getText() : null);
        bundle.putCharSequence("descriptionView",
                descriptionView.getVisibility() == VISIBLE ? descriptionView.getText() : null);
        bundle.putInt("imageView", imageResId);
        bundle.putInt("visibility", getVisibility());
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }
}
