/*
 * Shows one server instance's profiling figures as an expandable tree table (root, package, class,
 * method) and saves them to disk as XML or HTML. Pressing refresh runs refreshViewPane, which
 * fetches a collection of package entries from the admin model of the server selected in the
 * connection panel. ProfilingInfoNodeBuilder turns that collection into ProfilingInfoNode rows
 * under one root, and ProfilingTableModel with ContainerTreeRenderer displays them. The fetched
 * collection stays in _currInfo, which both save paths read, and _currComponent tracks the single
 * child of the centre panel that refresh and reset swap out. A non-left-button release over
 * selected method rows offers a popup that opens a history frame for each method.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.model.common.ClassProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.PackageProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.ProfilingEntry;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.swing.TableSearchable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Holds a top bar (refresh date, refresh, reset, format choice, save) above a centre panel that
 * holds either an empty placeholder or the scrolled tree table.
 */
public class PJSProfilingPanel extends JPanel implements IInfoPanel
{

	/**
	 * Supplies the selected server name for refresh and reset, the parent for dialogs, and the
	 * connection used for the elapsed-time history lookup.
	 */
	private PJSAdminModelPanel _connPanel = null;
	/**
	 * Uses a 1x1 grid, so the one component in _currComponent fills the panel.
	 */
	private JPanel _profilingPanel = null;
	/**
	 * The component now shown in _profilingPanel; each swap removes it before or after adding its
	 * replacement, so the panel keeps exactly one child.
	 */
	private Component _currComponent = null;
	private JLabel _lastRefreshDateLabel = null;
	/**
	 * Package entries from the last successful refresh, or null before the first refresh and after
	 * a failed one; the save button does nothing while it is null.
	 */
	private Collection _currInfo = null;
	/**
	 * Text of the last successful refresh time; written into the saved XML and HTML as the refresh
	 * date.
	 */
	private String _lastRefreshDate = null;
	private TableSearchable _searchable = null;
	private TreeTable _table = null;
	private IAdminConnection _conn = null;
	/**
	 * Used in saved file names, in the saved headers, as the text of the tree root and for the
	 * history lookup, whereas refresh and reset query the server selected in _connPanel.
	 */
	private String _srvInstanceName = null;

	private JComboBox _saveOptList = null;

	/**
	 * Format codes are one more than the matching combo box index: index 0 is XML, index 1 is
	 * HTML.
	 */
	private static final int XML_FORMAT = 1;

	private static final int HTML_FORMAT = 2;

	public PJSProfilingPanel( PJSAdminModelPanel connPanel,
	                          IAdminConnection conn,
	                          String srvInstanceName )
	{
		_connPanel = connPanel;
		_conn = conn;
		_srvInstanceName = srvInstanceName;

		// A titled border layout with the top bar at PAGE_START and the profiling area in CENTER;
		// the area starts empty until the first refresh.
		setLayout( new BorderLayout() );
		setBorder( new TitledBorder( Strings.getResource( Strings.PROFILING_ANALYSIS ) ) );

		JPanel topPanel = createTopPanel();
		_profilingPanel = createProfilingPanel();

		add( topPanel, BorderLayout.PAGE_START );
		add( _profilingPanel, BorderLayout.CENTER );

	}

	/*
	 * Builds the path from the package down to the method, leaving out the
	 * container root node.
	 */
	private String[] extractMethodPath( ProfilingInfoNode methodNode )
	{
		// Collects node texts from the method up to the last ancestor that is a ProfilingInfoNode.
		// For method m in class C in package p under root srv this gives [m, C, p, srv]; the
		// reverse copy below skips the final entry and yields [p, C, m]. A node with no such
		// parent gives a one-entry list and an empty path.
		Collection col = new Vector();
		col.add( methodNode.toString() );

		ProfilingInfoNode infoNode = null;

		System.out.println( methodNode.toString() );

		if ( methodNode.getParent() != null
		        && methodNode.getParent() instanceof ProfilingInfoNode )
		{
			infoNode = (ProfilingInfoNode) methodNode.getParent();
		}

		while ( infoNode != null )
		{
			System.out.println( infoNode.toString() );
			col.add( infoNode.toString() );
			if ( infoNode.getParent() != null
			        && infoNode.getParent() instanceof ProfilingInfoNode )
			{
				infoNode = (ProfilingInfoNode) infoNode.getParent();
			} else
			{
				break;
			}

		}

		String[] methodInfo = (String[]) col.toArray( new String[0] );
		// One slot shorter than the collected list, because the root's text is dropped.
		String[] path = new String[methodInfo.length - 1];
		int inx = 0;

		for ( int inc = methodInfo.length - 2; inc >= 0; inc-- )
		{
			path[inx++] = methodInfo[inc];
		}

		return path;

	}

