package com.dranetor.sdk.plugin.desktop.common;

/**
 * A processing extension used within a report.
 */
public interface IReportProcessingExtension
{
}
