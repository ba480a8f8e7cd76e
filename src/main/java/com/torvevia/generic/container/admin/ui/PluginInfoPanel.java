package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.Parameter;
import com.torvevia.generic.container.admin.sdk.model.common.Parameters;
import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;
import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameters;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;
import com.torvevia.generic.container.admin.sdk.model.plugins.Metric;
import com.torvevia.generic.container.admin.sdk.model.plugins.Metrics;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * This is the panel which displays a set of tabs containing tables for
 * displaying plugins properties, admin parameters and metrics.
 */
public class PluginInfoPanel extends JPanel implements IInfoPanel
{
	/**
	 * Creates the panel.
	 * 
	 * @param parent
	 *            the parent model panel.
	 * @param pluginInfo
	 *            the plugin to display.
	 */
	public PluginInfoPanel(final AdminModelPanel parent,
			final LoadedPluginInfo pluginInfo)
	{
		// Both fields must be set before the create methods run, because those methods and their
		// listeners read _pluginInfo and _parent.
		this._parent = parent;
		this._pluginInfo = pluginInfo;

		// The glass pane covers the frame while the three tables load; the finally block hides it
		// even if building a tab throws.
		try
		{
			MainFrame.getMainFrame().showGlassPane();

			final JTabbedPane pluginInfoPane = new JTabbedPane();

			// first panel: Admin Parameters panel
			final JComponent paramPanel = createParamPanel();
			pluginInfoPane.addTab(paramPanel.getName(), null, paramPanel,
					Strings.getResource(Strings.TOOLTIP_PARAM_PANEL));
			// Mnemonic indexes follow the order in which tabs are added, so reordering the addTab
			// calls means updating these indexes as well.
			pluginInfoPane.setMnemonicAt(0, KeyEvent.VK_2);

			// 2nd panel: Metrics panel
			final JComponent metricPanel = createMetricPanel();
			pluginInfoPane.addTab(metricPanel.getName(), null, metricPanel,
					Strings.getResource(Strings.TOOLTIP_METRIC_PANEL));
			pluginInfoPane.setMnemonicAt(1, KeyEvent.VK_3);

			// 3rd panel: Properties panel
			final JComponent propPanel = createPropPanel();
			pluginInfoPane.addTab(propPanel.getName(), null, propPanel,
					Strings.getResource(Strings.TOOLTIP_PROPERTY_PANEL));
			pluginInfoPane.setMnemonicAt(2, KeyEvent.VK_4);

			// A 1 x 1 grid makes the tabbed pane fill the whole panel.
			setLayout(new GridLayout(1, 1));
			add(pluginInfoPane);
		} finally
		{
			MainFrame.getMainFrame().hideGlassPane();
		}
	}

