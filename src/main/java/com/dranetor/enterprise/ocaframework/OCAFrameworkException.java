package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

/**
 * Failure of the client service framework: a server that cannot be reached, a service that cannot
 * be had, a server error or a session that cannot be failed over.
 */
public class OCAFrameworkException extends Exception
{
    public OCAFrameworkException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /** The server cannot be reached. */
    public static class CommunicationError extends OCAFrameworkException
    {
        public CommunicationError(String server, Throwable cause)
        {
            super("Communication error with server " + server, cause);
        }
    }

    /** The session could not be logged on again after its server failed. */
    public static class LogonFailover extends OCAFrameworkException
    {
        public LogonFailover(String aps, Throwable cause)
        {
            super("Logon failover to " + aps + " failed", cause);
        }
    }

    /** The server refused the request. */
    public static class ServerError extends OCAFrameworkException
    {
        public ServerError(String server, oca_abuse abuse)
        {
            super("Server " + server + " error: " + (abuse == null ? "" : abuse.getMessage()), abuse);
        }
    }

    /** The service could not be had from the server. */
    public static class ServiceConnection extends OCAFrameworkException
    {
        public ServiceConnection(String svc, String server, String aps, String uri, Throwable cause)
        {
            super("Unable to connect to service " + svc + " from server " + server + " via " + aps, cause);
        }
    }

    /** The list of services of the server could not be had. */
    public static class ServiceListing extends OCAFrameworkException
    {
        public ServiceListing(String server, String aps, String uri, Throwable cause)
        {
            super("Unable to list the services of server " + server + " via " + aps, cause);
        }
    }

    /** The server is not known to the directory of its cluster. */
    public static class NotFoundInDirectory extends OCAFrameworkException
    {
        public NotFoundInDirectory(String server, String aps)
        {
            super("Server " + server + " not found in the directory of " + aps, null);
        }
    }
}
