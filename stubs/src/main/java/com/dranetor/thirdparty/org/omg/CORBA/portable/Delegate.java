// Stand-in for the vendor's repackaged ORB: what a stub forwards to; here the in-process servant itself.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

public class Delegate {
    private final Object m_servant;

    public Delegate(Object servant) {
        m_servant = servant;
    }

    public Object servant() {
        return m_servant;
    }
}
