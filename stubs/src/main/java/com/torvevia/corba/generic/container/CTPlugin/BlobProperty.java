// Stand-in for the BlobProperty struct of the container-plugin IDL.
package com.torvevia.corba.generic.container.CTPlugin;

/**
 * Stand-in for the BlobProperty struct: mime type and length of an uploaded blob of the container-plugin IDL (its generated class is not
 * available).
 */
public final class BlobProperty {
    public byte[] mimeType;
    public int length;

    public BlobProperty(byte[] aMimeType, int aLength) {
        mimeType = aMimeType;
        length = aLength;
    }
}
