package com.torvevia.sdk.plugin.desktop.commonconnection;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
    * Do not use this interface
   * Represents common connection.
*/
public interface ICommonConnection extends IInfoObject, ICommonConnectionBase
{
}
