/*
 * Wraps an adapter behind a dynamic proxy so that each call is forwarded to it after its
 * byte-array arguments are dumped as UTF-8 text files into the debug handler's current trace
 * directory. File names combine the debug handler's formatted call, the adapter type's simple
 * name, the method name and the argument index. Tracing failures are only logged and never stop
 * the call.
 */
package com.torvevia.sdk.core.server.internal.debug;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class TraceInvocationHandler<T> implements InvocationHandler
{
    private static final ILogger LOGGER = LoggerFactory.getLogger(DebugHandler.class);

    private final DebugHandler debugHandler;

    private final Class<T> adapterType;

    private final T adapter;

    public TraceInvocationHandler(final T anAdapter, final Class<T> anAdapterType, final DebugHandler aDebugHandler)
    {
        this.adapter = anAdapter;
        this.adapterType = anAdapterType;
        this.debugHandler = aDebugHandler;
    }

    public final Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable
    {
        // For example, with an adapter type named Store and method put, argument 1 goes to the
        // file "<formatted call>_Store.put_arg1.txt".
        final String callPrefix =
            DebugHandler.formatCall(debugHandler.getDebugCall()) + "_" + adapterType.getSimpleName() + ".";

        if (args != null)
        {
            for (int i = 0; i < args.length; i++)
            {
                // Only byte arrays are traced; a null argument fails the instanceof test and is
                // skipped.
                if (args[i] instanceof byte[])
                {
                    final File argFile =
                        new File(debugHandler.getCurrentTraceDir(), callPrefix + method.getName() + "_arg" + i + ".txt");

                    try
                    {
                        final byte[] crtArg = (byte[]) args[i];
                        final String decodedArg = crtArg == null ? "" : new String(crtArg, "UTF-8");

                        IOStuff.writeString(argFile, decodedArg);
                    }
                    // CHECKSTYLE:OFF
                    catch (final IOException e)
                    {
                        // The call still proceeds when a trace file cannot be written.
                        LOGGER.log(Level.WARN, "Debug mode for server can not trace '" + argFile.getAbsolutePath() + "'",
                            e);
                    }
                    // CHECKSTYLE:ON
                }
            }
        }

        try
        {
            return method.invoke(adapter, args);
        }
        // CHECKSTYLE:OFF
        catch (final Exception e)
        {
            LOGGER.log(Level.INFO, "TraceInvocationHandler catches and rethrow: ", e);
            // Throwing the cause unwraps an InvocationTargetException, so callers see the
            // adapter's own exception rather than the reflection wrapper.
            throw e.getCause();
        }
        // CHECKSTYLE:ON
    }

}
