/*
 * Closes the session's instance by delegating to a CloseInstanceExecutor chosen by deployment
 * type. execute encodes the session ID to bytes and stores the request's close reason in the
 * context. It then calls the executor, which writes its output into a ByteArray holder, and
 * createResponse wraps those bytes with the returned code.
 */
package com.torvevia.sdk.core.server.internal.commands;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.ByteArray;
import com.torvevia.sdk.core.server.common.Converter;
import com.torvevia.sdk.core.server.common.exec.CloseInstanceExecutor;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.requests.CloseInstanceRequest;
import com.torvevia.sdk.core.session.ISession;

/**
 * Close instance command.
 */
public class CloseInstanceCommand implements IServerCommand
{
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.IServerCommand#execute(com.torvevia.sdk.core.server.IServerContext,
     *      com.torvevia.sdk.core.server.IServerRequest)
     */
    @Override
    public IServerResponse execute(IServerContext ctx, IServerRequest request)
    {
        ISession session = ctx.getSession();
        // The session ID must be a String; any other ID type fails here with a ClassCastException.
        byte[] sessionID = Converter.encode(session.getID());

        ByteArray holder = new ByteArray();

        String deploymentType;
        // Without a DEPLOYMENT_TYPE value the qualifier "DEFAULT" is used, so the executor named
        // "DEFAULT" is looked up.
        if (ctx.getValue(IServerContext.DEPLOYMENT_TYPE.getName()) == null)
        {
            deploymentType = "DEFAULT";
        }
        else
        {
            deploymentType = (String) ctx.getValue(IServerContext.DEPLOYMENT_TYPE.getName());
        }

        // get the required executor
        CloseInstanceExecutor executor = Core.create(CloseInstanceExecutor.class, Qualifiers.named(deploymentType));
        // The reason must be stored before executor.call, because the executor receives only ctx,
        // the holder and the ID. The cast fails with ClassCastException for any request other than
        // CloseInstanceRequest.
        ctx.setValue("close.reason", ((CloseInstanceRequest) request).getReason());
        int val = executor.call(ctx, holder, sessionID);
        // The holder's bytes are whatever the executor wrote into it; the executor's int result is
        // passed through unchanged as the return code.
        return createResponse(holder.getValue(), val);
    }

    /**
     * Creates the response from the returned data and return code.
     */
    protected IServerResponse createResponse(byte[] data, int returnCode)
    {
        // A protected hook, so subclasses can return a different response type for the same data
        // and code.
        return new BasicServerResponse(data, returnCode);
    }
}
