package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The rights that apply to a principal on an object.
 */
public interface IEffectiveRights
{
    Iterator iterator();
}
