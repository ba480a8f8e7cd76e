package com.torvevia.sdk.core.internal.util;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.exception.common.AssertException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A static class dedicated to provide utility methods based on reflection API.
 * 
 */
public final class ReflectUtils {

    /**
     * A private constructor to forbide class construction.
     */
    private ReflectUtils() {
    }

    /**
     * Returns the {@link Field} object which represents the specified named field for the specified target. Field name is
     * the JavaBean distribution.<br>
     * If the field is not found, the method will try with the lowerfirst named field and with the lowercase named field.
     * 
     * @param target
     *            the primary object on which the field is contained.
     * @param name
     *            the unlocalized name of the field.
     * @return an instance of {@link Field}.
     * 
     * @see Field
     */
    public static Field getField(Object target, String name) {
        Check.isNotNull(target, "target");
        Check.isNotNull(name, "name");

        Field field = null;
        // First, check for the field
        try {
            // The name is tried as given, then with its first letter lowered, then fully lowered;
            // for "FirstName" that is "FirstName", "firstName", then "firstname". The first
            // declared match wins.
            field = searchField(target, name);
        } catch (NoSuchFieldException e) {
            // If field not found, try to first lower
            String firstLowerName = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            try {
                field = searchField(target, firstLowerName);
            } catch (NoSuchFieldException e1) {
                // If field not found, try the lowercase
                String lowerCaseName = name.toLowerCase(Locale.ROOT);
                try {
                    field = searchField(target, lowerCaseName);
                } catch (NoSuchFieldException e2) {
                    // Field not defined for the class
                    throw new CoreException(e2.fillInStackTrace());
                }
            }
        }

        return field;
    }

    /**
     * Returns all {@link Field}s declared by the specified target class whose type is exactly the specified type.
     * 
     * @param target
     *            the primary class for which the fields are searched.
     * @param fieldType
     *            the expected type of the field.
     * @return an instance array of {@link Field}.
     * @see Field
     */
    public static Field[] getFields(Class<?> target, Class<?> fieldType) {
        Check.isNotNull(target, "target");
        Check.isNotNull(fieldType, "fieldType");

        List<Field> typeFields = new ArrayList<Field>();
        // Only fields declared by the class itself are scanned; inherited fields are never
        // returned. When nothing matches, the result is an empty array.
        Field[] fields = target.getDeclaredFields();
        for (Field crtField : fields) {
            // The type must be exactly equal: a field declared as a subtype, or an int field when
            // Integer is asked for, is not matched.
            if (crtField.getType().equals(fieldType)) {
                typeFields.add(crtField);
            }
        }
        return typeFields.toArray(new Field[typeFields.size()]);
    }

    /**
     * Returns the getter {@link Method} object which represents the getter method for the named field for the specified
     * target. Field name is the JavaBean distribution.<br>
     * The method first tries to find the "get" prefixed method, then the "is" prefixed one.
     * 
     * @param target
     *            the primary object on which the field is contained.
     * @param name
     *            the unlocalized name of the field.
     * @return an instance of {@link Method}.
     * 
     * @see Method
     */
    public static Method getGetter(Object target, String name) {
        Check.isNotNull(target, "target");
        Check.isNotNull(name, "name");

        Method readMethod = null;

        // Retrieve the getter given a field name.
        try {
            // The prefix is prepended as is, so the name must already be capitalised: "Name" gives
            // "getName". When both exist, "get" wins over "is".
            readMethod = searchMethod(target, name, "get", null);
        } catch (NoSuchMethodException e) {
            try {
                // Second shot: search a getter with a boolean return.
                readMethod = searchMethod(target, name, "is", null);
            } catch (NoSuchMethodException e1) {
                // The field has no getter defined for this class.
                throw ExceptionBuilder.make(AssertException.class, e1);
            }
        }

        return readMethod;
    }

    /**
     * Returns the setter {@link Method} object which represents the setter method for the named field with the specified
     * type for the specified target. Field name is the JavaBean distribution.
     * 
     * @param target
     *            the primary object on which the field is contained.
     * @param name
     *            the unlocalized name of the field.
     * @param type
     *            the type of the named field.
     * @return an instance of {@link Method}.
     * 
     * @see Method
     */
    public static Method getSetter(Object target, String name, Class<?> type) {
        Check.isNotNull(target, "target");
        Check.isNotNull(name, "name");
        Check.isNotNull(type, "type");

        try {
            // Only a public method with exactly one parameter of this type matches; a setter
            // taking a supertype of the value is not found.
            return searchMethod(target, name, "set", type);

        } catch (NoSuchMethodException e) {
            // The field has no setter defined for this class.
            throw new CoreException(e);
        }
    }

    /**
     * Returns the {@link Field} object which represents the specified named field declared by the class of the specified
     * target.
     * 
     * @param target
     *            the primary object on which the field is searched.
     * @param name
     *            the unlocalized name of the field.
     * @return an instance of {@link Field}.
     * @throws NoSuchFieldException
     *             if the field is not found.
     * @see #getField(Object, String)
     */
    private static Field searchField(Object target, String name) throws NoSuchFieldException {

        try {

            // Only fields declared by the runtime class of the target are searched, not fields of
            // its superclasses.
            return target.getClass().getDeclaredField(name);

        } catch (SecurityException e) {
            // A SecurityException is wrapped, so callers only ever see NoSuchFieldException or
            // CoreException.
            throw new CoreException(e);
        }
    }

