package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The hyperlink resolves of a report, by subreport.
 */
public interface IReportHyperlinkResolves extends ISDKSet
{
    public IReportHyperlinkResolve add(String subReportName, String hyperlinkName, boolean enabled);
}
