/*
 * Turns message IDs into localized text from the ReportAddResources bundle, filling up to three
 * placeholder arguments with MessageFormat. The string constants name the resource keys. The three
 * shorter methods forward to getMessageWithArgs3 and pass null for the arguments they lack.
 */
package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class ReportAddMessages {
   public static final String errAddOrRefreshReportFailed = "ErrAddOrRefreshReportFailed";
   public static final String errAddNewReportFailed = "ErrAddNewReportFailed";
   public static final String errRefreshReportObjectFailed = "ErrRefreshReportObjectFailed";
   public static final String errInternal = "ErrInternal";
   public static final String errCopyInputFileFailed = "ErrCopyInputFileFailed";
   public static final String errMissingInputFile = "ErrMissingInputFile";
   public static final String errServerCommunicationError = "ErrServerCommunicationError";
   public static final String errServerError = "ErrServerError";
   public static final String errInvalidResult = "ErrInvalidResult";
   public static final String errCopyOutputFilesFailed = "ErrCopyOutputFilesFailed";

   static String getMessage(Locale locale, String messageID) {
      return getMessageWithArgs3(locale, messageID, null, null, null);
   }

   static String getMessageWithArg1(Locale locale, String messageID, String arg1) {
      return getMessageWithArgs3(locale, messageID, arg1, null, null);
   }

   static String getMessageWithArgs2(Locale locale, String messageID, String arg1, String arg2) {
      return getMessageWithArgs3(locale, messageID, arg1, arg2, null);
   }

   /**
    * A null locale falls back to Locale.getDefault(). With no arguments the resource string is
    * returned as stored, without MessageFormat processing, so quotes and braces stay literal. With
    * arguments, a format "Failed on {0}" and arg1 "rptappserver" give "Failed on rptappserver". A
    * key missing from the bundle does not throw; it yields a fallback text that names the ID.
    */
   static String getMessageWithArgs3(Locale locale, String messageID, String arg1, String arg2, String arg3) {
      String messageStr = "Unknown error.";
      ResourceBundle resources = ResourceBundle.getBundle("com/dranetor/sdk/occa/managedreports/reportadd/internal/ReportAddResources", null == locale ? Locale.getDefault() : locale);

      try {
         String formatStr = resources.getString(messageID);
         ArrayList args = new ArrayList();
         if (null == arg1) {
            messageStr = formatStr;
         } else {
            // Arguments are only taken up to the first missing one.
            args.add(arg1);
            if (null != arg2) {
               args.add(arg2);
               if (null != arg3) {
                  args.add(arg3);
               }
            }

            messageStr = MessageFormat.format(formatStr, args.toArray());
         }
      } catch (MissingResourceException e) {
         messageStr = "Unknown error.  String resource not found: " + messageID;
      }

      return messageStr;
   }
}
