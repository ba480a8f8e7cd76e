package com.torvevia.sdk.biar;

/**
 * Options of a commit from the object manager.
 */
public interface ICommitOptions
{
}
