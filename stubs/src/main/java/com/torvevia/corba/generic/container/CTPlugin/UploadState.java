// Stand-in for the UploadState enum of the container-plugin IDL.
package com.torvevia.corba.generic.container.CTPlugin;

/**
 * Stand-in for the UploadState enum of the container-plugin IDL (its generated class is not
 * available).
 */
public enum UploadState {
    US_CANCEL, US_END, US_INPROGRESS
}
