package com.torvevia.sdk.core.internal.logging;

import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.Log;
import com.torvevia.sdk.core.logging.LoggerFactory;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Interceptor logging a method's beginning and end together with its
 * context.
 * 
 */
// CHECKSTYLE:OFF
public class LogInterceptor implements MethodInterceptor {
    // CHECKSTYLE:ON

    /** The Constant TAG. */
    private static final String TAG = "Context:";

    /** The previous mi. */
    private transient MethodInvocation previousMI;

    /**
     * Logs the invocation of the intercepted method and proceeds with it.
     * 
     * @param invocation
     *            The method to be invoked.
     * @return The results of the method's invocation, which will automatically
     *         be wrapped in Object if the primitive wrapper is used
     * @throws Throwable
     *             If the method to be invoked throws an exception
     */
    public final Object invoke(MethodInvocation invocation) throws Throwable {

        // previousMI is per interceptor instance and compared by identity. When the same
        // MethodInvocation object comes through again, logger stays null and neither begin nor end
        // is traced. previousMI is only set after a traced call returns or throws an Exception.
        ILogger logger = null;
        Level lvl = null;

        // Only trace when this invocation differs from the previously traced one
        if (previousMI != invocation) {
            // Get service to log
            logger = LoggerFactory.getLogger(invocation.getThis().getClass());

            // Level is not always provided so back to defautl level (INFO)
            lvl = Level.INFO;

            // Get logging method with annotation
            Log log = invocation.getMethod().getAnnotation(Log.class);
            if (log != null) {
                // The Log annotation's value overrides the INFO default.
                lvl = log.value();
            }
        }

        // First step: Logging beginning of invocation
        if (logger != null) {
            beginTrace(invocation, logger, lvl);
        }

        // Second step: Invoke method traced
        Object returnedValue;
        boolean exceptionThrown = false;
        // Only Exception is caught, so the end trace receives the exception object as the returned
        // value. Errors and other Throwables skip endTrace and leave previousMI unchanged.
        try {
            returnedValue = invocation.proceed();
        } catch (Exception e) {
            returnedValue = e;
            exceptionThrown = true;
        }

        // Third step: Logging end of invocation
        if (logger != null) {
            endTrace(invocation, logger, lvl, returnedValue);

            previousMI = invocation;
        }

        // rethrow the exception caught from the invocation after it has been traced
        if (exceptionThrown) {
            // The same exception object is rethrown after the end trace.
            throw (Exception) returnedValue;
        }

        return returnedValue;
    }

    /**
     * Logs the beginning of method invocation.
     * 
     * @param aMI
     *            The MethodInvocation to be traced
     * @param aLogger
     *            The logger to use to trace
     * @param aLvl
     *            The log level in which trace has to occur
     */
    private void beginTrace(MethodInvocation aMI, ILogger aLogger, Level aLvl) {
        // Begin and end each check isEnabled on their own.
        if (aLogger.isEnabled(aLvl)) {
            // aMI.getThis() will return class name which has been dynamically modified
            String typeName = getCleanClassName(aMI);
            aLogger.entering(aLvl, typeName + "." + aMI.getMethod().getName(), aMI.getArguments());
            tracing(aMI, aLogger, aLvl);
        }
    }

    /**
     * Actually perform the tracing.
     * 
     * @param aMI
     *            The MethodInvocation to be traced
     * @param aLogger
     *            The logger to use to trace
     * @param aLvl
     *            The log level in which trace has to occur
     */
    protected final void tracing(MethodInvocation aMI, ILogger aLogger, Level aLvl) {
        // The context ID is logged only when the first argument is a CoreContext.
        if (aMI.getArguments().length >= 1) {
            Object arg0 = aMI.getArguments()[0];
            if (arg0 instanceof CoreContext) {
                // log the ID of a CoreContext passed as first argument, for session tracing
                CoreContext ctx = (CoreContext) arg0;
                aLogger.log(aLvl, TAG + ctx.getID());
            }
        }

    }

    /**
     * Logs the end of method which was previously traced.
     * 
     * @param aMI
     *            The MethodInvocation already traced
     * @param aLogger
     *            The logger already used to trace beginning of call
     * @param aLvl
     *            The log level already used at beginning of call
     * @param aReturnedValue
     *            information returned by MethodInvocation calls
     */
    private void endTrace(MethodInvocation aMI, ILogger aLogger, Level aLvl, Object aReturnedValue) {
        if (aLogger.isEnabled(aLvl)) {
            String typeName = getCleanClassName(aMI);
            aLogger.exiting(aLvl, typeName + "." + aMI.getMethod().getName(), // $NON-NLS-1$ //$NON-NLS-1$
                    aReturnedValue);
        }
    }

    /**
     * Gets the clean class name of invoked method ~= including package name but
     * removing suffix given by aspects.
     * 
     * @param aMI
     *            The method invocation tracked
     * @return the cleaned class name
     */
    private String getCleanClassName(MethodInvocation aMI) {
        String typeName = aMI.getThis().getClass().getName();
        // Precondition: the target's runtime class name contains "$$EnhancerByGuice$$", and only
        // the part before it is kept, e.g. "a.B$$EnhancerByGuice$$x" gives "a.B". Without the
        // marker indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        typeName = typeName.substring(0, typeName.indexOf("$$EnhancerByGuice$$"));
        return typeName;
    }
}
