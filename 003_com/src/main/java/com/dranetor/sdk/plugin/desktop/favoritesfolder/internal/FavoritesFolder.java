package com.dranetor.sdk.plugin.desktop.favoritesfolder.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractContainer;

/**
 * A user's favorites folder.
 */
class FavoritesFolder extends AbstractContainer
{
}
