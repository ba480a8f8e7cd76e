package com.torvevia.sdk.om.internal;

import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;

/**
 * Walks the objects an object manager holds.
 */
public interface IInternalManagedObjectIterator extends Iterator<IInfoObject>
{
}
