package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Stores properties to be imported from XML to CMS. Nested
 * XMLImportPropertyBags are serialized separately from the remaining
 * properties.
 * 
 */
public class XMLImportPropertyBag extends PropertyBag implements Serializable
{

    /**
     * Changing this value makes streams written under the old value unreadable.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Id containing the name of the count property for a legacy collection.
     * 
     */
    private Integer m_legacyCountId = InfoObjectPropertyList.total_i;

    /**
     * Id containing the base collection element name for legacy collections.
     * 
     */
    private Integer m_baseCollElementId = new Integer(0);

    /**
     * Id of the root type of the attribute, e.g. collection or relation, or -1.
     * 
     */
    private int m_rootTypeId = -1;

    /**
     * Creates an empty PropertyBag.
     */
    public XMLImportPropertyBag()
    {
        super();
    }

    /**
     * Copies every property of pBag. Container values are copied recursively into
     * XMLImportPropertyBag instances, so writeObject can split them out at any depth.
     */
    public XMLImportPropertyBag(PropertyBag pBag)
    {
        Iterator itr = pBag.allIterator();
        Property p = null;
        Object value = null;
        while (itr.hasNext())
        {
            p = (Property) itr.next();
            value = p.getValue();
            if (p.isContainer())
            {
                value = new XMLImportPropertyBag((PropertyBag) value);
            }
            // only the Property.CONTAINER flag bit is carried over
            addItem(p.getID(), value, (p.getFlags() & Property.CONTAINER));
        }
    }

    // root type can be a collection, relation or custom ID
    void setCollectionAttributes(XSDType type)
    {
        XSDType rootType = type.getRootType();
        if (rootType != null)
        {
            // Without a root type the previous id is kept, which is -1 unless it was set before.
            m_rootTypeId = rootType.getId();
        }
    }

    // root type can be a collection, relation or custom ID
    void setCollectionAttributes(int rootTypeId)
    {
        m_rootTypeId = rootTypeId;
    }

    // set the info required for legacy collections
    void setLegacyCollectionAttributes(String baseCollElementName, String counterName)
    {
        // The base element name gets a 0 appended to it before
        // conversion to an ID.
        m_baseCollElementId = IDHelper.nameToID(baseCollElementName + "0");
        m_legacyCountId = IDHelper.nameToID(counterName);
    }

    public boolean isCollection()
    {
        return isLegacyCollection() || isRelation() || isComplexCollection() || m_rootTypeId == XSDType.COLLECTION_ID
                || m_rootTypeId == XSDType.GUID_COLLECTION_ID;
    }

    public boolean isLegacyCollection()
    {
        return m_rootTypeId == XSDType.LEGACY_COLLECTION_ID;
    }

    public boolean isComplexCollection()
    {
        return m_rootTypeId == XSDType.COMPLEX_COLLECTION_ID;
    }

    public boolean isRelation()
    {
        return m_rootTypeId == XSDType.RELATION_ID;
    }

    /**
     * @return the collection count id
     */
    public Integer getCollectionCountId()
    {
        return m_legacyCountId;
    }

    /**
     * @return the collection base element id
     */
    public Integer getCollectionBaseElementId()
    {
        return m_baseCollElementId;
    }

    /**
     * The write order here (default fields, bag count, id and bag pairs, packed leftovers) must
     * match readObject exactly. Serializing removes the nested bags from this instance, and they
     * are not added back.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();

        // For all the property bags in this XMLImportPropertyBag,
        // add them to a list so we can throw them in after the
        // default implementation's done writing this property bag
        // to the output stream
        LinkedList importBags = new LinkedList();
        // Bags are only collected during this scan. Removal waits until the scan ends, so the bag
        // is not changed while allIterator walks it.
        Iterator itr = this.allIterator();
        Property p = null;
        while (itr.hasNext())
        {
            p = (Property) itr.next();
            // A container that is a plain PropertyBag stays in place and is packed with the
            // leftovers.
            if (p.getValue() instanceof XMLImportPropertyBag)
            {
                importBags.add(p);
            }
        }
        // write out the list - first the size then all of the elements
        out.writeInt(importBags.size());
        itr = importBags.iterator();
        // all the property bags have been isolated, so we write out
        // the key (id) and the value (contained property bag)
        // and remove it so we can get the leftovers written
        // below
        while (itr.hasNext())
        {
            p = (Property) itr.next();
            // write the id out first - note that it is the id and not
            // the name
            out.writeInt(p.getID());
            // Each nested bag goes through its own writeObject, so deeper levels are split the
            // same way.
            out.writeObject(p.getValue());
            // remove from the local bag - it'll be sent up as a separate
            // object
            this.removeLocal(p.getID());
        }
        // then write the leftovers
        out.writeObject(new WireOb3Packer().pack(this, 0, 0, true));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // read in the list of attached property bags, adding them
        // to the XMLImportPropertyBag
        int count = in.readInt();
        for (int i = 0; i < count; i++)
        {
            int id = in.readInt();
            Object value = in.readObject();

            // Nested bags come back with flags 0, whatever flags they carried before.
            addItem(new Integer(id), value, 0);
        }
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        // Reads the packed leftovers that writeObject wrote last. They are merged after the nested
        // bags have been added.
        unpacker.initialize(in.readObject());
        // the remaining properties are merged in
        this.merge(unpacker);
    }

}
