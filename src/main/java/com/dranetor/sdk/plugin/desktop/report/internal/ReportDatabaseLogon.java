package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Implementation of {@link com.dranetor.sdk.plugin.desktop.common.IReportLogon} used to
 * get and set database login information associated with a specific report or query.
 */
class ReportDatabaseLogon implements IReportLogon, RefreshAwareSet
{

    /**
     * Every getter and setter reads or writes this bag directly. The only value cached from it is
     * readOnly.
     */
    private PropertyBag propertyBag;

    private static final StringHandler stringHandler=StringHandlerFactory.getDefaultStringHandler();

    /**
     * Used when checking or moving stored password values. getConnectionInfo unpacks the
     * credential keys with the default handler instead.
     */
    private static final StringHandler siStringHandler=new SIStringHandler();

    /**
     * value returned for an unknown server type.
     */
    private static final int TABLE_MAX_NUM=1000;

    /** the possible server types. */
    private static final String[] serverTypeNames=new String[]{"","crdb_odbc",
                                                               "crdb_oracle",
                                                               "crdb_p2sdb2",
                                                               "crdb_p2ssyb10",
                                                               "crdb_p2sifmx"};
    /**
     * Fixed once, at construction, from SI_ISCUSTOMIZABLE. Later changes to that property do not
     * change which custom setters throw.
     */
    private final boolean readOnly;

    private static final String maskedPassword="********";

    /**
     * just wraps around the property bag.
     * 
     * @param propertyBag
     *            bag to wrap
     */
    public ReportDatabaseLogon(PropertyBag propertyBag){
        // The bag must be assigned before isCustomizable runs, because that call reads from it.
        this.propertyBag=propertyBag;

        // we are read only iff are not customizable.
        boolean result=false;
        // If SI_ISCUSTOMIZABLE is missing, the exception is swallowed and readOnly stays false, so
        // the custom setters remain writable.
        try
        {
            result=!this.isCustomizable();
        }
        catch (SDKException dex)
        {
            // There should be no failure here as we always have isCustomizable
            // defined by the server.
        }
        readOnly=result;
    }

    /**
     * @param prop
     *            property id to get.
     */
    private Object getProperty(Integer prop) throws SDKException{
        // Absent properties raise PropertyNotFound. Every public getter built on this therefore
        // throws rather than returning null.
        Property property=propertyBag.getItem(prop);
        if (property==null)
        {
            throw new SDKException.PropertyNotFound(prop);
        }
        return property.getValue();
    }

    /**
     * helper to get the index of server type string.
     * 
     * @param serverType
     *            the type
     */
    private int indexOfServerType(String serverType){
        // The match ignores case, so "CRDB_ORACLE" gives 2 and "" gives 0. A name not in the table
        // gives TABLE_MAX_NUM (1000), which setCustomServerType would reject. A null name throws
        // NullPointerException.
        for (int i = 0; i<serverTypeNames.length; i++)
        {
            if (serverType.compareToIgnoreCase(serverTypeNames[i])==0)
            {
                return i;
            }
        }
        // unknown
        return TABLE_MAX_NUM;
    }


    /**
     * {@inheritDoc}
     */
    public String getDatabaseName() throws SDKException{
        return (String)getProperty(PropertyIDs.SI_DB);
    }

