package com.torvevia.sdk.core.internal.guice;

import com.google.inject.matcher.AbstractMatcher;
import com.google.inject.matcher.Matcher;
import com.google.inject.matcher.Matchers;

import java.lang.annotation.Annotation;
import java.lang.ref.SoftReference;
import java.lang.reflect.AnnotatedElement;
import java.util.ArrayList;
import java.util.List;

/**
 * Extension of annotation matcher to manage interfaces also. Allows to manage annotations on core interfaces and to
 * generate them on type implementations.
 * 
 *
 */
public class DeepAnnotatedWithType implements Matcher<AnnotatedElement> {
    /**
     * Unmatched classes cache.
     */
    private transient SoftReference<List<Class<?>>> unmatchedClasses = null;
    /** Delegate annotation matcher. */
    private final transient Matcher<AnnotatedElement> delegate;

    /**
     * Create the matcher.
     * 
     * @param annClass
     *            annotation class.
     */
    public DeepAnnotatedWithType(final Class<? extends Annotation> annClass) {
        super();
        this.delegate = Matchers.annotatedWith(annClass);
    }

    public final Matcher<AnnotatedElement> and(final Matcher<? super AnnotatedElement> other) {
        // The combined matcher keeps the interface lookup in and/or chains.
        return new AbstractMatcher<AnnotatedElement>() {
            @Override
            public boolean matches(final AnnotatedElement t) {
                return DeepAnnotatedWithType.this.matches(t) && other.matches(t);
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    public final boolean matches(final AnnotatedElement type) {
        // first checking main class itself
        boolean matches = this.delegate.matches(type);

        // second looking into interfaces if class is not matching
        if (!matches) {
            // The cast assumes the element is a Class. Any other AnnotatedElement that fails the
            // direct check throws ClassCastException.
            final Class<?>[] iTypes = ((Class<?>) type).getInterfaces();

            // Only interfaces declared directly by this class are examined. Superclasses are not.
            for (final Class<?> iType : iTypes) {
                // This recurses through matches, so an annotation on any superinterface also
                // counts.
                if (checkInterface(iType)) {
                    matches = true;
                    break;
                }
            }
        }

        return matches;
    }

    /**
     * If class not matched try with its interfaces.
     * 
     * @param iType
     *            class to be checked.
     * @return whether class is an interface matching annotation of injector
     */
    private boolean checkInterface(final Class<?> iType) {
        boolean matches = false;

        // Only misses are cached. Matching interfaces are re-checked each time, with a linear list
        // lookup.
        if (!getUnmatched().contains(iType)) {
            if (matches(iType)) {
                matches = true;
            } else {
                // Recording after the recursive check means superinterfaces are cached before
                // their subinterface.
                getUnmatched().add(iType);
            }
        }

        return matches;
    }

    public final Matcher<AnnotatedElement> or(final Matcher<? super AnnotatedElement> other) {
        return new AbstractMatcher<AnnotatedElement>() {
            @Override
            public boolean matches(final AnnotatedElement t) {
                return DeepAnnotatedWithType.this.matches(t) || other.matches(t);
            }
        };
    }

    /**
     * Define the list of unmatched classes. Used to optimize matches.
     * 
     * @return the unmatched classes
     */
    final List<Class<?>> getUnmatched() {
        // The garbage collector may clear the soft reference under memory pressure. A fresh empty
        // list then replaces it, so the cache is only an optimization.
        if (this.unmatchedClasses == null || this.unmatchedClasses.get() == null) {
            final List<Class<?>> list = new ArrayList<Class<?>>();
            this.unmatchedClasses = new SoftReference<List<Class<?>>>(list);
        }
        return this.unmatchedClasses.get();
    }
}
