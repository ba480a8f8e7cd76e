/*
 * Builds an ODA metadata cube from a connection info object. createConnection asks
 * createConnectionSpecification for a spec. That method reuses MdasConnectionFactory to turn the
 * info object into a connection descriptor and maps the descriptor's provider name to a driver
 * through DriverName. It then fills in server, port, credentials, catalog and cube. A connection
 * is created from the spec, opened and asked for its cube; when no driver matches the provider, no
 * spec is built and null is returned instead.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.connectionlookup;

import com.torvevia.multidimensional.data.admin.Connection;
import com.torvevia.multidimensional.data.admin.ConnectionException;
import com.torvevia.multidimensional.data.admin.ConnectionManager;
import com.torvevia.multidimensional.data.admin.ConnectionSpecification;
import com.torvevia.multidimensional.data.core.ConfigurationException;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.services.AuthenticationException;
import com.torvevia.multidimensional.services.ConnectionDescriptor;
import com.torvevia.multidimensional.services.GenericDescriptor;
import com.torvevia.sdk.plugin.desktop.aacommon.PluginMessagesBundle;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasConnectionFactory;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasConnectionPropertyType;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.ietf.jgss.GSSCredential;

/**
 * Creates ODA cubes for connection info objects.
 */
public class OdaConnectionFactory
{
  private ISecuritySession securitySession;

  private OdaConnectionFactory(ISecuritySession securitySession)
  {
    this.securitySession = securitySession;
  }

  public static OdaConnectionFactory getInstance(ISecuritySession securitySession)
  {
    return new OdaConnectionFactory(securitySession);
  }

  /**
   * Returns null either when no usable driver exists or when the connection holds no cube; a
   * returned cube comes from a connection that is left open.
   */
  public Cube createConnection(IInfoObject connectionObject) throws ConfigurationException,
                                                            ConnectionException, SDKException,
                                                            AuthenticationException
  {
    Cube aMdsCube = null;

    ConnectionSpecification aValidConnectionSpec = createConnectionSpecification(connectionObject);
    if (aValidConnectionSpec != null)
    {
      final Connection aConnection = com.torvevia.multidimensional.data.admin.ConnectionManager
          .createConnection(aValidConnectionSpec);

      /*
       * Important: immediately before use, you must open the Connection,
       * meaning that a session must be explicitly opened.
       */
      aConnection.open();
      /*
       * Get the cube from the Connection object; Valid values returned by
       * getCube method are: - A non null Cube object - A null value, which
       * means that no Cube is found in the given database.
       */
      boolean cubeRetrieved = false;
      try
      {
        aMdsCube = aConnection.getCube();
        cubeRetrieved = true;
      }
      finally
      {
        // Closes the connection only when getCube threw, so the exception propagates without
        // leaving the opened session behind; on success the connection stays open behind the
        // returned cube.
        if (!cubeRetrieved)
        {
          aConnection.close();
        }
      }
    }

    return aMdsCube;
  }

  private ConnectionSpecification createConnectionSpecification(IInfoObject aConnectionObject)
      throws SDKException, AuthenticationException
  {
    // A fresh MdasConnectionFactory on the same security session; only its descriptor and
    // credential methods are used here, so it never opens an MDAS session.
    MdasConnectionFactory mdasFactory = MdasConnectionFactory.getInstance(securitySession);
    ConnectionDescriptor aConnectionDescriptor = mdasFactory
        .createConnectionDescriptor(aConnectionObject);
    ConnectionSpecification aSpec = null;

    try
    {
      // getDriver yields null for an unknown provider, and a ConfigurationException from finding
      // the driver or creating its specification becomes a null spec.
      aSpec = ConnectionManager.getDriver(getDriver(aConnectionDescriptor),
          PluginMessagesBundle.getLocale()).createConnectionSpecification();
    }
    catch (ConfigurationException ce)
    {
      // no usable driver for this connection
      return null;
    }

    /*
     * Set mandatory info...
     */
    aSpec.setServer(getServer(aConnectionDescriptor));

    String port = getPort(aConnectionDescriptor);
    if (port != null)
    {
      aSpec.setPort(port);
    }

    // getGSSCredential returns a credential only for SSO and SNC connections, so those
    // authenticate with Kerberos; every other type falls back to the stored user and password.
    GSSCredential cred = mdasFactory.getGSSCredential(aConnectionObject);
    if (cred != null)
    {
      aSpec.authenticateWithKerberos(cred);
    } 
    else
    {
      String user = getUserName(aConnectionDescriptor);
      String password = getPassword(aConnectionDescriptor);
      // Password authentication is set only when both values are present, which requires a
      // GenericDescriptor; otherwise the spec carries no credentials.
      if ((user != null) && (password != null))
      {
        aSpec.authenticateWithPassword(user, password);
      }
    }
    String catalog = getCatalog(aConnectionDescriptor);
    // A cube name is applied only under a catalog, so a cube without a catalog is ignored.
    if (catalog != null)
    {
      aSpec.setCatalog(catalog);
      String cube = getCube(aConnectionDescriptor);
      if (cube != null)
      {
        aSpec.setCube(cube);
      }
    }
    return aSpec;
  }

