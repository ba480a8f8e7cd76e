/*
 * Builds and owns one CORBA ORB, configured from a copy of the JVM system properties plus
 * enterprise settings, and uses it to hand out service stubs from remote factories. The
 * constructor turns properties into ORB settings (thread model, port, host, timeouts, SSL), then
 * creates the service-name caches, the managed-session store, a read/write lock and the server
 * controller. Server lookup is handed to the controller, session-bound services go to the
 * managed-session store, and unmanaged stubs are made here, with a rebuild-and-retry loop on
 * connection failures. Two maps cache sorted service-name arrays per server name and are filled
 * lazily under the read/write lock. initialize() must be called after construction to start the
 * background cleanup thread.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.synchronization.IRWLock;
import com.dranetor.celib.synchronization.RWLock;
import com.dranetor.celib.synchronization.SynchronizationException;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryEx;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryExHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class ServiceMgr implements IServiceMgr, Serializable
{
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ServiceMgr");

  /**
   * Created once in the constructor and used for every IOR-to-object conversion, Any creation and
   * policy creation in this class.
   */
  private ORB                 m_orb;
  /**
   * Maps well-known server name(regular service) to an array of available
   * regular service names.
   */
  private Map               m_serviceMap;
  /**
   * Maps well-known server name(admin service) to an array of available admin
   * service names.
   */
  private Map               m_adminServiceMap;
  /**
   * Session-bound services; getManagedService, expireSession, logoffSession and pulse all delegate
   * here.
   */
  private ManagedSessions   m_managed;
  /**
   * Guards m_serviceMap and m_adminServiceMap, and is held for writing while getUnmanagedService
   * rebuilds a server's factory; every lock()/lockModify() here is paired with releaseLock() in a
   * finally block.
   */
  private IRWLock           m_rwlock;
  /**
   * Returned by writeReplace, so it is what a serialized stream actually holds.
   */
  private Object            m_serializable;
  /**
   * Number of rebuild-and-retry passes getUnmanagedService makes after a TRANSIENT or
   * OBJECT_NOT_EXIST failure before giving up.
   */
  private static final int UNMANAGED_SERVICE_INSANITY_LOOPS = 2;
  /**
   * Holds server discovery, IOR resolution, validity state and the APS cache; most public methods
   * simply delegate to it.
   */
  private ServerController  m_controller;
  /**
   * 120*1000 = 120000, the interval handed to the cleanup scanner when no valid interval is
   * configured.
   */
  private static final long DEFAULT_CLEANUP_INTERVAL = 120*1000;

  /**
   * Built from the same copied properties as the ORB; decides whether SSL is set up and supplies
   * the SSL command-line options.
   */
  private OCIParameters     m_ociParams;

  public static final String REQUEST_TIME_OUT_KEY = "businessobjects.enterprise.orb.request_timeout";
  public static final String NONEXISTENT_TIME_OUT_KEY = "businessobjects.enterprise.orb.non_existent_timeout";
  /**
   * Public and non-final, so other code can change it, but only the field initializer below reads
   * it, at construction time.
   */
  public static int NONEXISTENT_DEFAULT_TIME_OUT      = 20000;
  /**
   * Timeout given to the ORB timeout policy in setTimeoutPolicy(obj); the non-existent-timeout key
   * wins over the request-timeout key, and with neither set it stays 20000.
   */
  private int               m_requestTimeout = NONEXISTENT_DEFAULT_TIME_OUT;

  /*
   * Default value for the ORB client timeout, used when none is configured.
   */
  private static final String DEFAULT_CLIENT_TIMEOUT = "600";

   // property set to "true" when running in client mode
   private static final String CLIENT_MODE = "com.torvevia.enterprise.isclientapp";

   /**
    * Static, so it reflects whether any instance's initialize() got the cleanup thread started.
    */
   private static boolean s_activateCleanupThread = false;

   // disable ORB Interceptor. Statically use -Dcom.businessobjects.enterprise.disableinterceptor=true
   private static final String DISABLE_CORBA_INTERCEPTOR = "com.torvevia.enterprise.disableinterceptor";

   /**
    * Static and shared by every instance; initialize() overwrites it each time aggressive cleanup
    * is enabled.
    */
   public static long CLEANUP_INTERVAL = DEFAULT_CLEANUP_INTERVAL;

  ServiceMgr()
  {
    // properties cloned from system properties
    LOG.debug("enter: ServiceMgr()");
    // Works on a clone so the ORB-specific keys added below never change the JVM-wide system
    // properties.
    Properties props = (Properties) System.getProperties().clone();

    // BOE properties
    props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBClass", "com.dranetor.thirdparty.com.ooc.CORBA.ORB");
    // Pins the ORB implementation classes so ORBHelper.init builds the bundled ORB rather than
    // whatever the JVM default is.
    props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBSingletonClass",  "com.dranetor.thirdparty.com.ooc.CORBA.ORBSingleton");
    // Defaults the numeric-address flag to "false" only when unset; the host logic further down
    // reads it back.
    if (props.getProperty("ooc.iiop.numeric") == null)
    	props.put("ooc.iiop.numeric", "false");

    // Thread model
    String threadModel = props.getProperty("businessobjects.enterprise.orb.threadmodel");
    if (threadModel == null)
    {
    	// Older property name, consulted only when the newer thread-model key is absent.
    	threadModel = props.getProperty("crystal.enterprise.orb.threadmodel");
    }
    // Unset or "threaded" (any case) selects the threaded model; every other value, e.g.
    // "blocking" or "single", selects blocking.
    if (threadModel == null || "threaded".equalsIgnoreCase(threadModel))
    {
    	props.put("ooc.orb.conc_model", "threaded");
      // A thread pool size is only passed on in threaded mode; in blocking mode it is ignored.
      String threadPoolSize = props.getProperty("businessobjects.enterprise.orb.thread_pool_size");
      if (threadPoolSize != null)
    	  props.put("ooc.orb.thread_pool", threadPoolSize);
    }
    else
    {
        props.put("ooc.orb.conc_model", "blocking");
    }
    String poaThreadModel = props.getProperty("ooc.orb.oa.conc_model");
    // Keeps a caller-supplied object-adapter model and only defaults it to thread_per_request.
    if (poaThreadModel == null)
    	props.put("ooc.orb.oa.conc_model", "thread_per_request");

    // wide char codeset
    props.put("ooc.orb.default_wcs","ISO/IEC 10646-1");

    // client mode
    IEnterpriseConfig ec = EnterpriseConfig.getEnterpriseConfig();
    // Exposes client mode as a property so components reading the ORB properties can see it.
    if (ec.isClientMode()) {
  	   props.put(CLIENT_MODE, "true");
    }

    // register the ORB initializer unless the interceptor is disabled
     String disableInterceptor = props.getProperty(DISABLE_CORBA_INTERCEPTOR, "false");
     // The initializer is registered unless the property equals "true" ignoring case; a missing
     // property defaults to "false", so registration is the normal case.
     if (!disableInterceptor.equalsIgnoreCase("true")) {
    	 props.put("com.dranetor.thirdparty.org.omg.PortableInterceptor.ORBInitializerClass.com.dranetor.enterprise.ocaframework.BOEORBInitializer",
    	 	"");
     }

    // port
    int requestPort = ec.getRequestPort();

    if (LOG.isDebugEnabled())
    {
    	LOG.debug("ServiceMgr() requestPort=" + requestPort);
    }
    // A fixed request port wins; 0 means scan the configured lower/upper range for a free port
    // instead.
    if (requestPort == 0)
    {
        int lowerPort = ec.getLowerRequestPort();
        int upperPort = ec.getUpperRequestPort();
        
        if (LOG.isDebugEnabled())
        {
            LOG.debug("ServiceMgr() requestLowerPort=" + lowerPort);
            LOG.debug("ServiceMgr() requestUpperPort=" + upperPort);
        }
        
        int poaPort = 0;
        boolean bFound = false;
        
        // A lower bound of 0 or less, or lower > upper, skips the scan entirely and goes straight
        // to the port-property fallback.
        if (lowerPort > 0 && lowerPort <= upperPort)
        {
            // break leaves poaPort at the free port, because the loop increment never runs; e.g.
            // range 6400..6402 with 6400 busy and 6401 free stops at 6401.
            for (poaPort = lowerPort; !bFound && (poaPort <= upperPort); poaPort++)
            {
                if (!isPortInUse(poaPort))
                {
                    bFound = true;
                    break;
                }
            }
            if (bFound)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("ServiceMgr() set ooc.iiop.port=" + poaPort);
                }
                props.setProperty("ooc.iiop.port", Integer.toString(poaPort));
            } 
            else if (LOG.isWarnEnabled())
            {
                LOG.warn("All ports specified between lowerport" + lowerPort + " and upperport " + upperPort + " are in use");
            }
        } 
        else if (LOG.isInfoEnabled())
        {
            LOG.info("Specified lower port is 0 or lower port is greater than upper port");
        }
        
        // Reached when the range was invalid or fully busy; the newer port property is tried
        // before the older one, and with neither set ooc.iiop.port keeps whatever value the cloned
        // properties already had.
        if (!bFound)
        {
            if (props.getProperty("businessobjects.enterprise.orb.port") != null)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("ServiceMgr() set ooc.iiop.port=" + props.getProperty("businessobjects.enterprise.orb.port"));
                }
                props.setProperty("ooc.iiop.port", props.getProperty("businessobjects.enterprise.orb.port"));
            } 
            else if (props.getProperty("crystal.enterprise.orb.port") != null)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("ServiceMgr() set ooc.iiop.port=" + props.getProperty("crystal.enterprise.orb.port"));
                }
                props.setProperty("ooc.iiop.port", props.getProperty("crystal.enterprise.orb.port"));
            }
        }
    } 
    else 
    {
      if (LOG.isDebugEnabled())
      {
      	LOG.debug("ServiceMgr() set ooc.iiop.port=" + requestPort);
      }
      props.setProperty("ooc.iiop.port", Integer.toString(requestPort));
    }

    if (LOG.isDebugEnabled())
    {
    	LOG.debug("ServiceMgr() set ooc.iiop.port finished");
    }

    // bind address
    String bindName = props.getProperty("businessobjects.enterprise.orb.bind");
    if (bindName != null)
    {
      if (LOG.isDebugEnabled())
      {
      	LOG.debug("ServiceMgr() set ooc.iiop.bind" + bindName );
      }
      // An explicit bind address is also used as the advertised host, but only if no host was
      // configured.
      props.setProperty("ooc.iiop.bind", bindName);
      if (props.getProperty("ooc.iiop.host") == null)
      {
        String hostName = bindName;
        props.setProperty("ooc.iiop.host", bindName);

        if (LOG.isDebugEnabled())
        {
        	LOG.debug("ServiceMgr() ooc.iiop.host=" + hostName );
        }
        props.setProperty("ooc.iiop.host", hostName);

      }
    } 
    else
    {
      // ooc.iiop.host

      try
      {
        if (LOG.isDebugEnabled())
        {
        	LOG.debug("ServiceMgr() bindName is null");
        }

        // With numeric addressing off, the canonical host name is advertised; with it on, the IP
        // address is.
        boolean noNumeric = "false".equals(props.getProperty("ooc.iiop.numeric"));
        String host = InetAddress.getLocalHost().getCanonicalHostName();
        String ip = InetAddress.getLocalHost().getHostAddress();

        if (LOG.isDebugEnabled())
        {
        	LOG.debug("ServiceMgr() host=" + host + " ip=" + ip);
        	LOG.debug("ServiceMgr() noNumeric=" + noNumeric);
        }

        if (noNumeric)
        {
          // The name is used only if it contains a dot and differs from the IP; e.g. a canonical
          // name that comes back as the IP itself leaves ooc.iiop.host unset for the ORB to
          // choose.
          if (host.lastIndexOf('.') != -1 && !host.equals(ip))
          {
        	  props.setProperty("ooc.iiop.host", host);
          }
        } 
        else
        {
          props.setProperty("ooc.iiop.host", ip);
        }
      } 
      catch (UnknownHostException uhe)
      {
        // A host that cannot be resolved only leaves ooc.iiop.host unset; construction continues.
        if (LOG.isDebugEnabled())
        {
        	LOG.debug("ServiceMgr() unknown host " + uhe.getMessage(),uhe);
        }
      }
    }

    if (LOG.isDebugEnabled())
    {
      LOG.debug("ServiceMgr() done setting ooc.iiop.host");
    }

          // Request time, client timeout, and connect timeout

          if (props.getProperty(NONEXISTENT_TIME_OUT_KEY) != null)
          {
              // A non-numeric value makes Integer.parseInt throw NumberFormatException, which
              // leaves the constructor uncaught.
              m_requestTimeout = Integer.parseInt(props.getProperty(NONEXISTENT_TIME_OUT_KEY));
          }
          else if (props.getProperty(REQUEST_TIME_OUT_KEY) != null)
          {
              m_requestTimeout = Integer.parseInt(props.getProperty(REQUEST_TIME_OUT_KEY));
          }

          // The enterprise client timeout overrides the ORB key; otherwise an existing ORB key is
          // kept and only a missing one becomes "600".
          if (props.getProperty("businessobjects.enterprise.orb.client_timeout") != null)
          {
              props.setProperty("ooc.orb.client_timeout",
              props.getProperty("businessobjects.enterprise.orb.client_timeout"));
          }
          else
          {
              if(props.getProperty("ooc.orb.client_timeout") == null)
              {
                  // set the default client timeout
                  props.setProperty("ooc.orb.client_timeout",
                          DEFAULT_CLIENT_TIMEOUT);
              }
          }

          if (props.getProperty("businessobjects.enterprise.orb.policy.request_timeout") != null)
          {
              props.setProperty("ooc.orb.policy.request_timeout",
                                props.getProperty("businessobjects.enterprise.orb.policy.request_timeout"));
          }

          // The socket time-out property is passed on as the ORB connect timeout only when
          // present.
          if (props.getProperty("businessobjects.enterprise.socket.time_out") != null)
          {
              props.setProperty("ooc.orb.policy.connect_timeout",
                      props.getProperty("businessobjects.enterprise.socket.time_out"));
          }

    // Init ORB
    if (LOG.isDebugEnabled())
    {
      LOG.debug("ServiceMgr() before orb init");
    }

    String[] args = new String[0];

    try
    {
      // OCIParameters must be built before the SSL check below reads isSSLClient/isSSLServer.
      m_ociParams = new OCIParameters(props);
      m_orb = ORBHelper.init(args,props);
    }
    catch(Exception fe)
    {
      LOG.fatal("Failed to initiaize ORB, program terminates! This is most likely caused by the class path or class loader problem.", fe);
      // Any initialisation failure aborts construction, so a ServiceMgr never exists without an
      // ORB.
      throw new RuntimeException(fe.getMessage());
    }

    if (LOG.isDebugEnabled())
    {
      LOG.debug("ServiceMgr() after orb init");
      LOG.debug("ServiceMgr() before ssl init");
    }

    // SSL is set up only when at least one side (client or server) asks for it, and only after the
    // ORB exists, since initializeSSL takes it.
    if (m_ociParams.isSSLClient() || m_ociParams.isSSLServer())
    {
      try
      {
         SSLConfig sslConfig = new SSLConfig();
         sslConfig.initializeSSL(m_orb, m_ociParams, args);
      }
      catch (Exception fe)
      {
          LOG.fatal("(ServiceMgr:455): failed to initialize SSL", fe);
          throw new RuntimeException(fe.getMessage() );
      } catch (Error e) {
          LOG.fatal("(ServiceMgr:458): failed to initialize SSL. Error occured", e );
          // Errors are logged and rethrown unchanged, while checked and runtime exceptions are
          // wrapped in a RuntimeException.
          throw e;
      }
    }

    if (LOG.isDebugEnabled())
    {
      LOG.debug("ServiceMgr() after ssl init");
    }

    m_serviceMap = new HashMap();
    m_adminServiceMap = new HashMap();
    // ManagedSessions and ServerController both get this instance, so the maps, lock and ORB must
    // already be set, which is why these lines come after ORB and SSL setup.
    m_managed = new ManagedSessions(this);
    m_rwlock = new RWLock();
    m_controller = new ServerController(this);

    m_serializable = new SerializableServiceMgr(m_controller.getAPSCache());

    LOG.debug("exit: ServiceMgr()");
  }

  /**
   * Reads the live system properties rather than the constructor's copy, so properties set after
   * construction still count here.
   */
  void initialize()
  {
    Properties props = System.getProperties();

    // Cleanup is on by default and off only when the property equals "off" ignoring case.
    if ( !(props.getProperty("businessobjects.aggressive_cleanup", "on").equalsIgnoreCase("off")) )
    {
    try
    {
      // Parse the property value to a long value.
      try
      {
        // A malformed interval, e.g. "2min", falls back to 120000 instead of failing.
        CLEANUP_INTERVAL                =
                   Long.parseLong(props.getProperty("businessobjects.aggressive_cleanup_interval",
                                                    Long.toString(DEFAULT_CLEANUP_INTERVAL)));
      }
      catch (NumberFormatException nfe)
      {
        // Set to default value.
        CLEANUP_INTERVAL = DEFAULT_CLEANUP_INTERVAL;
      }

      Runnable runnable = new ActiveScanner(this, CLEANUP_INTERVAL);
      Thread thread = new Thread(runnable, "Business Objects - Sessions Clean up");
      // Daemon threads, so neither the cleanup scanner nor the initializer below keeps the JVM
      // alive.
      thread.setDaemon(true);
      thread.start();
      // Set only after start() returns; a SecurityException from creating or starting the thread
      // leaves it false.
      s_activateCleanupThread = true;
    }
    catch (SecurityException se)
    {
      if(LOG.isDebugEnabled())
        LOG.debug("initialize(): " + se.getMessage(), se);
    }
    }

    // Starts the initializer on its own daemon thread only when it reports itself enabled;
    // failures are logged at debug level and otherwise ignored.
    if (BCMInitializer.isEnabled())
      try
	{
	  Runnable runnable = new BCMInitializer();
	  Thread thread = new Thread(runnable);
	  thread.setDaemon(true);
	  thread.start();
	}
      catch (Exception e)
	{
	  if(LOG.isDebugEnabled())
	    LOG.debug("initialize(): BCMInitializer failed " +  e.getMessage(), e);
	}
  }

  public void flushServer(ServerSpec spec)
  {
    try
    {
      m_controller.flushServer(spec);
    }
    finally
    {
    }
  }

  public IManagedService getCachedManagedService(String id, String svc, ServerSpec spec, String uri, String token, IManagedService.IHelperFactory narrower) throws OCAFrameworkException
  {
	// Stamps the service name onto the caller's spec before lookup, so the same spec object
	// carries svc afterwards.
	spec.setServiceName(svc);

    try
    {
      return m_managed.getCached(id, svc, spec, uri, token, narrower);
    }
    finally
    {
    }
  }

  public IManagedService getManagedService(String id, String svc, ServerSpec spec, String uri, String token, IManagedService.IHelperFactory narrower)
  throws OCAFrameworkException
  {
  	spec.setServiceName(svc);

    try
    {
      return (IManagedService)m_managed.get(id, svc, spec, uri, token, narrower);
    }
    finally
    {
    }
  }

  public void removeManagedService(String id, String svc, ServerSpec spec, String uri)
  throws OCAFrameworkException
  {
    try
    {
      m_managed.remove(id, svc, spec, uri);
    }
    finally
    {
    }
  }

  public ORB getORB()
  {
    try
    {
      return m_orb;
    }
    finally
    {
    }
  }

  /**
   * Resolves the factory IOR through the controller and turns it into an object reference on this
   * ORB.
   */
  public OSCAFactory getOSCAFactory(String uri, ServerSpec spec)
  throws OCAFrameworkException
  {
    try
    {
      com.dranetor.thirdparty.org.omg.CORBA.Object object = m_orb.string_to_object(this.getOSCAFactoryIOR(spec, uri));
      try
      {
      	// The extended factory is tried first; BAD_PARAM from narrow means the object is not the
      	// extended type, so it falls back to the basic factory, and callers later use instanceof
      	// OSCAFactoryEx to pick newServiceEx.
      	return OSCAFactoryExHelper.narrow(object);
      }
      catch(BAD_PARAM corbaex)
      {
      	return OSCAFactoryHelper.narrow(object);
    	}
    }
    finally
    {
    }
  }

  public String getOSCAFactoryIOR(ServerSpec spec, String uri)
  throws OCAFrameworkException
  {
    try
    {
      if (LOG.isDebugEnabled())
      {
        LOG.debug("getOSCAFactoryIOR(): spec=" + spec + ",uri=" + uri);
      }
      return m_controller.getOSCAFactoryIOR(spec, uri);
    }
    finally
    {
    }
  }

  /**
   * Returns the properties of the servers discovered for the given spec.
   * 
   * @param spec
   * @return properties of the server, or an empty array
   * @throws OCAFrameworkException
   */
  public IPropertyBag[] getServerInfo(ServerSpec spec) throws OCAFrameworkException
  {
    try
    {
      // Fixed URI passed to the controller for discovery; each element of the returned set is an
      // IPropertyBag.
      String uri = "osca:iiop://;S2SDSCVRY=true";
      Set svrResults =  m_controller.getOSCAFactoryIORInfo(spec, uri);
      // toArray copies into an array sized to the set, so an empty set yields an empty array, not
      // null.
      IPropertyBag[] results = new IPropertyBag[svrResults.size()];
      results =  (IPropertyBag[]) svrResults.toArray(results);
      return results;
    }
    finally
    {
    }
  }

  /**
   * Returns an array of service names available from the specified server
   * with the specified URI. If the adminOnly parameter is true, the returned
   * set is an array of server(admin) service names. If the
   * adminOnly parameter is false, the returned set is the array of regular
   * service names concatenated with admin services.
   */
  public String[] getServiceNames(ServerSpec spec, String uri, boolean adminOnly) throws OCAFrameworkException
  {
    try
    {
      // Both caches are filled before the read lock is taken, because filling needs the write
      // lock.
      if (!adminOnly)
      {
        ensureServiceInfo(spec, uri);
      }
      ensureAdminServiceInfo(spec, uri);

      lock();
      try
      {
        String[] regularServices = new String[0];
        if (!adminOnly)
        {
          regularServices = (String[])m_serviceMap.get(spec.getName());
          LOG.assertNotNull(regularServices,"regular is null.");
        }
        // The admin map can still lack an entry when the server offers no OCAAdministrator, so a
        // missing entry is read as empty.
        String[] adminServices = (String[])m_adminServiceMap.get(spec.getName());
        if (adminServices == null)
        {
          adminServices = new String[0];
        }
        LOG.assertNotNull(adminServices,"admin is null.");

        // Regular names come first, then admin names; e.g. regular [A, B] and admin [X] give [A,
        // B, X], and with adminOnly just [X].
        String[] services= new String[regularServices.length + adminServices.length];
        System.arraycopy(regularServices, 0, services, 0, regularServices.length);
        System.arraycopy(adminServices, 0, services, regularServices.length, adminServices.length);

        return services;
      }
      finally
      {
        releaseLock();
      }
    }
    finally
    {
    }
  }

  public com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(
    String svc,
    ServerSpec spec,
    String uri)
  throws OCAFrameworkException
  {
    try
    {
      if (LOG.isDebugEnabled())
      {
      	LOG.debug("getUnmanagedService(): svc=" + svc + ",spec=" + spec + ",uri=" + uri);
      }
      // Like the managed getters, this writes svc into the caller's spec before anything else.
      spec.setServiceName(svc);
      com.dranetor.thirdparty.org.omg.CORBA.Object stub = null;

      OSCAFactory factory = null;
      String session = "";
      if(spec.getKind().equals("aps"))
      {
      	session = uri;
      }

      try
      {
        factory = getOSCAFactory(uri, spec);
        if (factory != null)
        {
          // Extended factories go through newServiceEx so the service-ID cookie is sent and
          // updated; basic factories get newService.
          if (factory instanceof OSCAFactoryEx)
          {
            if (LOG.isDebugEnabled())
            {
            	LOG.debug("getUnmanagedService(): getUnmanagedServiceEx with spec=" +
              spec + ", svc=" + svc + ", uri=" + uri);
            }
            stub = getUnmanagedServiceEx(factory, spec, svc, uri);

          } 
          else
          {
            if (LOG.isDebugEnabled())
            {
            	LOG.debug("getUnmanagedService(): newService with spec=" +
              spec + ", svc=" + svc + ", uri=" + uri);
            }
            stub = factory.newService(svc, uri);
          }
        }
        if (stub == null)
        {
          if (LOG.isWarnEnabled())
          {
          	LOG.warn("getUnmanagedService(): stub is null!, svc=" + svc + ",spec=" + spec + ",uri=" + uri);
          }
        }
        else
        {
          if (LOG.isDebugEnabled())
          {
          	LOG.debug("getUnmanagedService(): got valid stub");
          }
        }

        return stub;
      }
      catch(connection_failure cf)
      {
        if (LOG.isWarnEnabled())
        {
        	LOG.warn("getUnmanagedService(): svc=" + svc + ",spec=" + spec + ",uri=" + uri, cf);
        }
        // A factory-reported connection failure invalidates the server so the next lookup rebuilds
        // it, and is not retried here.
        invalidateServer(spec, uri);
        throw new OCAFrameworkException.ServiceConnection(svc, spec.getName(), spec.getAPS(), uri, cf);
      }
      catch(SystemException se)
      {
        // Only TRANSIENT and OBJECT_NOT_EXIST reach the retry loop; any other CORBA system
        // exception is rethrown unchanged.
        if (!isCORBAConnectionFailure(se))
        {
          throw se;
        }

        if (LOG.isWarnEnabled())
        {
        	LOG.warn("getUnmanagedService(): svc=" + svc + ",spec=" + spec + ",uri=" + uri, se);
        }
        for (int i=0; i<UNMANAGED_SERVICE_INSANITY_LOOPS; ++i)
        {
          // create a new object, because first spec may be modified
          // to get information from the controller during validateServer
          ServerSpec newSpec = new ServerSpec(spec);

          // Held for writing across the rebuild and factory lookup so readers of the caches do not
          // see a server half rebuilt.
          lockModify();
          try
          {
            // remove from cache and try to build a new factory
            if("aps".equals(spec.getKind()) )
            {
            	// bootstrap cluster: create the directory server connection

            	if("@____BOOTSTRAPCLUSTER".equals(spec.getCluster()))
            	{
             		m_controller.bootstrapAPS(newSpec.getAPS());
            	}
            	else // for the rest use the cloned spec
            	{
                        m_controller.buildAPSInfo(newSpec, uri);
            	}
            }
            else
            {
              // Non-APS servers are invalidated first, so validateServer re-resolves them rather
              // than reusing the failed entry.
              invalidateServer(spec, uri);
    		  validateServer(newSpec, uri);
            }
            factory = getOSCAFactory(uri, spec);
          }
          finally
          {
            releaseLock();
          }

          // The factory is used below with no null check beyond this assertion.
          LOG.assertNotNull(factory,"factory is null.");
          try
          {
            stub = null;
            if (factory instanceof OSCAFactoryEx)
            {
              stub = getUnmanagedServiceEx(factory, spec, svc, uri);
            } 
            else
            {
              stub = factory.newService(svc, uri);
            }
            // The first pass whose call succeeds returns at once; with
            // UNMANAGED_SERVICE_INSANITY_LOOPS = 2, at most two rebuilds happen.
            return stub;
          }
          catch(connection_failure cf)
          {
            LOG.warn("getUnmanagedService(): svc=" + svc + ",spec=" + spec + ",uri=" + uri, cf);
            this.invalidateServer(spec, uri);
            throw new OCAFrameworkException.ServiceConnection(svc, spec.getName(), spec.getAPS(), uri, cf);
          }
          catch(TRANSIENT te)
          {
            // Only TRANSIENT is retried; OBJECT_NOT_EXIST or other system exceptions raised during
            // a retry leave the method.
            LOG.warn("getUnmanagedService(): svc=" + svc + ",spec=" + spec + ",uri=" + uri, te);
            // drop to next iteration
          }
        }

        /*
         * Connecting to the service still fails after the retries. The
         * server in question is invalidated so the next time it will be
         * rebuilt, and an exception is thrown so the client can react.
         */
        this.invalidateServer(spec, uri);
        // The exception carries the original failure se, not the TRANSIENT seen during the
        // retries.
        throw new OCAFrameworkException.ServiceConnection(svc, spec.getName(), spec.getAPS(), uri, se);
      }
    }
    finally
    {
    }
  }

  /**
   * Returns stub for service using extended factory.
   */
  private com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedServiceEx(
    OSCAFactory factory,
    ServerSpec spec,
    String svc,
    String uri)
  throws connection_failure
  {
    // Out parameter: newServiceEx fills props.value with a packed property bag that is unpacked
    // below.
    StringHolder props = new StringHolder();
    OSCAFactoryEx fex = (OSCAFactoryEx)factory;
    IBagPacker packer = new WireOb3Packer();
    PropertyBag cookiebag = new PropertyBag();
    String serviceID = spec.getCookie();
    // A null or empty cookie sends an empty bag; otherwise the bag carries the spec's service ID.
    if ((serviceID != null) && (serviceID.length() != 0))
    {
      cookiebag.addItem(PropertyIDs.SI_SERVICE_ID,serviceID,0);
    }
    String marshalledCookieBag = packer.pack(cookiebag,0,0,true);

    com.dranetor.thirdparty.org.omg.CORBA.Object neobject = fex.newServiceEx(svc, uri, marshalledCookieBag, props);
    IBagUnpacker bagUnpacker = new WireOb3Unpacker();
    bagUnpacker.initialize(props.value);
    PropertyBag bag = new PropertyBag();
    bag.unpack(bagUnpacker);
    Property cookieProp = bag.getItem(PropertyIDs.SI_SERVICE_ID);
    // When the server returns a service ID it is written back into the spec's cookie, so the next
    // call on the same spec sends it.
    if (cookieProp != null)
    {
      spec.setCookie(cookieProp.getString());
    }
    return neobject;

  }

  /**
   * These two exception types decide whether getUnmanagedService rebuilds and retries or rethrows.
   */
  private boolean isCORBAConnectionFailure(SystemException se)
  {
    if (se instanceof TRANSIENT ||
        se instanceof OBJECT_NOT_EXIST)
    {
      return true;
    }
    return false;
  }

    com.dranetor.thirdparty.org.omg.CORBA.Object setTimeoutPolicy(
            com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        // Uses the timeout read in the constructor, 20000 unless configured.
        return setTimeoutPolicy(m_requestTimeout, obj);
    }



    com.dranetor.thirdparty.org.omg.CORBA.Object setTimeoutPolicy(
            int timeout, com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object object = obj;

        // A timeout of 0 or below returns obj unchanged, with no policy applied.
        if (timeout > 0) {
            // ORB-specific timeout policy type
            com.dranetor.thirdparty.org.omg.CORBA.Any at =
                    m_orb.create_any();
            at.insert_ulong(timeout);
            com.dranetor.thirdparty.org.omg.CORBA.Policy[] pl =
                    new com.dranetor.thirdparty.org.omg.CORBA.Policy[1];
            try {
                // The policy type is an ORB-specific constant; the returned reference, not obj,
                // carries the override.
                pl[0] = m_orb.create_policy(1330577413, at);

                object =
                    obj._set_policy_override(pl, com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType.ADD_OVERRIDE);
            }
            catch (com.dranetor.thirdparty.org.omg.CORBA.PolicyError pe) {
                // this case is unlikely to happen
                LOG.warn("(setTimeoutPolicy:716): unlikely to happen", pe);
            }
        }

        return object;

    }

  public void expireSession(String uri, ServerSpec spec)
  {
    try {
        m_managed.expireSession(uri, spec);
    }
    finally
    {
    }
  }

  public void logoffSession(String uri, ServerSpec spec)
  {
    try
    {
        m_managed.logoffSession(uri, spec);
    }
    finally
    {
    }
  }

  public boolean isSessionExpired(String uri, ServerSpec spec)
  {
    try
    {
        return m_managed.isSessionExpired(uri, spec);
    }
    finally
    {
    }
  }

  public void setBootstrapDirectory(IDirectory bootstrapdirectory)
  {
    try
    {
	m_controller.setBootstrapDirectory(bootstrapdirectory);
    }
    finally
    {
    }
  }

  public void setDirectory( IDirectory directory )
  {
    try
    {
	m_controller.setDirectory(directory);
    }
    finally
    {
    }
  }

  /**
   * Returns an array of Cluster members corresponding to Cluster
   * @param spec
   * @return string array containing the server names
   */
  public String[] getClusterMembers(ServerSpec spec)
  {
    try
    {
	return m_controller.getClusterMembers(spec, false);
    }
    finally
    {
    }
  }

  /**
   * Returns an array of Active Cluster members corresponding to Cluster
   * @param spec
   * @return string array containing the active server names
   */
  public String[] getActiveClusterMembers(ServerSpec spec)
  {
    try
    {
	return m_controller.getClusterMembers(spec, true);
    }
    finally
    {
    }
  }

  /**
   * Returns the SSL command line options of the OCI parameters.
   */
  public String getSSLCommandLineOptions()
  {
    try
    {
        return m_ociParams.getCommandLineOptions();
    }
    finally
    {
    }
  }

  /**
   * Returns the server count reported by the controller for the given spec.
   */
  public int getServerCount(ServerSpec spec, boolean validOnly)
  {
    try
    {
      return m_controller.getServerCount(spec, validOnly);
    }
    finally
    {
    }
  }

    public Object writeReplace() throws ObjectStreamException
    {
	return m_serializable;
    }

    void merge(Set newServerInfoSet)
    {
       m_controller.merge(newServerInfoSet);
    }

    void invalidateServer(ServerSpec spec, String uri)
    {
        m_controller.invalidateServer(spec, uri);
    }

    /**
     * Acquires the shared read lock; a SynchronizationException is only logged, so the caller
     * proceeds as though the lock were held.
     */
    void lock()
    {
      try
      {
        m_rwlock.forReading();
      }
      catch (SynchronizationException se)
      {
        // can not happen
        LOG.error("lock(): this should never happen", se );

      }
    }

    /**
     * Acquires the exclusive write lock; as with lock(), a failure is logged and not rethrown.
     */
    void lockModify()
    {
        try
        {
          m_rwlock.forWriting();
        }
        catch (SynchronizationException se)
        {
          // can not happen
          LOG.error("lockModify(): this should never happen", se );
        }
    }

    Map<String, String> ping(String cms_spec, String[] serverNames)
    {
        return m_controller.ping(cms_spec, serverNames);
    }


    Map<String, String> superPing(String cms_spec, List<IPingTokenCallback> cbacks)
    {
        return m_controller.superPing(cms_spec, cbacks);
    }


    void manageCache(boolean scanTimeStamps)
    { //cluster-aware API
        m_controller.manageCache(scanTimeStamps);
    }

    boolean isServerValid(ServerSpec spec)
    {
      return m_controller.isServerValid(spec);
    }

    void redirectServer(ServerSpec spec, String uri) throws OCAFrameworkException
    {
	m_controller.redirectServer(spec, uri);
    }

    void pulse(boolean scanTimeStamps)
    {
        m_managed.pulse(scanTimeStamps);
    }

    /**
     * Releases whichever lock mode this thread took; callers invoke it in finally blocks.
     */
    void releaseLock()
    {
      try
      {
        m_rwlock.release();
      }
      catch (SynchronizationException se)
      {
        // can not happen
        LOG.error("releaseLock(): this should never happen", se );
      }
    }


    String validateServer(ServerSpec spec, String uri) throws OCAFrameworkException
    {
      return m_controller.validateServer(spec, uri);
    }

    void verifyServerStatus(ServerSpec spec, String uri) throws OCAFrameworkException
    {
        // A server the controller already marks as failed is reported at once, with no remote
        // call.
        if (m_controller.isServerFailed(spec)) {
            throw new OCAFrameworkException.CommunicationError(spec.getName(), null);
        }
        String ior = getOSCAFactoryIOR(spec, uri);
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = m_orb.string_to_object(ior);

        // The timeout policy keeps the _non_existent probe from waiting longer than
        // m_requestTimeout.
        obj = setTimeoutPolicy(obj);

        boolean nonExistent = false;
        try
        {
            nonExistent = obj._non_existent();
        }
        catch (Exception e)
        {
            // ignore it, we just want to report the log, ALL exceptions means
            // server is Down.
            //
            if (LOG.isInfoEnabled())
            {
              LOG.info("(verifyServerStatus:873) server properly down, spec:" + spec, e );
            }
            // Any exception from the probe is treated the same as a non-existent reply.
            nonExistent = true;
        }
        if (nonExistent) {
            // Invalidates only if the controller does not already mark the server failed, then
            // reports the communication error either way.
            if (!m_controller.isServerFailed(spec)) {
                invalidateServer(spec, uri);
            }
            throw new OCAFrameworkException.CommunicationError(spec.getName(), null);
        }
    }

  /**
   * True when svc appears in the server's sorted regular service list.
   */
  private boolean checkService(String svc, ServerSpec spec, String uri) throws OCAFrameworkException
  {
    ensureServiceInfo(spec, uri);
    lock();
    String[] sa = null;
    try
    {
      sa = (String[])m_serviceMap.get(spec.getName());
    }
    finally
    {
      releaseLock();
    }
    // binarySearch works only because ensureServiceInfo sorts each array before caching it.
    if (Arrays.binarySearch(sa, svc) >= 0)
    {
      return true;
    }
    return false;
  }

  /**
   * Fills the admin-service cache for the spec's server name only when empty, and only when the
   * server lists OCAAdministrator among its regular services; otherwise nothing is cached and
   * later calls ask the server again.
   */
  private void ensureAdminServiceInfo(ServerSpec spec, String uri) throws OCAFrameworkException
  {
    String[] services = null;
    lock();
    try
    {
      services = (String[])m_adminServiceMap.get(spec.getName());
    }
    finally
    {
      releaseLock();
    }

    if (services == null)
    {
      OSCAFactory oscafactory = getOSCAFactory(uri, spec);
      // checkService also fills the regular-service cache, so getServiceNames with adminOnly true
      // still queries regular services here.
      if (checkService("OCAAdministrator", spec, uri))
      {
        lockModify();
        try
        {
          // Ensure still null, because another thread may have just
          // updated our cache.
          services = (String[])m_adminServiceMap.get(spec.getName());
          if (services == null)
          {
            String session = "";
            // The URI is passed as the session for APS servers, or for servers with an empty kind
            // whose name ends in ".aps"; every other server gets an empty session.
            if(spec.getKind().equals("aps"))
            {
              session = uri;
            }
            else if(spec.getKind().equals(""))
            {
                String strName =  spec.getName();
                if(strName.endsWith(".aps"))   // server name marks the server as APS based
                    session = uri;
            }

            com.dranetor.thirdparty.org.omg.CORBA.Object object = oscafactory.newService("OCAAdministrator",session);
            LOG.assertNotNull(object,"obj is null.");
            OCAAdministrator osa = OCAAdministratorHelper.narrow(object);
            LOG.assertNotNull(osa,"admin");

            services = osa.getServices();

            // Add "CMSAdmin" service if "APSAdmin" is registered.
            for (int i=0,size=services.length; i<size; ++i)
            {
              // A server offering APSAdmin also gets CMSAdmin; e.g. [Foo, APSAdmin] becomes [Foo,
              // APSAdmin, CMSAdmin], then [APSAdmin, CMSAdmin, Foo] after sorting.
              if (services[i].equals("APSAdmin"))
              {
                String[] allServices = new String[size+1];
                for (int j=0; j<size; ++j)
                {
                  allServices[j] = services[j];
                }
                allServices[size] = "CMSAdmin";
                services = allServices;
                break;
              }
            }

            // Sorted like the regular list, so both cached arrays keep the same ordering rule.
            Arrays.sort(services);
            m_adminServiceMap.put(spec.getName(), services);
        }
        }
        catch(connection_failure cf)
        {
          throw new OCAFrameworkException.ServiceConnection("OCAAdministrator", spec.getName(), spec.getAPS(), uri, cf);
        }
        catch(oca_abuse oa)
        {
          throw new OCAFrameworkException.ServerError(spec.getName(), oa);
        }
        finally
        {
          releaseLock();
        }
      }
    }
  }

  /**
   * Fetches and caches the server's sorted regular service names when none are cached; failure to
   * list services becomes ServiceListing.
   */
  private void ensureServiceInfo(ServerSpec spec, String uri) throws OCAFrameworkException
  {
    String[] services = null;
    lock();
    try
    {
      services = (String[])m_serviceMap.get(spec.getName());
    }
    finally
    {
      releaseLock();
    }

    if (services == null)
    {
      // The fetch happens with no lock held, so two threads can fetch at once; the later put
      // replaces the earlier.
      OSCAFactory oscafactory = getOSCAFactory(uri, spec);
      try
      {
        services = oscafactory.getServices();
      }
      catch(connection_failure cf)
      {
        throw new OCAFrameworkException.ServiceListing(spec.getName(), spec.getAPS(), uri, cf);
      }

      Arrays.sort(services);
      try
      {
        lockModify();
        m_serviceMap.put(spec.getName(), services);
      }
      finally
      {
        releaseLock();
      }
    }
  }


  void pingServers()
  {
      m_controller.pingServers();
  }

  void getServiceInfo(Map serviceInfoMap)
  {
    m_managed.getServiceInfo(serviceInfoMap);
  }

  /**
   * Probes a port by binding and closing a ServerSocket; any exception, not only a bind failure,
   * counts as in use.
   */
  private boolean isPortInUse(int portNumber)
  {
      try
      {
          ServerSocket serverSocket = new ServerSocket(portNumber);
          serverSocket.close();
          return false;
      }
      catch (Exception e)
      {
          if (LOG.isInfoEnabled())
          {
              LOG.info("port " + portNumber + " in use.", e);
          }
          return true;
      }
  }

    /**
     * Reports the static flag set by initialize(), so it is true only after some instance started
     * the cleanup thread.
     */
    static boolean isCleanupThreadActivated()
    {
        return s_activateCleanupThread;
    }

}
