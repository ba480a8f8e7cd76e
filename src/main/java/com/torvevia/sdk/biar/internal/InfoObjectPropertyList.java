/*
 * Holds InfoObject property names both as plain strings and as Integer IDs. Each ID comes from
 * passing the matching name to IDHelper.define when the class is first initialized, so both forms
 * of a property rest on the same name.
 */
package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.properties.IDHelper;

/**
 * Names and property IDs of the InfoObject properties that the archive code reads and writes.
 */
public final class InfoObjectPropertyList
{
	/**
	 * String forms name a property directly; cuid and cuid_i both use the name SI_CUID.
	 */
	public static final String cuid = "SI_CUID";
	public static final String files = "SI_FILES";

	/**
	 * Each _i constant is computed once, in field order, during class initialization. An exception
	 * thrown by IDHelper.define there stops the class from initializing.
	 */
	public static final Integer advancedInheritFolders_i = IDHelper.define("SI_INHERIT_FOLDERS");
	public static final Integer advancedInheritGroups_i = IDHelper.define("SI_INHERIT_GROUPS");
	public static final Integer children_i = IDHelper.define("SI_CHILDREN");
	public static final Integer cuid_i = IDHelper.define("SI_CUID");
	public static final Integer disabled_i = IDHelper.define("SI_DISABLED");
	/**
	 * Pairs with the string constant files above, built from the same SI_FILES name.
	 */
	public static final Integer files_i = IDHelper.define("SI_FILES");
	public static final Integer id_i = IDHelper.define("SI_ID");
	public static final Integer instance_i = IDHelper.define("SI_INSTANCE");
	public static final Integer instanceobject_i = IDHelper.define("SI_INSTANCE_OBJECT");
	public static final Integer kind_i = IDHelper.define("SI_KIND");
	public static final Integer limits_i = IDHelper.define("SI_LIMITS");
	public static final Integer name_i = IDHelper.define("SI_NAME");
	public static final Integer numFiles_i = IDHelper.define("SI_NUM_FILES");
	public static final Integer owner_i = IDHelper.define("SI_OWNER");
	public static final Integer ownerid_i = IDHelper.define("SI_OWNERID");
	public static final Integer parentcuid_i = IDHelper.define("SI_PARENT_CUID");
	public static final Integer path_i = IDHelper.define("SI_PATH");
	public static final Integer progid_i = IDHelper.define("SI_PROGID");
	public static final Integer rights_i = IDHelper.define("SI_RIGHTS");
	public static final Integer role_i = IDHelper.define("SI_ROLE");
	public static final Integer roles_i = IDHelper.define("SI_ROLES");
	public static final Integer scope_i = IDHelper.define("SI_SCOPE");
	public static final Integer securityInfo2_i = IDHelper.define("SI_SECURITY_INFO2");
	public static final Integer total_i = IDHelper.define("SI_TOTAL");
	public static final Integer updatets_i = IDHelper.define("SI_UPDATE_TS");
	public static final Integer value_i = IDHelper.define("SI_VALUE");

	/**
	 * The private constructor leaves the static fields as the only way to use this class.
	 */
	private InfoObjectPropertyList()
	{
	}
}
