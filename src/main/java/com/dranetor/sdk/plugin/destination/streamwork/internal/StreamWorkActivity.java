/*
 * Wraps a property bag describing a target activity, either an existing one picked by ID or a new
 * one described by name, objectives, worklist and template. setID and setName keep these two forms
 * apart by clearing each other's keys, and isNewActivity reports which form is present by checking
 * only the ID. getParticipants reads one of two nested participant lists chosen by type.
 */
package com.dranetor.sdk.plugin.destination.streamwork.internal;

import com.dranetor.celib.misc.StringUtil;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.destination.streamwork.IStreamWorkActivity;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.List;

class StreamWorkActivity implements IStreamWorkActivity {

	private PropertyBag m_props;

	StreamWorkActivity(PropertyBag properties) {
		this.m_props = properties;
	}

	boolean isNewActivity() {
		return StringUtil.isNullOrBlank(this.getID());
	}

	public void setID(String id) {
		// Choosing an existing activity clears every field that only describes a new one, so
		// objectives, worklist and template set earlier are lost.
		m_props.remove(PropertyIDs.SI_NAME);
		m_props.remove(PropertyIDs.SI_OBJECTIVES);
		m_props.remove(PropertyIDs.SI_WORKLIST_ID);
		m_props.remove(PropertyIDs.SI_TEMPLATE_ID);

		m_props.setProperty(PropertyIDs.SI_ID, id);
	}

	public String getID() {
		return m_props.getString(PropertyIDs.SI_ID);
	}

	public void setName(String name) {
		m_props.setProperty(PropertyIDs.SI_NAME, name);
		// Naming the activity switches it to the new form by removing any ID, so isNewActivity
		// becomes true. setObjectives, setWorklistID and setTemplateID do not touch the ID.
		m_props.remove(PropertyIDs.SI_ID);
	}

	public String getName() {
		return m_props.getString(PropertyIDs.SI_NAME);
	}

	public void setObjectives(String objective) {
		m_props.setProperty(PropertyIDs.SI_OBJECTIVES, objective);
	}

	public String getObjectives() {
		return m_props.getString(PropertyIDs.SI_OBJECTIVES);
	}

	public void setWorklistID(String worklist) {
		m_props.setProperty(PropertyIDs.SI_WORKLIST_ID, worklist);
	}

	public String getWorklistID() {
		return m_props.getString(PropertyIDs.SI_WORKLIST_ID);
	}

	public void setTemplateID(String templateID) {
		m_props.setProperty(PropertyIDs.SI_TEMPLATE_ID, templateID);
	}

	public String getTemplateID() {
		return m_props.getString(PropertyIDs.SI_TEMPLATE_ID);
	}

	@SuppressWarnings("rawtypes")
	public List<String> getParticipants(ParticipantType type) {
		// Email selects the by-email list, and every other type falls through to the by-ID list.
		Integer pid = (type == ParticipantType.Email) ? PropertyIDs.SI_PARTICIPANTS_BY_EMAIL
				: PropertyIDs.SI_PARTICIPANTS_BY_ID;

		IProperties props = ((SDKPropertyBag) m_props).getProperties(pid, true);

		return new PropertyArrayHelper((PropertyBag) props,
				PropertyIDs.SI_TOTAL);
	}
}
