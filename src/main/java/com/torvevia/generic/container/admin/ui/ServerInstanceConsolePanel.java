/*
 * Swing panel that fetches a server instance's log history, shows it in a four-column table and
 * lets the user filter, clear, save or download those logs. The refresh button pulls the history
 * through the connection panel into _currentLogs, and each rebuild of the table goes through
 * initLogConsoleTable, which makes a new LogConsoleTableModel from that collection and a filter
 * index. The model drops filtered entries and wraps every remaining cell in a LogLabel that
 * carries its LogInfo, so the shared renderer can colour each cell by log type and level. Column
 * widths set by the user are carried across rebuilds in the four width fields, and saving writes
 * _currentLogs, not the filtered view, as pipe-separated text.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.LogInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ServerInstanceConsolePanel extends JPanel implements IInfoPanel
{
	/**
	 * Supplies the connection, the selected server name and the admin model, and is the parent for
	 * dialogs shown here.
	 */
	private AdminModelPanel _connPanel = null;
	private JButton _refreshConsoleButton = null;
	private JTable _logConsoleTable = null;
	private LogConsoleTableModel _logConsoleTableModel = null;
	private JScrollPane _logConsoleTablePane = null;

	private JButton _removeAllLogsButton = null;
	private JButton _filterCurrentLogsButton = null;
	private JComboBox _filterChoices = null;

	/**
	 * Starting preferred widths for the four columns on first build; each later rebuild overwrites
	 * them with the widths the table has at that moment.
	 */
	private int _column1Width = 100;
	private int _column2Width = 40;
	private int _column3Width = 10;
	private int _column4Width = 1000;
	
	
	/**
	 * Last history fetched by refreshConsole, null until a fetch succeeds; the filter button and
	 * the save button both read it, and clearing the table does not reset it.
	 */
	private Collection _currentLogs = null;
	 
	private JButton _downloadFileBtn = null;
	/**
	 * Built on first use and kept, so later clicks reuse the same dialog.
	 */
	private LogFileDownloadDialog _logFileDlg = null;

	/**
	 * The top panel is built before the console panel, but neither depends on the other; both only
	 * fill fields of this panel.
	 */
	public ServerInstanceConsolePanel( AdminModelPanel connPanel )
	{
		_connPanel = connPanel;
		setLayout( new BorderLayout() );
		setBorder( new TitledBorder( Strings.getResource( Strings.CONSOLE_LABEL ) ) );
		JPanel clp = createTopPanel();
		JPanel jp = createConsolePanel();
		add( clp, BorderLayout.NORTH );
		add( jp, BorderLayout.CENTER );
	}

	private JPanel createTopPanel()
	{
		JPanel topPanel = new JPanel();
		topPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );

		_downloadFileBtn = new JButton( Icons.getIcon( Icons.COPY_FILE_ICON ) );
		_downloadFileBtn.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		_downloadFileBtn.setToolTipText( Strings.getResource( Strings.DOWNLOAD_LOG_FILE_DIALOG_OPEN ) );
		_downloadFileBtn.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent evt )
				{
					openLogFileDialog();
				}
			} );
		_refreshConsoleButton = new JButton( Icons.getIcon( Icons.REFRESH_ICON ) );
		_refreshConsoleButton.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		_refreshConsoleButton.setToolTipText( Strings.getResource( Strings.TOOLTIP_REFRESH_CONSOLE ) );
		_refreshConsoleButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent evt )
				{
					// The glass pane is hidden in finally so it is removed even when
					// refreshConsole throws.
					try
					{
						MainFrame.getMainFrame().showGlassPane();
						refreshConsole();
					}
					finally
					{
						MainFrame.getMainFrame().hideGlassPane();
					}
				}
			} );
		_removeAllLogsButton = new JButton( Icons.getIcon( Icons.DELETE_ALL_LOGS_ICON ) );
		_removeAllLogsButton.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		_removeAllLogsButton.setToolTipText( Strings.getResource( Strings.TOOLTIP_REMOVE_LOGS ) );
		_removeAllLogsButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent evt )
				{
					// Passing null empties only the view; _currentLogs is kept, so pressing filter
					// again shows those logs and save still writes them.
					initLogConsoleTable( null, false, 0 );
				}
			} );
		// Create choices for combo box 
		_filterChoices = new JComboBox( new String[] { 
										Strings.getResource( Strings.ALL_LOGS ), 
										Strings.getResource( Strings.ABOVE_XS ), Strings.getResource( Strings.ABOVE_S ), 
										Strings.getResource( Strings.ABOVE_M ), Strings.getResource( Strings.ABOVE_L ), 
										Strings.getResource( Strings.ABOVE_XL ), Strings.getResource( Strings.ABOVE_WARNING ), Strings.getResource( Strings.ABOVE_ERROR ), 
										Strings.getResource( Strings.MESSAGES_ONLY ), Strings.getResource( Strings.WARNINGS_ONLY ), Strings.getResource( Strings.ERRORS_ONLY ),  
										Strings.getResource( Strings.ASSERTS_ONLY ), } );
		_filterChoices.setEditable( false );
		// The position of each entry in this list is the filter index checked by
		// isLogInfoFiltered, so reordering or inserting choices changes what each one filters.
		_filterChoices.setSelectedIndex( 0 ); // Set "ALL LOGS" as the default
		_filterCurrentLogsButton = new JButton( Icons.getIcon( Icons.FILTER_ICON ) );
		_filterCurrentLogsButton.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		_filterCurrentLogsButton.setToolTipText( Strings.getResource( Strings.LOG_FILTER_TOOLTIP ) );
		_filterCurrentLogsButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent evt )
				{
					int selectionIdx = _filterChoices.getSelectedIndex();
					// Filters the logs already fetched and makes no new request; before the first
					// refresh _currentLogs is null and the table stays empty.
					initLogConsoleTable( _currentLogs, false, selectionIdx );
				}
			} );
		
		final JButton saveButton = new JButton(Icons.getIcon(Icons.SAVE_ICON));
        saveButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        saveButton.setToolTipText(Strings.getResource(Strings.SAVE_PROFILING_DASHBOARD));
        saveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            	JFileChooser chooser = new JFileChooser();
				// Only directories pass this filter, matching the directories-only mode set below.
				chooser.setFileFilter(new FileFilter()
				{
					public boolean accept(File f)
					{
						if (f.isDirectory())
						{
							return true;
						}
						
						return false;
					}

					public String getDescription()
					{
						return null;
					}
				});
				
				// save as log(s) under a specific directory
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				int returnValue = chooser.showDialog(_connPanel, null);
				
				chooser.setApproveButtonText(Strings.getResource(Strings.SAVE));
				if (returnValue == JFileChooser.APPROVE_OPTION) 
				{
					try
					{
						MainFrame.getMainFrame().showGlassPane();
						// The glass pane is hidden right after the write so it is gone before the
						// result message, which blocks until dismissed.
						String logFile = saveCurrentLogs(chooser.getSelectedFile().getAbsolutePath());
						MainFrame.getMainFrame().hideGlassPane();
						// A null result means no history has been fetched yet.
						if (logFile == null)
						{
							JOptionPane.showMessageDialog(_connPanel,
									Strings.getResource(Strings.NO_LOGS_TO_BE_SAVED),
									Strings.getResource(Strings.SUCCESS),
									JOptionPane.WARNING_MESSAGE);
						}
						else
						{
							JOptionPane.showMessageDialog(_connPanel,
									Strings.getResource(Strings.LOGS_FILE_SAVED) + "\n" + logFile,
									Strings.getResource(Strings.SUCCESS),
									JOptionPane.INFORMATION_MESSAGE);
						}
					}
					catch (Throwable t)
					{
						// hide glass pane
						MainFrame.getMainFrame().hideGlassPane(); 
						t.printStackTrace();
						new AdminToolErrorDialog(Strings
								.getResource(Strings.LOGS_SAVE_ERROR), t);

					}
				}
				
				setVisible(true);
            }
        });
        
		// connection mode 1 is a local connection; only remote ones can download log files
		boolean isRemote = MainFrame.getMainFrame().getConfig( ).getConnectionMode( ) != 1 ? true : false;
		// The download button is added only for remote connections; the other controls are always
		// present.
		if (isRemote) topPanel.add( _downloadFileBtn );
		topPanel.add( _filterChoices );
		topPanel.add( _filterCurrentLogsButton );
		topPanel.add( _refreshConsoleButton );
		topPanel.add( _removeAllLogsButton );
        topPanel.add(saveButton);
		return topPanel;
	}

	
	private JPanel createConsolePanel()
	{
		JPanel mainPanel = new JPanel( );
		mainPanel.setLayout( new BorderLayout() );

		_logConsoleTable = new JTable();
		_logConsoleTablePane = new JScrollPane( _logConsoleTable );
		// firstInit is true here because the new JTable has no columns yet, so there are no widths
		// to read back.
		initLogConsoleTable( null, true, 0 );
		
		mainPanel.add( _logConsoleTablePane, BorderLayout.CENTER );

		return mainPanel;
	}

	/**
	 * A change of server instance clears the view so logs of the previous server are not shown;
	 * _currentLogs itself is left as it was.
	 */
	public void onUpdateServerInstance()
	{
		initLogConsoleTable( null, false, 0 );
	}

	/**
	 * Returns the absolute path of the written file, or null when nothing has been fetched; writes
	 * every entry of _currentLogs regardless of the filter selected.
	 */
	private String saveCurrentLogs(String dirPath)
		throws Exception
	{
		if (_currentLogs == null) {
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		String logFilePath = dirPath+ File.separator + _connPanel.getAdminModel().getServerInstanceName()+".log";
		File logFile = new File(logFilePath);
		int i=1;
		// Picks a free name by numbering: if "name.log" exists it tries "name(1).log", then
		// "name(2).log", and so on until one does not exist.
		while (logFile.exists())
		{
			logFile = new File(dirPath + File.separator + _connPanel.getAdminModel().getServerInstanceName()+"("+i+")" +".log");
			i++;
		}
		
		for (Iterator iter = _currentLogs.iterator(); iter.hasNext();)
		{
				LogInfo logInfo = (LogInfo) iter.next();
				// Each line has the form time|thread|level|type|scope|text; for example, a warning
				// that enters a scope gets two spaces for level, "W" for type and "{" for scope.
				sb.append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date((long) logInfo.getTimeStamp())));
				sb.append("|");
				sb.append(logInfo.getThreadId());
				sb.append("|");
				switch (logInfo.getLogType())
				{
				// Only messages (type 1) get a level marker; a level outside 1 to 5 appends
				// nothing, which leaves that field empty.
				case 1: // message
					switch (logInfo.getLogLevel())
					{
					case 1: // extra small
						sb.append("<<");
						break;
					case 2: // small
						sb.append("<=");
						break;
					case 3: // medium
						sb.append("==");
						break;
					case 4: // large
						sb.append(">=");
						break;
					case 5: // extra large
						sb.append(">>");
						break;
					}
					break;
				default:
					sb.append("  ");
					break;
				}
				sb.append("|");
				// Messages fall to the default here and get a blank, since their level is already
				// shown in the previous field.
				switch (logInfo.getLogType())
				{
				case 2: // warning
					sb.append("W");
					break;
				case 3: // error
					sb.append("E");
					break;
				case 4: // assert
					sb.append("A");
					break;
				default:
					sb.append(" ");
					break;
				}
				sb.append("|");
				switch (logInfo.getLogScopeState())
				{
				case 2: // entering scope
					sb.append("{");
					break;
				case 3: // exiting scope
					sb.append("}");
					break;
				default:
					sb.append(" ");
					break;
				}
				sb.append("|");
				sb.append(logInfo.getLog());
				sb.append("\n");
		}
		
		// write data
		FileWriter fileWriter = new FileWriter(logFile);
		try
		{
			fileWriter.write(sb.toString());
		}
		finally
		{
			fileWriter.close();
		}
		
        return logFile.getAbsolutePath();
	}

	/**
	 * If the fetch fails, _currentLogs keeps its earlier value and the table is still rebuilt from
	 * it with the current filter.
	 */
	private void refreshConsole()
	{
		try
		{
			_currentLogs = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).getLogHistory();
		}
		catch ( Throwable t )
		{
			t.printStackTrace();
			new AdminToolErrorDialog( Strings.getResource( Strings.LOG_HISTORY_ERROR ), t );
			_connPanel.updateUI();
		}
		initLogConsoleTable( _currentLogs, false, _filterChoices.getSelectedIndex() );
	}

	/**
	 * Rebuilds the table from logHistory with the given filter index; a null or empty collection
	 * gives an empty table.
	 */
	private void initLogConsoleTable( Collection logHistory, boolean firstInit, int filterSelectionIdx )
	{
		if ( firstInit == false )
		{
			// The widths are read before setModel, because setting a new model makes JTable create
			// new columns and the user's widths would otherwise be lost.
			TableColumnModel colModel = _logConsoleTable.getColumnModel();
			_column1Width = colModel.getColumn( 0 ).getWidth();
			_column2Width = colModel.getColumn( 1 ).getWidth();
			_column3Width = colModel.getColumn( 2 ).getWidth();
			_column4Width = colModel.getColumn( 3 ).getWidth();
		}

		_logConsoleTableModel = new LogConsoleTableModel( logHistory, filterSelectionIdx );
		_logConsoleTable.setModel( _logConsoleTableModel );

		// set renderers and preferred column widths
		TableColumnModel colModel = _logConsoleTable.getColumnModel();
		// One renderer instance serves all four columns; it takes its colours from the LogInfo
		// inside each LogLabel.
		LogConsoleTableRenderer logLabelRenderer = new LogConsoleTableRenderer( );
		colModel.getColumn( 0 ).setCellRenderer( logLabelRenderer );
		colModel.getColumn( 0 ).setPreferredWidth( _column1Width );
		colModel.getColumn( 1 ).setCellRenderer( logLabelRenderer );
		colModel.getColumn( 1 ).setPreferredWidth( _column2Width );
		colModel.getColumn( 2 ).setCellRenderer( logLabelRenderer );
		colModel.getColumn( 2 ).setPreferredWidth( _column3Width );
		colModel.getColumn( 3 ).setCellRenderer( logLabelRenderer );
		colModel.getColumn( 3 ).setPreferredWidth( _column4Width );

		_logConsoleTable.updateUI();
		_logConsoleTablePane.updateUI();
	}

	
	private void openLogFileDialog( )
	{
		// Size and location are set on every open, so the dialog is re-centred each time it is
		// shown.
		if ( _logFileDlg == null )
		{
			_logFileDlg = new LogFileDownloadDialog( _connPanel );
			_logFileDlg.setSize( 800, 300 );
		}

		// Get the screen size
		Dimension scrnSize = Toolkit.getDefaultToolkit( ).getScreenSize( );
		final int width = 800;
		final int height = 300;

		// Compute the location for centering the dialog on the screen
		final int x = ( scrnSize.width - width ) / 2;
		final int y = ( scrnSize.height - height ) / 2;

		_logFileDlg.setLocation( x, y );
		_logFileDlg.setVisible( true );

	}
	
	

	/**
	 * Table model that keeps a fixed array of LogLabel cells, rebuilt from a collection and a
	 * filter index; rows cannot be edited in the table.
	 */
	class LogConsoleTableModel extends AbstractTableModel
	{
		/**
		 * The third column has no header; it holds the scope marker "{" or "}".
		 */
		private String[] columnNames =
			{ 
				Strings.getResource( Strings.LOG_TIME ), 
				Strings.getResource( Strings.THREAD_ID ), 
				"", 
				Strings.getResource( Strings.LOG_MESSAGE ),
			};
		/**
		 * Stays null when there is nothing to show, and getRowCount then reports zero.
		 */
		private Object[][] data = null;
		private SimpleDateFormat _dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.SSS" );

		public LogConsoleTableModel( Collection logHistory, int filterSelectionIdx )
		{
			refresh( logHistory, filterSelectionIdx );
		}

		/**
		* Rewrite the data model
		*/
		public void refresh( Collection logHistory, int filterSelectionIdx )
		{
			// Returns without touching data, so an empty history or a history with every entry
			// filtered leaves data as it was; for a new model that is null.
			if ( logHistory == null || logHistory.size() == 0 )
			{
				return;
			}
			// Entries are filtered first, so the row array can be sized to the exact count of kept
			// entries.
			Collection _filteredLogHistory = new Vector();
			for ( java.util.Iterator it = logHistory.iterator(); it.hasNext(); )
			{
				LogInfo logInfo = (LogInfo) it.next();
				if ( isLogInfoFiltered( logInfo, filterSelectionIdx ) )
				{
					continue;
				}
				_filteredLogHistory.add( logInfo );
			}
			if ( _filteredLogHistory.size() == 0 )
			{
				return;
			}
			data = new Object[_filteredLogHistory.size()][columnNames.length];
	
			int row = 0;
			for ( java.util.Iterator it = _filteredLogHistory.iterator(); it.hasNext(); )
			{
				LogInfo logInfo = (LogInfo) it.next();
				updateRow( logInfo, row++, filterSelectionIdx );
			}
		}
		
		// log types: 1 message, 2 warning, 3 error, 4 assert; message levels 1 (xsmall) to 5 (xlarge)
		private boolean isLogInfoFiltered( LogInfo logInfo, int filterSelectionIdx )
		{
			boolean askedToBeFiltered = false;
			switch ( filterSelectionIdx )
			{
				case 0: // ALL LOGS
					askedToBeFiltered = false;
					break;
				case 1: // ABOVE XSMALL
					askedToBeFiltered = logInfo.getLogType() == 1 && logInfo.getLogLevel() < 2;
					break;
				case 2: // ABOVE SMALL
					askedToBeFiltered = logInfo.getLogType() == 1 && logInfo.getLogLevel() < 3;
					break;
				case 3: // ABOVE MEDIUM
					askedToBeFiltered = logInfo.getLogType() == 1 && logInfo.getLogLevel() < 4;
					break;
				case 4: // ABOVE LARGE
					askedToBeFiltered = logInfo.getLogType() == 1 && logInfo.getLogLevel() < 5;
					break;
				case 5: // ABOVE XLARGE
					askedToBeFiltered = logInfo.getLogType() == 1;
					break;
				case 6: // ABOVE WARNING
					// Drops messages and warnings (types 1 and 2), keeping errors and asserts.
					askedToBeFiltered = logInfo.getLogType() < 3;
					break;
				case 7: // ABOVE ERROR
					askedToBeFiltered = logInfo.getLogType() < 4;
					break;
				case 8: // MESSAGES ONLY
					askedToBeFiltered = logInfo.getLogType() != 1;
					break;
				case 9: // WARNINGS ONLY
					askedToBeFiltered = logInfo.getLogType() != 2;
					break;
				case 10: // ERRORS ONLY
					askedToBeFiltered = logInfo.getLogType() != 3;
					break;
				case 11: // ASSERTS ONLY
					askedToBeFiltered = logInfo.getLogType() != 4;
					break;
			}
			return askedToBeFiltered;
		}
		
		public int getColumnCount()
		{
			return columnNames.length;
		}
	
		public int getRowCount()
		{
			return ( data == null ) ? 0 : data.length;
		}
	
		public String getColumnName( int col )
		{
			return columnNames[col];
		}
	
		public Object getValueAt( int row, int col )
		{
			return data[row][col];
		}
	
		/**
		 * Every column reports JLabel, matching the LogLabel objects stored in each cell.
		 */
		public Class getColumnClass( int c )
		{
			return JLabel.class;
		}
	
		public boolean isCellEditable( int row, int col )
		{
			return false;
		}
	
		public void setValueAt( Object value, int row, int col )
		{
			data[row][col] = value;
		}

		/**
		 * Fills all four cells of the row, so every cell the renderer sees is a LogLabel;
		 * filterSelectionIdx is not used here.
		 */
		public void updateRow( LogInfo logInfo, int row, int filterSelectionIdx )
		{
			Date logTime = new Date( (long)logInfo.getTimeStamp() );

			data[row][0] = new LogLabel( _dateFormat.format( logTime ), logInfo, JLabel.LEFT );
			data[row][1] = new LogLabel( Integer.toString( logInfo.getThreadId() ), logInfo, JLabel.CENTER );
			String maskStr = "";
			// A scope state other than 2 or 3 leaves the marker empty.
			switch ( logInfo.getLogScopeState() )
			{
				case 2: // entering scope
					maskStr = "{";
					break;
				case 3: // exiting scope
					maskStr = "}";
					break;
			}
			data[row][2] = new LogLabel( maskStr, logInfo, JLabel.CENTER );
			data[row][3] = new LogLabel( logInfo.getLog(), logInfo, JLabel.LEFT );
		}

		/** Returns an ImageIcon, or null if the path was invalid. */
		protected ImageIcon createImageIcon( String path, String description )
		{
			java.net.URL imgURL = getClass().getResource( path );
			if ( imgURL != null )
			{
				return new ImageIcon( imgURL, description );
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * A label that keeps the LogInfo it was made from, so the renderer can style the cell by that
	 * entry.
	 */
	class LogLabel extends JLabel
	{
		private LogInfo _logInfo = null;

		public LogLabel( String text, LogInfo logInfo, int hAlignment )
		{
			super( text, hAlignment );
			_logInfo = logInfo;
			// The tooltip repeats the text so long log lines cut off in a narrow column can still
			// be read in full on hover.
			setToolTipText( getText() );
		}

		public LogInfo getLogInfo()
		{
			return _logInfo;
		}
	}

	/**
	 * Renders by returning the LogLabel stored in the cell itself, not this label, after setting
	 * its colours for the current selection state.
	 */
	static class LogConsoleTableRenderer extends JLabel implements TableCellRenderer
	{
	    private static final Color mColor = Color.BLUE;
	    /**
	     * Levels shade from blue: extra small is brightened twice, small once, large darkened
	     * once, extra large twice.
	     */
	    private static final Color sColor = mColor.brighter();
	    private static final Color xsColor = sColor.brighter();
	    private static final Color lColor = mColor.darker();
	    private static final Color xlColor = lColor.darker();

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
		{
			if ( value instanceof LogLabel )
			{
				LogLabel	    	logLabel = (LogLabel)value;
				LogInfo logInfo = logLabel.getLogInfo();
				logLabel.setOpaque( true );

				// Selected rows take the table's selection colours and skip the type colouring and
				// the italic font.
				if ( isSelected )
				{
					logLabel.setForeground(table.getSelectionForeground());
					logLabel.setBackground(table.getSelectionBackground());
				}
				else
				{
					switch ( logInfo.getLogType( ) )
					{
						case 1: // message
							switch ( logInfo.getLogLevel( ) )
							{
								case 1: // extra small
									logLabel.setForeground( xsColor );
									break;
								case 2: // small
									logLabel.setForeground( sColor );
									break;
								case 3: // medium
									logLabel.setForeground( mColor );
									break;
								case 4: // large
									logLabel.setForeground( lColor );
									break;
								case 5: // extra large
									logLabel.setForeground( xlColor );
									break;
								default:
									logLabel.setForeground( mColor );
									break;
							}
							break;
						case 2: // warning
							logLabel.setForeground( Color.orange.darker() );
							break;
						case 3: // error
							logLabel.setForeground( Color.red );
							break;
						case 4: // assert
							logLabel.setForeground( Color.red.darker() );
							break;
					}
					// italic message text for scope enter/exit entries
					if ( column == 3 && logInfo.getLogScopeState() != 1 )
					{
						logLabel.setFont( logLabel.getFont().deriveFont( Font.ITALIC ) );
					}
					logLabel.setBackground( Color.white );
				}

				return logLabel;
			}
			return null;
		}
	}
	
}
