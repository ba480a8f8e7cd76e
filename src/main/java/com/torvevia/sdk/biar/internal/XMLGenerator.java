package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes one object as an element of BusinessObjects.xml:
 * <pre>
 * &lt;folder:Folder [key="{hash}"]&gt;
 *   &lt;io:Property name="SI_CUID" type="String"&gt;...&lt;/io:Property&gt;
 *   &lt;io:Property name="SI_PARENT_CUID" type="String"&gt;...&lt;/io:Property&gt;
 *   &lt;io:Property name="SI_NAME" type="String"&gt;Sales&lt;/io:Property&gt;
 *   &lt;io:Property name="SI_OWNERID" type="Ref"&gt;{CUID of the owner}&lt;/io:Property&gt;
 *   &lt;io:Property name="SI_FILES" type="Bag"&gt; ... &lt;/io:Property&gt;
 *   &lt;io:Property name="SI_SECURITYINFO" type="Bag"&gt; ... &lt;/io:Property&gt;
 * &lt;/folder:Folder&gt;
 * </pre>
 * The element's namespace is the one of the kind's XSD. Every value carries its type. IDs of other
 * objects are written as CUIDs (type Ref), so the import can map them to the IDs of the target
 * CMS: the properties that the kind's XSD or the InfoObject XSD type as io:IdProperty, and the
 * members of relation properties (type Relation). With hashing on, the key attribute holds the
 * digest of the values and end tags (see XMLStringWriter). With security included, the explicit
 * principals (SI_PRINCIPALS) are written as SI_SECURITYINFO in the form the import reads (see
 * writeSecurity); else they are left out.
 */
class XMLGenerator
{
	static final String PROPERTY = "Property";
	static final String KEY = "key", NAME = "name", TYPE = "type";
	static final String STRING = "String", INTEGER = "Integer", LONG = "Long", BOOLEAN = "Boolean", DOUBLE = "Double",
		DATE = "Date", BYTES = "Bytes", BAG = "Bag", RELATION = "Relation", REF = "Ref";
	/** Names of the members of an explicit right or limit, and the names the import reads. */
	private static final Map<String, String> SECURITY_NAMES = Map.of("SI_RIGHT_ID", "SI_ID", "SI_RIGHT_KIND", "SI_KIND",
		"SI_RIGHT_SCOPE", "SI_SCOPE", "SI_RIGHT_APPLIES_TO_KIND", "SI_PROGID", "SI_VALUE", "SI_VALUE");

	private final IEnterpriseSession m_session;
	private final IInfoObject m_obj;
	private final DefinitionSpace m_defnSpace;
	private final IDResolver m_resolver;
	private final HashSet m_dependencies;
	private final ExportOptions m_options;
	private XMLStringWriter m_writer;
	private String m_propertyElement;
	private Set<String> m_idProperties;

	XMLGenerator(IEnterpriseSession session, IInfoStore infoStore, IInfoObject obj, DefinitionSpace defnSpace,
		IDResolver resolver, HashSet dependencies, ExportOptions options)
	{
		m_session = session;
		m_obj = obj;
		m_defnSpace = defnSpace;
		m_resolver = resolver;
		m_dependencies = dependencies;
		m_options = options;
	}

	String generate() throws SDKException, XSDException, IOException
	{
		XSDFile ioXSD = m_defnSpace.getPluginXSD("InfoObject");
		m_propertyElement = m_defnSpace.getPrefixForXSD(ioXSD) + ':' + PROPERTY;
		String kind = m_obj.getKind();
		XSDFile xsd = m_defnSpace.getPluginXSD(kind);
		if (xsd == null) {
			XSDVersion ver = m_defnSpace.getXSDManager().getBestOfRelease(kind, m_options.getMajorVersion());
			if (ver == null)
				throw new XSDException.XSDNotFound(kind, Integer.toString(m_options.getMajorVersion()));
			xsd = m_defnSpace.addPluginXSD(kind, ver, null);
		}
		m_idProperties = new HashSet<String>(ioXSD.getIdProperties());
		m_idProperties.addAll(xsd.getIdProperties());
		m_writer = new XMLStringWriter(m_options.isCalculateHash());

		List<Object[]> props = getExportedProperties();
		// queue every referenced ID first, so that one query resolves them all
		for (Object[] p : props)
			queueIDs((String) p[0], p[1], true);

		String parentCuid = m_obj.getParentCUID();
		if (m_options.isIncludeDependencies() && parentCuid != null)
			m_dependencies.add(parentCuid);
		writeValue(InfoObjectPropertyList.cuid, STRING, m_obj.getCUID());
		if (parentCuid != null)
			writeValue(IDHelper.idToName(InfoObjectPropertyList.parentcuid_i), STRING, parentCuid);
		for (Object[] p : props)
			writeProperty((String) p[0], p[1], true);
		IProperty principals = m_obj.properties().getProperty(PropertyIDs.SI_PRINCIPALS);
		if (m_options.isIncludeSecurity() && principals != null)
			writeSecurity((PropertyBag) principals.getValue());

		String element = m_defnSpace.getPrefixForXSD(xsd) + ':' + xsd.getPluginType().getLocalName();
		m_writer.writeEnd(element);
		m_writer.writeHeader(element, null);
		m_writer.close();
		return m_writer.toString();
	}

