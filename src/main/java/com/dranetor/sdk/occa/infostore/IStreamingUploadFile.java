package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;

/**
 * A file of an object whose new content is handed over piece by piece before the commit.
 */
public interface IStreamingUploadFile extends IFile
{
    boolean putContent(byte[] content) throws SDKException;

    boolean putContent(byte[] content, int offset, int length) throws SDKException;

    long putContent(InputStream stream) throws SDKException;
}
