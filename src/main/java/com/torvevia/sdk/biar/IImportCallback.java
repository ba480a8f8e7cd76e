package com.torvevia.sdk.biar;

/**
 * Told how far an import has come (0 to 1).
 */
public interface IImportCallback
{
  public void onProgressUpdate(float progress);
}