    /**
     * {@inheritDoc}
     */
    public void setDatabaseName(String val){
        // not settable
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public void setPassword(String val){
        // The raw value goes under SI_CRED_KEY. SI_PASSWORD only ever gets "" or the mask, so an
        // empty password can still be told apart from a set one. This setter is not blocked by
        // readOnly.
        propertyBag.addItem(PropertyIDs.SI_CRED_KEY,val,25165824);

        //hide the password
        propertyBag.setProperty(PropertyIDs.SI_PASSWORD, "".equals(val)?"":maskedPassword);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isPromptOnDemandViewing() throws SDKException{
        return ((Boolean)getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING)).booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public void setPromptOnDemandViewing(boolean bVal){
        propertyBag.addItem(PropertyIDs.SI_PROMPT_USER_VIEWING,new Boolean(bVal),0);
    }

    /**
     * {@inheritDoc}
     */
    public String getServerName() throws SDKException{
        return (String)getProperty(PropertyIDs.SI_SERVER);
    }

    /**
     * {@inheritDoc}
     */
    public void setServerName(String val){
        // not settable
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public String getSubReportName() throws SDKException{
        return (String)getProperty(PropertyIDs.SI_SUBREPORTNAME);
    }

    /**
     * {@inheritDoc}
     */
    public void setSubReportName(String val){
        // not settable!.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public String getUserName() throws SDKException{
        return (String)getProperty(PropertyIDs.SI_USER);
    }

    /**
     * {@inheritDoc}
     */
    public void setUserName(String val){
        propertyBag.addItem(PropertyIDs.SI_USER,val,0);
    }

    /**
     * {@inheritDoc}
     */
    public int getServerType() throws SDKException{
        return indexOfServerType((String)getProperty(PropertyIDs.SI_SERVER_TYPE));
    }

    /**
     * {@inheritDoc}
     */
    public String getCustomServerName() throws SDKException{
        return (String)getProperty(PropertyIDs.SI_CUSTOM_SERVER);
    }

    /**
     * {@inheritDoc}
     */
    public void setCustomServerName(String val) throws SDKException{
        // A possible alternative to this would be to always accept the call
        // but then throw the exception at commit time.

        if (readOnly)
        {
            // The readOnly check comes before the write, so a rejected call leaves the bag
            // unchanged.
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_SERVER);
        }
        propertyBag.addItem(PropertyIDs.SI_CUSTOM_SERVER,val,0);
    }

    /**
     * {@inheritDoc}
     */
    public String getCustomDatabaseName() throws SDKException{
        return (String)getProperty(PropertyIDs.SI_CUSTOM_DB);
    }

    /**
     * {@inheritDoc}
     */
    public void setCustomDatabaseName(String val) throws SDKException{
        if (readOnly)
        {
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_DB);
        }
        propertyBag.addItem(PropertyIDs.SI_CUSTOM_DB,val,0);
    }

    /**
     * {@inheritDoc}
     */
    public String getCustomUserName() throws SDKException{
        return (String)getProperty(PropertyIDs.SI_CUSTOM_USER);
    }

    /**
     * {@inheritDoc}
     */
    public void setCustomUserName(String val) throws SDKException{
        if (readOnly)
        {
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_USER);
        }
        propertyBag.addItem(PropertyIDs.SI_CUSTOM_USER,val,0);
    }

