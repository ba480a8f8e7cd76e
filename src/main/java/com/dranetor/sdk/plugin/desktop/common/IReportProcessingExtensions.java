package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The processing extensions used within a report.
 */
public interface IReportProcessingExtensions extends ISDKSet
{
    public IReportProcessingExtension add(String name);
}
