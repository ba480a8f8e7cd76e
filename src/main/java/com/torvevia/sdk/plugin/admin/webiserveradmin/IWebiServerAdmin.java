/*
 * Declares the admin contract for a Webi server as a flat list of settings, each with a
 * set...Update setter plus one or two getters, a few read-only values, and a single commit().
 * Settings are ints or booleans, except root storage and the image directory, which are Strings.
 * Every method declares SDKException, so even a plain read has to be handled as a call that can
 * fail. The interface fixes no ranges or defaults: setters accept any int, including zero or
 * negatives, and any checking is left to implementations.
 */
package com.torvevia.sdk.plugin.admin.webiserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Naming matches the full-client admins, where each ...Update getter and setter pair works on
 * config properties, the plain getter reads a metric, and changes go through the same service
 * admin as commit().
 */
public interface IWebiServerAdmin
{
    /**
     * Connection limit pair; its plain getter, getMaxConnections, is declared further down with
     * the other plain reads rather than next to it.
     */
    int getMaxConnectionsUpdate() throws SDKException;
    void setMaxConnectionsUpdate(int i) throws SDKException;

    int getConnectionTimeoutMinutesUpdate() throws SDKException;
    void setConnectionTimeoutMinutesUpdate(int i) throws SDKException;

    /**
     * Boolean settings use an is prefix for both the Update getter and the plain getter, and the
     * setter takes a boolean.
     */
    boolean isDocExpressEnabledUpdate() throws SDKException;
    void setDocExpressEnabledUpdate(boolean b) throws SDKException;

    int getDocExpressCacheDurationMinutesUpdate() throws SDKException;
    void setDocExpressCacheDurationMinutesUpdate(int i) throws SDKException;

    /**
     * KB is the only unit any DocExpress cache name gives; the cache duration is in minutes, while
     * the cleanup interval further down states none.
     */
    int getDocExpressMaxCacheSizeKBUpdate() throws SDKException;
    void setDocExpressMaxCacheSizeKBUpdate(int i) throws SDKException;

    boolean isDocExpressRealTimeCachingEnabledUpdate() throws SDKException;
    void setDocExpressRealTimeCachingEnabledUpdate(boolean b) throws SDKException;

    boolean isListOfValuesCacheEnabledUpdate() throws SDKException;
    void setListOfValuesCacheEnabledUpdate(boolean b) throws SDKException;

    int getListOfValuesBatchSizeUpdate() throws SDKException;
    void setListOfValuesBatchSizeUpdate(int i) throws SDKException;

    int getUniverseMaxCacheSizeUpdate() throws SDKException;
    void setUniverseMaxCacheSizeUpdate(int i) throws SDKException;

    /**
     * Plain getters for the nine settings above, in the same order as their Update pairs, so
     * adding a setting in this block means touching both lists.
     */
    int getMaxConnections() throws SDKException;
    int getConnectionTimeoutMinutes() throws SDKException;
    boolean isDocExpressEnabled() throws SDKException;
    int getDocExpressCacheDurationMinutes() throws SDKException;
    int getDocExpressMaxCacheSizeKB() throws SDKException;
    boolean isDocExpressRealTimeCachingEnabled() throws SDKException;
    boolean isListOfValuesCacheEnabled() throws SDKException;
    int getListOfValuesBatchSize() throws SDKException;
    int getUniverseMaxCacheSize() throws SDKException;
    /**
     * These three values have no Update accessors, so they can only be read here.
     */
    int getConnectionCount() throws SDKException;
    int getTotalRequests() throws SDKException;
    int getCurrentCacheSize() throws SDKException;

    /**
     * Units are only what a name states; these sizes, like UniverseMaxCacheSize, give none.
     */
    int getDocExpressMaxReductionSpaceOfCacheUpdate() throws SDKException;
    void setDocExpressMaxReductionSpaceOfCacheUpdate(int i) throws SDKException;

    int getDocExpressCacheCleanupIntervalUpdate() throws SDKException;
    void setDocExpressCacheCleanupIntervalUpdate(int i) throws SDKException;

    int getMaxDocCacheSizeUpdate() throws SDKException;
    void setMaxDocCacheSizeUpdate(int i) throws SDKException;

    int getCustomSortMaxSizeUpdate() throws SDKException;
    void setCustomSortMaxSizeUpdate(int i) throws SDKException;

