// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting.report;

/**
 * A failure while building or resolving prompting units.
 */
public class UtilException extends Exception
{
    private static final long serialVersionUID = 1L;

    public UtilException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
