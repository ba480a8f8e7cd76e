/*
 * Lists log files on the server through IAdminModel, shows them in a table, downloads a selected
 * file chunk by chunk into a local folder, and opens a downloaded file with an external program.
 * init builds the panels and wires the buttons. The refresh button calls refreshLogFileList, which
 * asks the model for the files that match the filter text and passes them to
 * LogFileTableModel.refresh. Start creates one LogFileDownloadTask (a SwingWorker) for the
 * selected row and stores it in that row's LogFileLabel. The label also holds the row's file info
 * and progress bar, and both the table and the worker use them. When the list is refreshed, rows
 * whose task is still running are kept, so a download's progress bar stays in place.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.common.LogChunk;
import com.torvevia.generic.container.admin.sdk.model.common.LogFileInfo;
import com.torvevia.generic.container.admin.sdk.model.common.LogFileIterInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Dialog to download server log files to a local folder and open them in a log viewer.
 */
public class LogFileDownloadDialog extends JDialog
{
	/**
	 * Supplies the IAdminModel used for the title, the file listing and the downloads, and parents
	 * the file choosers.
	 */
	private AdminModelPanel _parent = null;
	/**
	 * Local target folder. The text is read when a download starts and when a file is opened; it
	 * is only checked later, by the worker.
	 */
	private JTextField _logDirTF = null;
	private LogFileTableModel _logFileTableModel = null;
	private JTable _logFileTable = null;
	/**
	 * Inner vertical box holding the chunk-size, viewer, filter and table rows; refreshLogFileList
	 * takes it out of _box and puts it back.
	 */
	private Box _box1 = null;
	/**
	 * Outer vertical box: the folder panel on top, then _box1.
	 */
	private Box _box = null;
	/**
	 * Chunk size passed to openLogFile; the spinner allows 1000 to 1000000 in steps of 500 and
	 * starts at 64000.
	 */
	private JSpinner _chunkSizeSP = null;
	private JButton _startDownloadBtn = null;
	private JButton _stopDownloadBtn = null;
	private JTextField _logViewerPathTF = null;
	/**
	 * Starts as "*" + server instance name + "*". The trimmed text is passed to getLogFileList on
	 * each refresh.
	 */
	private JTextField _logFileNameFilter = null;

	/**
	 * Check existence and if local log folder is a directory. A missing folder is created.
	 * 
	 * @param logDir The full path to the log folder.
	 * @return True if the folder did not exist or is a directory, else false.
	 */
	private synchronized boolean checkLocalLogDir(File logDir)
	{
		// A missing folder gets true after mkdirs without its result being read. If creation
		// fails, opening the output stream throws later and the worker's catch reports it.
		if (!logDir.exists())
		{
			logDir.mkdirs();
			return true;
		}
		else
			return logDir.isDirectory();
	}

	/**
	 * Check that a file lies inside the given local log folder.
	 * 
	 * @param localLogDir The path to the log folder.
	 * @param file The file built from the log folder and a log file name.
	 * @return True if the file resolves to a location inside the folder, else false.
	 */
	private static boolean isInsideLogDir(String localLogDir, File file)
	{
		try
		{
			// Canonical paths resolve ".." and links, so a name such as "../x.log" under /var/logs
			// resolves to /var/x.log and is rejected.
			String basePath = new File(localLogDir + File.separator).getCanonicalPath();
			// A canonical path drops its trailing separator. Adding one back keeps a sibling such
			// as /var/logs2/a.log from matching the prefix /var/logs.
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			String filePath = file.getCanonicalPath();
			// The length test rejects a file that resolves to the folder path itself, e.g. an
			// empty name when the folder is the root "/".
			return filePath.startsWith(basePath) && filePath.length() > basePath.length();
		}
		catch (IOException e)
		{
			// A path that cannot be canonicalized counts as outside the folder.
			return false;
		}
	}

	/**
	 * Constructor for LogFileDownloadDialog class
	 * 
	 * @param panel
	 *          Parent panel
	 */
	public LogFileDownloadDialog(AdminModelPanel panel)
	{
		super();
		_parent = panel;
		// The title reads "node (user) : instance", built from the model's connection and server
		// instance name.
		String node = _parent.getAdminModel().getConnection().getCms();
		String user = _parent.getAdminModel().getConnection().getUser();
		String serverInstance = _parent.getAdminModel().getServerInstanceName();

		setTitle(node + " (" + user + ")" + " : " + serverInstance);
		// The table starts empty; nothing is listed until the refresh button is pressed.
		init();
	}

