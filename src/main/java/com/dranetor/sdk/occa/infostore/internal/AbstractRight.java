package com.dranetor.sdk.occa.infostore.internal;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A right or limit of a principal on an object: its ID and description (RightID), and whether it
 * exists on the object, comes from above, or was changed here and not saved yet.
 */
abstract class AbstractRight extends RightID
{
    protected boolean m_dirty;
    protected boolean m_exists;
    protected boolean m_inherited;

    AbstractRight()
    {
    }

    AbstractRight(int id, DescriptionID descriptionID, String category, int collection)
    {
        super(id, descriptionID, category, collection);
    }

    public boolean isDirty()
    {
        return m_dirty;
    }

    protected void update(AbstractRight right)
    {
        m_exists = right.m_exists;
        m_inherited = right.m_inherited;
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeBoolean(m_dirty);
        out.writeBoolean(m_exists);
        out.writeBoolean(m_inherited);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        m_dirty = in.readBoolean();
        m_exists = in.readBoolean();
        m_inherited = in.readBoolean();
    }
}
