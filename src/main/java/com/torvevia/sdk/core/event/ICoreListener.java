/*
 * Callback receiving a core event through its single eventOccured method.
 */
package com.torvevia.sdk.core.event;

public interface ICoreListener
{
  void eventOccured(ICoreEvent event);
}
