package com.torvevia.sdk.biar.om;

/**
 * What a commit from the object manager does with the objects.
 */
public enum CommitType
{
    COMMIT
}
