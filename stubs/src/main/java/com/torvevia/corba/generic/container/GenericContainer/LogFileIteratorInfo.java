// Stand-in for the LogFileIteratorInfo struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the LogFileIteratorInfo struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class LogFileIteratorInfo {
    public int iteratorId;
    public int fileSize;

    public LogFileIteratorInfo() {
    }
}
