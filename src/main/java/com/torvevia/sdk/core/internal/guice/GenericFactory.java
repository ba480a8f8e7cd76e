package com.torvevia.sdk.core.internal.guice;

import com.torvevia.sdk.core.CoreException;
import com.google.inject.Binding;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.Stage;
import com.google.inject.name.Named;
import com.google.inject.name.Names;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generic factory based on google Guice DI framework.
 * 
 *
 */
public class GenericFactory {

    /**
     * Cached injector instance.
     */
    private final transient Injector injector;

    /**
     * Create the factory.
     * 
     * @param modules
     *            Guice definition modules.
     */
    public GenericFactory(final List<Module> modules) {
        try {
            if (null == modules) {
                // A null list gives an injector with no modules. PRODUCTION stage makes Guice
                // build singletons eagerly during creation.
                this.injector = Guice.createInjector(Stage.PRODUCTION);
            } else {
                this.injector = Guice.createInjector(Stage.PRODUCTION, modules);
            }
        } catch (final Throwable caught) {
            // Any failure during injector creation, errors included, is rethrown as CoreException,
            // so the constructor never completes with no injector.
            throw new CoreException(caught);
        }
    }

    /**
     * Check whether factory contains entry with given class and qualifier.
     * 
     * @param clazz
     *            class name.
     * @param qualifier
     *            qualifier name.
     * 
     * @return whether factory contains this entry
     */
    public final boolean exists(final Class<?> clazz, final String qualifier) {
        Binding<?> binding;
        try {
            // Guice throws when the key has no binding, and Names.named rejects a null qualifier.
            // Both cases become false here.
            binding = getInjector().getBinding(Key.get(clazz, Names.named(qualifier)));
        } catch (RuntimeException caught) {
            binding = null;
        }
        return binding != null;
    }

    /**
     * Create a new instance of required class.
     * 
     * @param <T>
     *            type of generated object
     * @param clazz
     *            class requested.
     * 
     * @return generated instance <tt>T</tt>
     */
    public final <T> T create(final Class<T> clazz) {
        try {
            // Guice may also build unbound concrete classes just in time. Any failure is wrapped
            // with the class name.
            return getInjector().getInstance(clazz);
        } catch (Exception e) {
            throw new CoreException("Unable to create an instance of class '" + clazz + "'", e);
        }
    }

    /**
     * Create a new instance of required class with required qualifier.
     * 
     * @param <T>
     *            type of generated object.
     * @param clazz
     *            class name requested.
     * @param qualifier
     *            qualifier name (services are registered using qualifier name to manage multiple implementations of a
     *            same interface).
     * 
     * @return generated instance <tt>T</tt>
     */
    public final <T> T create(final Class<T> clazz, final String qualifier) {
        try {
            // Only an explicit @Named binding with this qualifier satisfies the key. Failures are
            // wrapped with the class and qualifier.
            return getInjector().getInstance(Key.get(clazz, Names.named(qualifier)));
        } catch (Exception e) {
            throw new CoreException("Unable to create an instance of class '" + clazz + "' with qualifier '" + qualifier
                    + "'", e);
        }
    }

    /**
     * Inject required dependencies in given existing object.
     * 
     * @param anObject
     *            target object to be populated.
     */
    public final void inject(final Object anObject) {
        // Guice exceptions are not wrapped here, unlike in the create methods.
        getInjector().injectMembers(anObject);
    }

    /**
     * List handled classes.
     * 
     * @return handled classes
     */
    public final Class<?>[] getHandledClasses() {

        final Set<Class<?>> handledClasses = new HashSet<Class<?>>();

        final Map<Key<?>, Binding<?>> allBindings = getInjector().getBindings();

        final Set<Key<?>> allKeys = allBindings.keySet();

        for (final Key<?> key : allKeys) {
            // Only keys whose type is a plain Class are kept. Parameterized types are skipped.
            if (key.getTypeLiteral() != null && key.getTypeLiteral().getType() instanceof Class) {
                // The set merges keys, so a class bound under several qualifiers appears once.
                handledClasses.add((Class<?>) key.getTypeLiteral().getType());
            }
        }
        return handledClasses.toArray(new Class<?>[handledClasses.size()]);
    }

    /**
     * List existing qualifiers.
     * 
     * @param clazz
     *            class to check.
     * 
     * @return existing qualifiers
     */
    public final String[] getExistingQualifiers(final Class<?> clazz) {

        final Set<String> qualifiers = new HashSet<String>();

        final Map<Key<?>, Binding<?>> allBindings = getInjector().getBindings();

        final Set<Key<?>> allKeys = allBindings.keySet();

        for (final Key<?> key : allKeys) {
            if (key.getTypeLiteral() != null && key.getTypeLiteral().getType() instanceof Class) {

                final Class<?> bindingType = (Class<?>) key.getTypeLiteral().getType();
                // The binding type must be the given class or one of its supertypes. Asking for an
                // implementation therefore returns qualifiers bound on its interfaces, but asking
                // for an interface does not list its implementations' bindings.
                if (bindingType.isAssignableFrom(clazz)) {
                    // Keys with no annotation or another annotation type add no qualifier.
                    if (key.getAnnotation() instanceof Named) {
                        final String aValue = ((Named) key.getAnnotation()).value();
                        qualifiers.add(aValue);
                    }
                }
            }
        }
        return qualifiers.toArray(new String[qualifiers.size()]);
    }

    /**
     * Return generated injector.
     * 
     * @return the injector
     */
    private Injector getInjector() {
        return this.injector;
    }

}
