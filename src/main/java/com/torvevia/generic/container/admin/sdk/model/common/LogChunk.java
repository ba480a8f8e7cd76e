/*
 * Wraps one LogFileChunk: the bytes read and a flag telling whether this chunk ends the file.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

import com.torvevia.corba.generic.container.GenericContainer.LogFileChunk;

/**
 * A chunk read from a log file.
 */
public class LogChunk {
    private byte[] _chunk = null;
    private boolean _isLastChunk = false;

    public LogChunk(LogFileChunk chunk) {
        // The array is kept, not copied.
        _chunk = chunk.chunk;
        _isLastChunk = chunk.isLastChunk;
    }

    public byte[] getChunk() {
        return _chunk;
    }

    public boolean isLastChunk() {
        return _isLastChunk;
    }
}
