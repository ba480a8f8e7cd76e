package com.dranetor.celib.stringhandler;

/**
 * Hands out the string handler that the bags of the SDK share.
 */
public class StringHandlerFactory
{
    private static final StringHandler s_default = new SIStringHandler();

    public static StringHandler getDefaultStringHandler()
    {
        return s_default;
    }
}
