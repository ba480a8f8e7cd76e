package com.torvevia.sdk.core.context;

import com.torvevia.sdk.core.exception.ErrorCode;
import com.torvevia.sdk.core.internal.i18n.Keys;

/**
 * An exception raised if there are too much parameters in the context.
 * 
 */
@ErrorCode(TooMuchParametersException.CODE)
public final class TooMuchParametersException extends ContextCreationException {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /** The exception code. */
    public static final int CODE = 901;

    /**
     * Constructor.
     */
    public TooMuchParametersException() {
        // Fixed key and code 901. The exception does not name which parameters are extra.
        super(Keys.TooMuchParametersException);
    }
}
