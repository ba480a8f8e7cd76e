package com.torvevia.sdk.core.context;

import com.torvevia.sdk.core.exception.ErrorCode;
import com.torvevia.sdk.core.internal.i18n.Keys;

/**
 * An exception raised if the parameters in the context are missing.
 * 
 */
@ErrorCode(MissingParameterException.CODE)
public final class MissingParameterException extends ContextCreationException {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /** The exception code. */
    public static final int CODE = 900;

    /**
     * Constructor.
     */
    public MissingParameterException() {
        // Fixed key and code 900. The exception does not name which parameter is missing.
        super(Keys.MissingParameterException);
    }
}
