package com.dranetor.enterprise.ocaframework;

/**
 * Properties of a server found in the directory of its cluster.
 */
public interface IPropertyBag
{
    Object get(String id);
}
