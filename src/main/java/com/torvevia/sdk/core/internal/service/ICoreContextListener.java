package com.torvevia.sdk.core.internal.service;

import java.io.Serializable;

/** This interface must be implemented in order to be notified of some core context lifecycle steps. */
public interface ICoreContextListener extends Serializable {

    /**
     * The destroyed notification is invoked after the destruction of the context shared data and sub-contexts.
     * 
     * @param ctx
     *            the context that was destroyed
     */
    void destroyed(CoreContext ctx);

}
