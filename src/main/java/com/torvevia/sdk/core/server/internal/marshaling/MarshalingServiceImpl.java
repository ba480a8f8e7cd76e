/*
 * Converts message objects to and from flat maps of named attribute values, and picks the
 * marshalers that serialize whole messages. getAttributes and setAttributes both introspect the
 * JavaBean properties of the message's class, leaving out those of Object. They route each
 * property value through toMarshalableFormat or fromMarshalableFormat, which pass simple values
 * through and delegate arrays, maps, lists and other types to IDataMarshaler instances obtained by
 * name from Core.create. A marshaled Map is flattened into "property.key" attributes on the way
 * out and regrouped by that prefix on the way in. getIdentifier and getMarshaler resolve a
 * message's name and the IServerMessageMarshaler for a message and protocol.
 */
package com.torvevia.sdk.core.server.internal.marshaling;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.internal.util.ReflectUtils;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServerMessage;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;
import com.torvevia.sdk.core.server.marshalling.IMarshalingService;
import com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of IMarshalingService.
 *
 */
public class MarshalingServiceImpl implements IMarshalingService
{
    /**
     * Shared class logger; every debug message below is guarded by isEnabled so the string
     * concatenation runs only when debug logging is on.
     */
    private static final ILogger LOGGER = LoggerFactory.getLogger(MarshalingServiceImpl.class);

    /**
     * {@inheritDoc}
     */
    public final String getIdentifier(final IServerMessage message)
    {
        Check.isNotNull(message, "message");

        // The Qualified annotation's value becomes the identifier when the concrete class carries
        // one, otherwise the fully qualified class name is used; a class annotated with value "X"
        // gives "X".
        Qualified qName = message.getClass().getAnnotation(Qualified.class);
        String identifier = null;

        if (qName == null)
        {
            identifier = message.getClass().getName();
        }
        else
        {
            identifier = (qName.value());
        }

        return identifier;
    }

