package com.torvevia.sdk.plugin.desktop.fullclient;

import com.dranetor.sdk.exception.SDKException;

/**
 * The output format of a scheduled full-client document.
 */
public interface IFullClientFormatOptions
{
    public int getFormat();

    public void setFormat(int formatType) throws SDKException;
}
