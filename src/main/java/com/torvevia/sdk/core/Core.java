package com.torvevia.sdk.core;

import com.torvevia.sdk.core.config.ModuleType;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.event.ICoreEvent;
import com.torvevia.sdk.core.event.ICoreListener;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.exception.common.AssertException;
import com.torvevia.sdk.core.internal.CoreContextualModule;
import com.torvevia.sdk.core.internal.ICore;
import com.torvevia.sdk.core.internal.config.CoreConfig;
import com.torvevia.sdk.core.internal.dynenv.DiscoveryManager;
import com.torvevia.sdk.core.internal.dynenv.DynamicEnvironment;
import com.torvevia.sdk.core.internal.dynenv.impl.ConfiguratorsManager;
import com.torvevia.sdk.core.internal.dynenv.impl.ExternalDiscoveryManager;
import com.torvevia.sdk.core.internal.dynenv.impl.ManifestDiscoveryManager;
import com.torvevia.sdk.core.internal.event.CoreEvent;
import com.torvevia.sdk.core.internal.guice.GenericFactory;
import com.torvevia.sdk.core.internal.service.ContextFactoryState;
import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.internal.service.ICoreContextListener;
import com.torvevia.sdk.core.internal.service.LocalizationServiceImpl;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.model.Initializer;
import com.torvevia.sdk.core.model.Instanciable;
import com.torvevia.sdk.core.model.QualifiedInstanciable;
import com.torvevia.sdk.core.model.Qualifier;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.model.Version;
import com.torvevia.sdk.core.service.IContextualService;
import com.torvevia.sdk.core.service.ILocalizationService;
import com.torvevia.sdk.core.service.IService;
import com.google.inject.AbstractModule;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * This class is the ServiceFactory which provide and manage your services
 * depending of the environment. Each Service is mapped to a specific qualfier.
 *
 * When getting a contextual service, you may ask a special qualifier. If this special does not exist, the
 * generic one is returned.
 *
 * <b>Example:</b>
 *
 * <pre>
 * IMyService myService = Core.getService( IMyService.class );
 * </pre>
 *
 */
public final class Core
{
    private static final ILogger LOGGER = LoggerFactory.getLogger( Core.class );

    /**
     * Set during init before the Init listener runs; cleared only by signal(9). Every read after
     * checkInit() assumes it is non-null.
     */
    private static ICore instance = null;
    /**
     * Set only as the last step of a completed init(). checkInit() reads it without a lock and
     * relies on the synchronized init() to reject a second run.
     */
    private static boolean isInit = false; // Set to true if init() is called

