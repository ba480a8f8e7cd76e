package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.ITechnicalResponse;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.InternalServerResponse;

/**
 * Response related to blobs.
 **/
@Qualified(BlobResponse.QNAME)
public class BlobResponse implements InternalServerResponse {

    /** serialization id. **/
    private static final long serialVersionUID = 1L;

    /** qualified name. **/
    public static final String QNAME = "core.BlobResponse";

    /** delegate. **/
    private final BasicServerResponse delegate;

    /** blob result. **/
    private BlobResult blobResult;

    /** blob information. **/
    private BlobInfo blobInfo;

    /**
     * Constructor.
     * @param aData blob data.
     * @param aBlobResult blob result.
     * @param aBlobInfo blob information.
     **/
    public BlobResponse(final byte[] aData, final BlobResult aBlobResult, final BlobInfo aBlobInfo) {
        // The delegate always gets return code 0 from this constructor.
        delegate = new BasicServerResponse(aData, 0);
        this.blobResult = aBlobResult;
        this.blobInfo = aBlobInfo;
    }

    /**
     * Constructor.
     * @param aData blob data.
     * @param aBlobResult blob result.
     **/
    public BlobResponse(final byte[] aData, final BlobResult aBlobResult) {
        // blobInfo is null here. BlobInterpreter reads the blob info from BlobInfoRequest and
        // BlobRequest responses, so those must use the three-argument constructor.
        this(aData, aBlobResult, null);
    }

    /**
     * java bean constructor.
     */
    public BlobResponse() {
        // blobResult and blobInfo stay null until the setters run. BlobInterpreter dereferences
        // both without null checks.
        delegate = new BasicServerResponse();
    }

    /** {@inheritDoc} */
    public final BasicServerResponse getDelegate() {
        return delegate;
    }

    /** {@inheritDoc} */
    public final byte[] getData() {
        return delegate.getData();
    }

    /** {@inheritDoc} */
    public final void setData(final byte[] someData) {
        delegate.setData(someData);
    }

    /** {@inheritDoc} */
    public final ITechnicalResponse getTechnicalResponse() {
        return delegate.getTechnicalResponse();
    }

    /** {@inheritDoc} */
    public void setTechnicalResponse(final ITechnicalResponse aTechnicalResponse) {
        delegate.setTechnicalResponse(aTechnicalResponse);
    }

    /**
     * Gets the blob result.
     * @return the blobResult
     */
    public final BlobResult getBlobResult() {
        // Returned by reference. BlobInterpreter reads getBlobData() from it for every chunk.
        return blobResult;
    }

    /**
     * Gets the blob info.
     * @return the blobInfo
     */
    public final BlobInfo getBlobInfo() {
        return blobInfo;
    }

    /**
     * @param aBlobResult the result to set
     */
    public final void setBlobResult(final BlobResult aBlobResult) {
        this.blobResult = aBlobResult;
    }

    /**
     * @param aBlobInfo the blobInfo to set
     */
    public final void setBlobInfo(final BlobInfo aBlobInfo) {
        this.blobInfo = aBlobInfo;
    }
}
