/*
 * Holds one model of type T for a screen. onCreate reads it from the intent extras and may replace
 * it with a copy from the saved state. onSaveInstanceState writes it back together with today's
 * date. onResumeFragments and setModel choose between the two abstract render methods by whether a
 * model is held, and the retry button re-runs renderContent.
 */
package com.cyteto.main.common.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.ViewClickListener;

import org.threeten.bp.LocalDate;

import java.io.Serializable;

public abstract class DataModelActivity<T> extends BaseActivity {

    /**
     * Keys carry the full class name so they cannot collide with other extras in the intent or
     * with other entries in the saved-state bundle.
     */
    private static final String KEY_MODEL = "com.cyteto.main.common.app.DataModelActivity.model";
    private static final String KEY_EXPIRY = "com.cyteto.main.common.app.DataModelActivity.expiry";
    private static final String KEY_MODEL_ID = "com.cyteto.main.common.app.DataModelActivity.modelId";

    /**
     * May be null, for example when no extra was passed; hasModel reports which case holds.
     */
    private T model;
    private String modelId;

    public DataModelActivity() {
        super(R.layout.activity_navigation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            modelId = getIntent().getStringExtra(KEY_MODEL_ID);
            // The unchecked cast cannot fail here; a missing extra leaves the model null.
            model = (T) getIntent().getSerializableExtra(KEY_MODEL);
        }

        if (savedInstanceState != null) {
            // The saved model replaces the intent's model only when a saved expiry exists and
            // expiry.isEqual(LocalDate.now()) holds.
            LocalDate expiry = (LocalDate) savedInstanceState.getSerializable(KEY_EXPIRY);
            // Example: state saved on one day and restored on the next gives an expiry before
            // today, so the intent's model (or null) is kept.
            if (expiry != null && expiry.isEqual(LocalDate.now())) {
                Serializable modelSerializable = savedInstanceState.getSerializable(KEY_MODEL);
                if (modelSerializable != null) {
                    model = (T) modelSerializable;
                }
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every return of fragments to the resumed state, so the render choice is made
        // again each time the screen comes back.
        if (hasModel()) {
            renderError();
        } else {
            renderContent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a Serializable model can be saved. It is stamped with today's date so onCreate can
        // discard it on a later day.
        if (model instanceof Serializable) {
            outState.putSerializable(KEY_MODEL, (Serializable) model);
            outState.putSerializable(KEY_EXPIRY, LocalDate.now());
        }
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        super.replaceFragment(fragment);
        FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
        // The fixed tag and addToBackStack(null) let back pop to the previous fragment;
        // super.replaceFragment has already hidden the keyboard.
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, "DataModelActivity_FragmentContainer");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // This must come after super.onContentChanged, which finds the error fragment and clears
        // its button; otherwise the retry button would be cleared again.
        showRetryOption(getString(R.string.common_retry), new ViewClickListener(this::onRetryClicked));
    }

    public boolean hasModel() {
        return model != null;
    }

    private void onRetryClicked(View v) {
        renderContent();
    }

    public void setModel(T model) {
        this.model = model;
        // If the fragment manager has saved its state, or the new model is null, this goes to
        // renderContent; otherwise it goes to renderError.
        if (getSupportFragmentManager().isStateSaved() || !hasModel()) {
            renderContent();
            return;
        }
        renderError();
    }

    public T getModel() {
        return model;
    }

    public String getModelId() {
        return modelId;
    }

    /**
     * Subclasses implement both methods. onResumeFragments, setModel and the retry click are the
     * callers.
     */
    public abstract void renderContent();
    public abstract void renderError();
}
