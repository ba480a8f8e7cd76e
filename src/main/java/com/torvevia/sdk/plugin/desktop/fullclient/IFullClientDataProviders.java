/*
 * Declares the list of a full-client document's data providers.
 */
package com.torvevia.sdk.plugin.desktop.fullclient;

import java.util.Date;
import java.util.List;

/**
 * The data providers of a full-client document.
 */
public interface IFullClientDataProviders extends List
{
    /**
     * Adds a provider built from all of its fields at once and returns it.
     */
    public IFullClientDataProvider add(String name, String type, String sourceName, String sourceId, int nbRows,
            int attrDPLad, int DPPartialResults, Date lastRefreshDate, int refreshDuration);
}
