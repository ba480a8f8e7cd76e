// Stand-in for the vendor's repackaged ORB: base of stubs and in-process servants; a reference is alive
// until deactivate() is called on it.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;

import java.util.Arrays;

public abstract class ObjectImpl implements com.dranetor.thirdparty.org.omg.CORBA.Object {
    private Delegate m_delegate;
    private volatile boolean m_gone;

    public abstract String[] _ids();

    public Delegate _get_delegate() {
        if (m_delegate == null)
            m_delegate = new Delegate(this);
        return m_delegate;
    }

    public void _set_delegate(Delegate delegate) {
        m_delegate = delegate;
    }

    public boolean _is_a(String repositoryId) {
        return Arrays.asList(_ids()).contains(repositoryId);
    }

    public boolean _non_existent() {
        return m_gone;
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType how) {
        return this;
    }

    /** Marks the servant as gone: its calls then fail with OBJECT_NOT_EXIST (see checkAlive). */
    public void deactivate() {
        m_gone = true;
    }

    protected void checkAlive() {
        if (m_gone)
            throw new OBJECT_NOT_EXIST(getClass().getName());
    }
}