    /**
     * Character and binary stream limits are separate ints, so each one is read and set on its
     * own.
     */
    int getCharStreamMaxSizeUpdate() throws SDKException;
    void setCharStreamMaxSizeUpdate(int i) throws SDKException;

    int getBinStreamMaxSizeUpdate() throws SDKException;
    void setBinStreamMaxSizeUpdate(int i) throws SDKException;

    /**
     * Plain getters for the six settings just above, again in matching order.
     */
    int getDocExpressMaxReductionSpaceOfCache() throws SDKException;
    int getDocExpressCacheCleanupInterval() throws SDKException;
    int getMaxDocCacheSize() throws SDKException;
    int getCustomSortMaxSize() throws SDKException;
    int getCharStreamMaxSize() throws SDKException;
    int getBinStreamMaxSize() throws SDKException;

    /**
     * From here on each group lists the plain getter before its Update pair.
     */
    int getMaxIdleTimeInSeconds() throws SDKException;
    int getMaxIdleTimeInSecondsUpdate() throws SDKException;
    void setMaxIdleTimeInSecondsUpdate(int i) throws SDKException;

    int getSwapTimeInSeconds() throws SDKException;
    int getSwapTimeInSecondsUpdate() throws SDKException;
    void setSwapTimeInSecondsUpdate(int i) throws SDKException;

    int getPollingDelayInSeconds() throws SDKException;
    int getPollingDelayInSecondsUpdate() throws SDKException;
    void setPollingDelayInSecondsUpdate(int i) throws SDKException;

    int getMaxDocumentsPerUser() throws SDKException;
    int getMaxDocumentsPerUserUpdate() throws SDKException;
    void setMaxDocumentsPerUserUpdate(int i) throws SDKException;

    /**
     * RecycleLevel is a bare int; the interface defines no named levels or range for it.
     */
    int getRecycleLevel() throws SDKException;
    int getRecycleLevelUpdate() throws SDKException;
    void setRecycleLevelUpdate(int i) throws SDKException;

    boolean isErrorOnMaxMapSize() throws SDKException;
    boolean isErrorOnMaxMapSizeUpdate() throws SDKException;
    void setErrorOnMaxMapSizeUpdate(boolean b) throws SDKException;

    boolean isMemoryWatchEnabled() throws SDKException;
    boolean isMemoryWatchEnabledUpdate() throws SDKException;
    /**
     * The setter name uses Enable, not Enabled as its two getters do.
     */
    void setMemoryWatchEnableUpdate(boolean b ) throws SDKException;

    /**
     * The three memory marks are set one call at a time and are tied together by name only; no
     * method declared here checks any order among low, high and max.
     */
    int getMemoryLowMark() throws SDKException;
    int getMemoryLowMarkUpdate() throws SDKException;
    void setMemoryLowMarkUpdate(int i ) throws SDKException;

    int getMemoryHighMark() throws SDKException;
    int getMemoryHighMarkUpdate() throws SDKException;
    void setMemoryHighMarkUpdate(int i ) throws SDKException;

    int getMemoryMaxMark() throws SDKException;
    int getMemoryMaxMarkUpdate() throws SDKException;
    void setMemoryMaxMarkUpdate(int i ) throws SDKException;

    /**
     * Like getConnectionCount, getCurrentVMSize has no Update pair, so it is read-only through
     * this interface.
     */
    int getCurrentVMSize() throws SDKException;

    boolean isSecuredCacheEnabled() throws SDKException;
    boolean isSecuredCacheEnabledUpdate() throws SDKException;
    void setSecuredCacheEnabledUpdate(boolean b) throws SDKException;

    /**
     * Root storage and the image directory have only the Update pair, with no plain getter.
     */
    String getRootStorageUpdate() throws SDKException;
    /**
     * These are the only setters with a reference-typed parameter, so they alone can be passed
     * null; the interface does not say how that is handled.
     */
    void setRootStorageUpdate(String s) throws SDKException;

    String getImageDirectoryUpdate() throws SDKException;
    void setImageDirectoryUpdate(String s) throws SDKException;

    int getMaxLovSize() throws SDKException;
    int getMaxLovSizeUpdate() throws SDKException;
    /**
     * MaxLovSize is a separate setting from the list-of-values batch size above; both are plain
     * ints with no shared check declared here.
     */
    void setMaxLovSizeUpdate( int i ) throws SDKException;

    /**
     * Counterpart of commit() in the full-client admins.
     */
    void commit() throws SDKException;
}
