/*
 * Declares read access to a federation object: its supported dependencies, its rules, its required
 * dependencies and relationship options as SDK sets, and the plugins that are not replicated.
 */
package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.ISDKSet;
import java.util.Collection;

/**
 * The IFederation plugin API.
 */
public interface IFederation extends IInfoObject
{
	public ISupportedDependencies getSupportedDependencies() throws SDKException;
	public IFederationRules getFederationRules() throws SDKException;
	public ISDKSet<IRequiredDependency> getRequiredDependencies() throws SDKException;
	/**
	 * The non-replicable plugins come back as plain strings, not as a set of objects.
	 */
	public Collection<String> getNonReplicablePlugins() throws SDKException;
	public ISDKSet<IFederationRelationshipOption> getRelationshipOptions() throws SDKException;
}
