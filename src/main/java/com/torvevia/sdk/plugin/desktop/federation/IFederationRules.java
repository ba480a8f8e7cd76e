/*
 * Declares the set of federation rules, with their ids and a lookup of each rule by its Integer
 * id.
 */
package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Set;

/**
 * The IFederationRules plugin API.
 */
public interface IFederationRules extends ISDKSet<IFederationRule>
{
	public Set<Integer> getIDs();
	public IFederationRule getRule(Integer id);
}
