package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import java.util.List;

/**
 * A collection of InfoObjects from a query or for a commit (implemented by InfoObjects).
 */
public interface IInfoObjects extends java.util.List
{
    IInfoObject add(final IPluginInfo info) throws SDKException;

    void delete(final IInfoObject object) throws SDKException;

    IInfoObject copy(final IInfoObject source, final int mode) throws SDKException;

    void merge(final IInfoObjects sourceObjects) throws SDKException;

    int getResultSize();

    IInfoObject add(final String kind) throws SDKException;
}
