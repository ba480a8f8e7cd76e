package com.torvevia.sdk.core.server.internal.requests;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

/**
 * Defines a request for creating a session.
 * 
 * 
 */
@Qualified(CreateSessionRequest.QNAME)
public class CreateSessionRequest implements IServerRequest
{
    private static final long serialVersionUID = 1L;
    /** The qualified name. */
    public static final String QNAME = "core.CreateSessionRequest";
    /**
     * All fields are plain strings held as given, and no setter validates its input.
     */
    private String password;
    private String username;
    private String host;
    private String authentification;
    private String connectionMode;
    private String connectionCache;
    private String productLocale;
    private String pvLocale;

    /**
     * Default constructor.
     */
    public CreateSessionRequest()
    {
        // Only this constructor defaults connectionMode to WORKGROUP. Every other field, including
        // both locales, starts null.
        this.host = null;
        this.username = null;
        this.password = null;
        this.authentification = null;
        this.connectionMode = "WORKGROUP";
        this.connectionCache = null;
    }

    /**
     * Constructor.
     * 
     * @param aHost host parameter
     * @param aUser the user
     * @param aPwd The password.
     * @param anAuth The authentification type.
     * @param aConnectionMode The mode.
     * @param aCacheSession The session connection cache.
     */
    public CreateSessionRequest(final String aHost, final String aUser, final String aPwd,
            final String anAuth, final String aConnectionMode, final String aCacheSession)
    {
        // All six arguments are strings, so swapping two of them compiles silently. The order is
        // host, user, password, authentication, mode, cache.
        this.host = aHost;
        this.username = aUser;
        this.password = aPwd;
        this.authentification = anAuth;
        // Unlike the default constructor, this one keeps a null mode as null instead of replacing
        // it with WORKGROUP.
        this.connectionMode = aConnectionMode;
        // The locales are not set here and stay null until their setters are called.
        this.connectionCache = aCacheSession;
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
     * Gets the username.
     * 
     * @return The username.
     */
    public String getUsername()
    {
        return this.username;
    }

    /**
     * Gets the password.
     * 
     * @return The password.
     */
    public String getPassword()
    {
        return this.password;
    }

    /**
     * Gets the authentification.
     * 
     * @return The authentification.
     */
    public String getAuthentification()
    {
        return authentification;
    }

    /**
     * Gets the connectionMode.
     * 
     * @return The connectionMode.
     */
    public String getConnectionMode()
    {
        return connectionMode;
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
     * Sets the password.
     * 
     * @param aPwd The password to set.
     */
    public final void setPassword(final String aPwd)
    {
        this.password = aPwd;
    }

    /**
     * Sets the username.
     * 
     * @param aUsername The username to set.
     */
    public final void setUsername(final String aUsername)
    {
        this.username = aUsername;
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

    /**
     * Sets the authentification type.
     * 
     * @param anAuth The authenification to set.
     */
    public final void setAuthentification(final String anAuth)
    {
        this.authentification = anAuth;
    }

    /**
     * Sets the connection mode.
     * 
     * @param aConnectionMode The connectionMode to set.
     */
    public final void setConnectionMode(final String aConnectionMode)
    {
        // A null mode is stored as is and replaces the WORKGROUP default.
        this.connectionMode = aConnectionMode;
    }

    /**
     * Sets the connectionCache.
     * 
     * @param aConnectionCache The connectionCache to set.
     */
    public void setConnectionCache(final String aConnectionCache)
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
