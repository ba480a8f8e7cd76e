package com.torvevia.sdk.core.internal.service;

import java.io.Serializable;

/**
 * This class stores the state of the context factory that is not related to the context it manages.
 */
public final class ContextFactoryState implements Serializable {

    /**
     * The flag only goes from false to true; nothing in this class resets it.
     */
    private boolean initialized;

    /**
     * Is this instance initialized?
     * 
     * @return true if initialized
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Sets this instance to initialized.
     */
    public void setInitialized() {
        initialized = true;
    }

}
