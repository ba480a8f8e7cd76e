/*
 * Wraps a property bag holding the audit database connection settings, where every getter reads
 * and every setter writes that same bag. Setters check their input first: the driver must be in a
 * fixed list, a trusted connection needs "sqlserverauditdbss" to be stored as the driver already,
 * and a null password is refused.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditConnectionInfo;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The AuditConnectionInfo object provides details about the database connection used
 * for audit.
 */
public class AuditConnectionInfo implements IAuditConnectionInfo
{
    /**
     * These are the exact, case-sensitive names accepted by setDatabaseDriver, and the initial
     * capacity matches the eight entries added below.
     */
    private final static Collection<String> s_dbdrivers = new ArrayList<String>(8);
    
    static
    {
        s_dbdrivers.add("sqlserverauditdbss");
        s_dbdrivers.add("sqlanywhereauditdbss");
        s_dbdrivers.add("newdbauditdbss");
        s_dbdrivers.add("mysqlauditdbss");
        s_dbdrivers.add("db2auditdbss");
        s_dbdrivers.add("oracleauditdbss");
        s_dbdrivers.add("sybaseauditdbss");
        s_dbdrivers.add("maxdbauditdbss");
    }
    
    /**
     * Canonical constructor.
     * @param values the properties backing this connection info.
     */
    AuditConnectionInfo(PropertyBag values)
    {
        m_bag = values;
    }
    
    public String getDatabaseDriver()
    {
        // Returns the driver string as stored, which setDatabaseDriver keeps within s_dbdrivers.
        return m_bag.getString(PropertyIDs.SI_AUDIT_DB_CONNECTION_DATABASE_DRIVER);
    }

    public String getDsnName()
    {
        return m_bag.getString(PropertyIDs.SI_AUDIT_DB_CONNECTION_DSN_NAME);
    }

    public String getUserName()
    {
        return m_bag.getString(PropertyIDs.SI_AUDIT_DB_CONNECTION_USER_NAME);
    }

    public boolean getUseTrustedConnection()
    {
        return m_bag.getBoolean(PropertyIDs.SI_AUDIT_DB_CONNECTION_USE_TRUSTED_CONNECTION);
    }

    public void setDatabaseDriver(String driver) throws SDKException
    {
        // contains uses equals, so a differently cased name or null fails the check and nothing is
        // written.
        if (s_dbdrivers.contains(driver))
        {
            m_bag.setProperty(PropertyIDs.SI_AUDIT_DB_CONNECTION_DATABASE_DRIVER, driver);
        }
        else
        {
            throw new SDKException.InvalidArg("driver");
        }
    }

    public void setDsnName(String name)
    {
        m_bag.setProperty(PropertyIDs.SI_AUDIT_DB_CONNECTION_DSN_NAME, name);
    }

    public void setUserName(String userName)
    {
        m_bag.setProperty(PropertyIDs.SI_AUDIT_DB_CONNECTION_USER_NAME, userName);
    }

    public void setUseTrustedConnection(boolean useTrustedConnection) throws SDKException
    {
        // Only enabling is checked, and it is checked against the driver already stored, so call
        // setDatabaseDriver first; passing false is always written.
        if (useTrustedConnection && ! getDatabaseDriver().equals("sqlserverauditdbss") )
        {
            throw new SDKException.InvalidArg("useTrustedConnection");
        }
        m_bag.setProperty(PropertyIDs.SI_AUDIT_DB_CONNECTION_USE_TRUSTED_CONNECTION, useTrustedConnection);
    }

    public void setPassword(String password) throws SDKException
    {
        // The password is stored with addItem and an extra flag value, not with setProperty like
        // the other fields.
        if (password != null)
        {
            // stored with sensitive/confidential property flags
            m_bag.addItem(PropertyIDs.SI_AUDIT_DB_CONNECTION_PASSWORD, password, 
                           25165824);
        }
        else
        {
            throw new SDKException.InvalidArg("password");
        }
    }
    
    public boolean isAuditDBRestartOnConnectionLoss()
    {
        Property prop = m_bag.getItem(PropertyIDs.SI_AUDIT_DB_RESTART_ON_CONNECTION_LOSS);
        // A missing property means restart is on, and once the property is set the stored value is
        // returned.
        if (prop == null)
            // Default setting
            return true;

        return prop.getBoolean();
    }
    
    public void setAuditDBRestartOnConnectionLoss( boolean restart )
    {
        m_bag.setProperty(PropertyIDs.SI_AUDIT_DB_RESTART_ON_CONNECTION_LOSS, restart);
    }
    
    /**
     * The bag is held by reference, so edits land in the bag the caller passed in.
     */
    private final PropertyBag m_bag; // backing store
}
