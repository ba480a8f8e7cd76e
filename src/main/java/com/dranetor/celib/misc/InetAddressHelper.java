package com.dranetor.celib.misc;

/**
 * Parts of "host:port" names.
 */
public class InetAddressHelper
{
    /**
     * The index of the ':' before the port, or 0 when the name has no port.
     */
    public static int findPortIndex(String name)
    {
        int at = name == null ? -1 : name.lastIndexOf(':');
        return at > 0 ? at : 0;
    }
}
