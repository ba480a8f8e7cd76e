package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the document kinds: the MIME type a new document of the kind gets, and the file
 * extensions and MIME types that all the kinds register.
 */
public abstract class AbstractContentObject extends AbstractSchedulableObject
{
    protected static Map<String, String> s_FileExtensionToMimeType = new ConcurrentHashMap<String, String>();
    protected static Map<String, String> s_MimeTypeToFileExtension = new ConcurrentHashMap<String, String>();

    private String m_mimeType;

    /**
     * The first argument (0 for every kind) is not used; mimeType is the MIME type of a new
     * document, or null for none.
     */
    protected AbstractContentObject(int unused, String mimeType)
    {
        m_mimeType = mimeType;
    }

    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
            throws SDKException
    {
        super.initialize(session, collection, id, type);
        if (m_mimeType != null)
            setProperty(PropertyIDs.SI_MIMETYPE, m_mimeType);
    }

    public void setMimeType(String mimeType)
    {
        m_mimeType = mimeType;
        setProperty(PropertyIDs.SI_MIMETYPE, mimeType);
    }

    public boolean isUnmanagedDestinationSupported()
    {
        return false;
    }
}
