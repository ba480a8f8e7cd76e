package com.torvevia.sdk.core.server.internal.marshaling.xml;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;
import com.torvevia.sdk.core.server.marshalling.IMarshalingService;

import java.util.Map;

/**
 * Abstract implementation of a data marshaler. It provides a default implementation for marshaling / unmarshaling
 * objects.
 * 
 */
public abstract class AbstractDataMarshaler implements IDataMarshaler {

    /*
     * @see com.torvevia.sdk.core.server.marshalling.IDataMarshaler#marshal(java.lang.Object)
     */
    public final Object marshal(Object value) {
        // Null is rejected before the marshaling service is looked up; the returned map holds the
        // attributes read from the value.
        Check.isNotNull(value, "value");

        IMarshalingService marshalingService = Core.getService(IMarshalingService.class);
        return marshalingService.getAttributes(value, false);
    }

    /*
     * @see com.torvevia.sdk.core.server.marshalling.IDataMarshaler#unmarshal(java.lang.Object)
     */
    @SuppressWarnings("unchecked")
    public final Object unmarshal(Object value) {
        // Any non-Map value fails this check, so createInstance is never called for bad input.
        Map<String, Object> marshaledMap = (Map<String, Object>) Check.isInstanceOf(value, Map.class, "value");

        // create new instance
        Object instance = createInstance();

        // The attributes are set on the fresh instance in place, and that same object is returned.
        IMarshalingService marshalingService = Core.getService(IMarshalingService.class);
        marshalingService.setAttributes(instance, marshaledMap);

        return instance;
    }

    /**
     * Create a new instance of the target object to be unmarshaled.
     * 
     * @return the new instance
     */
    protected abstract Object createInstance();
}
