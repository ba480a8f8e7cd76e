package com.dranetor.sdk.plugin.destination.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputByDocs;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputPerDoc;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;

/**
 * <br>
 * <i>NOT PUBLIC</i><br>
 * This is an abstract base class for common destination code
 * meant to be derived by specific destination plugin code to
 * implement destination options for scheduling.
 * 
 */
public abstract class InternalDestinationScheduleOptions<P, E extends IDestinationOutputPerDoc<P>> 
	                            implements IInternalDestinationScheduleOptions<P, E>
{
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.destination.common.internal.InternalDestinationScheduleOptions");
    protected PropertyBag m_props;
	private Collection<P> m_outputFiles;
	private IDestinationOutputByDocs<P, E> m_destOutputFilesByDoc;

    /**
     * Sets the PropertyBag of this object before it is used.
     * 
     * @param bag the PropertyBag for this option
     */	
    public void initialize(PropertyBag bag)
    {
        // Must be called before either getter, otherwise m_props is null and they throw
        // NullPointerException. Calling it again later does not reset the collections already
        // cached.
        m_props = bag;
    }

    /**
     * abstract that is implemented by each derived class
     * to provide a collection object for the collection
     * of all destination output.
     * 
     * @param bag the PropertyBag of this option
     */
    protected abstract Collection<P> makeOutputFiles(PropertyBag bag);
    
    /**
     * derived from each concrete class to provide a per doc
     * collection of destination output.
     * @param bag the PropertyBag
     * @return the per doc collection of destination output
     */
    protected abstract IDestinationOutputByDocs<P, E> makeOutputFilesByDocs(PropertyBag bag);

    /**
     * Returns a collection of files produced/available after successful
     * completion of the scheduling process.
     * 
     * @return a collection a final generated files.
     */
    public Collection<P> getDestinationOutput()
    {
    	// Built once and cached, so every later call returns the same collection object.
    	if (m_outputFiles == null)
    	{
            PropertyBag bag = m_props.getPropertyBag(PropertyIDs.SI_OUTPUT_FILES);
            // When the bag has no output array, an empty one is added. Even a read therefore
            // changes m_props, and the subclass never gets a null bag.
            if (bag == null)
            {
                Property prop = m_props.addArray(PropertyIDs.SI_OUTPUT_FILES);
                bag = prop.getPropertyBag();
            }
            // The subclass decides the concrete collection type.
            m_outputFiles = makeOutputFiles(bag); 
    	}
        return m_outputFiles;
    }

    /**
     * Returns a collection of files produced/available after successful
     * completion of the scheduling process. The collection stores
     * destination files per source document.
     * 
     * @return a collection of final outputs grouped per source document.
     */
    public IDestinationOutputByDocs<P, E> getDestinationOutputByDocs()
    {
    	// Built once and cached, the same way as getDestinationOutput.
    	if (m_destOutputFilesByDoc == null)
    	{
			PropertyBag outputPerDoc = m_props
					.getPropertyBag(PropertyIDs.SI_OUTPUT_FILES_PER_DOC);
			// A missing per-document array is created empty, so the result is backed by m_props
			// and entries added to it are saved there.
			if (outputPerDoc == null) {
				Property prop = m_props
						.addArray(PropertyIDs.SI_OUTPUT_FILES_PER_DOC);
				outputPerDoc = prop.getPropertyBag();
			}
			m_destOutputFilesByDoc = makeOutputFilesByDocs(outputPerDoc);
    	}
        return m_destOutputFilesByDoc;
    }

}
