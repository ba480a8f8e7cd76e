/*
 * Reads and writes the enabled flag of one alert delivery setting directly in a shared property
 * set, with no local copy. AlertEmailConfiguration extends it and uses the same protected m_props.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertInboxConfiguration;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class AlertDeliveryConfiguration implements IAlertInboxConfiguration
{
    /**
     * Shared with the caller, so changes made here show in the caller's property set and the other
     * way round.
     */
    protected final IProperties m_props;

    AlertDeliveryConfiguration(IProperties props)
    {
        m_props = props;
    }

    /**
     * @see PropertyIDs#SI_ENABLED
     * @see IAlertInboxConfiguration#isEnabled()
     */
    public boolean isEnabled()
    {
        return m_props.getBoolean(PropertyIDs.SI_ENABLED);
    }

    /**
     * @see PropertyIDs#SI_ENABLED
     * @see IAlertInboxConfiguration#setEnabled(boolean)
     */
    public void setEnabled(final boolean enabled)
    {
        m_props.setProperty(PropertyIDs.SI_ENABLED, enabled);
    }

}
