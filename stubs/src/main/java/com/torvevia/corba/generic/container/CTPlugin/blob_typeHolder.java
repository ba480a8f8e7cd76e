// Stand-in for the blob_type holder (out parameter holding blob bytes) of the container-plugin IDL.
package com.torvevia.corba.generic.container.CTPlugin;

/**
 * Stand-in for the blob_type holder (out parameter holding blob bytes) of the container-plugin IDL (its generated class is not
 * available).
 */
public final class blob_typeHolder {
    public byte[] value;

    public blob_typeHolder() {
    }
}
