/*
 * Adds a resource to the current session through the CORBA session adapter. It takes the session
 * id, the document token and the state mode from the context, converts the mode to a TokenMode
 * with ConverterHelper, and writes the request's resource settings into a RESOURCE XML fragment.
 * The adapter call fills two string holders, and these become the AddResourceResponse together
 * with the integer return code.
 */
package com.torvevia.sdk.core.server.internal.resource;

import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTPlugin.TokenMode;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.Converter;
import com.torvevia.sdk.core.server.internal.markup.xml.IXmlWriteable;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlException;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlUtilities;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlWriter;
import com.torvevia.sdk.core.server.internal.markup.xml.impl.Strings;

public class AddResourceCommand implements IServerCommand {

    public IServerResponse execute(IServerContext ctx, IServerRequest request) {
        // The holders act as out-parameters: addResource writes into their value fields, which are
        // read only after the call returns.
        final UTF8StringHolder result = new UTF8StringHolder();
        final UTF8StringHolder returnXml = new UTF8StringHolder();

        // The request must be an AddResourceRequest; any other type fails here with a
        // ClassCastException before the server is contacted.
        byte[] blobId = Converter.encode(((AddResourceRequest) request).getBlobId());
        byte[] sessionID = Converter.encode(ctx.getSession().getID());
        byte[] docToken = Converter.encode((String) ctx.getValue("ITechnicalResponse.server.token"));
        ConverterHelper ch = new ConverterHelper(ctx.getValue("state.mode"));
        // Resolved through the marshaler registered under TokenMode's class name; see
        // ConverterHelper.
        TokenMode tokenMode = ch.<TokenMode>to(TokenMode.class);

        IXmlWriteable resourceProperty = new IXmlWriteable() {
            public void writeXml(XmlWriter writer) throws XmlException {
                writer.startElement("RESOURCE");
                AddResourceRequest addRequest = (AddResourceRequest) request;
                // Name and description are written only when non-empty, so the server receives
                // just the properties the caller set.
                if (!Strings.isEmpty(addRequest.getResourceName())) {
                    writer.startElement("RESOURCEPROPERTY");
                    writer.attribute(null, "NAME", "name");
                    writer.attribute(null, "VALUE", String.valueOf(addRequest.getResourceName()));
                    writer.endElement("RESOURCEPROPERTY");
                }
                if (!Strings.isEmpty(addRequest.getResourceDescription())) {
                    writer.startElement("RESOURCEPROPERTY");
                    writer.attribute(null, "NAME", "description");
                    writer.attribute(null, "VALUE", String.valueOf(addRequest.getResourceDescription()));
                    writer.endElement("RESOURCEPROPERTY");
                }

                writer.startElement("RESOURCEPROPERTY");
                writer.attribute(null, "NAME", "releasemode");
                // Release mode is always written and defaults to "auto": a request with the name
                // "Logo" and nothing else yields a RESOURCE holding name=Logo and
                // releasemode=auto.
                String mode = (Strings.isEmpty(addRequest.getResourceReleaseMode())) ? "auto" : addRequest.getResourceReleaseMode();
                writer.attribute(null, "VALUE", mode);
                writer.endElement("RESOURCEPROPERTY");

                writer.endElement("RESOURCE");
            }
        };
        byte[] resourceXMLInfo = Converter.encode(XmlUtilities.toString(resourceProperty));

        int returnCode = ctx.getAdapter(CTSessionOperations.class).addResource(sessionID, docToken, tokenMode, Converter.encode(""),
                blobId, resourceXMLInfo, returnXml, result);

        // Unlike result, the returned XML is decoded before it goes into the response.
        return new AddResourceResponse(result.value, returnCode, Converter.decode(returnXml.value));
    }

}
