/*
 * Stands in for an InfoObject during Java serialization. The constructor packs the root and
 * serialization property bags to strings with WireOb3Packer, packs removed files' bags to char
 * arrays, and keeps the file map and security objects as given. When the stream is read,
 * readResolve asks the info store's plugin manager for an object of the saved type and falls back
 * to a plain InfoObject if the plugin is missing. It then fills in the bags and security, then the
 * file maps, in that order. An SDKException along the way surfaces as InvalidObjectException, a
 * type readResolve is allowed to throw.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serialized form of an InfoObject: its type, session, packed bags, files and security; read back
 * as an object of its kind's plugin (or a generic one).
 */
class SerializableInfoObject implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Type key used in readResolve to pick the plugin that rebuilds the object.
     */
    private final int m_type;
    /**
     * Written with the object, because readResolve needs it both to reach the info store and to
     * initialise the rebuilt object.
     */
    private final ISecuritySession m_session;
    private final String m_rootProps;
    private final String m_serProps;
    private final Map<String, Files> m_files;
    private final Map<String, char[]> m_removedFileBags;
    private final ISecurityInfo m_securityInfo;
    private final ISecurityInfo2 m_securityInfo2;

    SerializableInfoObject(int type, ISecuritySession session, SDKPropertyBag rootBag, PropertyBag serBag,
            Map<String, Files> files, Map<String, Files> removedFiles, ISecurityInfo securityInfo,
            ISecurityInfo2 securityInfo2)
    {
        WireOb3Packer packer = new WireOb3Packer();
        m_type = type;
        m_session = session;
        m_rootProps = packer.pack(rootBag, 0, 0, true);
        m_serProps = packer.pack(serBag, 0, 0, true);
        m_files = files;
        // A security object that is not Serializable becomes null here rather than failing the
        // stream, and the rebuilt object then receives null for it.
        m_securityInfo = securityInfo instanceof Serializable ? securityInfo : null;
        m_securityInfo2 = securityInfo2 instanceof Serializable ? securityInfo2 : null;
        // Removed files keep only their packed property bags, while live files stay as Files
        // objects; a null map stays null.
        if (removedFiles == null)
        {
            m_removedFileBags = null;
        }
        else
        {
            m_removedFileBags = new HashMap<String, char[]>();
            for (Map.Entry<String, Files> e : removedFiles.entrySet())
            {
                m_removedFileBags.put(e.getKey(),
                        packer.packToChar((PropertyBag) e.getValue().properties(), 0, 0, true, 0, 0));
            }
        }
    }

    Object readResolve() throws ObjectStreamException
    {
        try
        {
            InfoObject obj;
            try
            {
                // Asks the info store for the session's APS for the plugin interface of the saved
                // type, under the "desktop" name.
                obj = (InfoObject) ((InternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(
                        m_session.getAPSName(), m_session)).getPluginMgr().getPluginInterface(Integer.valueOf(m_type),
                                "desktop");
            }
            catch (SDKException.PluginNotFound e)
            {
                // A missing plugin is not fatal: a generic InfoObject takes the same state.
                obj = new InfoObject();
            }
            obj.initFromSerialization(m_session, m_rootProps, m_serProps, null, m_securityInfo, m_securityInfo2);
            // Runs after the bags are in place.
            obj.initFromSerializedFilesMap(m_files, m_removedFileBags);
            return obj;
        }
        catch (SDKException e)
        {
            InvalidObjectException ioe = new InvalidObjectException(e.getMessage());
            // InvalidObjectException has no constructor that takes a cause, so the SDK error is
            // attached afterwards to keep it in the trace.
            ioe.initCause(e);
            throw ioe;
        }
    }
}
