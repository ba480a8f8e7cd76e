/*
 * Declares a logical group object. initialize sets it up with a security session, an owning
 * collection, an object id and a type. The object then gives its top-level container and root
 * folder CUIDs, its container and content queries, its display and grouping options, and its DM
 * rules.
 */
package com.torvevia.sdk.plugin.desktop.logicalgroup;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.torvevia.sdk.plugin.desktop.common.IDMRules;
import java.util.List;

/**
 * The ILogicalGroup plugin API.
 */
public interface ILogicalGroup extends IInfoObject
{
	public void initialize(final ISecuritySession session, final IInfoObjects collection, final ObjectID_Ex id, final short type) throws SDKException;
	public IInfoObjectEventListener getInfoObjectEventListener(final int type);
	public String getTopLevelContainerCUID() throws SDKException;
	public List<String> getRootFolderCUIDs() throws SDKException;
	public ILogicalGroupQuery getContainerQuery() throws SDKException;
	public ILogicalGroupQuery getContentQuery() throws SDKException;
	public int getDisplayOption();
	/**
	 * The DM-needed flag is declared twice, once for containers and once for content.
	 */
	public boolean isDMNeededForContainer();
	public boolean isDMNeededForContent();
	public boolean isGroupByKind();
	public boolean importRootFolderSecurity();
	public IDMRules getDMRules() throws SDKException;
}
