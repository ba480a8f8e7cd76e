/*
 * Holds the parameters of a request to add a resource: a blob id, a name, a description and a
 * release mode, all kept as plain strings with getters and setters. The no-argument constructor
 * presets the release mode to "auto", while the four-argument constructor stores every value as
 * given, so a null mode passed there stays null.
 */
package com.torvevia.sdk.core.server.internal.resource;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * @exclude
 */
@Qualified(AddResourceRequest.QNAME)
public class AddResourceRequest implements IServerRequest {
    private static final long serialVersionUID = 1L;

    /**
     * Qualified name bound to this class through the annotation above.
     */
    public static final String QNAME = "core.AddResourceRequest";

    private String blobId;
    private String resourceName;
    private String resourceDescription;
    private String resourceReleaseMode;

    public AddResourceRequest(String blobId, String resourceName, String resourceDescription,
            String resourceReleaseMode) {
        this.blobId = blobId;
        this.resourceName = resourceName;
        this.resourceDescription = resourceDescription;
        this.resourceReleaseMode = resourceReleaseMode;

    }

    /**
     * Blob id, name and description stay null until their setters are called.
     */
    public AddResourceRequest() {
        this.resourceReleaseMode = "auto";
    }

    public final String getBlobId() {
        return blobId;
    }

    public final String getResourceName() {
        return resourceName;
    }

    public final String getResourceDescription() {
        return resourceDescription;
    }

    public final void setBlobId(String blobId) {
        this.blobId = blobId;
    }

    public final void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public final void setResourceDescription(String resourceDescription) {
        this.resourceDescription = resourceDescription;
    }

    /**
     * Unlike the accessors above, the release-mode pair is not final, so a subclass may override
     * it.
     */
    public String getResourceReleaseMode() {
        return resourceReleaseMode;
    }

    public void setResourceReleaseMode(String resourceReleaseMode) {
        this.resourceReleaseMode = resourceReleaseMode;
    }

}
