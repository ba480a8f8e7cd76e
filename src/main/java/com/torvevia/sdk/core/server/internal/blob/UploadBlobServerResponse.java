package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.ITechnicalResponse;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.InternalServerResponse;

/**
 * Defines the server response to the request to upload a file.
 * 
 * &nbsp;
 */
@Qualified(UploadBlobServerResponse.QNAME)
public class UploadBlobServerResponse implements InternalServerResponse {

    /** Serial version UID. */
    private static final long serialVersionUID = 1;

    /** QName of this class. */
    public static final String QNAME = "core.UploadBlobServerResponse";

    /** The blob result. */
    private UploadBlobResult blobResult;

    /** The base implementation of {@link InternalServerResponse} */
    private final BasicServerResponse delegate;

    /** Gets the blob result. */
    public UploadBlobResult getUploadBlobResult() {
        // Null when built with the no-argument constructor and no setter call.
        return blobResult;
    }

    /**
     * Sets a new value for the {@link UploadBlobServerResponse#blobResult} property.
     * 
     * @param newBlobResult
     *            The new value of the {@link UploadBlobServerResponse#blobResult} property.
     */
    public void setUploadBlobResult(final UploadBlobResult newBlobResult) {
        blobResult = newBlobResult;
    }

    public final byte[] getData() {
        // Data and technical response live only in the delegate. This class keeps no copy of them.
        return delegate.getData();
    }

    public final void setData(final byte[] someData) {
        delegate.setData(someData);
    }

    public final ITechnicalResponse getTechnicalResponse() {
        return delegate.getTechnicalResponse();
    }

    public final void setTechnicalResponse(final ITechnicalResponse aTechnicalResponse) {
        delegate.setTechnicalResponse(aTechnicalResponse);
    }

    /**
     * Initializes a new instance of the {@link UploadBlobServerResponse} class.
     * 
     * @param someData
     *            Data
     * @param aReturnCode
     *            Return code
     * @param theBlobResult
     *            The result to uploading the blob.
     */
    public UploadBlobServerResponse(final byte[] someData, final int aReturnCode,
            final UploadBlobResult theBlobResult) {
        // Both constructors create the delegate, and the field is final, so the delegating
        // accessors never see a null delegate.
        this.delegate = new BasicServerResponse(someData, aReturnCode);
        this.blobResult = theBlobResult;
    }

    /**
     * Initializes a new instance of the {@link UploadBlobServerResponse} class.
     */
    public UploadBlobServerResponse() {
        // Leaves blobResult null until setUploadBlobResult is called.
        this.delegate = new BasicServerResponse();
    }

}
