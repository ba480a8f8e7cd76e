package com.torvevia.sdk.biar;

/**
 * Options shared by import and export.
 */
public interface ICommonOptions
{
  public ICommonOptions setIncludeSecurity(boolean includeSecurity);

  public ICommonOptions setCallPlugins(boolean callPlugins);

  public ICommonOptions setFrom(ICommonOptions opts);

  public Object clone();
}