    /**
     * Returns the public {@link Method} object named <code>prefix</code> followed by <code>name</code> for the specified
     * target. If <code>arg</code> is not null, the method is searched with this single parameter type.
     * 
     * @param target
     *            the primary object on which the field is searched.
     * @param name
     *            the unlocalized name of the field.
     * @param prefix
     *            prefix to prepend to the field name (like "is", "get", "set", etc...)
     * @param arg
     *            the type of the accessor(setter).
     * @return the {@link Method} object that represents the method
     * 
     * @throws NoSuchMethodException
     *             if the method is not found.
     * @see Method
     */
    private static Method searchMethod(Object target, String name, String prefix, Class<?> arg) throws NoSuchMethodException {

        try {

            // A null array asks Class.getMethod for a method with no parameters.
            Class<?>[] args = null;

            if (arg != null) {
                args = new Class[] { arg };
            }

            // getMethod finds public methods only, including inherited ones; non-public accessors
            // are not found.
            return target.getClass().getMethod(prefix + name, args);

        } catch (SecurityException e) {
            throw new CoreException(e);
        }
    }

    /**
     * Calls the method represented by the {@link Method} object on the specified target with the specified arguments. Arguments
     * number must match for the method passed as parameter. The method may be <code>null</code> and if so, the method stops
     * immediately.
     * 
     * @param target
     *            the method target. Must not be <code>null</code>.
     * @param method
     *            the method to invoke. This object can be <code>null</code>.
     * @param args
     *            values to match the method signature. If the method has no parameter, this parameter must be <code>null</code>.
     * 
     * @return the result of the method call.
     * @see Method
     */
    public static Object invokeMethod(Object target, Method method, Object[] args) {
        Check.isNotNull(target, "target");

        Object returnedValue = null;

        // With no method, nothing is invoked and null is returned.
        if (method != null) {
            try {

                // The previous flag is read first, so the same value is put back after the call.
                boolean accessible = method.isAccessible();

                // Make the method accessible for the invocation
                method.setAccessible(true);

                // Invoke method on the specified target.
                returnedValue = method.invoke(target, args);

                // Restore the previous accessibility.
                method.setAccessible(accessible);

            } catch (IllegalAccessException e) {
                throw new CoreException(e);
            } catch (InvocationTargetException e) {
                // The exception thrown by the invoked method itself is the cause of this
                // InvocationTargetException, one level below the CoreException.
                throw new CoreException(e);
            }
        }
        return returnedValue;
    }

    /**
     * Returns the value of the field represented by the specified {@link Field} object on the specified target. If the
     * underlying field has primitive type, the value is converted to an object; otherwise, the value is returned as is.<br>
     * If the field is null, the method returns <code>null</code>.
     * 
     * @param target
     *            the field target.
     * @param field
     *            the field to read. This object can be <code>null</code>.
     * 
     * @return the field value of the specified field. If the value is null, this method returns null. If the type of the field
     *         is a primitive type, value is converted to the appropriate wrapper object.
     * @see Field
     */
    public static Object getValue(Object target, Field field) {
        Check.isNotNull(target, "target");

        Object returnedValue = null;

        // A null field gives null, as does a field whose value is null; the two cases look alike
        // to the caller.
        if (field != null) {

            try {
                boolean access = field.isAccessible();

                // Make the field accessible for the read
                field.setAccessible(true);

                // Read the value of the field represented by this object
                returnedValue = field.get(target);

                // Restore the previous accessibility.
                field.setAccessible(access);

            } catch (IllegalAccessException e) {
                throw new CoreException(e);
            }
        }

        return returnedValue;
    }

    /**
     * Sets the field represented by the specified {@link Field} object on the specified target with the specified new value.
     * If the field is null, the method stops immediately.
     * 
     * @param target
     *            the field target. Must not be <code>null</code>.
     * @param field
     *            field to set. This object can be <code>null</code>.
     * @param value
     *            the new value for the field
     * 
     * @see Field
     */
    public static void setValue(Object target, Field field, Object value) {
        Check.isNotNull(target, "target");

        if (field != null) {

            // Accessibility is not changed here, so the field must already be accessible;
            // otherwise the IllegalAccessException comes out as a CoreException.
            try {

                // Set the value to the field represented by this object
                field.set(target, value);

            } catch (IllegalAccessException e) {
                throw new CoreException(e);
            }
        }
    }

    /**
     * Returns the interfaces for a given type in function of the annotation declared in interfaces. This method only returns
     * direct interfaces for <code>type</code>, parent interfaces are not returned.
     * 
     * @param type
     *            Class for which interfaces are given
     * @param annotation
     *            Annotation which must be present on interface declaration to be returned. Can be <code>null</code> when no
     *            particular annotation is needed.
     * @return Array of classes representing annotated (see <code>annotation</code> parameter) interfaces for the given
     *         <code>type</code>. Never <code>null</code>
     */
    public static Class<?>[] getInterfaces(final Class<?> type, final Class<? extends Annotation> annotation) {
        List<Class<?>> annTypes = new ArrayList<Class<?>>();
        // Only the interfaces the type implements directly are checked; super-interfaces and
        // interfaces of superclasses are not.
        Class<?>[] iTypes = type.getInterfaces();
        for (Class<?> iType : iTypes) {
            // A null annotation keeps every direct interface.
            if (annotation == null || iType.isAnnotationPresent(annotation)) {
                annTypes.add(iType);
            }
        }
        return annTypes.toArray(new Class<?>[annTypes.size()]);
    }
}
