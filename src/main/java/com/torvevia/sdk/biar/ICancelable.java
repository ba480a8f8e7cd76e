package com.torvevia.sdk.biar;

/**
 * Work that can be asked to stop.
 */
public interface ICancelable
{
  public void cancel();
}
