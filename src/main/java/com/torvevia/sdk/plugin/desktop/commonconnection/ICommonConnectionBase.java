package com.torvevia.sdk.plugin.desktop.commonconnection;

  /**
  * This is the internal interface for the diffrent type of Common connections objects
  * DCNA, DCL, DCA, and Infostore Common Connection contains Connection
  * Parameters in different structure. This class wrapps it up for code reuse.
  */
  public interface ICommonConnectionBase
  {
    /**
     * Returns the parameter collection; CommonConnection creates it on first access.
     */
    public IConnectionParameters getParameters() throws com.dranetor.sdk.exception.SDKException;

  }
