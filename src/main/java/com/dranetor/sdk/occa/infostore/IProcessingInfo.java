package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

/**
 * The processing properties of a schedulable object.
 */
public interface IProcessingInfo
{
    IProperties properties();
}
