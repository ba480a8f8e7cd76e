package com.dranetor.sdk.plugin.destination.streamwork;

import java.util.List;

/**
 * The IStreamWorkActivity plugin API.
 */
public interface IStreamWorkActivity
{
	/** Whom a participant list names: e-mail addresses or user IDs. */
	public enum ParticipantType { Email, ID }

	public void setID(String id);
	public String getID();
	public void setName(String name);
	public String getName();
	public void setObjectives(String objective);
	public String getObjectives();
	public void setWorklistID(String worklist);
	public String getWorklistID();
	public void setTemplateID(String templateID);
	public String getTemplateID();
	public List<String> getParticipants(ParticipantType type);
}
