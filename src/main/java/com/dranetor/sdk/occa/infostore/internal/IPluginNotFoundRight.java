package com.dranetor.sdk.occa.infostore.internal;

/**
 * A right of a kind whose plugin is not installed.
 */
public interface IPluginNotFoundRight
{
	public int getID();

	public String getKind();

	public boolean isOwner();

	public String getScope();

	public String getApplicableObjectType();

	public boolean isGranted();

	public void setGranted(boolean granted);
}