    /**
     * This method inits the core: it runs the discovery and fills in the ServiceFactory with discovered services.
     * It is called lazily by the other methods if not called explicitly.
     *
     * @return false if the core was already initialized, true otherwise
     */
    public static synchronized boolean init( Properties customProperties ) {
        // A later call never replaces the running core, so its customProperties are ignored.
        if ( instance != null ) return false; // no reinit!
        CoreConfig config = new CoreConfig( customProperties );

        // discovering external dynamic environment
        LOGGER.entering( Level.INFO, "Core.cinit.discovery" );
        // Stays null when discovery is not automatic, no configurators are set and no external
        // manager exists; the factory is then built from no modules.
        DynamicEnvironment environment = null;
        if ( config.isDiscoveyAuto() ) {
            LOGGER.log( Level.INFO, "Core.cinit.discovery is automatic", null );
            DiscoveryManager sdkDiscover = new ManifestDiscoveryManager();
            environment = sdkDiscover.getDynamicEnvironment();
        } else if ( config.isConfiguratorsDefined() ) {
            String propertyConfigurators = config.getProperties().getProperty( "sdk.core.configurators" );
            ConfiguratorsManager manualConfigurator = new ConfiguratorsManager( propertyConfigurators );
            environment = manualConfigurator.getDynamicEnvironment();
        }

        // An external configuration is merged into whatever was discovered, or becomes the whole
        // environment when nothing else was found.
        if ( ExternalDiscoveryManager.getInstance() != null ) {
            LOGGER.log( Level.INFO, "Core.cinit.discovery found external configuration", null );
            if ( environment == null ) environment = ExternalDiscoveryManager.getInstance().getDynamicEnvironment();
            else environment.add( ExternalDiscoveryManager.getInstance().getDynamicEnvironment() );
        }

        LOGGER.exiting( Level.INFO, "Core.cinit.discovery", null );

        // construct main factory from dynamic environment guice static modules
        LOGGER.entering( Level.INFO, "Core.cinit.factory" );
        // Only INTERNAL modules go into the core factory; CONTEXTUAL ones are kept in the
        // environment for per-context factories.
        List<Module> internalModules = null;
        if ( environment != null ) internalModules = environment.getModules( ModuleType.INTERNAL );
        GenericFactory internalFactory = new GenericFactory( internalModules );
        instance = internalFactory.create( ICore.class );
        // Configuration and environment are attached before the Init listener fires, so the
        // listener can already use them.
        instance.setConfiguration( config );
        instance.setEnvironment( environment );
        LOGGER.exiting( Level.INFO, "Core.cinit.factory", null );

        // Check if there is registered listener on core creation
        if ( internalFactory.exists( ICoreListener.class, "Init" ) ) {
            ICoreListener initListener = internalFactory.create( ICoreListener.class, "Init" );
            initListener.eventOccured( new CoreEvent( ICoreEvent.Kind.CREATE, DynamicEnvironment.class, environment,
                    -1L ) );
        }

        LOGGER.exiting( Level.INFO, "Core.cinit", null );
        // Reached only if the listener returned normally.
        isInit = true;
        return true;
    }

    /**
     * Lazy entry point: the first public call made without an explicit init() starts the core with
     * default properties.
     */
    private static void checkInit()
    {
        if ( !isInit ) {
            init( null );
        }
    }

    // static class
    private Core() {
    }

    /**
     * Get the main instance of a service which is mapped with latest version of the service
     *
     * @param <T>
     *            the service to get, it should extends from IService
     * @param clazz
     *            the class of the service to get
     * @return the main instance of the service in parameter. The behavior of the main instance should be normal
     */
    public static <T extends IService> T getService( Class<T> clazz ) {
        return getService( clazz, Qualifiers.latest() );
    }

    /**
     * Get a specific instance of a service depending of the qualifier. With the latest
     * qualifier, the highest available version is used, or the unqualified instance if none exists.
     *
     * @param <T> the service to get, it should extends from IService
     * @param clazz the class of the service to get
     * @param qualifier the qualifier
     * @return the instance of the service in parameter, or null if there is no main factory
     */
    public static <T extends IService> T getService( Class<T> clazz, Qualifier qualifier ) {
        // The qualifier ID must be non-null even for latest, which is resolved below.
        Check.isNotNull( clazz, "clazz" );
        Check.isNotNull( qualifier, "qualifier" );
        Check.isNotNull( qualifier.getID(), "qualifier.getID()" );
        checkInit();

        T returnedValue = null;
        // Without a main factory the result is null rather than an exception.
        if ( null != instance.getMainFactory() ) {
            String qualifierId = qualifier.getID();
            // Latest is resolved to a concrete qualifier. Existing qualifiers that
            // Qualifiers.extract cannot turn into a Version are skipped.
            if ( qualifier.equals( Qualifiers.latest() ) ) {
                String[] qualifiers = instance.getMainFactory().getExistingQualifiers(clazz);
                List<Version> versions = new ArrayList<Version>();
                for (String crtQualifier: qualifiers) {
                    Version version = Qualifiers.extract(crtQualifier);
                    if (version != null) {
                        versions.add(version);
                    }
                }
                if (versions.isEmpty()) {
                    // no "latest" version available, try potentially the default one
                    qualifierId = null;
                } else {
                    // Descending sort puts the highest version first: for 1.2, 2.0 and 1.5 the
                    // list becomes 2.0, 1.5, 1.2 and 2.0 is used.
                    Collections.sort(versions, Collections.reverseOrder());
                    // The ID is rebuilt from the chosen Version rather than reusing the string it
                    // was parsed from.
                    qualifierId = Qualifiers.named(versions.get(0)).getID();
                }

            }
            if (qualifierId == null) {
                // A null ID means the unqualified binding is requested.
                returnedValue = instance.getMainFactory().create( clazz );
            } else {
                returnedValue = instance.getMainFactory().create( clazz, qualifierId );
            }
        }

        return returnedValue;
    }

