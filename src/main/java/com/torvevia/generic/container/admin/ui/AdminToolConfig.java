package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.inproc.IInprocContainer;

/**
 * AdminTool config. utility class
 */
public class AdminToolConfig
{
	/**
	 * Undefined connection mode.
	 */
	public static final int UNDEFINED_CONNECTION_MODE = 0;
	
	/**
	 * Inproc connection mode.
	 */
	public static final int INPROC_CONNECTION_MODE = 1;
	
	/**
	 * Remote connection mode.
	 */
	public static final int SERVER_CONNECTION_MODE = 2;

	/**
	 * Main window maximized.
	 */
	public static final int MAIN_WINDOW_MAXIMIZED = 1;
	
	/**
	 * Main window minimized.
	 */
	public static final int MAIN_WINDOW_MINIMIZED = 2;
	
	/**
	 * The connection mode.
	 */
	private int _connectionMode = UNDEFINED_CONNECTION_MODE;
	
	/**
	 * The caption.
	 */
	private String _caption = null;
	
	/**
	 * InProc container.
	 */
	private IInprocContainer _inprocContainer = null;

	/**
	 * True if inproc container must be stopped.
	 */
	private boolean _mustStopInprocContainer = true;

	/**
	 * Look and feel enabled
	 */
	private boolean _lookAndFeelEnabled = true;

	/**
	 * Main window visible
	 */
	private boolean _isMainWindowVisible = true;
	
	/**
	 * Main window size.
	 */
	private int _mainWindowSize = MAIN_WINDOW_MAXIMIZED;


	/**
	 * Sets look and feel enabled
	 * @param enabled true if look and feel should be enabled.
	 */
	public void setLookAndFeelEnabled(boolean enabled)
	{
		// These fields are plain settings with no validation; each setter stores exactly what it
		// is given.
		_lookAndFeelEnabled = enabled;
	}

	/**
	 * Gets look and feel enabled
	 * @return true if look and feel should be enabled, false otherwise.
	 */
	public boolean isLookAndFeelEnabled()
	{
		return _lookAndFeelEnabled;
	}

	/**
	 * Sets main window visible
	 * @param visible true if main window visible.
	 */
	public void setMainWindowVisible(boolean visible)
	{
		_isMainWindowVisible = visible;
	}
	
	/**
	 * Gets main window visible
	 * @return true if main window visible, false otherwise.
	 */
	public boolean isMainWindowVisible()
	{
		return _isMainWindowVisible;
	}
	
	/**
	 * Sets main window size when visible.
	 * @param mainWindowSize main window size.
	 */
	public void setMainWindowSize(int mainWindowSize)
	{
		// Expected values are MAIN_WINDOW_MAXIMIZED (the default) or MAIN_WINDOW_MINIMIZED. Other
		// values are stored without any check.
		_mainWindowSize = mainWindowSize;
	}
	
	/**
	 * Gets main window size.
	 * @return Main window size.
	 */
	public int getMainWindowSize()
	{
		return _mainWindowSize;
	}

	/**
	 * Sets the connection mode.
	 * @param connectionMode the connection mode.
	 */
	public void setConnectionMode(int connectionMode)
	{
		// Expected values are the *_CONNECTION_MODE constants; any int is accepted. Until this is
		// set, the mode stays UNDEFINED_CONNECTION_MODE.
		_connectionMode = connectionMode;
	}

	/**
	 * Gets the connection mode.
	 * @return the connection mode.
	 */
	public int getConnectionMode()
	{
		return _connectionMode;
	}
	
	/**
	 * Sets the caption.
	 * @param caption The caption.
	 */
	public void setCaption(String caption)
	{
		_caption = caption;
	}

	/**
	 * Gets the caption.
	 * @return The caption.
	 */
	public String getCaption()
	{
		return _caption;
	}

	/**
	 * Sets the inproc. container.
	 * @param container the inproc. container.
	 * @param mustBeStopped True if container must be stopped.
	 */
	public void setInprocContainer(IInprocContainer container, boolean mustBeStopped)
	{
		// The container and its stop flag are always set together. Before this call the container
		// is null while the flag is already true.
		_inprocContainer = container;
		_mustStopInprocContainer = mustBeStopped;
	}
	
	/**
	 * Gets the inproc. container.
	 * @return the inproc. container.
	 */
	public IInprocContainer getInprocContainer()
	{
		return _inprocContainer;
	}
	
	/**
	 * Determines if the inproc. must be stopped
	 * @return True if inproc. must be stopped.
	 */
	public boolean mustStopInprocContainer()
	{
		return _mustStopInprocContainer;
	}
	
}
