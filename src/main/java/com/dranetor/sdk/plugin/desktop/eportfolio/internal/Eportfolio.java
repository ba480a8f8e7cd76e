package com.dranetor.sdk.plugin.desktop.eportfolio.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

/**
 * The ePortfolio InfoObject; it holds only the common InfoObject properties.
 */
class Eportfolio extends AbstractInfoObject
{
}
