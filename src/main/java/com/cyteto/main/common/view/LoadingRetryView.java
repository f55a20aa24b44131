/*
 * Inflates view_progress_retry_container into itself and binds the progress view, the retry panel
 * and the retry button with ButterKnife, so the package-visible fields are set once the
 * constructor returns. Nothing here switches between loading and retry.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;

/**
 * Container holding a loading indicator and a retry panel with a button.
 */
public class LoadingRetryView extends FrameLayout {

    @BindView(R.id.view_progress_retry_container_loading_view)
    OHIconProgressView mProgressView;

    @BindView(R.id.view_progress_retry_container_retry_panel)
    View mRetryContainer;

    @BindView(R.id.view_progress_retry_container_retry_button)
    Button mRetryButton;

    public LoadingRetryView(Context context) {
        this(context, null);
    }

    public LoadingRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_progress_retry_container, this, true);
        // Binding must come after inflation, since the bound ids exist only in the inflated
        // layout.
        ButterKnife.bind(this, this);
    }
}
