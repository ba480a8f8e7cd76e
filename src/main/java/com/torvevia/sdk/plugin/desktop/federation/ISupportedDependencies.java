/*
 * Declares the set of supported dependencies of a federation, with their ids and a lookup of each
 * dependency by its Integer id.
 */
package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The ISupportedDependencies plugin API.
 */
public interface ISupportedDependencies extends ISDKSet<ISupportedDependency>
{
	public Set<Integer> getIDs();
	public ISupportedDependency getSupportedDependency(Integer id);
}
