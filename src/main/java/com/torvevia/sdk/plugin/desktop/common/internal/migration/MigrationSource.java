/*
 * Provides read-side migration access in which every method passes its arguments straight to the
 * object manager given at construction and returns its answer. m_OM is final and protected, so
 * MigrationDestination performs its writes against this same manager.
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.torvevia.sdk.om.internal.IInternalManagedObjectIterator;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MigrationSource
	implements IMigrationSource
{
	public MigrationSource(IInternalObjectManager om)
	{
		m_OM = om;
	}
	public Set<String> containedCuids(Iterator<String> cuids) throws SDKException
	{
		return m_OM.containedCuids(cuids);
	}

	public Set<Integer> containedIds(Iterator<Integer> ids) throws SDKException
	{
		return m_OM.containedIds(ids);
	}

	public boolean contains(int id) throws SDKException
	{
		return m_OM.contains(id);
	}

	public boolean contains(String cuid) throws SDKException
	{
		return m_OM.contains(cuid);
	}

	public Set<String> getCuidSet() throws SDKException
	{
		return m_OM.getCuidSet();
	}

	public Set<Integer> getIdSet() throws SDKException
	{
		return m_OM.getIdSet();
	}

	public IInfoObject read(int id) throws SDKException
	{
		return m_OM.read(id);
	}

	public IInfoObject read(String cuid) throws SDKException
	{
		return m_OM.read(cuid);
	}

	public IInternalManagedObjectIterator readAll() throws SDKException
	{
		return m_OM.readAll();
	}

	public List<IInfoObject> readAllCuids(Iterator<String> cuids) throws SDKException
	{
		return m_OM.readAllCuids(cuids);
	}

	public List<IInfoObject> readAllIds(Iterator<Integer> ids) throws SDKException
	{
		return m_OM.readAllIds(ids);
	}

	public IInternalManagedObjectIterator readAllKind(String kind) throws SDKException
	{
		return m_OM.readAllKind(kind);
	}

	protected final IInternalObjectManager m_OM;
}
