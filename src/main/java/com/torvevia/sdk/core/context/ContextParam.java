package com.torvevia.sdk.core.context;

import com.torvevia.sdk.core.contract.Check;

import java.io.Serializable;

/**
 * A parameter of the context.
 * <p>
 * Each parameter of the context is associated to a type.
 * This type is the type of the object set as map the value.
 * 
 */
public class ContextParam implements Serializable {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /** The object name. */
    private final String name;

    /** The object type. */
    private final Class<?> type;

    /** The declaring class type. */
    private final Class<?> declaringType;

    /** Indicates if the parameter is shared by all sdkcontexts. */
    private final boolean shared;

    /**
     * Creates a context parameter type.
     * <p>
     * The parameter is encapsulated by the specified declaring type.
     * <p>
     * The context parameter is not considered as a shared one.
     * 
     * @param myDeclaringType
     *            the declaring type or null if all contexts can use it
     * @param myName
     *            the object name
     * @param myType
     *            the object type
     */
    public ContextParam(final Class<?> myDeclaringType, final String myName, final Class<?> myType) {
        // Parameters created this way are never shared.
        this(myDeclaringType, myName, myType, false);
    }

    /**
     * Creates a context parameter.
     * <p>
     * The parameter is encapsulated by the specified declaring type.
     * <p>If not defined, the type will be Object.class
     * This means that <strong>all contexts</strong> can retrieve this parameter.
     * <p>
     * However, a DS might need only a specific param to create a DS context and thus have to verify if this context param is valid.
     * To do so, one can implement {@link ContextParamsConstrained} to declare what must be done to achieve a complete validation of 
     * the declared {@link ContextParams}.
     * <p>The specified name should set a part of the original package name of the DS to avoid conflicts.
     * 
     * @param myDeclaringType
     *            the declaring type or null if all contexts can use it
     * @param myName
     *            the context parameter name
     * @param myType
     *            the param type
     * @param shared
     *            enforce the context parameter to be available as a shared context parameter
     */
    public ContextParam(final Class<?> myDeclaringType, final String myName, final Class<?> myType,
        final boolean shared) {
        // The name is required because equals, hashCode and toString all dereference it.
        Check.isNotNull(myName, "myName");

        // A null declaring type becomes Object.class, so getDeclaringType never returns null.
        // ContextParams.getKeys(Object.class) finds these parameters.
        if (myDeclaringType == null) {
            this.declaringType = Object.class;
        } else {
            this.declaringType = myDeclaringType;
        }
        this.name = myName;
        // The type may be null; it plays no part in equality.
        this.type = myType;
        this.shared = shared;
    }

    /**
     * Gets the parameter name.
     * 
     * @return the name
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Gets the parameter type.
     * 
     * @return the type
     */
    public final Class<?> getType() {
        return this.type;
    }

    /**
     * Gets the declaring type of the parameter.
     * 
     * @return the declaring type
     */
    public final Class<?> getDeclaringType() {
        return this.declaringType;
    }

    /**
     * Gets if the context parameters is enforced as a shared context parameter.
     * @return true if enforced as a shared context parameter.
     */
    public boolean isShared() {
        return this.shared;
    }

    /**
     * Overriden.
     * 
     * @param obj
     *            {@inheritDoc}.
     * @return {@inheritDoc}.
     */
    @Override
    public final boolean equals(final Object obj) {
        boolean equals = false;
        if (obj instanceof ContextParam) {
            final ContextParam other = (ContextParam) obj;
            // Identity is name plus declaring type only. Two params that differ only in type or
            // shared flag are equal and replace each other as map keys.
            equals = other.name.equals(this.name) && other.declaringType.equals(this.declaringType);
        }
        return equals;
    }

    /**
     * Overriden.
     * 
     * @return {@inheritDoc}.
     */
    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal params always hash alike.
        return this.name.hashCode() + this.declaringType.hashCode();
    }

    /**
     * Overriden.
     * 
     * @return {@inheritDoc}.
     */
    @Override
    public final String toString() {
        final StringBuilder toString = new StringBuilder();
        toString.append(this.getName());
        // Prints only the name, so params from different declaring types look identical here.
        return toString.toString();
    }

}
