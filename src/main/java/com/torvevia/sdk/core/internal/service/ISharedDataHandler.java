package com.torvevia.sdk.core.internal.service;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;

import java.io.Serializable;
import java.util.Map;

/** Creates and Destroys Shared Data. */
public interface ISharedDataHandler extends Serializable {

    /**
     * Creates shared data objects from the context parameters.
     * 
     * @param params
     *            the context parameters
     * @return the shared data
     */
    Map<ContextParam, Object> createSharedData(ContextParams params);

    /**
     * Destroys the shared data objects.
     * 
     * @param aSharedData
     *            the shared data to destroy
     */
    void destroySharedData(Map<ContextParam, Object> aSharedData);
}
