package com.dranetor.sdk.plugin.desktop.favoritesfolder.internal;

import com.dranetor.sdk.plugin.desktop.folder.internal.Folder;

/**
 * A user's favorites folder: a folder (InfoStore.getMyFavoritesFolder returns it as an IFolder).
 */
class FavoritesFolder extends Folder
{
}
