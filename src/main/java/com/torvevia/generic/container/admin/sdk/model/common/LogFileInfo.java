package com.torvevia.generic.container.admin.sdk.model.common;

import java.io.UnsupportedEncodingException;

import com.torvevia.corba.generic.container.GenericContainer.LogFileDescriptor;

/**
 * A log file of a container: its directory, name, size and last update.
 */
public class LogFileInfo {
    private LogFileDescriptor _descriptor = null;

    public LogFileInfo(LogFileDescriptor descriptor) {
        _descriptor = descriptor;
    }

    public String getRemoteLogDir() throws UnsupportedEncodingException {
        return new String(_descriptor.remoteLogDir, "UTF-8");
    }

    public String getLogFileName() {
        return new String(_descriptor.logFileName, java.nio.charset.StandardCharsets.UTF_8);
    }

    public int getLogFileSize() {
        return _descriptor.fileSize;
    }

    /** @return the last update, in seconds since the epoch */
    public int getLastUpdateDate() {
        return _descriptor.lastUpdateTime;
    }
}
