/*
 * Declares a full-client document: its type, size, author, macro flag and revision number as
 * get/set pairs, and access to its data providers, printer options and format options. Its prompts
 * come from the inherited processing-info API.
 */
package com.torvevia.sdk.plugin.desktop.fullclient;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A full-client document: its document properties, data providers and printing and format options.
 */
public interface IFullClient extends IInfoObject, IFullClientProcessingInfo
{
    public int getDocType() throws SDKException;

    public void setDocType(int newVal) throws SDKException;

    public int getSize() throws SDKException;

    public void setSize(int newVal) throws SDKException;

    public String getAuthor() throws SDKException;

    public void setAuthor(String val) throws SDKException;

    public boolean hasVbaMacrosInside() throws SDKException;

    public void setVbaMacrosInside(boolean val) throws SDKException;

    public int getRevisionNumber() throws SDKException;

    public void setRevisionNumber(int val) throws SDKException;

    public IFullClientDataProviders getFullClientDataProviders() throws SDKException;

    public IFullClientPrinterOptions getFullClientPrinterOptions() throws SDKException;

    /**
     * Unlike the other accessors, this one declares no SDKException.
     */
    public IFullClientFormatOptions getFullClientFormatOptions();
}
