package com.dranetor.sdk.exception;

/**
 * The kinds of server errors that the SDK reacts to (see internal.ServerExceptionMap).
 */
public class ServerExceptionCode
{
    /** Any other server error. */
    public static final int ERROR_UNKNOWN = 0;

    /** The InfoStore asks the client to send the operation again. */
    public static final int ERROR_INFOSTORE_RETRY_OPERATION = 1;
}
