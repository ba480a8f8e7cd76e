/*
 * Defines a checked exception that carries a user-facing message and an error code string, plus
 * nested subclasses that each fix their own code and build the message from the offending command,
 * parameter or path.
 */
package com.torvevia.sdk.coarsegrain.exception;

import com.dranetor.sdk.exception.SDKException;

/**
 * Failure of a coarse-grain SDK call or shell command: a detail message for the user and an error
 * code string naming the kind of failure (null for an unexpected one).
 */
public class CGException extends Exception
{
    private final String m_errorCode;

    public CGException(String errorCode, String detailMessage, Throwable cause)
    {
        super(detailMessage, cause);
        m_errorCode = errorCode;
    }

    public String getDetailMessage()
    {
        return getMessage();
    }

    /**
     * Any code, including null, passed to the public constructor comes back unchanged.
     */
    public String getErrorCodeString()
    {
        return m_errorCode;
    }

    public static class InvalidCommandException extends CGException
    {
        public InvalidCommandException(String command)
        {
            // For example, command "lgon" gives "Unknown command 'lgon'. Type help for the list of
            // commands." with code CG_INVALID_COMMAND.
            super("CG_INVALID_COMMAND", "Unknown command '" + command + "'. Type help for the list of commands.", null);
        }
    }

    public static class InvalidCommandParamException extends CGException
    {
        public InvalidCommandParamException(String command, String param)
        {
            super("CG_INVALID_PARAM", "Invalid parameter '" + param + "' for command '" + command + "'.", null);
        }
    }

    public static class MissingCommandParamException extends CGException
    {
        public MissingCommandParamException(String command, String param)
        {
            super("CG_MISSING_PARAM", "Missing parameter '" + param + "' for command '" + command + "'.", null);
        }
    }

    public static class WriteFileException extends CGException
    {
        public WriteFileException(String path)
        {
            super("CG_WRITE_FILE", "Cannot write the file '" + path + "'.", null);
        }
    }

    public static class NotLoggedOnException extends CGException
    {
        public NotLoggedOnException()
        {
            super("CG_NOT_LOGGED_ON", "Not logged on. Use the logon command first.", null);
        }
    }

    public static class CESDKException extends CGException
    {
        public CESDKException(SDKException e)
        {
            // Reuses the SDK exception's message and keeps it as the cause, so its stack trace
            // stays in the chain.
            super("CG_SDK", e.getMessage(), e);
        }
    }
}
