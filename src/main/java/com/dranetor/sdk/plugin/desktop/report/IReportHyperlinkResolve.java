package com.dranetor.sdk.plugin.desktop.report;

/**
 * Whether the hyperlinks of a subreport are resolved.
 */
public interface IReportHyperlinkResolve
{
}
