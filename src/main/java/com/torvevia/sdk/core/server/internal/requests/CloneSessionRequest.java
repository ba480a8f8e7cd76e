package com.torvevia.sdk.core.server.internal.requests;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * Defines a request for cloning a session.
 * 
 * 
 */
@Qualified(CloneSessionRequest.QNAME)
public class CloneSessionRequest implements IServerRequest
{
    private static final long serialVersionUID = 1L;

    /** The qualified name. */
    public static final String QNAME = "core.CloneSessionRequest";
    /**
     * Both fields stay null after the no-argument constructor until their setters run. Neither the
     * constructors nor the setters check for null.
     */
    private String connectionCache;
    private String descBlob;

    /**
     * Constructor.
     * 
     * @param aConnectionCache The connection cache.
     * @param aDescBlob The descBlob.
     */
    public CloneSessionRequest(final String aConnectionCache, final String aDescBlob)
    {
        super();
        connectionCache = aConnectionCache;
        descBlob = aDescBlob;
    }

    /**
     * Constructor.
     */
    public CloneSessionRequest()
    {
    }

    /**
     * Gets the session connection cache.
     * 
     * @return the sessionConnectionCache
     */
    public final String getConnectionCache()
    {
        return connectionCache;
    }

    /**
     * Gets the descBlob.
     * 
     * @return The descBlob.
     */
    public final String getDescBlob()
    {
        return descBlob;
    }

    /**
     * Sets the session connection cache.
     * 
     * @param aConnectionCache the connection cache to set.
     */
    public final void setConnectionCache(final String aConnectionCache)
    {
        this.connectionCache = aConnectionCache;
    }

    /**
     * Sets the descBlob.
     * 
     * @param aDescBlob The descBlob to set.
     */
    public final void setDescBlob(final String aDescBlob)
    {
        this.descBlob = aDescBlob;
    }

}
