package com.torvevia.sdk.core.server.common.exec;

import com.torvevia.sdk.core.model.QualifiedInstanciable;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.common.ByteArray;

/**
 * Simple object to encapsulate the execution of server side findInstance function.
 */
public interface InitInstanceExecutor extends QualifiedInstanciable {

	/**
	 * Key used to take the approriate client type 
	 */
	String CLIENT_TYPE = "CLIENT_TYPE";

	/**
	 * Find an instance to talk with the server. After a successfull call of this
	 * function the instance object content is a valid instance ID. The plugin
	 * is NON NULL only in case of a users authentifications process where 
	 * the Enterprise authentification plugin data is passed as inputs.
	 * @param srvCtx
	 *            the server context with server token etc.
	 * @param instanceId
	 *            the associated instance ID to find
	 * @param plugin
	 *            the associated plugin data
	 * @return the result of the executor.
	 */
	public int call(final IServerContext srvCtx, final ByteArray instanceId, final byte[] plugin);
}
