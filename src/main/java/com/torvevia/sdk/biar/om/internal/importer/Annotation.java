package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.internal.ImportObject;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An annotation kept for each object of an object database that is filled from an import archive. The annotation holds the
 * object parsed from the archive and the properties of the object's old files; the files bag is serialized in packed form,
 * the security information is not serialized.
 */
class Annotation implements Serializable
{
    /**
     * Fixed so that stored annotations still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The object parsed from the archive.
     */
    public ImportObject m_parsed;
    /**
     * The archive properties of the old files.
     */
    public transient SDKPropertyBag m_oldFilesBag;
    /**
     * The security information.
     */
    public transient PropertyBag m_securityInfo;

    /**
     * Creates a new <code>Annotation</code> around the specified object.
     *
     * @param parsed the parsed object
     */
    public Annotation(ImportObject parsed)
    {
        m_parsed = parsed;
    }

    /**
     * Deserializes the annotation, unpacking the old files bag.
     *
     * @param in the stream to read from
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Must read exactly what writeObject wrote, in the same order: default fields first, then
        // one object that is either the packed string or null.
        in.defaultReadObject();

        String packed = (String)in.readObject();
        // A null leaves m_oldFilesBag null. m_securityInfo is never restored and is always null
        // after deserialization.
        if (packed != null)
        {
            m_oldFilesBag = new SDKPropertyBag();

            WireOb3Unpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(packed);
            m_oldFilesBag.unpack(unpacker);
        }
    }

    /**
     * Serializes the annotation, packing the old files bag.
     *
     * @param out the stream to write to
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();

        // Always writes exactly one object, even for a missing bag, so readObject can read it
        // unconditionally.
        if (m_oldFilesBag != null)
            out.writeObject(new WireOb3Packer().pack(m_oldFilesBag, 0, 0, true));
        else
            out.writeObject(null);
    }
}
