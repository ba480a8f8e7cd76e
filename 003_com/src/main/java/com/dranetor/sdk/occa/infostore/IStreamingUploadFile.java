package com.dranetor.sdk.occa.infostore;

/**
 * IStreamingUploadFile (implemented by RemoteFile).
 */
public interface IStreamingUploadFile extends IFile
{
}
