package com.dranetor.sdk.properties.internal;

import com.dranetor.sdk.properties.IProperties;

/**
 * An SDK object that lives in a bag of its own and can move into a collection's bag.
 */
public interface ISDKElement
{
    void copy(IProperties properties);

    /**
     * Puts the element's properties into the given bag and makes that bag its own.
     */
    void assumeProperties(IProperties properties);
}