	/**
	 * Opens a window with a method's timing figures and its elapsed-time history. Exceptions from
	 * the history lookup reach MethodInfoMenuListener, which reports them.
	 */
	private void createMethodInfoFrame( ProfilingInfoNode methodNode ) throws Exception
	{
		String[] path = extractMethodPath( methodNode );
		String pathStr = "";
		boolean firstPass = true;

		// Joins the path texts with "+"; for the path [p, C, m] the key becomes "p+C+m".
		for ( int inc = 0; inc < path.length; inc++ )
		{
			if ( firstPass )
			{
				firstPass = false;
			} else
			{
				pathStr += "+";
			}

			pathStr += path[inc];
		}

		// Asks the admin model of the constructor's server instance for this method's elapsed-time
		// history, keyed by the joined path.
		double[] history = _connPanel.getConnection().getPJSManagement()
		        .getAdminModel( _srvInstanceName ).getElapsedTimeHistory( pathStr );

		JFrame frame = new JFrame( "Method Invocation Details" );
		frame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		ProfilingEntry entry = methodNode.getProfilingEntry();
		// Copies min, max, average and cumulative time and the count from the method's entry; a
		// node that holds no ProfilingEntry makes getProfilingEntry return null and this line
		// throws.
		MethodProfilingInfo methodInfo = new MethodProfilingInfo( path, entry.getMinTime(),
		        entry.getMaxTime(), entry.getAverageTime(), entry.getCumulativeTime(), entry
		                .getCount(), history );

		frame.getContentPane().add(
		        new MethodProfilingPanel(methodInfo, _connPanel, _srvInstanceName),
		        BorderLayout.CENTER );

		frame.pack();
		// Runs after pack, so the window opens at 800x600 whatever size pack worked out.
		frame.setSize( new Dimension( 800, 600 ) );
		frame.setVisible( true );
	}

	/**
	 * Builds the right-aligned bar; the date label is created here, so updateLastRefreshDateLabel
	 * needs this method to have run first.
	 */
	private JPanel createTopPanel()
	{
		JPanel topPanel = new JPanel();
		topPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );

		_lastRefreshDateLabel = new JLabel( "" );
		_lastRefreshDateLabel.setFont( _lastRefreshDateLabel.getFont().deriveFont( Font.BOLD ) );

		topPanel.add( _lastRefreshDateLabel );

