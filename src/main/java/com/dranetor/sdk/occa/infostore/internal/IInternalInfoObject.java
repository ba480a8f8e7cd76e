/*
 * Joins the public object view with the wire, rights and persist interfaces and adds what the SDK
 * itself reads: flags, file maps, session, type and commit level.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.properties.IProperty;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import java.util.Map;

/**
 * An InfoObject as the SDK itself uses it.
 */
public interface IInternalInfoObject extends IInfoObject, IPersistInfoObject, IPersistRights
{
    IProperty getProperty(Object id);

    boolean isSecurityDirty() throws SDKException;

    boolean isMultilingualFiles();

    Map<String, Files> getFileObjectsMap() throws SDKException;

    /**
     * Unlike getFileObjectsMap, which InfoObject fills on its first call, the raw map may still be
     * null.
     */
    Map<String, Files> getRawFileObjectsMap();

    boolean isFlagSet(int flag);

    void setSecuritySurrogate(int surrogateID);

    void removeAllLocalSecurity();

    ISecuritySession getSession();

    boolean isNew();

    int getObjType();

    int getLastTimeStamp();

    void setObjType(int obType);

    String getProgID() throws SDKException;

    /**
     * InfoObject derives 0, 1 or 2 from option bits 0x80000000 and 0x02000000.
     */
    int getCommitLevel();
}
