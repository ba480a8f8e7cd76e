/*
 * Checks that an MBean registered in this JVM's platform MBean server can be listed, invoked, read
 * and changed through the JMX client obtained for a logged-on session. It also checks that an
 * attribute's descriptor lookup returns null for an absent field, and that the monitoring service
 * stores probe samples, watch state changes, alerts and subscription events and returns them
 * filtered by time window. Each service test logs on to its own address and logs off at its end.
 */
package com.torvevia.sdk.monitoring;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.torvevia.sdk.monitoring.jmx.IJMXClient;
import com.torvevia.sdk.monitoring.jmx.IMBeanDetails;
import com.torvevia.sdk.monitoring.jmx.JMXClientManager;
import com.torvevia.sdk.monitoring.jmx.MBeanAttribute;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.IMonitoringService;

import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.Vector;

import javax.management.ImmutableDescriptor;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

/** The monitoring service reached through the session, and the JMX client over the boeiiop connector. */
class MonitoringServiceJobsTest
{
    /**
     * Under the JMX standard MBean naming rule, Counter implementing CounterMBean exposes Count as
     * a read-only attribute, Equation as a read/write attribute and add as an operation.
     */
    public interface CounterMBean
    {
        int getCount();

        String getEquation();

        void setEquation(String equation);

        int add(int n);
    }

    public static class Counter implements CounterMBean
    {
        private int m_count;
        private String m_equation = "";

        public int getCount()
        {
            return m_count;
        }

        public String getEquation()
        {
            return m_equation;
        }

        public void setEquation(String equation)
        {
            m_equation = equation;
        }

        public int add(int n)
        {
            // Returns the new total, so a fresh counter given 5 returns 5, which the test then
            // reads again through the Count attribute.
            return m_count += n;
        }
    }

    /**
     * Every test in this class logs on with the same user and authentication type; only the server
     * address differs.
     */
    private static IEnterpriseSession logon(String cms) throws Exception
    {
        return CrystalEnterprise.getSessionMgr().logon("Administrator", "", cms, "secEnterprise");
    }

    @Test
    void jmxClientReadsSetsAndInvokesThroughTheConnector() throws Exception
    {
        // The ObjectName's domain MonTest and its name key counter1 are what the client later
        // lists as kind and name; registering the same name twice in one JVM throws
        // InstanceAlreadyExistsException.
        ManagementFactory.getPlatformMBeanServer().registerMBean(new Counter(),
                new ObjectName("MonTest:type=Counters,name=counter1"));
        IEnterpriseSession session = logon("monjmx:6400");
        IJMXClient client = JMXClientManager.getInstance().retriveJMXClient(session);
        assertTrue(client.getAllMBeanKindName().contains("MonTest"));
        assertTrue(client.getAllMBeanName("MonTest").contains("counter1"));

        IMBeanDetails details = client.getMBeanDetails("MonTest", "counter1");
        // The boxed argument 5 moves the count from 0 to 5.
        assertEquals(5, details.invokeOperation("add", new Object[] {5}));
        assertEquals(5, details.getMetrice("Count"));
        // The equation is stored and read back as the plain text Count*2, not as an evaluated
        // number.
        client.setDerivedMetric("MonTest", "counter1", "Equation", "Count*2");
        MBeanAttribute equation = client.getAttributeInformation("MonTest", "counter1", "Equation");
        assertEquals("Count*2", equation.getAttributeVal());
        assertFalse(JMXClientManager.getInstance().isConnReset());
        session.logoff();
    }

    @Test
    void attributePropertyMissingFromTheDescriptorIsNull()
    {
        MBeanAttribute attribute = new MBeanAttribute(null, null);
        // The name=value string gives a descriptor with the single field units.
        attribute.setDescriptor(new ImmutableDescriptor("units=ms"));
        assertEquals("ms", attribute.getProperty("units"));
        assertNull(attribute.getProperty("severity"));
    }

    @Test
    void metricsAlertsSubscriptionsThroughTheService() throws Exception
    {
        IEnterpriseSession session = logon("monservice:6400");
        IMonitoringService service = (IMonitoringService) session.getService("MON.MonitoringService");
        assertTrue(service.isActive());

        // Two samples at times 1000 and 2000, with round-trip times 40 and 60 and results true and
        // false.
        service.commitProbeData("probe1", 1000L, 40, Boolean.TRUE, null);
        service.commitProbeData("probe1", 2000L, 60, Boolean.FALSE, null);
        // The window 0 to 1500 takes in only the sample at 1000; the map is keyed by time, and
        // element 0 of each row holds the round-trip time.
        Map<Long, Object[]> rtt = service.getProbeRTTHistory("probe1", 0L, 1500L, null, 0);
        assertEquals(1, rtt.size());
        assertEquals(40, rtt.get(1000L)[0]);
        assertEquals(Boolean.FALSE, service.getProbeResultHistory("probe1", 0L, 3000L, null, 0).get(2000L)[0]);
        assertEquals(2, service.getMetricHistory("probe1", "RoundTripTime", 0L, 3000L, null, 0).size());

        service.createManagedEntityStatus("watch1", "Watch 1", "", "a>1", "a>0", "", "", "", "", "", "", Boolean.TRUE,
                "GREEN", "me1");
        // Moving the watch from GREEN to RED is meant to yield a second history entry and one
        // alert.
        service.modifyManagedEntityStatus("watch1", "cuid1", "Watch 1", "", "a>1", "a>0", "", "", "", "", "", "",
                Boolean.TRUE, "RED", "me1", "false", "MON.ManagedEntityStatus");
        assertEquals(2, service.getManagedEntityStateHistory("watch1", 0L, Long.MAX_VALUE, null, null, 0).size());
        Vector<Object[]> alerts = service.getRecentAlerts(session, 0);
        assertEquals(1, alerts.size());
        // Element 0 of an alert row is its id, which the mark-as-read and confirm calls take.
        int alertId = (Integer) alerts.get(0)[0];
        assertEquals(Boolean.TRUE, service.setMarkedAsRead(session, alertId, "watch1")[5]);
        Object[] confirmed = service.setConfirmed(session, alertId, "Administrator", "disk full", "watch1");
        assertEquals(Boolean.TRUE, confirmed[6]);
        assertEquals("disk full", confirmed[7]);
        assertEquals("Administrator", confirmed[9]);
        assertEquals(1, service.getWatchesWithAlertsCount(session).size());

        // The breach and both deliveries fall after time 4000, yet the delivery count passed 2 is
        // expected to be 1.
        service.commitSubscriptionBreach("sub1", 5000L);
        service.commitDeliveredAlert("sub1", 5000L, 1);
        service.commitDeliveredAlert("sub1", 6000L, 2);
        assertEquals(1, service.getSubscriptionBreachCount("sub1", 4000L, null));
        assertEquals(1, service.getSubscriptionDeliveryCount("sub1", 4000L, null, 2));
        session.logoff();
    }
}
