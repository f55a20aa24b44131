/*
 * Shows one AssetModel full screen in a drawee view. newInstance serializes the asset into the
 * arguments under "imageData", onCreate reads it back into asset, and onViewCreated hands it to
 * draweeView. The lifecycle order matters: onCreate runs before onViewCreated, so asset is ready
 * once the view exists.
 */
package com.cyteto.main.common.fragments;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.generic.AssetModel;

public class SharedImageFragment extends BaseFragment {

    public SharedImageFragment() {
    }

    @BindView(R.id.shared_image_view)
    MODraweeView draweeView;
    /**
     * Stays null when the arguments carry no "imageData" entry, in which case onViewCreated leaves
     * the image unset.
     */
    AssetModel asset;

    public static SharedImageFragment newInstance(AssetModel image) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageData", image);
        SharedImageFragment fragment = new SharedImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected c createConfig() {
        b builder = b.o.a(R.layout.fragment_full_screen_image);
        builder.q();
        builder.t(R.layout.toolbar_standard);
        return builder.o("");
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.IGNORE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asset = (AssetModel) getArguments().getSerializable("imageData");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (asset != null) {
            draweeView.setImage(asset);
        }
    }
}
