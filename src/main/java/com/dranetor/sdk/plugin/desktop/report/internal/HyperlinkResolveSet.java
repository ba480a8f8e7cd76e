package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolves;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;

/**
 * The set component for instances objects of type
 * {@link com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve}
 */

public class HyperlinkResolveSet extends AbstractSDKSet implements IReportHyperlinkResolves
{

    /**
     * just forwards to base.
     * 
     * @param bag
     *            the bag of HyperlinkResolves
     */
    public HyperlinkResolveSet(PropertyBag bag){
        // No need to insert
        super(bag,null,HyperlinkResolve.intType,false);
    }

    /**
     * {@inheritDoc}
     */
    public IReportHyperlinkResolve add(String subReportName,String hyperlinkName,boolean enabled){
        HyperlinkResolve hyperlinkResolve=new HyperlinkResolve();

        hyperlinkResolve.set(subReportName,hyperlinkName,enabled);

        // returns false if already exists.
        if (addNewObjectToCollection(hyperlinkResolve))
        {
            return hyperlinkResolve;
        }
        else
        {
            // On a duplicate, the new object is dropped and the existing entry is returned, looked
            // up by sub-report name. The hyperlinkName and enabled values from this call are then
            // not applied.
            return (IReportHyperlinkResolve)get(subReportName);
        }

    }

    /**
     * {@inheritDoc}
     * 
     * @exception java.lang.IndexOutOfBoundsException
     *                "if the index is out of range(index < 0 || index >= size())"
     */
    protected Object createCollectionObject(int idx){
        // Each call wraps the nested bag at idx in a new HyperlinkResolve, so repeated calls give
        // distinct wrapper objects.
        return new HyperlinkResolve((PropertyBag)m_bag.get(idx));
    }
}
