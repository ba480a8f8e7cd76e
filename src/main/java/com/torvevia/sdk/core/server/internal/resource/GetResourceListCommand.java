/*
 * Fetches the resource list for the current session from the CORBA session adapter, identifying
 * the caller by session id and by the server token stored in the context.
 */
package com.torvevia.sdk.core.server.internal.resource;

import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.Converter;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;

public class GetResourceListCommand implements IServerCommand {

    public IServerResponse execute(IServerContext ctx, IServerRequest request) {
        final UTF8StringHolder result = new UTF8StringHolder();
        final UTF8StringHolder returnXml = new UTF8StringHolder();

        byte[] sessionID = Converter.encode(ctx.getSession().getID());
        byte[] docToken = Converter.encode((String) ctx.getValue("ITechnicalResponse.server.token"));

        // The adapter writes the list into returnXml, which goes into the response as received,
        // without the decoding AddResourceCommand applies, together with the return code.
        int returnCode = ctx.getAdapter(CTSessionOperations.class).getResourceList(sessionID, docToken, returnXml, result);

        return new BasicServerResponse(returnXml.value, returnCode);
    }
}
