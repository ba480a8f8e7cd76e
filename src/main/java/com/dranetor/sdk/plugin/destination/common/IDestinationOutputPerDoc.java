package com.dranetor.sdk.plugin.destination.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The outputs of a destination for one source document.
 */
public interface IDestinationOutputPerDoc<P> extends ISDKList<P>
{
	public P add(String mimeType, String embedName);
	public int getSourceDocID();
}
