/*
 * Binds StagingSelectionFragment's views with ButterKnife. The constructor finds the title text,
 * the custom-server edit text and four buttons in the given source view and stores them in the
 * fragment's fields. It also attaches a debounced click listener to each button that calls the
 * matching fragment method. The four button views are kept here as well, so that unbind can detach
 * their listeners. unbind may run only once; after it, the fragment's bound fields are null.
 */
package com.cyteto.main.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class StagingSelectionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private StagingSelectionFragment target;
    /**
     * Button views kept only so unbind can remove their click listeners without reading the
     * fragment's fields.
     */
    private View productionButtonView;
    private View devButtonView;
    private View betaButtonView;
    private View customButtonView;

    public StagingSelectionFragment_ViewBinding(final StagingSelectionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing from the
        // source or the view is of the wrong type, so binding fails fast on a mismatched layout.
        target.mTitleText = Utils.findRequiredViewAsType(
                source,
                R.id.fragment_server_selection_title_text_view,
                "field 'mTitleText'",
                TextView.class
        );
        // The found view serves both the field and the click listener, so it is looked up once and
        // then cast to Button separately.
        View view = Utils.findRequiredView(
                source,
                R.id.fragment_server_selection_production_button,
                "field 'mProductionButton' and method 'onProductionClicked$app_googleRelease'"
        );
        target.mProductionButton = Utils.castView(
                view,
                R.id.fragment_server_selection_production_button,
                "field 'mProductionButton'",
                Button.class
        );
        this.productionButtonView = view;
        // DebouncingOnClickListener ignores clicks that follow another debounced click in quick
        // succession, so a rapid double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The listener captures the final constructor parameter, not this.target, so it
                // would still reach the fragment after unbind; unbind removes the listener for
                // that reason.
                target.onProductionClicked$app_googleRelease();
            }
        });
        // view is reused for each button; its previous value has already been saved to
        // productionButtonView before this reassignment.
        view = Utils.findRequiredView(
                source,
                R.id.fragment_server_selection_dev_button,
                "field 'mDevelopmentButton' and method 'onDevClicked$app_googleRelease'"
        );
        target.mDevelopmentButton = Utils.castView(
                view,
                R.id.fragment_server_selection_dev_button,
                "field 'mDevelopmentButton'",
                Button.class
        );
        this.devButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDevClicked$app_googleRelease();
            }
        });
        view = Utils.findRequiredView(
                source,
                R.id.fragment_server_selection_beta_button,
                "field 'mBetaButton' and method 'onBetaClicked$app_googleRelease'"
        );
        target.mBetaButton = Utils.castView(
                view,
                R.id.fragment_server_selection_beta_button,
                "field 'mBetaButton'",
                Button.class
        );
        this.betaButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBetaClicked$app_googleRelease();
            }
        });
        // The edit text has no click handler, so a single typed lookup is enough, as for the
        // title.
        target.mCustomEditText = Utils.findRequiredViewAsType(
                source,
                R.id.fragment_server_selection_custom_server_edittext,
                "field 'mCustomEditText'",
                EditText.class
        );
        view = Utils.findRequiredView(
                source,
                R.id.fragment_server_selection_custom_button,
                "field 'mCustomButton' and method 'onCustomClicked$app_googleRelease'"
        );
        target.mCustomButton = Utils.castView(
                view,
                R.id.fragment_server_selection_custom_button,
                "field 'mCustomButton'",
                Button.class
        );
        this.customButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCustomClicked$app_googleRelease();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be cleared first while the fragment's fields are still
        // reachable for nulling.
        StagingSelectionFragment target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mTitleText = null;
        target.mProductionButton = null;
        target.mDevelopmentButton = null;
        target.mBetaButton = null;
        target.mCustomEditText = null;
        target.mCustomButton = null;
        // Each listener is removed before its view reference is dropped; otherwise the view would
        // keep the anonymous listener and, through it, the fragment.
        this.productionButtonView.setOnClickListener(null);
        this.productionButtonView = null;
        this.devButtonView.setOnClickListener(null);
        this.devButtonView = null;
        this.betaButtonView.setOnClickListener(null);
        this.betaButtonView = null;
        this.customButtonView.setOnClickListener(null);
        this.customButtonView = null;
    }
}
