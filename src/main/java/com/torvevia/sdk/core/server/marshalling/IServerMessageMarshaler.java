/*
 * Turns a server message into a data holder of identifier, protocol and keyed values, and back.
 */
package com.torvevia.sdk.core.server.marshalling;

import com.torvevia.sdk.core.model.QualifiedInstanciable;
import com.torvevia.sdk.core.server.IServerMessage;

public interface IServerMessageMarshaler extends QualifiedInstanciable
{
  IServerDataHolder marshal(IServerMessage serverMessage);

  IServerMessage unmarshal(IServerDataHolder dataHolder);
}
