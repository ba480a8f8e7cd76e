package com.dranetor.sdk.occa.filerepository.internal;

/**
 * An entry of a file repository listing.
 */
public interface IFileEntry
{
}