		JButton refreshButton = new JButton( Icons.getIcon( Icons.REFRESH_ICON ) );
		refreshButton.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		refreshButton.setToolTipText( Strings.getResource( Strings.TOOLTIP_REFRESH_VIEW ) );
		refreshButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				refreshViewPane();
			}
		} );

		topPanel.add( refreshButton );

		JButton resetButton = new JButton( Icons.getIcon( Icons.REMOVE_ENTITY_ICON ) );
		resetButton.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		resetButton.setToolTipText( Strings.getResource( Strings.TOOLTIP_REFRESH_VIEW ) );
		resetButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// Passes true, so the server's profiling history is cleared before the view is
				// emptied.
				resetViewPane( true );
			}
		} );

		topPanel.add( resetButton );

		// The order of these items must match the index-to-format mapping in the save handler and
		// XML_FORMAT/HTML_FORMAT.
		String[] items = new String[]{"Save as XML", "Save as HTML"};
		_saveOptList = new JComboBox( items );

		ListCellRenderer mcr = new ComboBoxRenderer();
		_saveOptList.setRenderer( mcr );
		_saveOptList.setMaximumRowCount( 2 );
		// HTML_FORMAT - 1 is index 1, so "Save as HTML" starts selected.
		_saveOptList.setSelectedIndex( HTML_FORMAT - 1 );
		topPanel.add( _saveOptList );

		JButton saveButton = new JButton( Icons.getIcon( Icons.SAVE_ICON ) );
		saveButton.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		saveButton.setToolTipText( Strings.getResource( Strings.SAVE_PROFILING_DASHBOARD ) );
		saveButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// Nothing to save until a refresh has succeeded.
				if ( _currInfo == null )
				{
					return;
				}

				JFileChooser chooser = new JFileChooser();

				// Lists only directories, so the chooser returns a target folder; the file name is
				// built by the save methods.
				FileFilter filter = new FileFilter()
				{
					public boolean accept( File f )
					{
						if ( f.isDirectory() )
						{
							return true;
						}

						return false;
					}

					public String getDescription()
					{
						return null;
					}
				};

				chooser.setFileFilter( filter );
				chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );

				// Passing null as the approve text lets the chooser use its default button label.
				if ( chooser.showDialog( _connPanel, null ) == JFileChooser.APPROVE_OPTION )
				{
					try
					{
						MainFrame.getMainFrame().showGlassPane();
						// Combo index 0 selects XML and every other index selects HTML.
						String fileName = saveProfilingDashboard( chooser.getSelectedFile()
						        .getAbsolutePath(),
						        (_saveOptList.getSelectedIndex() == 0) ? XML_FORMAT : HTML_FORMAT );

						MainFrame.getMainFrame().hideGlassPane();

						// A null name means no profiling data was held when the save ran.
						if ( fileName == null )
						{
							JOptionPane.showMessageDialog( _connPanel, Strings
							        .getResource( Strings.NO_PROFILING_INFO_TO_SAVE ), Strings
							        .getResource( Strings.SUCCESS ), JOptionPane.WARNING_MESSAGE );
						} else
						{
							JOptionPane.showMessageDialog( _connPanel, Strings
							        .getResource( Strings.PROFILING_FILE_SAVED )
							        + "\n" + fileName,
							        Strings.getResource( Strings.SUCCESS ),
							        JOptionPane.INFORMATION_MESSAGE );
						}
					} catch ( Throwable t )
					{
						// Any failure while building or writing the file is caught here, so the
						// glass pane is hidden again before the error dialog.
						MainFrame.getMainFrame().hideGlassPane();
						t.printStackTrace();
						new AdminToolErrorDialog( Strings
						        .getResource( Strings.PROFILING_INFO_NOT_SAVED_ERROR ), t );

					}
				}
				setVisible( true );

			}
		} );

		topPanel.add( saveButton );

		return topPanel;
	}

	/**
	 * Draws each combo entry as a label with the save icon and the item text.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer
	{
		private Font uhOhFont;

		public ComboBoxRenderer()
		{
			setOpaque( true );
			setHorizontalAlignment( LEFT );
		}

		/*
		 * Shows each save option with the save icon and its text, using the
		 * list's selection colours for the selected entry.
		 */
		public Component getListCellRendererComponent( JList list, Object value, int index,
		                                               boolean isSelected, boolean cellHasFocus )
		{
			int selectedIndex = list.getSelectedIndex();

			if ( isSelected )
			{
				setBackground( list.getSelectionBackground() );
				setForeground( list.getSelectionForeground() );
			} else
			{
				setBackground( list.getBackground() );
				setForeground( list.getForeground() );
			}

			setIcon( Icons.getIcon( Icons.SAVE_ICON ) );
			setText( value.toString() );
			return this;
		}
	}

	/**
	 * Formats the current time to the millisecond; the stored string is what the saved files later
	 * show as the refresh date.
	 */
	private void updateLastRefreshDateLabel()
	{
		SimpleDateFormat format = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.SSS" );
		long currMillis = System.currentTimeMillis();
		_lastRefreshDate = format.format( new Date( currMillis ) );
		_lastRefreshDateLabel.setText( Strings.getResource( Strings.LAST_REFRESH_DATE )
		        + _lastRefreshDate );
	}

	private JPanel createProfilingPanel()
	{
		JPanel panel = new JPanel();

		// A 1x1 grid stretches the single child over the whole area.
		panel.setLayout( new GridLayout( 1, 1 ) );

		_currComponent = new EmptyPanel();
		panel.add( _currComponent );

		return panel;
	}

	/**
	 * Fetches the current profiling data, builds a new tree table for it and puts it in place of
	 * the shown component. On any failure the view and _currInfo are cleared and an error is
	 * shown. The glass pane is shown first and hidden on both the success and the failure path.
	 */
	private void refreshViewPane()
	{
		MainFrame.getMainFrame().showGlassPane();

		try
		{
			// Queries the server selected in the connection panel; the result is kept for the save
			// actions.
			_currInfo = _conn.getPJSManagement().getAdminModel(
			        _connPanel.getSelectedServerName() ).getAllProfilingInfo();

			ProfilingInfoNodeBuilder infoNodeBuilder = new ProfilingInfoNodeBuilder();
			// The builder returns a list with a single root node, which becomes the table's only
			// top-level row.
			ProfilingTableModel model = new ProfilingTableModel( infoNodeBuilder
			        .populateNodes( _currInfo ) );

			// A new table is built on each refresh; the previous one leaves the view when its
			// scroll pane is removed below.
			_table = new TreeTable( model );

			// Sorting is turned on; column 0 gets sort option 0 and columns 1 to 5 option 255 on
			// the lines below.
			_table.setSortable( true );

			((SortableTreeTableModel) _table.getModel()).setSortableOption( 0, 0 );
			((SortableTreeTableModel) _table.getModel()).setSortableOption( 1, 255 );
			((SortableTreeTableModel) _table.getModel()).setSortableOption( 2, 255 );
			((SortableTreeTableModel) _table.getModel()).setSortableOption( 3, 255 );
			((SortableTreeTableModel) _table.getModel()).setSortableOption( 4, 255 );
			((SortableTreeTableModel) _table.getModel()).setSortableOption( 5, 255 );

			_table.setExpandAllAllowed( true );

			_table.setRowHeight( 18 );
			_table.setShowTreeLines( true );
			_table.setShowGrid( true );
			_table.setIntercellSpacing( new Dimension( 1, 0 ) );
			_table.setShowVerticalLines( true );
			_table.setShowHorizontalLines( false );
			_table.setShowLeafNodeTreeLines( true );
			_table.setSortingEnabled( true );
			// Expands every level so that all method rows show straight after a refresh.
			_table.expandAll();
			_table.setSelectRowWhenToggling( false );

			_table.getColumnModel().getColumn( 0 ).setPreferredWidth( 300 );
			_table.getColumnModel().getColumn( 1 ).setPreferredWidth( 120 );
			_table.getColumnModel().getColumn( 2 ).setPreferredWidth( 80 );
			_table.getColumnModel().getColumn( 3 ).setPreferredWidth( 80 );
			_table.getColumnModel().getColumn( 4 ).setPreferredWidth( 80 );
			_table.getColumnModel().getColumn( 5 ).setPreferredWidth( 80 );

			// Caps the count column at 120 pixels, its preferred width.
			_table.getColumnModel().getColumn( 1 ).setMaxWidth( 120 );

			// Each column gets its own renderer instance; the renderer centres text for columns
			// other than 0 and draws the type icon in column 0.
			_table.getColumnModel().getColumn( 0 ).setCellRenderer(
			        new ContainerTreeRenderer() );
			_table.getColumnModel().getColumn( 1 ).setCellRenderer(
			        new ContainerTreeRenderer() );
			_table.getColumnModel().getColumn( 2 ).setCellRenderer(
			        new ContainerTreeRenderer() );
			_table.getColumnModel().getColumn( 3 ).setCellRenderer(
			        new ContainerTreeRenderer() );
			_table.getColumnModel().getColumn( 4 ).setCellRenderer(
			        new ContainerTreeRenderer() );
			_table.getColumnModel().getColumn( 5 ).setCellRenderer(
			        new ContainerTreeRenderer() );

			_table.addMouseListener( new MouseAdapter()
			{
				public void mouseReleased( MouseEvent evt )
				{
					// Left-button releases are ignored, so only the other buttons open the popup.
					if ( evt.getButton() == MouseEvent.BUTTON1 )
					{
						return;
					}

					int[] rows = _table.getSelectedRows();
					if ( rows == null || rows.length == 0 )
					{
						return;
					}

					Collection methodCollection = new Vector();

					for ( int inc = 0; inc < rows.length; inc++ )
					{
						Object rowObj = _table.getRowAt( rows[inc] );

						if ( rowObj instanceof ProfilingInfoNode )
						{
							ProfilingInfoNode node = (ProfilingInfoNode) rowObj;

							// Keeps only nodes of none of the container, package or class types,
							// so the popup only ever acts on method rows.
							if ( (node.getType() != NodeType.CONTAINER_NODE_TYPE)
							        && (node.getType() != NodeType.PACKAGE_NODE_TYPE)
							        && (node.getType() != NodeType.CLASS_NODE_TYPE) )
							{
								methodCollection.add( node );
							}
						}
					}

					// Selections without method rows get no popup.
					if ( methodCollection.size() == 0 )
					{
						return;
					}

					JPopupMenu pm = new JPopupMenu();
					JMenuItem item = new JMenuItem(
					        "Display Selected Methods Invocation Details", Icons
					                .getIcon( Icons.SEARCH_ICON ) );

					// The listener keeps this snapshot of method nodes, so later selection changes
					// do not alter what the menu item opens.
					item.addActionListener( new MethodInfoMenuListener( methodCollection ) );

					pm.add( item );
					pm.show( evt.getComponent(), evt.getX(), evt.getY() );
				}
			} );

			// Type-ahead search matches the node text in column 0, without regard to case.
			_searchable = new TableSearchable( _table )
			{

				protected String convertElementToString( Object element )
				{
					if ( element instanceof ProfilingInfoNode )
					{
						ProfilingInfoNode node = (ProfilingInfoNode) element;

						return node.toString();
					}
					return super.convertElementToString( element );
				}
			};

			_searchable.setCaseSensitive( false );
			_searchable.setMainIndex( 0 );

			JScrollPane pane = new JScrollPane( _table );
			pane.getViewport().setBackground( Color.WHITE );

			// The old component goes before the new scroll pane is added, leaving one child in the
			// 1x1 grid.
			if ( _currComponent != null )
				_profilingPanel.remove( _currComponent );

			_currComponent = pane;
			_profilingPanel.add( _currComponent );
			_profilingPanel.validate();
			_profilingPanel.repaint();

			// The refresh date changes only on success; a failed refresh leaves the previous date
			// on the label.
			updateLastRefreshDateLabel();
			MainFrame.getMainFrame().hideGlassPane();
		} catch ( Throwable t )
		{
			MainFrame.getMainFrame().hideGlassPane();
			// Clearing the data means the save button does nothing until a refresh succeeds.
			_currInfo = null;
			if ( _currComponent != null )
				_profilingPanel.remove( _currComponent );

			// _currComponent tracks this empty panel. The resetViewPane(false) call below swaps in
			// another empty panel without contacting the server.
			_currComponent = new EmptyPanel();
			_profilingPanel.add( _currComponent );
			_profilingPanel.validate();
			_profilingPanel.repaint();

			t.printStackTrace();
			new AdminToolErrorDialog( Strings
			        .getResource( Strings.PROFILING_INFO_RETRIEVAL_ERROR ), t );

			// Passes false, so the server is not contacted again after a failure.
			resetViewPane( false );
		}
	}

	/**
	 * Replaces the view with an empty panel and, when asked, first clears the history on the
	 * server selected in the connection panel. _currInfo and the refresh date are left as they
	 * are, so a save after a reset still writes the data from the last refresh.
	 */
	private void resetViewPane( boolean clearServerHistory )
	{
		// Only the reset button clears server-side history. A failed reset is reported, and the
		// view is left as it is.
		if ( clearServerHistory )
		{
			MainFrame.getMainFrame().showGlassPane();
			try
			{

				_conn.getPJSManagement().getAdminModel( _connPanel.getSelectedServerName() )
				        .resetProfilingHistory();
			} catch ( Throwable t )
			{
				MainFrame.getMainFrame().hideGlassPane();
				t.printStackTrace();
				new AdminToolErrorDialog( "Unable to reset the profiling history", t );
				return;
			}

			MainFrame.getMainFrame().hideGlassPane();
		}

		// The new panel is added before the old one is removed; once both steps run, the grid
		// again holds one child.
		EmptyPanel emptyPanel = new EmptyPanel();
		_profilingPanel.add( emptyPanel );
		if ( _currComponent != null )
			_profilingPanel.remove( _currComponent );

		_currComponent = emptyPanel;
		_profilingPanel.validate();
		_profilingPanel.repaint();
	}

	/**
	 * Sends the save to the writer for the given format code and returns the written file's
	 * absolute path, or null when no data is held.
	 */
	private String saveProfilingDashboard( String dirPath, int format ) throws Exception
	{
		switch ( format )
		{
			case XML_FORMAT:
				return saveProfilingDashboard_XML( dirPath );
			case HTML_FORMAT:
				return saveProfilingDashboard_HTML( dirPath );
		}
		// A format code other than the two constants writes nothing and returns an empty string.
		return "";
	}

	/**
	 * Writes the HTML produced by ProfilingInfoHtmlDumper from the held data to a new file in
	 * dirPath.
	 */
	private String saveProfilingDashboard_HTML( String dirPath ) throws Exception
	{

		if ( _currInfo == null )
		{
			return null;
		}

		// The first choice is "<instance>.profiling_dashboard.html"; if that exists the loop tries
		// "<instance>(1).profiling_dashboard.html", then "(2)", and so on, until it finds a free
		// name.
		String path = dirPath + File.separator + _srvInstanceName
		        + ".profiling_dashboard.html";

		File file = new File( path );
		int count = 1;
		while ( file.exists() )
		{
			path = dirPath + File.separator + _srvInstanceName + "(" + count++
			        + ").profiling_dashboard.html";
			file = new File( path );
		}

		String htmlStr = ProfilingInfoHtmlDumper.dump( _conn.getClusterName(),
		        _srvInstanceName, _lastRefreshDate, _currInfo );

		// FileWriter encodes with the platform's default charset; the finally block closes the
		// file even when the write fails.
		FileWriter writer = new FileWriter( file );
		try
		{
			writer.write( htmlStr );
		}
		finally
		{
			writer.close();
		}

		return file.getAbsolutePath();
	}

	/**
	 * Writes the held data as nested package, class and method elements into a new UTF-8 file in
	 * dirPath, and returns its absolute path, or null when no data is held. File names follow the
	 * same numbered scheme as the HTML writer.
	 */
	private String saveProfilingDashboard_XML( String dirPath ) throws Exception
	{
		if ( _currInfo == null )
		{
			return null;
		}

		String path = dirPath + File.separator + _srvInstanceName + ".profiling_dashboard.xml";

		File file = new File( path );
		int count = 1;
		while ( file.exists() )
		{
			path = dirPath + File.separator + _srvInstanceName + "(" + count++
			        + ").profiling_dashboard.xml";
			file = new File( path );
		}

		StringBuffer str = new StringBuffer();

		str.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
		// The root element carries the cluster name, the server instance and the last refresh date
		// as attributes.
		str.append( "<profiling_info cluster_name=\"" ).append( _conn.getClusterName() )
		        .append( "\" " ).append( "server_instance=\"" ).append(
		                _srvInstanceName ).append( "\" " ).append( "refresh_date=\"" ).append(
		                _lastRefreshDate ).append( "\" >\n" );

		// Every element of _currInfo must be a PackageProfilingEntry; any other type throws
		// ClassCastException, which the save handler reports in its error dialog.
		Iterator iter = _currInfo.iterator();
		while ( iter.hasNext() )
		{
			PackageProfilingEntry entry = (PackageProfilingEntry) iter.next();
			// Package and class names pass through ProfilingPanel.escapeXml, and their cumulative
			// times are written as the raw values.
			str.append( indent( 1 ) ).append( "<package name=\"" ).append(
			        ProfilingPanel.escapeXml( entry.getPackageName() ) ).append( "\" " ).append( "cumulative_time=\"" )
			        .append( entry.getCumulativeTime() ).append( "\" >\n" );

			Iterator classIter = entry.getClassProfilingEntries().iterator();
			while ( classIter.hasNext() )
			{
				ClassProfilingEntry classEntry = (ClassProfilingEntry) classIter.next();
				str.append( indent( 2 ) ).append( "<class name=\"" ).append(
				        ProfilingPanel.escapeXml( classEntry.getClassName() ) ).append( "\" " ).append(
				        "cumulative_time=\"" ).append( classEntry.getCumulativeTime() )
				        .append( "\" >\n" );

				Iterator methodIter = classEntry.getProfilingEntries().iterator();
				while ( methodIter.hasNext() )
				{
					ProfilingEntry pe = (ProfilingEntry) methodIter.next();
					// Method names are escaped too; the four times go through TimeFormatter and
					// the count is written as a plain number.
					str.append( indent( 3 ) ).append( "<method name=\"" ).append(
					        ProfilingPanel.escapeXml( pe.getMethodName() ) ).append( "\" " ).append( "count=\"" ).append(
					        pe.getCount() ).append( "\" " ).append( "min_time=\"" ).append(
					        TimeFormatter.format( pe.getMinTime() ) ).append( "\" " ).append(
					        "max_time=\"" ).append( TimeFormatter.format( pe.getMaxTime() ) )
					        .append( "\" " ).append( "average_time=\"" ).append(
					                TimeFormatter.format( pe.getAverageTime() ) ).append(
					                "\" " ).append( "cumulative_time=\"" ).append(
					                TimeFormatter.format( pe.getCumulativeTime() ) ).append(
					                "\" " ).append( "/>\n" );

				}

				str.append( indent( 2 ) ).append( "</class>\n" );
			}
			str.append( indent( 1 ) ).append( "</package>\n" );
		}

		str.append( "</profiling_info>" );

		// Encodes as UTF-8 to match the declaration written at the top of the document.
		OutputStreamWriter writer = new OutputStreamWriter( new FileOutputStream( file ), "UTF-8" );
		try
		{
			writer.write( str.toString() );
		}
		finally
		{
			writer.close();
		}

		return file.getAbsolutePath();
	}

	/**
	 * Returns four spaces per level; for example, indent(3) is twelve spaces, the depth used for
	 * method elements.
	 */
	private String indent( int num )
	{
		StringBuffer str = new StringBuffer();
		for ( int inc = 0; inc < num; inc++ )
		{
			str.append( "    " );
		}

		return str.toString();
	}

	/**
	 * Renders every column of the profiling table: centred text for the figure columns, and
	 * tooltip plus type icon for the tree column.
	 */
	static class ContainerTreeRenderer extends DefaultTableCellRenderer
	{

		/**
		 * Shared by all renderer instances and filled once when the class loads; if icon loading
		 * fails the trace is printed and the map may be missing entries, so get returns null for
		 * them.
		 */
		private static HashMap _icons = null;

		static
		{
			try
			{
				_icons = new HashMap();
				_icons.put( "container_icon", Icons.getIcon( Icons.ROOT_TREE_ICON ) );
				_icons.put( "package_icon", Icons.getIcon( Icons.PLUGIN_INFO_ICON ) );
				_icons.put( "class_icon", Icons.getIcon( Icons.SESSION_INFO_ICON ) );
				_icons.put( "activity_icon", Icons.getIcon( Icons.ENTITY_ACTIVITY_ICON ) );

			} catch ( Throwable t )
			{
				t.printStackTrace();
			}
		}

		public ContainerTreeRenderer()
		{
		}

		public Component getTableCellRendererComponent( JTable table, Object obj,
		                                                boolean selected, boolean hasFocus,
		                                                int row, int col )
		{
			Component component = super.getTableCellRendererComponent( table, obj, selected,
			        hasFocus, row, col );

			// The figure columns are centred and get no icon or tooltip.
			if ( col != 0 )
			{
				setHorizontalTextPosition( SwingConstants.CENTER );
				setHorizontalAlignment( SwingConstants.CENTER );
				return component;
			}

			// Values in column 0 that are not nodes are shown as the default renderer formats
			// them.
			if ( !(obj instanceof ProfilingInfoNode) )
			{
				return component;
			}

			ProfilingInfoNode node = (ProfilingInfoNode) obj;

			setToolTipText( obj.toString() );

			// Picks the icon from the node's type number; other numbers leave the icon as it is.
			switch ( node.getType() )
			{
				case NodeType.CONTAINER_NODE_TYPE:
					setIcon( (ImageIcon) _icons.get( "container_icon" ) );
					break;
				case NodeType.PACKAGE_NODE_TYPE:
					setIcon( (ImageIcon) _icons.get( "package_icon" ) );
					break;
				case NodeType.CLASS_NODE_TYPE:
					setIcon( (ImageIcon) _icons.get( "class_icon" ) );
					break;
				case NodeType.METHOD_NODE_TYPE:
					setIcon( (ImageIcon) _icons.get( "activity_icon" ) );
					break;
				default:
					break;
			}

			return component;
		}
	}

	/**
	 * A table row wrapping the root name, a package, a class or a method entry, together with its
	 * child rows and its NodeType.
	 */
	class ProfilingInfoNode extends AbstractExpandableRow implements Comparable<ProfilingInfoNode>
	{

		private Object _obj = null;
		private List _children = null;
		private NodeType _type = null;

		/**
		 * Sets itself as parent of each given child; extractMethodPath relies on these parent
		 * links to walk from a method up to the root.
		 */
		public ProfilingInfoNode( Object obj, ArrayList children, NodeType type )
		{
			_obj = obj;

			// Method nodes are built with null children and get an empty list, so getChildren
			// never returns null.
			if ( children == null )
			{
				_children = new ArrayList();
			} else
			{
				_children = children;
			}

			_type = type;

			if ( children != null )
			{
				Iterator iter = children.iterator();
				while ( iter.hasNext() )
				{
					ProfilingInfoNode child = (ProfilingInfoNode) iter.next();
					child.setParent( this );
				}
			}
		}

		public Object getObject()
		{
			return _obj;
		}

		/**
		 * Returns null for nodes whose object is not a ProfilingEntry, such as the root, whose
		 * object is the server instance name.
		 */
		public ProfilingEntry getProfilingEntry()
		{
			if ( _obj instanceof ProfilingEntry )
			{
				return (ProfilingEntry) _obj;
			}

			return null;
		}

		/**
		 * The row text used for search, tooltips, sorting and history path keys all comes from the
		 * wrapped object's toString.
		 */
		public String toString()
		{
			return _obj.toString();
		}

		public int getType()
		{
			return _type.getType();
		}

		/**
		 * Nodes of equal type order by text without regard to case; nodes of different types put
		 * the lower type number after the higher one.
		 */
		public int compareTo( ProfilingInfoNode node )
		{
			int type = node.getType();

			if ( _type.getType() == type )
			{
				return _obj.toString().compareToIgnoreCase( node.toString() );
			} else
			{
				// For example, a package (2) compared with a method (4) returns 1, so the package
				// sorts after the method.
				return (_type.getType() < type) ? 1 : -1;
			}
		}

		/**
		 * Children are fixed by the constructor; calls here change nothing.
		 */
		public void setChildren( List<?> children )
		{
		}

		/**
		 * Column 0 returns the node itself so the renderer can pick an icon; other columns return
		 * the text or number for that column.
		 */
		public Object getValueAt( int column )
		{
			boolean isSummary = true;
			ProfilingEntry entry = null;

			if ( _obj instanceof ProfilingEntry )
			{
				entry = (ProfilingEntry) _obj;
			}

			// Only method rows are detail rows; root, package and class rows are summaries.
			if ( _type.getType() == NodeType.METHOD_NODE_TYPE )
			{
				isSummary = false;
			}
			if ( isSummary )
			{
				switch ( column )
				{
					// Summary rows fill only the tree column and column 5; the root is neither a
					// class nor a package entry, so its column 5 is empty.
					case 0:
						return this;
					case 5:
						if ( _obj instanceof ClassProfilingEntry )
							return TimeFormatter.format( ((ClassProfilingEntry) _obj).getCumulativeTime() );
						else if ( _obj instanceof PackageProfilingEntry )
							return TimeFormatter.format( ((PackageProfilingEntry) _obj).getCumulativeTime() );
						else
							return "";
					default:
						return "";

				}
			} else
			{
				switch ( column )
				{
					case 0:
						return this;
					// The count comes back as an Integer while the timing columns come back as
					// TimeFormatter strings.
					case 1:
						if ( entry != null )
							return new Integer( entry.getCount() );
						else
							return "";
					case 2:
						if ( entry != null )
							return TimeFormatter.format( entry.getMinTime() );
						else
							return "";
					case 3:
						if ( entry != null )
							return TimeFormatter.format( entry.getMaxTime() );
						else
							return "";
					case 4:
						if ( entry != null )
							return TimeFormatter.format( entry.getAverageTime() );
						else
							return "";
					case 5:
						if ( entry != null )
							return TimeFormatter.format( entry.getCumulativeTime() );
						else
							return "";
					default:
						return "";
				}
			}
		}

		public List<?> getChildren()
		{
			return _children;
		}
	}

	/**
	 * Wraps one of the four type numbers; row sorting and the popup filter both depend on these
	 * values.
	 */
	class NodeType
	{

		public static final int CONTAINER_NODE_TYPE = 1;
		public static final int PACKAGE_NODE_TYPE = 2;
		public static final int CLASS_NODE_TYPE = 3;
		public static final int METHOD_NODE_TYPE = 4;
		private int _type = CONTAINER_NODE_TYPE;

		public NodeType( int type )
		{
			_type = type;
		}

		public int getType()
		{
			return _type;
		}
	}

	/**
	 * Converts the fetched package entries into the node tree, bottom-up, so each child exists
	 * before its parent's constructor links it.
	 */
	class ProfilingInfoNodeBuilder
	{
		/**
		 * Returns a one-element list holding the root node named after _srvInstanceName; the
		 * package nodes become its children.
		 */
		public List populateNodes( Collection profilingEntryList )
		{

			ProfilingInfoNode root = null;
			ArrayList entries = null;

			// With no data the result is a lone root with no children, which still gives the table
			// one row.
			if ( profilingEntryList == null )
			{

				root = new ProfilingInfoNode( _srvInstanceName, null, new NodeType(
				        NodeType.CONTAINER_NODE_TYPE ) );
				entries = new ArrayList();
				entries.add( root );
				return entries;
			} else
			{
				entries = new ArrayList();
				Iterator iter = profilingEntryList.iterator();
				while ( iter.hasNext() )
				{
					PackageProfilingEntry entry = (PackageProfilingEntry) iter.next();
					entries.add( convertPackageProfilingEntry( entry ) );
				}

				// Built after all package nodes so that the constructor can set itself as their
				// parent.
				root = new ProfilingInfoNode( _srvInstanceName, entries, new NodeType(
				        NodeType.CONTAINER_NODE_TYPE ) );

				ArrayList tree = new ArrayList();
				tree.add( root );

				return tree;
			}
		}

		/**
		 * Converts each class entry of the package first, then wraps them in a package node.
		 */
		public ProfilingInfoNode convertPackageProfilingEntry( PackageProfilingEntry entry )
		{
			ArrayList children = new ArrayList();
			Iterator classIter = entry.getClassProfilingEntries().iterator();

			while ( classIter.hasNext() )
			{
				ClassProfilingEntry classEntry = (ClassProfilingEntry) classIter.next();
				children.add( convertClassProfilingEntry( classEntry ) );
			}

			return new ProfilingInfoNode( entry, children, new NodeType(
			        NodeType.PACKAGE_NODE_TYPE ) );
		}

		/**
		 * Converts each method entry of the class into a leaf node, then wraps them in a class
		 * node.
		 */
		public ProfilingInfoNode convertClassProfilingEntry( ClassProfilingEntry entry )
		{
			ArrayList children = new ArrayList();
			Iterator iter = entry.getProfilingEntries().iterator();
			while ( iter.hasNext() )
			{
				ProfilingEntry pe = (ProfilingEntry) iter.next();
				children.add( convertProfilingEntry( pe ) );
			}

			return new ProfilingInfoNode( entry, children, new NodeType(
			        NodeType.CLASS_NODE_TYPE ) );
		}

		/**
		 * Method nodes have no children and hold the ProfilingEntry that supplies the figures in
		 * columns 1 to 5.
		 */
		public ProfilingInfoNode convertProfilingEntry( ProfilingEntry entry )
		{
			return new ProfilingInfoNode( entry, null, new NodeType( NodeType.METHOD_NODE_TYPE ) );
		}
	}

	/**
	 * Menu action that opens one history frame per method node gathered when the popup was shown.
	 */
	class MethodInfoMenuListener implements ActionListener
	{

		private Collection _nodes = null;

		public MethodInfoMenuListener( Collection nodes )
		{
			_nodes = nodes;
		}

		public void actionPerformed( ActionEvent evt )
		{
			Iterator nodesIter = _nodes.iterator();

			MainFrame.getMainFrame().showGlassPane();

			try
			{
				// Frames open in selection order; the first failure stops the loop, so the
				// remaining nodes get no frame while the frames already opened stay on screen.
				while ( nodesIter.hasNext() )
				{
					ProfilingInfoNode node = (ProfilingInfoNode) nodesIter.next();
					createMethodInfoFrame( node );
				}
				MainFrame.getMainFrame().hideGlassPane();
			} catch ( Throwable t )
			{
				// The glass pane is hidden before the error is shown, just as on the success path.
				MainFrame.getMainFrame().hideGlassPane();
				new AdminToolErrorDialog(
				        "Unable to retrieve the selected method info elapsed times details", t );
			}

		}
	}

	/**
	 * Tree table model with six fixed columns; the rows are the list passed to the constructor.
	 */
	static public class ProfilingTableModel extends TreeTableModel implements StyleModel
	{

		/**
		 * Column order here must match the column indexes used in getValueAt, in the width
		 * settings and in the renderer setup.
		 */
		protected static final String[] COLUMN_NAMES = {
		        "PJS Service / Internal Service Implementation / Method Name",
		        Strings.getResource( Strings.INVOCATION_COUNT ),
		        Strings.getResource( Strings.MIN_ELAPSED_TIME_IN_MS ),
		        Strings.getResource( Strings.MAX_ELAPSED_TIME_IN_MS ),
		        Strings.getResource( Strings.AVG_ELAPSED_TIME_IN_MS ), "Cumulative Time (in ms)"

		};

		/**
		 * A light grey background that marks out the tree column.
		 */
		final static Color BACKGROUND = new Color( 247, 247, 247 );
		static final CellStyle CELL_STYLE = new CellStyle();

		static
		{
			CELL_STYLE.setBackground( BACKGROUND );
		}

		public String getColumnName( int column )
		{
			return COLUMN_NAMES[column];
		}

		public int getColumnCount()
		{
			return COLUMN_NAMES.length;
		}

		/**
		 * Only column 0 gets the grey style; null leaves the other columns with the table's
		 * default look.
		 */
		public CellStyle getCellStyleAt( int row, int column )
		{
			if ( column == 0 )
			{
				return CELL_STYLE;
			} else
			{
				return null;
			}
		}

		public boolean isCellStyleOn()
		{
			return true;
		}

		/**
		 * Column 0 reports the node class so the tree column holds ProfilingInfoNode values; every
		 * other column reports String.
		 */
		public Class<?> getColumnClass( int columnIndex )
		{
			if ( columnIndex == 0 )
			{
				return (ProfilingInfoNode.class);
			} else
			{
				return (String.class);
			}
		}

		public ProfilingTableModel( List nodes )
		{
			super( nodes );
		}
	}

	/**
	 * Does nothing; the profiling view only changes through its refresh and reset buttons.
	 */
	public void onUpdateServerInstance()
	{

	}
}
