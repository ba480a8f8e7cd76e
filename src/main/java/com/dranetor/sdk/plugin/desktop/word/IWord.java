package com.dranetor.sdk.plugin.desktop.word;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IWord plugin API.
 */
public interface IWord extends IInfoObject
{
	public Object getProxy();
}
