/*
 * Holds the caller's details that InitInstanceCommand writes into the USERINFO XML. Most fields
 * are final and set once by the constructor. The user type, PVL and multilingual mode are filled
 * in afterwards through setters. getDefault builds an instance from the package specification
 * version, the server JVM's system properties and the fixed protocol version REQUIRED_VERSION.
 */
package com.torvevia.sdk.core.server.internal.commands;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.internal.markup.xml.impl.Strings;

import java.io.Serializable;

/**
 * User info.
 */
final class UserInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * userType, pvl and multilingualMode are the only mutable fields. Each stays null unless its
     * setter is called, and a null value leaves the matching XML attribute out.
     */
    private String userType;
    private final String locale;
    private final String clientType;
    private final String clientKey;
    private final String version;
    private final String operatingSystem;
    private final String userName;
    private final String jre;
    private final String sessionID;
    private final String protocolVersion;
    private String pvl;
    private String multilingualMode;

    /**
     * getDefault always passes this as the protocol version, so every default instance reports
     * "1.0.0" and gets a PROTOCOL element.
     */
    private static final String REQUIRED_VERSION = "1.0.0";

    /**
     * Full constructor.
     */
    public UserInfo(String sessionID, String locale, String clientType, String clientKey, String version,
                    String anOperatingSystem, String userName, String jre, String protocolVersion)
    {
        // Only sessionID is required. getDefault passes it through Strings.emptyForNull before
        // this check, and every other field may be null.
        Check.isNotNull(sessionID, "sessionID"); //$NON-NLS-1$

        this.sessionID = sessionID;
        this.locale = locale;
        this.clientType = clientType;
        this.clientKey = clientKey;
        this.version = version;
        this.operatingSystem = anOperatingSystem;
        this.userName = userName;
        this.jre = jre;
        this.protocolVersion = protocolVersion;
    }

    /**
     * Set the PVL.
     *
     * @param pvl
     *            PVL.
     */
    public void setPVL(String pvl)
    {
        this.pvl = pvl;
    }

    /**
     * Set the Multilingual Mode.
     *
     * @param multilingual
     *            Multilingual Mode.
     */
    public void setMultilingualMode(String multilingual)
    {
        this.multilingualMode = multilingual;
    }

    /**
     * Explicitly set the user type.
     *
     * @param userType
     *            User type.
     */
    public void setUserType(String userType)
    {
        this.userType = userType;
    }

    /**
     * Returns default user info.
     *
     * @param sessionID
     *            Session ID.
     * @param clientType
     *            Client type.
     * @param clientKey
     *            Client key.
     * @param locale
     *            Locale.
     * @return Default user info.
     */
    public static UserInfo getDefault(String sessionID, String clientType, String clientKey, String locale)
    {
        // getSpecificationVersion returns null when the package carries no specification version.
        // In that case both the VERSION attribute and the ClientVersion parameter are omitted.
        String version = UserInfo.class.getPackage().getSpecificationVersion();
        // These system properties come from the JVM running this code, not from the remote client.
        String operatingSystem = System.getProperty("os.name");
        String user = System.getProperty("user.name");
        String jre = System.getProperty("java.version");

        return new UserInfo(Strings.emptyForNull(sessionID), locale, clientType, clientKey, version, operatingSystem,
                            user, jre, REQUIRED_VERSION);
    }

    public String getSessionID()
    {
        return this.sessionID;
    }

    public String getClientType()
    {
        return this.clientType;
    }

    public String getClientKey()
    {
        return this.clientKey;
    }

    public String getJRE()
    {
        return this.jre;
    }

    public String getLocale()
    {
        return this.locale;
    }

    public String getOS()
    {
        return this.operatingSystem;
    }

    public String getUserName()
    {
        return this.userName;
    }

    public String getVersion()
    {
        return this.version;
    }

    public String getProtocolVersion()
    {
        return this.protocolVersion;
    }

    public String getUserType()
    {
        return this.userType;
    }

    public String getPvl()
    {
        return this.pvl;
    }

    public String getMultilingualMode()
    {
        return this.multilingualMode;
    }
}
