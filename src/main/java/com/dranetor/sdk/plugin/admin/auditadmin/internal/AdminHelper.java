package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;

/**
 * The audit events of one service (by its CUID), as the "AuditAdmin" administration of a server
 * holds them: a setting named by the service CUID, a bag of the event IDs with their flags.
 */
public class AdminHelper
{
    private static final String AUDIT_ADMIN = "AuditAdmin";
    private final String m_serviceCUID;
    private final AbstractServiceAdmin m_admin;

    public AdminHelper(String serviceCUID, AbstractServiceAdmin admin)
    {
        m_serviceCUID = serviceCUID;
        m_admin = admin;
    }

    private IServiceAdmin serviceAdmin() throws SDKException
    {
        if (m_admin.getServiceAdmin() == null)
        {
            m_admin.loadServiceAdmin(AUDIT_ADMIN);
        }
        return m_admin.getServiceAdmin();
    }

    private PropertyBag events() throws SDKException
    {
        return (PropertyBag) serviceAdmin().getServerProperty(m_serviceCUID, null);
    }

    public boolean isEventEnabled(Integer eventID) throws SDKException
    {
        return events().getBoolean(eventID);
    }

    /** Changes the flag of the event; the administration's commit sends it to the server. */
    public void setAuditEvent(Integer eventID, boolean enable) throws SDKException
    {
        PropertyBag events = events();
        events.setProperty(eventID, enable);
        serviceAdmin().setServerProperty(m_serviceCUID, events, null);
    }
}
