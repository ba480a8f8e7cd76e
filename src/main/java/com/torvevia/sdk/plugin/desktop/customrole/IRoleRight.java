/*
 * One right of a custom role. It says which right it is (ID, base ID, kind, plugin kind and type,
 * descriptor) and where it applies (applicable kind and type, scope, owner flag). It also says
 * whether the right is granted and gives localized description, category and collection texts. It
 * can take over or copy a property bag and pack itself into a SecurityPacker.
 */
package com.torvevia.sdk.plugin.desktop.customrole;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.DescriptionID;
import com.dranetor.sdk.occa.infostore.internal.IPersistRightID;
import com.dranetor.sdk.occa.infostore.internal.SecurityPacker;
import com.dranetor.sdk.properties.IProperties;
import java.util.Locale;

/**
 * The IRoleRight plugin API.
 */
public interface IRoleRight
{
	public void setPersistRight(IPersistRightID persistID);
	public void assumeProperties(IProperties newBag);
	public void copy(IProperties otherBag);
	public int getID();
	public String getKind();
	public boolean getOwnerRight();
	public void setOwnerRight(boolean isOwner);
	public String getApplicableKind();
	/**
	 * Setting the applicable kind or the scope can throw SDKException; the other setters cannot.
	 */
	public void setApplicableKind(String kind) throws SDKException;
	public String getScope();
	public void setScope(String scope) throws SDKException;
	public boolean getGranted();
	public void setGranted(boolean isGranted);
	public String getDescription(Locale locale);
	public String getCategory(Locale locale);
	public String getCollection(Locale locale);
	public String getObjectType();
	public int getApplicableType();
	public boolean isGranted();
	public boolean isSpecified();
	public RightDescriptor getRightDescriptor();
	public boolean isOwner();
	public int getBaseID();
	public String getRightPluginKind();
	public int getRightPluginType();
	public String getDescriptionID();
	public DescriptionID getDescriptionIDEx();
	public String getCategoryID();
	public int getCollectionID();
	/**
	 * Writes this right into the packer, given an option value and whether it depends on the role.
	 */
	public void packSecurity(SecurityPacker packer, int opt, boolean roleDependent);
}
