/*
 * Declares a subtype of IInfoObject that adds no members of its own.
 */
package com.torvevia.sdk.plugin.desktop.pioneer;

import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface IPioneer extends IInfoObject { }
