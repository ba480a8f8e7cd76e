/*
 * Answers an add-resource request with the id of the new resource plus the usual response payload.
 * The payload bytes and technical response are not kept here but forwarded to an inner
 * BasicServerResponse, which both constructors create, so the forwarding methods always find one.
 */
package com.torvevia.sdk.core.server.internal.resource;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.ITechnicalResponse;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.InternalServerResponse;

/**
 * @exclude
 */
@Qualified(AddResourceResponse.QNAME)
public class AddResourceResponse implements InternalServerResponse {
    private static final long serialVersionUID = 1L;

    public static final String QNAME = "core.AddResourceResponse";

    private BasicServerResponse delegate = null;

    private String resourceId;

    /**
     * The return code goes only to the delegate; this class keeps no copy of it.
     */
    public AddResourceResponse(byte[] data, int returnCode, String resourceId) {
        delegate = new BasicServerResponse(data, returnCode);
        this.resourceId = resourceId;
    }

    /**
     * Leaves the resource id null until setResourceId is called.
     */
    public AddResourceResponse() {
        delegate = new BasicServerResponse();
    }

    /**
     * Returns the delegate itself, so data or a technical response set through it is what getData
     * and getTechnicalResponse report here.
     */
    public BasicServerResponse getDelegate() {
        return delegate;
    }

    public final String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /*
     * Implementation of internal IServerresponse. A better solution should involve a dedicated and common abstract
     * class.
     */

    public final byte[] getData() {
        return delegate.getData();
    }

    public final void setData(byte[] someData) {
        delegate.setData(someData);
    }

    public final ITechnicalResponse getTechnicalResponse() {
        return delegate.getTechnicalResponse();
    }

    public final void setTechnicalResponse(ITechnicalResponse aTechnicalResponse) {
        delegate.setTechnicalResponse(aTechnicalResponse);
    }
}
