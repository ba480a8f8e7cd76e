package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A report document: its file, and its changes as a delta to send to the report application server
 * and apply back.
 */
public interface IReport extends IInfoObject
{
    public String getDelta(int deltaFlags) throws SDKException;

    public boolean applyDelta(String delta, int deltaFlags) throws SDKException;
}
