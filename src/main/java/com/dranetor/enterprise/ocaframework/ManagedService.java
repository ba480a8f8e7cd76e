/*
 * Keeps one session-bound service and its narrowed stub. The constructor connects at once through
 * the helper, and invoke calls operations on the stub by reflection. When a call fails with
 * TRANSIENT or OBJECT_NOT_EXIST, invoke looks the service up again and retries once. terminate
 * marks the service dead and releases the stub, after which every invoke throws
 * ManagedLogoffException. The stub and the dead flag are read and changed only under the object's
 * lock.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;
import com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * A service bound to one session: its stub is looked up and narrowed by the helper on first use,
 * and looked up again once when a call finds the server gone.
 */
class ManagedService implements IManagedService, IManagedServiceHelper
{
    private String m_id;
    private final String m_svc;
    private final ServerSpec m_spec;
    private final String m_uri;
    private String m_token;
    private byte[] m_key;
    private final IStubHelper m_helper;
    /**
     * The current narrowed stub; invoke replaces it when it reconnects, and the old stub is
     * released.
     */
    private Object m_stub;
    /**
     * Set only by terminate and never cleared.
     */
    private boolean m_dead;

    ManagedService(String id, String svc, ServerSpec spec, String uri, String token, IStubHelper helper)
            throws OCAFrameworkException
    {
        m_id = id;
        m_svc = svc;
        m_spec = new ServerSpec(spec);
        m_uri = uri;
        m_token = token;
        m_helper = helper;
        // Connecting in the constructor means a failed lookup throws here, so no service without a
        // stub is ever built.
        connect();
    }

    /**
     * Asks the helper for the service object, narrows it and stores the result; a null object is
     * reported as ServiceConnection.
     */
    private void connect() throws OCAFrameworkException
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object object = m_helper.getService(m_svc, m_spec, m_uri, m_token);
        if (object == null)
        {
            throw new OCAFrameworkException.ServiceConnection(m_svc, m_spec.getName(), m_spec.getAPS(), m_uri, null);
        }
        m_stub = m_helper.narrow(object);
    }

    public synchronized Object getStub()
    {
        return m_stub;
    }

    /**
     * The stub is taken under the lock but called outside it, so a slow call does not block other
     * callers or terminate.
     */
    public Object invoke(Method method, Object[] args, Map possibleUserExceptions) throws Exception
    {
        Object stub;
        synchronized (this)
        {
            if (m_dead)
            {
                throw new ManagedLogoffException(new OCAFrameworkException.LogonFailover(getAPS(), null));
            }
            stub = m_stub;
        }
        try
        {
            return call(method, stub, args);
        }
        catch (TRANSIENT | OBJECT_NOT_EXIST e)
        {
            Object old = null;
            synchronized (this)
            {
                // Reconnects only if no other thread has already replaced this stub, so many
                // callers failing on the same stub cause one lookup; each caller then retries once
                // on whatever stub is current.
                if (!m_dead && m_stub == stub)
                {
                    // If the lookup throws, the OCAFrameworkException leaves invoke and the old
                    // stub stays in place.
                    connect();
                    old = stub;
                }
                stub = m_stub;
            }
            if (old != null)
            {
                try
                {
                    // The replaced stub is released outside the lock, and errors are ignored
                    // because its server may be gone.
                    m_helper.release(old);
                }
                catch (RuntimeException ignored)
                {
                    // the server may already be gone
                }
            }
            // A second failure reaches the caller; no further retry is made.
            return call(method, stub, args);
        }
    }

    /**
     * Unwraps InvocationTargetException so the caller sees the operation's own exception; a thrown
     * Error or other non-Exception is wrapped in a new Error.
     */
    private static Object call(Method method, Object stub, Object[] args) throws Exception
    {
        try
        {
            return method.invoke(stub, args);
        }
        catch (InvocationTargetException e)
        {
            Throwable t = e.getTargetException();
            if (t instanceof Exception)
            {
                throw (Exception) t;
            }
            throw new Error(t);
        }
    }

    public String getAPS()
    {
        return m_spec.getAPS();
    }

    public ServerSpec getSvr()
    {
        return m_spec;
    }

    public String getSvc()
    {
        return m_svc;
    }

    public String getURI()
    {
        return m_uri;
    }

    public String getID()
    {
        return m_id;
    }

    public void setID(String id)
    {
        m_id = id;
    }

    public String getCookie()
    {
        return m_spec.getCookie();
    }

    public void setCookie(String cookie)
    {
        m_spec.setCookie(cookie);
    }

    public String getToken()
    {
        return m_token;
    }

    public void setToken(String token)
    {
        m_token = token;
    }

    public byte[] getKey()
    {
        return m_key;
    }

    public void setKey(byte[] key)
    {
        m_key = key;
    }

    public IStubHelper getHelper()
    {
        return m_helper;
    }

    public synchronized boolean isDead()
    {
        return m_dead;
    }

    /**
     * Only the first call has any effect: it marks the service dead and releases the stub outside
     * the lock. The cause argument is not read.
     */
    public void terminate(Exception cause)
    {
        Object stub;
        synchronized (this)
        {
            if (m_dead)
            {
                return;
            }
            m_dead = true;
            stub = m_stub;
        }
        if (stub != null)
        {
            try
            {
                m_helper.release(stub);
            }
            catch (RuntimeException e)
            {
                // the server may already be gone
            }
        }
    }
}
