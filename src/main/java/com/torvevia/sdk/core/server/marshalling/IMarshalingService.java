/*
 * Declares a service that names server messages, reads and writes their attributes as
 * name-to-value maps, and supplies marshalers.
 */
package com.torvevia.sdk.core.server.marshalling;

import com.torvevia.sdk.core.server.IServerMessage;
import com.torvevia.sdk.core.service.IService;

import java.util.Map;

public interface IMarshalingService extends IService
{
  String getIdentifier(IServerMessage serverMessage);

  /**
   * Unlike getIdentifier, this accepts any Object rather than an IServerMessage.
   */
  Map<String, Object> getAttributes(Object serverMessage, boolean deep);

  void setAttributes(Object serverMessage, Map<String, Object> attributes);

  /**
   * Lookup is keyed by both identifier and protocol, so one identifier may map to a different
   * marshaler for each protocol.
   */
  IServerMessageMarshaler getMarshaler(String identifier, String protocol);
}
