package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An object read from an archive: its kind, CUID and parent CUID, its properties, and the
 * references to other objects (by CUID) that still have to be turned into IDs of the target CMS.
 */
public class ImportObject implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Property holding the object's security, taken out before the properties are copied. */
	static final String SECURITY_INFO = "SI_SECURITYINFO";

	private final String m_kind;
	private final String m_cuid;
	private String m_parentCuid;
	private final XMLImportPropertyBag m_properties;
	private final List<Reference> m_references = new ArrayList<Reference>();
	private final Relations m_relations = new Relations();
	private final boolean m_verified;
	private List m_children;
	private boolean m_isNew;

	/**
	 * A property that names another object by CUID: the IDs of the bags leading to it, its own ID
	 * and the CUID.
	 */
	private static class Reference implements Serializable
	{
		private static final long serialVersionUID = 1L;

		final Integer[] m_path;
		final String m_cuid;
		boolean m_resolved;

		Reference(Integer[] path, String cuid)
		{
			m_path = path;
			m_cuid = cuid;
		}
	}

	/**
	 * The CUID and parent CUID are taken from the properties.
	 */
	ImportObject(String kind, XMLImportPropertyBag properties, boolean verified)
	{
		m_kind = kind;
		m_cuid = properties.getString(InfoObjectPropertyList.cuid_i);
		m_parentCuid = properties.getString(InfoObjectPropertyList.parentcuid_i);
		m_properties = properties;
		m_verified = verified;
	}

	void addReference(Integer[] path, String cuid)
	{
		m_references.add(new Reference(path, cuid));
	}

	void addRelation(String name)
	{
		m_relations.addRelationToUpdate(m_properties, name);
	}

	public String getCUID()
	{
		return m_cuid;
	}

	public String getParentCUID()
	{
		return m_parentCuid;
	}

	public void setParentCUID(String parentCuid)
	{
		m_parentCuid = parentCuid;
	}

	public String getKind()
	{
		return m_kind;
	}

	public PropertyBag properties()
	{
		return m_properties;
	}

	/** False unless the archive carried a hash for this object and the hash matched. */
	public boolean isVerified()
	{
		return m_verified;
	}

	public List getChildrenObjects()
	{
		return m_children;
	}

	public void setChildrenObjects(List children)
	{
		m_children = children;
	}

	public boolean isNewObject()
	{
		return m_isNew;
	}

	public void setNewObject(boolean isNew)
	{
		m_isNew = isNew;
	}

	/**
	 * Takes the security section out of the properties; null when there is none.
	 */
	public PropertyBag extractSecurityInfo()
	{
		Integer id = IDHelper.define(SECURITY_INFO);
		PropertyBag security = m_properties.getPropertyBag(id);
		if (security != null)
			m_properties.removeLocal(id);
		return security;
	}

	/**
	 * When the processing info names the object whose files it uses (by ID) rather than holding
	 * the files, takes that ID out and returns it; else null.
	 */
	public Integer extractProcessingFiles()
	{
		PropertyBag processing = m_properties.getPropertyBag(PropertyIDs.SI_PROCESSINFO);
		if (processing == null)
			return null;
		Property files = processing.getItem(PropertyIDs.SI_FILES);
		if (files == null || !(files.getValue() instanceof Integer))
			return null;
		processing.removeLocal(PropertyIDs.SI_FILES);
		return (Integer) files.getValue();
	}

	/** The CUIDs that are not yet turned into IDs. */
	public Collection<String> getUnresolvedCuids()
	{
		List<String> cuids = new ArrayList<String>();
		for (Reference ref : m_references) {
			if (!ref.m_resolved)
				cuids.add(ref.m_cuid);
		}
		return cuids;
	}

	/**
	 * Sets the ID of every reference whose CUID the map (CUID to Integer ID) knows.
	 */
	public void resolveCuids(Map cuidToId)
	{
		for (Reference ref : m_references) {
			if (!ref.m_resolved && cuidToId.containsKey(ref.m_cuid)) {
				PropertyBag bag = getBag(ref.m_path);
				if (bag != null)
					bag.setProperty(ref.m_path[ref.m_path.length - 1], cuidToId.get(ref.m_cuid));
				ref.m_resolved = true;
			}
		}
	}

	/** Drops the properties whose references could not be resolved. */
	public void removeUnresolvedCuids()
	{
		for (Iterator<Reference> itr = m_references.iterator(); itr.hasNext();) {
			Reference ref = itr.next();
			if (!ref.m_resolved) {
				PropertyBag bag = getBag(ref.m_path);
				if (bag != null)
					bag.removeLocal(ref.m_path[ref.m_path.length - 1]);
				itr.remove();
			}
		}
	}

	public void updateRelations(IEnterpriseSession session, IInfoObject obj, ImportOptions options) throws XSDException
	{
		m_relations.updateRelations(session, obj, options);
	}

	/**
	 * Copies the properties into the object, leaving out those the importer sets itself (ID, CUID,
	 * kind, parent, program ID).
	 */
	public void copyToIInfoObject(IInfoObject obj, IInfoStore infoStore) throws XSDException, SDKException
	{
		for (Iterator itr = m_properties.allIterator(); itr.hasNext();) {
			Property p = (Property) itr.next();
			String name = IDHelper.idToName(p.getID());
			if (!isSetByImporter(name))
				obj.properties().setProperty(p.getID(), p.getValue());
		}
	}

	private static boolean isSetByImporter(String name)
	{
		return "SI_ID".equals(name) || "SI_CUID".equals(name) || "SI_KIND".equals(name) || "SI_PARENTID".equals(name)
			|| "SI_PARENT_CUID".equals(name) || "SI_PROGID".equals(name);
	}

	private PropertyBag getBag(Integer[] path)
	{
		PropertyBag bag = m_properties;
		for (int i = 0; bag != null && i < path.length - 1; i++)
			bag = bag.getPropertyBag(path[i]);
		return bag;
	}
}
