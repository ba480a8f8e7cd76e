package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * A thread of work that can be told to stop.
 */
public interface IProcess
{
  public void finish();
}
