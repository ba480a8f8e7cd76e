package com.dranetor.sdk.properties;

/**
 * One value of a bag, with its ID and flags.
 */
public interface IProperty
{
    Object getValue();

    void setValue(Object value);

    int getFlags();

    /**
     * Whether the value is a nested bag.
     */
    boolean isContainer();

    int getID();
}
