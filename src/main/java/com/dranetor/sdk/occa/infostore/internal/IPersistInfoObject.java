/*
 * Moves an object to and from its wire form: pack writes the header fields and packed bags into an
 * info_wire_ob3, unpack takes them back, and merge folds in only the bag. In InfoObject, copy and
 * update pack the source and unpack the result into the target.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * An InfoObject as it is packed for and unpacked from the CMS.
 */
public interface IPersistInfoObject
{
    void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException;

    void cleanupChanges();

    void cleanupChanges(boolean bKeepSecurity);

    void copy(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode) throws SDKException;

    void update(ISecuritySession session, IInfoObject source) throws SDKException;

    void delete();

    boolean isDirty();

    info_wire_ob3 pack(boolean dirtyOnly);

    /**
     * For dirtyOnly, InfoObject packs only flagged properties unless the object is new or updated.
     */
    info_wire_ob3 pack(boolean dirtyOnly, boolean includeDynamic);

    info_wire_ob3 pack(int includeMask, int excludeMask, int clearMask, int setMask);

    void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj);

    void merge(info_wire_ob3 wireObj);

    boolean isDeepCopySupported();

    IInfoObjectEventListener getInfoObjectEventListener(int type);
}
