package com.torvevia.sdk.core.context;

import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.internal.service.ContextParamsConstrained;
import com.torvevia.sdk.core.internal.service.IContextFactory;
import com.torvevia.sdk.core.model.Instanciable;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The context parameters.
 * 
 * <p>
 * {@link IContext} can have an arbitrary number of parameters.
 * <p>
 * The parameters who are parameters by defaut (locale).
 *
 */
public final class ContextParams implements Instanciable {

    /**
     * Null unless the instance is filled by injection. createContext dereferences it.
     */
    @Inject
    private transient IContextFactory contextFactory;

    /** Define context parameter for locale selection. */
    public static final ContextParam LOCALE = new ContextParam(ContextParams.class, "locale", Locale.class);

    /** Define context parameter for the preferred viewing locale; shared, so servers created in the context read it. */
    public static final ContextParam PVL = new ContextParam(ContextParams.class, "pvl", Locale.class, true);

    /** Parameters. */
    private final transient Map<ContextParam, Object> params = new HashMap<ContextParam, Object>();

    /**
     * Constructor.
     */
    protected ContextParams() {
        // Every instance starts with the JVM default locale, so callers only need to override it.
        this.params.put(LOCALE, Locale.getDefault());
    }

    /**
     * Adds a parameter.
     * 
     * @param key
     *            the parameter key
     * @param value
     *            the parameter value
     * @return 'this'
     */
    public ContextParams put(final ContextParam key, final Object value) {
        // A key equal by name and declaring type replaces the earlier value, even when it is a
        // different ContextParam instance.
        this.params.put(key, value);
        return this;
    }

    /**
     * Adds all parameters from a specified map.
     * 
     * @param values
     *            the parameter values
     * @return 'this'
     */
    public ContextParams putAll(final Map<ContextParam, Object> values) {
        this.params.putAll(values);
        return this;
    }

    /**
     * Gets all parameters keys.
     * 
     * @return the parameters keys
     */
    public Set<ContextParam> getAllKeys() {
        // Returns the map's live key view. Removing from it removes the parameter.
        return this.params.keySet();
    }

    /**
     * Gets all parameters for a declaring type.
     * 
     * @param declaringType
     *            the declaring type
     * @return the parameter keys
     */
    public Set<ContextParam> getKeys(final Class<?> declaringType) {
        final Set<ContextParam> allKeys = this.getAllKeys();
        final Set<ContextParam> subKeys = new HashSet<ContextParam>();

        for (final ContextParam contextParam : allKeys) {
            // Exact class match: params declared by a subclass are not included.
            if (contextParam.getDeclaringType().equals(declaringType)) {
                subKeys.add(contextParam);
            }
        }

        return subKeys;
    }

    /**
     * Gets a parameter value.
     * 
     * @param key
     *            the parameter key
     * @return the parameter value
     */
    public Object getValue(final ContextParam key) {
        return this.params.get(key);
    }

    /**
     * validate this {@link ContextParams} by checking each {@link ContextParam} key and
     * value if it implements {@link ContextParamsConstrained}.
     * This method could be call by a DS developer to verify if his/her {@link ContextParams}
     * declaration is valid.
     * 
     * @return a Map containing {@link ContextParam} keys and their associated {@link Exception} values. If the Map is empty, then all {@link ContextParam} in this {@link ContextParams}
     *         are valid.
     */
    public Map<ContextParam, Exception> validate() {
        final Map<ContextParam, Exception> badParams = new HashMap<ContextParam, Exception>();
        final Set<ContextParam> allParams = this.getAllKeys();
        // Both the key and the value may carry constraints. Each check receives the whole
        // parameter set, not just its own entry.
        for (final ContextParam key : allParams) {
            if (key instanceof ContextParamsConstrained) {
                final Map<ContextParam, Exception> subBadParams = ((ContextParamsConstrained) key).check(this);
                if (subBadParams != null) {
                    // A null result means no problems. Later results overwrite earlier entries for
                    // the same ContextParam.
                    badParams.putAll(subBadParams);
                }
            }
            final Object value = this.getValue(key);
            if (value instanceof ContextParamsConstrained) {
                final Map<ContextParam, Exception> subBadParams = ((ContextParamsConstrained) value).check(this);
                if (subBadParams != null) {
                    badParams.putAll(subBadParams);
                }
            }
        }
        return badParams;
    }

    /**
     * Creates the context.
     * <p>
     * This method first calls {@link ContextParams#validate()}.
     * If the map returned is empty, it calls {@link IContextFactory#create(ContextParams)},
     * otherwise a {@link ContextValidationException} is thrown.
     * 
     * @return the context
     */
    public IContext createContext() {
        final Map<ContextParam, Exception> badParams = this.validate();
        if (!badParams.isEmpty()) {
            // The exception carries none of the failing entries. Callers that need them must call
            // validate themselves.
            throw ExceptionBuilder.make(ContextValidationException.class);
        }
        // Reached only when validate reported no bad parameters.
        return this.contextFactory.create(this);
    }
}
