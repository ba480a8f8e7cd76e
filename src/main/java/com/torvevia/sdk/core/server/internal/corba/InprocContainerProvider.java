/*
 * Supplies IInprocContainer instances to the injector; each get call asks the factory's
 * no-argument createContainer, with none of InprocContainerHolder's per-descriptor caching or
 * shutdown handling.
 */
package com.torvevia.sdk.core.server.internal.corba;

import com.torvevia.generic.container.inproc.IInprocContainer;
import com.torvevia.generic.container.inproc.InprocContainerFactory;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class InprocContainerProvider implements Provider<IInprocContainer>
{

   /*
   * (non-Javadoc)
   * 
   * @see com.google.inject.Provider#get()
   */
   public final IInprocContainer get()
   {

      return InprocContainerFactory.createContainer();

   }

}
