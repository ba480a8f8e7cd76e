/*
 * Keeps a database entry's user name, password, database URL, JDBC URL and child MBean list as
 * named properties in the base class property store. initialize fixes the parent folder, kind,
 * program ID and type. Each string setter creates its property on the first write and then assigns
 * it, and the matching getter throws PropertyNotFound until that has happened. Child MBean names
 * are held as a nested bag with an SI_TOTAL count and entries keyed "1" to n.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.newdb.internal;

import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.exception.MonitoringPropertyIDsConst;
import com.torvevia.sdk.monitoring.plugin.desktop.newdb.INewDB;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.Set;

/*
 * Implements the Database WebMonitoringElement InfoObject
 * 
 */
public class NewDB extends AbstractInfoObject implements INewDB
{
 
    /**
     * These are the four identity values written by initialize; NEWDB_FOLDER_ID comes from
     * MonitoringConsts and the rest are literals.
     */
    private static final Object NEWDB_FOLDER_ID = MonitoringConsts.NEWDB_FOLDER_CUID;
    private static final Object NEWDB_KIND = "NewDB";
    private static final Object NEWDB_PROGID = "CrystalEnterprise.MON.NewDB";
    private static final Object NEWDB_TYPE = "NewDB";

    @Override
    public void initialize(ISecuritySession securitySession, IInfoObjects infoObjectCollection, ObjectID_Ex objectID, short si_type) throws SDKException
    {
        // Base initialization runs first, and then these four setProperty calls write the parent
        // folder, kind, program ID and type, so every object initialized here carries the same
        // identity values.
        super.initialize(securitySession, infoObjectCollection, objectID, si_type);
        setProperty(PropertyIDs.SI_PARENT_CUID, NEWDB_FOLDER_ID);
        setProperty(PropertyIDs.SI_KIND, NEWDB_KIND);
        setProperty(PropertyIDs.SI_PROGID, NEWDB_PROGID);
        setProperty(PropertyIDs.SI_TYPE, NEWDB_TYPE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.newdb
     * .INewDB#getDBUrl()
     */
    public String getDBUrl() throws SDKException.PropertyNotFound
    {
        // The value is cast to String, so anything else stored under SI_NEWDB_URL throws
        // ClassCastException.
        IProperty p = this.getProperty(PropertyIDs.define("SI_NEWDB_URL"));
        if (p == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_NEWDB_URL"));
        }
        return (String) p.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.newdb
     * .INewDB#setDBUrl(java.lang.String)
     */
    public void setDBUrl(String DBURL)
    {
        // SI_NEWDB_URL is added with flag value 65536 only when it is missing, and it is assigned
        // in every case. A first call both creates and sets the property, while later calls only
        // replace the value.
        IProperty p = this.getProperty(PropertyIDs.define("SI_NEWDB_URL"));
        if (p == null)
        {
            this.properties().add(PropertyIDs.define("SI_NEWDB_URL"), DBURL, 65536);
        }
        this.setProperty(PropertyIDs.define("SI_NEWDB_URL"), DBURL);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.newdb
     * .INewDB#getPassword()
     */
    public String getPassword() throws SDKException.PropertyNotFound
    {
        // The password uses the ID from MonitoringPropertyIDsConst rather than a name looked up
        // through PropertyIDs.define.
        IProperty p = this.getProperty(MonitoringPropertyIDsConst.NEWDB_PASSWORD_PROP_ID);
        if (p == null)
        {
            throw new SDKException.PropertyNotFound(MonitoringPropertyIDsConst.NEWDB_PASSWORD_PROP_ID);
        }
        return (String) p.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.newdb
     * .INewDB#setPassword(java.lang.String)
     */
    public void setPassword(String password)
    {
        IProperty p = this.getProperty(MonitoringPropertyIDsConst.NEWDB_PASSWORD_PROP_ID);
        if (p == null)
        {
            // The password property is created with flag value 8388608, unlike the 65536 used for
            // the user name and both URLs in this class.
            this.properties().add(MonitoringPropertyIDsConst.NEWDB_PASSWORD_PROP_ID, password, 8388608);
        }
        this.setProperty(MonitoringPropertyIDsConst.NEWDB_PASSWORD_PROP_ID, password);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.newdb
     * .INewDB#getUserName()
     */
    public String getUserName() throws SDKException
    {
        IProperty p = this.getProperty(MonitoringPropertyIDsConst.NEWDB_USERNAME_PROP_ID);
        if (p == null)
        {
            throw new SDKException.PropertyNotFound(MonitoringPropertyIDsConst.NEWDB_USERNAME_PROP_ID);
        }

        return (String) p.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.sdk.monitoring.plugin.desktop.newdb
     * .INewDB#setUserName(java.lang.String)
     */
    public void setUserName(String userName)
    {
        IProperty p = this.getProperty(MonitoringPropertyIDsConst.NEWDB_USERNAME_PROP_ID);
        if (p == null)
        {
            this.properties().add(MonitoringPropertyIDsConst.NEWDB_USERNAME_PROP_ID, userName, 65536);
        }
        this.setProperty(MonitoringPropertyIDsConst.NEWDB_USERNAME_PROP_ID, userName);
    }
    
    public String getJDBCUrl() throws SDKException
    {
        // This has the same lookup-or-throw shape as getDBUrl but reads the separate SI_JDBC_URL
        // property; the two URLs are stored independently and neither is derived from the other.
        IProperty p = this.getProperty(PropertyIDs.define("SI_JDBC_URL"));
        if (p == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_JDBC_URL"));
        }

        return (String) p.getValue();
    }
    
    public void setJDBCUrl(String jdbcUrl)
    {
        IProperty p = this.getProperty(PropertyIDs.define("SI_JDBC_URL"));
        if (p == null)
        {
            this.properties().add(PropertyIDs.define("SI_JDBC_URL"), jdbcUrl, 65536);
        }
        this.setProperty(PropertyIDs.define("SI_JDBC_URL"), jdbcUrl);
    }
    
    /**
     * Each call replaces the whole SI_CHILD_MBEANS bag. Names are numbered from 1 in the set's
     * iteration order, which is not fixed for an unordered Set; for example, {"a","b"} may become
     * SI_TOTAL 2, "1"="a", "2"="b". An empty set stores only SI_TOTAL 0, and a null set throws
     * NullPointerException at size().
     */
    public void setChildMBeans(Set<String> childs)
    {
        PropertyBag childsBag = new PropertyBag();
        // Create SI_TOTAL prop
        int bSize = childs.size();           
        childsBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(bSize));

        Iterator<String> it = childs.iterator();
        int i = 1;
        while (it.hasNext())
        { 
            childsBag.setProperty(PropertyIDs.define(String.valueOf(i)), it.next());
            i ++;
        }
        setProperty(PropertyIDs.define("SI_CHILD_MBEANS"), childsBag);
    }
    
    public String[] getChildMBeans()
    {
        String[] mbeanName;
        // The nested bag is read straight from properties(); when no SI_CHILD_MBEANS is stored the
        // method returns an empty array, never null.
        PropertyBag mbeans = properties().getProperties(PropertyIDs.define("SI_CHILD_MBEANS"));
        if (mbeans == null)
        {
            mbeanName = new String[0];
        }
        else
        {
            // The helper is built on the SI_TOTAL count, and each entry it returns is cast to
            // String, so a non-String entry throws ClassCastException.
            PropertyArrayHelper helper = new PropertyArrayHelper(mbeans, PropertyIDs.SI_TOTAL);
            int size = helper.size();           
            mbeanName = new String[size];

            for (int i = 0; i < size; i++)
            {
                mbeanName[i] =  (String)helper.get(i);                               
            }
        }
        return mbeanName;
    }

}
