// Stand-in for the RepoAccessParam struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the RepoAccessParam struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class RepoAccessParam {
    public byte[] name;
    public byte[] value;

    public RepoAccessParam() {
    }
}
