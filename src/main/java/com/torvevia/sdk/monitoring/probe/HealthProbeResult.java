/*
 * Holds the outcome of one health probe run and keeps its virtual metrics on the associated probe
 * info object. The metric map is re-read from the info object on each getProbeMetrics call and
 * written back after each update, so the info object, not this class, is the source of metric
 * values. Pass or fail, timeout, duration, name and exception text are kept only in this object.
 */
package com.torvevia.sdk.monitoring.probe;

import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.dranetor.sdk.exception.SDKException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

/**
 * Class implementing IHealthProbeResult interface
 * 
 * 
 */
public class HealthProbeResult implements IHealthProbeResult
{
    private StringBuffer messages;
    private boolean result;
    private long duration;
    private Map<String, IVirtualMetric> vMetricsMap;
    private String error;
    private String name;
    private String description;

    private boolean timedOut;
    private IProbeInfoObject probeInfoObject;

    public HealthProbeResult(IProbeInfoObject healthProbe)
    {
        super();
        this.probeInfoObject = healthProbe;
        this.messages = new StringBuffer();
        this.result = false;
        // Takes an initial snapshot of the metric map; a missing metrics list leaves it null.
        IVirtualMetrics vMetrics = probeInfoObject.getVirtualMetrics();
        if (vMetrics != null)
        {
            vMetricsMap = vMetrics.getMap();
        }
        else
        {
            vMetricsMap = null;
        }
    }

    @Override
    public void probeFailed()
    {
        this.result = false;
    }

    @Override
    public void probeSucceeded()
    {
        // Does not reset the timeout flag, so a result can report both passed and timed out.
        this.result = true;

    }

    @Override
    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setProbeMetrics(String name, Object value) throws MonitoringException, SDKException
    {
        // SETTING VALUE ASSOCIATED WITH A PARTICULR METRIC

        vMetricsMap = getProbeMetrics();
        // Works on the refreshed map from the info object; an update only changes an existing
        // metric, never adds one.
        if (vMetricsMap != null)
        {
            if (vMetricsMap.containsKey(name))
            {
                IVirtualMetric oldMetric = vMetricsMap.get(name);
                oldMetric.setValue(value);
                vMetricsMap.put(name, oldMetric);
                // The changed map is handed back to the info object so the new value is stored
                // with it.
                probeInfoObject.setVirtualMetrics(vMetricsMap);
            }
            else
            {
                // Signals a missing metric name; HealthProbeManager catches this to create the
                // metric itself.
                throw new MonitoringException("VirtualMetricsNotFound");
            }
        }
        else
        {
            throw new MonitoringException("ProbeNoVirtualMetrics");
        }
    }

    public void setProbeMetricsMap(Map<String, IVirtualMetric> map) throws SDKException
    {
        probeInfoObject.setVirtualMetrics(map);
    }

    public Map<String, IVirtualMetric> getProbeMetrics()
    {
        IVirtualMetrics vMetrics = probeInfoObject.getVirtualMetrics();
        // Each call replaces the cached map with the info object's current one, or null when it
        // has no metrics.
        if (vMetrics != null)
        {
            vMetricsMap = vMetrics.getMap();
        }
        else
        {
            vMetricsMap = null;
        }
        return vMetricsMap;
    }

    public void setErrorMessage(String errorMessage)
    {
        // Only stored; unlike the diagnostic result, the error text is not added to the messages.
        this.error = errorMessage;

    }

    public void setException(Exception ex)
    {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Appends the full stack trace each time, so several exceptions accumulate.
        messages.append("Exception:" + writer.toString());
    }

    public void setDebugMessage(String message)
    {

    }

    public long getDuration()
    {
        return duration;
    }

    public boolean getResult()
    {
        return result;
    }

    public void probeTimedout()
    {
        this.timedOut = true;
    }

    /**
     * @see com.torvevia.sdk.monitoring.probe.IProbeResult#isTimedOut()
     */
    public boolean isTimedOut()
    {
        return this.timedOut;
    }

    /**
     * @see com.torvevia.sdk.monitoring.probe.IHealthProbeResult#setProbeInfoObject(com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject)
     */
    public void setProbeInfoObject(IProbeInfoObject probeInfoObject)
    {
        this.probeInfoObject = probeInfoObject;
    }

    /**
     * @see com.torvevia.sdk.monitoring.probe.IHealthProbeResult#getProbeInfoObject()
     */
    public IProbeInfoObject getProbeInfoObject()
    {
        return this.probeInfoObject;
    }
}
