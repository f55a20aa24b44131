package com.cyteto.main.model.plugin;

import com.cyteto.main.model.TagIdModel;

import java.io.Serializable;

/**
 * The type of a plugin (e.g. tag "pedometer"), known by id and tag.
 */
public class PluginAttributeModel extends TagIdModel implements Serializable {
}
