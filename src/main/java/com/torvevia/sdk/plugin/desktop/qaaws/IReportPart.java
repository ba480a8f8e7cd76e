package com.torvevia.sdk.plugin.desktop.qaaws;

import com.torvevia.sdk.plugin.desktop.qaaws.internal.DataReportObjects;

/**
 ** A simple data bean for the individual reports participating in a
 ** document.
 **/
public interface IReportPart
{
   /**
    ** The unique identifier used for the report part.
    **/
   String getUniqueReference ();

   /**
    ** The CUID of the webi document.
    **/
   String getWebiDocCUID ();

   String getWebiDocName ();

   /**
    ** The name of the individual report.
    **/
   String getReportName ();

   String getBlockType ();

   int getBlockModel ();

   int getReportID ();
   int getBlockID  ();

   String getDescription ();

   String getName ();
   /**
    * Returns a type from the internal package, so this public interface depends on that package.
    */
   DataReportObjects            getDataReportObjects ();
   IInputParameters  getInputPrompts      ();
   byte[]                       getBlockSnapshot     ();
   boolean                      isSharedDocument     ();
}
