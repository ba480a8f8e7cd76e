// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * A failure of the prompting engine, with its error code.
 */
public class PromptingException extends Exception
{
    private static final long serialVersionUID = 1L;
    private final int errorCode;

    public PromptingException(int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public static void throwPromptingException(int errorCode, String message) throws PromptingException
    {
        throw new PromptingException(errorCode, message, null);
    }

    public static void throwPromptingException(int errorCode, String message, Throwable cause) throws PromptingException
    {
        throw new PromptingException(errorCode, message, cause);
    }
}
