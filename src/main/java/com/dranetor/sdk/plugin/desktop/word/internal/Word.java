/*
 * Word document plugin object: its constructor passes the legacy Word MIME type to the base class
 * and records doc and docx in both extension-to-MIME and MIME-to-extension maps; getProxy hands
 * proxy creation to ContentProcessingHandler.
 */
package com.dranetor.sdk.plugin.desktop.word.internal;

import com.dranetor.sdk.occa.infostore.internal.IProxySupport;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler;
import com.dranetor.sdk.plugin.desktop.word.IWord;

/**
 * Plugin object for Word documents.
 */
class Word extends AbstractContentObject implements IWord, IProxySupport
{
    /**
     * Constructor
     */
    Word()
    {
        super(0, "application/msword");

        // Register each added format here and in the reverse map below, keeping the lookups in
        // step.
        s_FileExtensionToMimeType.put("doc",  "application/msword");//$NON-NLS-2$
        s_FileExtensionToMimeType.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");//$NON-NLS-2$
        s_MimeTypeToFileExtension.put("application/msword", "doc");//$NON-NLS-2$ //$NON-NLS-1$
        s_MimeTypeToFileExtension.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");//$NON-NLS-2$ //$NON-NLS-1$
    }

    /**
     * @inheritDoc
     */
    @Override
    public Object getProxy()
    {
        // Passes this object so the handler builds its proxy.
        return ContentProcessingHandler.getProxy(this);
    }
    
}
