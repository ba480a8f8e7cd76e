package com.torvevia.sdk.plugin.desktop.clientactionusage;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * An interface for managing Client Action Usages. A Client Action Usage is an
 * Object that bundles a client action for one or more contexts (for example,
 * on one or more object types)
 * 
 * An IClientActionUsage object can be obtained using IInfoStore.query(). For
 * example:
 * 
 * <pre>
 * IInfoObjects clientActionUsages = (IInfoObjects) infoStore.query(&quot;select * from CI_APPOBJECTS where SI_KIND='ClientActionUsage'&quot;);
 * IClientActionUsage clientActionUsage = (IClientActionUsage) clientActionUsages.iterator().next();
 * </pre>
 */

public interface IClientActionUsage extends IInfoObject,
		IClientActionUsageBase
{
}
