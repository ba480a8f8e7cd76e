/*
 * Base scheme with a fixed name, which is also its string form. Session creation from context
 * parameters is left to subclasses.
 */
package com.torvevia.sdk.core.session.scheme;

import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.session.ISession;


public abstract class AbstractScheme implements IScheme {

	private static final long serialVersionUID = 1L;
	private final String name;

	protected AbstractScheme(String aName) {
		super();
		this.name = aName;
	}

	public final String getName() {
		return name;
	}

	/**
	 * SessionSharedDataHandler calls this while building a context's shared data.
	 */
	public abstract ISession createSession(ContextParams params);

	@Override
	public final String toString() {
		return getName();
	}

}
