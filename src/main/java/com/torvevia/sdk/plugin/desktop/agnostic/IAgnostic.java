/*
 * Declares an InfoObject that keeps a document format name and a MIME type, and returns a proxy
 * object and an event listener chosen by event class code.
 */
package com.torvevia.sdk.plugin.desktop.agnostic;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;

/**
 * The IAgnostic plugin API.
 */
public interface IAgnostic extends IInfoObject
{
	public IInfoObjectEventListener getInfoObjectEventListener(int eventClassCode);
	public Object getProxy();
	public void setDocFormatName(String formatname);
	public String getDocFormatName();
	/**
	 * Only a setter is declared for the MIME type.
	 */
	public void setMimeType(String mimeType);
}