	/**
	 * Name and value of each property to export: all but the ID, CUID and parent, which are
	 * written first, and, with an export filter, only those it names.
	 */
	private List<Object[]> getExportedProperties()
	{
		Set filter = m_options.getNormalizedExportFilter();
		List<Object[]> props = new ArrayList<Object[]>();
		for (Iterator itr = m_obj.properties().values().iterator(); itr.hasNext();) {
			IProperty p = (IProperty) itr.next();
			String name = IDHelper.idToName(p.getID());
			if (name == null || "SI_ID".equals(name) || "SI_CUID".equals(name) || "SI_PARENTID".equals(name)
				|| "SI_PARENT_CUID".equals(name) || "SI_PRINCIPALS".equals(name) || (filter != null && !filter.contains(name)))
				continue;
			props.add(new Object[] { name, p.getValue() });
		}
		return props;
	}

	private boolean isRelation(String name, Object value, boolean topLevel) throws XSDException
	{
		return topLevel && isContainer(value) && Relations.isRelationProperty(m_session, name);
	}

	private void queueIDs(String name, Object value, boolean topLevel) throws XSDException
	{
		if (value instanceof Integer && topLevel && m_idProperties.contains(name)) {
			m_resolver.addIDToResolve((Integer) value);
		}
		else if (isRelation(name, value, topLevel)) {
			for (Object[] member : getMembers(value)) {
				if (member[1] instanceof Integer && !"SI_TOTAL".equals(member[0]))
					m_resolver.addIDToResolve((Integer) member[1]);
			}
		}
	}

