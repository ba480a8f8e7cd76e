/*
 * Carries an already-formatted report-add error message, passing it to SDKException as a
 * one-element array and returning it from both getMessage overloads.
 */
package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

class ReportAddException extends SDKException {
   private final String message;

   public ReportAddException(String message) {
      super(new String[]{message}, (Throwable)null);
      this.message = message;
   }

   public ReportAddException(String message, Throwable cause) {
      super(new String[]{message}, cause);
      this.message = message;
   }

   /**
    * Ignores locale and returns the stored text unchanged.
    */
   public String getMessage(Locale locale) {
      return this.message;
   }

   public String getMessage() {
      return this.message;
   }
}