  private static String getServer(ConnectionDescriptor aConnectionDescriptor)
  {
    return aConnectionDescriptor.getServerName();
  }

  private static String getCube(ConnectionDescriptor aConnectionDescriptor)
  {
    // Reads the parameter copied into the descriptor under the name CUBE; the catalog and port
    // getters read CATALOG and PORT the same way.
    return (String) aConnectionDescriptor.getProperty(MdasConnectionPropertyType.CUBE.name());
  }

  private static String getCatalog(ConnectionDescriptor aConnectionDescriptor)
  {
    return (String) aConnectionDescriptor.getProperty(MdasConnectionPropertyType.CATALOG.name());
  }

  private static String getPassword(ConnectionDescriptor aConnectionDescriptor)
  {
    // Only a GenericDescriptor carries a user name and password; any other descriptor yields null
    // here and in getUserName.
    if (aConnectionDescriptor instanceof GenericDescriptor)
    {
      return ((GenericDescriptor) aConnectionDescriptor).getPassword();
    }
    else
    {
      return null;
    }
  }

  private static String getUserName(ConnectionDescriptor aConnectionDescriptor)
  {
    if (aConnectionDescriptor instanceof GenericDescriptor)
    {
      return ((GenericDescriptor) aConnectionDescriptor).getUserName();
    }
    else
    {
      return null;
    }
  }

  private static String getPort(ConnectionDescriptor aConnectionDescriptor)
  {
    return (String) aConnectionDescriptor.getProperty(MdasConnectionPropertyType.PORT.name());
  }

  private static String getDriver(ConnectionDescriptor aConnectionDescriptor)
  {
    DriverName dn = null;
    try
    {
      // Any exception from reading the provider name or looking it up counts as an unknown
      // provider, so the method returns null rather than failing.
      dn = DriverName.getDriverByDisplayName(aConnectionDescriptor.getProviderName());
    }
    catch (Exception ex)
    {
      // unknown provider: no driver
    }
    if (dn != null)
    {
      return dn.getTechnicalName();
    }
    return null;
  }

  private enum DriverName
  {
    /**
     * Each constant maps a provider display name to a driver technical name, for example SSAS2008
     * to MSOLAP.4; one-argument constants use the same text for both, so ESSBASE maps to ESSBASE.
     */
    SSAS2005("SSAS2005", "MSOLAP.3"), SSAS2008("SSAS2008", "MSOLAP.4"), ESSBASE("ESSBASE"), EA75(
        "EA.7.5"), EA10("EA.10.0"), EPMMDX4("EPMMDX.4"), EPMMDX5("EPMMDX.5"), BPCMDX4(
        "BPCMDX.4"), BPCMDX5("BPCMDX.5");

    private String displayName;

    private String technicalName;

    DriverName(String name)
    {
      this(name, name);
    }

    DriverName(String displayName, String technicalName)
    {
      this.displayName = displayName;
      this.technicalName = technicalName;
    }

    public String getTechnicalName()
    {
      return technicalName;
    }

    /**
     * Filled in the static block after all constants exist, because an enum constructor may not
     * touch this non-constant static field.
     */
    private static final Map<String, DriverName> DISPLAYNAME_TO_ENUM = new HashMap<String, DriverName>();

    // initialize the map once upon class load
    static
    {
      for (DriverName driverName : EnumSet.allOf(DriverName.class))
      {
        DISPLAYNAME_TO_ENUM.put(driverName.displayName, driverName);
      }
    }

    public static DriverName getDriverByDisplayName(String name)
    {
      // Returns null for a name that matches no display name.
      return DISPLAYNAME_TO_ENUM.get(name);
    }
  }
}
