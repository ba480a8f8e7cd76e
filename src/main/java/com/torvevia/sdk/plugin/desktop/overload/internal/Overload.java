package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

/**
 * The Overload InfoObject (a universe restriction); it holds only the common InfoObject properties.
 */
class Overload extends AbstractInfoObject
{
}
