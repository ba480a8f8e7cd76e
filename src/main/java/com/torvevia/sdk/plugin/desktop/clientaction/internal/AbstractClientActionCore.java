/*
 * Backs the ClientAction core properties with the repository object's property bags. Most getters
 * and setters go through the applied-properties bag (SI_APPLIED_PROPERTIES), which is fetched once
 * and cached. A setter marks the object custom when the stored property has flag bit 0x20000000
 * set. The plugin, application and usage relationships are ObjectRelatives collections built on
 * first access. reset() copies the default properties and constraints back over the applied ones,
 * resolves the default relationships' CUIDs to repository IDs with one query, and rebuilds each
 * relationship collection from those IDs.
 */
package com.torvevia.sdk.plugin.desktop.clientaction.internal;

import com.torvevia.sdk.plugin.desktop.clientaction.IClientActionCore;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Base implementation of the ClientAction core properties and relationships.
 *
 */

public abstract class AbstractClientActionCore extends AbstractInfoObject implements IClientActionCore
{
    /**
     * Relationship collections are created on first access and never replaced, so reset() rebuilds
     * the same instances that callers already hold.
     */
    private Collection m_plugins;
    private Collection m_applications;
    private Collection m_usages;
    /**
     * These are cached property bags. The default bags stay null, and are looked up again on each
     * call, while the object has no such property.
     */
    private IProperties m_appliedProperties;
    private IProperties m_defaultProperties;
    private IProperties m_defaultRelationships;


// PROTECTED

protected IProperties getAppliedProperties() throws SDKException
{
    // The bag is cached only once it is found. A missing SI_APPLIED_PROPERTIES throws
    // PropertyNotFound, so every applied getter and setter fails for an object without it.
    if (m_appliedProperties == null)
    {
        IProperty prop = super.getProperty(PropertyIDs.SI_APPLIED_PROPERTIES);
        if (null == prop) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_APPLIED_PROPERTIES);
        }
        m_appliedProperties = (IProperties)prop.getValue();
    }
    return m_appliedProperties;
}

protected IProperties getDefaultProperties()
{
    if (m_defaultProperties == null)
    {
        // Unlike the applied bag, a missing default bag is not an error. Null tells reset() that
        // there is nothing to restore.
        IProperty prop = super.getProperty(PropertyIDs.SI_DEFAULT_PROPERTIES);
        if (null != prop) {
            m_defaultProperties = (IProperties)prop.getValue();
        }
    }
    return m_defaultProperties;
}

protected IProperties getDefaultRelationships() throws SDKException
{
    if (m_defaultRelationships == null)
    {
        // A null result makes resetRelationship leave its target untouched and makes
        // generateCuidToIdMap return an empty map.
        IProperty prop = super.getProperty(PropertyIDs.SI_DEFAULT_RELATIONSHIPS);
        if (null != prop) {
            m_defaultRelationships = (IProperties)prop.getValue();
        }
    }
    return m_defaultRelationships;
}

protected IProperties getDefaultConstraints() throws SDKException
{
    // This bag is not cached: it is read fresh on each call and must exist.
    IProperty prop = super.getProperty(PropertyIDs.SI_DEFAULT_DYNAMICPROP_CONSTRAINTS);
    if (null == prop) {
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_DEFAULT_DYNAMICPROP_CONSTRAINTS);
    }
    return (IProperties)prop.getValue();
}

protected IProperties getAppliedConstraints() throws SDKException
{
    // The applied constraints sit one level down, inside the SI_DYNAMICPROP_BODY bag. Each level
    // throws PropertyNotFound when it is absent.
    IProperty prop = super.getProperty(PropertyIDs.SI_DYNAMICPROP_BODY);
    if (null == prop) {
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_DYNAMICPROP_BODY);
    }
    IProperties props = (IProperties)prop.getValue();
    prop = props.getProperty            (PropertyIDs.SI_DYNAMICPROP_CONSTRAINTS);
    if (null == prop) {
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_DYNAMICPROP_CONSTRAINTS);
    }
    return (IProperties)prop.getValue();
}

