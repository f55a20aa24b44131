/*
 * Generic screen fragment holding a single data model: when the activity is created it binds the
 * model it already has, or asks the subclass to load one. The model id comes only from the
 * arguments, defaulting to "-1", while the model comes from the arguments and is then replaced by
 * saved state. A view-logged flag is saved across recreation so a subclass can log a view once.
 */
package com.cyteto.main.common.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;

public abstract class DataModelFragment<T> extends BaseFragment {

    private static final String KEY_MODEL = "dataModel";
    private static final String KEY_MODEL_ID = "DataModelIdKey";
    private static final String VIEW_LOG_KEY = "hasLoggedView";

    private String dataModelId;
    private T dataModel;
    private boolean viewLogged = false;

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (hasDataModel()) {
            bindData();
        } else {
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataModelId = getArguments().getString(KEY_MODEL_ID, "-1");
            // Unchecked cast; a model of the wrong type fails only where it is used.
            dataModel = (T) getArguments().getSerializable(KEY_MODEL);
        }
        if (savedInstanceState != null) {
            viewLogged = savedInstanceState.getBoolean(VIEW_LOG_KEY, false);
            // A missing saved model, such as one that was not Serializable, sets the model to
            // null, so loadData runs.
            dataModel = (T) savedInstanceState.getSerializable(KEY_MODEL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dataModel instanceof Serializable) outState.putSerializable(KEY_MODEL, (Serializable) dataModel);
        outState.putBoolean(VIEW_LOG_KEY, viewLogged);
    }

    public void refreshData() {
        // setDataModel before the view exists only stores the model; onActivityCreated binds it
        // later.
        if (isAdded() && !isStateSaved() && hasDataModel() && getView() != null) {
            bindData();
        }
    }

    public T getDataModel() {
        return dataModel;
    }

    public void setDataModel(T dataModel) {
        this.dataModel = dataModel;
        refreshData();
    }

    abstract public void bindData();

    abstract public void loadData();

    public String getDataModelId() {
        return dataModelId;
    }

    public boolean hasDataModel() {
        return dataModel != null;
    }

    public boolean isViewLogged() {
        return this.viewLogged;
    }

    public void markViewLogged() {
        this.viewLogged = true;
    }
}
