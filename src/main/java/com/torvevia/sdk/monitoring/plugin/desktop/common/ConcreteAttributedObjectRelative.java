/*
 * Resolves an item by object id to the property bag that the inherited getPropertyBag returns for
 * that id.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.common;

import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;

public class ConcreteAttributedObjectRelative extends AttributedObjectRelatives{

	@Override
	public Object getItem(int objId) {
		return getPropertyBag(objId);
	}

}
