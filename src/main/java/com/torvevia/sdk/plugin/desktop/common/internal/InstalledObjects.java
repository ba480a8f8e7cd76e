package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IInstalledObject;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;

import java.util.Set;

/**
 * InstalledObjects implementation.
 */
public class InstalledObjects extends AttributedObjectRelatives<IInstalledObject>
   implements IInstalledObjects
{
   /**
    * Initializes the InstalledObjects.  This is required for this class and any
    * class that extends AttributedObjectRelatives to initialize itself.
    * 
    * @param hierKey Object hierarchy key
    * @param hierType String hierarchy type
    * @param parentObj AbstractInfoObject reference to parent
    * @exception SDKException
    */
   public void initialize(Object hierKey, String hierType, AbstractInfoObject parentObj)
      throws SDKException
   {
      // The false flag is always passed to the base initialize; callers cannot choose it here.
      super.initialize(hierKey, hierType, parentObj, false);
   }

   /**
    * Returns the set of installed object IDs.
    * 
    * @return Set the set of IDs
    */
   public Set getInstalledObjectIDs()
   {
      return getIDs();
   }

   /**
    * Adds an installed object by ID.
    * 
    * @param objID int the id.
    * @return IInstalledObject the installed object that was created.
    */
   public IInstalledObject add(int objID)
   {
      // Each call adds a new attributed bag under the boxed ID and returns a fresh wrapper over
      // it.
      PropertyBag bag = addAttributedBag(new Integer(objID));
      return new InstalledObject(bag);
   }

   /**
    * Gets an installed object by id.
    * 
    * @param objID int the id.
    * @return IInstalledObject the installed object, null if not found.
    */
   public IInstalledObject get(int objID)
   {
      // Returns null rather than throwing when no bag is stored under the ID. Each hit builds a
      // new InstalledObject, so two calls give distinct wrappers over the same bag.
      PropertyBag bag = getPropertyBag(new Integer(objID));
      if (bag == null)
      {
         return null;
      }
      return new InstalledObject(bag);
   }

   /**
    * Gets an IInstalledObject with the given ID, null is returned if the ID is not found.
    * @param id the ID to find
    * @return the IInstalledObject
    */
   protected IInstalledObject getItem(int id)
   {
      // Lookup hook for the base class; it delegates to get, so a missing ID yields null here too.
      return get( id );
   }
}
