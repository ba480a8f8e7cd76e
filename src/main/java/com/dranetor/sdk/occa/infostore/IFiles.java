/*
 * A list of IFile entries that narrows the raw java.util.List so get and remove by index return
 * IFile. Overload families add, replace and append content taken from a path String, a
 * java.io.File or a byte array, and commit and abort close the work. Shorter overloads drop
 * trailing parameters of the fullest forms. Because String, File and byte[] overloads share
 * arities, a bare null argument such as addFile(null) does not compile and must be cast to the
 * intended type.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * IFiles (implemented by Files).
 */
public interface IFiles extends java.util.List
{
    int size();

    String getFRSPathURL();

    void setUploadToFRSPromptly(boolean bUploadToFRS);

    /**
     * Narrows List.get(int) from Object to IFile, a legal covariant override of the raw List, so
     * callers need no cast.
     */
    IFile get(int index);

    /**
     * Overrides List.remove(int) with an IFile result, while remove(Object) is still inherited.
     * Passing a boxed Integer therefore selects remove(Object), not removal by index.
     */
    IFile remove(int index);

    /**
     * The fullest path-based form. The rest of the family first omit prefix, ext, destFilename and
     * subDir, then deleteLocalFile, and each String or File form except the one-argument ones has
     * a twin ending in encryptFile.
     */
    ILocalFile addFile(String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException;

    ILocalFile addFile(String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    ILocalFile addFile(File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException;

    ILocalFile addFile(File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    ILocalFile addFile(String filePath, boolean deleteLocalFile) throws SDKException;

    ILocalFile addFile(String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    ILocalFile addFile(File file, boolean deleteLocalFile) throws SDKException;

    ILocalFile addFile(File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    ILocalFile addFile(String filePath) throws SDKException;

    ILocalFile addFile(File file) throws SDKException;

    /**
     * The only byte array form of addFile; it takes no deleteLocalFile or encryptFile and has no
     * shorter overload.
     */
    ILocalFile addFile(byte[] stream, String prefix, String ext, String destFilename, String subDir) throws SDKException;

    /**
     * Follows the addFile family minus destFilename. Unlike addFile, it also offers a one-argument
     * byte[] form.
     */
    ILocalFile addUniqueFile(String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException;

    ILocalFile addUniqueFile(String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    ILocalFile addUniqueFile(File file, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException;

    ILocalFile addUniqueFile(File file, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    ILocalFile addUniqueFile(String filePath, boolean deleteLocalFile) throws SDKException;

    ILocalFile addUniqueFile(String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    ILocalFile addUniqueFile(File file, boolean deleteLocalFile) throws SDKException;

    ILocalFile addUniqueFile(File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    ILocalFile addUniqueFile(String filePath) throws SDKException;

    ILocalFile addUniqueFile(File file) throws SDKException;

    ILocalFile addUniqueFile(byte[] stream, String prefix, String ext, String subDir) throws SDKException;

    ILocalFile addUniqueFile(byte[] stream) throws SDKException;

    /**
     * Each replace takes the entry index first, then the arguments of the addFile overload of the
     * same shape. It returns IFile rather than ILocalFile.
     */
    IFile replace(int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException;

    IFile replace(int index, String filePath, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    IFile replace(int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile) throws SDKException;

    IFile replace(int index, File file, String prefix, String ext, String destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    IFile replace(int index, String filePath, boolean deleteLocalFile) throws SDKException;

    IFile replace(int index, String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    IFile replace(int index, File file, boolean deleteLocalFile) throws SDKException;

    IFile replace(int index, File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    IFile replace(int index, String filePath) throws SDKException;

    IFile replace(int index, File file) throws SDKException;

    IFile replace(int index, byte[] stream, String prefix, String ext, String destFilename, String subDir) throws SDKException;

    /**
     * Mirrors addUniqueFile with a leading index, down to the one-argument byte[] form at the end
     * of the family.
     */
    IFile replaceUnique(int index, String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException;

    IFile replaceUnique(int index, String filePath, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    IFile replaceUnique(int index, File file, String prefix, String ext, String subDir, boolean deleteLocalFile) throws SDKException;

    IFile replaceUnique(int index, File file, String prefix, String ext, String subDir, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    IFile replaceUnique(int index, String filePath, boolean deleteLocalFile) throws SDKException;

    IFile replaceUnique(int index, String filePath, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    IFile replaceUnique(int index, File file, boolean deleteLocalFile) throws SDKException;

    IFile replaceUnique(int index, File file, boolean deleteLocalFile, boolean encryptFile) throws SDKException;

    IFile replaceUnique(int index, String filePath) throws SDKException;

    IFile replaceUnique(int index, File file) throws SDKException;

    IFile replaceUnique(int index, byte[] stream, String prefix, String ext, String subDir) throws SDKException;

    IFile replaceUnique(int index, byte[] stream) throws SDKException;

    /**
     * The append forms take only an index and a source. None accepts prefix, ext, destFilename,
     * subDir or encryptFile, and the byte array form has no deleteLocalFile flag.
     */
    IFile append(int index, File file, boolean deleteLocalFile) throws SDKException;

    IFile append(int index, String filepath, boolean deleteLocalFile) throws SDKException;

    IFile append(int index, byte[] stream) throws SDKException;

    /**
     * commit declares SDKException while abort declares none, so abort can be called in the catch
     * block of a failed commit without another try.
     */
    void commit() throws SDKException;

    void abort();

    Locale getLocale();
}
