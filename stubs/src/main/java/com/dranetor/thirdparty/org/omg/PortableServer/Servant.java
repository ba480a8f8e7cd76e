// Stand-in for the vendor's repackaged ORB: a skeleton-based servant; _this_object gives its in-process reference.
package com.dranetor.thirdparty.org.omg.PortableServer;

import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Delegate;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

public abstract class Servant {
    private ObjectImpl m_ref;

    public abstract String[] _all_interfaces(POA poa, byte[] objectId);

    public synchronized com.dranetor.thirdparty.org.omg.CORBA.Object _this_object() {
        if (m_ref == null) {
            m_ref = new ObjectImpl() {
                public String[] _ids() {
                    return _all_interfaces(null, null);
                }
            };
            m_ref._set_delegate(new Delegate(this));
        }
        return m_ref;
    }

    /**
     * The orb is ignored here, while CORBA uses it to activate the servant through that ORB's root
     * POA.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object _this_object(ORB orb) {
        return _this_object();
    }
}
