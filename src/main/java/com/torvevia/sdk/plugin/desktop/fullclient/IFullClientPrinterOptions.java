/*
 * Declares the printing settings of a scheduled full-client document: whether printing is on, the
 * printer name and the number of copies. Each is a get/set pair that can throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.fullclient;

import com.dranetor.sdk.exception.SDKException;

/**
 * The printing of a scheduled full-client document.
 */
public interface IFullClientPrinterOptions
{
    public boolean isEnabled() throws SDKException;

    public void setEnabled(boolean DoPrint) throws SDKException;

    public String getPrinterName() throws SDKException;

    public void setPrinterName(String PrinterName) throws SDKException;

    public int getCopies() throws SDKException;

    public void setCopies(int numCopies) throws SDKException;
}
