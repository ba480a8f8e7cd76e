package com.torvevia.sdk.core.server.internal.mock;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.ServerKey;
import com.torvevia.sdk.core.server.internal.AbstractServer;

import java.util.Map;

/**
 * Server that answers requests with the responses recorded in the debug directory.
 * 
 * 
 */
public class MockServer extends AbstractServer
{
    private static final ILogger LOGGER = LoggerFactory.getLogger(MockServer.class);
    private static final long serialVersionUID = 1L;
    /**
     * Constructor.
     */
    public MockServer()
    {
        // Replaying is refused while debug mode is on. A debug root directory is also required,
        // since the recorded calls are read from it.
        if (this.getDebugHandler().isDebugMode())
        {
            throw new CoreException("Unable to initialize MockServer with the 'sdk.core.server.debug' set "
                    + "to 'on'");
        }

        if (this.getDebugHandler().getDebugRootDir() == null)
        {
            throw new CoreException("Unable to initialize MockServer without a correct 'sdk.core.server.debugdir' "
                    + "directory");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final IServerContext createServerContext(final Map<String, Object> serverParameters)
    {
        IServerContext srvCtx = super.createServerContext(serverParameters);
        // This is set after the base context is built, so the mock key is the value left under
        // "server.key".
        srvCtx.setValue("server.key", new ServerKey("mock"));
        return srvCtx;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final IServerResponse doProcess(final IServerRequest request)
    {
        // The call index is the debug handler's, which counts every traced call as the recording
        // did; it advances when this call is traced after doProcess.
        return mockResponse(request);
    }

    private IServerResponse mockResponse(final IServerRequest request)
    {
        String requestClassName = request.getClass().getName();
        try
        {
            // The lookup uses the call index and the request class name. For example, the first
            // request after the "initServer" trace reads entry 1.
            final int currentCallIndex = this.getDebugHandler().getDebugCall();
            IServerRequest mockRequest =
                    this.getDebugHandler().readRequest(currentCallIndex, requestClassName);

            // If no recorded request is found, the type check is skipped and the response is still
            // read.
            if (mockRequest != null && !mockRequest.getClass().equals(request.getClass()))
            {
                throw new CoreException("The received request is not the same type than the request "
                        + "read from file: " + request.getClass() + " (received) != " + mockRequest.getClass()
                        + " (from file)");
            }

            return this.getDebugHandler().readResponse(currentCallIndex, requestClassName);
        }
        catch (Exception e)
        {
            // Every failure, including the type mismatch above, is logged and then rethrown
            // wrapped in a CoreException.
            LOGGER.log(Level.WARN, "Can not mock a server request: " + requestClassName, e);
            throw new CoreException("Can not mock a server request: " + requestClassName, e);
        }
    }
}
