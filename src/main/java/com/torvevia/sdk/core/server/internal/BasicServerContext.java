package com.torvevia.sdk.core.server.internal;

import com.torvevia.sdk.core.model.Destroyable;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerListener;
import com.torvevia.sdk.core.server.ServerKey;
import com.torvevia.sdk.core.session.ISession;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Basic implementation of a Server context. Each server will have its own server context.
 * \:每个服务器的服务器上下文
 */
public class BasicServerContext implements IServerContext, Destroyable
{
    private static final long serialVersionUID = 1L;
    /**
     * A stored null cannot be told apart from a missing key through getValue.
     */
    private final Map<String, Object> parameters = new HashMap<String, Object>();
    private final ISession session;
    private final Locale locale;

    /**
     * A set, so adding an equal listener twice keeps a single entry.
     */
    private final Set<IServerListener> serverListeners = new HashSet<IServerListener>();

    /**
     * Basic constructor.
     * 
     * @param aSession session associated with this context.
     *         \:会话相关的上下文
     * @param aLocale locale of the server.
     *         :服务器区域设置
     */
    public BasicServerContext(ISession aSession, Locale aLocale)
    {
        this.session = aSession;
        this.locale = aLocale;
    }

    /**
     * {@inheritDoc}
     */
    public final ISession getSession()
    {
        return this.session;
    }

    /**
     * Returns the locale of the server.
     * 
     * @return locale of the server.
     */
    public final Locale getLocale()
    {
        return this.locale;
    }

    /**
     * {@inheritDoc}
     */
    public final ServerKey getServerKey()
    {
        // Returns null when no key is stored. Any value of another type under SERVER_KEY throws
        // ClassCastException.
        return (ServerKey) this.getValue(IServer.SERVER_KEY);
    }

    /**
     * {@inheritDoc}
     */
    public final Object getValue(String key)
    {
        synchronized (this)
        {
            return this.parameters.get(key);
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void setValue(String key, Object newValue)
    {
        synchronized (this)
        {
            // Reading the old value, storing the new one and notifying all happen under one lock,
            // so notifications follow the order of the changes. A listener calling setValue
            // re-enters the lock and fires a nested notification.
            Object oldValue = this.parameters.get(key);
            this.parameters.put(key, newValue);
            this.fireServerListeners(key, oldValue, newValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    public final Iterator<String> getValueKeys()
    {
        // Iterates the live key set; a setValue that adds a key during iteration makes the
        // iterator throw ConcurrentModificationException.
        return this.parameters.keySet().iterator();
    }

    /**
     * {@inheritDoc}
     */
    public final void addServerListener(IServerListener serverListener)
    {
        synchronized (this)
        {
            if (serverListener != null)
            {
                this.serverListeners.add(serverListener);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void removeServerListener(IServerListener serverListener)
    {
        synchronized (this)
        {
            if (serverListener != null)
            {
                this.serverListeners.remove(serverListener);
            }
        }
    }

    /**
     * Notifies all the server listeners about a change made on the server context.
     * 
     * @param key name of the property that was modified.
     *         \:修改的属性的名称
     * @param oldValue value of the property before this modification.
     * \:修改的属性值之前
     * @param newValue value of the property after this modification.
     *          :此修改的属性的新值
     */
    protected final void fireServerListeners(String key, Object oldValue, Object newValue)
    {
        synchronized (this)
        {
            // Only modified values can be notified.

            if (oldValue == null ? newValue != null : !oldValue.equals(newValue))
            {
                // Copied to an array so invalid listeners can be removed from the set during the
                // loop. Call order follows the HashSet and is not defined.
                IServerListener[] listeners = serverListeners.toArray(new IServerListener[0]);

                for (int i = 0; i < listeners.length; i++)
                {
                    IServerListener listener = listeners[i];
                    if (listener.isValid())
                    {
                        listener.serverContextChanged(key, oldValue, newValue);
                    }
                    else
                    {
                        // Invalid listeners are dropped only when a change is fired, not when they
                        // become invalid.
                        this.serverListeners.remove(listener);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void destroy()
    {
        // Only listeners are cleared; stored values remain readable.
        serverListeners.clear();
    }

    /**
     * {@inheritDoc}
     */
    public final <T> T getAdapter(Class<T> adapterType)
    {
        // not adaptable
        return null;
    }
}
