package com.torvevia.sdk.monitoring.probe;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.torvevia.sdk.monitoring.probe.common.ProbeLocHandler;
import com.torvevia.sdk.monitoring.probe.internal.ITimer;
import com.torvevia.sdk.monitoring.probe.internal.TimerFactory;
import com.torvevia.sdk.monitoring.probe.internal.Utility;
import com.dranetor.celib.properties.URLDecoder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Manager class to manage diagnostic probe execution
 * 
 * 
 */
public class DiagnosticProbeManager
{

    private final static ILogger PROBELOG = ProbeLogger.getLogger();

    private IProbeInfoObject probeInfoObject;
    protected ITimer timer = null;

    public DiagnosticProbeManager(IProbeInfoObject probeInfoObject)
    {
        super();

        this.probeInfoObject = probeInfoObject;
        timer = TimerFactory.getInstance();
    }

    /**
     * Executes the diagnostic probe
     * 
     * @param entSession Enterprise Session
     * @return Result returned by the diagnostic probe execution
     */
    public IDiagnosticProbeResult execute(IEnterpriseSession entSession) throws SDKException, ClassNotFoundException,
            NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException,
            MalformedURLException
    {
        // Loads the named probe class from the probe jars, runs it on its own thread and waits at
        // most the info object's timeout in seconds. Failures while running become a failed
        // result; failures while loading or constructing the probe are thrown.
        String logFormat = new StringBuilder().append("[").append(this.getClass().getName()).append(":").append(
                "execute").append("] ").toString();

        if (PROBELOG.isDebugEnabled())
        {
            PROBELOG.debug(new StringBuilder().append(logFormat).append("Getting the class").append(
                    " name from info object").toString());
        }

        String className = probeInfoObject.getProbeClassName();

        String commondir = "";

        try
        {
            // Any exception in this block, including locale setup, leaves commondir empty instead
            // of failing.
            ProbeLocHandler.init(ProbeLocHandler.getLocale(entSession));
            // Path of the probe package resource inside the jar this class was loaded from
            commondir = this.getClass().getClassLoader().getResource(
                    "com/torvevia/sdk/monitoring/probe").getPath();

            // Keep only the jar file path between "file:" and "!"
            String filePrefix = "file:";
            // Example: "file:/bo/lib/x.jar!/com/torvevia/sdk/monitoring/probe" becomes
            // "/bo/lib/x.jar", then "/bo/lib/probes" below. Without a "!", as when loaded from
            // a directory, substring throws and the empty fallback applies.
            commondir = commondir.substring(commondir.indexOf(filePrefix) + filePrefix.length(), commondir
                    .indexOf("!"));

            // Construct the path to the probes dir by removing the jar name and appending probes
            commondir = commondir.substring(0, commondir.lastIndexOf("/") + 1);
            commondir = commondir + "probes";
            // Turns escapes such as %20 back into spaces so the path matches the file system.
            commondir = URLDecoder.decode(commondir);
        }
        catch (Exception e)
        {
            commondir = "";
        }
        if (PROBELOG.isDebugEnabled())
        {
            PROBELOG.debug(logFormat + "Common Dir:" + commondir);
        }

        URL[] urls = Utility.constructJarURL(commondir);
        // This class's loader is the parent, so the probe shares its IProbeInfoObject and
        // IDiagnosticProbe types and the cast below holds.
        URLClassLoader uc = new URLClassLoader(urls, this.getClass().getClassLoader());
        try
        {

        /* Print out the searched URLs */
        URL[] urls1 = uc.getURLs();
        if (PROBELOG.isDebugEnabled())
        {
            for (int i = 0; i < urls1.length; i++)
            {
                PROBELOG.debug(logFormat + "URL:" + urls1[i].toString());
            }
        }

        Class diagProbeClass = uc.loadClass(className);
        Class[] parameters = { IProbeInfoObject.class };
        // The probe needs a public constructor taking exactly one IProbeInfoObject, or
        // NoSuchMethodException reaches the caller.
        Constructor constructor = diagProbeClass.getConstructor(parameters);

        if (PROBELOG.isDebugEnabled())
        {
            PROBELOG.debug(logFormat + "Making instance of  the probe");
        }

        // A class not implementing IDiagnosticProbe fails here with ClassCastException.
        IDiagnosticProbe diagProbe = (IDiagnosticProbe) constructor.newInstance(probeInfoObject);

        if (PROBELOG.isDebugEnabled())
        {
            PROBELOG.debug(logFormat + "Creating task for timeout");
        }
        FutureTask<IDiagnosticProbeResult> probeTask = null;
        probeTask = new FutureTask<IDiagnosticProbeResult>(new DiagnosticProbeTask(diagProbe, entSession));

        timer.start();

        IDiagnosticProbeResult probeResult;
        try
        {
            // Start the task
            new Thread(probeTask).start();
            // Retrieve the result if not timedout
            PROBELOG.info(logFormat + "Executing the probe \"" + probeInfoObject.getTitle() + " \" ");
            if (PROBELOG.isDebugEnabled())
            {
                PROBELOG.debug(logFormat + "Timeout:" + probeInfoObject.getTimeout() + " seconds");
            }
            // On timeout the wait ends and the probe task is cancelled below. Probe exceptions
            // arrive wrapped in ExecutionException.
            probeResult = probeTask.get(probeInfoObject.getTimeout(), TimeUnit.SECONDS);
        }
        catch (Exception ex)
        {
            // Built fresh, so anything the probe had recorded is lost.
            probeResult = new DiagnosticProbeResult();

            // If the probe timedout
            if (ex instanceof TimeoutException)
            {
                PROBELOG.info(logFormat + "Probe Timedout");
                probeTask.cancel(true);
                probeResult.setDuration(probeInfoObject.getTimeout());
                probeResult.probeFailed();
                probeResult.probeTimedout();
                probeResult.setErrorMessage(ProbeLocHandler.label("ProbeTimedOut"));
            }
            else
            {
                PROBELOG.info(logFormat + "Probe Failed");
                probeResult.probeFailed();
                probeResult.setLocale(ProbeLocHandler.getLocale(entSession));
                probeResult.setException(ex);
            }
        }

        timer.stop();
        // The timer's duration replaces any duration set earlier.
        probeResult.setDuration(timer.getDuration());
        // Taken from the probe instance, so failed and timed-out results carry them too.
        probeResult.setName(diagProbe.getName());
        probeResult.setDescription(diagProbe.getDescription());
        PROBELOG.info(logFormat + "Probe Result:" + probeResult.getDiagnosticMessages().toString());
        probeResult.setLocale(ProbeLocHandler.getLocale(entSession));
        return probeResult;
        }
        finally
        {
            Utility.closeQuietly(uc);
        }
    }

    /**
     * A task run on a separate thread for timeout handling, and returns the result of probe execution
     */
    public class DiagnosticProbeTask implements Callable<IDiagnosticProbeResult>
    {
        IDiagnosticProbe diagProbe;
        IEnterpriseSession entSession;

        public DiagnosticProbeTask(IDiagnosticProbe diagProbe, IEnterpriseSession entSession)
        {
            super();
            this.diagProbe = diagProbe;
            this.entSession = entSession;
        }

        public IDiagnosticProbeResult call() throws Exception
        {
            return diagProbe.executeDiagnosticProbe(entSession);
        }
    }

}
