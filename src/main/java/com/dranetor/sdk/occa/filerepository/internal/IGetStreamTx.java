package com.dranetor.sdk.occa.filerepository.internal;

/**
 * A download into a stream; its size is known after commit.
 */
public interface IGetStreamTx extends IFileTx
{
    long getSize();
}
