/*
 * Admin parameter set of one loaded plugin. Its values are fetched lazily from the connection,
 * using the plugin name.
 */
package com.torvevia.generic.container.admin.sdk.model.plugins;

import com.torvevia.generic.container.admin.sdk.internal.AdminModelImpl;
import com.torvevia.generic.container.admin.sdk.model.common.Parameters;

public class AdminParameters extends Parameters {
    private LoadedPluginInfo _pluginInfo = null;

    private boolean _isRefreshed = false;

    public AdminParameters (LoadedPluginInfo pluginInfo, AdminModelImpl conn) {
        super (null, conn);

        _pluginInfo = pluginInfo;
    }

    /**
     * Fetches only once unless force is true. If the fetch throws, _isRefreshed stays false, so
     * the next call tries again. The whole _values content is replaced on each fetch.
     */
    public void refresh (boolean force) throws Exception {
        if (_isRefreshed && force==false)
            return;

        _values = _conn.getAdminParameters (_pluginInfo.getName());
        _isRefreshed = true;
    }
}