protected void setAppliedProp(Object in, Object val) throws SDKException
{
    IProperties props = getAppliedProperties();
    
    props.setProperty(in, val);

    // The flag is read back from the stored property, so writing a property with bit 0x20000000 in
    // its flags marks the whole object custom. Nothing in this method ever clears the flag.
    if ((props.getProperty(in).getFlags() & 0x20000000)!= 0) {
        setCustom(true);   
    }
}

protected IProperty getAppliedProp(Integer in) throws SDKException
{
    return getAppliedProperties().getProperty(in);
}

protected String getStringProp(Integer in) throws SDKException
{
    IProperty prop = getAppliedProp(in);
    // Returns null both when the property is missing and when its value is null.
    if (prop != null)
    {       
        String s = (String)prop.getValue();
        if (s != null)
        {
            return s;
        }
    }
    return null;
}

protected String getLocalizedStringProp(Integer in, Locale l) throws SDKException
{
    // Returns null when the property is absent or has no entry for the locale.
    return ClientActionUtils.getLocalizedStringProp(getAppliedProp(in), l);
}

protected void setLocalizedStringProp(Object in, Locale l, Object val) throws SDKException
{
    IProperties appliedProps = getAppliedProperties();
    // Null comes back when the applied bag has no such property. In that case nothing is written
    // and the custom flag is left alone.
    IProperty setProp = ClientActionUtils.setLocalizedStringProp(appliedProps.getProperty(in), l, val);
    if (null != setProp) {
        if ((setProp.getFlags() & 0x20000000)!= 0) {
            setCustom(true);   
        }
    }
}

protected int getIntegerProp(Integer in) throws SDKException
{
    IProperty prop = getAppliedProp(in);
    if (prop != null)
    {
        Integer n = (Integer)prop.getValue();
        if (n != null)
        {
            return n.intValue();
        }
    }
    // A missing property or a null value reads as 0, so callers cannot tell an unset value from 0.
    return 0;
}

protected boolean getBoolProp(Integer in) throws SDKException
{
    IProperty prop = getAppliedProp(in);
    if (prop != null)
    {
        Boolean b = (Boolean)prop.getValue();
        if (b != null)
        {
            return b.booleanValue();
        }
    }
    // A missing property or a null value reads as false.
    return false;
}

protected void resetRelationship(Integer prop, Collection target, Map cuidToIdMap) throws SDKException
{
    IProperties props = getDefaultRelationships();
        
    // With no default relationships, or no entry for this relationship, the target is left as it
    // is rather than cleared.
    if (null == props) {
        return;
    }
    Property src = (Property)props.getProperty(prop);
    if (null == src) {
        return;
    }
    
    // The default relationship stores CUID strings in an array bag whose count is held under
    // SI_TOTAL.
    PropertyArrayHelper srcBagHelper = 
        new PropertyArrayHelper(src.getPropertyBag(), PropertyIDs.SI_TOTAL);
    
    // Clearing first makes the result exactly the defaults. CUIDs with no ID in the map are
    // dropped. Example: defaults A and B, with only A resolved, give a collection holding just A's
    // ID.
    target.clear();
    Iterator itr = srcBagHelper.iterator();
    while (itr.hasNext()) {
        Integer Id = (Integer)cuidToIdMap.get((String)itr.next());
        if (null != Id) {
            target.add(Id);
        }
    }
}

public String getDisplayName(Locale l) throws SDKException
{
    return getLocalizedStringProp(PropertyIDs.SI_DISPLAY_NAME, l);
}

public void setDisplayName(Locale l, String val) throws SDKException
{
    setLocalizedStringProp(PropertyIDs.SI_DISPLAY_NAME, l, val);
}

