/*
 * Holds the ID, CUID and old and new names of a renamed object, all fixed when the record is
 * built.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRenameRecord;

/**
 * An object the CMS renamed during a commit.
 */
class RenameRecord implements IRenameRecord
{
    private final int m_id;
    private final String m_cuid;
    private final String m_oldName;
    private final String m_newName;

    /**
     * The values are stored as given, with no checks; either name may be null.
     */
    RenameRecord(int id, String cuid, String oldName, String newName)
    {
        m_id = id;
        m_cuid = cuid;
        m_oldName = oldName;
        m_newName = newName;
    }

    public int getID()
    {
        return m_id;
    }

    public String getCUID()
    {
        return m_cuid;
    }

    public String getOldName()
    {
        return m_oldName;
    }

    public String getNewName()
    {
        return m_newName;
    }
}
