package com.torvevia.sdk.plugin.desktop.ReportConvTool.internal;

import com.torvevia.sdk.plugin.desktop.ReportConvTool.IReportConvTool;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Internal class that implements the ReportConvTool meta object.
 * 
 * The only typecastable interface is IReportConvTool
 *
 */

class ReportConvTool extends AbstractInfoObject implements IReportConvTool
{
    
    /**
     * Returns true if the "Powered by Crystal Decisions" logo is shown in the UI for
     * the assiciated report conversion tool; otherwise returns false.
     *
     * @return true if the "Powered by Crystal Decisions" logo is shown in the UI for the associated report conversion tool; otherwise returns false.
     */
    public boolean isPoweredByLogoShown() throws SDKException
    {
        // The property must already exist on the object. If it is absent, PropertyNotFound is
        // thrown instead of a false value being returned.
        IProperty prop = getProperty(PropertyIDs.SI_SHOW_PWR_BY_LOGO);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHOW_PWR_BY_LOGO);
        }
        
        // This cast assumes the stored value is a Boolean. A value of any other type raises
        // ClassCastException.
        Boolean showPwrBy = (Boolean)prop.getValue();
        
        return showPwrBy.booleanValue();
    }

    
    /**
     * Specifies whether or not the "Powered by Crystal Decisions" logo is shown in the
     * UI for the associated report conversion tool.
     *
     * @param bUsePwrBy Specifies whether or not the "Powered by Crystal Decisions" logo is shown in the UI for the associated report conversion tool.
     */
    public void setPoweredByLogoShown(boolean bUsePwrBy)
    {
        // The shared Boolean constants are stored, so no new wrapper object is created on each
        // call.
        setProperty(PropertyIDs.SI_SHOW_PWR_BY_LOGO, (bUsePwrBy ? Boolean.TRUE : Boolean.FALSE));
    }

    
    /**
     * Returns the connection type for the associated report conversion tool.
     *
     * @see com.torvevia.sdk.plugin.desktop.ReportConvTool.IReportConvTool
     * @return the connection type for the associated report conversion tool.
     */
    public int getConnection() throws SDKException
    {
        // If the property is absent this throws, unlike the client action getters, which return 0
        // for a missing value.
        IProperty prop = getProperty(PropertyIDs.SI_CONNECTION);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_CONNECTION);
        }
        
        // This cast assumes the stored value is an Integer. A null value throws
        // NullPointerException here.
        return ((Integer)prop.getValue()).intValue();
    }

    
    /**
     * Sets the connection type for the associated report conversion tool.
     *
     * @see com.torvevia.sdk.plugin.desktop.ReportConvTool.IReportConvTool
     * @param val the new connection type for the associated report conversion tool.
     */
    public void setConnection(int val) throws SDKException
    {
        setProperty(PropertyIDs.SI_CONNECTION, new Integer(val));
    }

}
