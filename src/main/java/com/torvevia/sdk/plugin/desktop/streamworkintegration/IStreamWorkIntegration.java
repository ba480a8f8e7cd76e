/*
 * Joins the info-object contract with the integration accessors of IStreamWorkIntegrationBase.
 */
package com.torvevia.sdk.plugin.desktop.streamworkintegration;

import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface IStreamWorkIntegration extends IInfoObject, IStreamWorkIntegrationBase
{
}
