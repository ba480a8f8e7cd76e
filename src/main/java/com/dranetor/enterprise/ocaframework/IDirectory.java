package com.dranetor.enterprise.ocaframework;

/**
 * A directory the service manager may be told to look servers up in.
 */
public interface IDirectory
{
}
