package com.dranetor.sdk.properties;

import java.util.Collection;

/**
 * A collection of SDK objects held in a property bag.
 */
public interface ISDKSet<E> extends Collection<E>
{
}
