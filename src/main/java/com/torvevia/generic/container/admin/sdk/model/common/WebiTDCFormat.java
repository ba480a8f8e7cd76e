package com.torvevia.generic.container.admin.sdk.model.common;

/**
 * Class that contains WEBI TDC format options
 */
public class WebiTDCFormat
{
	/**
	 * formatting related option for WEBI TDC 
	 */
	private int     _backBlue = 0;
	/**
	 * There are no setters, so every value is fixed by the constructor; these initial values are
	 * always replaced there.
	 */
	private int     _backGreen = 0;
	private int     _backRed = 0;
	/**
	 * When a default flag is true, the matching red, green and blue fields are still stored as
	 * passed; nothing here clears or ignores them.
	 */
	private boolean _chkBackDefault = false;
	private boolean _chkForeDefault = false; 
	private boolean _chkStrikeThrough = false;
    private boolean _chkUnderline = false;
	/**
	 * Alignment and font size are kept as raw ints, and no range or set of allowed values is
	 * checked here.
	 */
	private int		_dataOption = 0;
	private int		_fontSelection = 0;
	private int		_foreBlue = 0;
	private int		_foreGreen = 0;
	private int		_foreRed = 0;
	
	/**
	 * Instantiates a new WebiTDCFormat.
	 * 
	 * @param backBlue Background color Blue component 
	 * @param backGreen Background color Green component
	 * @param backRed Background color Red component
	 * @param chkBackDefault Boolean to indicate if we can use default color for background
	 * @param chkForeDefault Boolean to indicate if we can use default color for foreground
	 * @param chkStrikeThrough Boolean to indicate if data is strikethrough
	 * @param chkUnderline Boolean to indicate if data is underline
	 * @param dataOption Alignment option
	 * @param fontSelection Font size
	 * @param foreBlue Foreground color Blue component 
	 * @param foreGreen Foreground color Green component
	 * @param foreRed  Foreground color Red component
	 */
	public WebiTDCFormat( int     backBlue,
						  int     backGreen,
						  int     backRed,
						  boolean chkBackDefault,
						  boolean chkForeDefault,
						  boolean chkStrikeThrough,
						  boolean chkUnderline,
						  int     dataOption,
						  int     fontSelection,
						  int     foreBlue,
						  int     foreGreen,
						  int     foreRed )
	{
		// All twelve values are copied as given. Color components are not clamped, so negative or
		// very large ints pass straight through to the getters.
		_backBlue = backBlue;
		_backGreen = backGreen;
		_backRed = backRed;
		_chkBackDefault = chkBackDefault;
		_chkForeDefault = chkForeDefault;
		_chkStrikeThrough = chkStrikeThrough;
		_chkUnderline = chkUnderline;
		_dataOption = dataOption;
		_fontSelection = fontSelection;
		_foreBlue = foreBlue;
		_foreGreen = foreGreen;
		_foreRed = foreRed;
	}
	
	/**
	 * Background color Blue component
	 */
	public int getBackBlue()
	{ return _backBlue; }

	/**
	 * Background color Green component
	 */	
	public int getBackGreen()
	{ return _backGreen; }

	/**
	 * Background color Red component
	 */
	public int getBackRed()
	{ return _backRed; }

	/**
	 * Boolean to indicate if we can use default color for background
	 */
	public boolean checkBackDefault()
	{ return _chkBackDefault; }

	/**
	 * Boolean to indicate if we can use default color for foreground
	 */	
	public boolean checkForeDefault()
	{ return _chkForeDefault; }

	/**
	 * Boolean to indicate if data is strikethrough
	 */
	public boolean checkStrikeThrough()
	{ return _chkStrikeThrough; }

	/**
	 * Boolean to indicate if data is underline
	 */
    public boolean checkUnderline()
    { return _chkUnderline; }

	/**
	 * Alignment option
	 */
	public int getDataOption()
	{ return _dataOption; }

	/**
	 * Font size
	 */	
	public int getFontSelection()
	{ return _fontSelection; }

	/**
	 * Foreground color Blue component
	 */
	public int getForeBlue()
	{ return _foreBlue; }

	/**
	 * Foreground color Green component
	 */
	public int getForeGreen()
	{ return _foreGreen; }

	/**
	 * Foreground color Red component
	 */	
	public int getForeRed()
	{ return _foreRed; }		
}
