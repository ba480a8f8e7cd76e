// Stand-in for the InternalRepoAccessObjectInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the InternalRepoAccessObjectInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class InternalRepoAccessObjectInfo {
    public byte[] configName;
    public int protocolMode;
    public RepoAccessParam[] paramList;
    public InternalUserSessionInfo[] sessionList;

    public InternalRepoAccessObjectInfo() {
    }
}
