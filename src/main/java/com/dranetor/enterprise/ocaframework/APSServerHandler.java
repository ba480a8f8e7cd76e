package com.dranetor.enterprise.ocaframework;

/**
 * Helpers for APS names of the form host[:port].
 */
class APSServerHandler
{
    /** Index of the ':' before the port, or -1 when the name has no port. */
    static int findPortIndex(String aps)
    {
        return aps.lastIndexOf(':');
    }
}