    /**
     * {@inheritDoc}
     */
    public void setCustomPassword(String val) throws SDKException{
        if (readOnly)
        {
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_PASSWORD);
        }
        // The key and the masked value are written together. hasNonEmptyPassword relies on finding
        // the mask in SI_CUSTOM_PASSWORD to report a set password without unpacking anything.
        propertyBag.addItem(PropertyIDs.SI_CUSTOM_CRED_KEY,val,25165824);
        propertyBag.addItem(PropertyIDs.SI_CUSTOM_PASSWORD,"".equals(val)?"":maskedPassword,0);
    }

    /**
     * {@inheritDoc}
     */
    public int getCustomServerType() throws SDKException{
        return indexOfServerType((String)getProperty(PropertyIDs.SI_CUSTOM_SERVER_TYPE));
    }

    /**
     * {@inheritDoc}
     */
    public void setCustomServerType(int type) throws SDKException{
        // The range is checked before readOnly, so an out-of-range type reports InvalidArg even on
        // a read-only logon. Valid types are 0 to 5, and 0 stores the empty name.
        if (type<0 || type>=serverTypeNames.length)
        {
            throw new SDKException.InvalidArg(type);
        }

        if (readOnly)
        {
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
        }
        // The name is stored, not the index. getCustomServerType maps it back, for example 2 to
        // "crdb_oracle" and back to 2.
        propertyBag.addItem(PropertyIDs.SI_CUSTOM_SERVER_TYPE,serverTypeNames[type],0);
    }

    /**
     * {@inheritDoc}
     */
    public String getCustomDatabaseDLLName() throws SDKException{
        // Returns the raw SI_CUSTOM_SERVER_TYPE string, the same property that getCustomServerType
        // turns into an index.
        return (String)getProperty(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
    }

    /**
     * {@inheritDoc}
     */
    public ConnectionInfo getConnectionInfo() throws SDKException{
        // SI_USE_ORIGINALDS decides which set of values is used. A missing property in the chosen
        // branch throws PropertyNotFound.
        ConnectionInfo info=new ConnectionInfo();

        com.dranetor.sdk.occa.report.lib.PropertyBag attrib=new com.dranetor.sdk.occa.report.lib.PropertyBag();

        //check if we're using the original datasource or a custom override
        if (this.isOriginalDataSource())
        {
            attrib.put("Server Name",this.getServerName());
            attrib.put("Database Name",this.getDatabaseName());
            info.setUserName(this.getUserName());
            // The password is taken from the credential key, not from SI_PASSWORD, which only
            // holds "" or the mask.
            info.setPassword(stringHandler.unpack((String)getProperty(PropertyIDs.SI_CRED_KEY)));
        }
        else
        {
            attrib.put("Server Name",this.getCustomServerName());
            attrib.put("Database Name",this.getCustomDatabaseName());
            info.setUserName(this.getCustomUserName());
            info.setPassword(stringHandler.unpack((String)getProperty(PropertyIDs.SI_CUSTOM_CRED_KEY)));
        }

        info.setAttributes(attrib);

        return info;
    }

    /**
     * {@inheritDoc}
     */
    public void setCustomDatabaseDLLName(String val) throws SDKException{
        // Here is kinda interesting, do we really want to let customDll override
        // the original?

        if (readOnly)
        {
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
        }
        // This writes the same property as setCustomServerType, so whichever setter runs last
        // wins.
        propertyBag.addItem(PropertyIDs.SI_CUSTOM_SERVER_TYPE,val,0);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isOriginalDataSource() throws SDKException{
        return ((Boolean)getProperty(PropertyIDs.SI_USE_ORIGINALDS)).booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public void setOriginalDataSource(boolean bVal) throws SDKException{
        if (readOnly)
        {
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_USE_ORIGINALDS);
        }
        propertyBag.addItem(PropertyIDs.SI_USE_ORIGINALDS,new Boolean(bVal),0);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isOLAPDataSource() throws SDKException{
        return ((Boolean)getProperty(PropertyIDs.SI_OLAP_DS)).booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public ISDKSet getReportTablePrefixes() throws SDKException{
        PropertyBag tablePrefixes=(PropertyBag)getProperty(PropertyIDs.SI_TABLEPREFIXES);
        return new TablePrefixSet(tablePrefixes);
    }

    /**
     * {@inheritDoc}
     */
    public void applyRefreshOptions(IProperties bag,IReportRefreshOptions options)
    throws SDKException{
        // When option 32 is not enabled, bag gets back this logon's user name and loses its local
        // password entries.
        if (!options.isOptionEnabled(32))
        {
            //override the possible changes to user name. (password is done next)
            bag.setProperty(PropertyIDs.SI_USER,this.getUserName());

            //clear out the password
            ((PropertyBag)bag).removeLocal(PropertyIDs.SI_CRED_KEY);
            ((PropertyBag)bag).removeLocal(PropertyIDs.SI_PASSWORD);
            // This runs on this logon's own bag, not on the bag parameter. It masks SI_PASSWORD
            // there and stores the unpacked value under SI_CRED_KEY, unless the value is already
            // masked.
            moveCredential(PropertyIDs.SI_PASSWORD,PropertyIDs.SI_CRED_KEY);
        }

        //remove these temporary properties from the bag.
        PropertyBag bagInst=(PropertyBag)bag;
        // These removals run whatever the options, so custom overrides never remain local in bag
        // after this call.
        bagInst.removeLocal(PropertyIDs.SI_CUSTOM_DB);
        bagInst.removeLocal(PropertyIDs.SI_CUSTOM_USER);
        bagInst.removeLocal(PropertyIDs.SI_CUSTOM_CRED_KEY);
        bagInst.removeLocal(PropertyIDs.SI_CUSTOM_PASSWORD);
        bagInst.removeLocal(PropertyIDs.SI_CUSTOM_SERVER);
        bagInst.removeLocal(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
        bagInst.removeLocal(PropertyIDs.SI_USE_ORIGINALDS);
        bagInst.removeLocal(PropertyIDs.SI_PROMPT_USER_VIEWING);

        //also need to handle the table alias.
        ISDKSet set=getReportTablePrefixes();
        // Table prefixes are handled against their own sub-bag of bag. A set that is not a
        // RefreshAwareSet is left untouched.
        if (set instanceof RefreshAwareSet)
        {
            ((RefreshAwareSet)set).applyRefreshOptions((IProperties)((PropertyBag)bag).getPropertyBag(PropertyIDs.SI_TABLEPREFIXES),
                                                       options);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCustomizable() throws SDKException{
        return ((Boolean)getProperty(PropertyIDs.SI_ISCUSTOMIZABLE)).booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCustomPasswordNotEmpty() throws SDKException{
        return hasNonEmptyPassword(PropertyIDs.SI_CUSTOM_PASSWORD);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCustomPasswordSet() throws SDKException{
        return hasProperty(PropertyIDs.SI_CUSTOM_PASSWORD); 
    }

    /**
     * {@inheritDoc}
     */
    public boolean isPasswordNotEmpty() throws SDKException{
        return hasNonEmptyPassword(PropertyIDs.SI_PASSWORD); 
    }

    /**
     * {@inheritDoc}
     */
    public boolean isPasswordSet() throws SDKException{
        return hasProperty(PropertyIDs.SI_PASSWORD);
    }

    public boolean isSSOEnabled() throws SDKException{
        // Unlike getProperty, a missing SI_SSO_ENABLED reads as false instead of throwing.
        Property property = propertyBag.getItem(PropertyIDs.SI_SSO_ENABLED);
        if(property == null)
            return false;
        return ((Boolean)property.getValue()).booleanValue();
    }

    public void setSSOEnabled(boolean bEnable){
        propertyBag.setProperty(PropertyIDs.SI_SSO_ENABLED,bEnable);
    }

    /**
     * returns true iff the property bag has the specifid property
     * @param propId the property's id
     */
    private boolean hasProperty(Integer propId){
        return propertyBag.getItem(propId)!=null;
    }

    /**
     * returns true iff the property is set and the associated value is not empty
     * ("")
     * @param propId the property's id
     */
    private boolean hasNonEmptyPassword(Integer propId) {
        Property property = propertyBag.getItem(propId);
        if (property!=null)
        {
            // A stored value is one of three things: "" means empty, the mask means set, and
            // anything else is a packed value that is unpacked to decide.
            final String val = (String) property.getValue();
            // detect empty password
            if (val.length()==0) return false;
            // detect password (not empty)
            if (maskedPassword.equals(val)) return true;
            // otherwise unpack the stored value and check it
            return !"".equals(siStringHandler.unpack(val));
        }
        return false;
    }
    
    /**
     * masks the value of the first property and stores its unpacked value
     * under the second one, unless it is already masked.
     */
    private void moveCredential(Integer oldProp, Integer newProp){
        Property property=propertyBag.getItem(oldProp);
        if (property!=null)
        {
            final String val=(String)property.getValue();
            // An already masked value is skipped, so calling this again does not overwrite the
            // credential key with the unpacked mask.
            if(!maskedPassword.equals(val))
            {
                propertyBag.setProperty(oldProp,"".equals(val)?"":maskedPassword);
                String cred=siStringHandler.unpack(val);
                propertyBag.addItem(newProp,cred,25165824);
            }
        }
        
    }
    
}
