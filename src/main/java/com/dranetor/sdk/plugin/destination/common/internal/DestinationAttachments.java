package com.dranetor.sdk.plugin.destination.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.destination.common.IDestinationAttachment;
import com.dranetor.sdk.plugin.destination.common.IDestinationAttachments;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputPerDoc;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * DestinationAttachments represents a collection of attachment files
 * attached to a destination file on the output plugins.
 * 
 */
public class DestinationAttachments extends AbstractSDKList<IDestinationAttachment>
        implements IDestinationAttachments, IDestinationOutputPerDoc<IDestinationAttachment>
{
    /**
     * Stays 0 unless the collection was built with withSrcDoc set to true.
     */
    private int m_srcDocID;

    /**
     * DestinationAttachments
     * 
     * @param bag the PropertyBag holding the collection
     */
    public DestinationAttachments(PropertyBag bag)
    {
        // A collection of single attachments that is not tied to a source document, so
        // getSourceDocID returns 0.
        this(bag, false);
    }
	
    /**
     * DestinationAttachments
     * 
     * @param bag the PropertyBag holding the collection
     * @param withSrcDoc boolean if this is a collection of attachments
     *             per source document. Set to false if this is a collection
     *             of a single attachments added to source documents.
     */
    public DestinationAttachments(PropertyBag bag, boolean withSrcDoc)
    {
        // we specify keyID as null since we use the SI_TOTAL value
        // in the property bag for counting the attachments.
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
        // Only per-document bags carry SI_ID, such as those that addDoc fills in, so it is read
        // only in that case.
        if (withSrcDoc)
        {
            m_srcDocID = bag.getInt(PropertyIDs.SI_ID);
        }
    }

    /**
     * add  adds a new destination file attachment to this collection.
     * 
     * @param mimeType       The mime type of the attachment.
     * @param embedName      The embed name of the attachment.
     */
    public IDestinationAttachment add(String mimeType, String embedName)
    {
        // Each attachment is a new unnamed entry. Both properties are filled in before the wrapper
        // is built, so the new object can read them at once.
        PropertyBag propBag = m_bag.add(null, Property.CONTAINER).getPropertyBag();
        propBag.addItem(PropertyIDs.SI_MIMETYPE, 
                        mimeType, 0);
        propBag.addItem(PropertyIDs.SI_EMBED_NAME, 
                        embedName, 0);
        return addNewObjectToCollection();
    }

    /**
     * createCollectionObject  creates a IDestinationAttachment object
     * for the attachment information stored in the property
     * bag.
     * 
     * @param index       int index in the PropertyBag
     */	
    protected IDestinationAttachment createCollectionObject(int index) 
    {
        // The index is the entry's position in the bag; each wrapper works on that entry's own
        // bag.
        return new DestinationAttachment( (PropertyBag)m_bag.get(index) );
    }
	
    /**
     * @return returns the ID of the source document of this attachment.
     */
    public int getSourceDocID()
    {
    	// Returns 0 for collections not built per source document.
    	return m_srcDocID;
    }
}
