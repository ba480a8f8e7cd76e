package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;

import java.util.Set;

/**
 * A plugin whose objects depend on other objects: it adds the IDs and CUIDs of the dependees that a
 * dependency rule asks for.
 */
public interface IPluginDependency
{
	public void getDependees(IDependencyRule ruleObj, IInfoStore infoStore, IInfoObject inputObj, Set<Integer> dependeeIDs,
			Set<String> dependeeCUIDs) throws SDKException;

	public void getDependees(IDependencyRule ruleObj, IInternalObjectManager objectMgr, IInfoObject inputObj,
			Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException;
}
