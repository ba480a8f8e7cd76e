package com.torvevia.sdk.core.server.common.exec;

import com.torvevia.sdk.core.model.QualifiedInstanciable;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.common.ByteArray;

/**
 * Simple object to encapsulate the execution of server side closeInstance function.
 */
public interface CloseInstanceExecutor extends QualifiedInstanciable {

	/**
	 * Close the instance of a server.
	 * 
	 * @param srvCtx
	 *            the server context
	 * @param instanceId
	 *            the associated instance ID to close
	 * @param plugin
	 *            the associated plugin data
	 * @return the result of the executor.
	 */
	public int call(final IServerContext srvCtx, final ByteArray instanceId, final byte[] plugin);
}
