package com.torvevia.sdk.plugin.desktop.migrationutilities.connectionlookup;

import com.torvevia.multidimensional.data.core.ConfigurationException;
import com.torvevia.multidimensional.services.AuthenticationException;
import com.torvevia.multidimensional.services.ConnectionException;
import com.torvevia.multidimensional.services.client.Cube;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasConnectionFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Factory for Connections based on a converter from connection id to CUID and
 * a connection fetcher by CUID. This should be used by any migrator that really
 * does need to create a connection when performing the migration.
 */
@SuppressWarnings("deprecation")
public class ConnectionFactory
{
  /**
   * Maps a technical connection ID to a CUID. Both create methods resolve the ID to a CUID first
   * and then fetch the repository object by that CUID.
   */
  private final ConnectionIdToCuidConverter idConverter;

  private final ConnectionLookupService connectionFetcher;

  /**
   * Not final because cleanup() sets it to null. After cleanup this instance can no longer create
   * MDAS cubes.
   */
  private MdasConnectionFactory mdasFactory;

  private final OdaConnectionFactory odaFactory;

  /**
   * The MDAS and ODA factories are built from the same security session, so both log on as the
   * same user.
   */
  private ConnectionFactory(ConnectionIdToCuidConverter idConverter,
      ConnectionLookupService connectionFetcher, ISecuritySession securitySession)
  {
    this.idConverter = idConverter;
    this.connectionFetcher = connectionFetcher;
    this.mdasFactory = MdasConnectionFactory.getInstance(securitySession);
    this.odaFactory = OdaConnectionFactory.getInstance(securitySession);
  }

  public static ConnectionFactory getInstance(ConnectionIdToCuidConverter idConverter,
      ConnectionLookupService connectionFetcher, ISecuritySession securitySession)
  {
    return new ConnectionFactory(idConverter, connectionFetcher, securitySession);
  }

  /**
   * Creates the MDAS <code>Cube</code> for the connection with the given ID.
   * 
   * @param connectionId
   *          The ID of the connection
   * @return For the specified connection, the cube.
   * @throws SDKException
   *           If the connection name is not mapped to a CUID or connection info
   *           object is not retrieved from the info por InfoStore (wrong CUID)
   * @throws AuthenticationException
   *           If a prompt or unknown authentication type is found.
   * @throws ConnectionException
   */
  public Cube createMdasConnection(String connectionId) throws SDKException,
                                                       AuthenticationException,
                                                       ConnectionException
  {
    // Returns null for an ID that has no mapping in the analysis object's connection property.
    String cuid = idConverter.getCuid(connectionId);
    IInfoObject connInfoObject = connectionFetcher.getDestinationConnectionFromCUID(cuid);
    return mdasFactory.createConnection(connInfoObject);
  }

  /**
   * Creates the ODA {@link com.torvevia.multidimensional.data.metadata.Cube}
   * for the connection with the given ID.
   * 
   * @param connectionId
   *          The ID of the connection
   * @return For the specified connection, the
   *         {@link com.torvevia.multidimensional.data.metadata.Cube}.
   * 
   * @throws SDKException
   *           If the connection name is not mapped to a CUID or connection info
   *           object is not retrieved from the info por InfoStore (wrong CUID)
   * @throws com.torvevia.multidimensional.data.admin.ConnectionException
   * @throws ConfigurationException
   * @throws AuthenticationException
   */
  public com.torvevia.multidimensional.data.metadata.Cube createOdaConnection(
      String connectionId) throws SDKException,
                          com.torvevia.multidimensional.data.admin.ConnectionException,
                          ConfigurationException, AuthenticationException
  {
    String cuid = idConverter.getCuid(connectionId);
    IInfoObject connInfoObject = connectionFetcher.getDestinationConnectionFromCUID(cuid);
    return odaFactory.createConnection(connInfoObject);
  }

  /**
   * Closes the MDAS session opened by createMdasConnection. Calling this a second time does
   * nothing, because the field is already null.
   */
  public void cleanup()
  {
    if (mdasFactory != null)
    {
      mdasFactory.cleanup();
      mdasFactory = null;
    }
  }
}
