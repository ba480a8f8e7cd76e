/*
 * Manages one server's settings through two views that share the same property keys. Methods
 * ending in Update read from, or write to, the property set fetched in initialize: reads go
 * through getIntProp or getStringProp, and writes go through the service admin's
 * setServerProperty. The plain getters read the same keys with getIntMetric and never touch that
 * property set. commit calls commit on the same service admin the setters write through.
 * initialize must run before any other call, because it sets up both the service admin and the
 * property set that every Update accessor uses.
 */
package com.torvevia.sdk.plugin.admin.webiserveradmin.internal;

import com.torvevia.sdk.plugin.admin.webiserveradmin.IWebiServerAdmin;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

/**
 * Package-private, so code outside this package gets an instance only from
 * WebiServerAdminFactory.makePlugin and works with it through the interfaces listed here.
 */
class WebiServerAdmin extends AbstractServerAdmin
    implements IInternalAdminService, IWebiServerAdmin
{
    /**
     * Property set for the administered server. It is assigned only in initialize and only when
     * the target is an IServer; otherwise it stays null, and every Update accessor still passes it
     * on as is.
     */
    private IConfigProperties m_configProps = null;

    public WebiServerAdmin()
    {
    }

    public void initialize(String kind, Object unknownAdmin, String moduleName, IInfoObject adminTo,
            IInternalInfoStore is)
        throws SDKException
    {
        // Base setup runs first, with all arguments passed on unchanged.
        super.initialize(kind, unknownAdmin, moduleName, adminTo, is);
        // The property lookup below goes through getServiceAdmin, so the service admin has to be
        // set up before it.
        initServiceAdmin("WebiServerAdmin");
        // Only an IServer target gets a property set. If initialize is called again with a target
        // that is not a server, the field keeps whatever an earlier call stored.
        if(adminTo instanceof IServer)
            m_configProps = getServiceAdmin().getConfigProperties((IServer)adminTo, "AbI5_LpMFxFLhxl7DV91KYY");
    }

    public void commit()
        throws SDKException
    {
        // Adds nothing of its own. Values written by the Update setters are handed to this same
        // service admin, and any failure comes back as its SDKException.
        getServiceAdmin().commit();
    }

    public int getMaxConnectionsUpdate()
        throws SDKException
    {
        // Reads the value held in the property set. This can differ from getMaxConnections, which
        // reads the same key through getIntMetric.
        return getIntProp("WebiParamMaxConnections", m_configProps);
    }

    public void setMaxConnectionsUpdate(int maxConnection)
        throws SDKException
    {
        // The int is boxed because setServerProperty takes an object value. No range check is done
        // here, so zero or negative counts pass through as given.
        getServiceAdmin().setServerProperty("WebiParamMaxConnections", new Integer(maxConnection), m_configProps);
    }

    public int getConnectionTimeoutMinutesUpdate()
        throws SDKException
    {
        return getIntProp("WebiParamConnectionTimeoutMinutes", m_configProps);
    }

    public void setConnectionTimeoutMinutesUpdate(int minutes)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamConnectionTimeoutMinutes", new Integer(minutes), m_configProps);
    }

    public boolean isDocExpressEnabledUpdate()
        throws SDKException
    {
        int dtxEnabled = getIntProp("WebiParamDocExpressEnable", m_configProps);
        // The flag is stored as an int, and any nonzero value counts as enabled. A stored 1 or 2
        // both give true; only 0 gives false.
        if(dtxEnabled != 0)
            return true;
        else
            return false;
    }

    public void setDocExpressEnabledUpdate(boolean enabled)
        throws SDKException
    {
        // Writes exactly 1 for true and 0 for false, which the nonzero test in the reader maps
        // back to the same boolean.
        getServiceAdmin().setServerProperty("WebiParamDocExpressEnable", new Integer(enabled ? 1 : 0), m_configProps);
    }

    public int getDocExpressCacheDurationMinutesUpdate()
        throws SDKException
    {
        // The key name differs from the method name. The matching setter and the live getter
        // getDocExpressCacheDurationMinutes must keep this exact key, or they would read and write
        // different settings.
        return getIntProp("WebiParamMaxCacheDuration", m_configProps);
    }

    public void setDocExpressCacheDurationMinutesUpdate(int minutes)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamMaxCacheDuration", new Integer(minutes), m_configProps);
    }

    public int getDocExpressMaxCacheSizeKBUpdate()
        throws SDKException
    {
        // The key ends in KB, and the value is returned as stored, with no unit conversion here.
        return getIntProp("WebiParamDocExpressMaxCacheSizeKB", m_configProps);
    }

    public void setDocExpressMaxCacheSizeKBUpdate(int size)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamDocExpressMaxCacheSizeKB", new Integer(size), m_configProps);
    }

    public boolean isDocExpressRealTimeCachingEnabledUpdate()
        throws SDKException
    {
        // Same int-as-flag rule as the other boolean readers: anything but 0 gives true.
        int cacheEnabled = getIntProp("WebiParamDocExpressRealTimeCachingEnable", m_configProps);
        if(cacheEnabled != 0)
            return true;
        else
            return false;
    }

    public void setDocExpressRealTimeCachingEnabledUpdate(boolean enabled)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamDocExpressRealTimeCachingEnable", new Integer(enabled ? 1 : 0), m_configProps);
    }

    public boolean isListOfValuesCacheEnabledUpdate()
        throws SDKException
    {
        int enabled = getIntProp("WebiParamEnableListOfValueCache", m_configProps);
        if(enabled != 0)
            return true;
        else
            return false;
    }

    public void setListOfValuesCacheEnabledUpdate(boolean enabled)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamEnableListOfValueCache", new Integer(enabled ? 1 : 0), m_configProps);
    }

    public int getListOfValuesBatchSizeUpdate()
        throws SDKException
    {
        // Returned exactly as getIntProp yields it. A batch size of 0 is not treated specially in
        // this class.
        return getIntProp("WebiParamListOfValuesBatchSize", m_configProps);
    }

    public void setListOfValuesBatchSizeUpdate(int batchSize)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamListOfValuesBatchSize", new Integer(batchSize), m_configProps);
    }

    public int getUniverseMaxCacheSizeUpdate()
        throws SDKException
    {
        return getIntProp("WebiParamUniverseMaxCacheSize", m_configProps);
    }

    public void setUniverseMaxCacheSizeUpdate(int size)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamUniverseMaxCacheSize", new Integer(size), m_configProps);
    }

    public int getDocExpressMaxReductionSpaceOfCacheUpdate()
        throws SDKException
    {
        // Shares its key with getDocExpressMaxReductionSpaceOfCache, which reads it through
        // getIntMetric instead of the property set.
        return getIntProp("WebiParamDocExpressMaxReductionSpace", m_configProps);
    }

    public void setDocExpressMaxReductionSpaceOfCacheUpdate(int maxReductionSpace)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamDocExpressMaxReductionSpace", new Integer(maxReductionSpace), m_configProps);
    }

    public int getDocExpressCacheCleanupIntervalUpdate()
        throws SDKException
    {
        return getIntProp("WebiParamCacheCleanupInterval", m_configProps);
    }

    public void setDocExpressCacheCleanupIntervalUpdate(int interval)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamCacheCleanupInterval", new Integer(interval), m_configProps);
    }

    public int getMaxDocCacheSizeUpdate()
        throws SDKException
    {
        // Uses the WIDMaxCacheSize key. The setter below and getMaxDocCacheSize use the same
        // string, so all three must change together.
        return getIntProp("WebiParamWIDMaxCacheSize", m_configProps);
    }

    public void setMaxDocCacheSizeUpdate(int size)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamWIDMaxCacheSize", new Integer(size), m_configProps);
    }

    public int getCustomSortMaxSizeUpdate()
        throws SDKException
    {
        return getIntProp("WebiParamCustomSortMaxSize", m_configProps);
    }

    public void setCustomSortMaxSizeUpdate(int size)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamCustomSortMaxSize", new Integer(size), m_configProps);
    }

    public int getCharStreamMaxSizeUpdate()
        throws SDKException
    {
        return getIntProp("WebiParamCharStreamMaxSize", m_configProps);
    }

    public void setCharStreamMaxSizeUpdate(int size)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamCharStreamMaxSize", new Integer(size), m_configProps);
    }

    public int getBinStreamMaxSizeUpdate()
        throws SDKException
    {
        return getIntProp("WebiParamBinStreamMaxSize", m_configProps);
    }

    public void setBinStreamMaxSizeUpdate(int size)
        throws SDKException
    {
        // Like the other int setters, this boxes the argument and writes it under the same key the
        // paired Update getter reads.
        getServiceAdmin().setServerProperty("WebiParamBinStreamMaxSize", new Integer(size), m_configProps);
    }

    public int getMaxConnections()
        throws SDKException
    {
        // Live counterpart of getMaxConnectionsUpdate. It goes through getIntMetric with the same
        // key and does not use m_configProps.
        return getIntMetric("WebiParamMaxConnections");
    }

    public int getConnectionTimeoutMinutes()
        throws SDKException
    {
        return getIntMetric("WebiParamConnectionTimeoutMinutes");
    }

    public boolean isDocExpressEnabled()
        throws SDKException
    {
        // Reads the flag through getIntMetric and applies the same nonzero-means-true test used by
        // the Update readers.
        int dtxEnabled = getIntMetric("WebiParamDocExpressEnable");
        if(dtxEnabled != 0)
            return true;
        else
            return false;
    }

    public int getDocExpressCacheDurationMinutes()
        throws SDKException
    {
        // Same key as the Update pair, so after a setter call this getter and its Update version
        // may return different values, depending on what getIntMetric reports.
        return getIntMetric("WebiParamMaxCacheDuration");
    }

    public int getDocExpressMaxCacheSizeKB()
        throws SDKException
    {
        return getIntMetric("WebiParamDocExpressMaxCacheSizeKB");
    }

    public boolean isDocExpressRealTimeCachingEnabled()
        throws SDKException
    {
        int cacheEnabled = getIntMetric("WebiParamDocExpressRealTimeCachingEnable");
        if(cacheEnabled != 0)
            return true;
        else
            return false;
    }

    public boolean isListOfValuesCacheEnabled()
        throws SDKException
    {
        int enabled = getIntMetric("WebiParamEnableListOfValueCache");
        if(enabled != 0)
            return true;
        else
            return false;
    }

    public int getListOfValuesBatchSize()
        throws SDKException
    {
        return getIntMetric("WebiParamListOfValuesBatchSize");
    }

    public int getUniverseMaxCacheSize()
        throws SDKException
    {
        return getIntMetric("WebiParamUniverseMaxCacheSize");
    }

    public int getDocExpressMaxReductionSpaceOfCache()
        throws SDKException
    {
        return getIntMetric("WebiParamDocExpressMaxReductionSpace");
    }

    public int getDocExpressCacheCleanupInterval()
        throws SDKException
    {
        return getIntMetric("WebiParamCacheCleanupInterval");
    }

    public int getMaxDocCacheSize()
        throws SDKException
    {
        return getIntMetric("WebiParamWIDMaxCacheSize");
    }

    public int getCustomSortMaxSize()
        throws SDKException
    {
        return getIntMetric("WebiParamCustomSortMaxSize");
    }

    public int getCharStreamMaxSize()
        throws SDKException
    {
        return getIntMetric("WebiParamCharStreamMaxSize");
    }

    public int getBinStreamMaxSize()
        throws SDKException
    {
        return getIntMetric("WebiParamBinStreamMaxSize");
    }

    /**
     * The four counters from here (numConnections, totalRequests, cacheInUseKB, vmSizeMB) have no
     * Update getter or setter; they can only be read, through getIntMetric.
     */
    public int getConnectionCount()
        throws SDKException
    {
        return getIntMetric("numConnections");
    }

    public int getTotalRequests()
        throws SDKException
    {
        return getIntMetric("totalRequests");
    }

    public int getCurrentCacheSize()
        throws SDKException
    {
        // The key ends in KB, and the value is passed back as getIntMetric gives it, with no
        // conversion.
        return getIntMetric("cacheInUseKB");
    }

    public int getCurrentVMSize()
        throws SDKException
    {
        return getIntMetric("vmSizeMB");
    }

    /**
     * The settings below follow the same pattern: Update pairs go through m_configProps, and the
     * plain getters further down read the same keys through getIntMetric.
     */
    public int getMaxIdleTimeInSecondsUpdate() throws SDKException
    {
        return getIntProp("WebiParamMaxIdleTimeSec", m_configProps);
    }

    public void setMaxIdleTimeInSecondsUpdate(int value) throws SDKException
    {
        // No check ties idle time, swap time and polling delay to one another. Each is written on
        // its own.
        getServiceAdmin().setServerProperty("WebiParamMaxIdleTimeSec", new Integer(value), m_configProps);
    }

    public int getSwapTimeInSecondsUpdate() throws SDKException
    {
        return getIntProp("WebiParamSwapTimeSec", m_configProps);
    }

    public void setSwapTimeInSecondsUpdate(int value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamSwapTimeSec", new Integer(value), m_configProps);
    }

    public int getPollingDelayInSecondsUpdate() throws SDKException
    {
        return getIntProp("WebiParamPollingDelaySec", m_configProps);
    }

    public void setPollingDelayInSecondsUpdate(int value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamPollingDelaySec", new Integer(value), m_configProps);
    }

    public int getMaxDocumentsPerUserUpdate() throws SDKException
    {
        return getIntProp("WebiParamMaxDocPerUser", m_configProps);
    }

    public void setMaxDocumentsPerUserUpdate(int value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamMaxDocPerUser", new Integer(value), m_configProps);
    }

    public int getRecycleLevelUpdate() throws SDKException
    {
        // Returned as a plain int. The meaning of each level is not interpreted anywhere in this
        // class.
        return getIntProp("WebiParamRecycleLevel", m_configProps);
    }

    public void setRecycleLevelUpdate(int value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamRecycleLevel", new Integer(value), m_configProps);
    }

    public boolean isErrorOnMaxMapSizeUpdate() throws SDKException
    {
        // Anything but 0 gives true; the setter below only ever writes 1 or 0.
        int enabled = getIntProp("WebiParamErrorOnMaxMapSize", m_configProps);
        if(enabled != 0)
            return true;
        else
            return false;
    }

    public void setErrorOnMaxMapSizeUpdate(boolean value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamErrorOnMaxMapSize", new Integer(value ? 1 : 0), m_configProps);
    }

    public boolean isMemoryWatchEnabledUpdate() throws SDKException
    {
        int enabled = getIntProp("WebiParamMemWatchEnable", m_configProps);
        if(enabled != 0)
            return true;
        else
            return false;
    }

    /**
     * The setter is named setMemoryWatchEnableUpdate, while the reader is
     * isMemoryWatchEnabledUpdate. Both use the same key, so callers must use these exact names.
     */
    public void setMemoryWatchEnableUpdate(boolean value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamMemWatchEnable", new Integer(value ? 1 : 0), m_configProps);
    }

    public int getMemoryLowMarkUpdate() throws SDKException
    {
        return getIntProp("WebiParamMemLowMark", m_configProps);
    }

    public void setMemoryLowMarkUpdate(int value) throws SDKException
    {
        // Each memory mark is written separately and never compared with the others here, so
        // keeping low, high and max in a sensible order is up to the caller.
        getServiceAdmin().setServerProperty("WebiParamMemLowMark", new Integer(value), m_configProps);
    }

    public int getMemoryHighMarkUpdate() throws SDKException
    {
        return getIntProp("WebiParamMemHighMark", m_configProps);
    }

    public void setMemoryHighMarkUpdate(int value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamMemHighMark", new Integer(value), m_configProps);
    }

    public int getMemoryMaxMarkUpdate() throws SDKException
    {
        return getIntProp("WebiParamMemMaxMark", m_configProps);
    }

    public void setMemoryMaxMarkUpdate(int value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamMemMaxMark", new Integer(value), m_configProps);
    }

    public boolean isSecuredCacheEnabledUpdate() throws SDKException
    {
        int enabled = getIntProp("WebiParamSecuredCacheEnable", m_configProps);
        if(enabled != 0)
            return true;
        else
            return false;
    }

    public void setSecuredCacheEnabledUpdate(boolean value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamSecuredCacheEnable", new Integer(value ? 1 : 0), m_configProps);
    }

    public String getRootStorageUpdate() throws SDKException
    {
        // String settings are read with getStringProp, and neither string setting has a
        // getIntMetric counterpart in this class.
        return getStringProp("WebiParamRootStorage", m_configProps);
    }

    public void setRootStorageUpdate(String value) throws SDKException
    {
        // The string goes to setServerProperty unchanged, with no trimming or path check, and a
        // null argument is passed on as null.
        getServiceAdmin().setServerProperty("WebiParamRootStorage", value, m_configProps);
    }

    public String getImageDirectoryUpdate() throws SDKException
    {
        return getStringProp("WebiParamImageLocation", m_configProps);
    }

    public void setImageDirectoryUpdate(String value) throws SDKException
    {
        // Written with the same key that getImageDirectoryUpdate reads, so a later read through
        // the property set returns this value.
        getServiceAdmin().setServerProperty("WebiParamImageLocation", value, m_configProps);
    }

    public int getMaxIdleTimeInSeconds() throws SDKException
    {
        // The live getters from here mirror the Update readers above, key for key, but read
        // through getIntMetric.
        return getIntMetric("WebiParamMaxIdleTimeSec");
    }

    public int getSwapTimeInSeconds() throws SDKException
    {
        return getIntMetric("WebiParamSwapTimeSec");
    }

    public int getPollingDelayInSeconds() throws SDKException
    {
        return getIntMetric("WebiParamPollingDelaySec");
    }

    public int getMaxDocumentsPerUser() throws SDKException
    {
        return getIntMetric("WebiParamMaxDocPerUser");
    }

    public int getRecycleLevel() throws SDKException
    {
        return getIntMetric("WebiParamRecycleLevel");
    }

    public boolean isErrorOnMaxMapSize() throws SDKException
    {
        // Same nonzero-means-true rule as the other boolean readers, applied to the metric value.
        int enabled = getIntMetric("WebiParamErrorOnMaxMapSize");
        if(enabled != 0)
            return true;
        else
            return false;
    }

    public boolean isMemoryWatchEnabled() throws SDKException
    {
        int enabled = getIntMetric("WebiParamMemWatchEnable");
        if(enabled != 0)
            return true;
        else
            return false;
    }

    public int getMemoryLowMark() throws SDKException
    {
        return getIntMetric("WebiParamMemLowMark");
    }

    public int getMemoryHighMark() throws SDKException
    {
        return getIntMetric("WebiParamMemHighMark");
    }

    public int getMemoryMaxMark() throws SDKException
    {
        // Reads only the max mark. Nothing here compares it with the low or high marks.
        return getIntMetric("WebiParamMemMaxMark");
    }

    public boolean isSecuredCacheEnabled() throws SDKException
    {
        int enabled = getIntMetric("WebiParamSecuredCacheEnable");
        if(enabled != 0)
            return true;
        else
            return false;
    }

    public int getMaxLovSizeUpdate() throws SDKException
    {
        // The MaxLov setting sits apart from the others but has the same set of accessors: an
        // Update getter, an Update setter and a getIntMetric reader, all using one key.
        return getIntProp("WebiParamMaxLovSize", m_configProps);
    }

    public void setMaxLovSizeUpdate(int value) throws SDKException
    {
        getServiceAdmin().setServerProperty("WebiParamMaxLovSize", new Integer(value), m_configProps);
    }

    public int getMaxLovSize() throws SDKException
    {
        // Reads WebiParamMaxLovSize through getIntMetric and leaves m_configProps untouched.
        return getIntMetric("WebiParamMaxLovSize");
    }
}
