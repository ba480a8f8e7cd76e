package com.torvevia.sdk.core.model;

/**
 * Objects with an explicit end of life; destroy() is the hook for it.
 */
public interface Destroyable {

    /**
     * Destroys this Object
     */
    void destroy();
}