    /**
     * {@inheritDoc}
     */
    public final Map<String, Object> getAttributes(final Object message, final boolean ignoreUnknownData)
    {
        Check.isNotNull(message, "message");
        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "Begin MarshalingServiceImpl.getAttributes('" + message.getClass() + ", " + ignoreUnknownData + ")");
        }
        Map<String, Object> attributes = new HashMap<String, Object>();
        try
        {
            // Introspection
            BeanInfo info = Introspector.getBeanInfo(message.getClass(), Object.class);
            // The stop class Object.class above leaves out getClass, so only properties of the
            // message's own hierarchy become attributes.
            PropertyDescriptor[] pds = info.getPropertyDescriptors();

            Object value = null;
            for (PropertyDescriptor propertyDescriptor : pds)
            {
                // Read each property

                Method readMethod = propertyDescriptor.getReadMethod();

                // Reset for each property so a property without a read method is marshaled as null
                // rather than inheriting the previous property's value.
                value = null;
                if (readMethod != null)
                {

                    // Invoke method
                    value = ReflectUtils.invokeMethod(message, readMethod, null);
                }

                if (LOGGER.isEnabled(Level.DEBUG))
                {
                    LOGGER.log(Level.DEBUG, "Property: '" + propertyDescriptor.getName() + "'");
                    LOGGER.log(Level.DEBUG, " value [before marshaling] = " + value);
                }
                // Marshal
                value = toMarshalableFormat(value, ignoreUnknownData);

                if (LOGGER.isEnabled(Level.DEBUG))
                {
                    LOGGER.log(Level.DEBUG, " value [after marshaling] = " + value);
                }

                // Null results add no attribute, whether they come from a null getter value or
                // from an unknown type skipped under ignoreUnknownData, so the property is simply
                // absent from the map.
                if (value != null)
                {
                    // Put value
                    if (Map.class.isAssignableFrom(value.getClass()))
                    {
                        // For Map values, put each entry. An entry will match an attribute.
                        @SuppressWarnings("unchecked")
                        Map<String, Object> multiValue = (Map<String, Object>) value;
                        // A marshaled Map is spread into one attribute per entry named
                        // property.key, skipping null entries; a property "options" marshaled to
                        // {"a"=1, "b"=null} yields only "options.a"=1, and setAttributes regroups
                        // such keys through isMulti.
                        Set<String> keys = multiValue.keySet();
                        for (String key : keys)
                        {
                            if (multiValue.get(key) != null)
                            {
                                attributes.put(propertyDescriptor.getName() + "." + key, multiValue.get(key));
                            }
                        }
                    }
                    else
                    {
                        attributes.put(propertyDescriptor.getName(), value);
                    }
                }
            }

        }
        catch (IntrospectionException e)
        {
            // Introspection failures are wrapped in CoreException, so callers see the SDK's
            // exception type.
            throw new CoreException(e);
        }
        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "End MarshalingServiceImpl.getAttributes()");
        }
        return attributes;
    }

    /**
     * {@inheritDoc}
     */
    public final void setAttributes(final Object message, final Map<String, Object> attributes)
    {
        Check.isNotNull(message, "message");
        Check.isNotNull(attributes, "attributes");

        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "Begin MarshalingServiceImpl.setAttributes('" + message.getClass() + ")");
        }

        try
        {
            // Introspection
            BeanInfo info = Introspector.getBeanInfo(message.getClass(), Object.class);
            PropertyDescriptor[] pds = info.getPropertyDescriptors();

            for (PropertyDescriptor propertyDescriptor : pds)
            {

                String name = propertyDescriptor.getName();
                if (LOGGER.isEnabled(Level.DEBUG))
                {
                    LOGGER.log(Level.DEBUG, "Property: '" + propertyDescriptor.getName() + "'");
                }
                Object value = null;
                // check whether the property is stored as several "name.key" attributes
                Set<String> keys = attributes.keySet();
                // A property counts as multi-valued when any attribute key starts with its name
                // plus a dot; an attribute under the bare name is then ignored even if present.
                boolean isMulti = isMulti(keys, name);
                if (LOGGER.isEnabled(Level.DEBUG))
                {
                    LOGGER.log(Level.DEBUG, " multi? '" + isMulti + "'");
                }

                if (isMulti)
                {
                    // multivalue
                    Map<String, Object> multiValues = new HashMap<String, Object>(keys.size());
                    // put multovalues
                    for (String key : keys)
                    {
                        // Strips the "name." prefix: for name "options", key "options.a" becomes
                        // "a" in the rebuilt map, which is then converted according to the
                        // declared property type.
                        if (key != null && key.startsWith(name + "."))
                        {
                            String newKey = key.substring(name.length() + 1);
                            multiValues.put(newKey, attributes.get(key));
                        }
                    }
                    value = multiValues;
                }
                else
                {
                    // single value
                    value = attributes.get(name);
                }

                // Conversion is chosen by the declared property type, not by the value's class; a
                // property absent from the attributes arrives here as null and stays null.
                value = fromMarshalableFormat(propertyDescriptor.getPropertyType(), value);

                // Every introspected property reaches the write step, so a partial attributes map
                // also passes null to the setters of the properties it lacks.
                Method writeMethod = propertyDescriptor.getWriteMethod();
                if (LOGGER.isEnabled(Level.DEBUG))
                {
                    if (writeMethod == null)
                    {
                        LOGGER.log(Level.DEBUG, "Could not invoke write method: it is null");
                    }
                    else
                    {
                        LOGGER.log(Level.DEBUG, "Invoke write method: " + writeMethod.getName());
                    }
                }

                // Invoke method
                ReflectUtils.invokeMethod(message, writeMethod, new Object[]
                {
                    value });
            }

        }
        catch (IntrospectionException e)
        {
            throw new CoreException(e);
        }

        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "End MarshalingServiceImpl.setAttributes()");
        }
    }

    /**
     * Linear scan of all keys for the prefix propName + "."; the trailing dot keeps a property
     * "name" from matching a key such as "names", while "name.x" matches.
     */
    private boolean isMulti(final Set<String> attributeKeys, final String propName)
    {
        Check.isNotNull(attributeKeys, "attributeKeys");
        boolean isMulti = false;
        for (String attKey : attributeKeys)
        {
            if (attKey.startsWith(propName + "."))
            {
                isMulti = true;
                break;
            }

        }
        return isMulti;
    }

    /**
     * Branch order matters: null stays null, boxed scalars, String, Integer, Boolean and byte[]
     * pass through unchanged, enums become their constant name, and only then are other arrays,
     * maps and lists sent to the marshaler registered under the class name of Array, Map or List.
     * byte[] is tested before the generic array case, so it never reaches the array marshaler.
     */
    private Object toMarshalableFormat(final Object value, final boolean ignoreUnknownData)
    {
        Object marshalableValue = null;
        boolean ignored = false;

        if (value == null)
        {
            marshalableValue = null;
        }
        else if (value.getClass().isPrimitive() || value instanceof Long || value instanceof Double || value instanceof Float
            || value instanceof Short || value instanceof Character || value instanceof Byte)
        {
            // default
            // nothing to do
            marshalableValue = value;
        }
        else if (value.getClass().equals(String.class) || value.getClass().equals(Integer.class) || value.getClass().equals(Boolean.class))
        {
            // default
            // nothing to do
            marshalableValue = value;
        }
        else if (value.getClass().isArray() && value.getClass().getComponentType().equals(byte.class))
        {
            // primitive specialization of an byte array
            // transmitted in binary media

            // nothing to do
            marshalableValue = value;
        }
        else if (Enum.class.isAssignableFrom(value.getClass()))
        {
            // name() rather than toString() keeps the text matchable by Enum.valueOf in
            // fromMarshalableFormat, so a constant RED is sent as "RED".
            marshalableValue = ((Enum<?>) value).name();
        }
        else if (value.getClass().isArray())
        {
            // Find matching marshaler
            IDataMarshaler dataMarshaler = Core.create(IDataMarshaler.class, Qualifiers.named(Array.class.getName()));
            // No try surrounds the array, map and list cases, so a failure in their lookup or
            // marshaling propagates even when ignoreUnknownData is true.
            marshalableValue = dataMarshaler.marshal(value);
        }
        else if (Map.class.isAssignableFrom(value.getClass()))
        {
            // Find matching marshaler
            IDataMarshaler dataMarshaler = Core.create(IDataMarshaler.class, Qualifiers.named(Map.class.getName()));
            marshalableValue = dataMarshaler.marshal(value);
        }
        else if (List.class.isAssignableFrom(value.getClass()))
        {
            // Find matching marshaler
            IDataMarshaler dataMarshaler = Core.create(IDataMarshaler.class, Qualifiers.named(List.class.getName()));
            marshalableValue = dataMarshaler.marshal(value);
        }
        else
        {
            // Find matching marshaler
            try
            {
                // Any other type is looked up by its Qualified value when annotated, else by its
                // class name; a class annotated with value "q" uses the marshaler named "q".
                String qname = null;
                if (value.getClass().isAnnotationPresent(Qualified.class))
                {
                    qname = value.getClass().getAnnotation(Qualified.class).value();
                }
                if (qname == null)
                {
                    qname = value.getClass().getName();
                }
                IDataMarshaler dataMarshaler = Core.create(IDataMarshaler.class, Qualifiers.named(qname));
                marshalableValue = dataMarshaler.marshal(value);
            }
            catch (CoreException e)
            {
                // When ignoreUnknownData is set, a CoreException from lookup or marshaling is
                // logged at debug and swallowed, leaving the result null, which getAttributes then
                // drops.
                if (!ignoreUnknownData)
                {
                    throw new CoreException("Unable to marshal: " + value, e);
                }
                else
                {
                    if (LOGGER.isEnabled(Level.DEBUG))
                    {
                        LOGGER.log(Level.DEBUG, "  Ignore '" + value.getClass() + "'");
                    }
                    ignored = true;
                }
            }
        }

        return marshalableValue;
    }

    /**
     * Mirrors toMarshalableFormat but dispatches on the declared type realType; in the
     * pass-through cases the value is handed on without checking its class, so the setter receives
     * whatever the attribute held.
     */
    private Object fromMarshalableFormat(final Class<?> realType, final Object value)
    {
        Object unmarshalValue = null;

        if (value == null)
        {
            unmarshalValue = null;
        }
        else if (realType.isPrimitive())
        {
            // default
            // nothing to do
            unmarshalValue = value;
        }
        else if (realType.equals(String.class) || realType.equals(Integer.class) || realType.equals(Boolean.class))
        {
            // default
            // nothing to do
            unmarshalValue = value;
        }
        else if (realType.isArray() && realType.getComponentType().equals(byte.class))
        {
            // primitive specialization of an byte array
            // transmitted in binary media

            // nothing to do
            unmarshalValue = value;
        }
        else if (Enum.class.isAssignableFrom(realType) && value instanceof String)
        {
            // Applies only when the value is a String; Enum.valueOf throws
            // IllegalArgumentException when no constant has that exact name, so "red" fails for a
            // constant RED. An enum type with a non-String value falls through to the
            // named-marshaler case at the end.
            unmarshalValue = Enum.valueOf((Class<Enum>) realType, (String) value);
        }
        else if (realType.isArray())
        {
            // Find matching marshaler
            IDataMarshaler dataMarshaler = Core.create(IDataMarshaler.class, Qualifiers.named(Array.class.getName()));
            unmarshalValue = dataMarshaler.unmarshal(value);
            // The marshaler types the array from its elements, as Object[] when all are null or of
            // differing classes, so it is copied into an array of the declared type.
            if (unmarshalValue != null && !realType.isInstance(unmarshalValue))
            {
                // A declared String[] with a marshaler result Object[]{"a","b"} produces a new
                // String[2] holding the same elements; System.arraycopy throws ArrayStoreException
                // if an element does not fit the component type.
                Object typed = Array.newInstance(realType.getComponentType(), Array.getLength(unmarshalValue));
                System.arraycopy(unmarshalValue, 0, typed, 0, Array.getLength(typed));
                unmarshalValue = typed;
            }
        }
        else if (Map.class.isAssignableFrom(realType))
        {
            // Find matching marshaler
            IDataMarshaler dataMarshaler = Core.create(IDataMarshaler.class, Qualifiers.named(Map.class.getName()));
            // For a Map-typed property this receives either the single attribute's value or the
            // map regrouped from property.key attributes in setAttributes.
            unmarshalValue = dataMarshaler.unmarshal(value);
        }
        else if (List.class.isAssignableFrom(realType))
        {
            // Find matching marshaler
            IDataMarshaler dataMarshaler = Core.create(IDataMarshaler.class, Qualifiers.named(List.class.getName()));
            unmarshalValue = dataMarshaler.unmarshal(value);
        }
        else
        {
            // Find matching marshaler
            try
            {
                String qname = null;
                if (realType.isAnnotationPresent(Qualified.class))
                {
                    qname = realType.getAnnotation(Qualified.class).value();
                }
                if (qname == null)
                {
                    qname = realType.getName();
                }
                IDataMarshaler dataMarshaler = Core.create(IDataMarshaler.class, Qualifiers.named(qname));
                unmarshalValue = dataMarshaler.unmarshal(value);
            }
            catch (CoreException e)
            {
                // Unlike marshaling there is no ignore flag here: any CoreException from lookup or
                // unmarshaling is rethrown, wrapped with the offending value.
                throw new CoreException("Unable to unmarshal: " + value, e);
            }
        }

        return unmarshalValue;
    }

    /**
     * @see com.torvevia.sdk.core.server.marshalling.IMarshalingService#getMarshaler(java.lang.String, java.lang.String)
     */
    public final IServerMessageMarshaler getMarshaler(final String identifier, final String protocol)
    {
        // 1- try to find a marshaler specific to both message and protocol
        IServerMessageMarshaler marshaler = null;
        try
        {
            // Looks first for a marshaler named identifier + "/" + protocol, such as "a.B/p", and
            // on CoreException falls back to the protocol-wide one named "/p"; a failure of that
            // second lookup is not caught and reaches the caller.
            marshaler = Core.create(IServerMessageMarshaler.class, Qualifiers.named(identifier + "/" + protocol));
        }
        catch (CoreException e)
        {
            if (LOGGER.isEnabled(Level.DEBUG))
            {
                LOGGER.log(Level.DEBUG, identifier + "/" + protocol + " not found");
            }
            marshaler = Core.create(IServerMessageMarshaler.class, Qualifiers.named("/" + protocol));
        }

        return marshaler;
    }
}
