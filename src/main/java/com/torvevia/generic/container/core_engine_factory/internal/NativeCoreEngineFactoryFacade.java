/*
 * Binds the facade operations to native methods in the core_engine_factory_jni library and exposes
 * them through one eagerly created instance. The static initialiser loads the library when the
 * class initialises, then builds the instance. Because the constructor is private, callers reach
 * the methods only through the object getInstance returns.
 */
package com.torvevia.generic.container.core_engine_factory.internal;

import com.torvevia.generic.container.core_engine_factory.CoreEngineInvocationStatus;

public class NativeCoreEngineFactoryFacade implements ICoreEngineFactoryFacade
{
    //////////////////////////////////////////////////////////////////////////
    // private data members
    //////////////////////////////////////////////////////////////////////////
    private static NativeCoreEngineFactoryFacade _instance = null;
   
    //////////////////////////////////////////////////////////////////////////
    // static init
    //////////////////////////////////////////////////////////////////////////
    static
    {
        // A load failure is only printed, not rethrown, so the class still initialises; the native
        // methods would then throw UnsatisfiedLinkError when called.
        try
        {
            System.out.println( "loading the JNI library core_engine_factory_jni..." );
            System.loadLibrary( "core_engine_factory_jni" );
            System.out.println( "JNI library core_engine_factory_jni loaded successfully" );
        }
        catch( Throwable tw )
        {
            System.out.println( "ERROR : unable to load the core_engine_factory_jni library" );
            tw.printStackTrace();
        }
        
        // This is created after the load attempt whatever its outcome, so getInstance never
        // returns null.
        _instance = new NativeCoreEngineFactoryFacade();
    }
    
    //////////////////////////////////////////////////////////////////////////
    // constructor
    //////////////////////////////////////////////////////////////////////////
    private NativeCoreEngineFactoryFacade()
    {
    }
    
    //////////////////////////////////////////////////////////////////////////
    // ICoreEngineFactoryFacade methods implementation
    //////////////////////////////////////////////////////////////////////////
    public native byte[] createCoreEngineFactory( byte[] data, CoreEngineInvocationStatus status );
    
    public native void   deleteCoreEngineFactory( int factoryId, CoreEngineInvocationStatus status );
    
    /**
     * The engine is addressed by the int factory id together with its string engine id; the
     * payload goes in and comes back as raw bytes.
     */
    public native byte[] executeCommand( int factoryId, String engineId, String command, byte[] dataIn, CoreEngineInvocationStatus status );
    
    //////////////////////////////////////////////////////////////////////////
    // static members
    //////////////////////////////////////////////////////////////////////////
    public static NativeCoreEngineFactoryFacade getInstance()
    {
        return _instance;
    }
}
