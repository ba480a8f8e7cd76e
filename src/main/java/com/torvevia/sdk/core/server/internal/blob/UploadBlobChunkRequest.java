package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * Defines the server request to send a chunk of blob.
 * 
 * &nbsp;
 */
@Qualified(UploadBlobChunkRequest.QNAME)
public class UploadBlobChunkRequest implements IServerRequest {

    /** Serial version UID. */
    private static final long serialVersionUID = 1;

    /** QName of this class. */
    public static final String QNAME = "core.UploadBlobChunkRequest";

    /** The content of the chunk of blob. */
    private byte[] content;

    /** The BLOB object descriptor. */
    private int blobDescriptor;

    /**
     * Initializes a new instance of the {@link UploadBlobChunkRequest} class.
     * 
     * @param theContent
     *            The content of the chunk of blob.
     * @param blobObjectDescriptor
     *            The BLOB object descriptor.
     * @param theState
     *            The file state.
     */
    public UploadBlobChunkRequest(final byte[] theContent, final int blobObjectDescriptor,
            final UploadBlobState theState) {
        // The array is kept by reference, so later changes by the caller show in this request.
        this.content = theContent;
        this.blobDescriptor = blobObjectDescriptor;
        // PROGRESS marks an intermediate chunk, END the final one, and CANCEL an abnormal end.
        this.state = theState;
    }

    /**
     * Leaves content and state null and the descriptor 0 until the setters are called.
     */
    public UploadBlobChunkRequest() {

    }

    /** The file state. */
    private UploadBlobState state;

    /**
     * Returns the stored array itself.
     */
    public final byte[] getContent() {
        return content;
    }

    public final int getBlobDescriptor() {
        return blobDescriptor;
    }

    public final UploadBlobState getState() {
        return state;
    }

    /**
     * Sets a new value for the {@link UploadBlobChunkRequest#content} property.
     * 
     * @param newContent
     *            The new value of the {@link UploadBlobChunkRequest#content} property.
     */
    public final void setContent(final byte[] newContent) {
        content = newContent;
    }

    /**
     * Sets a new value for the {@link UploadBlobChunkRequest#blobDescriptor} property.
     * 
     * @param newBlobDescriptor
     *            The new value of the {@link UploadBlobChunkRequest#blobDescriptor} property.
     */
    public final void setBlobDescriptor(final int newBlobDescriptor) {
        blobDescriptor = newBlobDescriptor;
    }

    /**
     * Sets a new value for the {@link UploadBlobChunkRequest#state} property.
     * 
     * @param newState
     *            The new value of the {@link UploadBlobChunkRequest#state} property.
     */
    public final void setState(final UploadBlobState newState) {
        // Replaces the state given at construction. Null is not rejected.
        state = newState;
    }

}