    /**
     * Get an instance of a service for a specific context, using the qualifier provided by the context
     *
     * @param <T> the service to get, it should extends from IContextualService
     * @param clazz the class of the service to get
     * @param ctx the context to take into account to provide the service
     * @return the instance of the service in parameter
     */
    public static <T extends IContextualService> T getService( Class<T> clazz, IContext ctx )
    {
        // The context may supply no Qualifier; the unqualified service is then used.
        Check.isNotNull( ctx, "ctx" );
        Qualifier qualifier = ctx.getAdapter( Qualifier.class );
        return internalGetService( clazz, qualifier, ctx );
    }

    /**
     * Get a specific instance of a service for a specific contextual depending of the qualifier.
     * If the specific instance does not exist, then it would return the main instance of the service.
     *
     * @param <T> the service to get, it should extends from IContextualService
     * @param clazz the class of the service to get.
     * @param qualifier the parameter qualifier of the service.
     * @param ctx the context to take into account to provide the service
     * @return the instance of the service in parameter. It should specific to this qualifier, the main one otherwise.
     */
    public static <T extends IContextualService> T getService( Class<T> clazz, Qualifier qualifier, IContext ctx ) {
        Check.isNotNull( ctx, "ctx" );
        // Unlike the context-only overload, an explicit qualifier is required here.
        Check.isNotNull( qualifier, "qualifier" );

        return internalGetService( clazz, qualifier, ctx );
    }

    /**
     * Internal method to get a service for a specific contextual depending of the qualifier.
     * If the specific instance does not exist, then it would return the main instance of the service.
     * @param <T> the service to get
     * @param clazz the class of the service to get
     * @param qualifier the qualifier (maybe null)
     * @param ctx the context to take into account to provide the service
     * @return an instance of the service
     */
    protected static <T extends IContextualService> T internalGetService( Class<T> clazz, Qualifier qualifier, IContext ctx ) {
        checkInit();

        GenericFactory factory = null;

        // Core.class guards the contextual factory map only. Building a factory holds just the
        // context's lock, so other contexts are not blocked meanwhile.
        synchronized ( Core.class ) {
            factory = instance.getContextualFactories().get( ctx );
        }

        if ( null == factory ) {
            // Double-checked: after taking the context lock the map is read again, so only one
            // thread builds the factory for a given context. The lock order is ctx, then
            // Core.class; the destroy listener takes Core.class alone.
            synchronized ( ctx ) {
                synchronized ( Core.class ) {
                    factory = instance.getContextualFactories().get( ctx );
                }
                if ( null == factory ) {
                    // Every context used here must expose a ContextFactoryState; without one an
                    // AssertException is thrown.
                    ContextFactoryState state = ctx.getAdapter( ContextFactoryState.class );
                    if ( state == null )
                        throw ExceptionBuilder.make( AssertException.class );

                    if ( ! state.isInitialized() || null == factory ) {
                        List<Module> ctxModules = instance.getEnvironment() != null
                                ? instance.getEnvironment().getModules( ModuleType.CONTEXTUAL )
                                : new ArrayList<Module>();
                        ctxModules.add( new CoreContextualModule() );
                        factory = createGenericFactory( ctx, ctxModules );
                        // The state is marked only after the factory is built, so a failure while
                        // building leaves it uninitialized.
                        state.setInitialized();
                        synchronized ( Core.class ) {
                            instance.getContextualFactories().put( ctx, factory );
                        }
                    }
                }
            }

            // Each caller that missed the first lookup adds a listener. Removal checks
            // containsKey, so several listeners on one context remove its factory once.
            if ( ctx instanceof CoreContext ) {
                synchronized ( ctx ) {
                    ( (CoreContext) ctx ).getListeners().add( new ICoreContextListener() {
                        private static final long serialVersionUID = 1L;
                        @Override
                        public void destroyed( CoreContext coreCtx ) {
                            synchronized ( Core.class ) {
                                if ( instance != null && instance.getContextualFactories().containsKey( coreCtx ) ) {
                                    instance.getContextualFactories().remove( coreCtx );
                                }
                            }
                        }
                    } );
                }
            }
        }

        // A qualified binding is used only if it exists; otherwise, or with a null qualifier, the
        // unqualified one is returned.
        if ( qualifier != null && factory.exists( clazz, qualifier.getID() ) ) {
            return factory.create( clazz, qualifier.getID() );
        }

        return factory.create( clazz );
    }

