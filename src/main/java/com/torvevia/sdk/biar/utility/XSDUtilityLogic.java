package com.torvevia.sdk.biar.utility;

import com.torvevia.sdk.biar.om.IObjectManager;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * The step XSDUtility runs on imported objects just before it commits them. The objects as the
 * import left them are committed unchanged; a site that needs to adjust them extends this class.
 */
public class XSDUtilityLogic
{
	private static final XSDUtilityLogic s_instance = new XSDUtilityLogic();

	public static XSDUtilityLogic getInstance()
	{
		return s_instance;
	}

	protected XSDUtilityLogic()
	{
	}

	public void preCommit(IInfoObjects objects, IInfoStore infoStore)
	{
	}

	public void preCommit(IObjectManager objectManager, IInfoStore infoStore)
	{
	}
}
