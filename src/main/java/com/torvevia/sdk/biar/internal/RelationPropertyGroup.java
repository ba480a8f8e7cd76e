package com.torvevia.sdk.biar.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The property names of one relation as the CMS describes it: the property holding the relation,
 * the properties that add to or remove from it as a delta, the property that sets it outright, and
 * the relations nested under it.
 */
class RelationPropertyGroup
{
	String m_propertyName;
	String m_differenceAddPropName;
	String m_differenceDelPropName;
	String m_explicitSetPropName;
	List m_subGroups = new ArrayList();

	/**
	 * A group can be written to when it has a delta pair or an explicit set property.
	 */
	boolean isValid()
	{
		return (m_differenceAddPropName != null && m_differenceDelPropName != null) || m_explicitSetPropName != null;
	}
}
