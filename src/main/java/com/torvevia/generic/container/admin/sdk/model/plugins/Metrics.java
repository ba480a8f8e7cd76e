/*
 * Metric set of one loaded plugin. Its values are fetched lazily from the connection under the
 * plugin name, with the same fetch-once-unless-forced rule as the admin parameters.
 */
package com.torvevia.generic.container.admin.sdk.model.plugins;

import com.torvevia.generic.container.admin.sdk.internal.AdminModelImpl;
import com.torvevia.generic.container.admin.sdk.model.common.Parameters;

public class Metrics extends Parameters {
    private LoadedPluginInfo _pluginInfo = null;

    private boolean _isRefreshed = false;

    public Metrics (LoadedPluginInfo pluginInfo, AdminModelImpl conn) {
        super (null, conn);

        _pluginInfo = pluginInfo;
    }

    /**
     * If getMetrics throws, the flag stays false, so a later call retries the fetch.
     */
    public void refresh (boolean force) throws Exception {
        if (_isRefreshed && force==false)
            return;

        _values = _conn.getMetrics (_pluginInfo.getName());
        _isRefreshed = true;
    }
}
