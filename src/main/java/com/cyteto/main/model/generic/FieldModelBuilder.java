/*
 * Collects the settings for one FieldModel through chained setters and passes them all to the
 * FieldModel constructor in create(). Each setter stores its argument and returns the same
 * builder, so calls can come in any order, and a later call to the same setter overwrites an
 * earlier one. Fields that are never set stay null or false, except render type and margin, which
 * the constructor presets. create() reads the current fields on every call, so one builder can
 * produce several models that share the same margin, args, rows and content objects.
 */
package com.cyteto.main.model.generic;

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.common.util.JsonColor;
import com.cyteto.main.model.misc.DataType;
import com.cyteto.main.model.misc.SubDataType;

import java.util.List;

public class FieldModelBuilder {
    private FieldModel.RenderType renderType;

    private String data;

    private DataType dataType;

    private SubDataType subDataType;

    private String key;

    private List<FieldModel.Argument> args;

    private JsonColor color;

    private AssetModel backgroundAsset;

    private JsonColor backgroundColor;

    private JsonColor borderColor;

    private String size;

    private FieldModel.TextAlignment align;

    private MarginModel margin;

    private AppLink navigation;

    private AssetModel image;

    private FieldModel[][] rows;

    private boolean bold;

    private FieldModel[] content;

    /**
     * Presets render type DEFAULT and a MarginModel with all four sides null, so a field built
     * without setMargin still has a non-null margin object.
     */
    public FieldModelBuilder() {
        this.renderType = FieldModel.RenderType.DEFAULT;
        this.margin = new MarginModel();
    }

    public FieldModel create() {
        // Arguments must follow the FieldModel constructor's parameter order. color,
        // backgroundColor and borderColor are all JsonColor, and backgroundAsset and image are
        // both AssetModel, so swapping two of these would still compile.
        return new FieldModel(renderType, data, dataType, subDataType, key, args, color, backgroundAsset, backgroundColor, borderColor, size, align, margin, navigation, image, rows, bold,content);
    }

    public FieldModelBuilder setAlign(FieldModel.TextAlignment align) {
        this.align = align;
        return this;
    }

    public FieldModelBuilder setArgs(List<FieldModel.Argument> args) {
        this.args = args;
        return this;
    }

    public FieldModelBuilder setBackgroundAsset(AssetModel backgroundAsset) {
        this.backgroundAsset = backgroundAsset;
        return this;
    }

    public FieldModelBuilder setBackgroundColor(JsonColor backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public FieldModelBuilder setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public FieldModelBuilder setBorderColor(JsonColor borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public FieldModelBuilder setColor(JsonColor color) {
        this.color = color;
        return this;
    }

    public FieldModelBuilder setContent(FieldModel[] content) {
        this.content = content;
        return this;
    }

    public FieldModelBuilder setData(String data) {
        this.data = data;
        return this;
    }

    public FieldModelBuilder setDataType(DataType dataType) {
        this.dataType = dataType;
        return this;
    }

    public FieldModelBuilder setImage(AssetModel image) {
        this.image = image;
        return this;
    }

    public FieldModelBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Passing null here replaces the preset empty margin with null.
     */
    public FieldModelBuilder setMargin(MarginModel margin) {
        this.margin = margin;
        return this;
    }

    public FieldModelBuilder setNavigation(AppLink navigation) {
        this.navigation = navigation;
        return this;
    }

    /**
     * Passing null here replaces the preset DEFAULT with null.
     */
    public FieldModelBuilder setRenderType(FieldModel.RenderType renderType) {
        this.renderType = renderType;
        return this;
    }

    public FieldModelBuilder setRows(FieldModel[][] rows) {
        this.rows = rows;
        return this;
    }

    public FieldModelBuilder setSize(String size) {
        this.size = size;
        return this;
    }

    public FieldModelBuilder setSubDataType(SubDataType subDataType) {
        this.subDataType = subDataType;
        return this;
    }
}
