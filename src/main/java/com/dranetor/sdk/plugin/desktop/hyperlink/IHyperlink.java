/*
 * Reads and writes an InfoObject's hyperlink string and reads its corporate and personal category
 * sets; only the setter declares no SDKException.
 */
package com.dranetor.sdk.plugin.desktop.hyperlink;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import java.util.Set;

/**
 * The IHyperlink plugin API.
 */
public interface IHyperlink extends IInfoObject
{
	public String getHyperlink() throws SDKException;
	public void setHyperlink(String val);
	public Set getCorporateCategories() throws SDKException;
	public Set getPersonalCategories() throws SDKException;
}
