package com.torvevia.sdk.core.internal.service;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.model.Destroyable;
import com.torvevia.sdk.core.model.Identifiable;
import com.torvevia.sdk.core.model.Instanciable;
import com.torvevia.sdk.core.model.Qualifier;
import com.torvevia.sdk.core.model.Qualifiers;
import com.google.inject.Inject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages the data shared on the core level. It is a wrapper around a context. Typically every context has a core
 * context. It is also a composite context, it can handle sub-contexts.
 */
public class CoreContext extends ComposedContext implements IContext, CoreContextOwner, Instanciable, Identifiable<String>,
        Serializable, ISharedDataHandler {

    private static final long serialVersionUID = 1L;

    /** Listeners. */
    private final List<ICoreContextListener> listeners = new ArrayList<ICoreContextListener>();

    /** Shared data of the context. This map should never be null and should always be the same mapping. */
    private final Map<ContextParam, Object> sharedData = new HashMap<ContextParam, Object>();

    /** Shared data handler, optional. */
    @Inject(optional = true)
    private ISharedDataHandler sharedDataHandler;

    /** State of the context factory. */
    private final ContextFactoryState factoryState = new ContextFactoryState();

    /** True if the method {@link #destroy()} was called. */
    private boolean isAlreadyDestroyed = false;

    /**
     * {@inheritDoc}
     * 
     * @see com.torvevia.sdk.core.internal.service.CoreContextOwner#getCoreContext()
     */
    public final CoreContext getCoreContext() {
        // A core context is its own owner, so getSharedData(this, ...) and owner lookups resolve
        // to this instance.
        return this;
    }

    /** Identifier of the session. */
    private transient String identifier = null;

    /** {@inheritDoc} */
    public final String getID() {
        // Cached once a parameter named "session" (any case) holds an Identifiable with a non-null
        // ID. Until then every call rescans, and when several keys match, the last one scanned
        // wins. The field is transient, so it is recomputed after deserialization.
        if (null == identifier) {
            for (Iterator<ContextParam> itParams = getSharedData().keySet().iterator(); itParams.hasNext();) {
                ContextParam contextParam = itParams.next();
                if (contextParam != null && "session".equalsIgnoreCase(contextParam.getName())) {
                    Object session = getSharedData(this, contextParam);
                    if (session instanceof Identifiable && ((Identifiable<?>) session).getID() != null) {
                        identifier = ((Identifiable<?>) session).getID().toString();
                    }
                }
            }
        }
        return identifier;
    }

    /**
     * Creates the shared data objects from the context parameters.
     * 
     * @param params
     *            the context parameters
     * @return the shared data
     */
    public final Map<ContextParam, Object> createSharedData(ContextParams params) {

        // Handler entries are merged first, so an explicit LOCALE parameter overrides any locale
        // the handler supplied. The same map is filled and returned on every call, so repeated
        // calls add to it.
        if (sharedDataHandler != null) {
            sharedData.putAll(sharedDataHandler.createSharedData(params));
        }

        if (null != params.getValue(ContextParams.LOCALE)) {
            sharedData.put(ContextParams.LOCALE, params.getValue(ContextParams.LOCALE));
        }

        return sharedData;
    }

    /**
     * Gets the shared data objects.
     * 
     * @return the shared data
     */
    public final Map<ContextParam, Object> getSharedData() {
        return sharedData;
    }

    /**
     * Gets a shared data from the ancestor by its parameter.
     * 
     * @param ctx
     *            the context of the shared data
     * @param key
     *            the key of the shared data
     * @return the shared data
     */
    public static final Object getSharedData(IContext ctx, ContextParam key) {

        CoreContext coreCtx = null;
        // Only a CoreContextOwner with a non-null core context is accepted; anything else,
        // including null, raises IllegalArgumentException.
        if (ctx instanceof CoreContextOwner) {
            @SuppressWarnings("null")
            CoreContextOwner contextOwner = (CoreContextOwner) ctx;
            coreCtx = contextOwner.getCoreContext();
        }

        if (null == coreCtx) {
            throw ExceptionBuilder.make(com.torvevia.sdk.core.exception.common.IllegalArgumentException.class,
                    ctx);
        }

        return coreCtx.getSharedData().get(key);
    }

    /**
     * Returns the sub-context of the specified class.
     * 
     * @param ctx
     *            the context to start to find
     * @param subCtxClazz
     *            the sub-context class to find
     * @param <T>
     *            the sub-context class
     * @return the sub-context or <code>null</code> if not found
     */
    public static final <T extends IContext> T getSubContext(IContext ctx, Class<T> subCtxClazz) {
        // The context must itself be a CoreContext, not merely an owner of one; null or any other
        // context raises IllegalArgumentException.
        if (!(ctx instanceof CoreContext)) {
            throw ExceptionBuilder.make(com.torvevia.sdk.core.exception.common.IllegalArgumentException.class,
                    ctx);
        }

        CoreContext coreCtx = (CoreContext) ctx;
        Collection<IContext> all = coreCtx.getSubContexts();
        T subContext = null;
        // Parcours la liste des contextes et recherche le premier élement dont la classe correspond au param
        for (IContext context : all) {
            if (subCtxClazz.isAssignableFrom(context.getClass())) {
                @SuppressWarnings("unchecked")
                T contextExtend = (T) context;
                subContext = contextExtend;
                break;
            }
        }

        return subContext;
    }

    /**
     * Gets the listeners.
     * 
     * @return the listeners
     */
    public final List<ICoreContextListener> getListeners() {
        return listeners;
    }

    /**
     * Destroys the objects contained in the shared data map. And the content of the map.
     * 
     * @param aSharedData
     *            the shared data to destroy
     */
    public final void destroySharedData(Map<ContextParam, Object> aSharedData) {

        // The handler and each Destroyable value are attempted independently, and all failures are
        // gathered into one exception thrown at the end. The map itself is not cleared here.
        CoreException rootException = null;

        try {
            if (sharedDataHandler != null) {
                sharedDataHandler.destroySharedData(aSharedData);
            }

        } catch (Exception e) { // NOSONAR
            if (rootException == null) {
                rootException = new CoreException();
            }
            rootException.getAttachedCauses().add(e);
        }

        for (Iterator<ContextParam> itParam = aSharedData.keySet().iterator(); itParam.hasNext();) {
            ContextParam key = itParam.next();
            Object value = aSharedData.get(key);
            if (value instanceof Destroyable) {
                try {
                    ((Destroyable) value).destroy();

                } catch (Exception e) { // NOSONAR
                    if (rootException == null) {
                        rootException = new CoreException();
                    }
                    rootException.getAttachedCauses().add(e);
                }

            }
        }

        if (rootException != null) {
            throw rootException;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.torvevia.sdk.core.internal.service.ComposedContext#destroy()
     */
    @Override
    public final void destroy() {
        // Only the first call does any work. The finally block sets the flag even when that call
        // throws, so later calls return silently.
        synchronized (this) {
            if (!isAlreadyDestroyed) {
                try {
                    CoreException rootException = null;

                    try {
                        // Shared data is destroyed before the sub-contexts, and listeners run only
                        // after both, as ICoreContextListener documents.
                        destroySharedData(getSharedData());
                    } catch (Exception e) { // NOSONAR
                        if (rootException == null) {
                            rootException = new CoreException();
                        }
                        rootException.getAttachedCauses().add(e);
                    }

                    try {
                        super.destroy();
                    } catch (Exception e) { // NOSONAR
                        if (rootException == null) {
                            rootException = new CoreException();
                        }
                        rootException.getAttachedCauses().add(e);
                    }

                    try {
                        // The map is cleared before listeners run, so they see empty shared data.
                        // A listener that throws stops the remaining ones, and the listener list
                        // is then left uncleared.
                        getSharedData().clear();
                        for (ICoreContextListener listener : listeners) {
                            if (listener != null) {
                                listener.destroyed(this);
                            }
                        }

                        listeners.clear();
                    } catch (Exception e) { // NOSONAR
                        if (rootException == null) {
                            rootException = new CoreException();
                        }
                        rootException.getAttachedCauses().add(e);
                    }

                    if (rootException != null) {
                        throw rootException;
                    }
                } finally {
                    isAlreadyDestroyed = true;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T getAdapter(Class<T> adapterType) {
        T adapter = null;
        if (adapterType != null) {
            // The factory state is returned directly, without a sub-context lookup.
            if (ContextFactoryState.class.isAssignableFrom(adapterType)) {
                return (T) factoryState;
            } else if (Qualifier.class.isAssignableFrom(adapterType)) {
                // A key named "session.scheme" (any case) yields a named qualifier built from its
                // value's string form. Without one, adapter stays null and the lookup falls
                // through to the sub-contexts.
                for (Iterator<ContextParam> itParams = getSharedData().keySet().iterator(); itParams.hasNext();) {
                    ContextParam contextParam = itParams.next();
                    if (contextParam != null && "session.scheme".equalsIgnoreCase(contextParam.getName())) {
                        // if the parameter is 'session.scheme', then it's used as qualifier
                        Object scheme = getSharedData(this, contextParam);
                        adapter = (T) Qualifiers.named(scheme.toString());
                    }
                }
            }
        }

        // Any type not resolved above is searched among this context's sub-contexts.
        if (adapter == null) {
            adapter = super.getAdapter(adapterType);
        }
        return adapter;
    }
}
