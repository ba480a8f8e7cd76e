/*
 * Swing panel that fetches profiling data from the selected server, shows it as a sortable tree
 * table of packages, classes and methods, and exports it as XML or HTML. A refresh stores the
 * server's package entries in _currInfo. filterCurrInfo can narrow them to root methods.
 * ProfilingInfoNodeBuilder turns the result into ProfilingInfoNode rows under one container node,
 * which ProfilingTableModel and ContainerTreeRenderer display. Right-clicking method rows opens
 * one detail frame per method, built from its call path and the server's elapsed-time history.
 * Both exporters read _currInfo through filterCurrInfo, so they follow the current "roots only"
 * setting and need a prior successful refresh.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.ClassProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.PackageProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.ProfilingEntry;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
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
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;

public class ProfilingPanel 
                  extends                  JPanel 
                  implements                  IInfoPanel
{
  /**
   * Format codes passed to saveProfilingDashboard. The save handler maps combo index 0 to
   * XML_FORMAT and any other index to HTML_FORMAT.
   */
  private static final int   XML_FORMAT           = 1;
  private static final int   HTML_FORMAT          = 2;

    /**
     * Reference to the holding AdminModelPanel.
     */
    private AdminModelPanel _connPanel = null;
    /**
     * Panel where the profiling info is displayed.
     */
    private JPanel          _profilingPanel = null;
    /**
     * Whatever currently fills _profilingPanel: an EmptyPanel or the scroll pane around _table.
     * Each swap removes it before adding the replacement, so the one-cell grid holds a single
     * child.
     */
    private Component       _currComponent  = null;
    /**
     * Last profiling info refresh date label.
     */
    private JLabel          _lastRefreshDateLabel = null;
    /**
     * Current profiling info
     */
    private Collection      _currInfo = null;
    /**
     * So we display it in last refresh date label too.
     */
    private String          _lastRefreshDate = null;
    /**
     * Will be used when user hits CTRL + F to locate entities in the current table
     */
    private TableSearchable _searchable = null;
    /**
     * The table used to display the profiling info.
     */
    private TreeTable       _table = null;

    /**
     * Chooses the export format: index 0 is XML and index 1 is HTML. The selection is read only
     * when the save button is pressed.
     */
    private JComboBox       _saveOptList    = null;
    /**
     * When selected, the displayed tree and the exported files hold only root methods. Toggling it
     * re-filters the cached data without contacting the server.
     */
    private JCheckBox       _rootOnlyCB     = null;
    
    /**
     * The profiling area starts as an EmptyPanel, and nothing is fetched until a refresh.
     * createTopPanel builds _rootOnlyCB, _saveOptList and the date label, which later refreshes
     * and saves read.
     */
    public ProfilingPanel(AdminModelPanel connPanel)
    {
      _connPanel = connPanel;
      setLayout(new BorderLayout());
      setBorder(new TitledBorder(Strings.getResource(Strings.PROFILING_ANALYSIS)));
      
      JPanel topPanel = createTopPanel();
      
      _profilingPanel = createProfilingPanel();
      
      add(topPanel, BorderLayout.PAGE_START);
      add(_profilingPanel, BorderLayout.CENTER);
    }
    
    
    /**
     * Walks parent links upward from elem, collecting each node's text, then reverses the list and
     * drops the outermost ancestor. For a method node m under class C, package P and container S,
     * the walk collects [m, C, P, S] and the result is [P, C, m]. A parent that is not a
     * ProfilingInfoNode stops the walk.
     */
    private String[] extractMethodPath(ProfilingInfoNode elem)  
    {
      // method_full_path is of the following form:
      //    <root_method_name>+<1st_level_child_method_name>+...+<node_method_name>.
      //
      // e.g. as the result of the following chained invocation: f1(...)->f2(...)->f3(...)
      // method_full_path of node f3 will be: f1+f2+f3.
      
      Vector  methodPath = new Vector();
      
      methodPath.add(elem.toString());
      ProfilingInfoNode p = null;
      // Each node's text is also printed to standard output as the walk proceeds.
      System.out.println(elem.toString());
      
      if  (
              (elem.getParent() != null) && (elem.getParent() instanceof ProfilingInfoNode)
          )
      {
          p = (ProfilingInfoNode) elem.getParent();
      }
      while (p != null)
      {
          System.out.println(p.toString());
          
          methodPath.add(p.toString());

          if  (
                  (p.getParent() != null) && (p.getParent() instanceof ProfilingInfoNode)
              )
          {
              p = (ProfilingInfoNode) p.getParent();
          }
          else
          {
              break;
          }
      }
      String methodPathArray[] = (String[])methodPath.toArray(new String[0]);
      
      // we need to reverse the array to ensure that the first element is the container root method name,
      // and the last element is the method name of the passed elem.
      
      String methodPathArrayFinal[] = new String[methodPathArray.length-1];
      int f = 0;
      // Starting at length - 2 skips the last collected entry, the topmost ancestor. A lone node
      // with no ProfilingInfoNode parent therefore yields an empty array.
      for (int i=methodPathArray.length - 2; i >= 0; i--)
      {
          methodPathArrayFinal[f++] = methodPathArray[i];
      }
      return methodPathArrayFinal;
      
    }

    /**
     * Joins the path with '+' into the key passed to getMethodElapsedTimeHistory, so [P, C, m]
     * becomes "P+C+m". It then opens a frame with the entry's min, max, average and cumulative
     * time, its count, and that history. The server call happens before any window is created, so
     * a failure there opens nothing and propagates to the caller.
     */
    private void createMethodInfoFrame(ProfilingInfoNode elem) throws Exception
    {
        String                  methodPath[] = extractMethodPath(elem);
      
        String methodFullPath = "";
        // The first flag puts '+' only between names, never before the first one.
        boolean first = true;
        for (int i=0; i<methodPath.length; i++)
        {
            if (first)
                  first = false;
            else
                  methodFullPath += "+";
          
            methodFullPath += methodPath[i];
        }

        double elapsedTimes[] = _connPanel.getAdminModel().getMethodElapsedTimeHistory(methodFullPath);

        JFrame methodMsgFrame = new JFrame("Method Invocation Details");
        methodMsgFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // elem must wrap a ProfilingEntry, because getProfilingEntry returns null otherwise. The
        // menu listener passes only rows that are not container, package or class nodes.
        ProfilingEntry entry = elem.getProfilingEntry();
        MethodProfilingInfo info = new MethodProfilingInfo(
                                        methodPath, 
                                        entry.getMinTime(), 
                                        entry.getMaxTime(), 
                                        entry.getAverageTime(), 
                                        entry.getCumulativeTime(), 
                                        entry.getCount(), 
                                        elapsedTimes);
        
        // The panel also receives the admin panel and the server instance name, alongside the
        // collected timings.
        MethodProfilingPanel panel =   new MethodProfilingPanel(
                                            info, 
                                            _connPanel, 
                                            _connPanel.getAdminModel().getServerInstanceName());
        methodMsgFrame.getContentPane().add(panel, BorderLayout.CENTER);
        // pack lays out the components, then setSize replaces the packed size with a fixed 800 by
        // 600 window.
        methodMsgFrame.pack();
        methodMsgFrame.setSize(new Dimension(800, 600));
        methodMsgFrame.setVisible(true);
    
    }
    /**
     * Creates the top panel.
     */
    private JPanel createTopPanel()
    {
      // Controls are laid out right-aligned in this order: refresh date label, roots-only box,
      // refresh, reset, format combo, save.
      JPanel topPanel = new JPanel();
      topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      
      _lastRefreshDateLabel = new JLabel("");
      _lastRefreshDateLabel.setFont(
                                       _lastRefreshDateLabel.getFont().deriveFont(Font.BOLD));
      topPanel.add(_lastRefreshDateLabel);

      _rootOnlyCB = new JCheckBox("Display Roots Only");
      // Roots-only starts selected, so the first refresh already shows the filtered tree.
      _rootOnlyCB.setSelected(true);
      _rootOnlyCB.addActionListener(new ActionListener()
                                    {
        public void actionPerformed(ActionEvent e)
        {
          // false reuses the cached _currInfo, so toggling only re-filters and rebuilds the table.
          // If nothing was fetched yet, the table shows a container node with no children.
          refreshViewPane(false);
        }
      });
      topPanel.add(_rootOnlyCB);

      // Refresh Button
      JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
      refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
      refreshButton.addActionListener(new ActionListener()
                                      {
        public void actionPerformed(ActionEvent e)
        {
          // true fetches fresh data from the selected server before rebuilding the table.
          refreshViewPane(true);
        }
      });
      topPanel.add(refreshButton);

      JButton resetButton = new JButton(Icons.getIcon(Icons.REMOVE_ENTITY_ICON));
      resetButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      resetButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
      resetButton.addActionListener(new ActionListener()
                                    {
        public void actionPerformed(ActionEvent e)
        {
          // true first asks the server to reset its profiling history, then empties the view.
          resetViewPane(true);
        }
      });
      topPanel.add(resetButton);

      String[] optList = 
             new String[] {"Save as XML", "Save as HTML"};
      _saveOptList = new JComboBox(optList);
      
      ComboBoxRenderer rd = new ComboBoxRenderer();
      _saveOptList.setRenderer(rd);
      // The row count equals the number of options, so the drop-down shows both without scrolling.
      _saveOptList.setMaximumRowCount(optList.length);
      _saveOptList.setSelectedIndex(1); // by default, select "Save as HTML" 
      topPanel.add(_saveOptList);
      
      // Save Button
      JButton saveButton = new JButton(Icons.getIcon(Icons.SAVE_ICON));
      saveButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      saveButton.setToolTipText(Strings.getResource(Strings.SAVE_PROFILING_DASHBOARD));
      saveButton.addActionListener(new ActionListener()
                                   {
        public void actionPerformed(ActionEvent e)
        {
          // Nothing has been fetched, or the last refresh failed and cleared it. There is nothing
          // to save, and no dialog appears.
          if (_currInfo == null)
              {
            return;
              }
          
          JFileChooser fileChooser = new JFileChooser();
          // The filter accepts only directories, and with DIRECTORIES_ONLY the chosen file is the
          // destination folder. The writer picks the file name inside it.
          fileChooser.setFileFilter(
            new FileFilter()
            {
              public boolean accept(File f)
              {
                if (f.isDirectory())
                {
                  return true;
                }
                else
                {
                  return false;
                }
              }

              public String getDescription()
              {
                return null;
              }
            }
            );
          fileChooser.setFileSelectionMode(
            JFileChooser.DIRECTORIES_ONLY);
          if (fileChooser.showDialog(_connPanel, null) == JFileChooser.APPROVE_OPTION)
          {
            try
            {
              MainFrame.getMainFrame().showGlassPane();
              // The writers return null when _currInfo is null, and otherwise the absolute path of
              // the file they wrote.
              String absPath = saveProfilingDashboard(
                                 fileChooser.getSelectedFile().getAbsolutePath(), 
                                 _saveOptList.getSelectedIndex() == 0 ? XML_FORMAT : HTML_FORMAT);
              MainFrame.getMainFrame().hideGlassPane();
              if (absPath == null)
              {
                JOptionPane.showMessageDialog(
                  _connPanel, 
                  Strings.getResource(Strings.NO_PROFILING_INFO_TO_SAVE), 
                  Strings.getResource(Strings.SUCCESS), 
                  JOptionPane.WARNING_MESSAGE);
              }
              else
              {
                JOptionPane.showMessageDialog(
                  _connPanel, 
                  Strings.getResource(Strings.PROFILING_FILE_SAVED) + "\n"
                  + absPath, 
                  Strings.getResource(Strings.SUCCESS), 
                  JOptionPane.INFORMATION_MESSAGE);
              }
            }
            catch  (Throwable e1)
            {
              // Any failure, including I/O errors, hides the glass pane before the error dialog so
              // the window is not left blocked.
              MainFrame.getMainFrame().hideGlassPane();
              e1.printStackTrace();
              new AdminToolErrorDialog(
                Strings.getResource(Strings.PROFILING_INFO_NOT_SAVED_ERROR), e1);
            }
          }
          ProfilingPanel.this.setVisible(true);
        }
      }
      );
      topPanel.add(saveButton);
      
      return topPanel;
    }
  
    /**
     * Stamps the current time with millisecond precision and keeps the text in _lastRefreshDate,
     * which both exporters write as the refresh date. It is called only after a refresh has
     * rebuilt the table.
     */
    private void updateLastRefreshDateLabel()
    {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
      long currTime = System.currentTimeMillis();
      _lastRefreshDate = sdf.format(new Date(currTime));
      _lastRefreshDateLabel.setText(
        Strings.getResource(Strings.LAST_REFRESH_DATE) + _lastRefreshDate);
    }
    /**
     * Creates the profiling panel.
     * 
     * @return JPanel the profiling panel.
     */
    private JPanel createProfilingPanel()
    {
      JPanel profilingPane = new JPanel();
      // A 1x1 grid makes the single child fill the whole area.
      profilingPane.setLayout(new GridLayout(1,1));
      _currComponent = new EmptyPanel();
      profilingPane.add(_currComponent);
      return profilingPane;
    }

    /**
     * Recursively adds every method name found anywhere below entries to childMethods. The set
     * keeps each name once. The child lists are iterated directly, so each must be non-null.
     */
    private void populateChildMethodEntries(Collection entries, HashSet childMethods)
    {
      Iterator it = entries.iterator();
      ProfilingEntry entry = null;
      
      while   (it.hasNext())
      {
        entry = (ProfilingEntry)it.next();
        childMethods.add(entry.getMethodName());
        populateChildMethodEntries(entry.getChildEntryList(), childMethods);
      }
    }
    /**
     * Returns _currInfo itself when "roots only" is unchecked, so the caller gets null if nothing
     * has been fetched, whatever the box state. Otherwise, when checked, it builds new package and class entries holding only the
     * root methods, and _currInfo is left untouched.
     */
    private Collection filterCurrInfo()
    {
      if  (!_rootOnlyCB.isSelected() || _currInfo == null)
      {
        return _currInfo;
      }
      
      HashSet childMethods = new HashSet();
      
      // copy all methods as "childs" of any method of any class of any package ... (in fact
      // these child methods are only a subset of the total methods).
      
      Iterator it1 = _currInfo.iterator();
      PackageProfilingEntry packageProfilingEntry = null;
      ClassProfilingEntry classProfilingEntry = null;
      ProfilingEntry methodProfilingEntry = null;
      
      while   (it1.hasNext())
      {
          packageProfilingEntry = (PackageProfilingEntry)it1.next();
          Iterator it2 = packageProfilingEntry.getClassProfilingEntries().iterator();
          while   (it2.hasNext())
          {
              classProfilingEntry = (ClassProfilingEntry)it2.next();
              Iterator it3 = classProfilingEntry.getProfilingEntries().iterator();
              while   (it3.hasNext())
              {
                  methodProfilingEntry = (ProfilingEntry)it3.next();
                  // Only child lists are scanned. A top-level method's own name enters the set
                  // only if it also appears as the child of some method.
                  populateChildMethodEntries(
                      methodProfilingEntry.getChildEntryList(), 
                      childMethods);
              
              }
          
          }
        
      }  
      // for all packages, for each class of a package, for each method of a class, we determine
      // if this method is the child of a method of the entire profiling info. If it is not the case, 
      // then it becomes a root method.
      
      Collection rootPackagesProfilingEntries = new Vector();
      
      it1 = _currInfo.iterator();
      while   (it1.hasNext())
      {
        packageProfilingEntry = (PackageProfilingEntry)it1.next();
        
        Collection rootClassesProfilingEntries = new Vector();
        Iterator it2 = packageProfilingEntry.getClassProfilingEntries().iterator();
        
        while   (it2.hasNext())
        {
            classProfilingEntry = (ClassProfilingEntry)it2.next();
            Collection rootMethodsProfilingEntries = new Vector();
            Iterator it3 = classProfilingEntry.getProfilingEntries().iterator();
              
            while   (it3.hasNext())
            {
                methodProfilingEntry = (ProfilingEntry)it3.next();
                // A method is a root when its qualified name, package + "." + class + "." +
                // method, is absent from the child set. Child entries must therefore carry names
                // in that same qualified form to match. For package a.b, class C and method run,
                // the key is a.b.C.run.
                if  (!childMethods.contains(packageProfilingEntry.getPackageName()
                                            + "."
                                            + classProfilingEntry.getClassName()
                                            + "."
                                            + methodProfilingEntry.getMethodName()))
                {
                    rootMethodsProfilingEntries.add(methodProfilingEntry);
                }
            }
            // Classes with no root methods are dropped, and packages left with no classes are
            // dropped too, so the filtered collection can be empty.
            if  (rootMethodsProfilingEntries.size() != 0)
            {
                // The new class entry reuses the original class's cumulative time rather than
                // summing the kept methods. The package entry below does the same.
                ClassProfilingEntry rootClassProfilingEntry = 
                    new ClassProfilingEntry(
                        classProfilingEntry.getClassName(), 
                        rootMethodsProfilingEntries, 
                        classProfilingEntry.getCumulativeTime());
            
                rootClassesProfilingEntries.add(rootClassProfilingEntry);
            }
        }
        if  (rootClassesProfilingEntries.size() != 0)
        {
            PackageProfilingEntry rootPackageProfilingEntry = 
                new PackageProfilingEntry(
                    packageProfilingEntry.getPackageName(), 
                    rootClassesProfilingEntries, 
                    packageProfilingEntry.getCumulativeTime());
            
            rootPackagesProfilingEntries.add(rootPackageProfilingEntry);
        }
      }
      
      return rootPackagesProfilingEntries;
    }
    /**
     * Refreshes the profiling panel.
     */
    private void refreshViewPane(boolean useServer)
    {
      // The glass pane is shown here and hidden on both the success and the failure path.
      MainFrame.getMainFrame().showGlassPane();

      try
      {
        if  (useServer)
            {
          // Only a server refresh replaces _currInfo; otherwise the last fetched data is reused.
          _currInfo = _connPanel.getConnection().getAdminModel(
            _connPanel.getSelectedServerName()).getAllProfilingInfo();
        }

        Collection processedInfo = filterCurrInfo();
        // populateNodes returns a one-element list holding the container node named after the
        // selected server, which becomes the tree's single root.
        ProfilingInfoNodeBuilder   builder = new ProfilingInfoNodeBuilder();

        ProfilingTableModel model = new ProfilingTableModel(
          builder.populateNodes(processedInfo, _connPanel.getSelectedServerName()));
        
        _table = new TreeTable(model);
        // Column 0, the tree column, gets a different sortable option from the five value columns.
        _table.setSortable(true);
        ((SortableTreeTableModel)_table.getModel()).setSortableOption(
          0, 0);
        ((SortableTreeTableModel)_table.getModel()).setSortableOption(
          1, 255);
        ((SortableTreeTableModel)_table.getModel()).setSortableOption(
          2, 255);
        ((SortableTreeTableModel)_table.getModel()).setSortableOption(
          3, 255);
        ((SortableTreeTableModel)_table.getModel()).setSortableOption(
          4, 255);
        ((SortableTreeTableModel)_table.getModel()).setSortableOption(
          5, 255);
          
        _table.setExpandAllAllowed(true);
        _table.setRowHeight(18);
        _table.setShowTreeLines(true);
        _table.setShowGrid(true);
        _table.setIntercellSpacing(new Dimension(1, 0));
        _table.setShowVerticalLines(true);
        _table.setShowHorizontalLines(false);
        _table.setShowLeafNodeTreeLines(true);
        _table.setSortingEnabled(true);
        
        // Each call opens one more level: the container, then its packages, then its classes.
        // Method rows are therefore visible on first display.
        _table.expandNextLevel();
        _table.expandNextLevel();      
        _table.expandNextLevel();    
        _table.setSelectRowWhenToggling(false);  
        
        // Column 0 gets the most room for names. Column 1, the invocation count, is capped at 120
        // pixels, and the time columns get 80 each.
        _table.getColumnModel().getColumn(0).setPreferredWidth(300);
        _table.getColumnModel().getColumn(1).setPreferredWidth(120);
        _table.getColumnModel().getColumn(1).setMaxWidth(120);
        _table.getColumnModel().getColumn(2).setPreferredWidth(80);
        _table.getColumnModel().getColumn(3).setPreferredWidth(80);
        _table.getColumnModel().getColumn(4).setPreferredWidth(80);
        _table.getColumnModel().getColumn(5).setPreferredWidth(80);
        // Every column gets its own renderer instance. Only column 0 receives icons; the other
        // columns are centered.
        _table.getColumnModel().getColumn(0).setCellRenderer(
            new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(1).setCellRenderer(
            new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(2).setCellRenderer(
            new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(3).setCellRenderer(
            new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(4).setCellRenderer(
            new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(5).setCellRenderer(
            new ContainerTreeRenderer());
        
        _table.addMouseListener(new MouseAdapter()
                                {
          public void mouseReleased(MouseEvent e)
          {
            // 1st, we check if it's a left-click event. In this case, we don't need to popup a 
            // the "display methods stats" menu.
            if  (e.getButton() == MouseEvent.BUTTON1)
            {
              return;
            }
            // 2nd, we check if it's a right-click event within a selection of rows including at 
            // least one method row. In this case, we popup the "display methods stats" menu.
            int selectedRows[] = _table.getSelectedRows();
            if  (
                  (selectedRows == null) || (selectedRows.length == 0)
                )
            {
              return;
            }
            else
            {
              // We selected a set of rows. Right click in this region means: display the 
              // method perf history of the selected rows.
              Collection      nodesList = new Vector();
              
              for (int i=0; i<selectedRows.length; i++)
              {
                Row row = _table.getRowAt(selectedRows[i]);
                // Rows that are not ProfilingInfoNode are ignored, and container, package and
                // class rows are skipped. Of the node types the builder creates, only method and
                // child-method rows remain.
                if  (row instanceof ProfilingInfoNode)
                {
                  ProfilingInfoNode elem = (ProfilingInfoNode)row;
                  if  (
                          (elem.getType() == NodeType.CONTAINER_NODE_TYPE)
                          || 
                          (elem.getType() == NodeType.PACKAGE_NODE_TYPE)
                          ||
                          (elem.getType() == NodeType.CLASS_NODE_TYPE)
                      )
                  {
                      continue;
                  }
                  nodesList.add(elem);
                }
              }
              if  (nodesList.size() == 0)
              {
                // selection doesn't include at least one method row
                return;
              }

              // The menu is built anew on each qualifying click and carries the nodes chosen at
              // that moment.
              JPopupMenu        menu = new JPopupMenu();
              JMenuItem         item;
              
              item =    new JMenuItem("Display Selected Methods Invocation Details",
                                            Icons.getIcon(Icons.SEARCH_ICON));
              item.addActionListener(new MethodInfoMenuListener(nodesList));
              menu.add(item);
              menu.show(e.getComponent(), e.getX(), e.getY());
            }
          }
        }
        );
        

             // Search matches each node's text in column 0, ignoring case. Other values fall back
             // to the default conversion.
             _searchable = new TableSearchable(_table) {
        protected String convertElementToString(Object object) {
          if (object instanceof ProfilingInfoNode) {
            return ((ProfilingInfoNode) object).toString();
          }
          else {
            return super.convertElementToString(object);
          }
        }
      };
      _searchable.setCaseSensitive(false);
      _searchable.setMainIndex(0);

        
        JScrollPane scrollPane = new  JScrollPane(_table);
        scrollPane.getViewport().setBackground(Color.WHITE);
        
        // Removing the old component before adding the new one keeps the one-cell grid at a single
        // child; validate then lays it out.
        if  (_currComponent != null)
          _profilingPanel.remove(_currComponent);
        _currComponent = scrollPane;
        _profilingPanel.add(_currComponent);
        
        // update layout with the new component
        _profilingPanel.validate();
        _profilingPanel.repaint();
        // The refresh date is stamped only after the table is in place, so a failed refresh leaves
        // the previous date on the label.
        updateLastRefreshDateLabel();
        MainFrame.getMainFrame().hideGlassPane();
      }
      catch  (Throwable e)
      {
        MainFrame.getMainFrame().hideGlassPane();
        // Clearing _currInfo makes later saves do nothing. Roots-only toggles then show an empty
        // container until a refresh succeeds.
        _currInfo = null;
        
        if  (_currComponent != null)
          _profilingPanel.remove(_currComponent);
        _currComponent = new EmptyPanel();
        _profilingPanel.add(_currComponent);
        // update layout with the new component
        _profilingPanel.validate();
        _profilingPanel.repaint();
        
        e.printStackTrace();
        new AdminToolErrorDialog(
          Strings.getResource(Strings.PROFILING_INFO_RETRIEVAL_ERROR), e);
        // false means no server reset, only another swap to an EmptyPanel.
        resetViewPane(false);
      }
    }
    /**
     * Purges the profiling info.
     */
    private void resetViewPane(boolean useServer)
    {
      // With useServer true the server history is reset first. A failure there is reported,
      // and the view is cleared anyway.
      if  (useServer)
          {
        MainFrame.getMainFrame().showGlassPane();
        try
        {
          _connPanel.getConnection().getAdminModel(
            _connPanel.getSelectedServerName()).resetProfilingHistory();
        }
        catch  (Throwable e)
        {
          e.printStackTrace();
          MainFrame.getMainFrame().hideGlassPane();
          new AdminToolErrorDialog("Profiling history could not be reset", e);
        }
        MainFrame.getMainFrame().hideGlassPane();
        }
      // _currInfo is kept here, so a later save or roots-only toggle still uses the last fetched
      // data.
      EmptyPanel newPanel = new  EmptyPanel();
      _profilingPanel.add(newPanel);
      if  (_currComponent != null)
      {
        _profilingPanel.remove(_currComponent);
      }
      _currComponent = newPanel;
      // update layout with the new empty panel
      _profilingPanel.repaint();
    }
    /*
     * Saves the profiling dashboard in the given format.
     */
    private String saveProfilingDashboard(String destinationDir, int format)
                   throws Exception
    {
        // Any format code other than the two constants yields an empty string rather than a path.
        switch (format)
        {
        case XML_FORMAT :
          return saveProfilingDashboard_XML(destinationDir);
        case HTML_FORMAT :
          return saveProfilingDashboard_HTML(destinationDir);
        default :
          break;
        }
        return "";
    }
    
    private String saveProfilingDashboard_HTML(String destinationDir)
                   throws Exception
    {
      // null tells the save handler there was nothing to save.
      if ( _currInfo == null ) return null;
      String fileName = destinationDir
                        + File.separator
                        + _connPanel.getAdminModel().getServerInstanceName() 
                        + ".profiling_dashboard.html";
      File file = new File(fileName);
      // If the base name is taken, a counter is inserted before the suffix until a free name is
      // found. With srv.profiling_dashboard.html and srv(1).profiling_dashboard.html present, the
      // file becomes srv(2).profiling_dashboard.html.
      int n = 1;
      while   (file.exists())
      {
          file = new  File(destinationDir
                           + File.separator
                           + _connPanel.getAdminModel().getServerInstanceName() 
                           + "(" + (n++) + ")" 
                           + ".profiling_dashboard.html");
       }
       Collection filterInfo = filterCurrInfo();
       // The HTML comes from ProfilingInfoHtmlDumper, fed the same filtered data and refresh date
       // as the tree.
       String htmlContents = 
           ProfilingInfoHtmlDumper.dump(
               _connPanel.getAdminModel().getConnection().getClusterName(),
               _connPanel.getAdminModel().getServerInstanceName(),
               _lastRefreshDate,
               filterInfo);
       // FileWriter uses the platform's default character set, whereas the XML writer forces
       // UTF-8.
       FileWriter fw = new FileWriter(file);
       try
       {
         fw.write(htmlContents);
       }
       finally
       {
         // Closing in finally releases the file even when write throws.
         fw.close();
       }

       return file.getAbsolutePath();
    }

    private String saveProfilingDashboard_XML(String destinationDir)
                   throws Exception
    {
      if ( _currInfo == null ) return null;
      String fileName = destinationDir
                        + File.separator
                        + _connPanel.getAdminModel().getServerInstanceName() 
                        + ".profiling_dashboard.xml";
      File file = new File(fileName);
      int n = 1;
      while   (file.exists())
      {
          file = new  File(destinationDir
                           + File.separator
                           + _connPanel.getAdminModel().getServerInstanceName() 
                           + "(" + (n++) + ")" 
                           + ".profiling_dashboard.xml");
       }
       // The whole document is built in memory and written in one call at the end.
       StringBuffer sb = new StringBuffer();
       
       sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
       // Cluster name, server name and refresh date are appended unchanged, while package, class
       // and method names go through escapeXml.
       sb.append("<profiling_info cluster_name=\"").append(
           _connPanel.getAdminModel().getConnection().getClusterName()).append("\"");
       sb.append(" server_instance=\"").append(
           _connPanel.getAdminModel().getServerInstanceName()).append("\"");
       sb.append(" refresh_date=\"").append(_lastRefreshDate).append("\" >\n");
       
       // filterCurrInfo cannot return null here, because _currInfo was checked above and the
       // filtered branch always builds a new collection.
       Collection processedInfo = filterCurrInfo();
       Iterator it1 = processedInfo.iterator();
       PackageProfilingEntry packageProfilingEntry = null;
       ClassProfilingEntry classProfilingEntry = null;
       ProfilingEntry profilingEntry = null;
       
       while   (it1.hasNext())
       {
         packageProfilingEntry = (PackageProfilingEntry)it1.next();
         
         // Package elements sit at level 1, class at 2, method at 3, and child methods from 4
         // downward, each level four spaces deeper.
         sb.append(indent(1)).append("<package name=\"")
           .append(escapeXml(packageProfilingEntry.getPackageName()))
           .append("\" cumulative_time=\"")
           .append(packageProfilingEntry.getCumulativeTime())
           .append("\" >\n");
        
         Iterator it2 = packageProfilingEntry.getClassProfilingEntries().iterator();
         while   (it2.hasNext())
         {
           classProfilingEntry = (ClassProfilingEntry)it2.next();
           sb.append(indent(2)).append("<class name=\"")
             .append(escapeXml(classProfilingEntry.getClassName()))
             .append("\" cumulative_time=\"")
             .append(classProfilingEntry.getCumulativeTime())
             .append("\" >\n");
         
           Iterator it3 = classProfilingEntry.getProfilingEntries().iterator();
           while   (it3.hasNext())
           {
             profilingEntry = (ProfilingEntry)it3.next();

             sb.append(indent(3)).append("<method name=\"")
               .append(escapeXml(profilingEntry.getMethodName()))
               .append("\" count=\"")
               .append(profilingEntry.getCount())
               .append("\" min_time=\"")
               .append(TimeFormatter.format(profilingEntry.getMinTime()))
               .append("\" max_time=\"")
               .append(TimeFormatter.format(profilingEntry.getMaxTime()))
               .append("\" average_time=\"")
               .append(TimeFormatter.format(profilingEntry.getAverageTime()))
               .append("\" cumulative_time=\"")
               .append(TimeFormatter.format(profilingEntry.getCumulativeTime()));
               
              // A method without children closes itself with "/>". Otherwise its child_method
              // elements are nested inside, followed by an explicit closing tag.
              if   (profilingEntry.getChildEntryList().size() == 0)
              {
                sb.append("\" />\n");
              }
              else
              {
                sb.append("\" >\n");
                writeChildEntries(sb, profilingEntry.getChildEntryList(), 4);
                sb.append(indent(3)).append("</method>\n");
              }
           }
           sb.append(indent(2)).append("</class>\n");
         }
         sb.append(indent(1)).append("</package>\n");
       }
       sb.append("</profiling_info>");

       // Explicit UTF-8 matches the encoding named in the XML declaration.
       Writer fw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
       try
       {
         fw.write(sb.toString());
       }
       finally
       {
         fw.close();
       }

       return file.getAbsolutePath();
    }
    /**
     * Writes each entry as a child_method element, recursing one indent level deeper per nesting;
     * a null or empty list adds nothing. For a chain m, a, b under a method at level 3, a is
     * written at level 4 and b at level 5.
     */
    private void writeChildEntries(StringBuffer sb, Collection profilingEntries, int indentLevel)
    {
        if  (
                (profilingEntries == null) || (profilingEntries.size() == 0)
            )
        {
            return;
        }
        
        Iterator it = profilingEntries.iterator();
        ProfilingEntry childProfilingEntry = null;

        while   (it.hasNext())
        {
            childProfilingEntry = (ProfilingEntry)it.next();
            sb.append(indent(indentLevel)).append("<child_method name=\"")
              .append(escapeXml(childProfilingEntry.getMethodName()))
              .append("\" count=\"")
              .append(childProfilingEntry.getCount())
              .append("\" min_time=\"")
              .append(TimeFormatter.format(childProfilingEntry.getMinTime()))
              .append("\" max_time=\"")
              .append(TimeFormatter.format(childProfilingEntry.getMaxTime()))
              .append("\" average_time=\"")
              .append(TimeFormatter.format(childProfilingEntry.getAverageTime()))
              .append("\" cumulative_time=\"")
              .append(TimeFormatter.format(childProfilingEntry.getCumulativeTime()));
            
            
            // size is called on the child list directly, so getChildEntryList must not return null
            // here.
            if  (childProfilingEntry.getChildEntryList().size() == 0)
            {
                sb.append("\" />\n");
            }
            else
            {
                sb.append("\" >\n");
                writeChildEntries(sb, childProfilingEntry.getChildEntryList(), indentLevel + 1);
                sb.append(indent(indentLevel)).append("</child_method>\n");
            }
        }
    }
    /**
     * Returns four spaces per level; a level of 0 or less gives an empty string.
     */
    private String indent(int level)
    {
      StringBuffer sb = new StringBuffer();
      
      for (int i=0; i<level; i++)
      {
        sb.append("    ");
      }
      return sb.toString();
    }
    
    /**
     * Replaces &, <, > and " with entity references so names can sit inside double-quoted
     * attributes. Other characters, apostrophes included, pass through, and a null value becomes
     * the text "null". For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
     */
    static String escapeXml(Object value)
    {
      String s = String.valueOf(value);
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<s.length(); i++)
      {
        char c = s.charAt(i);
        switch (c)
        {
          case '&' : sb.append("&amp;"); break;
          case '<' : sb.append("&lt;"); break;
          case '>' : sb.append("&gt;"); break;
          case '"' : sb.append("&quot;"); break;
          default : sb.append(c);
        }
      }
      return sb.toString();
    }

    public void onUpdateServerInstance()
    {
    }
    
    /**
     * One label instance is reused for every cell, so each call resets the colors, icon and text.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer
    {
      private Font uhOhFont;

      public ComboBoxRenderer()
      {
        // Opaque so the background color set per cell is actually painted.
        setOpaque(true);
        setHorizontalAlignment(LEFT);
      }

      /*
       * Renders each save option with the save icon and its text.
       */
      public Component getListCellRendererComponent(
                       JList list,
                       Object value,
                       int index,
                       boolean isSelected,
                       boolean cellHasFocus)
      {
        // Get the selected index.
        int selectedIndex = list.getSelectedIndex();

        if (isSelected)
        {
          setBackground(list.getSelectionBackground());
          setForeground(list.getSelectionForeground());
        }
        else
        {
          setBackground(list.getBackground());
          setForeground(list.getForeground());
        }

        setIcon(Icons.getIcon(Icons.SAVE_ICON));
        setText(value.toString());

        return this;
      }

    }

    /**
     * Opens a detail frame for each selected method node in order, behind the glass pane. The
     * first failure stops the loop, so later nodes get no frame, and an error dialog is shown.
     */
    class MethodInfoMenuListener   implements                  ActionListener
    {
      private Collection _nodes = null;

      public MethodInfoMenuListener(Collection nodes)
      {
        _nodes = nodes;
      }

      public void actionPerformed(ActionEvent e)
      {
        Iterator it = _nodes.iterator();
        MainFrame.getMainFrame().showGlassPane();
        
        try
        {
          while   (it.hasNext())
          {
            ProfilingInfoNode   elem = (ProfilingInfoNode)it.next();
            
            createMethodInfoFrame(elem);
          }
          MainFrame.getMainFrame().hideGlassPane();
        }
        catch  (Throwable t)
        {
            MainFrame.getMainFrame().hideGlassPane();
            new AdminToolErrorDialog(
                          "Unable to retrieve the selected method info elapsed times details",
                          t);
        }
      }
    }
	  /**
	   * Tree table model with six columns: the node itself, then count, min, max, average and
	   * cumulative time. ProfilingInfoNode.getValueAt supplies values by the same indices, and
	   * cell styling is always on.
	   */
	  public static class ProfilingTableModel extends TreeTableModel implements StyleModel
	  {
		/**
		 * This order must match the column indices used by ProfilingInfoNode.getValueAt and the
		 * widths and renderers set in refreshViewPane.
		 */
		protected static final String COLUMN_NAMES[] = { 
		  Strings.getResource(Strings.PLUGIN_NAME) +
		  " / " +
		  Strings.getResource(Strings.ENTITY_TYPE) +
		  " / " +
          Strings.getResource(Strings.METHOD_NAME),
		  Strings.getResource(Strings.INVOCATION_COUNT),
          Strings.getResource(Strings.MIN_ELAPSED_TIME_IN_MS),
          Strings.getResource(Strings.MAX_ELAPSED_TIME_IN_MS),
          Strings.getResource(Strings.AVG_ELAPSED_TIME_IN_MS),
          "Cumulative Time (in ms)",
		};

		static final  Color BACKGROUND = new Color(247, 247, 247);
		/**
		 * Styles are static and shared by every model instance; the static block fills them once
		 * when the class loads.
		 */
		static final  CellStyle CELL_STYLE = new CellStyle();
		static final  CellStyle CHILD_METHOD_CELL_STYLE = new CellStyle();
	  
  	  static{
  		  CELL_STYLE.setBackground(BACKGROUND);
        CHILD_METHOD_CELL_STYLE.setBackground(BACKGROUND);
        CHILD_METHOD_CELL_STYLE.setForeground(Color.DARK_GRAY);
  	  }
  	  
		/**
		 * root is the list from populateNodes, holding the single container node.
		 */
		public ProfilingTableModel(List root)
		{
		  super(root);
		}

		public String getColumnName(int index)
		{
		  return COLUMN_NAMES[index];
		}

		public int getColumnCount()
		{
		  return COLUMN_NAMES.length;
		}

      /**
       * Child-method rows get dark gray text on the light background, and the other node types get
       * the light background alone. Rows that are not ProfilingInfoNode are styled only in column
       * 0, and an unknown node type gets no style.
       */
      public CellStyle getCellStyleAt(int rowIndex, int colIndex)
      {
        Row row = getRowAt(rowIndex);
        if  (row instanceof ProfilingInfoNode)
            {
          ProfilingInfoNode node = (ProfilingInfoNode)row;

          switch  (node.getType())
          {
            case NodeType.METHOD_NODE_TYPE :
            case NodeType.CLASS_NODE_TYPE  :          
            case NodeType.PACKAGE_NODE_TYPE :
            case NodeType.CONTAINER_NODE_TYPE:
              return  CELL_STYLE;
            case NodeType.CHILD_METHOD_NODE_TYPE :
              return CHILD_METHOD_CELL_STYLE;
            default :
              return null;
          }
            }
        else
        {
          if  (colIndex == 0)
          {
            return CELL_STYLE;
            }
          else
          {
            return null;
          }
        }
      }
      public boolean isCellStyleOn()
      {
        return true;
            }

	  
		/**
		 * Column 0 is declared as ProfilingInfoNode so the tree column receives the node itself;
		 * every other column is declared as String.
		 */
		public Class<?> getColumnClass(int colIndex)
		{
		  switch (colIndex) 
		  {
			default:
			  return String.class;
			case 0:
			  return ProfilingInfoNode.class;
		  }
		}
		  
	  }
  
  	/**
  	 * Centers text in the value columns. In column 0 it adds a tooltip with the node text and an
  	 * icon chosen by node type.
  	 */
  	static class ContainerTreeRenderer extends DefaultTableCellRenderer {
         /**
          * Loaded once per class from Icons, keyed by fixed names. A failure while loading is
          * printed and leaves the map partly filled.
          */
         private static HashMap _icons = null;

         static
         { 
  			    _icons = null;
             try { 
  	           _icons = new HashMap();
  	           _icons.put("container_icon", Icons.getIcon(Icons.ROOT_TREE_ICON));
                 _icons.put("package_icon", Icons.getIcon(Icons.PLUGIN_INFO_ICON));
                 _icons.put("class_icon", Icons.getIcon(Icons.SESSION_INFO_ICON));
              _icons.put("activity_icon", Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON));
                 _icons.put("child_activity_icon", Icons.getIcon(Icons.EDGE_ICON));
  			    } 
  			    catch (Throwable t) { 
  			        t.printStackTrace();
  			    }
         }
          
        public ContainerTreeRenderer() {
          super();
        }
  
        public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
          // The superclass sets the text, colors and selection state; the rest only adjusts
          // alignment, tooltip and icon on that same component.
          Component item = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          
          if(column != 0) {
            setHorizontalTextPosition(CENTER);
            setHorizontalAlignment(CENTER);
  
            return item;
          }
          
          if(!(value instanceof ProfilingInfoNode)) {
            return item;
          }
          
          ProfilingInfoNode node = (ProfilingInfoNode)value;
  	      setToolTipText(value.toString());
            switch  (node.getType())
            {
            case NodeType.METHOD_NODE_TYPE :
                setIcon((ImageIcon)_icons.get("activity_icon"));
                break;
            case NodeType.CLASS_NODE_TYPE :
                setIcon((ImageIcon)_icons.get("class_icon"));
                break;
            case NodeType.PACKAGE_NODE_TYPE :
                setIcon((ImageIcon)_icons.get("package_icon"));
                break;
            case NodeType.CONTAINER_NODE_TYPE :
                setIcon((ImageIcon)_icons.get("container_icon"));
                break;
            case NodeType.CHILD_METHOD_NODE_TYPE :
                setIcon((ImageIcon)_icons.get("child_activity_icon"));
                break;
            default:
                break;
           }
          
          return item;
        }
        }
    /**
     * Tree row wrapping one payload: the server name string for the container, or a package, class
     * or method profiling entry. Its type decides which columns get values, the cell style and
     * icon, and the sort order.
     */
    class ProfilingInfoNode extends AbstractExpandableRow implements Comparable<ProfilingInfoNode>
    {
	    private Object              _obj = null;
	    private List                _children = null;
        private NodeType            _type = null;
        
        public ProfilingInfoNode(Object obj, ArrayList children, NodeType type)
        {
          super();

          _obj = obj;
          // A null children argument becomes an empty list, so getChildren never returns null.
          if  (children == null)
          {
              _children = new ArrayList();
          }
          else
          {
              _children = children;              
          }
          _type = type;
          
          // Children are built before their parent, so their parent links are set here.
          // extractMethodPath relies on these links to walk upward.
          if  (children != null)
          {
              Iterator it = children.iterator();
            
              while   (it.hasNext())
              {
                  ProfilingInfoNode node = (ProfilingInfoNode)it.next();
                  
                  node.setParent(this);
              }
          }
            }
            
        public Object getObject()
        {
          return  _obj;
        }
        
        /**
         * Returns null for the container node, whose payload is a String, and for any other
         * payload that is not a ProfilingEntry.
         */
        public ProfilingEntry getProfilingEntry()
        {
          if  (_obj instanceof ProfilingEntry)
      			{
            return (ProfilingEntry)_obj;
      			}
          return null;
        }
        
        /**
         * Column 0's text, the search text and the path names in extractMethodPath all come from
         * here.
         */
        public String toString()
        {
          return  _obj.toString();
        }
        
        /**
         * Unwraps the NodeType into one of its integer constants, which the switch statements
         * compare against.
         */
        public int getType()
        {
          return _type.getType();
        }
        
        /**
         * Nodes of equal type compare by text, ignoring case. Otherwise the smaller type number
         * sorts after: a package (2) compared with a class (3) returns 1.
         */
        public int compareTo(ProfilingInfoNode toCompare)
        {
            int otherType = toCompare.getType();
            if  (_type.getType() == otherType)
            {
                return _obj.toString().compareToIgnoreCase(toCompare.toString());
        }
            if  (_type.getType() < otherType)
            {
            return 1;
        }
            else
            {
                return -1;
            }
        }

      public void setChildren(List<?> children)
      {
        
      }

        /**
         * Column 0 returns the node itself so the tree column can render it with its icon; the
         * other columns return display values.
         */
        public Object getValueAt(int column)
        {
          ProfilingEntry profilingEntry = null;
          
          // Container nodes hold a String, so profilingEntry stays null for them.
          if  (_obj instanceof ProfilingEntry)
          {
            profilingEntry = (ProfilingEntry)_obj;
            
          }
          if  (
                  (_type.getType() == NodeType.METHOD_NODE_TYPE)
                  ||
                  (_type.getType() == NodeType.CHILD_METHOD_NODE_TYPE)
              )
          {
              
              // Method and child-method rows fill all six columns. Any value without an entry, and
              // any column beyond 5, shows as an empty string.
              switch (column)
              {
                case 0 :
                  return this;
                case 1 :
                    if  (profilingEntry != null)
                    {
                  return new Integer(profilingEntry.getCount()); 
                    }
                    else
                    {
                        return "";
                    }
                case 2 :
                  if  (profilingEntry != null)
                  {
                  return TimeFormatter.format(profilingEntry.getMinTime()); 
                  }
                  else
                  {
                      return "";
                  }
                case 3 :
                  if  (profilingEntry != null)
                  {
                  return TimeFormatter.format(profilingEntry.getMaxTime()); 
                  }
                  else
                  {
                      return "";
                  }
                case 4 :
                  if  (profilingEntry != null)
                  {
                  return TimeFormatter.format(profilingEntry.getAverageTime()); 
                  }
                  else
                  {
                      return "";
                  }
                case 5 :
                  if  (profilingEntry != null)
                  {
                  return TimeFormatter.format(profilingEntry.getCumulativeTime()); 
                  }
                  else
                  {
                      return "";
                  }
                default :
                    return "";
              }
          }
          else
          {
              switch (column)
              {
                case 0 :
                  return this;
                  // A container node holds a String, so neither branch matches and control falls
                  // through into default, leaving its cumulative cell empty.
                  case 5 :
                      if  (_obj instanceof ClassProfilingEntry)
                      {
                          return TimeFormatter.format(((ClassProfilingEntry)_obj).getCumulativeTime());
                      }
                      else if (_obj instanceof PackageProfilingEntry)
                      {
                          return TimeFormatter.format(((PackageProfilingEntry)_obj).getCumulativeTime());
                      }
                default :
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
     * Converts package entries into a ProfilingInfoNode tree: container, packages, classes,
     * methods, and child methods nested to any depth. Each level converts its children first, so
     * the node constructor can set their parents.
     */
    class ProfilingInfoNodeBuilder
    {
        /**
         * Always returns a one-element list holding the container node; null input gives a
         * container with no children.
         */
        public List populateNodes(Collection packageEntries, String containerInstanceName)
        {
          if  (packageEntries == null)
          {
              ProfilingInfoNode node = new ProfilingInfoNode(containerInstanceName, null, 
                  new NodeType(NodeType.CONTAINER_NODE_TYPE));
              ArrayList list = new ArrayList();
              list.add(node);
              
              return list;
          }
          Iterator it = packageEntries.iterator();
          ArrayList children = new ArrayList();
          
          while   (it.hasNext())
          {
              PackageProfilingEntry elem = (PackageProfilingEntry)it.next();
               
              children.add(convertPackageProfilingEntry(elem));
          }
            ProfilingInfoNode node = new ProfilingInfoNode(containerInstanceName, children, 
                new NodeType(NodeType.CONTAINER_NODE_TYPE));
          ArrayList list = new ArrayList();
          list.add(node);
          
          return list;
        }
        
        public ProfilingInfoNode convertPackageProfilingEntry(PackageProfilingEntry entry)
        {
          ArrayList list = new ArrayList();
          
          Iterator it = entry.getClassProfilingEntries().iterator();
          
          while   (it.hasNext())
          {
              list.add(convertClassProfilingEntry((ClassProfilingEntry)it.next()));
          }
		  // The package node's payload is the PackageProfilingEntry itself, whose cumulative time
		  // fills column 5.
		  return new ProfilingInfoNode(entry, list, 
		                          new NodeType(NodeType.PACKAGE_NODE_TYPE));
        }

        public ProfilingInfoNode convertClassProfilingEntry(ClassProfilingEntry entry)
        {
          ArrayList list = new ArrayList();

          Iterator it = entry.getProfilingEntries().iterator();

          while   (it.hasNext())
          {
            list.add(convertProfilingEntry((ProfilingEntry)it.next()));
          }
		  return new ProfilingInfoNode(entry, list, 
		                          new NodeType(NodeType.CLASS_NODE_TYPE));
        }
        
        /**
         * Top-level methods of a class become METHOD nodes. Everything beneath them, at any depth,
         * becomes CHILD_METHOD nodes through convertChildProfilingEntry.
         */
        public ProfilingInfoNode convertProfilingEntry(ProfilingEntry entry)
        {
  		  ArrayList list = new ArrayList();
  		  
  		  Iterator it = entry.getChildEntryList().iterator();
  		  
  		  while   (it.hasNext())
  		  {
  			  list.add(convertChildProfilingEntry((ProfilingEntry)it.next()));
  		  }
            return new ProfilingInfoNode(entry, list, 
                                    new NodeType(NodeType.METHOD_NODE_TYPE));
        }

        public ProfilingInfoNode convertChildProfilingEntry(ProfilingEntry entry)
        {
          ArrayList list = new ArrayList();
          
          Iterator it = entry.getChildEntryList().iterator();
          
          while   (it.hasNext())
          {
              list.add(convertChildProfilingEntry((ProfilingEntry)it.next()));
          }
            return new ProfilingInfoNode(entry, list, 
                                    new NodeType(NodeType.CHILD_METHOD_NODE_TYPE));
        }

    }
    
    /**
     * Wraps one of the five type codes. Their numeric order matters because
     * ProfilingInfoNode.compareTo uses it, and the model, renderer and menu listener switch on
     * these values.
     */
    class NodeType
    {
    	public static final int CONTAINER_NODE_TYPE         = 1;
    	public static final int PACKAGE_NODE_TYPE             = 2;
    	public static final int CLASS_NODE_TYPE                     = 3;
    	public static final int METHOD_NODE_TYPE                = 4;
      public static final int CHILD_METHOD_NODE_TYPE              = 5;
    	
    	private int                 _type = CONTAINER_NODE_TYPE;
      
      public NodeType(int type)
      {
        _type = type;
      }
      
      public int getType()
      {
        return _type;
      }
    }
}
