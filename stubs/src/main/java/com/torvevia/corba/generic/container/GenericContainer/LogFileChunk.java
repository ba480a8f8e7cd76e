// Stand-in for the LogFileChunk struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the LogFileChunk struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class LogFileChunk {
    public byte[] chunk;
    public boolean isLastChunk;

    public LogFileChunk() {
    }
}
