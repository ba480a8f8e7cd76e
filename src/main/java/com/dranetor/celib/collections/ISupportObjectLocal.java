package com.dranetor.celib.collections;

import java.util.Map;

/**
 * An object that keeps values for other objects, by key, for as long as it lives.
 */
public interface ISupportObjectLocal
{
    Map getObjectLocals();

    void setObjectLocals(Map locals);
}
