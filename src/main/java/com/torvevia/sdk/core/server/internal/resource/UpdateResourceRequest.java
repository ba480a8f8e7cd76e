/*
 * Holds the parameters of a request to update an existing resource: its id, a blob id, a name, a
 * description and a release mode. The no-argument constructor presets the mode to "auto", while
 * the five-argument constructor stores each value unchanged, so a null mode stays null.
 */
package com.torvevia.sdk.core.server.internal.resource;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * @exclude
 */
@Qualified(UpdateResourceRequest.QNAME)
public class UpdateResourceRequest implements IServerRequest {
    private static final long serialVersionUID = 1L;

    public static final String QNAME = "core.UpdateResourceRequest";

    private String resourceId;

    private String blobId;

    /**
     * Read and written through getResourceName and setResourceName, whose names differ from the
     * field's.
     */
    private String name;

    /**
     * Read and written through getResourceDescription and setResourceDescription.
     */
    private String description;

    private String resourceReleaseMode;

    public UpdateResourceRequest() {
        this.resourceReleaseMode = "auto";
    }

    /**
     * Arguments come as resource id, blob id, name, description, mode; the body assigns
     * description before name, which changes nothing because they are separate fields.
     */
    public UpdateResourceRequest(String resourceId, String blobId, String resourceName, String resourceDescription,
            String resourceReleaseMode) {
        this.resourceId = resourceId;
        this.blobId = blobId;
        this.description = resourceDescription;
        this.name = resourceName;
        this.resourceReleaseMode = resourceReleaseMode;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getBlobId() {
        return blobId;
    }

    public void setBlobId(String blobId) {
        this.blobId = blobId;
    }

    public String getResourceDescription() {
        return description;
    }

    public void setResourceDescription(String resourceDescription) {
        this.description = resourceDescription;
    }

    public String getResourceName() {
        return name;
    }

    public void setResourceName(String name) {
        this.name = name;
    }

    /**
     * Not checked against any set of values; whatever string is set is returned as is.
     */
    public String getResourceReleaseMode() {
        return resourceReleaseMode;
    }

    public void setResourceReleaseMode(String resourceReleaseMode) {
        this.resourceReleaseMode = resourceReleaseMode;
    }

}
