/*
 * Describes a competition read by Gson: a banner plus FieldModel values for the title,
 * description, rules, button label, congrats field and failure field. The fields are protected
 * rather than private, so subclasses in the package hierarchy can read them directly.
 */
package com.cyteto.main.model.multiplayer;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.generic.FieldModel;

import java.io.Serializable;

public class CompetitionModel extends TagIdModel implements Serializable {

    @SerializedName("banner")
    protected AssetModel banner;
    @SerializedName("buttonLabel")
    protected FieldModel buttonLabel;
    @SerializedName("congratsField")
    protected FieldModel congratsField;
    @SerializedName("description")
    protected FieldModel description;
    @SerializedName("failureField")
    protected FieldModel failureField;
    @SerializedName("rulesField")
    protected FieldModel rulesField;
    @SerializedName("title")
    protected FieldModel title;

    public FieldModel getButtonLabel() {
        return buttonLabel;
    }

    public FieldModel getCongratsField() {
        return congratsField;
    }

    public FieldModel getDescription() {
        return description;
    }

    public FieldModel getFailureField() {
        return failureField;
    }

    /**
     * The banner's only accessor here, named getImage; this class has no getBanner.
     */
    public AssetModel getImage() {
        return banner;
    }

    public FieldModel getRulesField() {
        return rulesField;
    }

    public FieldModel getTitle() {
        return title;
    }
}
