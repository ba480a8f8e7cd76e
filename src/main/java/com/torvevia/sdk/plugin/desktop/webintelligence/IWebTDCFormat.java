/*
 * Exposes one table data display format through getters only: its data option, font selection,
 * underline and strikethrough checks, and foreground and background colours split into red, green
 * and blue parts, each colour with its own default check.
 */
package com.torvevia.sdk.plugin.desktop.webintelligence;

import com.dranetor.sdk.exception.SDKException;

/**
 * A display format of the Web Intelligence table data: data option, font, colours and styles.
 */
public interface IWebTDCFormat
{
    /**
     * Unlike every other getter here, this one declares no SDKException.
     */
    public int getDataOption();

    public int getFontSelection() throws SDKException;

    public boolean getChkUnderline() throws SDKException;

    public boolean getChkStrikethrough() throws SDKException;

    public boolean getChkForeDefault() throws SDKException;

    public int getForeRed() throws SDKException;

    public int getForeGreen() throws SDKException;

    public int getForeBlue() throws SDKException;

    public boolean getChkBackDefault() throws SDKException;

    public int getBackRed() throws SDKException;

    public int getBackGreen() throws SDKException;

    public int getBackBlue() throws SDKException;
}
