/*
 * Builds probe objects in the InfoStore from beans, runs them through the health and diagnostic
 * managers, and checks pass or fail results, the metrics saved back to the store, a script probe's
 * description, cancellation on timeout, and virtual metric lookups by association. HostProbe's
 * outcome depends only on whether its "host" input parameter is set, so each test controls pass or
 * fail through the parameter map given to createProbe. SleepingProbe blocks long enough to hit its
 * timeout and reports an interrupt through a static latch that the test replaces before each run.
 */
package com.torvevia.sdk.monitoring;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.torvevia.sdk.monitoring.probe.AbstractProbe;
import com.torvevia.sdk.monitoring.probe.DiagnosticProbeManager;
import com.torvevia.sdk.monitoring.probe.DiagnosticProbeResult;
import com.torvevia.sdk.monitoring.probe.HealthProbeManager;
import com.torvevia.sdk.monitoring.probe.HealthProbeResult;
import com.torvevia.sdk.monitoring.probe.IDiagnosticProbe;
import com.torvevia.sdk.monitoring.probe.IDiagnosticProbeResult;
import com.torvevia.sdk.monitoring.probe.IHealthProbe;
import com.torvevia.sdk.monitoring.probe.IHealthProbeResult;
import com.torvevia.sdk.monitoring.probe.IVirtualMetric;
import com.torvevia.sdk.monitoring.probe.IVirtualMetrics;
import com.torvevia.sdk.monitoring.probe.VirtualMetricsManager;
import com.torvevia.sdk.monitoring.probe.internal.ProbeBean;
import com.torvevia.sdk.monitoring.probe.internal.ScriptProbeBean;
import com.torvevia.sdk.monitoring.probe.internal.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Health and diagnostic probes made through the InfoStore and run by their managers; virtual metrics. */
class ProbeJobsTest
{
    /** A probe that passes when its input parameter "host" is set. */
    public static class HostProbe extends AbstractProbe implements IHealthProbe, IDiagnosticProbe
    {
        public HostProbe(IProbeInfoObject probe)
        {
            super(probe);
        }

        /**
         * Any exception while reading the parameters counts as "not set", so the probe fails
         * rather than throwing out of the manager.
         */
        private boolean hostSet()
        {
            try
            {
                return getInputParameters().get("host") != null;
            }
            catch (Exception e)
            {
                return false;
            }
        }

        public IHealthProbeResult executeHealthProbe(IEnterpriseSession session)
        {
            // The result only counts as passed if probeSucceeded is called; the no-host test
            // expects its passed metric to be 0.
            HealthProbeResult result = new HealthProbeResult(getProbeInfoObject());
            if (hostSet())
                result.probeSucceeded();
            return result;
        }

        public IDiagnosticProbeResult executeDiagnosticProbe(IEnterpriseSession session)
        {
            DiagnosticProbeResult result = new DiagnosticProbeResult();
            // The message is added whether or not the probe passes, and the test expects it in the
            // manager's text next to the probe name.
            result.addDiagnosticMessage("host checked");
            if (hostSet())
                result.probeSucceeded();
            return result;
        }
    }

    /** A probe that runs for a minute unless its thread is interrupted. */
    public static class SleepingProbe extends AbstractProbe implements IHealthProbe, IDiagnosticProbe
    {
        /**
         * Static because the probe instances are built from the class name given to ProbeBean, not
         * by the test; it must be set before a run, since an interrupt with a null latch would
         * throw NullPointerException.
         */
        static CountDownLatch interrupted;

        public SleepingProbe(IProbeInfoObject probe)
        {
            super(probe);
        }

        private static void sleep()
        {
            try
            {
                // Sixty seconds is far longer than the one-unit timeout set in the timeout test,
                // so only an interrupt ends it early.
                Thread.sleep(60000);
            }
            catch (InterruptedException e)
            {
                // Counting down is the test's only evidence that the manager interrupted the
                // running thread rather than merely stopping waiting for it.
                interrupted.countDown();
            }
        }

        public IHealthProbeResult executeHealthProbe(IEnterpriseSession session)
        {
            sleep();
            // Returns a plain result after the sleep ends, whether by interrupt or not.
            return new HealthProbeResult(getProbeInfoObject());
        }

        public IDiagnosticProbeResult executeDiagnosticProbe(IEnterpriseSession session)
        {
            sleep();
            return new DiagnosticProbeResult();
        }
    }

    /**
     * Every probe made here runs HostProbe with timeout 10; the parameters are set on the created
     * object and then saved, so the stored copy carries them.
     */
    private static IProbeInfoObject createProbe(IInfoStore store, String name, Map<String, Object> params)
            throws Exception
    {
        ProbeBean bean = new ProbeBean();
        bean.setProbeName(name);
        bean.setProbeClassName(HostProbe.class.getName());
        bean.setTimeout(10);
        // Places the new object in the probe folder, as the first test checks through its parent
        // ID.
        IProbeInfoObject probe = Utility.createProbe(store, bean);
        probe.setInputParameters(params);
        probe.save();
        return probe;
    }

    @Test
    void healthAndDiagnosticProbesRunAndSaveTheirMetrics() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "probes:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("host", "localhost");
        IProbeInfoObject probe = createProbe(store, "Host probe", params);
        assertEquals(Utility.getProbeFolderID(store), probe.getParentID());

