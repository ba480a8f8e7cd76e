package com.torvevia.sdk.plugin.desktop.flash;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A Flash (swf) document.
 */
public interface IFlash extends IInfoObject
{
}
