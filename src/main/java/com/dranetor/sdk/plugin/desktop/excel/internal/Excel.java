/*
 * Content object for spreadsheet files that registers the extension and MIME type pairs for xls
 * and xlsx when it is constructed. It also returns a content-processing proxy built around itself.
 */
package com.dranetor.sdk.plugin.desktop.excel.internal;

import com.dranetor.sdk.occa.infostore.internal.IProxySupport;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler;
import com.dranetor.sdk.plugin.desktop.excel.IExcel;

/**
 * Internal impl for Excel.
 *
 */
class Excel extends AbstractContentObject implements IExcel, IProxySupport
{
    Excel()
    {
        super(0, "application/vnd.ms-excel");

        // Each pair is registered in both directions, so an extension maps to its type and the
        // type maps back. Every construction puts the same four pairs again.
        s_FileExtensionToMimeType.put("xls", "application/vnd.ms-excel");
        s_FileExtensionToMimeType.put("xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        s_MimeTypeToFileExtension.put("application/vnd.ms-excel", "xls");
        s_MimeTypeToFileExtension.put(
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
               "xlsx");

    }

    /**
     * Returns the content processing proxy for this object.
     */
    public Object getProxy()
    {
        return ContentProcessingHandler.getProxy(this);
    }
}
