package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

/**
 * A destination plugin whose properties a destination copies to and from.
 */
public interface IDestinationPlugin
{
    IProperties properties();
}
