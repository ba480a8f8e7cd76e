package com.torvevia.sdk.core.server.internal.requests;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

import java.util.Locale;

/**
 * A request that initializes the instance on the server.
 * 
 * 
 */
@Qualified(InitInstanceRequest.QNAME)
public class InitInstanceRequest implements IServerRequest
{
    private static final long serialVersionUID = 1L;

    /** The qualified name. */
    public static final String QNAME = "core.InitInstanceRequest";

    /**
     * All fields stay null after the no-argument constructor until they are set.
     */
    private String clientType;
    /**
     * The locale is held as a Locale object, while pvl is kept as a plain string.
     */
    private Locale locale;
    private String clientKey;
    private String pvl;

    /**
     * Constructor.
     * 
     * @param aClientType the client type.
     * @param aLocale the locale.
     * @param aClientKey the client key.
     * @param aPvl the pvl.
     */
    public InitInstanceRequest(final String aClientType, final Locale aLocale, final String aClientKey, final String aPvl)
    {
        // Three of the four arguments are strings, so a swapped clientType, clientKey or pvl
        // compiles silently.
        super();
        this.clientType = aClientType;
        this.locale = aLocale;
        this.clientKey = aClientKey;
        // Every argument is stored as given, null included.
        this.pvl = aPvl;
    }

    /**
     * Constructor.
     */
    public InitInstanceRequest()
    {
    }

    /**
     * Gets the clientType.
     * 
     * @return The clientType.
     */
    public final String getClientType()
    {
        return this.clientType;
    }

    /**
     * Gets the locale.
     * 
     * @return The locale.
     */
    public final Locale getLocale()
    {
        return this.locale;
    }

    /**
     * Gets the client key.
     * 
     * @return The clientKey.
     */
    public final String getClientKey()
    {
        return this.clientKey;
    }

    /**
     * Gets the pvl.
     * 
     * @return the pvl.
     */
    public String getPvl()
    {
        return pvl;
    }

    /**
     * Sets the client type.
     * 
     * @param aClientType The clientType to set.
     */
    public final void setClientType(final String aClientType)
    {
        this.clientType = aClientType;
    }

    /**
     * Sets the locale.
     * 
     * @param aLocale The locale to set.
     */
    public final void setLocale(final Locale aLocale)
    {
        this.locale = aLocale;
    }

    /**
     * Sets the clientKey.
     * 
     * @param key to set.
     */
    public void setClientKey(final String key)
    {
        this.clientKey = key;
    }

    /**
     * Sets the pvl.
     * 
     * @param pvl The pvl to set.
     */
    public void setPvl(final String pvl)
    {
        this.pvl = pvl;
    }

}
