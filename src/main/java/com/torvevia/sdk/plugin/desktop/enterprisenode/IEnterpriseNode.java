package com.torvevia.sdk.plugin.desktop.enterprisenode;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;

/**
 * A node of the cluster (InfoObject kind EnterpriseNode): its host, the process of its agent and
 * its placeholders.
 */
public interface IEnterpriseNode extends IInfoObject
{
    String KIND = "EnterpriseNode";

    String getHostName() throws SDKException;

    int getPID() throws SDKException;

    boolean isAlive() throws SDKException;

    INameValuePairs getPlaceholders();
}
