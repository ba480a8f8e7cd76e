// Stand-in for the BlobInfo holder (out parameter) of the container-plugin IDL.
package com.torvevia.corba.generic.container.CTPlugin;

/**
 * Stand-in for the BlobInfo holder (out parameter) of the container-plugin IDL (its generated class is not
 * available).
 */
public final class BlobInfoHolder {
    public BlobInfo value;

    public BlobInfoHolder() {
    }
}
