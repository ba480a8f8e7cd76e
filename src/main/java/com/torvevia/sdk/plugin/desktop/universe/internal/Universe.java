package com.torvevia.sdk.plugin.desktop.universe.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

/**
 * The Universe InfoObject; it holds only the common InfoObject properties.
 */
class Universe extends AbstractInfoObject
{
}