    /**
     * Get all available service defined in the dynamic environment of the core.
     *
     * @return an array of services available
     */
    @Deprecated
    @SuppressWarnings( "unchecked" )
    public static Class<IService>[] getAvailableServices() {
        checkInit();
        // Same result as getAvailables(IService.class).
        Class<?>[] handledClasses = instance.getMainFactory().getHandledClasses();
        List<Class<IService>> availableServices = new ArrayList<Class<IService>>();
        for (Class<?> crtClass : handledClasses) {
            if ( IService.class.isAssignableFrom(crtClass)) {
                availableServices.add( (Class<IService>)crtClass );
            }
        }
        // Generic arrays cannot be created, so a raw Class array is filled; the filter above
        // guarantees each element fits the element type.
        return availableServices.toArray( new Class[ availableServices.size() ] );
    }

    /**
     *
     * Get all types available for the given type defined in the dynamic environment of the core.
     *
     * @param <T> the type to look for
     * @param type the class of the type to look for
     * @return an array of the handled classes assignable to the given type
     */
    @SuppressWarnings( "unchecked" )
    public static <T> Class<T>[] getAvailables( Class<T> type ) {
        Check.isNotNull( type, "type" );
        checkInit();
        Class<?>[] handledClasses = instance.getMainFactory().getHandledClasses();

        List<Class<T>> availableTypes = new ArrayList<Class<T>>();
        for (Class<?> crtClass : handledClasses) {
            if ( type.isAssignableFrom(crtClass)) {
                availableTypes.add( (Class<T>)crtClass );
            }
        }
        return availableTypes.toArray( new Class[ availableTypes.size() ] );
    }

    /**
     * Get all qualifiers available for the given type defined in the dynamic environment of the core.
     *
     * @param <T> the type to look for
     * @param type the class of the type to look for
     * @return an array of available qualifiers
     */
    public static <T> Qualifier[] getAvailableQualifiers( Class<T> type ) {
        Check.isNotNull( type, "type" );
        checkInit();
        // Every name returned by the factory is wrapped, including ones that carry no version.
        String[] qualifierNames = instance.getMainFactory().getExistingQualifiers(type);

        List<Qualifier> allQualifiers = new ArrayList<Qualifier>();
        for (String crtQualifier : qualifierNames) {
            allQualifiers.add( Qualifiers.named( crtQualifier ) );
        }

        return allQualifiers.toArray( new Qualifier[ allQualifiers.size() ] );
    }

    /**
     * Create a new instance of the given class
     *
     * @param <T>
     *            the class to instanciate, it should extends Instanciable
     * @param clazz
     *            the class of the instance to create
     * @return the new instance with the given class
     */
    public static <T extends Instanciable> T create( Class<T> clazz ) {
        Check.isNotNull( clazz, "clazz" );
        checkInit();
        T returnedValue = null;
        // Null when there is no main factory.
        if ( null != instance.getMainFactory() ) {
            returnedValue = instance.getMainFactory().create( clazz );
        }

        return returnedValue;
    }

