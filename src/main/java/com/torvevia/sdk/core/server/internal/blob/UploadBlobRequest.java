package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * Defines the server request to upload a blob object.
 * <p>
 * If the original content of the blob is too large, it will have to be uploaded in chunks.
 * </p>
 * 
 * &nbsp;
 */
@Qualified(UploadBlobRequest.QNAME)
public class UploadBlobRequest implements IServerRequest {

    /** Serial version UID. */
    private static final long serialVersionUID = 1;

    /** QName of this class. */
    public static final String QNAME = "core.UploadBlobRequest";

    /**
     * Kept only as an alias: it returns exactly getContentLength().
     */
    @Deprecated
    public int getLength() {
        return getContentLength();
    }

    /**
     * Gets the content size in Bytes.
     * 
     * @return The content size in Bytes.
     */
    public int getContentLength() {
        // Set independently of content, so it need not equal content.length. Content may be only
        // the first chunk of a larger blob.
        return contentLength;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final byte[] getContent() {
        return content;
    }

    /**
     * False means the blob is not complete with this content.
     */
    public boolean isLastChunk() {
        return isLastChunk;
    }

    /**
     * Sets a new value for the {@link UploadBlobRequest#contentLength} property.
     * 
     * @param newContentLength
     *            The new value of the {@link UploadBlobRequest#contentLength} property.
     */
    public final void setContentLength(final int newContentLength) {
        contentLength = newContentLength;
    }

    /**
     * Sets a new value for the {@link UploadBlobRequest#mimeType} property.
     * 
     * @param newMimeType
     *            The new value of the {@link UploadBlobRequest#mimeType} property.
     */
    public final void setMimeType(final String newMimeType) {
        mimeType = newMimeType;
    }

    /**
     * Sets a new value for the {@link UploadBlobRequest#content} property.
     * 
     * @param newContent
     *            The new value of the {@link UploadBlobRequest#content} property.
     */
    public final void setContent(final byte[] newContent) {
        content = newContent;
    }

    /**
     * Sets a new value for the {@link UploadBlobRequest#isLastChunk} property.
     * 
     * @param newIsLastChunk
     *            The new value of the {@link UploadBlobRequest#isLastChunk} property.
     */
    public final void setLastChunk(final boolean newIsLastChunk) {
        isLastChunk = newIsLastChunk;
    }

    /** The mime type of the blob. */
    private String mimeType;

    /** The blob content. */
    private byte[] content;

    /** A value indicating if the blob is completed. */
    private boolean isLastChunk;

    /**
     * Initializes a new instance of the {@link UploadBlobRequest} class.
     * 
     * @param theContent
     *            The local blob content.
     * @param theContentLength
     *            The content size in Bytes.
     * @param theMimeType
     *            The mime type of the blob.
     * @param isLast
     *            a value indicating if the blob is completed.
     */
    public UploadBlobRequest(final byte[] theContent, final int theContentLength, final String theMimeType,
            final boolean isLast) {
        // The content array is kept by reference and not validated against theContentLength.
        this.content = theContent;
        this.contentLength = theContentLength;
        this.mimeType = theMimeType;
        this.isLastChunk = isLast;
    }

    /**
     * Leaves content and mime type null, the length 0 and isLastChunk false until the setters are
     * called.
     */
    public UploadBlobRequest() {

    }

    /** The content size in Bytes. */
    private int contentLength;
}
