package com.torvevia.sdk.biar.internal;

/**
 * Selects objects for a commit (see CommitOptions).
 */
public interface IObjectFilter
{
}
