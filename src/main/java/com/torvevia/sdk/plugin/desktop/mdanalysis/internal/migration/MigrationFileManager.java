/*
 * Gives migration code access to an info object's workspace file. It treats the file at index 0 of
 * the object's file list as the workspace and opens it as a stream whether it is local or remote.
 * It also writes new UTF-8 content back to that same slot. getFile caches its first lookup, so one
 * instance keeps referring to the same IFile.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class MigrationFileManager 
{
	private static final int WORKSPACE_FILE_INDEX = 0;
	private final static String WORKSPACE_FILE_EXTENSION = "amw";
	private final static String BYTES_ENCODING = "UTF-8";

	private IFiles files;
	private IFile file;
	
	private MigrationFileManager(IFiles files)
	{
		this.files = files;
	}
	
	public static MigrationFileManager getInstance(IFiles files)
	{
		return new MigrationFileManager(files);
	}

	public boolean containsFile()
	{
		return files.size() > 0;
	}
	
	public IFile getFile()
	{
		if(file == null && containsFile())
		{
			file = files.get(WORKSPACE_FILE_INDEX);
		}
		
		return file;
	}
	
	public InputStream getInputStream() throws IOException, SDKException
	{
		// When the file is neither local nor remote, including when the list is empty, null is
		// returned; the caller owns the returned stream.
		IFile file = getFile();
		
		if(file instanceof ILocalFile)
		{
			ILocalFile localFile = (ILocalFile) file;
			return new FileInputStream(localFile.getFile());
		}
        
		if(file instanceof IRemoteFile)
		{
			IRemoteFile remoteFile = (IRemoteFile) file;

            // A remote file is downloaded whole into memory, in a buffer sized from its reported
            // size, and committed before a stream over the bytes is returned.
            byte[] bytes= new byte[(int) remoteFile.getSize()];
			remoteFile.download(bytes);
			remoteFile.commit();

			return new ByteArrayInputStream(bytes);
		}
		
		return null;
	}
	
	public void replaceFile(String newContent) throws SDKException
	{
	    // Null content is ignored. Every Java platform must support UTF-8, so the encoding
	    // exception is only rethrown unchecked.
	    if (newContent != null) {
            files.setUploadToFRSPromptly(true);
            try {
                files.replaceUnique(WORKSPACE_FILE_INDEX, newContent.getBytes(BYTES_ENCODING),
                        null, WORKSPACE_FILE_EXTENSION, null);
            } catch(UnsupportedEncodingException exception) {
                throw new RuntimeException(exception);
            }
	    }
	}
}
