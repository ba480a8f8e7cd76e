/*
 * Answers, for a long option mask, whether each named option bit is set. Every public test hands
 * its mask and one constant to the single private check, so options combine by OR and each is read
 * on its own. The class keeps no state and cannot be instantiated. A mask of zero reads as every
 * option off.
 */
package com.torvevia.sdk.biar.internal;

/**
 * Tests the bits of a legacy option mask, as the XSDUtility program sets them from its
 * properties. Options that no program sets have a bit of their own and read as off.
 */
public final class XMLOptions
{
	private static final long TWO_STEP_IMPORT = 0x200L;
	private static final long OUTPUT_IDS = 0x10000L;
	private static final long EXPORT_DEPENDENCIES = 0x20000L;
	private static final long DEBUG = 0x40000L;
	private static final long EXPORT_STRICT = 0x80000L;
	private static final long FILES_FRS = 0x100000L;
	private static final long INCLUDE_SECURITY = 0x200000L;
	private static final long INCLUDE_HASH = 0x400000L;
	private static final long IMPORT_RELATIONS_NOT_DELTA = 0x800000L;
	private static final long IMPORT_CALL_PLUGINS = 0x2000000L;
	private static final long EXPORT_TO_WS_STRICT = 0x8000000L;
	private static final long EXPORT_CALL_PLUGINS = 0x10000000L;
	private static final long ENFORCE_UNIMPORTABLE = 0x40000000L;
	/**
	 * This is bit 32, the first flag beyond the int range, so masks must stay long: a mask
	 * narrowed to int reads this flag and all higher ones as off.
	 */
	private static final long ADD_RELATIONS_AS_DELTA = 0x100000000L;
	private static final long EXPORT_AS_CUSTOM = 0x200000000L;
	private static final long IMPORT_FAIL_UNRESOLVED_CUIDS = 0x400000000L;
	private static final long IMPORT_PREVENT_CREATE = 0x800000000L;
	private static final long IMPORT_PREVENT_MIGRATE = 0x1000000000L;
	private static final long IMPORT_PREVENT_UPDATE = 0x2000000000L;
	private static final long LOG_FRS_ERRORS_ONLY = 0x4000000000L;
	private static final long STRICT_TYPE_VALIDATION = 0x8000000000L;

	/**
	 * The private constructor leaves only the static tests in use.
	 */
	private XMLOptions()
	{
	}

	private static boolean is(long options, long bit)
	{
		// The AND keeps only the mask's bits that also lie in the constant, so any nonzero result
		// means the flag is on. For example, a mask of 0x20200 gives 0x20200 & 0x200 = 0x200 for
		// TWO_STEP_IMPORT, which reads true, and 0x20200 & 0x40000 = 0 for DEBUG, which reads
		// false.
		return (options & bit) != 0;
	}

	public static boolean isTwoStepImport(long options) { return is(options, TWO_STEP_IMPORT); }
	public static boolean isOutputIds(long options) { return is(options, OUTPUT_IDS); }
	public static boolean isExportDependencies(long options) { return is(options, EXPORT_DEPENDENCIES); }
	public static boolean isDebug(long options) { return is(options, DEBUG); }
	public static boolean isExportStrict(long options) { return is(options, EXPORT_STRICT); }
	/**
	 * The export and import FRS tests read the same FILES_FRS bit, so they always agree; setting
	 * that bit turns on both.
	 */
	public static boolean isExportFileFromFRS(long options) { return is(options, FILES_FRS); }
	public static boolean isImportFileIntoFRS(long options) { return is(options, FILES_FRS); }
	public static boolean isIncludeSecurity(long options) { return is(options, INCLUDE_SECURITY); }
	public static boolean isIncludeHash(long options) { return is(options, INCLUDE_HASH); }
	public static boolean isImportRelationsNotDelta(long options) { return is(options, IMPORT_RELATIONS_NOT_DELTA); }
	public static boolean isImportCallPlugins(long options) { return is(options, IMPORT_CALL_PLUGINS); }
	public static boolean isExportToWSStrict(long options) { return is(options, EXPORT_TO_WS_STRICT); }
	public static boolean isExportCallPlugins(long options) { return is(options, EXPORT_CALL_PLUGINS); }
	public static boolean isEnforceUnimportable(long options) { return is(options, ENFORCE_UNIMPORTABLE); }
	/**
	 * The delta and not-delta relation options have separate bits, so a mask can set both; nothing
	 * here rejects that.
	 */
	public static boolean isAddRelationsAsDelta(long options) { return is(options, ADD_RELATIONS_AS_DELTA); }
	public static boolean isExportAsCustom(long options) { return is(options, EXPORT_AS_CUSTOM); }
	public static boolean isImportFailUnresolvedCUIDs(long options) { return is(options, IMPORT_FAIL_UNRESOLVED_CUIDS); }
	public static boolean isImportPreventCreate(long options) { return is(options, IMPORT_PREVENT_CREATE); }
	public static boolean isImportPreventMigrate(long options) { return is(options, IMPORT_PREVENT_MIGRATE); }
	public static boolean isImportPreventUpdate(long options) { return is(options, IMPORT_PREVENT_UPDATE); }
	public static boolean isLogFRSErrorsOnly(long options) { return is(options, LOG_FRS_ERRORS_ONLY); }
	public static boolean isStrictTypeValidation(long options) { return is(options, STRICT_TYPE_VALIDATION); }
}
