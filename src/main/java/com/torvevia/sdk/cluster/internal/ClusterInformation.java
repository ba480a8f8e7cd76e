/*
 * Answers questions about the cluster that the given security session is logged on to, such as its
 * members, protocol, FIPS mode, locales, user counts and product version. Every getter except
 * getClusterName asks getClusterObject for a property ID, then reads that same ID from the
 * property set it returns. getClusterObject goes through a static cache keyed by the session's
 * cluster name and hands the session and ID to the cache helper, so instances for one cluster
 * share one cached entry. A failed cache refresh reaches the caller as the SDKException that
 * caused it.
 */
package com.torvevia.sdk.cluster.internal;

import com.torvevia.sdk.cluster.IClusterInformation;
import com.dranetor.celib.collections.ISimpleCache;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClusterInformation implements IClusterInformation
{
    /**
     * Supplies the cluster name used as the cache key, and is handed to the cache helper on each
     * lookup.
     */
    private ISecuritySession _session;
    
    /**
     * These property IDs are looked up by name through PropertyIDs.define each time an instance is
     * built.
     */
    private Integer SI_FIPS_MODE = PropertyIDs.define("SI_FIPS_MODE");
    private Integer SI_MAX_CONCURRENT_USER_COUNT_SINCE_DEPLOYMENT = PropertyIDs.define("SI_MAX_CONCURRENT_USER_COUNT_SINCE_DEPLOYMENT");  
    private Integer SI_MAX_CONCURRENT_USER_COUNT_SINCE_RESET = PropertyIDs.define("SI_MAX_CONCURRENT_USER_COUNT_SINCE_RESET");     
    
    public ClusterInformation(ISecuritySession securitySession)
    {
        _session = securitySession;
    }

    @SuppressWarnings({ "unchecked", "boxing" })
    public String[] getClusterMembers()throws SDKException
    {
        IProperties props = getClusterObject(PropertyIDs.SI_CLUSTER_MEMBERS);
        // The members arrive as a nested bag. PropertyArrayHelper reads the element count from its
        // SI_TOTAL entry, and the result array is sized from that count.
        PropertyBag bag = (PropertyBag) props.getProperty(PropertyIDs.SI_CLUSTER_MEMBERS).getValue();
        PropertyArrayHelper<String> helper = new PropertyArrayHelper<String>(bag, PropertyIDs.SI_TOTAL);
        String[] ret = new String[helper.size()];
        return helper.toArray(ret);

    }

    public String getClusterName()throws SDKException
    {
        return _session.getClusterName();
    }

    public String getCommunicationProtocol()throws SDKException
    {
        IProperties props = getClusterObject(PropertyIDs.SI_COMMUNICATION_PROTOCOL);
        return props.getString(PropertyIDs.SI_COMMUNICATION_PROTOCOL);
    }

    public boolean isFIPS()throws SDKException 
    {
        IProperties props = getClusterObject(SI_FIPS_MODE);
        return props.getBoolean(SI_FIPS_MODE);
    }

    public Locale getCMSLocale()throws SDKException
    {
        IProperties props = getClusterObject(PropertyIDs.SI_LOCALE);
        // The server holds the locale as an integer code, which LocaleConversion turns into a
        // Locale.
        int iLocale = props.getInt(PropertyIDs.SI_LOCALE);  
        return LocaleConversion.convertToLocale(iLocale);
    }

    public List<Locale> getInstalledLocales()throws SDKException
    {
        IProperties props = getClusterObject(PropertyIDs.SI_LOCALES);
        String locales = props.getString(PropertyIDs.SI_LOCALES);
        // A comma-separated list gives one Locale per piece, in the same order. If getString
        // returned null, this line would throw NullPointerException.
        String[] localeArray = locales.split(",");  //$NON-NLS-1$
        ArrayList<Locale> alLocale = new ArrayList<Locale>(localeArray.length);
        for (String locale : localeArray)
        {
            alLocale.add(LocaleConversion.convertStringToLocale(locale));
        }
        return alLocale;
    }

    public int getMaxConcurrentUsers(boolean isSinceReset)throws SDKException 
    {   
            // The flag picks which counter is read: true gives the count since the last reset,
            // false the count since deployment.
            Integer propertyID = isSinceReset ? SI_MAX_CONCURRENT_USER_COUNT_SINCE_RESET:SI_MAX_CONCURRENT_USER_COUNT_SINCE_DEPLOYMENT;   
            IProperties props = getClusterObject(propertyID);
            return props.getInt(propertyID);   
    }

    
    public String getProductVersion()throws SDKException
    {
        IProperties props = getClusterObject(PropertyIDs.SI_PRODUCT_VERSION);
        return props.getString(PropertyIDs.SI_PRODUCT_VERSION);
    }

    public IProperties getSystemInfoProperties()throws SDKException  
    {
        IProperties props = getClusterObject(PropertyIDs.SI_SYSTEM_INFO);
        return props.getProperties(PropertyIDs.SI_SYSTEM_INFO);
    }

    private IProperties getClusterObject(Integer propID) throws SDKException 
    {
        IProperties props;
        try
        {
            Object clusterObject = ClusterObjectCache.CLUSTER_OBJECT_CACHE.get(_session.getClusterName(), new Object[]{_session, propID}, ClusterObjectCache.CLUSTER_OBJECT_HELPER);
            props = (IProperties) clusterObject;
        }
        catch (ISimpleCache.RefreshException e)
        {
            // Unwraps the failure the cache helper met while loading, so callers see the original
            // SDKException.
            throw (SDKException) e.getCause();
        }
        return props;
    }
    
}
