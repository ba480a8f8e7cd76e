package com.dranetor.sdk.occa.security.internal;

/**
 * Whether the confidential channel (an encrypted exchange with the CMS) is used, as a whole or for
 * one service. It is on when "businessobjects.enterprise.confidentialchannel" is "true".
 */
public class ConfidentialChannelService
{
    /** The services that may use the channel. */
    public enum ServiceID
    {
        POST_LOGON
    }

    public static boolean isEnabled()
    {
        return Boolean.getBoolean("businessobjects.enterprise.confidentialchannel");
    }

    public static boolean isEnabled(ServiceID service)
    {
        return isEnabled();
    }
}
