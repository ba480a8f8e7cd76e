package com.dranetor.sdk.plugin.desktop.common;

/**
 * A processing extension an object runs with: its name, kind and location.
 */
public interface IProcessingExtension extends IReportProcessingExtension
{
}
