package com.dranetor.sdk.occa.infostore.internal;

/**
 * The object whose security a right or principal belongs to, told when security is loaded.
 */
public interface ISecEventListener
{
}
