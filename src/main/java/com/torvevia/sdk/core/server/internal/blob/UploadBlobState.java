package com.torvevia.sdk.core.server.internal.blob;

/**
 * Defines the state of a file.
 * 
 * &nbsp;
 */
public enum UploadBlobState {

    /** Signal the progression of the file. */
    PROGRESS,

    /** Signal the end of the file. */
    END,

    /** Signal an abnormal end of the file. */
    CANCEL,

}
