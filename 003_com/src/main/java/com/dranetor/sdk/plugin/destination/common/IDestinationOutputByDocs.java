package com.dranetor.sdk.plugin.destination.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The IDestinationOutputByDocs plugin API, as its implementation offers.
 */
public interface IDestinationOutputByDocs extends ISDKList<E>
{
	public E addDoc(int docID);
	public E getDoc(int docID);
	public boolean removeDoc(int docID);
}
