/*
 * Converts the technical part of a server response to flat attributes, and back. Marshaling takes
 * the technical response's attributes from the marshaling service and adds its status under
 * "status.returnCode", "status.message" and "status.details". Unmarshaling reads those keys and
 * the "parameters." entries from a data holder, and builds a new technical response with a new
 * status. BasicResponseXMLMarshaler merges the marshaled map into its data holder and passes that
 * holder back for unmarshaling.
 */
package com.torvevia.sdk.core.server.internal.marshaling.xml;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.IServerStatus;
import com.torvevia.sdk.core.server.internal.ServerStatusImpl;
import com.torvevia.sdk.core.server.internal.TechnicalResponseImpl;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;
import com.torvevia.sdk.core.server.marshalling.IMarshalingService;
import com.torvevia.sdk.core.server.marshalling.IServerDataHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Marshals and unmarshals IServerResponse object to and from a default
 * application HashMap. It relies on the use of convenient technical keys.
 * 
 */
@SuppressWarnings("nls")
public class TechnicalResponseMarshaler implements IDataMarshaler
{

    public TechnicalResponseMarshaler()
    {
    }

    public final Object marshal(Object value)
    {
        IServerResponse response = Check.isInstanceOf(value,
                IServerResponse.class, "value");

        Map<String, Object> technicalAtts = null;
        // A response without a technical part yields null instead of an empty map.
        if (response.getTechnicalResponse() != null)
        {
            IMarshalingService marshalingService = Core
                    .getService(IMarshalingService.class);
            // The map returned by the service must be modifiable, since the status entries are
            // added to it.
            technicalAtts = marshalingService.getAttributes(response.getTechnicalResponse(), true);
            if (response.getTechnicalResponse().getStatus() != null)
            {
                IServerStatus status = response.getTechnicalResponse().getStatus();
                // The status keys overwrite any attributes of the same name that the service
                // produced.
                technicalAtts.put("status.returnCode", status.getCode());
                technicalAtts.put("status.message", status.getMessage());
                technicalAtts.put("status.details", status.getDetails());
            }

        }
        return technicalAtts;
    }

    public final Object unmarshal(Object value)
    {
        IServerDataHolder dataHolder = Check.isInstanceOf(value,
                IServerDataHolder.class, "value");

        Integer returnCode = (Integer) dataHolder.getData("status.returnCode");
        String message = (String) dataHolder.getData("status.message");
        String details = (String) dataHolder.getData("status.details");

        // A missing return code defaults to 0, while a missing message or details stays null.
        if (returnCode == null)
        {
            returnCode = Integer.valueOf(0);
        }
        Map<String, Object> dataParameters = new HashMap<String, Object>();
        // Parameter entries are expected in the map marshaler's layout behind a "parameters."
        // prefix: "parameters.[].length"=1, "parameters.[0].key"="k" and
        // "parameters.[0].value"="v" give {k=v}.
        for (String key : dataHolder.getDataKeys())
        {
            if (key != null && key.startsWith("parameters."))
            {
                String newKey = key.substring("parameters.".length());
                dataParameters.put(newKey, dataHolder.getData(key));
            }
        }

        MapMarshaler mapMarshaler = new MapMarshaler();
        // With no parameter entries the map marshaler returns an empty map, never null.
        @SuppressWarnings("unchecked")
        Map<String, Object> parameters = (Map<String, Object>) mapMarshaler
                .unmarshal(dataParameters);

        ServerStatusImpl serverStatus = new ServerStatusImpl();
        serverStatus.setMessage(message);
        serverStatus.setDetails(details);
        serverStatus.setReturnCode(returnCode.intValue());

        TechnicalResponseImpl technicalResponse = new TechnicalResponseImpl();
        technicalResponse.setStatus(serverStatus);
        technicalResponse.setParameters(parameters);

        return technicalResponse;
    }
}
