/*
 * Holds an identifier, a protocol string and data values looked up by string key.
 */
package com.torvevia.sdk.core.server.marshalling;

import com.torvevia.sdk.core.model.Instanciable;

public interface IServerDataHolder extends Instanciable
{
  String getIdentifier();

  void setIdentifier(String identifier);

  String getProtocol();

  void setProtocol(String protocol);

  /**
   * Keys that getData can look up.
   */
  String[] getDataKeys();

  Object getData(String key);

  void setData(String key, Object value);
}
