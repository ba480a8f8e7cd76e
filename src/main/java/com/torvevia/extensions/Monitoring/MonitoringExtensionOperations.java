/*
 * Declares the monitoring calls served on top of the base ExtensionOperations. Each of them can
 * fail with ExtensionMgmtException, which the skeleton sends back as an exception reply.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionClientInfo;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionOperations;

public interface MonitoringExtensionOperations
						extends ExtensionOperations {
	boolean pingExtensions(
			final ExtensionClientInfo[] pExtensionClientInfoList)
			throws
				ExtensionMgmtException;

	ResourceInfo[] getLifeCycleResourceInfoList()
			throws
				ExtensionMgmtException;

	PJSServiceProfilingServiceInfo[] getServiceProfilingInfoList()
			throws
				ExtensionMgmtException;

	void clearServiceProfilingInfoList()
			throws
				ExtensionMgmtException;

	/**
	 * The result is marshalled by ElapsedTimeHistoryHelper as a length followed by the doubles.
	 */
	double[] getElapsedTimeHistory(
			final String serviceName)
			throws
				ExtensionMgmtException;

	PJSServiceActivityInfo[] getCurrentActivityInfoList()
			throws
				ExtensionMgmtException;
}
