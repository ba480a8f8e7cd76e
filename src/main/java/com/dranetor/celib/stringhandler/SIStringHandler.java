package com.dranetor.celib.stringhandler;

/**
 * The string handler of stored credentials.
 */
public class SIStringHandler extends StringHandler
{
    public SIStringHandler()
    {
    }
}
