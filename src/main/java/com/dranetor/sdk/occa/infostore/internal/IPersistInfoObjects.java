/*
 * Packs a collection into wire arrays and unpacks it back in stages, each with an info_wire_ob3
 * form and an XRL4 form. Only the start calls of unpacking take the session and store; the
 * continue calls take just the next array.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob_xrl4;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * A collection as it is packed for and unpacked from the CMS.
 */
public interface IPersistInfoObjects
{
    void cleanupChanges();

    /**
     * Sets the session and store; the unpack start calls take both again.
     */
    void initialize(final ISecuritySession session, final IInternalInfoStore infoStore);

    info_wire_ob3[] startPack(final int maxPackSize, final boolean dirtyOnly, final int flag) throws SDKException;

    info_wire_ob_xrl4[] startPack_XRL4(final int maxPackSize, final boolean dirtyOnly, final int flag) throws SDKException;

    info_wire_ob3[] continuePack(final int maxPackSize, final boolean dirtyOnly, final int flag) throws SDKException;

    info_wire_ob_xrl4[] continuePack_XRL4(final int maxPackSize, final boolean dirtyOnly, final int flag) throws SDKException;

    void startUnpack(final ISecuritySession session, final IInternalInfoStore infoStore, final info_wire_ob3[] wireObjs) throws SDKException;

    void startUnpack(final ISecuritySession session, final IInternalInfoStore infoStore, final info_wire_ob_xrl4[] wireObjs) throws SDKException;

    void continueUnpack(final info_wire_ob_xrl4[] wireObjs) throws SDKException;

    void continueUnpack(final info_wire_ob3[] wireObjs) throws SDKException;

    void merge(final info_wire_ob3[] wireObjs) throws SDKException;

    void merge(final info_wire_ob_xrl4[] wireObjs) throws SDKException;

    /**
     * Besides wire arrays, merge also takes another collection as its source.
     */
    void merge(final IInfoObjects sourceObjects) throws SDKException;
}
