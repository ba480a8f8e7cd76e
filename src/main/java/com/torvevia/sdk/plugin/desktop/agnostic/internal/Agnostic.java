/*
 * Content object for documents of any format, exposed through a proxy built by
 * ContentProcessingHandler. It keeps a document format name in SI_FORMAT_NAME. The listener it
 * hands out for event class 2 makes that event fail for a new object that lacks SI_MIMETYPE.
 */
package com.torvevia.sdk.plugin.desktop.agnostic.internal;

import com.torvevia.sdk.plugin.desktop.agnostic.IAgnostic;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IProxySupport;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class Agnostic extends AbstractContentObject implements IAgnostic,
   IProxySupport
{
   
   
   
   /**
    * The constructor is protected and the class is package-private, so AgnosticFactory in this
    * package creates the instances.
    */
   protected Agnostic()
   {
      super(0,null);
      
   }
   
   // For event class 2, wraps the inherited listener so that a new object
   // without SI_MIMETYPE fails with SDKException.PropertyNotFound.
   @Override
   public IInfoObjectEventListener getInfoObjectEventListener(int eventClassCode)
   {
      IInfoObjectEventListener superEventListener = super.getInfoObjectEventListener(eventClassCode);
      if (eventClassCode == 2)
      {
         // The wrapper checks only new objects; existing ones pass whether or not they have
         // SI_MIMETYPE.
         return new AbstractInfoObjectEventListener(){

            protected void processEvent(IInfoObjectEvent event)
                  throws SDKException
            {
               if (Agnostic.this.isNew())
               {
                  Object mimeType = Agnostic.this.getProperty(PropertyIDs.SI_MIMETYPE);
                  if (mimeType == null)
                  {
                     throw new SDKException.PropertyNotFound(PropertyIDs.SI_MIMETYPE);
                  }
               }
               
            }

            // Gives the wrapper the listener the superclass returned for this event class,
            // captured above.
            protected IInfoObjectEventListener getSuperEventListener()
            {
               return superEventListener;
            }};
      }
      else
      {
         return superEventListener;
      }
      
   }

   public Object getProxy()
   {
      return ContentProcessingHandler.getProxy(this);
   }
   
   
    public void setDocFormatName(String formatname)
    {
        setProperty(PropertyIDs.SI_FORMAT_NAME, formatname);
    }

    public String getDocFormatName()
    {
        // A missing SI_FORMAT_NAME gives an empty string rather than null.
        Property format = (Property)getProperty(PropertyIDs.SI_FORMAT_NAME);
        return format != null ? format.getString() : "";
    }

}
