/*
 * Builds the Flash content object and records the swf extension and its MIME type in the inherited
 * lookup tables.
 */
package com.torvevia.sdk.plugin.desktop.flash.internal;

import com.torvevia.sdk.plugin.desktop.flash.IFlash;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;

public class Flash extends AbstractContentObject implements IFlash
{
  Flash() 
  {
	super(0, "application/x-shockwave-flash");
    // Both directions are filled so lookup by extension or by MIME type resolves.
    s_FileExtensionToMimeType.put("swf", "application/x-shockwave-flash");
    s_MimeTypeToFileExtension.put("application/x-shockwave-flash", "swf");
  }
}
