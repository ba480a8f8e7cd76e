/*
 * Declares a session that has a string identifier, can be adapted, serialized and destroyed, and
 * exposes its properties.
 */
package com.torvevia.sdk.core.session;

import com.torvevia.sdk.core.model.Adaptable;
import com.torvevia.sdk.core.model.Destroyable;
import com.torvevia.sdk.core.model.Identifiable;

import java.io.Serializable;
import java.util.Properties;


public interface ISession extends Identifiable<String>, Adaptable,
		Serializable, Destroyable {

	public abstract Properties getProperties();

}
