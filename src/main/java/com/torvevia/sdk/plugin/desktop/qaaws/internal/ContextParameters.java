package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IContextParameter;
import com.torvevia.sdk.plugin.desktop.qaaws.IContextParameters;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 ** A collection of ContextParameter objects.
 **/
public class ContextParameters
   extends
      AbstractSDKSet
   implements
      IContextParameters
{
   /**
    ** Create with an existing Property Bag.
    **/
   ContextParameters(PropertyBag bag)
   {
      // The collection is sized by SI_TOTAL and keyed by ContextParameter.KEY_ID, which is the
      // parameter name.
      super(bag, PropertyIDs.SI_TOTAL, ContextParameter.KEY_ID, false);
   }

    /**
     * Add a Parameter to the collection.
     **/
   public IContextParameter add
     (
       String    name,
       String    conId,
       String    type,
       String    pType ,
       List      values
     )
   {
      // The parameter is built in its own new bag before insertion. Callers must handle a null
      // return when the collection does not accept it.
      ContextParameter obj = new ContextParameter();
      obj.initialize
      (
         name,
         conId,
         type,
         pType,
         values
       );

       if (addNewObjectToCollection (obj))
       {
           return obj;
       }
       else
       {
           return null;
       }
   }


   /**
    ** Wraps the property bag at the given index in a ContextParameter.
    **
    ** @param    context      Index of the element in the collection.
    **/
   protected Object createCollectionObject(int context)
   {
      // Wraps the stored bag without copying it, so changes through the returned parameter write
      // into the collection.
      return new ContextParameter((IProperties) m_bag.get(context));
   }
}
