package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * Defines the request to close the blob.
 * 
 * &nbsp;
 */
@Qualified(CloseBlobRequest.QNAME)
public class CloseBlobRequest implements IServerRequest {

    /** The serial version UID. */
    private static final long serialVersionUID = 1;

    /** QName of this class. */
    public static final String QNAME = "core.CloseBlobRequest";

    /** The descriptor of the blob to close. */
    private int blobDescriptor;

    /**
     * Initializes a new instance of the {@link CloseBlobRequest} class.
     * 
     * @param aBlobDescriptor
     *            The descriptor of the blob to close.
     */
    public CloseBlobRequest(final int aBlobDescriptor) {
        // No validation. Any int is kept, and the no-argument constructor leaves 0. The value to
        // use is the descriptor returned in UploadBlobResult.
        blobDescriptor = aBlobDescriptor;
    }

    /**
     * Initializes a new instance of the {@link CloseBlobRequest} class.
     */
    public CloseBlobRequest() {
    }

    /**
     * Gets the descriptor of the blob to close.
     * 
     * @return The descriptor of the blob to close.
     */
    public final int getBlobDescriptor() {
        // Plain field read with no server call.
        return blobDescriptor;
    }

    /**
     * Sets a new value for the {@link CloseBlobRequest#blobDescriptor} property.
     * 
     * @param aBlobDescriptor
     *            The new value of the {@link CloseBlobRequest#blobDescriptor} property.
     */
    public final void setBlobDescriptor(final int aBlobDescriptor) {
        // Overwrites the descriptor given at construction.
        blobDescriptor = aBlobDescriptor;
    }

}
