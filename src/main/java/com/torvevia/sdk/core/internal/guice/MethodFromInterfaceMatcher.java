package com.torvevia.sdk.core.internal.guice;

import com.torvevia.sdk.core.internal.util.ReflectUtils;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.google.inject.matcher.AbstractMatcher;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Matcher that matches a method declared in an interface of a declaring class.
 * 
 *
 */
public class MethodFromInterfaceMatcher extends AbstractMatcher<Method> implements Serializable {

    private static final ILogger LOGGER = LoggerFactory.getLogger(MethodFromInterfaceMatcher.class);

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;
    /**
     * Bound annotation.
     */
    private final transient Class<? extends Annotation> annotationClass;

    /**
     * 
     * Build an instance from filter values.
     * 
     * @param annClass
     *            annotation searched.
     */
    public MethodFromInterfaceMatcher(final Class<? extends Annotation> annClass) {
        super();

        this.annotationClass = annClass;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean matches(final Method method) {
        // Compiler-generated methods, such as bridge methods, never match.
        if (method.isSynthetic())
            return false;

        boolean matches = false;

        // look into the declaring class's interfaces for the same method
        final Class<?> type = method.getDeclaringClass();
        // Methods declared on Object never match.
        if (!Object.class.equals(type)) {
            final Class<?>[] iTypes = ReflectUtils.getInterfaces(type, annotationClass); // retrieve interfaces that
                                                                                         // should have an annotation
            for (final Class<?> iType : iTypes) {
                Method iMethod = null;
                try {
                    // Only methods declared directly on that interface, with the same name and
                    // exactly the same parameter types, are found. The return type is not
                    // compared.
                    iMethod = iType.getDeclaredMethod(method.getName(), method.getParameterTypes());
                } catch (SecurityException caught) {
                    // A security refusal is logged at debug level and treated as not found.
                    LOGGER.log(Level.DEBUG, method.getName() + " not found on " + iType.getName(), caught);
                } catch (NoSuchMethodException caught) {
                    /* method not declared on this interface */
                }
                if (iMethod != null) {
                    LOGGER.log(Level.DEBUG, "> " + iType.getName() + "." + iMethod.getName() + "()");
                    // One declaring interface is enough; the remaining ones are not checked.
                    matches = true;
                    break;
                }
            }
        }

        return matches;
    }
}
