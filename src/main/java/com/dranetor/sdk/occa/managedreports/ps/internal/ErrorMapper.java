package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Turns page-server error codes into report engine error codes and messages.
 */
class ErrorMapper
{
    /**
     * 54 (logon or parameter needed) and 55 (report closed) have their own report codes; every other
     * server error is a general server failure.
     */
    static int toReportErrorCode(int serverErrorCode)
    {
        switch (serverErrorCode)
        {
        case 54:
            return -2147217393;
        case 55:
            return -2147217380;
        default:
            return -2147215357;
        }
    }

    /**
     * The page server's own message, or a text naming its error code when it sent none.
     */
    static String getMessage(ServerResponse response, Locale locale)
    {
        String message = response.getErrorMessage();
        if (message != null && message.length() > 0)
        {
            return message;
        }
        return MessageFormat.format(PSResources.getString(PSResources.SERVER_ERROR, locale), new Object[] {
            Integer.toString(response.getErrorCode()) });
    }
}
