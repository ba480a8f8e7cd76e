/*
 * Keeps a bounded, newest-first list of timestamped activity snapshots and shows them in a
 * two-column table, handing the selected snapshot back to the owning panel. Callers push entries
 * with addHistoryEntry into a shared linked list, and every access locks on that list. The table
 * changes only when refreshActivitiesHistoryList copies the list into the table model. Selecting a
 * row reads the label in the timestamp cell, which wraps its entry, and passes that entry to the
 * parent's refreshActivitiesView. The renderer restyles and returns the stored label components
 * themselves.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.resources.Icons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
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
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class PJSHistoryListPanel extends JPanel
{

  ///// Members /////
  private PJSActivitiesHistoryPanel _parentPanel = null;
  /**
   * Holds HistoryEntry objects with the newest at the head; it serves as the lock for every read
   * and write of the history.
   */
  private LinkedList _history = new LinkedList();
  /**
   * Upper bound on stored entries, enforced on each add and whenever the size is changed.
   */
  private int _historySize = 100;

  private JPanel _historyPanel = null;
  private ActivityHistoryTableModel _historyTableModel = null;
  private JTable _historyTable = null;

  /**
   * Constructs a new History list panel
   * 
   * @param parent parent panel
   */
  public PJSHistoryListPanel(PJSActivitiesHistoryPanel parent)
  {

    // May be null, as main passes it; refresh and clear check for null before validating.
    _parentPanel = parent;

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(new TitledBorder("Activities History"));

    // add buttons
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    JButton refreshBut = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
    refreshBut.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    refreshBut.setToolTipText("Refresh Activities History List");
    refreshBut.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        refreshActivitiesHistoryList();
      }
    });
    buttonsPanel.add(refreshBut);

    JButton clearBut = new JButton(Icons.getIcon(Icons.REMOVE_ENTITY_ICON));
    clearBut.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    clearBut.setToolTipText("Clear Activities History List");
    clearBut.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        clearActivitiesHistoryList();
      }
    });
    buttonsPanel.add(clearBut);

    // prevent from expanding vertically
    Dimension perfMaxSize = buttonsPanel.getMaximumSize();
    Dimension buttonsMinSize = buttonsPanel.getPreferredSize();
    // Capping the maximum height at the preferred height stops BoxLayout from giving this row
    // extra vertical space, so the table panel gets it.
    perfMaxSize.height = buttonsMinSize.height;
    buttonsPanel.setMaximumSize(perfMaxSize);

    add(buttonsPanel);

    // adding table
    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new GridLayout(1, 1));
    tablePanel.setBorder(new TitledBorder(""));

    // Built with null data, so getRowCount reports 0 rows until the first non-empty refresh.
    _historyTableModel = new ActivityHistoryTableModel(null);
    _historyTable = new JTable(_historyTableModel);
    // Single selection lets the listener treat the minimum selected index as the one selected row.
    _historyTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _historyTable.getSelectionModel().addListSelectionListener(
        new ActivityHistorySelectionListener(_historyTable));
    // set custom renderer.
    TableColumnModel tcModel = _historyTable.getColumnModel();
    ActivityHistoryTableRenderer renderer = new ActivityHistoryTableRenderer();
    // One renderer serves both columns; column 0 is kept narrow because it only shows an icon.
    tcModel.getColumn(0).setCellRenderer(renderer);
    tcModel.getColumn(0).setMaxWidth(20);
    tcModel.getColumn(1).setCellRenderer(renderer);
    tcModel.getColumn(1).setMaxWidth(150);

    // this hack is needed so as to avoid scrollpane to
    // expand with the main window like it normally does in most cases...
    JScrollPane sp = new JScrollPane(_historyTable);
    // Fixed preferred sizes on the scroll pane and its viewport keep the table from growing with
    // the window.
    sp.setPreferredSize(new Dimension(170, 170));
    sp.getViewport().setPreferredSize(new Dimension(170, 170));
    tablePanel.add(sp);

    add(tablePanel);
  }

  /**
   * Refreshes the table from the recorded activities history.
   */
  public void refreshActivitiesHistoryList()
  {
    synchronized (_history)
    {
      // Copies the list in its current order into table rows, so the newest entry ends up in row
      // 0.
      _historyTableModel.refresh(_history);
      // The model fires no change events, so updateUI is what makes the table pick up the new
      // rows.
      _historyTable.updateUI();
    }
    if (_parentPanel != null) _parentPanel.validate();
  }

  public void clearActivitiesHistoryList()
  {
    synchronized (_history)
    {
      // Empties only the table rows; the recorded history stays, so a later refresh shows it
      // again.
      _historyTableModel.clearEntries();
      _historyTable.updateUI();
    }
    if (_parentPanel != null) _parentPanel.validate();
  }

  public void setHistorySize(int historySize)
  {
    synchronized (_history)
    {
      _historySize = historySize;
      int histSize = _history.size();
      // Number of oldest entries to drop; for example, 120 stored with a new size of 100 gives 20
      // removals from the tail, while zero or a negative value keeps everything.
      int diff = histSize - historySize;
      if (diff <= 0)
      {
        return;
      }

      for (int i = 0; i < diff; i++)
      {
        _history.removeLast();
      }
    }
  }

  public int getHistorySize()
  {
    return _historySize;
  }

  /**
   * @param activities set of activities being an history entry.
   * @param timeStamp time stamp of the entry.
   */
  public void addHistoryEntry(Collection activities, Date timeStamp)
  {
    HistoryEntry entry = new HistoryEntry();
    // The collection is stored as given, not copied.
    entry.activities = activities;
    entry.timeStamp = timeStamp;
    synchronized (_history)
    {
      // Adding at the head and trimming the tail keeps at most _historySize entries; with a cap of
      // 100, the 101st add drops the oldest one.
      _history.addFirst(entry);
      if (_history.size() > _historySize)
      {
        _history.removeLast();
      }
    }
  }

  public static void main(String[] args)
  {
    try
    {
      // Picks a platform look and feel: GTK on Linux, Windows when the file separator is not a
      // slash; any failure is printed and the default look and feel stays.
      if (System.getProperty("os.name").equals("Linux"))
      {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
      }
      else if (!System.getProperty("file.separator").equals("/")) // assume windows...
      {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }

    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Runs the panel standalone with no parent panel.
    frame.getContentPane().add(new PJSHistoryListPanel(null), BorderLayout.CENTER);
    frame.pack();

    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension d = tk.getScreenSize();

    frame.setVisible(true);
  }

  class ActivityHistorySelectionListener implements ListSelectionListener
  {

    ///// Members /////
    private JTable _table = null;

    /**
     * Constructor fills local data
     * 
     * @param table
     */
    ActivityHistorySelectionListener(JTable table)
    {

      _table = table;
    }

    /**
     * Shows the activities of the selected history entry.
     * 
     * @param e
     */
    public void valueChanged(ListSelectionEvent e)
    {
      // test if any item selected
      if (_table.getSelectionModel().isSelectionEmpty())
      {
        return;
      }
      int selRow = _table.getSelectionModel().getMinSelectionIndex();

      if (selRow == -1)
      {
        return; // no row selected
      }

      // Column 1 holds the HistoryEntryLabel that carries the entry behind the row.
      Object obj = _table.getValueAt(selRow, 1); // timestamp column

      if (obj instanceof HistoryEntryLabel)
      {
        HistoryEntryLabel entry = (HistoryEntryLabel) obj;
        _parentPanel.refreshActivitiesView(entry.getEntry());
      }
    }
  }

  class HistoryEntry
  {
    public Date timeStamp = null;
    public Collection activities = null;
  }

  class HistoryEntryLabel extends JLabel
  {

    ///// Members /////
    private HistoryEntry _entry = null;

    /**
     * Constructs an entry
     * 
     * @param entry
     */

    public HistoryEntryLabel(HistoryEntry entry)
    {
      // The label text is the timestamp with milliseconds; a null timeStamp makes format throw.
      super(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(entry.timeStamp));
      _entry = entry;
    }

    public HistoryEntry getEntry()
    {
      return _entry;
    }
  }

  class ActivityHistoryTableModel extends AbstractTableModel
  {

    ///// Members /////
    private String[] columnNames =
        {
            "", "TimeStamp"
        };
    /**
     * Rebuilt wholesale on each refresh; stays null until the first non-empty refresh.
     */
    private Object[][] data = null;

    public ActivityHistoryTableModel(Collection entries)
    {
      refresh(entries);
    }

    public void refresh(Collection entries)
    {
      // A null or empty collection returns early and leaves the current rows in place.
      if (entries == null || entries.size() == 0)
      {
        return;
      }
      // Allocates one row per entry, so the row count always matches the entries copied.
      data = new Object[entries.size()][columnNames.length];
      Iterator it = entries.iterator();
      int i = 0;
      while (it.hasNext())
      {
        HistoryEntry entry = (HistoryEntry) it.next();
        updateRow(entry, i++);
      }
    }

    public void clearEntries()
    {
      // Zero rows, not null, so getRowCount returns 0 without the null check.
      data = new Object[0][columnNames.length];
    }

    public int getColumnCount()
    {
      return columnNames.length;
    }

    public int getRowCount()
    {
      return (data == null) ? 0 : data.length;
    }

    public String getColumnName(int col)
    {
      return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
      return data[row][col];
    }

    /**
     * Returns the class of the given column.
     * 
     * @param c column index
     * @return the column class
     */
    public Class getColumnClass(int c)
    {
      // Column 0 holds the icon label and column 1 the timestamp label.
      if (c == 0)
      {
        // return icon
        return JLabel.class;
      }
      else
      {
        return HistoryEntryLabel.class;
      }
    }

    /*
     * Don't need to implement this method unless your table's editable.
     */
    public boolean isCellEditable(int row, int col)
    {
      return false;
    }

    /*
     * Don't need to implement this method unless your table's data can change.
     */
    public void setValueAt(Object value, int row, int col)
    {
      // Writes straight into the array without firing a table event.
      data[row][col] = value;
    }

    public void updateRow(HistoryEntry entry, int row)
    {
      // Column 0 gets an empty label; the renderer adds the info icon when it draws it.
      data[row][0] = new JLabel("");
      data[row][1] = new HistoryEntryLabel(entry);
    }

    /** Returns an ImageIcon, or null if the path was invalid. */
    protected ImageIcon createImageIcon(String path, String description)
    {
      java.net.URL imgURL = getClass().getResource(path);
      if (imgURL != null)
      {
        return new ImageIcon(imgURL, description);
      }
      else
      {
        return null;
      }
    }
  }

  class ActivityHistoryTableRenderer extends JLabel implements TableCellRenderer
  {

    /**
     * Renders the label cells with selection colors and a tooltip.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column)
    {
      // Returns the label stored in the model rather than this renderer, so the colour changes
      // below persist on that stored component between paints.
      if (value instanceof JLabel)
      {
        JLabel tf = (JLabel) value;
        if (column == 0)
        {
          tf.setIcon(Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
        }
        // Opaque is required for the background colour to be painted.
        tf.setOpaque(true);
        if (isSelected)
        {

          tf.setForeground(table.getSelectionForeground());
          tf.setBackground(table.getSelectionBackground());
        }
        else
        {
          tf.setForeground(table.getForeground());
          tf.setBackground(table.getBackground());
        }

        // tooltip for the icon column
        if (column == 0)
        {
          // The icon cell's tooltip repeats the timestamp text from the same row.
          Object stamp = table.getValueAt(row, 1);
          if (stamp instanceof JLabel)
          {
            tf.setToolTipText(((JLabel) stamp).getText());
          }
        }
        return tf;
      }
      // Values that are not labels produce no component.
      return null;
    }
  }
}
