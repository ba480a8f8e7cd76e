/*
 * Implements the alerting helper interface by holding the InfoStore it is built with, and adds no
 * methods of its own.
 */
package com.torvevia.sdk.coarsegrain.alerting.internal;

import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.coarsegrain.alerting.IAlertingHelper;

/**
 * Report alerting helper over an InfoStore.
 */
public class AlertingHelper implements IAlertingHelper
{
    private IInfoStore m_infoStore;

    public AlertingHelper(IInfoStore infoStore)
    {
        m_infoStore = infoStore;
    }
}
