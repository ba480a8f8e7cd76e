package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IFile;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base of the files of an object: the name the file has on the file repository server and the
 * sub-directory it sits in below the object's folder.
 */
abstract class AbstractFile implements IFile
{
    private String m_actualName;
    private String m_destSubDir;

    public String getName()
    {
        return m_actualName;
    }

    String getActualName()
    {
        return m_actualName;
    }

    void setActualName(String name)
    {
        m_actualName = name;
    }

    String getDestSubDir()
    {
        return m_destSubDir;
    }

    void setDestSubDir(String subDir)
    {
        m_destSubDir = subDir;
    }

    /** The path of the file below the object's folder: [subDir/]name. */
    String getDestRelativePath()
    {
        if (m_destSubDir == null || m_destSubDir.length() == 0)
        {
            return m_actualName;
        }
        return m_destSubDir.endsWith("/") ? m_destSubDir + m_actualName : m_destSubDir + '/' + m_actualName;
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(m_actualName);
        out.writeObject(m_destSubDir);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        m_actualName = (String) in.readObject();
        m_destSubDir = (String) in.readObject();
    }
}
