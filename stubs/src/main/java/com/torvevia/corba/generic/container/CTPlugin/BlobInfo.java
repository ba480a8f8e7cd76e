// Stand-in for the BlobInfo struct of the container-plugin IDL.
package com.torvevia.corba.generic.container.CTPlugin;

/**
 * Stand-in for the BlobInfo struct of the container-plugin IDL (its generated class is not
 * available).
 */
public final class BlobInfo {
    public byte[] mimeType;
    public int blobSize;
    public int blobdescriptor;
    public byte[] blobPath;

    public BlobInfo() {
    }
}
