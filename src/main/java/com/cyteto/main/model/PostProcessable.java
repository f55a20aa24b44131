package com.cyteto.main.model;

/**
 * A model that finishes its own set-up after Gson has filled it; PostProcessingEnabler calls
 * postProcess() right after deserialisation.
 */
public interface PostProcessable {
    void postProcess();
}
