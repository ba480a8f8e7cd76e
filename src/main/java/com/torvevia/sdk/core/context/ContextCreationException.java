package com.torvevia.sdk.core.context;

import com.torvevia.sdk.core.exception.ErrorPrefix;
import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.internal.exception.AbstractRuntimeBaseException;

/**
 * Exception raised by the {@link IContext} creation.
 *
 */
@ErrorPrefix("COR")
public abstract class ContextCreationException extends AbstractRuntimeBaseException {
        
    /**
     * Serial version UID.
    */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * @param key the message key
     */
    public ContextCreationException(final MessageKey key) {
        // Passes the subclass's message key up. Concrete subclasses such as
        // MissingParameterException supply a fixed key and error code.
        super(key);
    }
}
