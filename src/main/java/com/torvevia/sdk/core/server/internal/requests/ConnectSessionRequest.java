package com.torvevia.sdk.core.server.internal.requests;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * Defines a request for connecting a session.
 * 
 * 
 */
@Qualified(ConnectSessionRequest.QNAME)
public class ConnectSessionRequest implements IServerRequest
{
    private static final long serialVersionUID = 1L;
    /** The qualified name. */
    public static final String QNAME = "core.ConnectSessionRequest";
    /**
     * Only the connection cache can be given at construction. Both locales start null and are set
     * only through their setters.
     */
    private String connectionCache;
    /**
     * Locales are kept as strings such as en_US and are not parsed or validated here.
     */
    private String productLocale;
    private String pvLocale;

    /**
     * Constructor.
     */
    public ConnectSessionRequest()
    {
    }

    /**
     * Constructor.
     * 
     * @param aConnectionCache The connection cache.
     */
    public ConnectSessionRequest(final String aConnectionCache)
    {
        // The value is stored as given, null included.
        this.connectionCache = aConnectionCache;
    }

    /**
     * Gets the connectionCache.
     * 
     * @return The connectionCache.
     */
    public String getConnectionCache()
    {
        return connectionCache;
    }

    /**
     * Sets the connectionCache.
     * 
     * @param aConnectionCache The connection cache to set.
     */
    public final void setConnectionCache(final String aConnectionCache)
    {
        this.connectionCache = aConnectionCache;
    }

    /**
     * Gets the locale of the server-side resource.
     * 
     * @return the locale of the server-side resource.
     */
    public String getProductLocale()
    {
        return this.productLocale;
    }

    /**
     * Sets the locale of the server-side resource.
     * 
     * @param aProductLocale the locale as a standard locale string (e.g. en_US).
     */
    public void setProductLocale(final String aProductLocale)
    {
        this.productLocale = aProductLocale;
    }

    /**
     * Gets the preferred viewing locale.
     * 
     * @return the preferred viewing locale.
     */
    public String getPreferredViewingLocale()
    {
        return this.pvLocale;
    }

    /**
     * Sets the preferred viewing locale.
     * 
     * @param aPreferredViewingLocale the locale as a standard locale string (e.g. en_US).
     */
    public void setPreferredViewingLocale(final String aPreferredViewingLocale)
    {
        this.pvLocale = aPreferredViewingLocale;
    }

}
