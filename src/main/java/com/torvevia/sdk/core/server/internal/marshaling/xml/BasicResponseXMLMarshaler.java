/*
 * Marshals server responses to the XML data holder format together with their technical response,
 * and unmarshals them back. DefaultXMLMarshaler handles the message's own attributes. The data
 * marshaler registered under ITechnicalResponse's class name handles the technical part, which is
 * merged into the same data holder and read back from it.
 */
package com.torvevia.sdk.core.server.internal.marshaling.xml;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServerMessage;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.ITechnicalResponse;
import com.torvevia.sdk.core.server.internal.InternalServerResponse;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;
import com.torvevia.sdk.core.server.marshalling.IServerDataHolder;
import com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler;

import java.util.Map;
import java.util.Set;

/**
 * Marshals and unmarshals data from and to IServerDataHolder object using the
 * ITechnicalResponse qualifier thanks to the TechnicalResponseMarshaler.
 * 
 */
public class BasicResponseXMLMarshaler implements IServerMessageMarshaler
{

    public final IServerDataHolder marshal(IServerMessage message)
    {
        // Only responses are accepted, so any other message fails this check.
        IServerResponse response = Check.isInstanceOf(message,
                IServerResponse.class, "message");
        DefaultXMLMarshaler delegate = new DefaultXMLMarshaler();
        // Passes true for ignoreUnknownData, whereas the one-argument DefaultXMLMarshaler.marshal
        // passes false.
        IServerDataHolder dataHolder = delegate.marshal(message, true);
        IDataMarshaler trMarshaler = Core.create(IDataMarshaler.class, Qualifiers
                .named(ITechnicalResponse.class.getName()));
        Map<String, Object> techAtts = (Map<String, Object>) trMarshaler.marshal(response);
        // A null map adds nothing, and the holder keeps only the message attributes.
        if (techAtts != null)
        {
            Set<String> techKeys = techAtts.keySet();
            for (String techKey : techKeys)
            {
                // Technical keys are written last, so they replace any message attribute of the
                // same name.
                dataHolder.setData(techKey, techAtts.get(techKey));
            }
        }
        return dataHolder;
    }

    public final IServerMessage unmarshal(IServerDataHolder aDataHolder)
    {
        IServerDataHolder dataHolder = Check.isInstanceOf(aDataHolder,
                IServerDataHolder.class, "aDataHolder");
        IDataMarshaler trMarshaler = Core.create(IDataMarshaler.class, Qualifiers
                .named(ITechnicalResponse.class.getName()));
        // The technical marshaler reads its keys from the whole holder, which also holds the
        // message attributes.
        ITechnicalResponse technicalResponse = (ITechnicalResponse) trMarshaler
                .unmarshal(dataHolder);
        DefaultXMLMarshaler delegate = new DefaultXMLMarshaler();
        // The identifier must name a message type that is an InternalServerResponse, or this cast
        // fails.
        InternalServerResponse basicResponse = (InternalServerResponse) delegate
                .unmarshal(dataHolder);
        basicResponse.setTechnicalResponse(technicalResponse);
        return basicResponse;
    }

}
