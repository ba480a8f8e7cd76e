package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.resources.Icons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A panel that contains the history of server and session activities since
 * the start of the current admin tool session.
 *
 */
public class HistoryListPanel extends JPanel {


    /**
     * Inner class that contains a collection of ActivityLog entries
     * and the time stamp of the latest entry.
     */
    class HistoryEntry {

        /**
         * The timestamp must be set before the entry is turned into a HistoryEntryLabel, because
         * that constructor formats it directly.
         */
        public Date timeStamp = null;
        public Collection activities = null;

    }


    /**
     * Renders the JLabel stored in the model cell itself, so the icon, colours and tooltip set
     * here stay on that model object between paints. Values that are not labels return null.
     */
    class ActivityHistoryTableRenderer extends JLabel implements TableCellRenderer {

		public Component getTableCellRendererComponent (JTable table, Object value,
														boolean isSelected, boolean hasFocus,
														int row, int column) {


            // check the type of value as we might have some non-label row to display
            if (!(value instanceof JLabel)) return null;

            JLabel cellLabel = (JLabel)value;

			// Only column 0 gets the info icon. Column 1 shows the timestamp text.
			if (column == 0) cellLabel.setIcon(Icons.getIcon(Icons.ACTIVITY_INFO_ICON));

			// A JLabel is not opaque by default, so without this the selection background would
			// not paint.
			cellLabel.setOpaque(true);
			// Selection colours come from the table, so the row follows the current look and feel.
			if (isSelected) {
				cellLabel.setForeground(table.getSelectionForeground());
				cellLabel.setBackground(table.getSelectionBackground());
			}
			else {
				cellLabel.setForeground(table.getForeground());
				cellLabel.setBackground(table.getBackground());
			}

			// setting tooltip
			if (column == 0 && table.getValueAt(row, 1) instanceof JLabel) cellLabel.setToolTipText(((JLabel) table.getValueAt(row, 1)).getText());

			return cellLabel;
		}
    }


    /**
     * Passes the HistoryEntry of the selected row to the parent panel, which shows that entry's
     * activities.
     */
    class ActivityHistorySelectionListener implements ListSelectionListener {

        // table being listened for
        private JTable _table = null;


        ActivityHistorySelectionListener (JTable table) {
            super();
            _table = table;
        }


		/**
		 * The table uses single selection, so the minimum selection index is the only selected
		 * row.
		 */
		public void valueChanged (ListSelectionEvent e) {

			// return early if empty selection
			if (_table.getSelectionModel().isSelectionEmpty()) return;

			// getting min selection index
			int minSelectionIndex = _table.getSelectionModel().getMinSelectionIndex();

			// checking if valid index
			if (minSelectionIndex == -1) return;

			// getting value of object
			Object obj = _table.getValueAt(minSelectionIndex, 1);

			// checking if instance of label
			if (obj instanceof HistoryEntryLabel) {

				// Column 1 holds the HistoryEntryLabel. Column 0 only holds the icon label.
				HistoryEntryLabel historyEntryLabel = (HistoryEntryLabel)obj;
				HistoryEntry historyEntry = historyEntryLabel.getEntry();

				// refreshing activities view
				_parentPanel.refreshActivitiesView(historyEntry);
			}

		}

    }


    /**
     * Each row is one HistoryEntry, in the order of the collection passed to refresh. For _history
     * that is newest first. Rows are not live: they change only on refresh or clearEntries.
     */
    class ActivityHistoryTableModel extends AbstractTableModel {

		private String[] columnNames = { "", "TimeStamp" };
		private Object[][] data = null;


        public ActivityHistoryTableModel(Collection historyEntries) {

            super();
            refresh(historyEntries);
        }


        /**
         * Rebuilds all rows from the collection. It fires no table model event, so callers force a
         * repaint themselves.
         */
        public void refresh(Collection historyEntries) {

            // keep current data if there are no entries
            if (historyEntries == null || historyEntries.size() == 0) return;

            // One row per entry and one column per name. For example, 3 entries give a 3 x 2
            // array.
            data = new Object[historyEntries.size()][columnNames.length];

            Iterator iterator = historyEntries.iterator();
            int rowIndex = 0;

            // iterate over every history entry
            while (iterator.hasNext()) {

                HistoryEntry entry = (HistoryEntry)(iterator.next());
                updateRow(entry, rowIndex);
                rowIndex++;
            }
        }


