/*
 * Loads a health probe class by name from jars in a probes directory, runs it on its own thread
 * with a timeout, and turns the outcome into metrics stored on the probe's info object. The
 * probe's own result object is used when the run finishes in time; otherwise a HealthProbeResult
 * is built here to record the timeout or the exception. In both cases a passed code and an
 * execution time are written as virtual metrics, the info object's execution time is set, and the
 * object is saved before the result is returned.
 */
package com.torvevia.sdk.monitoring.probe;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.torvevia.sdk.monitoring.probe.common.ProbeLocHandler;
import com.torvevia.sdk.monitoring.probe.internal.ITimer;
import com.torvevia.sdk.monitoring.probe.internal.TimerFactory;
import com.torvevia.sdk.monitoring.probe.internal.Utility;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Manager class for health probe
 * 
 * 
 */
public class HealthProbeManager
{
    private IProbeInfoObject probeInfoObject;
    public static ILogger logger = ProbeLogger.getLogger();

    /**
     * Codes written to the passed metric: 0 failed, 1 passed, 2 timed out.
     */
    private static int probePassed = 1;
    private static int probeFailed = 0;
    private static int probeTimedOut = 2;

    protected ITimer timer = null;

    public HealthProbeManager(IProbeInfoObject probeInfoObject)
    {
        super();

        this.probeInfoObject = probeInfoObject;
        timer = TimerFactory.getInstance();

    }