	private void writeProperty(String name, Object value, boolean topLevel) throws XSDException, IOException
	{
		if (isRelation(name, value, topLevel)) {
			startProperty(name, RELATION);
			for (Object[] member : getMembers(value)) {
				String memberName = (String) member[0];
				if (member[1] instanceof Integer && !"SI_TOTAL".equals(memberName))
					writeReference(memberName, (Integer) member[1]);
				else
					writeProperty(memberName, member[1], false);
			}
			m_writer.writeEnd(m_propertyElement);
		}
		else if (isContainer(value)) {
			startProperty(name, BAG);
			for (Object[] member : getMembers(value))
				writeProperty((String) member[0], member[1], false);
			m_writer.writeEnd(m_propertyElement);
		}
		else if (value instanceof Integer && topLevel && m_idProperties.contains(name)) {
			writeReference(name, (Integer) value);
		}
		else if (value != null) {
			String type = value instanceof Integer || value instanceof Short || value instanceof Byte ? INTEGER
				: value instanceof Long ? LONG : value instanceof Boolean ? BOOLEAN
				: value instanceof Number ? DOUBLE : value instanceof Date ? DATE
				: value instanceof byte[] ? BYTES : STRING;
			String text = value instanceof Date ? ((Date) value).toInstant().toString()
				: value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value) : value.toString();
			writeValue(name, type, text);
		}
	}

	/**
	 * An ID of another object, as its CUID; an ID that no object has stays a number.
	 */
	private void writeReference(String name, Integer id) throws XSDException, IOException
	{
		String cuid = m_resolver.getResolvedCUID(id);
		if (cuid == null) {
			writeValue(name, INTEGER, id.toString());
			return;
		}
		if (m_options.isIncludeDependencies())
			m_dependencies.add(cuid);
		writeValue(name, REF, cuid);
	}

	/**
	 * SI_SECURITYINFO, flagged SI_SECURITY_INFO2: per principal its CUID (SI_CUID), the inherit
	 * flags (unset is inherit), and SI_RIGHTS, SI_LIMITS (SI_ID, SI_KIND, SI_SCOPE, SI_PROGID, with
	 * SI_DISABLED or SI_VALUE) and SI_ROLES (SI_ID of each role).
	 */
	private void writeSecurity(PropertyBag principals) throws XSDException, IOException
	{
		List<PropertyBag> list = new PropertyArrayHelper<PropertyBag>(principals);
		startProperty(ImportObject.SECURITY_INFO, BAG);
		writeValue(IDHelper.idToName(InfoObjectPropertyList.securityInfo2_i), BOOLEAN, "true");
		writeValue("SI_TOTAL", INTEGER, Integer.toString(list.size()));
		for (int i = 0; i < list.size(); i++) {
			PropertyBag principal = list.get(i);
			startProperty(Integer.toString(i + 1), BAG);
			writeReference(InfoObjectPropertyList.cuid, principal.getInt(PropertyIDs.SI_PRINCIPAL_ID));
			for (Integer flag : new Integer[] { InfoObjectPropertyList.advancedInheritFolders_i, InfoObjectPropertyList.advancedInheritGroups_i })
				writeValue(IDHelper.idToName(flag), BOOLEAN, Boolean.toString(principal.getItem(flag) == null || principal.getBoolean(flag)));
			writeEntries("SI_RIGHTS", principal.getPropertyBag(PropertyIDs.SI_RIGHT));
			writeEntries("SI_LIMITS", principal.getPropertyBag(InfoObjectPropertyList.limits_i));
			writeEntries("SI_ROLES", principal.getPropertyBag(InfoObjectPropertyList.roles_i));
			m_writer.writeEnd(m_propertyElement);
		}
		m_writer.writeEnd(m_propertyElement);
	}

	private void writeEntries(String name, PropertyBag entries) throws XSDException, IOException
	{
		if (entries == null)
			return;
		List<Object> list = new PropertyArrayHelper<Object>(entries);
		startProperty(name, BAG);
		writeValue("SI_TOTAL", INTEGER, Integer.toString(list.size()));
		for (int i = 0; i < list.size(); i++) {
			Object entry = list.get(i);
			startProperty(Integer.toString(i + 1), BAG);
			if (entry instanceof Integer)
				writeReference("SI_ID", (Integer) entry);
			else
				for (Object[] member : getMembers(entry)) {
					if ("SI_RIGHT_GRANTED".equals(member[0]))
						writeValue("SI_DISABLED", BOOLEAN, Boolean.toString(!(Boolean) member[1]));
					else if (SECURITY_NAMES.containsKey(member[0]))
						writeProperty(SECURITY_NAMES.get(member[0]), member[1], false);
				}
			m_writer.writeEnd(m_propertyElement);
		}
		m_writer.writeEnd(m_propertyElement);
	}

	private void startProperty(String name, String type)
	{
		List<AttributePair> attributes = new ArrayList<AttributePair>(2);
		attributes.add(new AttributePair(NAME, name));
		attributes.add(new AttributePair(TYPE, type));
		m_writer.writeStart(m_propertyElement, attributes);
	}

	private void writeValue(String name, String type, String text) throws IOException
	{
		startProperty(name, type);
		m_writer.writeValue(text);
		m_writer.writeEnd(m_propertyElement);
	}

	private static boolean isContainer(Object value)
	{
		return value instanceof PropertyBag || value instanceof IProperties;
	}

	/**
	 * Name and value of each member of a property bag.
	 */
	private static List<Object[]> getMembers(Object container)
	{
		List<Object[]> members = new ArrayList<Object[]>();
		if (container instanceof PropertyBag) {
			for (Iterator itr = ((PropertyBag) container).allIterator(); itr.hasNext();) {
				Property p = (Property) itr.next();
				members.add(new Object[] { IDHelper.idToName(p.getID()), p.getValue() });
			}
		}
		else {
			for (Iterator itr = ((IProperties) container).values().iterator(); itr.hasNext();) {
				IProperty p = (IProperty) itr.next();
				members.add(new Object[] { IDHelper.idToName(p.getID()), p.getValue() });
			}
		}
		return members;
	}
}
