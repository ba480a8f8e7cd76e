package com.dranetor.celib.properties;

/**
 * The bag that a lazy unpacker's raw values are unpacked for.
 */
public interface IPropertyFactory
{
}
