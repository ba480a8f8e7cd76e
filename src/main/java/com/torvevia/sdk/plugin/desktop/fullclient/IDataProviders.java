package com.torvevia.sdk.plugin.desktop.fullclient;

import java.util.List;

/**
 * The data providers of a full-client prompt.
 */
public interface IDataProviders extends List
{
    public IDataProvider add(String id, String name);
}
