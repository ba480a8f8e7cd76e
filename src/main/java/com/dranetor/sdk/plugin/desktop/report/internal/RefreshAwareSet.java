package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;

/**
 * A part of a report that keeps or drops the changes in a bag according to the refresh options.
 */
interface RefreshAwareSet
{
    void applyRefreshOptions(IProperties bag, IReportRefreshOptions options) throws SDKException;
}