        // The run's outcome is also written to the stored object, which is why the test queries
        // the store by SI_ID rather than reading the local copy.
        IHealthProbeResult health = new HealthProbeManager(probe).execute(session);
        assertTrue(health.getResult());
        IProbeInfoObject saved = (IProbeInfoObject) store.query(
                "SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + probe.getID()).get(0);
        Map<String, IVirtualMetric> metrics = saved.getVirtualMetrics().getMap();
        // The passed metric holds 1 here and 0 for the probe without a host.
        assertEquals(1, metrics.get("passed").getValue());
        assertTrue(metrics.containsKey("executiontime"));
        assertTrue(saved.getHealthProbeExecTime() > 0);

        // An empty map leaves host unset, so this probe fails.
        IProbeInfoObject failing = createProbe(store, "No host probe", new HashMap<String, Object>());
        assertEquals(0, new HealthProbeManager(failing).execute(session).getProbeMetrics().get("passed").getValue());

        IDiagnosticProbeResult diagnostic = new DiagnosticProbeManager(probe).execute(session);
        assertTrue(diagnostic.getResult());
        String text = diagnostic.getDiagnosticMessages().toString();
        // The manager's message text is expected to include the probe's name as well as the
        // message the probe itself added.
        assertTrue(text.contains("Host probe"), text);
        assertTrue(text.contains("host checked"), text);
        session.logoff();
    }

    @Test
    void aScriptProbeKeepsItsDescription() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "probes:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        ScriptProbeBean bean = new ScriptProbeBean();
        bean.setProbeName("Ping probe");
        bean.setProbeDescription("Pings the host");
        bean.setCommand("ping localhost");
        // A script probe is built from a command rather than a probe class; only the description
        // is checked after the round trip through the store.
        IProbeInfoObject probe = Utility.createProbe(store, bean);
        IProbeInfoObject saved = (IProbeInfoObject) store.query(
                "SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + probe.getID()).get(0);
        assertEquals("Pings the host", saved.getDescription());
        session.logoff();
    }

    @Test
    void aTimedOutProbeIsCancelled() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "probes:6400",
                "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        ProbeBean bean = new ProbeBean();
        bean.setProbeName("Sleeping probe");
        bean.setProbeClassName(SleepingProbe.class.getName());
        // Timeout 1 against a sixty-second sleep ensures both managers report a time-out.
        bean.setTimeout(1);
        IProbeInfoObject probe = Utility.createProbe(store, bean);
        probe.setInputParameters(new HashMap<String, Object>());
        probe.save();

        // A CountDownLatch cannot be reset once it reaches zero, so each run gets a fresh one.
        SleepingProbe.interrupted = new CountDownLatch(1);
        assertTrue(new HealthProbeManager(probe).execute(session).isTimedOut());
        // Waits up to 5 seconds and is true only if the sleep was interrupted.
        assertTrue(SleepingProbe.interrupted.await(5, TimeUnit.SECONDS));

        SleepingProbe.interrupted = new CountDownLatch(1);
        assertTrue(new DiagnosticProbeManager(probe).execute(session).isTimedOut());
        assertTrue(SleepingProbe.interrupted.await(5, TimeUnit.SECONDS));
        session.logoff();
    }

    @Test
    void virtualMetricsOfAnObjectAndUnassociatedOnes() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "vmetrics:6400",
                "secEnterprise");
        ISecuritySession security = ((IEnterpriseSessionSecurity) session).getSecuritySession();
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("host", "localhost");
        // The flag is a Boolean here, while the next test passes the text "true" and expects the
        // same lookup to find the probe.
        params.put("EnableVirtualMetrics", Boolean.TRUE);
        IProbeInfoObject probe = createProbe(store, "Metric probe", params);
        new HealthProbeManager(probe).execute(session);
        Map<String, IVirtualMetric> metrics = probe.getVirtualMetrics().getMap();
        // Associating the passed metric with a server CUID and saving is what makes it appear in
        // that server's lookup below.
        metrics.get("passed").setVMAssociations(new String[] {"AServerCuid"});
        probe.setVirtualMetrics(metrics);
        probe.save();

        Map<String, IVirtualMetrics> ofServer = VirtualMetricsManager.getInstance().getVirtualMetrics("AServerCuid",
                security);
        Map<String, IVirtualMetric> shown = ofServer.get("Metric probe").getMap();
        assertEquals(1, shown.size());
        // The lookup is expected to report -999 for passed, not the 1 recorded by the run.
        assertEquals(-999, shown.get("passed").getValue());
        assertTrue(VirtualMetricsManager.getInstance().getVirtualMetrics("AOtherCuid", security).isEmpty());

        // Unassociated metrics of the probe, found by its CUID, keep executiontime but leave out
        // passed once passed has an association.
        IVirtualMetrics unassociated = VirtualMetricsManager.getInstance().getUnAssociatedVMetrics(probe.getCUID(),
                security);
        assertTrue(unassociated.getMap().containsKey("executiontime"));
        assertFalse(unassociated.getMap().containsKey("passed"));
        session.logoff();
    }

    @Test
    void virtualMetricsOfAProbeWithTheFlagAsText() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "vmflag:6400",
                "secEnterprise");
        ISecuritySession security = ((IEnterpriseSessionSecurity) session).getSecuritySession();
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("host", "localhost");
        params.put("EnableVirtualMetrics", "true");
        IProbeInfoObject probe = createProbe(store, "Text flag probe", params);
        new HealthProbeManager(probe).execute(session);
        Map<String, IVirtualMetric> metrics = probe.getVirtualMetrics().getMap();
        metrics.get("passed").setVMAssociations(new String[] {"AServerCuid"});
        probe.setVirtualMetrics(metrics);
        probe.save();

        assertTrue(VirtualMetricsManager.getInstance().getVirtualMetrics("AServerCuid", security)
                .containsKey("Text flag probe"));
        session.logoff();
    }
}