public String getTooltip(Locale l) throws SDKException
{
    return getLocalizedStringProp(PropertyIDs.SI_TOOLTIP, l);
}

public void setTooltip(Locale l, String val) throws SDKException
{
    setLocalizedStringProp(PropertyIDs.SI_TOOLTIP, l, val);
}

public String getType() throws SDKException
{
    return getStringProp(PropertyIDs.SI_ACTION_TYPE);
}

public void setType(String val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_ACTION_TYPE, val);
}

public String getContextPath() throws SDKException
{
    return getStringProp(PropertyIDs.SI_CONTEXT_PATH);
}

public void setContextPath(String val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_CONTEXT_PATH, val);
}
public String getUrl() throws SDKException
{
    String siUrl = getStringProp(PropertyIDs.SI_URL);
    // Null or empty URLs come back unchanged, without the session parameter.
    if (null == siUrl || "".equals(siUrl)) {
        return siUrl;
    }
    StringBuffer url = new StringBuffer(siUrl);
    url.append(getQueryStrSep(url.toString())).append("cafWebSesInit=true");
    return url.toString();
}

public void setUrl(String val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_URL, val);
}

public String getIconUrl() throws SDKException
{
    return getStringProp(PropertyIDs.SI_ICON_URL);
}

public void setIconUrl(String val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_ICON_URL, val);
}

public String getHelpUrl() throws SDKException
{
    return getStringProp(PropertyIDs.SI_HELP_URL);
}

public void setHelpUrl(String val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_HELP_URL, val);
}

public boolean isCustom() throws SDKException
{
    // The flag is read from the object's own properties, not from the applied bag, so clearing the
    // applied bag in reset() does not touch it.
    IProperty prop = super.getProperty(PropertyIDs.SI_IS_CUSTOM);
    if (prop != null)
    {
        Boolean b = (Boolean)prop.getValue();
        if (b != null)
        {
            return b.booleanValue();
        }
    }
    return false;
}

public void setCustom(boolean val) throws SDKException
{
    super.setProperty(PropertyIDs.SI_IS_CUSTOM, (val ? Boolean.TRUE : Boolean.FALSE));
}

public int getPriority() throws SDKException
{
    return getIntegerProp(PropertyIDs.SI_PRIORITY);
}

public void setPriority(int val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_PRIORITY, new Integer(val));
}

public boolean isBulkActionAllowed() throws SDKException
{
    return getBoolProp(PropertyIDs.SI_BULK_ACTION_ALLOWED);
}

public void setBulkActionAllowed(boolean val) throws SDKException
{
    setAppliedProp(PropertyIDs.SI_BULK_ACTION_ALLOWED, (val ? Boolean.TRUE : Boolean.FALSE));
}

public Collection getPlugins() throws SDKException
{
    if (m_plugins == null)
    {
        // Built once over the object's properties; reset() later rewrites this same collection.
        m_plugins = new ObjectRelatives();
        ((ObjectRelatives)m_plugins).initialize(PropertyIDs.SI_ACTION_PLUGINS, properties(), false, isNew());
    }
    return m_plugins;
}

public Collection getApplications() throws SDKException
{
    if (m_applications == null)
    {
        m_applications = new ObjectRelatives();
        ((ObjectRelatives)m_applications).initialize(PropertyIDs.SI_ACTION_APPLICATIONS, properties(), false, isNew());
    }
    return m_applications;
}

public Collection getUsages() throws SDKException
{
    if (m_usages == null)
    {
        m_usages = new ObjectRelatives();
        ((ObjectRelatives)m_usages).initialize(PropertyIDs.SI_ACTION_USAGES, properties(), false, isNew());
    }
    return m_usages;
}

