package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The ISupportedDependencies plugin API, as its implementation offers.
 */
public interface ISupportedDependencies extends ISDKSet<ISupportedDependency>
{
	public Set<Integer> getIDs();
	public ISupportedDependency getSupportedDependency(Integer id);
}