	private final JComponent createPropPanel()
	{
		final JPanel panel = new JPanel();
		panel.setName(Strings.getResource(Strings.PLUGIN_PROPS));
		panel.setBorder(new TitledBorder(Strings
				.getResource(Strings.PLUGIN_PROPS)));
		panel.setLayout(new BorderLayout());

		final JPanel refreshPanel = new JPanel();
		refreshPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		final JButton button = new JButton(Icons
				.getIcon(Icons.REFRESH_ICON));
		button.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED));
		button.setToolTipText(Strings
				.getResource(Strings.TOOLTIP_REFRESH_VIEW));
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				final Parameters params = _pluginInfo
						.getPluginProperties();

				try
				{
					MainFrame.getMainFrame().showGlassPane();

					// Any failure is printed and reported, and the table keeps its current model.
					params.refresh(true);
				} catch (final Throwable t)
				{
					t.printStackTrace();
					MainFrame.getMainFrame().hideGlassPane();
					new AdminToolErrorDialog(
							Strings.getResource(Strings.PLUGIN_PROPS), t);
					return;
				} finally
				{
					MainFrame.getMainFrame().hideGlassPane();
				}

				// Setting a new model makes JTable rebuild its columns from that model, so the
				// renderers and widths set below are lost and must be set again after every
				// refresh.
				_propTableModel = new PropTableModel(params);
				_propTable.setModel(_propTableModel);

				// adjust column attributes (size, renderer, etc.)
				final TableColumnModel tcm = _propTable
						.getColumnModel();
				final PropTableRenderer propTableRenderer = new PropTableRenderer();
				tcm.getColumn(0).setCellRenderer(propTableRenderer);
				// Column 0 holds only the icon, so 20 pixels is enough; the value column is
				// limited to 200 so the name column takes the rest.
				tcm.getColumn(0).setMaxWidth(20); // size of icon column
				tcm.getColumn(1).setCellRenderer(propTableRenderer);
				tcm.getColumn(2).setMaxWidth(200); // size of
				// value
				// column
				tcm.getColumn(2).setCellRenderer(propTableRenderer);

				_propTable.updateUI();
			}
		});
		refreshPanel.add(button);
		panel.add(refreshPanel, BorderLayout.PAGE_START);

		final Parameters parameters = _pluginInfo
				.getPluginProperties();
		try
		{
			// A failed first load is only printed; the table is then built from the current
			// values, which may be none.
			parameters.refresh();
		} catch (final Throwable t)
		{
			t.printStackTrace();
		}

		_propTableModel = new PropTableModel(parameters);
		_propTable = new JTable(_propTableModel);
		// Sorting changes only the view order; the model keeps the order from the source map.
		_propTable.setAutoCreateRowSorter(true);
		// adjust column attributes (size, renderer, etc.)
		final TableColumnModel tcm = _propTable.getColumnModel();
		final PropTableRenderer propTableRenderer = new PropTableRenderer();
		tcm.getColumn(0).setCellRenderer(propTableRenderer);
		// Same widths as the refresh path: 20 for the icon column, 200 for the value column.
		tcm.getColumn(0).setMaxWidth(20); // size of
		// icon
		// column
		tcm.getColumn(1).setCellRenderer(propTableRenderer);
		tcm.getColumn(2).setMaxWidth(200); // size of
		// value
		// column
		tcm.getColumn(2).setCellRenderer(propTableRenderer);

		final ListSelectionModel rowSM = _propTable.getSelectionModel();
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		panel.add(new JScrollPane(_propTable), BorderLayout.CENTER);

		return panel;
	}

	private final JComponent createParamPanel()
	{
		final JPanel panel = new JPanel();
		panel.setName(Strings.getResource(Strings.ADMIN_PARAMS));
		panel.setBorder(new TitledBorder(Strings
				.getResource(Strings.ADMIN_PARAMS)));
		panel.setLayout(new BorderLayout());

		final JPanel refreshPanel = new JPanel();
		refreshPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		final JButton button = new JButton(Icons
				.getIcon(Icons.REFRESH_ICON));
		button.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED));
		button.setToolTipText(Strings
				.getResource(Strings.TOOLTIP_REFRESH_VIEW));
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				final AdminParameters adminParams = _pluginInfo
						.getAdminParameters();

				try
				{
					MainFrame.getMainFrame().showGlassPane();

					adminParams.refresh(true);
				} catch (final Throwable t)
				{
					t.printStackTrace();
					MainFrame.getMainFrame().hideGlassPane();
					new AdminToolErrorDialog(
							Strings.getResource(Strings.ADMIN_PARAMS), t);
					return;
				} finally
				{
					MainFrame.getMainFrame().hideGlassPane();
				}

				// Setting a new model makes JTable rebuild its columns, so renderers, widths and
				// the listener below must be attached again after every refresh.
				_paramTableModel = new ParamTableModel(adminParams);
				_paramTable.setModel(_paramTableModel);

				// adjust column attributes (size, renderer, etc.)
				final TableColumnModel tcm = _paramTable
						.getColumnModel();
				final ParamTableRenderer paramTableRenderer = new ParamTableRenderer();
				tcm.getColumn(0).setCellRenderer(paramTableRenderer);
				tcm.getColumn(0).setMaxWidth(20);
				tcm.getColumn(1).setCellRenderer(paramTableRenderer);
				tcm.getColumn(2).setCellRenderer(paramTableRenderer);
				tcm.getColumn(3).setCellRenderer(paramTableRenderer);
				// The type column is narrow; 50 pixels at most.
				tcm.getColumn(3).setMaxWidth(50);
				tcm.getColumn(4).setCellRenderer(paramTableRenderer);
				// This attaches the listener on every refresh, whatever the connection mode; the
				// initial build attaches it only in connection mode 2.
				_paramTableModel.addTableModelListener(new ParamTableModelListener(
						adminParams));
				_paramTable.updateUI();
			}
		});
		refreshPanel.add(button);
		panel.add(refreshPanel, BorderLayout.PAGE_START);

		final AdminParameters adminParams = _pluginInfo
				.getAdminParameters();
		try
		{
			adminParams.refresh();
		} catch (final Throwable t)
		{
			t.printStackTrace();
		}

		_paramTableModel = new ParamTableModel(adminParams);
		_paramTable = new JTable(_paramTableModel);
		_paramTable.setAutoCreateRowSorter(true);

		// adjust column attributes (size, renderer, etc.)
		final TableColumnModel tcm = _paramTable.getColumnModel();
		final ParamTableRenderer paramTableRenderer = new ParamTableRenderer();
		tcm.getColumn(0).setCellRenderer(paramTableRenderer);
		tcm.getColumn(0).setMaxWidth(20);
		tcm.getColumn(1).setCellRenderer(paramTableRenderer);
		tcm.getColumn(2).setCellRenderer(paramTableRenderer);
		tcm.getColumn(3).setCellRenderer(paramTableRenderer);
		tcm.getColumn(3).setMaxWidth(50);
		tcm.getColumn(4).setCellRenderer(paramTableRenderer);

		final ListSelectionModel rowSM = _paramTable
				.getSelectionModel();
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The change listener is attached only when the connection mode is 2.
		if (MainFrame.getMainFrame().getConfig()
				.getConnectionMode() == 2)
		{
			_paramTableModel
					.addTableModelListener(new ParamTableModelListener(
							adminParams));
		}
		_paramTable.setAutoCreateRowSorter(true);
		panel.add(new JScrollPane(_paramTable), BorderLayout.CENTER);

		return panel;
	}

	private final JComponent createMetricPanel()
	{
		final JPanel panel = new JPanel();
		panel.setName(Strings.getResource(Strings.METRICS));
		panel.setBorder(new TitledBorder(Strings
				.getResource(Strings.METRICS)));
		panel.setLayout(new BorderLayout());

		final JPanel refreshPanel = new JPanel();
		refreshPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		final JButton button = new JButton(Icons
				.getIcon(Icons.REFRESH_ICON));
		button.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED));
		button.setToolTipText(Strings
				.getResource(Strings.TOOLTIP_REFRESH_VIEW));
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				final Metrics metrics = _pluginInfo.getMetrics();

				try
				{
					MainFrame.getMainFrame().showGlassPane();

					metrics.refresh(true);
				} catch (final Throwable t)
				{
					t.printStackTrace();
				} finally
				{
					MainFrame.getMainFrame().hideGlassPane();
				}

				_metricTableModel = new MetricTableModel(metrics);
				_metricTable.setModel(_metricTableModel);

				// adjust column attributes (size, renderer, etc.)
				final TableColumnModel tcm = _metricTable
						.getColumnModel();
				final MetricTableRenderer metricTableRenderer = new MetricTableRenderer();
				tcm.getColumn(0).setCellRenderer(metricTableRenderer);
				tcm.getColumn(0).setMaxWidth(20);
				tcm.getColumn(1).setCellRenderer(metricTableRenderer);
				tcm.getColumn(2).setCellRenderer(metricTableRenderer);
				tcm.getColumn(3).setCellRenderer(metricTableRenderer);
				tcm.getColumn(3).setMaxWidth(50);

				_metricTable.updateUI();
			}
		});
		refreshPanel.add(button);
		panel.add(refreshPanel, BorderLayout.PAGE_START);

		final Metrics metrics = _pluginInfo.getMetrics();
		try
		{
			metrics.refresh();
		} catch (final Throwable t)
		{
			t.printStackTrace();
		}

		_metricTableModel = new MetricTableModel(metrics);
		_metricTable = new JTable(_metricTableModel);
		_metricTable.setAutoCreateRowSorter(true);

		// adjust column attributes (size, renderer, etc.)
		final TableColumnModel tcm = _metricTable.getColumnModel();
		final MetricTableRenderer metricTableRenderer = new MetricTableRenderer();
		tcm.getColumn(0).setCellRenderer(metricTableRenderer);
		tcm.getColumn(0).setMaxWidth(20);
		tcm.getColumn(1).setCellRenderer(metricTableRenderer);
		tcm.getColumn(2).setCellRenderer(metricTableRenderer);
		tcm.getColumn(3).setCellRenderer(metricTableRenderer);
		tcm.getColumn(3).setMaxWidth(50);

		final ListSelectionModel rowSM = _metricTable
				.getSelectionModel();
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		panel.add(new JScrollPane(_metricTable), BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Nothing here depends on the server instance; the tables reload only through their refresh
	 * buttons.
	 */
	public void onUpdateServerInstance()
	{}

	/**
	 * This is the table model which is shown to display the properties of a
	 * plugin.
	 */
	class PropTableModel extends AbstractTableModel
	{
		/**
		 * Create a new prop table model which contains the specified
		 * Parameters object.
		 * 
		 * @param params
		 *            the parameters object to put in the table.
		 */
		public PropTableModel(final Parameters params)
		{
			refresh(params);
		}

		/**
		 * This method is called to fill this model with the properties from
		 * the Parameters object.
		 */
		public void refresh(final Parameters params)
		{
			// A null or empty source leaves data unchanged; on a new model data is still null, so
			// the table shows zero rows.
			if ((params == null) || (params.getValues().size() == 0))
			{
				return;
			}

			// The array holds one row per value and one slot per column, e.g. 3 properties give a
			// 3 x 3 array. Rows follow the iteration order of getValues().values().
			data = new Object[params.getValues().size()][columnNames.length];
			int iRow = 0;

			// The raw Collection cast treats every value in the map as a Parameter; a value of
			// another type fails with ClassCastException when it is read.
			for (final Parameter param : (Collection<Parameter>) (Collection) params
					.getValues().values())
			{
				updateRow(param, iRow++);
			}
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			// Zero rows while no values have been loaded.
			return data == null ? 0 : data.length;
		}

		@Override
		public String getColumnName(final int col)
		{
			return columnNames[col];
		}

		public Object getValueAt(final int row, final int col)
		{
			return data[row][col];
		}

		/**
		 * JTable uses this method to determine the default renderer.
		 * 
		 * @param n
		 *            the column index
		 * @return the type
		 */
		@Override
		public Class getColumnClass(final int n)
		{
			return JLabel.class;
		}

		/**
		 * No cell of this table is editable.
		 * 
		 * @param row
		 * @param col
		 * @return editable
		 */
		@Override
		public boolean isCellEditable(final int row, final int col)
		{
			return false;
		}

		@Override
		public void setValueAt(final Object value, final int row,
				final int col)
		{
			data[row][col] = value;
		}

		/**
		 * Update the contents of the specified row.
		 * 
		 * @param param
		 *            the new data for that row.
		 * @param rowIndex
		 *            the index of the row to update.
		 */
		public void updateRow(final Parameter param, final int rowIndex)
		{
			data[rowIndex][0] = new JLabel("");
			data[rowIndex][1] = new JLabel(param.getName());
			// Each parameter must have a non-null value, because toString is called on it
			// directly.
			data[rowIndex][2] = new JLabel(param.getValue().toString());
		}

		/**
		 * Returns an ImageIcon, or null if the path was invalid.
		 * 
		 * @param path
		 *            of the image.
		 * @param description
		 *            describing the image.
		 * @return imageicon
		 */
		protected ImageIcon createImageIcon(final String path,
				final String description)
		{
			// The path is resolved relative to this class's package unless it starts with a slash;
			// a missing resource gives null.
			final URL imgURL = getClass().getResource(path);
			if (imgURL != null)
			{
				return new ImageIcon(imgURL, description);
			} else
			{
				// Unlike the other two models, this one reports the missing path on standard
				// error.
				System.err.println("Couldn't find file: " + path);
				return null;
			}
		}

		/**
		 * Table cells, one row per property.
		 */
		private Object[][] data = null;

		private String[] columnNames = {
				"",
				Strings.getResource(Strings.NAME),
				Strings.getResource(Strings.VALUE) };

	}

	/**
	 * This is the table model which is shown to display the list of params
	 * which can be modified using the admin model panel.
	 */
	class ParamTableModel extends AbstractTableModel
	{
		/**
		 * Create a new param table model which contains the specified
		 * AdminParameters object.
		 * 
		 * @param adminParams
		 *            the adminParameters object to put in the table.
		 */
		public ParamTableModel(final AdminParameters adminParams)
		{
			refresh(adminParams);
		}

		/**
		 * This method is called to fill this model with the parameters from
		 * the AdminParameters object.
		 */
		public void refresh(final AdminParameters adminParams)
		{
			// The parameters are stored before the empty check, so later edits look up names in
			// the latest object even when it has no values.
			_currParams = adminParams;

			if ((adminParams == null)
					|| (adminParams.getValues().size() == 0))
			{
				return;
			}

			// 4 admin parameters, for example, give a 4 x 5 array, one slot per column header.
			data = new Object[adminParams.getValues().size()][columnNames.length];
			int iRow = 0;

			for (final AdminParameter param : (Collection<AdminParameter>) (Collection) adminParams
					.getValues().values())
			{
				updateRow(param, iRow++);
			}
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			return data == null ? 0 : data.length;
		}

		@Override
		public String getColumnName(final int col)
		{
			return columnNames[col];
		}

		public Object getValueAt(final int row, final int col)
		{
			return data[row][col];
		}

		/**
		 * JTable uses this method to determine the default renderer.
		 * 
		 * @param n
		 *            the column index
		 * @return the type
		 */
		@Override
		public Class getColumnClass(final int n)
		{
			// Column 2 holds the formatted value as a plain String, and reporting String.class
			// lets JTable edit it with its default text editor.
			if (n == 2)
			{
				return String.class;
			} else
			{
				return JLabel.class;
			}
		}

		/**
		 * Only the value column is editable.
		 * 
		 * @param row
		 * @param col
		 * @return editable
		 */
		@Override
		public boolean isCellEditable(final int row, final int col)
		{
			// Only the value column (2) can be edited; name, type and managed flag are read-only.
			switch (col)
			{
				case 2:
					return true;
				default:
					return false;
			}
		}

		@Override
		public void setValueAt(final Object value, final int row,
				final int col)
		{
			if (row < 0)
			{
				return;
			}

			// The parameter is found by the text of the name label in column 1, so that column
			// must stay at index 1 and hold a JLabel. JTable converts the row to a model index
			// before calling here, so row sorting does not change which parameter is found.
			final String paramName = ((JLabel) data[row][1])
					.getText();

			final AdminParameter theParam = (AdminParameter) (Object) _currParams
					.getParameter(paramName);

			if (theParam == null)
			{
				return;
			}

			// Edits to parameters that are not managed are dropped silently, and the cell keeps
			// its old value.
			if (!theParam.isManaged())
			{
				return;
			}

			// Only keep the new value if the server accepted it.
			if (updateAdminParameterValue(theParam, value))
			{
				// Stored only after the server update succeeded, or was skipped because a name is
				// empty.
				data[row][col] = value;

				// Notify successful update.
				fireTableCellUpdated(row, col);
			}
		}

		/**
		 * Update the contents of the specified row.
		 * 
		 * @param param
		 *            the new data for that row.
		 * @param rowIndex
		 *            the index of the row to update.
		 */
		public void updateRow(final AdminParameter param, final int rowIndex)
		{

			data[rowIndex][0] = new JLabel();
			data[rowIndex][1] = new JLabel(param.getName());
			// The value is stored as a String, not a JLabel, because this is the editable column;
			// the renderer wraps it in a new label.
			data[rowIndex][2] = param.getFormattedValue();
			data[rowIndex][3] = new JLabel(param.getType());
			// The managed flag is shown as localized text, not as a checkbox.
			data[rowIndex][4] = new JLabel(param.isManaged() ? Strings
					.getResource(Strings.YES) : Strings
					.getResource(Strings.NO));
		}

		/**
		 * Returns an ImageIcon, or null if the path was invalid.
		 * 
		 * @param path
		 *            of the image.
		 * @param description
		 *            describing the image.
		 * @return imageicon
		 */
		protected ImageIcon createImageIcon(final String path,
				final String description)
		{
			final URL imgURL = getClass().getResource(path);
			if (imgURL != null)
			{
				return new ImageIcon(imgURL, description);
			} else
			{
				return null;
			}
		}

		/**
		 * Updates the admin parameter value to a remote host.
		 * 
		 * @param param
		 *            the param to update.
		 * @param newValue
		 *            the new value of the param.
		 */
		private boolean updateAdminParameterValue(
				final AdminParameter param, final Object newValue)
		{
			try
			{
				// When either name is empty, nothing is sent to a server, but true is still
				// returned, so the edit is kept only in the table.
				if (_parent.getSelectedServerName().isEmpty()
						|| _pluginInfo.getServiceName().isEmpty())
				{
					return true;
				}

				MainFrame.getMainFrame().showGlassPane();

				_parent.getConnection()
						.getAdminModel(_parent.getSelectedServerName())
						.updateAdminParameter(_pluginInfo.getServiceName(),
								param, newValue);

				// The glass pane is hidden before the dialog opens, and it is also hidden on the
				// failure path, so it never stays up after an update attempt.
				MainFrame.getMainFrame().hideGlassPane();

				JOptionPane.showMessageDialog(_parent,
						Strings.getResource(Strings.PARAM_UPDATE_SUCCESS),
						Strings.getResource(Strings.SUCCESS),
						JOptionPane.INFORMATION_MESSAGE);

				// Reaching this point means updateAdminParameter returned without throwing; any
				// Throwable is reported and turned into false.
				return true;
			} catch (final Throwable t)
			{
				MainFrame.getMainFrame().hideGlassPane();

				new AdminToolErrorDialog(
						Strings
								.getResource(Strings.PARAM_UPDATE_FAILED)
								+ param.getName(), t);
				t.printStackTrace();
				return false;
			}
		}

		/**
		 * Table cells, one row per admin parameter.
		 */
		private Object[][] data = null;

		private String[] columnNames = {
				"",
				Strings.getResource(Strings.NAME),
				Strings.getResource(Strings.VALUE),
				Strings.getResource(Strings.TYPE),
				Strings.getResource(Strings.MANAGED_BY_CMS) };

		private AdminParameters _currParams = null;
	}

	/**
	 * The listener which listens to admin parameters value changes in the
	 * UI.
	 */
	class ParamTableModelListener implements TableModelListener
	{
		/**
		 * Creates a new listener with admin params.
		 */
		public ParamTableModelListener(final AdminParameters currParams)
		{
			_currParams = currParams;
		}

		/**
		 * This method is called whenever a cell value is changed by the
		 * user.
		 * 
		 * @param e
		 *            the event.
		 */
		public void tableChanged(final TableModelEvent e)
		{
			// Events are cast to ParamTableModel, so this listener may only be attached to that
			// model.
			final ParamTableModel source = (ParamTableModel) e.getSource();

		}

		/**
		 * Admin parameters shown in the table.
		 */
		private AdminParameters _currParams = null;
	}

	/**
	 * This is the table model which is shown to display the metrics of a
	 * plugin.
	 */
	class MetricTableModel extends AbstractTableModel
	{
		/**
		 * Create a new metric table model which contains the specified
		 * Metrics object.
		 * 
		 * @param metrics
		 *            the metrics object to put in the table.
		 */
		public MetricTableModel(final Metrics metrics)
		{
			refresh(metrics);
		}

		/**
		 * This method is called to fill this model with the metrics from
		 * the Metrics object.
		 */
		public void refresh(final Metrics metrics)
		{
			if ((metrics == null) || (metrics.getValues().size() == 0))
			{
				return;
			}

			// 5 metrics, for example, give a 5 x 4 array, one slot per column header.
			data = new Object[metrics.getValues().size()][columnNames.length];
			int iRow = 0;

			// The raw cast treats every value as a Metric; a value of another type fails with
			// ClassCastException.
			for (final Metric metric : (Collection<Metric>) (Collection) metrics
					.getValues().values())
			{
				updateRow(metric, iRow++);
			}
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			return data == null ? 0 : data.length;
		}

		@Override
		public String getColumnName(final int col)
		{
			return columnNames[col];
		}

		public Object getValueAt(final int row, final int col)
		{
			return data[row][col];
		}

		/**
		 * JTable uses this method to determine the default renderer.
		 * 
		 * @param n
		 *            the column index.
		 * @return class
		 */
		@Override
		public Class getColumnClass(final int n)
		{
			return JLabel.class;
		}

		/**
		 * No cell of this table is editable.
		 * 
		 * @param row
		 * @param col
		 * @return boolean
		 */
		@Override
		public boolean isCellEditable(final int row, final int col)
		{
			return false;
		}

		@Override
		public void setValueAt(final Object value, final int row,
				final int col)
		{
			data[row][col] = value;
		}

		/**
		 * Update the contents of the specified row.
		 * 
		 * @param metric
		 *            the new data for that row.
		 * @param rowIndex
		 *            the index of the row to update.
		 */
		public void updateRow(final Metric metric, final int rowIndex)
		{

			data[rowIndex][0] = new JLabel("");
			data[rowIndex][1] = new JLabel(metric.getName());
			data[rowIndex][2] = new JLabel(metric.getFormattedValue());
			data[rowIndex][3] = new JLabel(metric.getType());
		}

		/**
		 * Returns an ImageIcon, or null if the path was invalid.
		 * 
		 * @param path
		 *            of the image.
		 * @param description
		 *            describing the image.
		 * @return imageicon
		 */
		protected ImageIcon createImageIcon(final String path,
				final String description)
		{
			final URL imgURL = getClass().getResource(path);
			if (imgURL != null)
			{
				return new ImageIcon(imgURL, description);
			} else
			{
				return null;
			}
		}

		/**
		 * Table cells, one row per metric.
		 */
		private Object[][] data = null;

		/**
		 * Column headers.
		 */
		private String[] columnNames = {
				"",
				Strings.getResource(Strings.NAME),
				Strings.getResource(Strings.VALUE),
				Strings.getResource(Strings.TYPE) };

	}

	/**
	 * Internal class for redrawing custom icons for the param table.
	 */
	class ParamTableRenderer extends JLabel implements TableCellRenderer
	{
		public ParamTableRenderer()
		{
			super();
		}

		public Component getTableCellRendererComponent(
				final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus,
				final int row, final int column)
		{
			JLabel l = null;

			// Column 2 holds a String, so a new label is made for each paint; the other columns
			// reuse the JLabel stored in the model, so the colors set below are written into that
			// stored label.
			if (column == 2)
			{
				l = new JLabel((String) value);
			} else if (value instanceof JLabel)
			{
				l = (JLabel) value;
			}

			// A value that is neither in column 2 nor a JLabel gives no renderer component.
			if (l == null)
			{
				return null;
			}

			if (column == 0)
			{
				l.setIcon(_paramIcon);
			}

			l.setOpaque(true);
			if (isSelected)
			{
				l.setForeground(table.getSelectionForeground());
				l.setBackground(table.getSelectionBackground());
			} else
			{
				l.setForeground(table.getForeground());
				l.setBackground(table.getBackground());
			}

			if (column == 0)
			{
				// Column 0 labels are created empty, so this tooltip is the empty label text.
				l.setToolTipText(l.getText());
			}

			return l;
		}

		/**
		 * Icon for the params.
		 */
		ImageIcon _paramIcon = Icons.getIcon(Icons.ADMIN_PARAM_ICON);
	}

	/**
	 * Internal class for redrawing custom icons for the metric table.
	 */
	class MetricTableRenderer extends JLabel implements TableCellRenderer
	{
		public MetricTableRenderer()
		{
			super();
		}

		public Component getTableCellRendererComponent(
				final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus,
				final int row, final int column)
		{
			// Only cells that hold a JLabel are drawn; any other value gives no component.
			if (value instanceof JLabel)
			{
				final JLabel l = (JLabel) value;
				if (column == 0)
				{
					// The icon is set on the label stored in the model, so it stays there on later
					// paints.
					l.setIcon(_metricIcon);
				}

				l.setOpaque(true);
				if (isSelected)
				{
					l.setForeground(table.getSelectionForeground());
					l.setBackground(table.getSelectionBackground());
				} else
				{
					l.setForeground(table.getForeground());
					l.setBackground(table.getBackground());
				}

				if (column == 0)
				{
					l.setToolTipText(l.getText());
				}

				return l;
			}

			return null;
		}

		ImageIcon _metricIcon = Icons.getIcon(Icons.METRIC_ICON);
	}

	/**
	 * Internal class for redrawing custom icons for the prop table.
	 */
	class PropTableRenderer extends JLabel implements TableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public PropTableRenderer()
		{
			super();
		}

		public Component getTableCellRendererComponent(
				final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus,
				final int row, final int column)
		{
			// Every cell of this model is a JLabel, so this check only rejects values set from
			// outside it.
			if (!(value instanceof JLabel))
			{
				return null;
			}

			final JLabel l = (JLabel) value;
			if (column == 0)
			{
				l.setIcon(_propIcon);
			}

			l.setOpaque(true);
			if (isSelected)
			{
				l.setForeground(table.getSelectionForeground());
				l.setBackground(table.getSelectionBackground());
			} else
			{
				l.setForeground(table.getForeground());
				l.setBackground(table.getBackground());
			}

			if (column == 0)
			{
				l.setToolTipText(l.getText());
			}

			return l;
		}

		/**
		 * Icon for the props.
		 */
		ImageIcon _propIcon = Icons
				.getIcon(Icons.PLUGIN_PARAM_ICON);
	}

	/** _parent host panel which displays this panel. */
	private AdminModelPanel _parent = null;

	/**
	 * Table that contains the admin parameters of the plugin.
	 */
	private JTable _paramTable = null;

	/**
	 * Model that contains the admin parameters of the plugin.
	 */
	private ParamTableModel _paramTableModel = null;

	/**
	 * Table that contains the metrics of the plugin.
	 */
	private JTable _metricTable = null;

	/**
	 * Model that contains the metrics of the plugin.
	 */
	private MetricTableModel _metricTableModel = null;

	/**
	 * Table that contains the properties of the plugin.
	 */
	private JTable _propTable = null;

	/**
	 * Model that contains the properties of the plugin.
	 */
	private PropTableModel _propTableModel = null;

	/** plugin info that is shown in this panel. */
	private LoadedPluginInfo _pluginInfo = null;

	/**
	 * Serial ID for serialization.
	 */
	private static final long serialVersionUID = 1L;

}
