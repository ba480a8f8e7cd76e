package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.om.IObjectManager;

/**
 * One import that AsyncImport runs on its own thread.
 */
public interface IImport extends ICancelable
{
  public IObjectManager run() throws Exception;

  public boolean isCompleted();

  public void dispose() throws BIARException;
}
