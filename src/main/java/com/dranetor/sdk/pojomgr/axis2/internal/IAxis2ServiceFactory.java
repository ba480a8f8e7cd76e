package com.dranetor.sdk.pojomgr.axis2.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

/**
 * Factory of the client object (POJO) of one Axis2 web service, made for a session and the
 * service's endpoint.
 */
public interface IAxis2ServiceFactory
{
    public Object makePOJO(String serviceName, String epr, ConfigurationContext configurationContext,
            String server, ISecuritySession session, ServiceClient svcClient) throws SDKException;
}
