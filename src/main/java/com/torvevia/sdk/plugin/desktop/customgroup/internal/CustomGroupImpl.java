/*
 * Exposes a custom group's dimension, value and shared flag by looking each one up in the object's
 * property set and falling back to a default when it is absent.
 */
package com.torvevia.sdk.plugin.desktop.customgroup.internal;

import com.torvevia.sdk.plugin.desktop.MDAClientPropertyIDs;
import com.torvevia.sdk.plugin.desktop.customgroup.CustomGroup;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperty;

public class CustomGroupImpl extends AbstractInfoObject implements CustomGroup
{

    public String getDimension()
    {
        // An empty string is returned when the dimension property does not exist.
        String dimension = "";

        IProperty prop = this.properties().getProperty(MDAClientPropertyIDs.SI_DIMENSION);
        if (prop != null)
        {
            // The stored value is cast to String, so a value of another type throws
            // ClassCastException.
            dimension = (String)prop.getValue();
        }

        return dimension;
    }
    
    public String getValue()
    {
        String value = "";
        
        IProperty prop = this.properties().getProperty(MDAClientPropertyIDs.SI_VALUE);
        if (prop != null)
        {
        	value = (String)prop.getValue();
        }
        
        return value;
    }

    public boolean getShared()
    {
        // The flag defaults to false both when the property is missing and when it holds null, so
        // callers always get a primitive boolean.
        Boolean isShared = false;

        IProperty prop = this.properties().getProperty(MDAClientPropertyIDs.SI_SHARED);
        if (prop != null)
        {
            Boolean value = (Boolean)prop.getValue();
            if (value != null)
            {
                isShared = value;
            }
        }

        return isShared.booleanValue();
    }

}