    /**
     * 
     * Executes Health Probe and set various metrics like passed/failed and execution time.
     * 
     * @param entSession EnterpriseSession
     * @return IHealthProbeResult
     * @throws SDKException
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws MalformedURLException
     */
    public IHealthProbeResult execute(IEnterpriseSession entSession) throws SDKException, ClassNotFoundException,
            NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException,
            MalformedURLException
    {
        String logFormat = new StringBuilder().append("[").append(this.getClass().getName()).append(":").append(
                "execute").append("] ").toString();
        // Sets the locale on the shared localization handler before any labels below are fetched.
        ProbeLocHandler.init(ProbeLocHandler.getLocale(entSession));

        // GETTING CLASS NAME FROM INFO OBJECT
        String className = probeInfoObject.getProbeClassName();

        if (logger.isDebugEnabled())
        {
            logger
                    .debug(new StringBuilder().append(logFormat).append(
                            "Creating new instance of health ").append("probe implementation:").append(className)
                            .toString());
        }

        // Get the common dir required to load the probe jar
        String commondir = System.getProperty("boe.common.dir");
        // Appends directly with no separator, so the property value must end in one; for example
        // /x/common/ gives /x/common/probes.
        commondir = commondir + "probes"; // Construct the path to the jar

        if (logger.isDebugEnabled())
        {
            logger.debug(logFormat + "Probe Jar Location:" + commondir);
        }
        // Pass the boe.commondir onto the utility method to get list of jars
        URL[] urls = Utility.constructJarURL(commondir);
        // The loader delegates to this class's loader first, so the probe interfaces resolve to
        // the same classes the cast below uses; it is closed in the finally block only after the
        // result is complete.
        URLClassLoader uc = new URLClassLoader(urls, this.getClass().getClassLoader());
        try
        {
        /* Print out the searched URLs */
        URL[] urls1 = uc.getURLs();
        if (logger.isDebugEnabled())
        {
            for (int i = 0; i < urls1.length; i++)
            {
                logger.debug(logFormat + "URL:" + urls1[i].toString());
            }
        }

        Class healthProbeClass = uc.loadClass(className);
        Class[] parameters = { IProbeInfoObject.class };
        // The probe class must declare a public constructor taking exactly one IProbeInfoObject,
        // otherwise NoSuchMethodException propagates to the caller.
        Constructor constructor = healthProbeClass.getConstructor(parameters);

        // INSTANTIATE THE PROBE IMPLEMENTATION
        IHealthProbe healthProbe = (IHealthProbe) constructor.newInstance(probeInfoObject);
        FutureTask<IHealthProbeResult> probeTask = null;
        // CREATE TASK FOR TIMEOUT HANDLING
        probeTask = new FutureTask<IHealthProbeResult>(new HealthProbeTask(healthProbe, entSession));

        // START THE TIMER
        timer.start();
        IHealthProbeResult probeResult;
        // The calling thread blocks for up to getTimeout seconds; a probe that throws surfaces
        // here as ExecutionException, handled as a plain failure.
        try
        {
            // STARTING THREAD
            logger.info(logFormat + "Starting Execution of Health Probe:" + probeInfoObject.getTitle());
            // The wait below ends at the timeout, after which the task is cancelled.
            new Thread(probeTask).start();
            // GET RESULT
            probeResult = probeTask.get(probeInfoObject.getTimeout(), TimeUnit.SECONDS);
        }
        catch (Exception ex)
        {
            probeResult = new HealthProbeResult(probeInfoObject);
            // TIMEDOUT RESULT
            if (ex instanceof TimeoutException)
            {
                // cancel(true) interrupts the probe thread; a probe that ignores interruption may
                // keep running after this method returns.
                probeTask.cancel(true);
                // This timeout-based duration is replaced by the measured timer duration before
                // the result is returned.
                probeResult.setDuration(probeInfoObject.getTimeout());
                probeResult.probeTimedout();
                probeResult.probeFailed();
                probeResult.setErrorMessage("Probe Timed Out");
            }
            else
            {
                probeResult.probeFailed();
                probeResult.setException(ex);
            }
        }
        logger.info(logFormat + "Stopping health probe execution");

        // TIMER STOPPED
        timer.stop();
        Integer timeTaken = null;

        // The timeout check runs after the passed check so it wins: a timed-out run gives 2 even
        // if getResult were true, a passed run gives 1, anything else 0.
        Integer result = probeFailed;
        String metricTime = "executiontime";
        String metricResult = "passed";

        if (probeResult.getResult())
        {
            result = probePassed;
        }
        if (probeResult.isTimedOut())
        {
            result = probeTimedOut;
        }

        // CALCULATE DURATION
        timeTaken = (int) timer.getDuration(); // get duration

        // CHECK IF CORRESPONDING VIRTUAL METRIC EXISTS THEN
        // SET VALUE ELSE CREATE VIRTUAL METRIC WITH VALUE
        try
        {
            // setProbeMetrics throws MonitoringException when the info object has no metrics or
            // none named passed; the catch then creates the metric and writes the whole map back.
            probeResult.setProbeMetrics(metricResult, result);
        }
        catch (MonitoringException e1)
        {
            Map<String, IVirtualMetric> vMetricsMap = probeResult.getProbeMetrics();
            // A missing map means the probe has no virtual metrics yet, so a fresh map is started
            // with this one metric.
            if (vMetricsMap == null)
            {
                vMetricsMap = new HashMap<String, IVirtualMetric>();
            }
            IVirtualMetric resultMetric = new VirtualMetric(metricResult, ProbeLocHandler.label("ProbePassMetricDesc"),
                    "");
            resultMetric.setValue(result);
            vMetricsMap.put(metricResult, resultMetric);
            probeResult.setProbeMetricsMap(vMetricsMap);
        }
        try
        {
            // The execution time metric follows the same update-or-create path, with the localized
            // duration unit attached when it is created.
            probeResult.setProbeMetrics(metricTime, timeTaken);
        }
        catch (MonitoringException e)
        {
            probeResult.getProbeInfoObject().getVirtualMetrics();
            Map<String, IVirtualMetric> vMetricsMap = probeResult.getProbeMetrics();
            if (vMetricsMap == null)
            {
                vMetricsMap = new HashMap<String, IVirtualMetric>();
            }
            IVirtualMetric timeMetric = new VirtualMetric(metricTime,
                    ProbeLocHandler.label("ExecTimeMetricDesc"), ProbeLocHandler
                            .label("ExecutionDurationUnit"));
            timeMetric.setValue(timeTaken);
            vMetricsMap.put(metricTime, timeMetric);
            probeResult.setProbeMetricsMap(vMetricsMap);
        }

        // Marks the probe's execution time on the info object, then saves it after both metrics
        // were set on it.
        probeResult.getProbeInfoObject().setHealthProbeExecTime();
        probeResult.getProbeInfoObject().save();
        // Duration, name and description come from the measured timer and the probe instance,
        // overriding whatever the probe's own result set.
        probeResult.setDuration(timer.getDuration());
        probeResult.setName(healthProbe.getName());
        probeResult.setDescription(healthProbe.getDescription());
        return probeResult;
        }
        finally
        {
            Utility.closeQuietly(uc);
        }
    }

    /**
     * 
     * Class for handling Health Probe Tasks.
     * 
     */
    public class HealthProbeTask implements Callable<IHealthProbeResult>
    {
        IHealthProbe diagProbe;
        IEnterpriseSession entSession;

        public HealthProbeTask(IHealthProbe healthProbe, IEnterpriseSession entSession)
        {
            super();
            this.diagProbe = healthProbe;
            this.entSession = entSession;
        }

        /**
         * Runs on the worker thread started by execute; anything thrown here is rethrown from
         * FutureTask.get wrapped in ExecutionException.
         */
        public IHealthProbeResult call() throws Exception
        {
            HealthProbeManager.logger.debug("HealthProbeTask.call()");
            return diagProbe.executeHealthProbe(entSession);
        }
    }

}
