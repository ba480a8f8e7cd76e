/*
 * Converts a server message to a data holder through the marshaling service, and back. The service
 * supplies the message's identifier and a map of its attributes, which are copied key by key into
 * a holder tagged "XMLSchema". Unmarshaling creates a new message from the registry by the
 * holder's identifier, then lets the service set the collected attributes on it.
 * BasicResponseXMLMarshaler reuses both directions and adds the technical response.
 */
package com.torvevia.sdk.core.server.internal.marshaling.xml;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServerMessage;
import com.torvevia.sdk.core.server.marshalling.IMarshalingService;
import com.torvevia.sdk.core.server.marshalling.IServerDataHolder;
import com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Basic IServerMessageMarshaler using the IMarshalingService to transform an
 * IServerMessage object into an IServerDataHolder and vice versa.
 * 
 */
public class DefaultXMLMarshaler implements IServerMessageMarshaler
{

    /**
     * The following variable reflects the protocol (type of marshaling)
     */
    public static final String PROTOCOL = "XMLSchema";

    public DefaultXMLMarshaler()
    {
    }

    public final IServerDataHolder marshal(IServerMessage message)
    {
        // The one-argument form, reached through the marshaler interface, passes false;
        // BasicResponseXMLMarshaler calls the two-argument form with true.
        return marshal(message, false);
    }

    public final IServerDataHolder marshal(IServerMessage message, boolean ignoreUnknownData)
    {
        Check.isNotNull(message, "message");

        IMarshalingService marshalingService = Core
                .getService(IMarshalingService.class);

        IServerDataHolder dataHolder = Core.create(IServerDataHolder.class);
        dataHolder.setIdentifier(marshalingService.getIdentifier(message));
        dataHolder.setProtocol(PROTOCOL);

        // Keys come only from the service's map, so a message the service yields no attributes for
        // produces a holder with just an identifier and protocol.
        Map<String, Object> atts = marshalingService.getAttributes(message, ignoreUnknownData);
        Set<String> attKeys = atts.keySet();
        for (String key : attKeys)
        {
            dataHolder.setData(key, atts.get(key));
        }

        return dataHolder;
    }

    public final IServerMessage unmarshal(IServerDataHolder dataHolder)
    {
        Check.isNotNull(dataHolder, "dataHolder");

        IMarshalingService marshalingService = Core
                .getService(IMarshalingService.class);

        String msgId = dataHolder.getIdentifier();
        // The identifier written by marshal must match the name of a registered IServerMessage
        // qualifier, since the instance is created by that name.
        IServerMessage message = Core.create(IServerMessage.class, Qualifiers.named(msgId));

        Map<String, Object> atts = new HashMap<String, Object>();
        // A null key array yields an empty attribute map, and null keys are skipped, so the
        // message gets only the attributes actually stored.
        String[] keys = dataHolder.getDataKeys();
        if (keys != null)
        {
            for (String key : keys)
            {
                if (key != null)
                {
                    atts.put(key, dataHolder.getData(key));
                }
            }
        }
        marshalingService.setAttributes(message, atts);

        return message;
    }

}