public void reset() throws SDKException
{
    IProperties defaultProps = getDefaultProperties();
    // Does nothing unless default properties exist, so an object without them keeps its current
    // values, relationships and custom flag.
    if (null != defaultProps) {
        IProperties appliedProps = getAppliedProperties();
        // Clearing before putAll drops applied properties that have no default, instead of keeping
        // them.
        appliedProps.clear();
        appliedProps.putAll(defaultProps);
        IProperties appliedConstraints = getAppliedConstraints();
        appliedConstraints.setProperty( PropertyIDs.SI_DESCRIPTION,"whatever");
        appliedConstraints.clear();
        appliedConstraints.putAll(getDefaultConstraints());
        // The CUID map is built after the property bags are restored and before any relationship
        // is rebuilt, because every relationship reset needs it.
        resetRelationships(generateCuidToIdMap());
        // This comes last so the object ends up not custom. The bulk putAll copies do not go
        // through setAppliedProp, so they never set the flag.
        setCustom(false);  
    }
}

/**
 * Resolves every distinct CUID named in any default relationship to its repository ID with a
 * single query. When there are no CUIDs, it returns an empty map without querying.
 */
protected Map generateCuidToIdMap() throws SDKException
{
    HashMap cuidToIdMap = new HashMap();
    IProperties props = getDefaultRelationships();
        
    if (null == props) {
        return cuidToIdMap;
    }
    Iterator itrKeys = props.keySet().iterator();
    StringBuffer cuidList = new StringBuffer();
    while (itrKeys.hasNext()) {
        Property src = (Property)props.get(itrKeys.next());
        PropertyArrayHelper srcBagHelper = 
            new PropertyArrayHelper(src.getPropertyBag(), PropertyIDs.SI_TOTAL);
        for (int i = 0; i < srcBagHelper.size(); i++) {
            String cuid = (String)srcBagHelper.get(i);
            if (!cuidToIdMap.containsKey(cuid)) {
                // The null placeholder removes duplicates across relationships and leaves
                // unresolved CUIDs mapped to null after the query.
                cuidToIdMap.put(cuid, null);
                // Each CUID is appended with a leading comma, as in ,'a','b'. The substring(1)
                // below strips the first comma.
                cuidList.append(new StringBuffer().append(",'").append(cuid).append("'").toString());
            }
        }
    }
    if (cuidToIdMap.size() > 0) {
        String query = 
            new StringBuffer().append("select SI_CUID, SI_ID from CI_APPOBJECTS, CI_SYSTEMOBJECTS where SI_CUID in (").
                append(cuidList.substring(1).toString()).append(")").toString();
        // The query searches CI_APPOBJECTS and CI_SYSTEMOBJECTS and uses only each match's CUID
        // and ID.
        IInfoObjects objs = getInfoStore().query(query);
        Iterator itrObjs = objs.iterator();
        while (itrObjs.hasNext()) {
            IInfoObject obj = (IInfoObject)itrObjs.next();
            cuidToIdMap.put(obj.getCUID(), new Integer(obj.getID()));
        }
    }
    return cuidToIdMap;
}

protected void resetRelationships(Map cuidToIdMap) throws SDKException
{
    // Each collection getter is called here so that its ObjectRelatives exists before it is
    // rebuilt.
    resetRelationship(PropertyIDs.SI_ACTION_PLUGINS, getPlugins(), cuidToIdMap);
    resetRelationship(PropertyIDs.SI_ACTION_APPLICATIONS, getApplications(), cuidToIdMap);
    resetRelationship(PropertyIDs.SI_ACTION_USAGES, getUsages(), cuidToIdMap);
}

/**
 * Chooses what goes between a URL and an appended parameter: "?" when the string is empty or has
 * no '?', "&" when it has a '?' and does not already end in '&', and nothing otherwise. Null gives
 * null.
 */
private static String getQueryStrSep(String inQueryStr) {
if (null == inQueryStr) {
    return null;
}
if (inQueryStr.length()==0) {
    return "?";
}
if (-1 == inQueryStr.indexOf('?')) {
    return "?";
}
if ('&' != inQueryStr.charAt(inQueryStr.length()-1)) {
    return "&";
}
return "";
}

}
