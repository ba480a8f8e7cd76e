/*
 * Converts a stored value to a requested type using the IDataMarshaler that Core registers under
 * the target class's fully qualified name.
 */
package com.torvevia.sdk.core.server.internal.resource;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;

public class ConverterHelper {

    private final Object value;

    public ConverterHelper(Object aValue) {
        value = aValue;
    }

    public <T> T to(Class<T> targetType) {
        Check.isNotNull(targetType, "targetType");
        IDataMarshaler converter = Core.create(IDataMarshaler.class, Qualifiers.named(targetType.getName()));
        // Class.cast throws ClassCastException if the marshaler returns a different type.
        return targetType.cast(converter.marshal(value));
    }

}
