/*
 * A named destination whose settings are read through IProperties.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

/**
 * IDestination (implemented by Destination).
 */
public interface IDestination
{
    String getName();

    IProperties properties();
}
