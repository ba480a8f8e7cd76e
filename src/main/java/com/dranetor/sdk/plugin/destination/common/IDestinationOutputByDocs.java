package com.dranetor.sdk.plugin.destination.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The outputs of a destination, one entry per source document.
 */
public interface IDestinationOutputByDocs<P, E extends IDestinationOutputPerDoc<P>> extends ISDKList<E>
{
	public E addDoc(int docID);
	public E getDoc(int docID);
	public boolean removeDoc(int docID);
}
