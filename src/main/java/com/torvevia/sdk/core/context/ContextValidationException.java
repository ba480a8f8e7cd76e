package com.torvevia.sdk.core.context;

import com.torvevia.sdk.core.exception.ErrorCode;
import com.torvevia.sdk.core.internal.exception.AbstractRuntimeBaseException;
import com.torvevia.sdk.core.internal.i18n.Keys;

/**
 * An exception raised if the params in the {@link ContextParams} are not valid.
 * <p>
 * This exception should indicates that it is a generic exception launched if DS defined {@link ContextParams}
 * are not valid.
 *
 * 
 */
@ErrorCode(ContextValidationException.CODE)
public class ContextValidationException extends AbstractRuntimeBaseException {

    /**
     * Serial version UUID.
     */
    private static final long serialVersionUID = 1L;

    /** The exception code. */
    public static final int CODE = 0;

    /**
     * Constructor.
     */
    public ContextValidationException() {
        // Fixed key and CODE 0 whatever parameters failed. The failing entries are available only
        // from ContextParams.validate.
        super(Keys.ContextValidationException);
    }

}
