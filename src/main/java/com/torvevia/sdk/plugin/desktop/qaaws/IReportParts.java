/*
 * Declares an ISDKSet of IReportPart elements. Its add method takes each value an IReportPart
 * exposes, with the data report objects and input prompts passed as untyped Lists, and returns the
 * part it created.
 */
package com.torvevia.sdk.plugin.desktop.qaaws;

import com.dranetor.sdk.properties.ISDKSet;

import java.util.List;

/**
 ** An SDKSet which holds IReportPart objects.
 **/
public interface IReportParts
   extends  ISDKSet
{
   IReportPart add
      (
         String      uniqueReference,
         String      webiDocumentCUID,
         String      webiDocumentName,
         String      reportName,
         String      description,
         int         blockModel,
         int         reportID,
         int         blockID,
         String      blockType,
         byte[]      snapshot,
         List      dataReportObjects,
         List      inputPrompts,
         boolean     isSharedDocument
      );
}
