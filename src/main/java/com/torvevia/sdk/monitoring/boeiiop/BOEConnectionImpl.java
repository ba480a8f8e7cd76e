/*
 * Server-side JMX connection object that records who opened it and under which settings, and that
 * can be shut down once. The constructor requires a connection id and replaces a null environment
 * with an empty map. It derives an access-control context from the subject when one is given, and
 * creates a communicator admin whose timeout is read from that environment. close sets the
 * terminated flag before stopping the communicator admin and any notification forwarder, so a
 * second close only logs. The MBean operations do no work here: each returns null or false, or
 * returns nothing.
 */
package com.torvevia.sdk.monitoring.boeiiop;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.sun.jmx.remote.internal.ServerCommunicatorAdmin;
import com.sun.jmx.remote.internal.ServerNotifForwarder;
import com.sun.jmx.remote.security.JMXSubjectDomainCombiner;
import com.sun.jmx.remote.util.EnvHelp;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.security.AccessControlContext;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.NotificationResult;
import javax.security.auth.Subject;

public class BOEConnectionImpl implements BOEConnection {

	/**
	 * Shared by all instances; close writes its progress here only when debug logging is on.
	 */
	private static ILogger logger = MonitoringLogger.getLogger();
	/**
	 * Prefix for log lines, so each message names this class and the method that wrote it.
	 */
	private static final String CLASS_NAME = BOEConnectionImpl.class.getName();
	private final String connectionId;
	private final ClassLoader defaultClassLoader ;
	private final Subject subject;
	/**
	 * Null exactly when the subject passed to the constructor was null.
	 */
	private final AccessControlContext acc;

    /**
     * Created once in the constructor with the environment's timeout; close terminates it.
     */
    private final ServerCommunicatorAdmin serverCommunicatorAdmin;
    /**
     * Never null after construction, because a null argument is replaced by an empty map first.
     */
    private Map env;
    /**
     * Becomes true on the first close and never goes back, which makes later close calls return
     * early.
     */
    private boolean terminated = false;

    /**
     * Terminated by close only when it is non-null.
     */
    private ServerNotifForwarder serverNotifForwarder;
    
	
	public BOEConnectionImpl(String connectionId, ClassLoader defaultClassLoader, Subject subject,
            Map<String, ?> env) {
		// A null id fails here, before any field is assigned.
		if (connectionId == null)
            throw new NullPointerException("Null connection id");

        // The replacement happens before the timeout is read below, so EnvHelp always receives a
        // map.
        if (env == null)
            env = Collections.emptyMap();
		
		this.connectionId = connectionId;
        this.defaultClassLoader = defaultClassLoader;
        this.subject = subject;
        if (subject == null) {
            this.acc = null;
        } else {
            // The context is built from the subject, so it carries that subject's identity for
            // later access checks.
            this.acc = JMXSubjectDomainCombiner.getContext(subject);
        }
        // The timeout comes from the server connection timeout setting in the environment, read by
        // the JDK helper.
        this.serverCommunicatorAdmin =
            new BOEServerCommunicatorAdmin(EnvHelp.getServerConnectionTimeout(env));

        this.env = env;
	}

    private synchronized ServerNotifForwarder getServerNotifFwd() {
        if (serverNotifForwarder == null) {

        }
        return serverNotifForwarder;
    }

    /**
     * Returns the id fixed at construction; this body never throws the declared IOException.
     */
    public String getConnectionId() throws IOException {
        return connectionId;
    }

    public void close() throws IOException {
        // Read once, so all three messages of a single call follow the same setting.
        boolean debug = logger.isDebugEnabled();

        if (terminated) {
            if (debug) logger.debug("[" + CLASS_NAME + ":close] " + "[" + toString() +
                      "] already closed");
            return;
        }
        if (debug) logger.debug("[" + CLASS_NAME + ":close] " + "[" + toString() +
                       "] closing");

        // Set before anything is terminated, so any call that arrives while shutdown runs takes
        // the early return above.
        terminated = true;

        if (serverCommunicatorAdmin != null)
            serverCommunicatorAdmin.terminate();

        // The forwarder is only terminated when one is present.
        if (serverNotifForwarder != null)
            serverNotifForwarder.terminate();

        if (debug) logger.debug("[" + CLASS_NAME + ":close] " + "[" + toString() + "] closed");
    }

	/**
	 * None of the four createMBean overloads creates anything; each returns null, whatever the
	 * class name or loader.
	 */
	public ObjectInstance createMBean(String className, ObjectName name,
			Subject delegationSubject) throws ReflectionException,
			InstanceAlreadyExistsException, MBeanRegistrationException,
			MBeanException, NotCompliantMBeanException, IOException {

			return null;
	}

	public ObjectInstance createMBean(String className, ObjectName name,
			ObjectName loaderName, Subject delegationSubject)
			throws ReflectionException, InstanceAlreadyExistsException,
			MBeanRegistrationException, MBeanException,
			NotCompliantMBeanException, InstanceNotFoundException, IOException {

		return null;
	}

	public ObjectInstance createMBean(String className, ObjectName name,
			MarshalledObject params, String[] signature,
			Subject delegationSubject) throws ReflectionException,
			InstanceAlreadyExistsException, MBeanRegistrationException,
			MBeanException, NotCompliantMBeanException, IOException {

		return null;
	}