        /**
         * Empties only the table rows. _history is untouched, so the next refresh shows the kept
         * entries again.
         */
        public void clearEntries() {

            data = new Object[0][columnNames.length];
        }


        public int getColumnCount() {

            return columnNames.length;
        }


	    public int getRowCount() {

            // data stays null until the first non-empty refresh, so an unused model reports 0
            // rows.
            return ((data==null) ? 0 : data.length);
	    }


	    public String getColumnName(int col) {

            return columnNames[col];
	    }


	    public Object getValueAt(int row, int col) {

            return data[row][col];
	    }


	    /**
	     * Column 0 holds plain labels and column 1 holds HistoryEntryLabel instances.
	     */
	    public Class getColumnClass(int c) {

            if (c == 0) return JLabel.class;
            else return HistoryEntryLabel.class;

	    }


	    public boolean isCellEditable(int row, int col) {

	        return false;
	    }


	    /**
	     * Writes the cell without notifying table listeners.
	     */
	    public void setValueAt(Object value, int row, int col) {

            data[row][col] = value;

	    }


	    /**
	     * Column 0 gets an empty label that the renderer decorates with the icon. Column 1 gets a
	     * label carrying the entry, which the selection listener reads back.
	     */
	    public void updateRow(HistoryEntry historyEntry, int rowIndex) {

            data[rowIndex][0] = new JLabel("");
            data[rowIndex][1] = new HistoryEntryLabel(historyEntry);
        }


		/**
		 * Create image icon
		 * @param path path to image icon
		 * @param description icon description
		 * @return icon created in case of success
		 */
		protected ImageIcon createImageIcon(String path, String description) {

			// try to create url object from path
            java.net.URL imgURL = getClass().getResource(path);

			// Returns null when the resource path is not found on the classpath.
			if (imgURL != null) return new ImageIcon(imgURL, description);
			else return null;
		}
    }


    /**
     * Displays the entry's timestamp to the millisecond (year/month/day hour:minute:second.millis)
     * and keeps the entry so a selected row can be mapped back to it.
     */
    class HistoryEntryLabel extends JLabel {

        private HistoryEntry _entry = null;


        public HistoryEntryLabel (HistoryEntry historyEntry) {

            super(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(historyEntry.timeStamp));
            _entry = historyEntry;
        }


        public HistoryEntry getEntry() {

            return _entry;
        }

    }


    // The panel that has created this panel
    private ActivitiesHistoryPanel _parentPanel = null;

    // list of the history entries, newest first
    private LinkedList _history = new LinkedList();

    // history size limit
    private int _historySize = 100;

    // Activities History Panel
    private JPanel _historyPanel = null;

    // Activities History Table Model
    private ActivityHistoryTableModel _historyTableModel = null;

    // Activities History Table
    private JTable _historyTable = null;


