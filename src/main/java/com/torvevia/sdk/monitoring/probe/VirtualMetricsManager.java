package com.torvevia.sdk.monitoring.probe;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Finds health and hybrid probes through the InfoStore of the caller's session and returns their
 * virtual metrics filtered by association. Each query opens its own InfoStore from the session
 * passed in.
 */
final public class VirtualMetricsManager
    {
    /**
     * The central logger where all messages are written
     */
    public static ILogger logger = ProbeLogger.getLogger();

    public static VirtualMetricsManager instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private VirtualMetricsManager()
        {
        }

    /**
     * Returns the single instance of the virtual metrics manager.
     */
    synchronized public static VirtualMetricsManager getInstance()
        {
        // Created lazily under the class lock, so concurrent first calls still share one instance.
        if (instance == null)
            {
            instance = new VirtualMetricsManager();
            }// end if ( instance == null )
        return instance;
        }

    /**
     * Retrieve virtual metrics matching the specified CUID. The virtual metrics of all
     * enabled health/hybrid probes associated with the CUID are returned as a Map whose key
     * is the probe title.
     * 
     * @param cuid The CUID of the monitored object.
     */
    public Map<String, IVirtualMetrics> getVirtualMetrics(String cuid, ISecuritySession secSession)
            throws SDKException, ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException, InvocationTargetException,
            MalformedURLException
        {
        final String logFormat = "[" + this.getClass().getName() + ":"
                + "getVirtualMetrics" + "] ";
        
        if (logger.isDebugEnabled())
            {
            logger.debug(logFormat + "CUID=" + cuid);
            }// end if ( logger.isDebugEnabled() )
        
        Map<String, IVirtualMetrics> ret = new HashMap<String, IVirtualMetrics>();
        // Only probes with at least one metric associated with this CUID are considered. A query
        // failure there yields an empty list and therefore an empty result map.
        List<IProbeInfoObject> probesToRun = getAssociatedProbes(cuid, secSession);
        for (Iterator<IProbeInfoObject> iter = probesToRun.iterator(); iter.hasNext();)
            {
            IProbeInfoObject healthProbe = iter.next();

            Map<String, Object> propMap = healthProbe.getInputParameters();

            boolean enableVM = false;

            try
                {
                Object propValue = propMap.get("EnableVirtualMetrics");
                // probes without this property keep virtual metrics disabled
                if (propValue != null)
                    {
                    // Accepts a Boolean or a String such as "true"; "true" in any letter case
                    // means on, anything else means off.
                    enableVM = Boolean.parseBoolean(String.valueOf(propValue));
                    }// end if ( propValue != null )
                }// end try
            catch (Exception e)
                {
                logger.error(logFormat +MonitoringLogger.getStackTrace(e));
                }// end catch( Exception e )

            if (enableVM)
                {
                IVirtualMetrics vMetrics = runHealthProbe(healthProbe, secSession);
                if (vMetrics != null)
                    {
                    // Metrics not associated with this CUID are removed, leaving only the matching
                    // ones under the probe's title.
                    for (Iterator metricsIter = vMetrics.iterator(); metricsIter.hasNext();)
                        {
                        IVirtualMetric vMetric = (IVirtualMetric) metricsIter.next();
                        if (!vMetric.getVMAssociations().isCUIDAssociated(cuid))
                            {
                            metricsIter.remove();
                            }// end if
                        }
                    }
                // Disabled probes get no entry, and an enabled probe with no metrics maps to null.
                // Probes sharing a title overwrite each other, so the last one wins.
                ret.put(healthProbe.getTitle(), vMetrics);
                }// end if( enableVM )
            }
        return ret;
        }

    /**
     * Helper method for getVirtualMetrics which returns list of all Health/Hybrid Probes
     * which need be run to get vmetrics corresponding to 'cuid'. The resulting list
     * consists of those probes whose at least one metric is associated with cuid.
     */
    private List<IProbeInfoObject> getAssociatedProbes(String cuid, ISecuritySession secSession)
        {
        final String logFormat = "[" + this.getClass().getName() + ":"
                + "getAssociatedProbes" + "] ";
        ArrayList<IProbeInfoObject> list = new ArrayList<IProbeInfoObject>();
        IInfoObjects probes = null;
        try
            {
            probes = getHealthProbes(secSession);
            }// end try
        catch (SDKException ex)
            {
            // Logged and swallowed, so the caller sees an empty list rather than the exception.
            logger.error(MonitoringLogger.getStackTrace(ex));
            list = new ArrayList<IProbeInfoObject>();
            }// end catch( SDKException ex )

        if (probes != null)
            {
            if (logger.isDebugEnabled())
                {
                logger.debug(logFormat + "Health Probes count:" + probes.size());
                }// end if ( logger.isDebugEnabled() )

            for (int i = 0; i < probes.size(); i++)
                {
                IVirtualMetrics vMetrics = null;
                boolean associated = false;
                IProbeInfoObject probe = (IProbeInfoObject) probes.get(i);
                vMetrics = probe.getVirtualMetrics();
                // A probe without virtual metrics is never added.
                if (vMetrics != null)
                    {
                    // The loop runs over all metrics even after a match. Because associated only
                    // ever turns true, the outcome is the same as stopping early.
                    for (Iterator metricsIter = vMetrics.iterator(); metricsIter.hasNext();)
                        {
                        IVirtualMetric vMetric = (IVirtualMetric) metricsIter.next();
                        if (vMetric.getVMAssociations().isCUIDAssociated(cuid))
                            {
                            if (logger.isDebugEnabled())
                                {
                                logger.debug(logFormat + "VMetric:" + vMetric.getName()
                                        + " of Probe:" + probe.getTitle()
                                        + " is associated with " + cuid);
                                }// end if ( logger.isDebugEnabled() )
                            associated = true;
                            }// end if ( vMetric.getVMAssociations().isCUIDAssociated(cuid) )
                        }// end for
                    }// end if( vMetrics != null )
                if (associated)
                    {
                    list.add(probe);
                    }// end if ( associated )
                }// end for (int i = 0; i < probes.size(); i++)

            }// end if ( probes != null )

        return list;

        }// private List<IProbeInfoObject> getAssociatedProbes(String cuid, ISecuritySession
         // secSession)

    /**
     * Method used to get list of health/hybrid IProbeInfoObjects which have at least one
     * metric not associated with any object
     * 
     * @param secSession
     * @return the probes with unassociated metrics
     */
    public List<IProbeInfoObject> getUnAssociatedProbes(ISecuritySession secSession)
        {
        final String logFormat = "[" + this.getClass().getName() + ":"
                + "getUnAssociatedProbes" + "] ";
        ArrayList<IProbeInfoObject> list = new ArrayList<IProbeInfoObject>();
        IInfoObjects probes = null;
        try
            {
            probes = getHealthProbes(secSession);
            }// end try
        catch (SDKException ex)
            {
            // Logged and swallowed, so the caller sees an empty list rather than the exception.
            logger.error(logFormat + MonitoringLogger.getStackTrace(ex));
            list = new ArrayList<IProbeInfoObject>();
            }// end catch( SDKException ex )

        if (probes != null)
            {
            if (logger.isDebugEnabled())
                {
                logger.debug(logFormat + "Health Probes count:" + probes.size());
                }// end if ( logger.isDebugEnabled() )

            for (int i = 0; i < probes.size(); i++)
                {
                IVirtualMetrics vMetrics = null;
                // Starts true and turns false at any metric with no associations, so a probe
                // qualifies if even one metric is unassociated. A probe with a null or empty
                // metric list is left out.
                boolean associated = true;
                IProbeInfoObject probe = (IProbeInfoObject) probes.get(i);
                vMetrics = probe.getVirtualMetrics();
                if (vMetrics != null)
                    {
                    for (Iterator metricsIter = vMetrics.iterator(); metricsIter.hasNext();)
                        {
                        IVirtualMetric vMetric = (IVirtualMetric) metricsIter.next();
                        if (vMetric.getVMAssociations().size() == 0)
                            {
                            associated = false;
                            }// end if ( vMetric.getVMAssociations().size() == 0 )
                        }// end for
                    }// end if( vMetrics != null )
                if (!associated)
                    {
                    list.add(probe);
                    }// end if ( !associated )
                }// end for (int i = 0; i < probes.size(); i++)

            }// end if ( probes != null )

        return list;
        }// end public List<IProbeInfoObject> getUnAssociatedProbes(ISecuritySession
         // secSession)

    private IVirtualMetrics runHealthProbe(IProbeInfoObject healthProbe, ISecuritySession secSession)
            throws SDKException, ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException, InvocationTargetException,
            MalformedURLException
        {
        final String logFormat = "[" + this.getClass().getName() + ":"
                + "runHealthProbe" + "] ";

        // Values are overwritten only when no child schedule with status 9 exists for the probe;
        // otherwise the stored values are returned untouched.
        if (!isSchedulePending(healthProbe, secSession))
            {
            if (healthProbe.getVirtualMetrics() != null)
                {
                IVirtualMetrics vMetrics = healthProbe.getVirtualMetrics();
                Map<String, IVirtualMetric> vMetricsMap = null;
                if (vMetrics != null)
                    {
                    vMetricsMap = vMetrics.getMap();
                    }// end if( vMetrics != null )
                if (vMetricsMap != null)
                    {
                    String name;
                    IVirtualMetric oldMetric;
                    // Replacing the value of an existing key is not a structural change, so the
                    // put inside this keySet iteration does not throw
                    // ConcurrentModificationException.
                    Iterator<String> vmapItor = vMetricsMap.keySet().iterator();
                    while (vmapItor.hasNext())
                        {
                        name = vmapItor.next();
                        oldMetric = vMetricsMap.get(name);
                        // marker value for metrics of a probe without a pending schedule
                        oldMetric.setValue(MonitoringConsts.PROBE_STALE_DATA);
                        vMetricsMap.put(name, oldMetric);
                        }// end while( vmapItor.hasNext() )

                    // Writes the whole map back. Because getMap keys by name, metrics with
                    // duplicate names collapse to one here.
                    healthProbe.setVirtualMetrics(vMetricsMap);
                    }// end if( vMetricsMap != null )
                }// end if( healthProbe.getVirtualMetrics() != null )
            }// end if( !isSchedulePending( healthProbe, secSession ) )

        // Read again after the write, so the caller gets the collection as it stands after
        // setVirtualMetrics.
        return healthProbe.getVirtualMetrics();
        }// end private IVirtualMetrics runHealthProbe( IProbeInfoObject healthProbe,
         // ISecuritySession secSession )

    private boolean isSchedulePending(IProbeInfoObject healthProbe, ISecuritySession secSession)
            throws SDKException
        {
        IInfoStore infoStore = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA("",
                secSession);
        // Counts non-instance MON.Probe children of this probe whose SI_SCHEDULE_STATUS is 9. One
        // or more counts as a pending schedule.
        IInfoObjects schedules = infoStore
                .query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_PARENTID='"
                        + healthProbe.getID() + "'" + " AND SI_KIND='MON.Probe'"
                        + " AND SI_INSTANCE_OBJECT=0 " + " AND SI_SCHEDULE_STATUS="
                        + 9);
        if (schedules.size() > 0)
            {
            return true;
            }

        return false;
        }

    private IInfoObjects getHealthProbes(ISecuritySession secSession) throws SDKException
        {
        IInfoStore infoStore = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA("",
                secSession);
        // Selects only non-instance objects of kind MON.Probe whose probe type is health or
        // hybrid.
        return infoStore
                .query("Select * from CI_INFOOBJECTS WHERE SI_KIND='MON.Probe' AND SI_INSTANCE=0  AND SI_PROBE_TYPE IN ('health','hybrid')");
        }

    /**
     * Returns the unAssociated Virtual Metric which are enabled. It goes through all probe
     * object and populates the virtual metrics for them. The returned Map has key as name
     * of probe
     * 
     * @param secSession
     */
    public Map<String, IVirtualMetrics> getUnAssociatedVMetrics(ISecuritySession secSession)
            throws SDKException, ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException, InvocationTargetException,
            MalformedURLException
        {

        Map<String, IVirtualMetrics> ret = new HashMap<String, IVirtualMetrics>();
        List<IProbeInfoObject> probesToRun = getUnAssociatedProbes(secSession);

        for (Iterator<IProbeInfoObject> iter = probesToRun.iterator(); iter.hasNext();)
            {
            IProbeInfoObject healthProbe = iter.next();
            Map<String, Object> propMap = healthProbe.getInputParameters();

            // Unlike getVirtualMetrics, the flag defaults to enabled and must be a String.
            // A missing flag means on, "true" in any letter case means on, and any other string
            // means off. A non-String value makes the cast throw; the exception is logged and the
            // probe stays enabled.
            boolean enableVM = true;

            try
                {
                Object propValue = propMap.get("EnableVirtualMetrics");
                if (propValue != null)
                    {
                    enableVM = Boolean.parseBoolean((String) propMap
                            .get("EnableVirtualMetrics"));
                    }// end if ( propValue != null )
                }// end try
            catch (Exception e)
                {
                logger.error("[" + this.getClass().getName() + ":"
                        + "getUnAssociatedVMetrics" + "]" + MonitoringLogger.getStackTrace(e));
                }// end catch( Exception e )

            if (enableVM)
                {
                IVirtualMetrics vMetrics = runHealthProbe(healthProbe, secSession);
                if (vMetrics != null)
                    {
                    // Associated metrics are removed, so only metrics with zero associations
                    // remain under the probe's title.
                    for (Iterator metricsIter = vMetrics.iterator(); metricsIter.hasNext();)
                        {
                        IVirtualMetric vMetric = (IVirtualMetric) metricsIter.next();

                        if (vMetric.getVMAssociations().size() > 0)
                            {
                            // removed associated metrics
                            metricsIter.remove();
                            }// end if
                        }// end for
                    }// end if( vMetrics != null )
                // Probes sharing a title overwrite each other, and a null collection from
                // runHealthProbe is stored as null.
                ret.put(healthProbe.getTitle(), vMetrics);
                }// end if( enableVM )
            }// end for( Iterator<IProbeInfoObject> iter = probesToRun.iterator(); iter
             // .hasNext(); )
        return ret;
        }

    /**
     * Method returns Virtual Metric for probe whose 'cuid' is passed. Only the virtual
     * metrics whose associated objects count is zero are returned; their values are reset
     * only if no schedule is pending for the probe
     * 
     * @param cuid
     * @param secSession
     */
    public IVirtualMetrics getUnAssociatedVMetrics(String cuid, ISecuritySession secSession)
            throws SDKException, MalformedURLException, ClassNotFoundException,
            NoSuchMethodException, InstantiationException, IllegalAccessException,
            InvocationTargetException
        {
        IProbeInfoObject probeInfoObject = getHealthProbe(cuid, secSession);
        // Returns null when no object has this CUID. The same flag rules apply as in the
        // map-returning overload, but a parse failure is logged at info level, and a disabled
        // probe also yields null.
        if (probeInfoObject == null)
            {
            return null;

            }// end if(probeInfoObject==null)

        Map<String, Object> propMap = probeInfoObject.getInputParameters();
        IVirtualMetrics vMetrics = null;
        boolean enableVM = true;
        try
            {
            Object propValue = propMap.get("EnableVirtualMetrics");
            if (propValue != null)
                {
                enableVM = Boolean.parseBoolean((String) propMap.get("EnableVirtualMetrics"));
                }// end if ( propValue != null )
            }// end try
        catch (Exception e)
            {
            logger.info("[" + this.getClass().getName() + ":" + "getUnAssociatedVMetrics"
                    + "]" + MonitoringLogger.getStackTrace(e));
            }// end catch( Exception e )

        if (enableVM)
            {
            vMetrics = runHealthProbe(probeInfoObject, secSession);
            if (vMetrics != null)
                {
                for (Iterator metricsIter = vMetrics.iterator(); metricsIter.hasNext();)
                    {
                    IVirtualMetric vMetric = (IVirtualMetric) metricsIter.next();

                    if (vMetric.getVMAssociations().size() > 0)
                        {
                        // removed associated metrics
                        metricsIter.remove();
                        }// end if
                    }// end for
                }// end if( vMetrics != null )
            }// end if( enableVM )

        return vMetrics;
        }// end public IVirtualMetrics getUnAssociatedVMetrics( String cuid,
         // ISecuritySession secSession )

    private IProbeInfoObject getHealthProbe(String cuid, ISecuritySession secSession)
            throws SDKException
        {
        IInfoStore infoStore = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA("",
                secSession);
        // escape quotes so the CUID cannot break out of the string literal
        String safeCuid = cuid == null ? null : cuid.replace("'", "''");
        // Any object kind can match. Only the first result is used, and it is cast to
        // IProbeInfoObject, so a CUID of a non-probe object makes the cast throw. With the
        // escaping above, "a'b" becomes "a''b".
        IInfoObjects probes = infoStore
                .query("Select * from CI_INFOOBJECTS WHERE SI_CUID='" + safeCuid + "'");
        if (probes.size() > 0)
            return (IProbeInfoObject) probes.get(0);

        return null;
        }// end private IProbeInfoObject getHealthProbe( String cuid, ISecuritySession
         // secSession ) throws SDKException
    }// end final public class VirtualMetricsManager
