/*
 * Implements the key interface over the object's property bag. Key bytes are stored base64-encoded
 * and decoded on read, and the lifecycle state is stored as an int code that getKeyState maps to
 * KeyState. Every state-changing method first reads the current state through getKeyState, so a
 * missing or unknown code throws before anything is written. Only then does the method write the
 * new code or flag back into the same properties.
 */
package com.torvevia.sdk.plugin.desktop.cryptographickey.internal;

import com.torvevia.sdk.plugin.desktop.cryptographickey.ICryptographicKey;
import com.torvevia.sdk.plugin.desktop.cryptographickey.ICryptographicKeyBase;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;

public class CryptographicKey extends AbstractInfoObject implements ICryptographicKey, IDerivedKey
{

    /**
     * Stored codes for SI_KEY_STATE; getKeyState and the rekey methods must keep using these same
     * numbers, since any other stored value makes getKeyState throw.
     */
    private static final int ACTIVE = 1;
    private static final int DEACTIVATED = 2;
    private static final int REKEY_SUSPENDED = 3;
    private static final int REKEY_IN_PROGRESS = 4;
    private static final int REVOKED = 5;

    public byte[] getKeyValue()
    {
        String value = properties().getString(PropertyIDs.SI_VALUE);
        // A missing value yields null here, while getDerivedKey throws for the same case.
        if (value == null) return null;
        return EncodeUtils.base64DecodeCxlib(value);
    }

    public KeyState getKeyState() throws SDKException
    {
        IProperty prop = properties().getProperty(PropertyIDs.SI_KEY_STATE);
        // Checked before getInt so an absent property is reported by name as PropertyNotFound.
        if (prop == null) throw new SDKException.PropertyNotFound("SI_KEY_STATE");

        int state = properties().getInt(PropertyIDs.SI_KEY_STATE);
        switch (state)
        {
        case ACTIVE:
            return ICryptographicKeyBase.KeyState.ACTIVE;
        case DEACTIVATED:
            return ICryptographicKeyBase.KeyState.DEACTIVATED;
        case REKEY_SUSPENDED:
            return ICryptographicKeyBase.KeyState.REKEY_SUSPENDED;
        case REKEY_IN_PROGRESS:
            return ICryptographicKeyBase.KeyState.REKEY_IN_PROGRESS;
        case REVOKED:
            return ICryptographicKeyBase.KeyState.REVOKED;
        default:
            // Codes outside 1 to 5, such as 0 or 6, are rejected rather than mapped.
            throw new SDKException.Unexpected();
        }
    }

    public byte[] getDerivedKey() throws SDKException
    {
        String derivedKey = properties().getString(PropertyIDs.SI_DERIVED_KEY);
        if (derivedKey == null) throw new SDKException.PropertyNotFound("SI_DERIVED_KEY");
        return EncodeUtils.base64DecodeCxlib(derivedKey);
    }

    /**
     * Allowed moves: suspend needs REKEY_IN_PROGRESS, resume needs REKEY_SUSPENDED and start needs
     * DEACTIVATED; each throws its own exception when the state does not match.
     */
    public void suspendRekey() throws SDKException
    {
        if (!this.getKeyState().equals(ICryptographicKeyBase.KeyState.REKEY_IN_PROGRESS)) { throw new SDKException.SuspendWrongKeyState(); }
        properties().setProperty(PropertyIDs.SI_KEY_STATE, REKEY_SUSPENDED);
    }

    public void resumeRekey() throws SDKException
    {
        if (!this.getKeyState().equals(ICryptographicKeyBase.KeyState.REKEY_SUSPENDED)) { throw new SDKException.ResumeWrongKeyState(); }
        properties().setProperty(PropertyIDs.SI_KEY_STATE, REKEY_IN_PROGRESS);
    }

    public void startRekey() throws SDKException
    {
        if (!this.getKeyState().equals(ICryptographicKeyBase.KeyState.DEACTIVATED)) { throw new SDKException.RekeyWrongKeyState(); }
        properties().setProperty(PropertyIDs.SI_KEY_STATE, REKEY_IN_PROGRESS);
    }

    public long getActivePeriodInMilliseconds() throws SDKException
    {
        if (!this.getKeyState().equals(ICryptographicKeyBase.KeyState.ACTIVE)) { throw new SDKException.NotActiveKeyState(); }
        Date creationTime = properties().getDate(PropertyIDs.SI_CREATION_TIME);
        // Elapsed wall-clock time since creation: a key created at 1,000 ms and read at 61,000 ms
        // gives 60,000.
        return System.currentTimeMillis() - creationTime.getTime();
    }

    public boolean isCompromised()
    {
        return properties().getBoolean(PropertyIDs.SI_IS_COMPROMISED);
    }

    public void setCompromised() throws SDKException
    {
        // Only an ACTIVE key is refused; a key in any other state may be flagged, and no method
        // here clears the flag.
        if (this.getKeyState().equals(ICryptographicKeyBase.KeyState.ACTIVE)) { throw new SDKException.CompromiseWrongKeyState(); }
        properties().setProperty(PropertyIDs.SI_IS_COMPROMISED, true);
    }

}
