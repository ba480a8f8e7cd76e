package com.torvevia.sdk.core.internal.service;

import com.torvevia.sdk.core.context.IContext;

/** Provides a default behavior for every context types. */
public abstract class AbstractContext implements IContext, CoreContextOwner {
    private static final long serialVersionUID = 1L;

    /** Core context. */
    private CoreContext coreContext = null;

    @Override
    public final CoreContext getCoreContext() {
        return coreContext;
    }

    /**
     * Sets the core context wrapper object of this context.
     * 
     * @param ctx
     *            the core context
     */
    public void setCoreContext(CoreContext ctx) {
        coreContext = ctx;
    }

    @Override
    public void destroy() {
        // Nothing here.
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAdapter(Class<T> adapterType) {
        T adapter = null;
        // Only IContext types are looked up, among the sub-contexts of the core context; any other
        // type, or null, yields null.
        if (adapterType != null && IContext.class.isAssignableFrom(adapterType)) {
            // If no core context was set, getSubContext receives null and raises
            // IllegalArgumentException.
            adapter = (T) CoreContext.getSubContext(getCoreContext(), (Class<? extends IContext>) adapterType);
        }
        return adapter;
    }

}
