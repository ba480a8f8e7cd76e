/*
 * Client view of one file repository server: queries for count, total size, listing and existence,
 * access to single files as IFileRepositoryObject, and operations that return transfer objects.
 * Methods returning IFileTx or IPutStreamTx hand back a transaction that the caller finishes with
 * commit or drops with destroy, as IFileTx describes.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A file repository server: listing, reading and writing of its files through transactions.
 */
public interface IFileRepository
{
    String getName();

    int getCount() throws SDKException;

    long getTotalSize() throws SDKException;

    IFileEntry[] listing(String filter) throws SDKException;

    boolean exists(String fileurl) throws SDKException;

    IFileRepositoryObject get(String fileurl) throws SDKException;

    IFileRepositoryObject checkout(String fileurl) throws SDKException;

    IFileTx put(String filename, String destPath) throws SDKException;

    /**
     * Overloads taking a FileCipherKey let the caller pass the key; generateKey yields one.
     */
    IFileTx put(String filename, String destPath, FileCipherKey key) throws SDKException;

    /**
     * These variants return IPutStreamTx, so content can also be pushed through putContent before
     * commit.
     */
    IPutStreamTx put(byte[] byteArray, String destFilePath) throws SDKException;

    IPutStreamTx put(long size, String destFilePath) throws SDKException;

    IPutStreamTx put(long size, InputStream stream, String destFilePath) throws SDKException;

    /**
     * putUnique takes a destination folder, prefix and extension instead of a full destination
     * path.
     */
    IPutStreamTx putUnique(long size, InputStream stream, String destFolderPath, String prefix, String ext) throws SDKException;

    IFileTx putUnique(String filename, String destFolderPath, String prefix, String ext) throws SDKException;

    IFileTx putUnique(String filename, String destFolderPath, String prefix, String ext, FileCipherKey key) throws SDKException;

    IFileTx putUnique(byte[] byteArray, String destFolderPath, String prefix, String ext) throws SDKException;

    IPutStreamTx putUnique(long size, String destFolderPath, String prefix, String ext) throws SDKException;

    IFileTx remove(String fileurl) throws SDKException;

    IFileTx copy(String srcFrsPath, String destPath, boolean bReplace) throws SDKException;

    void download(Collection frPathColl, String localFolder) throws SDKException;

    /**
     * These overloads take the cipher keys as a list beside the paths.
     */
    void download(ArrayList<String> frPaths, ArrayList<FileCipherKey> keys, String localFolder) throws SDKException;

    void upload(Collection localPathColl, String frDestFolder) throws SDKException;

    void upload(ArrayList<String> localPaths, ArrayList<FileCipherKey> keys, String frDestFolder) throws SDKException;

    FileCipherKey generateKey() throws SDKException;

    boolean isRemoveHandledByCMS();

    boolean isAppendedFileMoved();

    boolean isHotBackupFRSSupported();
}
