/*
 * Holds one hyperlink-resolve entry in a property bag: at first its own bag, then, after
 * assumeProperties, the bag it was given.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The hyperlink resolve of one subreport (SI_SUBREPORTNAME, the key of the set), with the
 * hyperlink's name (SI_NAME) and whether it is resolved (SI_ENABLED).
 */
class HyperlinkResolve implements IReportHyperlinkResolve, ISDKElement
{
    static final Integer intType = PropertyIDs.SI_SUBREPORTNAME;

    private IProperties m_bag;

    HyperlinkResolve()
    {
        this(new PropertyBag());
    }

    HyperlinkResolve(PropertyBag bag)
    {
        m_bag = bag;
    }

    /**
     * Writes the three values into whichever bag is current, so after assumeProperties they land
     * directly in the given bag.
     */
    void set(String subReportName, String hyperlinkName, boolean enabled)
    {
        m_bag.setProperty(PropertyIDs.SI_SUBREPORTNAME, subReportName);
        m_bag.setProperty(PropertyIDs.SI_NAME, hyperlinkName);
        m_bag.setProperty(PropertyIDs.SI_ENABLED, Boolean.valueOf(enabled));
    }

    public void copy(IProperties properties)
    {
        properties.putAll(m_bag);
    }

    public void assumeProperties(IProperties properties)
    {
        // Copies first, then switches: in the other order the target would be copied into itself
        // and the values set so far would be dropped.
        copy(properties);
        m_bag = properties;
    }
}
