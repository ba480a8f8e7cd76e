package com.dranetor.celib.properties;

/**
 * Told of each change of a property in the bag it listens to.
 */
public interface IPropertyChangeListener
{
    void propertyChange(Property changed);
}