	/**
	 * Builds the dialog's components.
	 */
	private void init()
	{
		_box = Box.createVerticalBox();
		JPanel pnLogFolder = new JPanel();
		pnLogFolder.setLayout(new FlowLayout(FlowLayout.LEFT));
		pnLogFolder.setBorder(new TitledBorder(Strings.getResource(Strings.DOWN_LOG_LOCAL_LOCATION)));

		final JLabel lbLogLocation = new JLabel(Strings.getResource(Strings.LOG_DIRECTORY), Icons.getIcon(Icons.CHECKED_ICON),
		    SwingConstants.LEFT);
		_logDirTF = new JTextField("");
		_logDirTF.setColumns(70);
		final JButton btOpenLocation = new JButton(Icons.getIcon(Icons.OPEN_FOLDER_ICON));
		btOpenLocation.setFont(btOpenLocation.getFont().deriveFont(Font.BOLD));
		btOpenLocation.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		btOpenLocation.setToolTipText(Strings.getResource(Strings.CHOOSE_LOG_LOCATION_TOOLTIP));
		// Folder chooser. Cancel clears the field instead of keeping the previous folder.
		btOpenLocation.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent actionevent)
			{
				final JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileFilter(new FileFilter()
				{
					@Override
					public boolean accept(File file)
					{
						// Only directories are shown, matching DIRECTORIES_ONLY below.
						if (file.isDirectory())
							return true;
						else
							return false;
					}

					@Override
					public String getDescription()
					{
						return null;
					}

				});
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// A null approve text leaves the chooser's default button label.
				final int returnState = fileChooser.showDialog(LogFileDownloadDialog.this._parent, null);

				if (returnState == JFileChooser.APPROVE_OPTION)
				{
					final File file = fileChooser.getSelectedFile();
					final String dirPath = file.getAbsolutePath();
					LogFileDownloadDialog.this._logDirTF.setText(dirPath);
				}
				else
				{
					LogFileDownloadDialog.this._logDirTF.setText("");
				}

				// Brings this dialog back to the front after the chooser closes.
				setVisible(true);
			}
		});

		final JButton btRefresh = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
		btRefresh.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		btRefresh.setToolTipText(Strings.getResource(Strings.REFRESH_LOG_FILES_LIST_TOOLTIP));
		// Runs on the event thread, so the model call blocks the UI. The finally block hides the
		// glass pane on every path.
		btRefresh.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent actionevent)
			{
				try
				{
					MainFrame.getMainFrame().showGlassPane();
					refreshLogFileList(LogFileDownloadDialog.this._logFileNameFilter.getText().trim());
				}
				finally
				{
					MainFrame.getMainFrame().hideGlassPane();
				}
			}
		});

		pnLogFolder.add(lbLogLocation);
		pnLogFolder.add(_logDirTF);
		pnLogFolder.add(btOpenLocation);
		pnLogFolder.add(btRefresh);
		pnLogFolder.setAlignmentX(Component.LEFT_ALIGNMENT);
		_box.add(pnLogFolder);
		// Caps the panel's maximum height at its preferred height so the vertical BoxLayout does
		// not stretch it; the width stays free.
		Dimension maxSize = pnLogFolder.getMaximumSize();
		maxSize.height = pnLogFolder.getPreferredSize().height;
		pnLogFolder.setMaximumSize(maxSize);

		_box1 = Box.createVerticalBox();
		_box1.setBorder(new TitledBorder(Strings.getResource(Strings.FILE_DOWNLOAD_STATUS)));

		JPanel pnConfig = new JPanel();
		pnConfig.setLayout(new FlowLayout(FlowLayout.LEFT));

		final JLabel lbChunkSize = new JLabel(Strings.getResource(Strings.CHUNK_SIZE), Icons.getIcon(Icons.CHECKED_ICON),
		    SwingConstants.LEFT);
		_chunkSizeSP = new JSpinner(new SpinnerNumberModel(64000, 1000, 1000000, 500));
		_startDownloadBtn = new JButton(Icons.getIcon(Icons.COPY_FILE_ICON));
		_startDownloadBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		_startDownloadBtn.setToolTipText(Strings.getResource(Strings.START_DOWNLOAD_FILE_TOOLTIP));
		_startDownloadBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent actionevent)
			{
				startLogFileDownload();
			}
		});
		_stopDownloadBtn = new JButton(Icons.getIcon(Icons.SERVER_STOP_ICON));
		_stopDownloadBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		_stopDownloadBtn.setToolTipText(Strings.getResource(Strings.STOP_DOWNLOAD_FILE_TOOLTIP));
		_stopDownloadBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent actionevent)
			{
				stopLogFileDownload();
			}
		});

		// Stop starts disabled because no row has a task yet.
		_stopDownloadBtn.setEnabled(false);

		pnConfig.add(lbChunkSize);
		pnConfig.add(_chunkSizeSP);
		pnConfig.add(_startDownloadBtn);
		pnConfig.add(_stopDownloadBtn);

		_box1.add(pnConfig);
		pnConfig.setAlignmentX(Component.LEFT_ALIGNMENT);
		maxSize = pnConfig.getMaximumSize();
		maxSize.height = pnConfig.getPreferredSize().height;
		pnConfig.setMaximumSize(maxSize);

		JPanel pnLogViewer = new JPanel();
		pnLogViewer.setLayout(new FlowLayout(FlowLayout.LEFT));

		final JLabel lbLogViewer = new JLabel("Open With...", Icons.getIcon(Icons.CHECKED_ICON), SwingConstants.LEFT);
		String logViewerPath = Configuration.getInstance().getProperty("log.viewer.path");
		// The path can only change through the chooser below, since the field is not editable.
		_logViewerPathTF = new JTextField(logViewerPath.isEmpty() ? "" : logViewerPath);
		_logViewerPathTF.setColumns(70);
		_logViewerPathTF.setEditable(false);

		final JButton btOpenViewer = new JButton(Icons.getIcon(Icons.OPEN_FOLDER_ICON));
		btOpenViewer.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		btOpenViewer.setToolTipText(Strings.getResource(Strings.LOG_VIEWER_SETTING));
		// Viewer chooser. Cancel clears the path, and the result, empty or not, is saved to
		// Configuration under "log.viewer.path".
		btOpenViewer.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent actionevent)
			{
				final JFileChooser fileInput = new JFileChooser();
				fileInput.setFileSelectionMode(JFileChooser.FILES_ONLY);
				final int state = fileInput.showDialog(LogFileDownloadDialog.this._parent, null);

				if (state == JFileChooser.APPROVE_OPTION)
				{
					final File editFile = fileInput.getSelectedFile();
					final String filename = editFile.getAbsolutePath();
					LogFileDownloadDialog.this._logViewerPathTF.setText(filename);
				}
				else
					LogFileDownloadDialog.this._logViewerPathTF.setText("");

				Configuration.getInstance().setProperty("log.viewer.path", LogFileDownloadDialog.this._logViewerPathTF.getText());
				setVisible(true);
			}
		});

		final JButton btOpenFile = new JButton(Icons.getIcon(Icons.LOG_FILE_ICON));
		btOpenFile.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		btOpenFile.setToolTipText(Strings.getResource(Strings.OPEN_LOG_FILE));
		btOpenFile.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent actionevent)
			{
				// The checks and the viewer launch run on a new thread, off the event thread; their
				// error dialogs are shown on the event thread.
				final Runnable task = new Runnable()
				{
					@Override
					public void run()
					{
						// With nothing selected, the click does nothing.
						if (_logFileTable.getSelectionModel().isSelectionEmpty())
							return;
						//
						// get the selected row
						//
						int selectedRow = _logFileTable.getSelectionModel().getMinSelectionIndex();
						if (selectedRow == -1)
							return;
						//
						// get the log file name of the given row
						//
						String logFileName = ((LogFileLabel) _logFileTable.getValueAt(selectedRow, 0)).getLogFileInfo().getLogFileName();
						String localPath = _logDirTF.getText();

						File viewer = new File(_logViewerPathTF.getText());
						File logFile = new File(localPath + File.separator + logFileName);

						// The viewer must exist, be a regular file and be executable.
						if (!viewer.exists() || !viewer.isFile() || !viewer.canExecute())
						{
							SwingUtilities.invokeLater(() -> {
								new AdminToolErrorDialog(Strings.getResource(Strings.INVALID_LOG_VIEWER), null);
								setVisible(true);
							});
							return;
						}
						// The file must already have been downloaded and must pass the same
						// containment check the worker uses before writing.
						if (!logFile.exists() || !logFile.isFile() || !isInsideLogDir(localPath, logFile))
						{
							SwingUtilities.invokeLater(() -> {
								new AdminToolErrorDialog(Strings.getResource(Strings.INVALID_LOG_FILE), null);
								setVisible(true);
							});
							return;
						}
						// viewer and log file are passed as separate arguments so the file name cannot add arguments
						String[] cmd = { _logViewerPathTF.getText(), localPath + File.separator + logFileName };
						try
						{
							// The array form runs the program directly, without a shell. The
							// process is started and not waited on.
							Runtime.getRuntime().exec(cmd);
						}
						catch (Throwable th)
						{
							th.printStackTrace();
							SwingUtilities.invokeLater(() -> new AdminToolErrorDialog(Strings.getResource(Strings.LOG_VIEW_FAILED), th));
						}
					}
				};
				// Each click starts a new plain thread.
				new Thread(task).start();
			}
		});

		pnLogViewer.add(lbLogViewer);
		pnLogViewer.add(_logViewerPathTF);
		pnLogViewer.add(btOpenViewer);
		pnLogViewer.add(btOpenFile);

		_box1.add(pnLogViewer);
		pnLogViewer.setAlignmentX(Component.LEFT_ALIGNMENT);
		maxSize = pnLogViewer.getMaximumSize();
		maxSize.height = pnLogViewer.getPreferredSize().height;
		pnLogViewer.setMaximumSize(maxSize);

		JPanel pnLogFilter = new JPanel();
		pnLogFilter.setLayout(new FlowLayout(FlowLayout.LEFT));
		pnLogFilter.add(new JLabel("Log File Name Filter : "));
		_logFileNameFilter = new JTextField("*" + _parent.getAdminModel().getServerInstanceName() + "*");
		_logFileNameFilter.setColumns(40);
		pnLogFilter.add(_logFileNameFilter);
		pnLogFilter.setAlignmentX(Component.LEFT_ALIGNMENT);
		_box1.add(pnLogFilter);

		// The model starts with a null list, which gives zero rows.
		_logFileTableModel = new LogFileTableModel(_parent.getAdminModel(), null);
		_logFileTable = new JTable(_logFileTableModel);
		// Single selection, so min selection index is the one selected row.
		_logFileTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_logFileTable.getTableHeader().setVisible(true);
		// With a row sorter, view and model row numbers can differ; the start, stop and selection
		// code converts with convertRowIndexToModel.
		_logFileTable.setAutoCreateRowSorter(true);

		// Buttons follow the selected row's task: a running task enables only stop, and no task or
		// a finished or cancelled one enables only start. With nothing selected both are enabled;
		// start and stop then return at once because the min index is -1.
		_logFileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent event)
			{
				if (_logFileTable.getSelectionModel().isSelectionEmpty())
				{
					_startDownloadBtn.setEnabled(true);
					_stopDownloadBtn.setEnabled(true);
					return;
				}
				int row = _logFileTable.getSelectionModel().getMinSelectionIndex();
				if (row == -1)
				{
					_startDownloadBtn.setEnabled(true);
					_stopDownloadBtn.setEnabled(true);
					return;
				}
				LogFileLabel label = (LogFileLabel) _logFileTableModel.getValueAt(_logFileTable.convertRowIndexToModel(row), 0);
				if (label == null)
				{
					_startDownloadBtn.setEnabled(true);
					_stopDownloadBtn.setEnabled(false);
					return;
				}
				LogFileDownloadTask task = label.getTask();
				if (task == null || task.isCancelled() || task.isDone())
				{
					_startDownloadBtn.setEnabled(true);
					_stopDownloadBtn.setEnabled(false);
				}
				else
				{
					_startDownloadBtn.setEnabled(false);
					_stopDownloadBtn.setEnabled(true);
				}
			}
		});

		// Columns are icon, name, size, date and progress. One shared renderer serves all five,
		// and widths are in pixels.
		TableColumnModel colModel = _logFileTable.getColumnModel();
		LogFileTableRenderer renderer = new LogFileTableRenderer();
		colModel.getColumn(0).setCellRenderer(renderer);
		colModel.getColumn(0).setMaxWidth(20);
		colModel.getColumn(0).setPreferredWidth(20);
		colModel.getColumn(1).setCellRenderer(renderer);
		colModel.getColumn(1).setMaxWidth(350);
		colModel.getColumn(1).setPreferredWidth(350);
		colModel.getColumn(2).setCellRenderer(renderer);
		colModel.getColumn(2).setMaxWidth(80);
		colModel.getColumn(2).setPreferredWidth(80);
		colModel.getColumn(3).setCellRenderer(renderer);
		colModel.getColumn(3).setMaxWidth(120);
		colModel.getColumn(3).setPreferredWidth(120);
		colModel.getColumn(4).setCellRenderer(renderer);
		colModel.getColumn(4).setMaxWidth(150);
		colModel.getColumn(4).setPreferredWidth(150);

		_box1.add(Box.createVerticalStrut(5));
		// A JTable adds its header automatically only inside a JScrollPane, so here the header is
		// added to the box by hand.
		_box1.add(_logFileTable.getTableHeader());
		_logFileTable.getTableHeader().setAlignmentX(Component.LEFT_ALIGNMENT);
		_box1.add(_logFileTable);
		_logFileTable.setAlignmentX(Component.LEFT_ALIGNMENT);

		_box1.add(Box.createVerticalGlue());

		_box.add(_box1);

		maxSize = _box1.getMaximumSize();
		maxSize.height = _box1.getPreferredSize().height;
		_box1.setMaximumSize(maxSize);

		// The whole content scrolls as one, not the table alone.
		getContentPane().add(new JScrollPane(_box));
		// Closing hides the dialog, so its rows, tasks and field values are still there when it is
		// shown again.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

	private void refreshLogFileList(String filter)
	{
		try
		{
			// The filter pattern goes to the server as typed. If this call throws, the model is
			// not refreshed and the old rows stay.
			Collection logFileList = _parent.getAdminModel().getLogFileList(filter);
			((LogFileTableModel) _logFileTable.getModel()).refresh(logFileList);
			// Adding a component that is already in _box1 moves it to the end of _box1 instead of
			// adding it twice.
			if (_box != null && _box1 != null)
			{
				_box.remove(_box1);
				_box1.add(_logFileTable.getTableHeader());
				_logFileTable.getTableHeader().setAlignmentX(Component.LEFT_ALIGNMENT);
				_box1.add(_logFileTable);
				_logFileTable.setAlignmentX(Component.LEFT_ALIGNMENT);

				_box1.add(Box.createVerticalGlue());

				_box.add(_box1);

				Dimension maxSize = _box1.getMaximumSize();
				maxSize.height = _box1.getPreferredSize().height;
				_box1.setMaximumSize(maxSize);
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		// Lays the dialog out again after the row count or box contents change.
		this.validate();
	}

	public void startLogFileDownload()
	{
		//
		// get the selected row
		//
		int selectedRow = _logFileTable.getSelectionModel().getMinSelectionIndex();
		// No selection gives -1 and nothing starts.
		if (selectedRow == -1)
			return;
		//
		// create a download task for the given row and start it
		//
		LogFileLabel label = (LogFileLabel) _logFileTableModel.getValueAt(_logFileTable.convertRowIndexToModel(selectedRow), 0);
		// The worker gets the row's own progress bar, so its updates show in column 4. The folder
		// text is captured now; later edits do not affect this task.
		LogFileDownloadTask task = new LogFileDownloadTask(_parent.getAdminModel(), label.getLogFileInfo(), _logDirTF.getText(),
		    label.getProgressBar());
		// Stored on the label so the selection listener, stop and refresh can see it. Starting the
		// row again replaces the earlier reference.
		label.setTask(task);
		// Schedules doInBackground on a SwingWorker thread and returns at once.
		task.execute();
		_startDownloadBtn.setEnabled(false);
		_stopDownloadBtn.setEnabled(true);
	}

	public void stopLogFileDownload()
	{
		//
		// get the selected row
		//
		int selectedRow = _logFileTable.getSelectionModel().getMinSelectionIndex();
		if (selectedRow == -1)
			return;
		//
		// get the task associated with the given row and stop it.
		//
		LogFileDownloadTask task = ((LogFileLabel) _logFileTableModel.getValueAt(_logFileTable.convertRowIndexToModel(selectedRow), 0)).getTask();
		// cancel(false) does not interrupt. The worker checks isCancelled before fetching each
		// chunk, so the current chunk finishes, the loop ends and closeLogFile runs.
		task.cancel(false);
	}

	/**
	 * Column 0 cell with empty text; the renderer adds the icon. It ties a row to its LogFileInfo,
	 * its progress bar and its download task.
	 */
	class LogFileLabel extends JLabel
	{
		private LogFileInfo _logFileInfo = null;
		/**
		 * Null until a download is started for this row.
		 */
		private LogFileDownloadTask _task = null;
		private JProgressBar _progressBar = null;

		/**
		 * 
		 * Constructs an empty label for the given log file.
		 * 
		 * @param logFileInfo
		 *          The log file shown in the row.
		 * @param progressBar
		 *          The progress bar of the row.
		 */
		public LogFileLabel(LogFileInfo logFileInfo, JProgressBar progressBar)
		{
			super("");
			_logFileInfo = logFileInfo;
			_progressBar = progressBar;
		}

		public JProgressBar getProgressBar()
		{
			return _progressBar;
		}

		public void setTask(LogFileDownloadTask task)
		{
			_task = task;
		}

		public LogFileDownloadTask getTask()
		{
			return _task;
		}

		public LogFileInfo getLogFileInfo()
		{
			return _logFileInfo;
		}
	}

	/**
	 * Holds the five cell objects of a running row while refresh rebuilds the data array.
	 */
	class TableRowObject
	{
		public LogFileLabel col0 = null;
		public JLabel col1 = null;
		public JLabel col2 = null;
		public JLabel col3 = null;
		public JProgressBar col4 = null;

		public TableRowObject(LogFileLabel col0, JLabel col1, JLabel col2, JLabel col3, JProgressBar col4)
		{
			this.col0 = col0;
			this.col1 = col1;
			this.col2 = col2;
			this.col3 = col3;
			this.col4 = col4;
		}
	}

	/**
	 * Each row holds five Swing components, and the renderer returns them as they are:
	 * LogFileLabel, name JLabel, size JLabel, date JLabel and JProgressBar.
	 */
	class LogFileTableModel extends AbstractTableModel
	{
		private String[] columnNames =
		{
		    "",
		    Strings.getResource(Strings.LOG_FILE_NAME),
		    Strings.getResource(Strings.FILE_SIZE),
		    Strings.getResource(Strings.LAST_UPDATE_DATE),
		    Strings.getResource(Strings.PROGRESS_STATUS) };

		/**
		 * Replaced as a whole on each refresh; no rows are edited in place.
		 */
		private Object[][] data = null;
		private IAdminModel _adminModel = null;

		public LogFileTableModel(IAdminModel adminModel, Collection logFileList)
		{
			super();
			// Called while _adminModel is still null; with a null list it only sets zero rows.
			refresh(logFileList);
			_adminModel = adminModel;
		}

		public void refresh(Collection newLogFileList)
		{

			// A null or empty list clears every row, including rows with a running task; those
			// tasks keep running, but their rows are gone.
			if (newLogFileList == null || newLogFileList.size() == 0)
			{
				data = new Object[0][columnNames.length];
				fireTableDataChanged();
				return;
			}

			// rows whose download is still running are kept as they are
			HashMap<String, TableRowObject> existinglogFileInprogress = new HashMap<String, TableRowObject>();

			// A row counts as running when its task exists and is neither cancelled nor done.
			// Running rows are keyed by file name.
			if (data != null && data.length > 0)
			{
				for (int i = 0; i < data.length; i++)
				{
					LogFileLabel logFileLabel = (LogFileLabel) data[i][0];
					LogFileDownloadTask task = logFileLabel.getTask();
					if (task != null && !task.isCancelled() && !task.isDone())
					{
						TableRowObject row = new TableRowObject(logFileLabel, (JLabel) data[i][1], (JLabel) data[i][2], (JLabel) data[i][3],
						    (JProgressBar) data[i][4]);
						existinglogFileInprogress.put(logFileLabel.getLogFileInfo().getLogFileName(), row);
					}
				}
			}

			Collection<LogFileInfo> remainingFileInfos = new Vector<LogFileInfo>();
			// New entries whose name matches a running row are skipped, so that row is kept
			// instead of duplicated.
			for (LogFileInfo logFileInfo : (Collection<LogFileInfo>) newLogFileList)
				if (!existinglogFileInprogress.containsKey(logFileInfo.getLogFileName()))
					remainingFileInfos.add(logFileInfo);

			// Example: the old rows include a running "a.log" and the new list is a, b, c, d. That
			// gives 1 kept row plus 3 new rows, 4 in all. A running row is kept even if the new
			// list no longer contains it.
			data = new Object[remainingFileInfos.size() + existinglogFileInprogress.size()][columnNames.length];
			int idx = 0;
			// Running rows come first; their order among themselves follows HashMap iteration,
			// which is not defined.
			for (TableRowObject logFileLabel : existinglogFileInprogress.values())
			{
				data[idx][0] = logFileLabel.col0;
				data[idx][1] = logFileLabel.col1;
				data[idx][2] = logFileLabel.col2;
				data[idx][3] = logFileLabel.col3;
				data[idx][4] = logFileLabel.col4;
				idx++;
			}

			for (LogFileInfo logFileInfo : remainingFileInfos)
			{
				// Every other row gets a new label and a progress bar at 0, even a file that was
				// downloaded before.
				updateRow(logFileInfo, idx);
				idx++;
			}
			// the table and its row sorter read the new rows
			fireTableDataChanged();
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			return data == null ? 0 : data.length;
		}

		/**
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int column)
		{
			return data[row][column];
		}

		/**
		 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
		 */
		@Override
		public Class getColumnClass(int col)
		{
			if (col == 0)
				return LogFileLabel.class;
			else if (col == 4)
				return JProgressBar.class;
			else
				return JLabel.class;
		}

		/**
		 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(int row, int col)
		{
			// No cell is editable, so setValueAt is reached only from code.
			return false;
		}

		@Override
		public void setValueAt(Object value, int row, int col)
		{
			data[row][col] = value;
		}

		public void updateRow(LogFileInfo logFileInfo, int idx)
		{
			// The bar's maximum starts at the listed size; the worker resets it to the size
			// returned by openLogFile.
			JProgressBar progressBar = new JProgressBar(0, logFileInfo.getLogFileSize());
			progressBar.setValue(0);
			progressBar.setStringPainted(true);

			data[idx][0] = new LogFileLabel(logFileInfo, progressBar);
			data[idx][1] = new JLabel(logFileInfo.getLogFileName());
			int logFileSize = logFileInfo.getLogFileSize();
			String strFileSize = "";
			// Under 1024 the size is shown in bytes, otherwise in whole KB rounded down: 1023
			// shows "1023 B" and 1536 shows "1 KB".
			if (logFileSize < 1024)
				strFileSize = Integer.toString(logFileSize) + " B";
			else
			{
				int fileSizeKB = logFileSize / 1024;
				strFileSize = Integer.toString(fileSizeKB) + " KB";
			}
			data[idx][2] = new JLabel(strFileSize, null, SwingConstants.RIGHT);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// The date is taken as seconds since the epoch and multiplied by 1000 for
			// milliseconds. Casting to long first keeps the product from overflowing int, and it
			// is shown in the default time zone.
			data[idx][3] = new JLabel(simpleDateFormat.format(new Date((long) logFileInfo.getLastUpdateDate() * 1000L)),
			    null, SwingConstants.RIGHT);
			data[idx][4] = progressBar;
		}

		private String getFormattedFileSize(int logFileSize)
		{
			String strFileSize = "";
			if (logFileSize < 1024)
				strFileSize = Integer.toString(logFileSize) + " B";
			else
				strFileSize = Integer.toString(logFileSize) + " KB";
			return strFileSize;
		}
	}

	/**
	 * Returns each cell's own component rather than configuring itself, so the renderer's own
	 * label is never painted.
	 */
	class LogFileTableRenderer extends JLabel implements TableCellRenderer
	{
		ImageIcon _logFileIcon = null;

		public LogFileTableRenderer()
		{
			super();
			_logFileIcon = Icons.getIcon(Icons.LOG_FILE_ICON);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		    int row, int column)
		{
			// Columns 0 to 3 hold JLabels, LogFileLabel included. They are made opaque so that the
			// selection and table backgrounds are painted.
			if (value instanceof JLabel)
			{
				JLabel label = (JLabel) value;
				if (column == 0)
					label.setIcon(_logFileIcon);

				label.setOpaque(true);
				if (isSelected)
				{
					label.setForeground(table.getSelectionForeground());
					label.setBackground(table.getSelectionBackground());
				}
				else
				{
					label.setForeground(table.getForeground());
					label.setBackground(table.getBackground());
				}
				if (column == 0)
					label.setToolTipText(label.getText());
				return label;
			}
			else if (column == 4)
				return (JProgressBar) value;
			return null;
		}
	}

	/**
	 * Raw SwingWorker; doInBackground always returns null, and nothing reads the result.
	 */
	class LogFileDownloadTask extends SwingWorker
	{
		private LogFileInfo _logFileInfo = null;
		private String _localLogDir = null;
		private JProgressBar _progressBar;
		private IAdminModel _model = null;
		/**
		 * Opened in doInBackground and closed in its finally block.
		 */
		private FileOutputStream _fos = null;

		public LogFileDownloadTask(IAdminModel model, LogFileInfo logFileInfo, String localLogDir, JProgressBar progressBar)
		{
			_logFileInfo = logFileInfo;
			_localLogDir = localLogDir;
			_progressBar = progressBar;
			_model = model;
		}

		/**
		 * Runs on the SwingWorker background thread, which hands each change of the dialog to the
		 * event thread. The checks go in order: a folder is given, the folder is usable (created if
		 * missing), and the target file stays inside it. Each failure shows an error and returns
		 * with nothing written.
		 */
		@Override
		protected Object doInBackground() throws Exception
		{
			try
			{
				// invokeAndWait makes the worker wait until the bar is reset on the event thread
				// before it goes on.
				SwingUtilities.invokeAndWait(() -> {
					_progressBar.setValue(0);
					_logFileTable.validate();
					_logFileTable.updateUI();
				});

				if (_localLogDir == null || _localLogDir.trim().isEmpty())
				{
					SwingUtilities.invokeAndWait(() -> {
						new AdminToolErrorDialog(Strings.getResource(Strings.INVALID_LOCAL_LOG_DIR_ERROR) + _logFileInfo.getLogFileName(),
						    null);
						setVisible(true);
					});
					return null;
				}
				File logDir = new File(_localLogDir);
				if (!checkLocalLogDir(logDir))
				{
					SwingUtilities.invokeAndWait(() -> {
						new AdminToolErrorDialog(Strings.getResource(Strings.INVALID_LOCAL_LOG_DIR_ERROR) + _logFileInfo.getLogFileName(),
						    null);
						setVisible(true);
					});
					return null;
				}
				File logFile = new File(_localLogDir + File.separator + _logFileInfo.getLogFileName());
				if (!isInsideLogDir(_localLogDir, logFile))
				{
					SwingUtilities.invokeAndWait(() -> {
						new AdminToolErrorDialog(Strings.getResource(Strings.INVALID_LOCAL_LOG_DIR_ERROR) + _logFileInfo.getLogFileName(),
						    null);
						setVisible(true);
					});
					return null;
				}
				if (logFile.exists())
					logFile.delete();
				// The local file is opened before the server iterator, so a local failure stops
				// the task before any server-side state is created.
				_fos = new FileOutputStream(logFile);

				// The spinner value is read on the worker thread when the download starts. The
				// returned info gives the iterator id and the file size.
				LogFileIterInfo iterInfo = _model.openLogFile(_logFileInfo, (Integer) _chunkSizeSP.getValue());
				SwingUtilities.invokeAndWait(() -> _progressBar.setMaximum(iterInfo.getFileSize()));

				boolean finished = false;
				// Example: a 150000 size with chunks of 64000 gives 64000, 64000 and 22000 when
				// the server returns full chunks, and the bar reaches 150000. The chunk marked
				// last ends the loop.
				while (!finished && !this.isCancelled())
				{
					LogChunk logChunk = _model.getNextLogFileChunk(iterInfo.getIteratorId());
					finished = logChunk.isLastChunk();
					_fos.write(logChunk.getChunk());
					// Waiting on each event-thread update paces the fetches, so the bar never
					// falls behind by more than one chunk.
					SwingUtilities.invokeAndWait(() -> {
						_progressBar.setValue(_progressBar.getValue() + logChunk.getChunk().length);
						_logFileTable.validate();
						_logFileTable.updateUI();
					});
				}
				// Reached after the last chunk or after a cancel.
				_model.closeLogFile(iterInfo.getIteratorId());

			}
			catch (Throwable th)
			{
				th.printStackTrace();
				if (_fos != null)
					_fos.close();
				SwingUtilities.invokeAndWait(() -> {
					new AdminToolErrorDialog(Strings.getResource(Strings.LOG_RETRIEVAL_ERROR), th);
					setVisible(true);
				});
				return null;
			}
			finally
			{
				// Runs on every path, including the early returns, so the stream is closed
				// whenever it was opened.
				if (_fos != null)
				{
					try
					{
						_fos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				// Re-enables start and disables stop, whichever row is selected at that moment.
				SwingUtilities.invokeLater(() -> {
					_startDownloadBtn.setEnabled(true);
					_stopDownloadBtn.setEnabled(false);
				});
			}
			return null;
		}
	}
}
