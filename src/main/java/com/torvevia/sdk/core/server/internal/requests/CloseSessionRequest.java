package com.torvevia.sdk.core.server.internal.requests;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * Defines a request for closing a session.
 * 
 * 
 */
@Qualified(CloseSessionRequest.QNAME)
public class CloseSessionRequest implements IServerRequest
{

    private static final long serialVersionUID = 1L;

    /** The qualified name. */
    public static final String QNAME = "core.CloseSessionRequest";

    /**
     * The serialized session and host are stored as given. Both stay null after the no-argument
     * constructor until set.
     */
    private String serSession;
    private String host;

    /**
     * Constructor.
     * 
     * @param aSerSession the serialized session.
     * @param aHost the host.
     */
    public CloseSessionRequest(final String aSerSession, final String aHost)
    {
        // Neither argument is checked, so null is stored as is.
        this.serSession = aSerSession;
        this.host = aHost;
    }

    /**
     * Constructor.
     */
    public CloseSessionRequest()
    {
    }

    /**
     * Gets the serSession.
     * 
     * @return The serSession.
     */
    public String getSerSession()
    {
        return this.serSession;
    }

    /**
     * Gets the host.
     * 
     * @return The host.
     */
    public String getHost()
    {
        return this.host;
    }

    /**
     * Sets the serSession.
     * 
     * @param aSerSession The serSession to set.
     */
    public final void setSerSession(final String aSerSession)
    {
        this.serSession = aSerSession;
    }

    /**
     * Sets the host.
     * 
     * @param aHost The host to set.
     */
    public final void setHost(final String aHost)
    {
        this.host = aHost;
    }

}
