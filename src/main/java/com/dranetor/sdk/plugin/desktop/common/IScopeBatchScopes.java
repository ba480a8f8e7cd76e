package com.dranetor.sdk.plugin.desktop.common;

/**
 * The scopes of a publication's scope batch.
 */
public interface IScopeBatchScopes
{
}
