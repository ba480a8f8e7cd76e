package com.dranetor.sdk.plugin.desktop.excel;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IExcel plugin API.
 */
public interface IExcel extends IInfoObject
{
	public Object getProxy();
}
