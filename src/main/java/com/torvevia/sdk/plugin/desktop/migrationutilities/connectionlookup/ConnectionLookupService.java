/*
 * Looks up OLAP connection objects in the info store, either by name or by CUID, and returns the
 * first matching object or null. Both lookups add one quoted condition to the same base query. The
 * value's single quotes are doubled first, so it cannot end the literal early.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.connectionlookup;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

public class ConnectionLookupService
{
  public static final String OLAP_CONNECTION_TYPE           = "CommonConnection";

  /**
   * Base query that selects application objects whose kind is the OLAP connection type; both
   * lookups append one more AND condition to it.
   */
  public static final String QUERY_BASIC_PREFIX             = "SELECT static FROM CI_APPOBJECTS "
                                                                + "WHERE SI_KIND='"
                                                                + OLAP_CONNECTION_TYPE + "'";

  private IInternalInfoStore infoStore;

  private ConnectionLookupService(IInternalInfoStore infoStore)
  {
    this.infoStore = infoStore;
  }

  public static ConnectionLookupService getInstance(IInternalInfoStore infoStore)
  {
    return new ConnectionLookupService(infoStore);
  }

  // doubles single quotes so the value stays inside its quoted literal
  private static String escapeQueryValue(String value)
  {
    // Example: O'Brien becomes O''Brien; a null value passes through and is then concatenated into
    // the query as the text null.
    return value == null ? null : value.replace("'", "''");
  }

  public IInfoObject getDestinationConnection(String connectionName) throws SDKException
  {
    IInfoObject connectionRepositoryObject = null;

    String connectionQuery = QUERY_BASIC_PREFIX + " AND SI_NAME='"
        + escapeQueryValue(connectionName) + "'";
    IInfoObjects infoObjects = infoStore.query(connectionQuery);
    // A null result or an empty set gives null; with several matches only the first is used.
    if (infoObjects != null && infoObjects.size() > 0)
    {
      connectionRepositoryObject = (IInfoObject) infoObjects.get(0);
    }

    return connectionRepositoryObject;
  }

  public IInfoObject getDestinationConnectionFromCUID(String aCUID) throws SDKException
  {
    IInfoObject connectionRepositoryObject = null;

    String connectionQuery = QUERY_BASIC_PREFIX + " AND SI_CUID='" + escapeQueryValue(aCUID)
        + "'";
    IInfoObjects infoObjects = infoStore.query(connectionQuery);
    // Same rule as the name lookup: no match gives null, and several matches give the first.
    if (infoObjects != null && infoObjects.size() > 0)
    {
      connectionRepositoryObject = (IInfoObject) infoObjects.get(0);
    }

    return connectionRepositoryObject;
  }
}
