/*
 * Reads and writes one locale's string inside a localized property whose value is a bag keyed by
 * locale. AbstractClientActionCore uses it for display names and tooltips, and both methods return
 * null when the parent property is absent.
 */
package com.torvevia.sdk.plugin.desktop.clientaction.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.Locale;

public class ClientActionUtils
{

    // Return the string, but do NOT set the property.
    public static String getLocalizedStringProp(IProperty parentProp, Locale locale) throws SDKException
    {
        if (null != parentProp)
        {
            IProperties propBag = (IProperties) parentProp.getValue();
            String s = propBag.getString(locale);
            if (s != null)
            {
                return s;
            }
        }
        return null;
    }

    public static IProperty setLocalizedStringProp(IProperty parentProp, Locale locale, Object val) throws SDKException
    {
        if (null != parentProp)
        {
            IProperties propBag = (IProperties) parentProp.getValue();
            propBag.setString(locale, (String) val);
            // The written entry is looked up by locale.toString() so the caller can check its
            // flags.
            return propBag.getProperty(locale.toString());
        }
        return null;
    }

}
