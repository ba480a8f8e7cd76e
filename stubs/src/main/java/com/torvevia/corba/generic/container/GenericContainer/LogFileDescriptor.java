// Stand-in for the LogFileDescriptor struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the LogFileDescriptor struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class LogFileDescriptor {
    public byte[] remoteLogDir;
    public byte[] logFileName;
    public int fileSize;
    public int lastUpdateTime;

    public LogFileDescriptor() {
    }
}
