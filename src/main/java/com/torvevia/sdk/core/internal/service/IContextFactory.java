package com.torvevia.sdk.core.internal.service;

import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.model.Instanciable;

/**
 * A context factory. The associated {@link ContextParams} implementation defines the set of required parameters to
 * create a context.
 */
public interface IContextFactory extends ContextParamsConstrained, Instanciable {

    /**
     * Creates a new context of the type described by the factory, and set the specified parameters.
     * 
     * @param params
     *            the parameters to set in the context
     * @return the created and instanced context
     */
    IContext create(ContextParams params);

}
