/*
 * Declares a universe connection InfoObject. Its database name and network layer are plain string
 * properties with getters and setters, while its connection string can only be read back here and
 * is set through the info setters, which take the credentials and driver settings.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A universe connection: its database, network layer and the encrypted connection strings.
 */
public interface IDataConnection extends IInfoObject
{
  public String getUVRdmsName() throws SDKException;

  public void setUVRdmsName(String UVRdmsName) throws SDKException;

  public String getUVNetworkLayer() throws SDKException;

  public void setUVNetworkLayer(String UVNetworkLayer) throws SDKException;

  /**
   * No matching setter is declared, so this string changes only through the setUV...ConnectionInfo
   * methods below.
   */
  public String getUVConnectionString() throws SDKException;

  public void setUVJDBCConnectionInfo(String user, String password, String datasource, String database, String jdbcClass,
    String jdbcUrl, String dbms) throws SDKException;

  public void setUVConnectionInfo(String user, String password, String pAlias) throws SDKException;

  public void setUVConnectionInfo(String user, String password, String pAlias, String source) throws SDKException;

  /**
   * The Oracle form takes the same user, password and alias, plus array sizes, a hint clause and
   * pool settings.
   */
  public void setUVOracleConnectionInfo(String user, String password, String pAlias, String connectInit, int arrayBindSize,
    int arrayFetchSize, String hintClause, String poolMode, int poolTimer, int logTimeout) throws SDKException;
}
