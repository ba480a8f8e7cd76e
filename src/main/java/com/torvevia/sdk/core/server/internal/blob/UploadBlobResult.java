package com.torvevia.sdk.core.server.internal.blob;

import java.io.Serializable;

/**
 * Returns the result of an upload blob request.
 * 
 * &nbsp;
 */
public class UploadBlobResult implements Serializable {

    /** The serial version UID. */
    private static final long serialVersionUID = 1;

    /** This field keeps the blob descriptor to be used to close the creation of the blob. */
    private int blobDescriptor;

    /** The Blob identifier. */
    private String blobId;

    /** Gets the blob descriptor. */
    public int getBlobDescriptor() {
        // This descriptor is the one to put in CloseBlobRequest when finishing the blob.
        return blobDescriptor;
    }

    /**
     * Null until setBlobId is called.
     */
    public final String getBlobId() {
        return blobId;
    }

    /**
     * Sets a new value for the {@link UploadBlobResult#blobDescriptor} property.
     * 
     * @param newBlobDescriptor
     *            The new value of the {@link UploadBlobResult#blobDescriptor} property.
     */
    public void setBlobDescriptor(final int newBlobDescriptor) {
        // No validation. Any int, including 0, is kept.
        blobDescriptor = newBlobDescriptor;
    }

    /**
     * Sets a new value for the {@link UploadBlobResult#blobId} property.
     * 
     * @param newBlobId
     *            The new value of the {@link UploadBlobResult#blobId} property.
     */
    public void setBlobId(final String newBlobId) {
        blobId = newBlobId;
    }

}
