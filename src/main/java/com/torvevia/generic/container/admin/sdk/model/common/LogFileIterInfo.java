package com.torvevia.generic.container.admin.sdk.model.common;

import com.torvevia.corba.generic.container.GenericContainer.LogFileIteratorInfo;

/**
 * An open log file: the iterator id to read its chunks with, and the file size.
 */
public class LogFileIterInfo {
    private int _iteratorId = 0;
    private int _fileSize = 0;

    public LogFileIterInfo(LogFileIteratorInfo info) {
        _iteratorId = info.iteratorId;
        _fileSize = info.fileSize;
    }

    public int getIteratorId() {
        return _iteratorId;
    }

    public int getFileSize() {
        return _fileSize;
    }
}
