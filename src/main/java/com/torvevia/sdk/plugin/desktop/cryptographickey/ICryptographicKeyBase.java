/*
 * Declares a cryptographic key object: its raw and derived key bytes, its lifecycle state and
 * rekey transitions, its active period and a compromised flag.
 */
package com.torvevia.sdk.plugin.desktop.cryptographickey;

import com.dranetor.sdk.exception.SDKException;

public interface ICryptographicKeyBase
{

	public static final String KIND = "CryptographicKey";
	/**
	 * PROGID is KIND under a fixed prefix; the factory appends a bundle name to it when it reports
	 * an unknown plugin.
	 */
	public static final String PROGID = "CrystalEnterprise." + KIND;

	public static enum KeyState
	{
		ACTIVE, DEACTIVATED, REKEY_SUSPENDED, REKEY_IN_PROGRESS, REVOKED
	}

	public byte[] getKeyValue();

	public KeyState getKeyState() throws SDKException;

	public byte[] getDerivedKey() throws SDKException;

	public void suspendRekey() throws SDKException;

	public void resumeRekey() throws SDKException;

	public void startRekey() throws SDKException;

	public long getActivePeriodInMilliseconds() throws SDKException;

	public boolean isCompromised();

	public void setCompromised() throws SDKException;

}
