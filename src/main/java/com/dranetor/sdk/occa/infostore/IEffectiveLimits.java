package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The limits that apply to a principal on an object.
 */
public interface IEffectiveLimits
{
    Iterator iterator();

    int size();
}
