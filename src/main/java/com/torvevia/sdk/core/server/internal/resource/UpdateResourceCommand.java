/*
 * Updates an existing resource through the CORBA session adapter. It mirrors AddResourceCommand:
 * the session id, document token and TokenMode come from the context, and the request's name,
 * description and release mode become a RESOURCE XML fragment. It also sends the resource id to
 * select the target resource, uses only one output holder, and wraps the returned XML and the
 * return code in a BasicServerResponse.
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
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.markup.xml.IXmlWriteable;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlException;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlUtilities;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlWriter;
import com.torvevia.sdk.core.server.internal.markup.xml.impl.Strings;

public class UpdateResourceCommand implements IServerCommand {

    public IServerResponse execute(IServerContext ctx, IServerRequest request) {
        final UTF8StringHolder returnXml = new UTF8StringHolder();
        // The request is cast once up front, so a request of another type fails with
        // ClassCastException before anything is encoded; the anonymous writer below reuses this
        // final reference.
        final UpdateResourceRequest updateRequest = (UpdateResourceRequest) request;

        byte[] blobId = Converter.encode(updateRequest.getBlobId());
        // Identifies which existing resource the server changes.
        byte[] resourceId = Converter.encode(updateRequest.getResourceId());
        byte[] sessionID = Converter.encode(ctx.getSession().getID());
        byte[] docToken = Converter.encode((String) ctx.getValue("ITechnicalResponse.server.token"));
        ConverterHelper ch = new ConverterHelper(ctx.getValue("state.mode"));
        // The state mode value from the context is turned into a TokenMode by the marshaler
        // registered for that type.
        TokenMode tokenMode = ch.<TokenMode>to(TokenMode.class);

        IXmlWriteable resourceProperty = new IXmlWriteable() {
            public void writeXml(XmlWriter writer) throws XmlException {
                writer.startElement("RESOURCE");
                // Fields the caller left empty are omitted from the XML rather than sent as empty
                // values.
                if (!Strings.isEmpty(updateRequest.getResourceName())) {
                    writer.startElement("RESOURCEPROPERTY");
                    writer.attribute(null, "NAME", "name");
                    writer.attribute(null, "VALUE", String.valueOf(updateRequest.getResourceName()));
                    writer.endElement("RESOURCEPROPERTY");
                }
                if (!Strings.isEmpty(updateRequest.getResourceDescription())) {
                    writer.startElement("RESOURCEPROPERTY");
                    writer.attribute(null, "NAME", "description");
                    writer.attribute(null, "VALUE", String.valueOf(updateRequest.getResourceDescription()));
                    writer.endElement("RESOURCEPROPERTY");
                }

                writer.startElement("RESOURCEPROPERTY");
                writer.attribute(null, "NAME", "releasemode");
                // Release mode is always sent and becomes "auto" when none is given, so an update
                // that sets only the description "draft" sends description=draft and
                // releasemode=auto.
                String mode = (Strings.isEmpty(updateRequest.getResourceReleaseMode())) ? "auto" : updateRequest.getResourceReleaseMode();
                writer.attribute(null, "VALUE", mode);
                writer.endElement("RESOURCEPROPERTY");

                writer.endElement("RESOURCE");
            }
        };
        byte[] resourceXMLInfo = Converter.encode(XmlUtilities.toString(resourceProperty));

        int returnCode = ctx.getAdapter(CTSessionOperations.class).updateResource(sessionID, docToken, tokenMode, resourceId, blobId,
                resourceXMLInfo, returnXml);

        // The returned XML goes into the response without decoding, as in GetResourceListCommand.
        return new BasicServerResponse(returnXml.value, returnCode);
    }

}
