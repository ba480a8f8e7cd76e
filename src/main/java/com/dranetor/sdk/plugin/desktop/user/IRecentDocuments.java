package com.dranetor.sdk.plugin.desktop.user;

import java.util.List;

/**
 * The IDs of the documents a user recently used for one action type.
 */
public interface IRecentDocuments extends List<Integer>
{
}
