package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Encrypts or decrypts the content of a file piece by piece.
 */
public interface FileCipherStream
{
    byte[] update(byte[] input) throws SDKException.FileEncryptionStreamFailure;

    byte[] update(byte[] input, int begin, int length) throws SDKException.FileEncryptionStreamFailure;

    void close();
}
