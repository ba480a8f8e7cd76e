/*
 * Extends a plain file output stream so that closing the local copy of an object's file tells that
 * object which file index was rewritten.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the local copy of a file of an object; closing it tells the object the file changed.
 */
class LocalFileOutputStream extends FileOutputStream
{
    private final int m_index;
    private final IInfoObject m_obj;

    /**
     * The index names the file in the object's file list, and it is passed back unchanged when the
     * stream closes.
     */
    LocalFileOutputStream(int index, File file, IInfoObject obj) throws FileNotFoundException
    {
        super(file);
        m_index = index;
        m_obj = obj;
    }

    public void close() throws IOException
    {
        // The file is closed first, so the object sees complete content on disk when it is
        // notified.
        super.close();
        // Objects that are not InfoObject get no notice; the stream then acts like a plain
        // FileOutputStream. Each call to close notifies again.
        if (m_obj instanceof InfoObject)
        {
            try
            {
                ((InfoObject) m_obj).afterFileUpdate(m_index);
            }
            catch (SDKException e)
            {
                // close may only throw IOException, so an SDKException from the object is wrapped
                // in one and keeps the original as its cause.
                throw new IOException(e);
            }
        }
    }
}
