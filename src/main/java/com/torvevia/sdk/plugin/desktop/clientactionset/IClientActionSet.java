package com.torvevia.sdk.plugin.desktop.clientactionset;

import com.torvevia.sdk.plugin.desktop.clientaction.IClientActionCore;

/**
 * An interface for managing Client Action Sets. A Client Action Set is an
 * Object that logically bundles a group of client-side actions.
 * 
 * An IClientActionSet object can be obtained using IInfoStore.query(). For
 * example:
 * 
 * <pre>
 * IInfoObjects clientActionSets = (IInfoObjects) infoStore
 * 		.query(&quot;select * from CI_APPOBJECTS where SI_KIND='ClientActionSet'&quot;);
 * IClientActionSet clientActionSet = (IClientActionSet) clientActionSets
 * 		.iterator().next();
 * </pre>
 */
public interface IClientActionSet extends IClientActionCore, IClientActionSetBase
{
}
