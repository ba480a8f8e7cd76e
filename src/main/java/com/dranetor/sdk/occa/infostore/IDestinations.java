/*
 * An ISDKList of destinations; add creates an IDestination from a name and may throw SDKException.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKList;

/**
 * IDestinations (implemented by Destinations).
 */
public interface IDestinations extends ISDKList
{
    IDestination add(String name) throws SDKException;
}
