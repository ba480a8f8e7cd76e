package com.torvevia.sdk.om.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A store of InfoObjects that a migration reads from or writes to: a CMS or an archive.
 */
public interface IInternalObjectManager
{
	public Set<String> containedCuids(Iterator<String> cuids) throws SDKException;
	public Set<Integer> containedIds(Iterator<Integer> ids) throws SDKException;
	public boolean contains(int id) throws SDKException;
	public boolean contains(String cuid) throws SDKException;
	public Set<String> getCuidSet() throws SDKException;
	public Set<Integer> getIdSet() throws SDKException;
	public IInfoObject read(int id) throws SDKException;
	public IInfoObject read(String cuid) throws SDKException;
	public IInternalManagedObjectIterator readAll() throws SDKException;
	public List<IInfoObject> readAllCuids(Iterator<String> cuids) throws SDKException;
	public List<IInfoObject> readAllIds(Iterator<Integer> ids) throws SDKException;
	public IInternalManagedObjectIterator readAllKind(String kind) throws SDKException;

	/** The SI_ID to SI_CUID map of the objects a query selects. */
	public Map<Integer, String> queryIdMap(String query) throws SDKException;
	public void insert(IInfoObject obj) throws SDKException;
	public void update(IInfoObject obj) throws SDKException;
	public boolean delete(String cuid) throws SDKException;
}
