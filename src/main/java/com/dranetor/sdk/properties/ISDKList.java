package com.dranetor.sdk.properties;

import java.util.List;

/**
 * A list of SDK objects held in a property bag.
 */
public interface ISDKList<E> extends List<E>
{
}