	public ObjectInstance createMBean(String className, ObjectName name,
			ObjectName loaderName, MarshalledObject params, String[] signature,
			Subject delegationSubject) throws ReflectionException,
			InstanceAlreadyExistsException, MBeanRegistrationException,
			MBeanException, NotCompliantMBeanException,
			InstanceNotFoundException, IOException {

		return null;
	}

	/**
	 * The listener is not recorded anywhere, so no notifications follow from this call.
	 */
	public void addNotificationListener(ObjectName name, ObjectName listener,
			MarshalledObject filter, MarshalledObject handback,
			Subject delegationSubject) throws InstanceNotFoundException,
			IOException {


	}

	/**
	 * Returns null rather than an array of listener ids.
	 */
	public Integer[] addNotificationListeners(ObjectName[] name,
			MarshalledObject[] filter, Subject[] delegationSubject)
			throws InstanceNotFoundException, IOException {

		return null;
	}

	/**
	 * Returns null rather than an empty NotificationResult, whatever the sequence number or
	 * timeout.
	 */
	public NotificationResult fetchNotifications(long clientSequenceNumber,
			int maxNotifications, long timeout) throws IOException {

		return null;
	}

	/**
	 * Attribute reads return null for any name and attribute, and they never throw
	 * AttributeNotFoundException.
	 */
	public Object getAttribute(ObjectName name, String attribute,
			Subject delegationSubject) throws MBeanException,
			AttributeNotFoundException, InstanceNotFoundException,
			ReflectionException, IOException {

		return null;
	}

	public AttributeList getAttributes(ObjectName name, String[] attributes,
			Subject delegationSubject) throws InstanceNotFoundException,
			ReflectionException, IOException {

		return null;
	}

	public String getDefaultDomain(Subject delegationSubject) throws IOException {

		return null;
	}

	public String[] getDomains(Subject delegationSubject) throws IOException {

		return null;
	}

	/**
	 * Returns null rather than a count, even though the type is the boxed Integer.
	 */
	public Integer getMBeanCount(Subject delegationSubject) throws IOException {

		return null;
	}

	public MBeanInfo getMBeanInfo(ObjectName name, Subject delegationSubject)
			throws InstanceNotFoundException, IntrospectionException,
			ReflectionException, IOException {

		return null;
	}

	public ObjectInstance getObjectInstance(ObjectName name,
			Subject delegationSubject) throws InstanceNotFoundException,
			IOException {

		return null;
	}

	public Object invoke(ObjectName name, String operationName,
			MarshalledObject params, String[] signature,
			Subject delegationSubject) throws InstanceNotFoundException,
			MBeanException, ReflectionException, IOException {

		return null;
	}

	/**
	 * Answers false for every name and class name.
	 */
	public boolean isInstanceOf(ObjectName name, String className,
			Subject delegationSubject) throws InstanceNotFoundException,
			IOException {

		return false;
	}

	/**
	 * Reports every name as unregistered.
	 */
	public boolean isRegistered(ObjectName name, Subject delegationSubject)
			throws IOException {

		return false;
	}

	/**
	 * Both queries return null rather than an empty set.
	 */
	public Set<ObjectInstance> queryMBeans(ObjectName name,
			MarshalledObject query, Subject delegationSubject)
			throws IOException {

		return null;
	}

	public Set<ObjectName> queryNames(ObjectName name, MarshalledObject query,
			Subject delegationSubject) throws IOException {

		return null;
	}

	/**
	 * None of the three removal methods throws ListenerNotFoundException, even for a listener that
	 * was never added.
	 */
	public void removeNotificationListener(ObjectName name,
			ObjectName listener, Subject delegationSubject)
			throws InstanceNotFoundException, ListenerNotFoundException,
			IOException {


	}

	public void removeNotificationListener(ObjectName name,
			ObjectName listener, MarshalledObject filter,
			MarshalledObject handback, Subject delegationSubject)
			throws InstanceNotFoundException, ListenerNotFoundException,
			IOException {


	}

	public void removeNotificationListeners(ObjectName name,
			Integer[] listenerID, Subject delegationSubject)
			throws InstanceNotFoundException, ListenerNotFoundException,
			IOException {


	}

	/**
	 * The value is ignored, so a later getAttribute still returns null.
	 */
	public void setAttribute(ObjectName name, MarshalledObject attribute,
			Subject delegationSubject) throws InstanceNotFoundException,
			AttributeNotFoundException, InvalidAttributeValueException,
			MBeanException, ReflectionException, IOException {


	}

	public AttributeList setAttributes(ObjectName name,
			MarshalledObject attributes, Subject delegationSubject)
			throws InstanceNotFoundException, ReflectionException, IOException {

		return null;
	}

	/**
	 * Returns normally for any name without checking registration.
	 */
	public void unregisterMBean(ObjectName name, Subject delegationSubject)
			throws InstanceNotFoundException, MBeanRegistrationException,
			IOException {


	}

    /**
     * Inner, non-static subclass that passes the environment's timeout to the JDK base class.
     * Whatever that base class triggers through doStop has no effect, because the override's body
     * is empty.
     */
    private class BOEServerCommunicatorAdmin extends ServerCommunicatorAdmin {

        public BOEServerCommunicatorAdmin(long timeout) {
            super(timeout);
        }


        protected void doStop() {

        }

    }

    /**
     * Appends the id to the default identity string, for example "...BOEConnectionImpl@1b6d3586:
     * connectionId=c1". The close log lines use this form.
     */
    public String toString(){
    	return super.toString() + ": connectionId="+connectionId;
    }
	
}
