/*
 * Holds one result's code, name and bytes; the constructor leaves label null.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

final class ResultPayload {
   String name = null;
   byte[] data = null;
   int code = -1;
   String label = null;

   ResultPayload(int code, String name, byte[] data) {
      this.data = data;
      this.name = name;
      this.code = code;
   }
}
