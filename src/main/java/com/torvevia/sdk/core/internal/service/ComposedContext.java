/*
 * Keeps an ordered list of child contexts and acts on them as a group. destroy tears down every
 * child and gathers their failures into one CoreException, thrown after the list is emptied;
 * getAdapter returns the first child assignable to a requested context type.
 */
package com.torvevia.sdk.core.internal.service;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.context.IContext;

import java.util.ArrayList;
import java.util.List;

/** Provides a base for composed contexts. */
public class ComposedContext implements IContext {

    private static final long serialVersionUID = 1L;

    /** Sub-contexts. */
    private List<IContext> subContexts = new ArrayList<IContext>();

    /**
     * Adds a sub-context.
     * 
     * @param ctx
     *            the sub-context
     */
    public final void addSubContext(IContext ctx) {
        subContexts.add(ctx);
    }

    /**
     * Returns sub-contexts list.
     * 
     * @return the sub-context list
     */
    protected final List<IContext> getSubContexts() {
        return subContexts;
    }

    /**
     * Sets sub-contexts list.
     * 
     * @param contexts
     *            the sub-context list
     */
    protected final void setSubContexts(List<IContext> contexts) {
        // An empty list may be swapped out, but replacing a populated one throws, so children
        // already added are not dropped.
        if (subContexts == null || subContexts.isEmpty()) {
            subContexts = contexts;
        } else {
            throw new CoreException("Sub-contexts list is already instanciated.");
        }
    }

    @Override
    public void destroy() {
        CoreException rootException = null;
        // Each child's exception is attached to one shared root, so a failing child does not stop
        // the rest from being destroyed.
        for (IContext subCtx : getSubContexts()) {
            try {
                subCtx.destroy();
            } catch (Exception e) {
                // CHECKSTYLE-OFF
                if (rootException == null) {
                    rootException = new CoreException();
                }
                rootException.getAttachedCauses().add(e);
                // CHECKSTYLE-ON
            }
        }

        // Cleared before rethrowing, so the list is empty even when destruction failed.
        getSubContexts().clear();

        if (rootException != null) {
            throw rootException;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAdapter(Class<T> adapterType) {
        T adapter = null;
        if (adapterType != null && IContext.class.isAssignableFrom(adapterType)) {
            // getSubContext accepts only a CoreContext; it scans children in insertion order and
            // yields null when none matches.
            adapter = (T) CoreContext.getSubContext(this, (Class<? extends IContext>) adapterType);
        }
        return adapter;
    }
}
