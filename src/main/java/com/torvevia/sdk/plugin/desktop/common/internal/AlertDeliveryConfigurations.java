/*
 * Gives access to the email and inbox delivery settings kept as sub-entries of one property set.
 * Each wrapper is created on its first request and cached until the matching remove call clears
 * it. Removal is allowed only when the object was built as an override. Presence checks treat an
 * entry carrying flag bit 0x4000000 as absent.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryConfigurations;
import com.torvevia.sdk.plugin.desktop.common.IAlertEmailConfiguration;
import com.torvevia.sdk.plugin.desktop.common.IAlertInboxConfiguration;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class AlertDeliveryConfigurations implements IAlertDeliveryConfigurations
{
    private final IProperties m_props;
    /**
     * Set once at construction; only when it is true do the remove methods change anything.
     */
    private final boolean     m_isOverride;
    private IAlertEmailConfiguration    m_email;
    private IAlertInboxConfiguration         m_inbox;

    public AlertDeliveryConfigurations(IProperties bag, boolean isOverride)
    {
        m_props = bag;
        m_isOverride = isOverride;
    }


	public boolean hasEmailConfiguration()
	{
		return hasProperty(PropertyIDs.SI_ALERT_DELIVERY_EMAIL);
	}

	public IAlertEmailConfiguration getEmailConfiguration()
	{
		if (m_email == null)
		{
			// A cached wrapper is returned even when hasEmailConfiguration reports false, so
			// callers that need to know whether the entry exists should ask that first.
			IProperties props = m_props.getProperties( PropertyIDs.SI_ALERT_DELIVERY_EMAIL, true );
			m_email = new AlertEmailConfiguration(props);
		}
		return m_email;
	}

	public void removeEmailConfiguration()
	{
        // Without override mode, UnsupportedOperationException is thrown before the bag is
        // touched, so nothing is removed.
        if (!m_isOverride)
        {
            throw new UnsupportedOperationException();
        }
        else
        {
            m_props.remove(PropertyIDs.SI_ALERT_DELIVERY_EMAIL);
            if (m_email != null)
            {
                // Dropping the cache makes the next getEmailConfiguration build a wrapper from the
                // current bag rather than return one over the removed entry.
                m_email = null;
            }
        }		
	}

	public boolean hasInboxConfiguration()
	{
		return hasProperty(PropertyIDs.SI_ALERT_DELIVERY_INBOX);
	}

	public IAlertInboxConfiguration getInboxConfiguration()
	{
		if (m_inbox == null)
		{
			IProperties props = m_props.getProperties( PropertyIDs.SI_ALERT_DELIVERY_INBOX, true );
			m_inbox = new AlertDeliveryConfiguration(props);
		}
		return m_inbox;
	}

	public void removeInboxConfiguration()
	{
        if (!m_isOverride)
        {
            throw new UnsupportedOperationException();
        }
        else
        {
            m_props.remove(PropertyIDs.SI_ALERT_DELIVERY_INBOX);
            if (m_inbox != null)
            {
                // Same reset as for email, so getInboxConfiguration rebuilds after removal.
                m_inbox = null;
            }
        }    
	}

    private boolean hasProperty(final Integer key)
    {
        // A key that is missing, or present with bit 0x4000000 set in its flags, both give false.
        if (!m_props.containsKey(key)) return false;
        return (m_props.getProperty(key).getFlags() & 0x4000000) == 0;
    }
}
