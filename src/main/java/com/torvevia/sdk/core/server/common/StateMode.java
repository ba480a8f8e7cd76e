package com.torvevia.sdk.core.server.common;

import com.torvevia.sdk.core.model.QualifiedInstanciable;

/**
 * Looked up by deployment-type qualifier in CommonRequestHandler, which falls back to PERSISTENT.
 */
public enum StateMode implements QualifiedInstanciable {

	/**
	 * The process keep all state in memory.
	 */
	MEMORY,

	/**
	 * The process uses persistence for state
	 */
	PERSISTENT,

	/**
	 * The process uses persistence for state
	 */
	FORCEPERSISTENT;
}
