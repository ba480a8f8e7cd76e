package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * a set wrapper around a bag of processing extensions.
 */

class ProcessingExtensionSet extends AbstractSDKSet
implements IProcessingExtensions, IReportProcessingExtensions
{
    /* flag to pass to ProcessingExtension's constructor indicating the type of objects stored in this set*/
    boolean reportLevel;

    /**
     * just forwards to base class.
     * @param reportLevel flag indicating if this set is capable of storing 
     * processing extensions used within the report (reportLevel == true) or 
     * the object level extension as used when running an instance
     */
    ProcessingExtensionSet(PropertyBag p,boolean reportLevel){
        
        // SI_TOTAL is passed to the base class here, where HyperlinkResolveSet passes null.
        super(p,PropertyIDs.SI_TOTAL,ProcessingExtension.objectType,false);
        this.reportLevel=reportLevel;
    }

    /**
     * {@inheritDoc}
     */
    public IProcessingExtension add(String name,String kind,String location){
        // Both add overloads return null on a duplicate rather than the existing entry.
        ProcessingExtension pe=new ProcessingExtension(true);
        pe.set(name,kind,location);
        if (addNewObjectToCollection(pe))
        {
            return pe;
        }
        else
        {
            return null;
        }
    }

    public IReportProcessingExtension add(String name){
        // The flag comes from the overload: true with kind and location, false with empty ones. It
        // does not depend on reportLevel. Only objects rebuilt in createCollectionObject take
        // reportLevel.
        ProcessingExtension pe=new ProcessingExtension(false);
        pe.set(name,"","");
        if(addNewObjectToCollection(pe))
        {
            return pe;
        }
        else
        {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @exception java.lang.IndexOutOfBoundsException
     *                "if the index is out of range(index < 0 || index >= size())"
     */
    protected Object createCollectionObject(int idx){
        // Each call wraps the nested bag at idx in a new ProcessingExtension carrying this set's
        // reportLevel.
        return new ProcessingExtension((IProperties)this.m_bag.get(idx),reportLevel);
    }
}
