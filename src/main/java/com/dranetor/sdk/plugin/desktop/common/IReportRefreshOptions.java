package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of a report refresh, by option code.
 */
public interface IReportRefreshOptions
{
    public boolean isOptionEnabled(int option);
}
