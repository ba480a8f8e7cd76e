package com.torvevia.sdk.plugin.desktop.xcelsius.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

/**
 * The Xcelsius InfoObject; it holds only the common InfoObject properties.
 */
class Xcelsius extends AbstractInfoObject
{
}
