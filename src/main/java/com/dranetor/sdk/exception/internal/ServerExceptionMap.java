package com.dranetor.sdk.exception.internal;

import com.dranetor.sdk.exception.ServerExceptionCode;

/**
 * Maps server error numbers to the kinds of ServerExceptionCode.
 */
public class ServerExceptionMap
{
    /** The CMS error number of a commit that collided with another one and may be sent again. */
    public static final int CMS_ERR_RETRY_OPERATION = 48164;

    public static int mapServerExceptionCode(int errCode)
    {
        switch (errCode)
        {
        case CMS_ERR_RETRY_OPERATION:
            return ServerExceptionCode.ERROR_INFOSTORE_RETRY_OPERATION;
        default:
            return ServerExceptionCode.ERROR_UNKNOWN;
        }
    }
}
