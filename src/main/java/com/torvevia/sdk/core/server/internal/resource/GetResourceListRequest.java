/*
 * Request without parameters that asks for the resource list; it carries only its qualified name
 * and serial version.
 */
package com.torvevia.sdk.core.server.internal.resource;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * @exclude
 */
@Qualified(GetResourceListRequest.QNAME)
public class GetResourceListRequest implements IServerRequest {
    private static final long serialVersionUID = 1L;

    public static final String QNAME = "core.GetResourceListRequest";

    public GetResourceListRequest() {

    }
}