    /**
     * parentPanel receives the selected entry and is validated after refresh and clear.
     */
    public HistoryListPanel (ActivitiesHistoryPanel parentPanel) {

        super();

        _parentPanel = parentPanel;

        // creating panel with vertical BoxLayout
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));


        setBorder(new javax.swing.border.TitledBorder("Activities History"));


        // creating buttons panel
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // creating refresh button
        JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        refreshButton.setToolTipText("Refresh Activities History List");
        refreshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {

                refreshActivitiesHistoryList();
            }

        });
        buttonsPanel.add(refreshButton);

        // creating clear button
        JButton clearButton = new JButton(Icons.getIcon(Icons.REMOVE_ENTITY_ICON));
        clearButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        clearButton.setToolTipText("Clear Activities History List");
        clearButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {

                clearActivitiesHistoryList();
            }

        });
        buttonsPanel.add(clearButton);

        // setting max size and adding to this
        Dimension dim = buttonsPanel.getMaximumSize();
        // Caps the button row at its preferred height, so the vertical BoxLayout gives all extra
        // height to the table.
        dim.height = buttonsPanel.getPreferredSize().height;
        buttonsPanel.setMaximumSize(dim);
        add(buttonsPanel);


        // creating activities history panel
        JPanel historyPanel = new JPanel();
        historyPanel.setLayout(new GridLayout(1,1));
        historyPanel.setBorder(new javax.swing.border.TitledBorder( "" ));

        // creating history table model
        _historyTableModel = new ActivityHistoryTableModel(null);

        // creating history table
        _historyTable = new JTable(_historyTableModel);
        // Single selection lets the listener treat the minimum selection index as the selected
        // row.
        _historyTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // adding selection listener
        _historyTable.getSelectionModel().addListSelectionListener(new ActivityHistorySelectionListener(_historyTable));

        // setting column renderers and widths
        TableColumnModel columnModel = _historyTable.getColumnModel();

        ActivityHistoryTableRenderer renderer =
            new ActivityHistoryTableRenderer();

        TableColumn column = columnModel.getColumn(0);
        column.setCellRenderer(renderer);
        // Column 0 only holds the 20 pixel icon. Column 1 is capped at 150 to fit the formatted
        // timestamp.
        column.setMaxWidth(20);

        column = columnModel.getColumn(1);
        column.setCellRenderer(renderer);
        column.setMaxWidth(150);


        // adding history table to scroll pane
        JScrollPane scrollPane = new JScrollPane(_historyTable);

        // setting preferred size
        scrollPane.setPreferredSize(new Dimension(170, 170));
        // The viewport gets the same preferred size as the scroll pane so the table area does not
        // collapse when packed.
        scrollPane.getViewport().setPreferredSize(new Dimension(170, 170));

        // adding scroll pane to history panel
        historyPanel.add(scrollPane);

        // adding history panel to history list panel
        add(historyPanel);

    }


    /**
     * Entries added through addHistoryEntry stay hidden until this copies _history into the table.
     * The lock keeps the list from changing while the model iterates it.
     */
    public void refreshActivitiesHistoryList() {

        synchronized(_history) {

            _historyTableModel.refresh(_history);
            // The model fires no change events, so updateUI is what makes the table re-read its
            // rows.
            _historyTable.updateUI();
        }

        if (_parentPanel != null) _parentPanel.validate();
    }


    public void clearActivitiesHistoryList() {

        synchronized(_history) {

            _historyTableModel.clearEntries();
            _historyTable.updateUI();
        }

        if (_parentPanel != null) _parentPanel.validate();
    }


    /**
     * Trims from the tail, which holds the oldest entries. For example, with 120 entries and a
     * limit of 100, 20 are removed. historySize must be non-negative.
     */
    public void setHistorySize(int historySize) {

        synchronized(_history) {

            // set the history size limit
            _historySize = historySize;

            int removeCount = _history.size() - historySize;

            // The new limit is stored even when nothing has to be removed. The table itself is not
            // refreshed here.
            if (removeCount <= 0) return;

            for (int index=0 ; index<removeCount ; index++) {
                _history.removeLast();
            }

        }
    }


    public int getHistorySize() {

        // get the History size
        return _historySize;
    }


    /**
     * The new entry goes to the front. Because the limit is enforced on every add and in
     * setHistorySize, the list exceeds the limit by at most one here, so one removal restores it.
     * For example, 100 entries with a limit of 100 become 101 and then 100.
     */
    public void addHistoryEntry(Collection activities, Date timeStamp) {

        // create a new history entry
        HistoryEntry newEntry = new HistoryEntry();

        // set the collection of activities
        newEntry.activities = activities;

        // set the time stamp
        newEntry.timeStamp = timeStamp;

        // add the history entry to the History list
        synchronized(_history) {

            // add new entry in front of list
            _history.addFirst(newEntry);

            // keep the history size to its limit
            if (_history.size() > _historySize) {
                // Drops the oldest entry.
                _history.removeLast();
            }

        }
    }


    /**
     * Standalone harness with a null parent panel. It uses GTK on Linux and the Windows look and
     * feel when the file separator is not "/". Otherwise it keeps the default.
     */
    public static void main(String[] args) {

        try{
            if(System.getProperty("os.name").equals("Linux"))
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            else
                if(!System.getProperty("file.separator").equals("/"))
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch(Throwable th) {
            // If a look and feel fails to load, the trace is printed and the default one is kept.
            th.printStackTrace();
        }

        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Container frameContentPane = frame.getContentPane();
        frameContentPane.add(new HistoryListPanel(null), BorderLayout.CENTER);
        frame.pack();
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenDim = tk.getScreenSize();
        frame.setVisible(true);
    }




}
