/*
 * Read-only info object exposing a dimension, a value and a shared flag.
 */
package com.torvevia.sdk.plugin.desktop.customgroup;

import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface CustomGroup extends IInfoObject
{
    String getDimension();

    String getValue();

    boolean getShared();
}
