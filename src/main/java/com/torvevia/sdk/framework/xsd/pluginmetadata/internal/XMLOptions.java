/*
 * Defines single-bit option flags that callers combine with bitwise OR, plus static tests that
 * each check one mask against an option value. Some tests use literal masks instead of the named
 * constants.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

public class XMLOptions
{
    /**
     * Flags are distinct bits and can be combined. For example, IMPORT_FILE_INTO_FRS | OUTPUT_IDS
     * is 0x100000 + 0x10000 = 0x110000.
     */
    public static final long IMPORT_FILE_INTO_FRS = 1<<20;
    public static final long EXPORT_FILE_FROM_FRS = 1<<21;
    public static final long EXPORT_STRICT =        1<<19;
    public static final long DEBUG = 1<<18;
    public static final long EXPORT_DEPENDENCIES  = 1<<17;
    public static final long OUTPUT_IDS           = 1<<16;    
    
    static public boolean isImportFileIntoFRS(long options)
    {
        return (options & IMPORT_FILE_INTO_FRS) != 0; 
    }

    static public boolean isExportFileFromFRS(long options)
    {
        return (options & EXPORT_FILE_FROM_FRS) != 0;
    }

    static public boolean isExportStrict(long options)
    {
        return (options & EXPORT_STRICT) != 0;
    }

    static public boolean isExportDependencies(long options)
    {
        return (options & EXPORT_DEPENDENCIES) != 0;
    }

    static public boolean isOutputIds(long options)
    {
        return (options & OUTPUT_IDS) != 0; 
    }
    
	static public boolean isDebug(long options)
	{
	    return (options & DEBUG) != 0; 
	}

    static public boolean isEncrypted(long options)
    {
    	return (options & 0x800000L) != 0; 
    }

    /**
     * The mask covers bits 31 through 63, so any negative options value returns true.
     */
    static public boolean isReadOnly(long options)
    {
        return (options & ~0x7fffffffL) != 0; 
    }

    static public boolean isIndex(long options)
    {
        return (options & 0x40000000L) != 0; 
    }

    static public boolean isDatetime(long options)
    {
        return (options & 0x10000000L) != 0; 
    }

    static public boolean isBag(long options)
    {
        return (options & 0x8000000L) != 0; 
    }

}
