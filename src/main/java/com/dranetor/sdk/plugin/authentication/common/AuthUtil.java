package com.dranetor.sdk.plugin.authentication.common;

import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.exception.SDKException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Packs the passwords and secrets that the authentication plugins store, in the form the SDK's
 * string handler unpacks.
 */
public class AuthUtil
{
    private static final String PREFIX = "{b64}";

    public static String encryptPassword(String password)
    {
        if (password == null)
            return null;
        return PREFIX + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    public static String decryptPassword(String packed) throws SDKException
    {
        try
        {
            return StringHandlerFactory.getDefaultStringHandler().unpack(packed);
        }
        catch (IllegalArgumentException e)
        {
            throw new SDKException.Unexpected(e);
        }
    }
}
