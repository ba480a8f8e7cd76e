/*
 * Caches in-process containers per client descriptor, where the descriptor is a CoreConstant
 * looked up by deployment type. On the first request for a descriptor, a container singleton from
 * the factory is reused when one exists. Otherwise a new container is created, started and given a
 * shutdown hook that destroys it on JVM exit. Later requests for the same descriptor return the
 * cached container, and getContainer is synchronized so concurrent first requests on one holder
 * create at most one.
 */
package com.torvevia.sdk.core.server.internal.corba;

import com.torvevia.generic.container.inproc.IInprocContainer;
import com.torvevia.generic.container.inproc.InprocContainerException;
import com.torvevia.generic.container.inproc.InprocContainerFactory;
import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.internal.CoreConstant;
import com.torvevia.sdk.core.model.Instanciable;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.CommunicationException;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * The instance of this class holds all references to the
 * inproc containers, keyed by client descriptor.
 * Containers created by this holder are destroyed
 * on JVM shutdown.
 */
@Singleton
final public class InprocContainerHolder implements Instanciable
{
  private final Map<String, IInprocContainer> containers = new HashMap<String, IInprocContainer>();
  
  /**
   * Records which path the most recent creation took: false when the factory singleton was reused,
   * true when this holder created the container; the value is copied into each ShutdownHook.
   */
  private boolean _hasContainerOwnership = false;
  
  public final static String CLIENT_DESCRIPTOR = "CLIENT_DESCRIPTOR";
  
  /**
   * The constructor is private, so instances come only from the injector, which the Singleton
   * binding limits to one per injector.
   */
  @Inject
  private InprocContainerHolder()
  {
  }

  public synchronized IInprocContainer getContainer(String deploymentType)
  {
    Check.isNotNull(deploymentType, "deploymentType");

    // The descriptor constant is named "<deploymentType>:CLIENT_DESCRIPTOR", for example
    // "DEFAULT:CLIENT_DESCRIPTOR", and its value is the map key.
    CoreConstant clientDescriptor = Core.create(CoreConstant.class,
        Qualifiers.named(deploymentType + ":" + CLIENT_DESCRIPTOR));

    IInprocContainer container = null;
    
    if( !containers.containsKey(clientDescriptor.getValue()) )
    {
      try
      {        
        container = InprocContainerFactory.getInprocContainerSingleton();
        // A reused singleton is cached without ownership and gets no shutdown hook, so this holder
        // never destroys it.
        if( container != null )
        {
          _hasContainerOwnership = false;
          containers.put(clientDescriptor.getValue(), container);
          return container;
        }

        container = InprocContainerFactory.createContainer(clientDescriptor.getValue(), true);        
        _hasContainerOwnership = true;
        container.start(false);
        Runtime.getRuntime().addShutdownHook(new ShutdownHook(container, _hasContainerOwnership));
      }
      catch (InprocContainerException e)
      {
        throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
      }
      catch (Exception e)
      {
        throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
      }
      containers.put(clientDescriptor.getValue(), container);
    }
    else
    {
      container = containers.get(clientDescriptor.getValue());
    }
    return container;
  }  
  
  public final static class ShutdownHook extends Thread
  {
    private final static String THREAD_NAME = "InprocContainerManager Shutdown Hook";
    
    private transient IInprocContainer container;
    private transient boolean _hasContainerOwnership = false;

    public ShutdownHook( IInprocContainer aContainer, boolean hasContainerOwnership )
    {
      super(THREAD_NAME);
      container = aContainer;
      _hasContainerOwnership = hasContainerOwnership;
    }
    
    public void run()
    {
      // Only owned containers are destroyed; clearing the field afterwards makes a repeated run do
      // nothing.
      if( container != null && _hasContainerOwnership )
      {
        try 
        {
          InprocContainerFactory.destroyContainer(container);
        } 
        catch (InprocContainerException e) 
        {
          throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
        }
        catch (Exception e)
        {
          throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
        } 
        container = null;
      }
    }
  }

}
