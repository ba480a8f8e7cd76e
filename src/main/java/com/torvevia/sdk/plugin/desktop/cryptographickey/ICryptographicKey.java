package com.torvevia.sdk.plugin.desktop.cryptographickey;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The ICryptographicKey plugin API.
 */
public interface ICryptographicKey extends IInfoObject, ICryptographicKeyBase
{
}
