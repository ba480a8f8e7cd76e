package com.dranetor.sdk.occa.filerepository.internal;

/**
 * An entry of a file repository listing: name, attributes and size.
 */
class FileEntry implements IFileEntry
{
    private final String m_filename;
    private final int m_attr;
    private final long m_size;

    FileEntry(String filename, int attr, long size)
    {
        m_filename = filename;
        m_attr = attr;
        m_size = size;
    }
}
