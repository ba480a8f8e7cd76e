package com.torvevia.sdk.plugin.desktop.webi;

/**
 * Webi right (action) IDs.
 */
public class CeWebiRightID
{

    /**
     * Right ID for Refresh on Open action
     */
	public static final int RUN_AND_REFRESH_DOC = 3;
	
	/**
     * Right ID for Change Data Provider action
     */
	public static final int EDIT_QUERY = 5;
	
	/**
     * Right ID for Refresh Prompts action
     */
	public static final int REFRESH_LIST_OF_VALUES = 6;
	
	/**
     * Right ID for Use Prompts action
     */
	public static final int USE_LIST_OF_VALUES = 7;
	
	/**
     * Right ID for View SQL action
     */
	public static final int VIEW_SQL = 8;
	
	/**
     * Right ID for Save As Excel action
     */
	public static final int SAVE_AS_EXCEL = 9;

	/**
     * Right ID for Save As PDF action
     */
	public static final int SAVE_AS_PDF = 10;
	
	/**
     * Right ID for Save As CSV action
     */
	public static final int SAVE_AS_CSV = 11;
	
	/** 
	* Right ID for Export report data action
	*/
	public static final int EXPORT_REPORT_DATA = 60;
		
	/**
	 * Right ID for Download files action
	 */
	public static final int DOWNLOAD_FILES = 90;
	
}
