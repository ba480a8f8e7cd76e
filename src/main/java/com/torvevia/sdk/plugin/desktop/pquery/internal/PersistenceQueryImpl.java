/*
 * Persistence-query info object whose getters read nested property bags from its own properties().
 * The SI_CONNECTION bag supplies type, value and reference flag, SI_METADATA supplies the creator,
 * SI_QUERIES holds one bag per query type, and SI_ADDITIONAL_STATE holds a single type/value pair.
 * Most getters throw PropertyNotFound when a bag or entry is missing; getCommonQueryContent
 * instead falls back to an empty string. initialize flags the object as an application object, and
 * copy carries the source's common-connection relatives into this object when the copy mode is
 * non-zero.
 */
package com.torvevia.sdk.plugin.desktop.pquery.internal;

import com.torvevia.sdk.plugin.desktop.MDAClientPropertyIDs;
import com.torvevia.sdk.plugin.desktop.pquery.ConnectionTypeEnum;
import com.torvevia.sdk.plugin.desktop.pquery.PersistenceQuery;
import com.torvevia.sdk.plugin.desktop.pquery.QueryTypeEnum;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.Set;

public class PersistenceQueryImpl extends AbstractInfoObject implements PersistenceQuery
{

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#initialize(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex, short)
	 */
	@Override
	public void initialize(ISecuritySession session, IInfoObjects objects, ObjectID_Ex objectId, short mode) throws SDKException {
		super.initialize(session, objects, objectId, mode);
		// The flag is set after the base initialization, whatever the mode passed in.
		setProperty(PropertyIDs.SI_APPLICATION_OBJECT, Boolean.TRUE);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getCorporateCategories()
	 */
	@Override
	public Set getCorporateCategories() throws SDKException {
		return super.getCorporateCategories();
	}
	/**
	 *
	 *
 * @throws SDKException
	 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getPersonalCategories()
	 */
	@Override
	public Set getPersonalCategories() throws SDKException {
		return super.getPersonalCategories();
	}

	public String getCommonQueryContent() throws SDKException

	{
		// Share settings serve as the common content; only a missing property gives "", while a
		// present property with a null value returns null.
		IProperty p = properties().getProperty( MDAClientPropertyIDs.SI_SHARE_SETTINGS);
		if ( p != null)
			return (String) p.getValue();

		//if no value exist, return an empty string
		return "";
	}

	public ConnectionTypeEnum getConnectionType() throws SDKException

	{
		// getType matches case-insensitively, so a stored "olap" gives OLAP, but an unrecognised
		// string such as "Cube" returns null rather than throwing.
		IProperties p = (IProperties) properties().getProperties(MDAClientPropertyIDs.SI_CONNECTION);

		if ( p != null)

		{

			IProperty connectionType = p.getProperty(MDAClientPropertyIDs.SI_TYPE);

			if ( connectionType != null)
				return ConnectionTypeEnum.getType((String) connectionType.getValue());
		}
		//connection property not found
		throw new SDKException.PropertyNotFound(MDAClientPropertyIDs.SI_CONNECTION);
	}

	public String getConnectionContent() throws SDKException

	{
		// This reads the same SI_CONNECTION bag as getConnectionType; the exception names
		// SI_CONNECTION even when only the SI_VALUE entry is missing.
		IProperties p = (IProperties) properties().getProperties(MDAClientPropertyIDs.SI_CONNECTION);
		if ( p != null)
		{
			IProperty connectionValue = p.getProperty(MDAClientPropertyIDs.SI_VALUE);
			if ( connectionValue != null)
				return (String) connectionValue.getValue();
		}

		throw new SDKException.PropertyNotFound(MDAClientPropertyIDs.SI_CONNECTION);
	}

	public String getCreator() throws SDKException

	{
		// The raw creator string is returned, not mapped to CreatorEnum; a missing bag and a
		// missing entry both raise the same SI_CREATOR exception.
		IProperties p = (IProperties) properties().getProperties(MDAClientPropertyIDs.SI_METADATA);
		if ( p != null)
		{
			IProperty creator = p.getProperty(MDAClientPropertyIDs.SI_CREATOR);
			if ( creator != null)
				return (String) creator.getValue();
		}

		throw new SDKException.PropertyNotFound(MDAClientPropertyIDs.SI_CREATOR);
	}

	public String getTransitionalQueryContent(QueryTypeEnum queryType) throws SDKException
	{
		// Each entry of this bag is a property whose value is itself a bag holding SI_TYPE and
		// SI_VALUE.
		IProperties p = (IProperties) properties().getProperties(MDAClientPropertyIDs.SI_QUERIES);
		if (p == null)
			throw new SDKException.PropertyNotFound(MDAClientPropertyIDs.SI_QUERIES);
		// Returns the value of the first query of the specified queryType, otherwise throws PropertyNotFound.
		java.util.Iterator it = p.keySet().iterator();
		// When several queries share a type, the keySet iteration order decides which one is
		// returned.
		while (it.hasNext())
		{
			Object key = it.next();
			IProperties query = (IProperties) ((IProperty) p.get(key)).getValue();
			// The type match ignores case against queryType.getType(), and the value is returned
			// through toString().
			if ( (((String) query.getProperty(MDAClientPropertyIDs.SI_TYPE).getValue()).equalsIgnoreCase(queryType.getType())))
				return query.getProperty(MDAClientPropertyIDs.SI_VALUE).getValue().toString();
		}
		// Reaching here means no query had the requested type; it raises the same exception as a
		// missing bag.
		throw new SDKException.PropertyNotFound(MDAClientPropertyIDs.SI_QUERIES);
	}

	public boolean isReferencedConnection() throws SDKException
	{
		IProperties connection = (IProperties) properties().getProperties(MDAClientPropertyIDs.SI_CONNECTION);
		if (connection != null)
		{
			IProperty isReference = connection.getProperty(MDAClientPropertyIDs.SI_IS_REFERENCE);
			if (isReference != null)
			{
				Boolean	ref =  (Boolean) isReference.getValue();
				// A present entry with a null value counts as a reference (true), while
				// Boolean.FALSE gives false; only a missing entry throws.
				return ref==null?true:ref.booleanValue();
			}
		}
		throw new SDKException.PropertyNotFound(MDAClientPropertyIDs.SI_IS_REFERENCE);
	}


	public String getAdditionalState(String type) throws SDKException {
		// A missing bag reports SI_TYPE, not SI_ADDITIONAL_STATE, matching the other failure paths
		// of this method.
		IProperties additionalState = (IProperties) properties().getProperties(MDAClientPropertyIDs.SI_ADDITIONAL_STATE);
		if (additionalState == null)
			throw new SDKException.PropertyNotFound(MDAClientPropertyIDs.SI_TYPE);
		IProperty requestedState = additionalState.getProperty(MDAClientPropertyIDs.SI_TYPE);
		if (requestedState != null)
		{
			String value = (String) requestedState.getValue();
			// Only one stored type is checked: if the stored type is "Filter", a request for
			// "filter" returns SI_VALUE, while any other request throws.
			if (value != null && value.equalsIgnoreCase(type))
			{
				IProperty retVal = additionalState.getProperty(MDAClientPropertyIDs.SI_VALUE);
				if (retVal != null) {
					return (String)retVal.getValue();
				}
			}
		}
		throw new SDKException.PropertyNotFound(MDAClientPropertyIDs.SI_TYPE);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#copy(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex, com.dranetor.sdk.occa.infostore.IInfoObject, int)
	 */
	@Override
	public void copy(ISecuritySession session, IInfoObjects objects, ObjectID_Ex objectId, IInfoObject source, int copyMode) throws SDKException 
	{
		// The base copy runs first; the relatives are then added on top of what it left in this
		// object.
		super.copy(session, objects, objectId, source, copyMode);
		
		// for a non-zero copy mode, carry the source's common connection relatives over to this object
		if(copyMode != 0)
		{
			// Sources without a common-connection property copy nothing extra, even for a non-zero
			// mode.
			if(source.properties().getProperty(MDAClientPropertyIDs.SI_COMMON_CONNECTION) != null)
			{
				ObjectRelatives commonConnectionOrgRelatives = new ObjectRelatives();
				// The id-derived names for the relative list and its add and delete companions are
				// shared by both ObjectRelatives views, so source and destination use the same
				// property layout.
				String propertyName = IDHelper.idToName(MDAClientPropertyIDs.SI_COMMON_CONNECTION);
				String admAddCommonConnectionPropName = IDHelper.idToName( MDAClientPropertyIDs.SI_ADM_ADD_SI_COMMON_CONNECTION );
				String admDelCommonConnectionPropName = IDHelper.idToName( MDAClientPropertyIDs.SI_ADM_DEL_SI_COMMON_CONNECTION );
				// get our original object's relatives
				commonConnectionOrgRelatives.initialize(source.properties(), propertyName, admAddCommonConnectionPropName, admDelCommonConnectionPropName, null, null, false, true, false, isNew());

				// This second view is built over this object's properties, so the adds below act
				// on the copy and not on the source.
				ObjectRelatives commonConnectionDestRelatives = new ObjectRelatives();
				// get the destination's relatives
				commonConnectionDestRelatives.initialize(properties(), propertyName, admAddCommonConnectionPropName, admDelCommonConnectionPropName, null, null, false, true, false, isNew());
				
				Iterator<Integer> origRelativesIterator = commonConnectionOrgRelatives.iterator();
				while(origRelativesIterator.hasNext())
				{
					// Each relative id read from the source, for example 101 then 205, is added to
					// the destination in iteration order.
					Integer relativeId = origRelativesIterator.next();
					// we add it to the destination object
					commonConnectionDestRelatives.add(relativeId);					
				}
			}
		}
	}

}
