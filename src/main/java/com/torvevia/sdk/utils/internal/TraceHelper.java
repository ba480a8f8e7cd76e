/*
 * Wraps an SDK call in a BIPSDK trace scope, skipping it when the caller is already a BIPSDK step
 * so nested calls do not stack scopes. push returns the scoper, or null when skipped, and flags in
 * setBySDK whether it generated the action ID; pop needs both to close the scope and clear only an
 * ID it set.
 */
package com.torvevia.sdk.utils.internal;

import com.dranetor.celib.holder.BooleanHolder;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;

public class TraceHelper
{
	private static final String BIPSDK_COMP = "BIPSDK";

	public static Scope.Scoper push(String className, String methodName, BooleanHolder setBySDK)
	{
		Scope.Scoper scoper = null;
		setBySDK.set(false);
		Context.Step callee = Context.Info.get().callee();
		if (callee == null || !callee.name().component().equals(BIPSDK_COMP))
		{
			StringBuilder sb = new StringBuilder(1 + (className == null ? "null" : className).length() + (methodName == null ? "null" : methodName).length());
			sb.append(className).append(":").append(methodName);

			String scopeName = sb.toString();

			scoper = TraceLog.XS.activation(false).scopeBuilder().step(BIPSDK_COMP, scopeName).scope(scopeName);

			String actionID = Context.Info.get().actionID();
			if (actionID == null || actionID.length() == 0)
			{
				actionID = ActionIDUtil.generateActionID();
				setBySDK.set(true);
				Context.Updater.get().setActionID(actionID);
			}
		}
		return scoper;
	}

	public static void pop(Scope.Scoper scoper, BooleanHolder setBySDK)
	{
		if (scoper != null)
		{
			scoper.close();
			if (setBySDK.get())
			{
				// Resetting to empty lets the next outermost push generate a fresh ID instead of
				// reusing this one.
				Context.Updater.get().setActionID("");
			}
		}
	}
}
