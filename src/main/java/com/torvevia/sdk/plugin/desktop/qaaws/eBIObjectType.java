/*
 * Two distinct int codes, 1 for QAAWS and 2 for DAAWS.
 */
package com.torvevia.sdk.plugin.desktop.qaaws;

public class eBIObjectType
{
   public static final int QAAWS_OBJECT_TYPE = 1;
   public static final int DAAWS_OBJECT_TYPE = 2;
}
