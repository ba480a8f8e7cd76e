/*
 * Records one queued file operation together with every argument needed to replay it, and converts
 * it to and from a property bag. save writes the thirteen fields in declaration order under
 * consecutive IDs starting at SI_VALUE0. The bag constructor reads them back from the same
 * offsets, so the two lists must change together.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Serializable;

/**
 * One file operation of an object (add, replace, append, remove), recorded so that a delta can
 * replay it; saved in a bag under SI_VALUE0 + n, n being the field's place below.
 */
class FileOpRecord implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * Saved by its enum name and restored through valueOf, so renaming a constant breaks records
     * saved under the old name.
     */
    public FileOpType type;
    /**
     * Position in the file list the operation applies to; REMOVE records carry only this and the
     * type.
     */
    public int index;
    public String filePath;
    public String fileURI;
    public String prefix;
    public String ext;
    public String destFileName;
    public String subDir;
    public boolean deleteLocalFile;
    public boolean makeUniqueName;
    public String destPath;
    /**
     * Cipher key of an encrypted file, or null; replay only tests it for null and generates a
     * fresh key.
     */
    public String key;
    /**
     * Not a constructor argument, so the bag constructor reads it separately at offset 12.
     */
    public String oldFileURL;

    FileOpRecord(FileOpType type, int index)
    {
        this.type = type;
        this.index = index;
    }

    FileOpRecord(FileOpType type, int index, String filePath, String fileURI, String prefix, String ext,
            String destFileName, String subDir, boolean deleteLocalFile, boolean makeUniqueName, String destPath,
            String key)
    {
        this(type, index);
        this.filePath = filePath;
        this.fileURI = fileURI;
        this.prefix = prefix;
        this.ext = ext;
        this.destFileName = destFileName;
        this.subDir = subDir;
        this.deleteLocalFile = deleteLocalFile;
        this.makeUniqueName = makeUniqueName;
        this.destPath = destPath;
        this.key = key;
    }

    FileOpRecord(PropertyBag bag)
    {
        this(FileOpType.fromString(bag.getString(id(0))), bag.getInt(id(1)), bag.getString(id(2)),
                bag.getString(id(3)), bag.getString(id(4)), bag.getString(id(5)), bag.getString(id(6)),
                bag.getString(id(7)), bag.getBoolean(id(8)), bag.getBoolean(id(9)), bag.getString(id(10)),
                bag.getString(id(11)));
        this.oldFileURL = bag.getString(id(12));
    }

    void save(PropertyBag bag)
    {
        Object[] values = {type.toString(), Integer.valueOf(index), filePath, fileURI, prefix, ext, destFileName,
                subDir, Boolean.valueOf(deleteLocalFile), Boolean.valueOf(makeUniqueName), destPath, key, oldFileURL};
        for (int i = 0; i < values.length; i++)
        {
            // Null fields are skipped, so a missing key or oldFileURL leaves no property; index
            // and the two flags are boxed and always written.
            if (values[i] != null)
            {
                bag.setProperty(id(i), values[i]);
            }
        }
    }

    public FileOpRecord clone()
    {
        try
        {
            // The copy is shallow, and every field is a primitive, a String or an enum constant.
            return (FileOpRecord) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Integer id(int n)
    {
        // Offset n maps to SI_VALUE0 + n; for example index, at n = 1, lands on SI_VALUE0 + 1.
        return Integer.valueOf(PropertyIDs.SI_VALUE0.intValue() + n);
    }
}
