/*
 * Converts between info_wire_ob3 and info_wire_ob_xrl4. The header fields are copied unchanged,
 * and the property bag, schedule info and processing info are converted between plain char arrays
 * and byte arrays encrypted with the session key through DHHelper. Null payloads become empty in
 * both directions, and a failing SDK call surfaces as an unchecked SDKRuntimeException.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob_xrl4;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.security.internal.DHHelper;

/**
 * Converts wire objects between the plain form and the form whose bags travel encrypted with the
 * session key over the confidential channel.
 */
class WireObConversion
{
    static info_wire_ob3 toWireOb3(info_wire_ob_xrl4 obj, byte[] sessionKey)
    {
        return new info_wire_ob3(obj.uid, obj.parentId, obj.name, obj.objType, obj.options, obj.lastTimeStamp,
                decrypt(obj.propBag, sessionKey), decrypt(obj.scheduleInfo, sessionKey),
                decrypt(obj.processingInfo, sessionKey));
    }

    static info_wire_ob_xrl4 toWireOb4(info_wire_ob3 obj, byte[] sessionKey)
    {
        return new info_wire_ob_xrl4(obj.uid, obj.parentId, obj.name, obj.objType, obj.options, obj.lastTimeStamp,
                encrypt(obj.propBag, sessionKey), encrypt(obj.scheduleInfo, sessionKey),
                encrypt(obj.processingInfo, sessionKey));
    }

    private static char[] decrypt(byte[] data, byte[] key)
    {
        try
        {
            // A null payload becomes an empty array without calling DHHelper.
            return data == null ? new char[0] : DHHelper.decryptToString(data, key).toCharArray();
        }
        catch (SDKException e)
        {
            // Wrapped as unchecked because neither conversion method declares SDKException.
            throw new SDKRuntimeException.UnexpectedCause(e);
        }
    }

    private static byte[] encrypt(char[] data, byte[] key)
    {
        try
        {
            // A null payload is encrypted as the empty string, so the result is never null from
            // this branch.
            return DHHelper.encryptFromString(data == null ? "" : new String(data), key);
        }
        catch (SDKException e)
        {
            throw new SDKRuntimeException.UnexpectedCause(e);
        }
    }
}
