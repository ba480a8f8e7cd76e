package com.dranetor.sdk.occa.infostore;

/**
 * The limits set explicitly for one principal on an object.
 */
public interface IExplicitLimits
{
    /** The limit the descriptor names, added (with value 0) if it is not set yet. */
    IExplicitLimit add(RightDescriptor limit);
}
