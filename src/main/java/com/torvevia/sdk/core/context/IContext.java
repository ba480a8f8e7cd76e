package com.torvevia.sdk.core.context;

import com.torvevia.sdk.core.model.Adaptable;
import com.torvevia.sdk.core.model.Destroyable;

import java.io.Serializable;

/**
 * An SDK Context.
 * <p>
 * Context is an encapsulation of access to the SDK resources.
 * <p>
 * A context is created through {@link ContextParams#createContext()}.
 *
 */
public interface IContext extends Adaptable, Destroyable, Serializable {}