    /**
     * Create a new instance of the given class and init it with the given initializer
     *
     * @param <T> the type handled by the initializer
     * @param <X> the class of the instance to create
     * @param clazz
     *            the class of the instance to create
     * @param initializer
     *            the initializer to call (must not be null)
     * @return the new instance initialized with the given class
     */
    public static <T, X extends T > X create( Class<X> clazz, Initializer<T> initializer ) {
        Check.isNotNull( clazz, "clazz" );
        Check.isNotNull( initializer, "initializer" );
        checkInit();
        X returnedValue = null;

        if ( null != instance.getMainFactory() ) {
            returnedValue = instance.getMainFactory().create( clazz );
            // The initializer's result replaces the created object, so it may return a different
            // instance.
            returnedValue = initializer.init( returnedValue );
        }

        return returnedValue;
    }

    /**
     * Create a new instance of the given class with a qualified implementation
     *
     * @param <T> the class of the instance to create, it should extends from QualifiedInstanciable
     * @param clazz the class of the instance to create
     * @param qualifier the qualifier
     * @return a qualified new instance of the given class
     */
    public static <T extends QualifiedInstanciable> T create( Class<T> clazz, Qualifier qualifier ) {
        Check.isNotNull( clazz, "clazz" );
        Check.isNotNull( qualifier, "qualifier" );
        Check.isNotNull( qualifier.getID(), "qualifier.getID()" );
        checkInit();

        T returnedValue = null;
        if ( null != instance.getMainFactory() ) {
            // No fallback to the unqualified binding here: the qualified one is requested
            // directly.
            returnedValue = instance.getMainFactory().create( clazz, qualifier.getID() );
        }

        return returnedValue;
    }

    /**
     * Special internal method to initialize the generic factory of a specific context
     * @param ctx the context to which this factory is tied to
     * @param extraModules the specific context could provide here some details to create his factory
     * @return a new instance of a generic factory initialized depending of the contex
     */
    private static GenericFactory createGenericFactory( final IContext ctx, List<Module> extraModules ) {
        // Builds one factory per context; the modules here are added first, then the extras.
        List<Module> allModules = new ArrayList<Module>();

        // Basics services available in a context
        Module ctxModule = new AbstractModule() {
            @Override
            protected void configure() {
                // asEagerSingleton makes Guice build the localization service when the injector is
                // created, one per context factory.
                bind( ILocalizationService.class ).to( LocalizationServiceImpl.class ).asEagerSingleton();
                // Services created by this factory receive the context they were requested for.
                bind( IContext.class ).toInstance( ctx );
            }
        };
        allModules.add( ctxModule );

        // Add all specific extras modules here
        if ( null != extraModules ) {
            for ( int i = 0; i < extraModules.size(); i++ ) {
                allModules.add( extraModules.get( i ) );
            }
        }
        return new GenericFactory( allModules );
    }

    /**
     * Get a configuration property
     *
     * @param name the property name
     * @return String the property value
     */
    public static String getConfigProperty(String name)
    {
        // Lazy init runs only when the core or its configuration is missing. An unknown name
        // yields null.
        if (instance == null || instance.getConfiguration() == null) {
            checkInit();
        }
        return instance.getConfiguration().getProperties().getProperty(name);
    }

    /**
     * Get the dynamic environment of the core
     * @return the dynamic environment
     */
    public static DynamicEnvironment getEnv() {
        checkInit();
        return instance.getEnvironment();
    }


    /**
     * Send a signal to the Core, used for management purpose
     * @param sig the signal number
     * @return true if signal is processed by the class
     */
    public static boolean signal(int sig) {
        boolean signalProcessed = false;
        // Only 9 is handled: it drops the core, including its contextual factories, so the next
        // call rebuilds it with default properties. Other values, or no running core, return
        // false.
        switch (sig) {
        case 9: // kill
            if(instance != null) {
                instance = null;
                isInit = false;
                signalProcessed = true;
            }
        }

        return signalProcessed;
    }
}
