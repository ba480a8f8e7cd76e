/*
 * Builds an admin panel with two tabs: the current activities of the selected server, grouped into
 * one table per service name, and a history tab that receives each non-empty snapshot. A refresh
 * fetches ServiceActivityInfo objects through the connection panel's admin model into
 * _activityList, then discards and rebuilds the whole split view, with tables on the left and the
 * selected activity's properties on the right. The selection listeners share _activitiesTables, so
 * picking a row in one table clears the others, and they refill _descPanel. Auto refresh runs a
 * java.util.Timer task that hands each refresh to the Swing event thread, and start and stop flip
 * which buttons are enabled.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.activities.Activity;
import com.torvevia.generic.container.admin.sdk.model.activities.CurrentActivityDetails;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailProperty;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailPropertyBag;
import com.torvevia.generic.container.admin.sdk.model.activities.ServiceActivityInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionDependencyInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

public class PJSActivitiesPanel extends JPanel implements IInfoPanel
{
    
    
    private static final boolean isTest = false; 
    
    
    /**
     * Supplies the selected server name and the connection whose admin model is queried; every
     * fetch and every entity lookup in this panel goes through it.
     */
    private PJSAdminModelPanel _connPanel = null;
    
    private JPanel _activityPanel = null;
    
    /**
     * Holds the ServiceActivityInfo elements of the last fetch. It is null until the first
     * refresh, and createActivityTablesPanel then shows one empty table. A failed fetch keeps the
     * previous list, because the assignment never completes.
     */
    private Collection _activityList = null;
    
    /**
     * Collects every JTable that createActivityTablePanel makes for the current view. It is
     * cleared at the start of each rebuild, so the selection listeners only walk the tables that
     * are on screen.
     */
    private Collection _activitiesTables = null;
    
    private PJSActivitiesHistoryPanel _historyPanel = null;
    
    /**
     * Right-hand tabbed pane. It is recreated with each createActivityPanel call, and the
     * selection listeners empty it and add a fresh properties tab for each new selection.
     */
    private JTabbedPane _descPanel = null;
    
    private JTabbedPane _infoPanes = null;
    
    private JPanel _mainPanel = null;
    
    private JButton _startButton = null;
    
    private JButton _stopButton = null;
    
    private JButton _refreshButton = null;
    
    private JSpinner _delaySpinner = null;

    /**
     * A new Timer is created by each startAutoRefresh and cancelled by stopAutoRefresh. A
     * cancelled java.util.Timer cannot schedule again, so each start needs its own instance.
     */
    private Timer _refreshTimer = null;
    
    /**
     * Edits the history size. The value is applied to the history panel only when the apply button
     * is pressed, not as the user types.
     */
    private NumericField _historySizeTF = null;
    
    
    /**
     * 
     * Constructor.
     * 
     */
    public PJSActivitiesPanel(PJSAdminModelPanel connPanel)
    {
        super();
     
        _connPanel = connPanel;
        
        // Must exist before createActivityPanel runs below, because createActivityTablePanel
        // clears this collection and adds each table it builds to it.
        _activitiesTables = new Vector();
        
        // Build the main panel
        
        this.setLayout(new GridLayout(1, 1));
        
        _mainPanel = new JPanel();
        _mainPanel.setLayout(new BorderLayout());
        
        // Created before createTopPanel, which reads its current history size to prefill the text
        // field; reversing these steps would dereference a null _historyPanel.
        _historyPanel = new PJSActivitiesHistoryPanel(connPanel);
        
        JPanel topPanel = createTopPanel();
     
        // At construction _activityList is still null, so this builds a view with a single empty
        // table and an empty description pane.
        _activityPanel = createActivityPanel();
        
        _mainPanel.add(topPanel, BorderLayout.PAGE_START);
        _mainPanel.add(_activityPanel, BorderLayout.CENTER);
         
        _infoPanes = new JTabbedPane();
        _infoPanes.setTabPlacement(JTabbedPane.TOP);
        
        // The first tab wraps _mainPanel, which holds the toolbar at the top and the activity view
        // in the center; refreshes swap only the center component.
        _infoPanes.addTab("Current Activities", null, _mainPanel, 
                          Strings.getResource(Strings.CURRENT_ACTIVITIES_2));
        
        _infoPanes.addTab("Activities History", null, _historyPanel, 
                 		  Strings.getResource(Strings.ACTIVITIES_HISTORY));
        
        this.add(_infoPanes);
    }
    
    
    /**
     * Builds the right-aligned toolbar with two titled boxes: history size and auto refresh. Each
     * button handler runs on the event thread and shows the main frame's glass pane around its
     * work. The hide is in a finally block, so an exception from the work cannot leave the glass
     * pane shown.
     */
    private JPanel createTopPanel()
    {
        JPanel topData = new JPanel();
        
        topData.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        // The sort panel is built but not added to the top panel
        JPanel sortPanel = new JPanel();
        sortPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        sortPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITIES_SORT)));
        
        JPanel historyPanel = new JPanel();
        historyPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        historyPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITIES_HISTORY)));

        historyPanel.add(new JLabel(Strings.getResource(Strings.HISTORY_SIZE) +" : "));
        
        _historySizeTF = new NumericField();
        
        _historySizeTF.setColumns(5);
        // Prefills the field with the history panel's current size, so the field shows the value
        // in effect before any edit.
        _historySizeTF.setText(Integer.toString(_historyPanel.getHistorySize()));
        
        historyPanel.add(_historySizeTF);
        
        JButton historySizeBtn = new JButton(Icons.getIcon(Icons.LOG_FILE_ICON));
        historySizeBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        historySizeBtn.setToolTipText(Strings.getResource(Strings.APPLY_HISTORY_SIZE));
        
        historySizeBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                // getNumericValue uses Integer.parseInt, so empty text throws
                // NumberFormatException out of this handler before setHistorySize is called, and
                // the size stays as it was.
                _historyPanel.setHistorySize(_historySizeTF.getNumericValue());
            }
        });
        
        historyPanel.add(historySizeBtn);
        
        JPanel refreshPanel = new JPanel();
        refreshPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        refreshPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITIES_REFRESH)));
        refreshPanel.add(new JLabel(Strings.getResource(Strings.AUTO_REFRESH_DELAY) + " : "));
        
        // The spinner value is read as seconds by startAutoRefresh. It starts at 5, accepts 1 to
        // 86400, and steps by 10, so one click up from 5 gives 15 and one click up from 86395
        // stays capped at 86400.
        SpinnerNumberModel model = new SpinnerNumberModel(5, 1, 86400, 10);

        _delaySpinner = new JSpinner(model);
        
        refreshPanel.add(_delaySpinner);
        
        _startButton = new JButton(Icons.getIcon(Icons.SERVER_START_ICON));
        _startButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _startButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_START_AUTOREFRESH_DASHBOARD));
        _startButton.addActionListener(new ActionListener()
                {
                  public void actionPerformed(ActionEvent e) {try{
					// The glass pane is shown before the work and hidden in the finally block, so
					// the frame is blocked only while startAutoRefresh creates and schedules the
					// timer.
					MainFrame.getMainFrame().showGlassPane();
	
                    startAutoRefresh();
                    
                  }
				  finally
				  {
					MainFrame.getMainFrame().hideGlassPane();
				  }
				  }
                });
        
        refreshPanel.add(_startButton);
        
        _stopButton = new JButton(Icons.getIcon(Icons.SERVER_STOP_ICON));
        _stopButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _stopButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_STOP_AUTOREFRESH_DASHBOARD));
        _stopButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e) {try{
			MainFrame.getMainFrame().showGlassPane();

            stopAutoRefresh();
            
          }
		  finally
		  {
			MainFrame.getMainFrame().hideGlassPane();
		  }
		  }
        });

        refreshPanel.add(_stopButton);
        
        // Stop starts disabled because no timer is running yet. startAutoRefresh and
        // stopAutoRefresh keep stop enabled exactly when start and manual refresh are disabled.
        _stopButton.setEnabled(false);
        
        _refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        _refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
        _refreshButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e) {try{
			MainFrame.getMainFrame().showGlassPane();
	
            // The true argument makes the refresh fetch from the server before rebuilding, rather
            // than redisplaying the list it already holds.
            refreshActivitiesView(true);
            
          }
		  finally
		  {
			MainFrame.getMainFrame().hideGlassPane();
		  }
		  }
        });
        
        refreshPanel.add(_refreshButton);
        
        // Add activity history configuration panel
        
        topData.add(historyPanel);
        
        // Add auto refresh panel
        
        topData.add(refreshPanel);

        // End
        
        return topData;
    }
    
    /**
     * 
     * Builds the split view: the activity tables on the left side,
     * 
     * the activity description on the right side.
     * 
     * 
     */
    private JPanel createActivityPanel()
    {
        
        // Called at construction and on every refresh. Each call builds new tables and a new
        // description pane, which replaces _descPanel and the contents of _activitiesTables, so
        // any previous row selection and shown properties are lost.
        JPanel panel = new JPanel();
        
        panel.setLayout(new GridLayout(1, 1));
        
        JPanel tablesPanel = createActivityTablesPanel ();
               
        JPanel descriptionPanel = createActivityDescriptionPanel ();
                                                                                                                                                                                                                                                             
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablesPanel, descriptionPanel);
        
        splitPane.setOneTouchExpandable(true);
        // Resize weight 0.7 gives the tables 70 percent of any extra width when the split pane
        // grows, and the description side gets the remaining 30 percent.
        splitPane.setResizeWeight(0.7);
        
        panel.add(splitPane);
 
        return panel;
    }
    
    
    
    /**
     * 
     * Creates a set of Activity JTables, grouped by origin (the services).
     * 
     * 
     */
    private JPanel createActivityTablesPanel()
    {
        // Cleared before building, so the list holds only this view's tables. The listeners of the
        // previous view walk this same collection and would otherwise touch tables that are no
        // longer shown.
        _activitiesTables.clear();
        
        JPanel tableList = new JPanel();
        
        tableList.setLayout(new GridLayout(1, 1));

        JPanel tablesBox = new JPanel();
        
        tablesBox.setLayout(new BoxLayout(tablesBox,
                                            BoxLayout.Y_AXIS));
        
        // No fetch has happened yet: show one empty table under the current-activities heading and
        // skip the grouping, glue and height capping below.
        if (_activityList == null)
        {
            JComponent tablePanel = createActivityTablePanel(Strings.getResource(Strings.CURRENT_ACTIVITIES), new Vector());
            
            tablesBox.add(tablePanel);
            
            tableList.add(new JScrollPane(tablesBox));
            
            return tableList;
        }
        
        // Groups activities by getServiceName into Vectors keyed in a HashMap. For example, A from
        // svc1, B from svc2 and C from svc1 give svc1 with A and C, and svc2 with B. Table order
        // on screen follows HashMap iteration, not the order the server returned.
        HashMap services = new HashMap();
        
        for (Iterator iter = _activityList.iterator(); iter.hasNext();)
        {
            
            ServiceActivityInfo activity = (ServiceActivityInfo) iter.next();
            
            String serviceName = activity.getServiceName();
            
            Collection serviceActivities = null;
            
            // HashMap accepts a null key, so activities without a service name share one group;
            // createActivityTablePanel then titles that group with the other-activities string.
            Object activities = services.get(serviceName);
            
            if (activities == null)
            {
                serviceActivities = new Vector();
                
                services.put(serviceName, serviceActivities);
            }
            else
            {
                serviceActivities = (Collection) activities;                
            }
            
            serviceActivities.add(activity);
        }
        
        // No activities: show a single empty table
        
        if (services.size() == 0)
        {
            JComponent tablePanel = createActivityTablePanel(Strings.getResource(Strings.CURRENT_ACTIVITIES), new Vector());
            
            tablesBox.add(tablePanel);
          
            // Caps the box's maximum height at its preferred height, so BoxLayout does not stretch
            // a short table to fill the column. The vertical glue added after the tables takes up
            // the leftover space instead.
            Dimension maxPref = tablePanel.getMaximumSize();
            maxPref.height = tablePanel.getPreferredSize().height;
            tablePanel.setMaximumSize(maxPref);
            
        } else
        {
        
        // Create one table for each service   
            
            for (Iterator iter = services.entrySet().iterator(); iter.hasNext();)
            {

                Map.Entry entry = (Map.Entry) iter.next();

                JComponent tablePanel = createActivityTablePanel((String) entry.getKey(), (Collection) entry.getValue());

                tablesBox.add(tablePanel);
                
                Dimension maxPref = tablePanel.getMaximumSize();
                maxPref.height = tablePanel.getPreferredSize().height;
                tablePanel.setMaximumSize(maxPref);

            }
        }
        
        // Glue after all tables pushes them to the top of the scroll pane when they are shorter
        // than the visible area.
        tablesBox.add(Box.createVerticalGlue());
        
        tableList.add(new JScrollPane(tablesBox));
        
        return tableList;
    }
    
    
    /**
     * Builds one vertical box for a service: a bold header label with an icon, a small gap, the
     * table header, the table rows and trailing glue. It also registers the table in
     * _activitiesTables so the selection listeners can find it.
     */
    private JComponent createActivityTablePanel(String header, Collection serviceActivities)
    {
        
        Box tablePanelComp = Box.createVerticalBox();
        
        String title = header;
        
        // A null service name, or one already equal to the other-activities string, gets that
        // string as its label text.
        if (title == null || title.equals(Strings.getResource(Strings.OTHER_ACTIVITIES)))
        {
            title = Strings.getResource(Strings.OTHER_ACTIVITIES);
        }

        // Only an outline is wanted here; the service name is shown by the bold label added below
        // rather than by a border title.
        tablePanelComp.setBorder(new TitledBorder(""));
        
        JTable activitiesTable = new JTable(new ActivityTableModel(serviceActivities));
       
        activitiesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Each table gets its own listener that knows which table it belongs to, so it can tell
        // its own selection apart while clearing the selection in every other table.
        activitiesTable.getSelectionModel().addListSelectionListener(new PJSActivitySelectionListener(activitiesTable, this));
        
        activitiesTable.getTableHeader().setVisible(true);
        
        TableColumnModel colModel = activitiesTable.getColumnModel();
     
        ActivityTableRenderer renderer = new ActivityTableRenderer();
      
        // One renderer instance serves all five columns. It returns the JLabel stored in the cell,
        // and column 0 holds only an icon, so its width is capped at 20 pixels.
        colModel.getColumn(0).setCellRenderer(renderer);
        colModel.getColumn(0).setMaxWidth(20);

        colModel.getColumn(1).setCellRenderer(renderer);  
        colModel.getColumn(0).setMaxWidth(20);
        
        colModel.getColumn(2).setCellRenderer(renderer);
             
        colModel.getColumn(3).setCellRenderer(renderer);
          
        colModel.getColumn(4).setCellRenderer(renderer);
                
        // Add a header label for the service
 
        JLabel headerLabel = new JLabel(title, Icons.getIcon(Icons.SORT_ACTIVITIES_ICON), 
                                        SwingConstants.LEFT);
        
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
        
        headerLabel.getPreferredSize().height = headerLabel.getPreferredSize().height;
        
        headerLabel.setAlignmentX(0.0f);
        
        // BoxLayout aligns children by alignmentX, so the label, table header and table all use
        // 0.0 to line up on the left edge.
        activitiesTable.setAlignmentX(0.0f);
        
        tablePanelComp.add(headerLabel);
        
        tablePanelComp.add(Box.createVerticalStrut(5));
        
        activitiesTable.getTableHeader().setAlignmentX(0.0f);
        
        // The table is not inside a JScrollPane here, so its header is not shown on its own;
        // adding getTableHeader to the box places it above the rows.
        tablePanelComp.add(activitiesTable.getTableHeader());
        
        tablePanelComp.add(activitiesTable);
        
        // Glue
        
        tablePanelComp.add(Box.createVerticalGlue());

        // Registered last, after the listener and renderers are set, so the list holds only fully
        // built tables.
        _activitiesTables.add(activitiesTable);

        return tablePanelComp;
    }
    
    /**
     * Switches to timed mode: start and manual refresh are disabled while the timer runs, and stop
     * is enabled.
     */
    private void startAutoRefresh()
    {
        _startButton.setEnabled(false);
        _refreshButton.setEnabled(false);
        _stopButton.setEnabled(true);
        
        _refreshTimer = new Timer();
        
        // Each timer tick runs this task, which refreshes this panel on the Swing event thread.
        UpdateActivitiesTask task = new UpdateActivitiesTask(this);
        
        // Unboxes the spinner value, which the number model keeps as an Integer between 1 and
        // 86400; the check below falls back to 5 seconds for a value of zero or less.
        int delay = (Integer) _delaySpinner.getValue();
        
        if (delay <= 0)
        {
            delay = 5;
        } 
        
        // First run after 1 second, then at fixed delay every delay seconds. A value of 15 gives
        // runs near 1 s, 16 s and 31 s, and a slow run postpones the next instead of bunching
        // them. The largest value, 86400, gives 86400000 ms, within int range.
        _refreshTimer.schedule(task, 1000, delay * 1000);
    }
    
    /**
     * Handles a null timer, as before any start, and is also called by refreshActivitiesView after
     * a failed fetch. cancel lets a running task finish but stops further runs. Any Throwable from
     * stopping is printed, and the buttons are reset either way.
     */
    private void stopAutoRefresh()
    {
        try
        {
            if (_refreshTimer != null)
            {
                _refreshTimer.cancel();
                _refreshTimer.purge();
            }
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
        
        // Back to manual mode: start and manual refresh enabled, stop disabled, which matches the
        // state after construction.
        _startButton.setEnabled(true);
        _refreshButton.setEnabled(true);
        _stopButton.setEnabled(false);
    }
    
    
    /**
     * Inner class, so it reads the enclosing panel's _activitiesTables and _descPanel directly.
     * Those fields are replaced on each rebuild, so a listener always reads the current view's
     * collection and pane.
     */
    class PJSActivitySelectionListener implements ListSelectionListener 
    {
      
        private PJSActivitiesPanel _parent = null;
        private JTable _table = null;
        
        PJSActivitySelectionListener(JTable table, PJSActivitiesPanel parent)
        {
            _parent = parent;
            _table  = table;
        }
        
        public void valueChanged(ListSelectionEvent e) 
        {
           // An empty selection does nothing. This includes the one caused when another table's
           // listener clears this table, which stops the clearing below from bouncing back between
           // tables.
           if (_table.getSelectionModel().isSelectionEmpty())
            {
               // No data, do not obtain info
           } else
            {
                // Show info about the selected activity              
                                
                // Reset other service data selection
                
                for (Iterator iter = _activitiesTables.iterator(); iter.hasNext();)
                {
                    // Clears every other table, so only one row across all service tables appears
                    // selected at a time.
                    JTable st = (JTable) iter.next();
                    if (st != _table)
                    {
                        st.getSelectionModel().clearSelection();
                    }
                }
                               
                // Starts with an empty placeholder panel, so the description pane is still
                // replaced, showing nothing, if the row lookup below fails or finds no
                // ActivityLabel.
                JPanel propertiesPanel = createActivityPropertiesPanel(null);
                
                try
                {
              
                    int row = _table.getSelectedRow();
                    
                    if (row != -1)
                    {    
                            // Column 1 holds the ActivityLabel built by
                            // ActivityTableModel.updateRow, which carries the ServiceActivityInfo
                            // for the row.
                            Object activityObject = _table.getValueAt(row, 1);
                            
                            if (activityObject instanceof ActivityLabel)
                            {
                                ActivityLabel activityLabel = (ActivityLabel) activityObject;
                                ServiceActivityInfo activity = activityLabel.getActivity();
                                
                                propertiesPanel = createActivityPropertiesPanel(activity);
                            }
                        } 
                       
                } catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
                
                // Removes the previous tab and adds the new one; validate lays out the pane again
                // so the new properties panel is shown.
                _descPanel.removeAll();
                
                _descPanel.addTab("Activity Properties", null, propertiesPanel, "Activity Properties");
                _descPanel.validate();
            }
        }
        
 
    }
  
    /**
     * 
     * Builds the right-side panel that shows the properties
     * of the selected activity.
     * 
     * 
     */
    private JPanel createActivityDescriptionPanel()
    {
        // A titled one-cell panel around _descPanel; the grid layout makes the tabbed pane fill
        // the whole right side.
        JPanel rightPanel = new JPanel();
        
        rightPanel.setLayout(new GridLayout(1, 1));
        
        rightPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITY_DESCRIPTION)));

        // Empty until the user selects a row; the selection listener swaps it out for a filled
        // panel.
        final JPanel infoPanel = createActivityPropertiesPanel(null);
        
        _descPanel = new JTabbedPane(SwingConstants.TOP);

        _descPanel.addTab("Activity Properties", null, infoPanel, "Activity Properties");
              
        rightPanel.add(_descPanel);
    
        return rightPanel;
    }
    

    
    /**
     * Lists the activity id, plugin name and entity type and, when an entity id is present, the
     * session lineage. rows counts the entries as they are added, and the grid layout is set after
     * all of them, because only then is the count known.
     */
    private JPanel createActivityInfoPanel(Activity activity)
    {
        JPanel infoPanel = new JPanel();
        
        infoPanel.setBorder(new TitledBorder("Activity Information"));
        
        if (activity == null)
        {
            
            return infoPanel;
        }
               
        // For null activity the panel returns early, before the grid layout and the scroll wrapper
        // are applied.
        int rows = 0;
        
        infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.ACTIVITY_ID), 
                                           Integer.toString(activity.getId())));
        
        rows++;
        
        infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.PLUGIN_NAME), 
                                           activity.getPluginName()));
        
        rows++;
        
        infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.ENTITY_TYPE), 
                                           activity.getEntityType()));
        
        rows++;
        
        // The session lookup runs only for a non-null, non-empty entity id; otherwise the panel
        // has just the three base rows.
        if (activity.getEntityId() != null && activity.getEntityId().length() != 0)
        {
            infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.ENTITY_ID), 
                                               activity.getEntityId()));
            
            rows++;
            
            SessionInfo entity = null;
            SessionInfo parentSession = null;
            
            try
            {
                // Looks up the session on the currently selected server. Any Throwable in this
                // block is printed and the rows already added stay, with rows still matching them.
                entity = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName())
                        .findSession(activity.getEntityId());

                
                if (entity != null)
                {
                    parentSession = entity.getParentSession();
                    
                    if (parentSession != null)
                    {
                        // Scans the parent's dependencies for the entry whose session id equals
                        // this entity's id and shows its dependency name. The break stops after
                        // the first match, so at most one such row is added.
                        Collection dependencies = parentSession.getDependencies();
                        
                        for (Iterator iter = dependencies.iterator(); iter.hasNext();)
                        {
                            SessionDependencyInfo session = (SessionDependencyInfo) iter.next();
                            
                            if (session.getSessionInfo().getId().equals(entity.getId()))
                            {
                                infoPanel.add(createInfoEntryPanel("Dependency Name", 
                                                                   session.getDependencyName()));
                                
                                rows++;
                                
                                break;
                                
                                }
                        }
                        
                        // The three parent rows are added whether or not a matching dependency was
                        // found.
                        infoPanel.add(createInfoEntryPanel("Parent Entity ID", 
                                                           parentSession.getId()));
                        
                        rows++;
                        
                        infoPanel.add(createInfoEntryPanel("Parent Entity Type", 
                                                           parentSession.getTypeInfo().getName()));
                        
                        rows++;
                        
                        
                        infoPanel.add(createInfoEntryPanel("Parent Entity Plugin Name", 
                                                           parentSession.getTypeInfo().getPluginInfo().getName()));
                        
                        rows++;
                    }
                }
            } catch (Throwable t)
            {
               t.printStackTrace();
            }
            
        }
        
        // For example, an activity with an entity id whose parent lists it as a dependency gives 3
        // base rows, plus 1 for the entity id, 1 for the dependency and 3 for the parent, which is
        // 8 grid rows.
        infoPanel.setLayout(new GridLayout(rows, 1));
        
        JPanel dataPanel = new JPanel();
        
        dataPanel.setLayout(new BorderLayout());
        
        // PAGE_START keeps the grid at its preferred height at the top instead of stretching the
        // rows over the scroll area.
        dataPanel.add(infoPanel, BorderLayout.PAGE_START);
        
        JPanel panel = new JPanel();            
        
        panel.setLayout(new GridLayout(1, 1));
        
        panel.add(new JScrollPane(dataPanel));
        
        return panel;     
    }
    
    /**
     * One row: a bold description with the info icon and the suffix " : ", then the value. The
     * value's own text is also its tooltip, so a value cut off by the width can still be read.
     */
    private JPanel createInfoEntryPanel(String descr, String data)
    {
        JPanel entryRowPanel = new JPanel();
        
        entryRowPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        JLabel descrLabel = new JLabel(descr + " : ", Icons.getIcon(Icons.ACTIVITY_INFO_ICON),
                                         SwingConstants.LEFT);
        
        descrLabel.setFont(descrLabel.getFont().deriveFont(Font.BOLD));
        
        JLabel dataLabel = new JLabel(data, SwingConstants.LEFT);
        
        dataLabel.setToolTipText(dataLabel.getText());
               
        entryRowPanel.add(descrLabel);
    
        entryRowPanel.add(dataLabel);
        
        return entryRowPanel;
    }
    
    
    
    /**
     * 
     * Show the details of the method invoked as a tree.
     * 
     */
    private JPanel createActivityDetailsPanel (Activity activity)
    {
        // Returns an empty titled panel for a null activity. Otherwise the details tree goes in a
        // scroll pane, or the panel stays empty when createDetailsTree returns null.
        JPanel detailsPanel = new JPanel();
        
        detailsPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITY_DETAILS)));
     
        if (activity == null)
        {
            return detailsPanel;
        }
        
        detailsPanel.setLayout(new BorderLayout());
        
        JTree detailsTree = createDetailsTree(activity);
        
        if (detailsTree != null)
        {
            detailsPanel.add(new JScrollPane(detailsTree), BorderLayout.CENTER);
        }
           
        return detailsPanel;
    }
    
    
    /**
     * Create a tree based on the model:
     * 
     *                                     activity details root
     *                                               |
     *                    ---------------------------------------------------------------
     *                    |                                |                    |         |
     *               property bag 1                 property bag 2        property 1   property 2
     *                    |                                |
     *           ---------------------            -----------------------------
     *           |         |         |            |         |         |       |
     *     property 3  property 4  property bag 3    pr 5     pr 6   propbag 4 ...
     *                                  |
     *                              property bag 5
     *                                  |
     *                                  ...
     */
    private JTree createDetailsTree(Activity activity)
    {
        // Any Throwable while building the tree returns null, which the caller treats as no
        // details.
        try
        {
            CurrentActivityDetails activityDetails = activity.getDetails();
            
            // The root node shows the method name, unless the details carry a non-empty name of
            // their own.
            String name = activity.getMethodName(); 
            
            if (activityDetails.getName() != null && !activityDetails.getName().isEmpty())
            {
                name = activityDetails.getName();
            }
            
            if (activityDetails == null || activityDetails.getRootPropertyBag() == null)
            {
                return null;
            }
            
            DefaultMutableTreeNode rootEntry = new DefaultMutableTreeNode(name);
            
            JTree detailsTree = new JTree(rootEntry);
            
            detailsTree.setCellRenderer(new ActivityDetailsTreeRenderer());
            
            // Fills the tree from the root property bag; the JTree already holds rootEntry, so
            // nodes added now appear in it.
            populatePropertyBagNode(activityDetails.getRootPropertyBag(), rootEntry);
            
            detailsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            
            // Shows expand handles on the root level, so the top-level property bags can be opened
            // from the first row.
            detailsTree.setShowsRootHandles(true);
            
            return detailsTree;
        } catch (Throwable t)
        {
            return null;
        }
    }
    
    
    /**
     * Builds the tree depth-first. Each level gets one leaf per property first, then one node per
     * nested bag, recursing into each. For example, a bag with properties a=1 and b=2 and a
     * sub-bag S gives the children "a: 1", "b: 2" and "S". A failure in a nested bag is caught in
     * that call, so the outer loop goes on with the next bag.
     */
    private void populatePropertyBagNode(DetailPropertyBag propBag, DefaultMutableTreeNode rootNode)
    {
        try
        {
            Collection properties = propBag.getProperties();
            
            for (Iterator iter = properties.iterator(); iter.hasNext();)
            {
                DetailProperty property = (DetailProperty) iter.next();

                String name = property.getName();
                Object value = property.getValue();
                
                // String concatenation turns a null value into the text "null" instead of
                // throwing.
                String descr = name + ": " + value;
                
                DefaultMutableTreeNode propertyNode = new DefaultMutableTreeNode(new ActivityDetailsNodeType(ActivityDetailsNodeType.PROP_TYPE, 
                                                                                                              descr));
                rootNode.add(propertyNode);
            }
            
            Collection innerPropBags = propBag.getPropertyBags();
            
            for (Iterator iter = innerPropBags.iterator(); iter.hasNext();) 
            {
                DetailPropertyBag bag = (DetailPropertyBag) iter.next();
                
                DefaultMutableTreeNode bagNode = new DefaultMutableTreeNode(new ActivityDetailsNodeType(ActivityDetailsNodeType.PROPBAG_TYPE,
                                                                                                          bag.getName()));
                
                rootNode.add(bagNode);
                
                populatePropertyBagNode(bag, bagNode);
            }
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
  
    /**
     * User object for non-root nodes: the type chooses the icon in the renderer, and toString
     * gives the label JTree shows.
     */
    class ActivityDetailsNodeType
    {
        public static final int PROP_TYPE = 1;
        public static final int PROPBAG_TYPE = 2;
        
        private int _type = PROP_TYPE;
        
        private String _name = "";
        
        public ActivityDetailsNodeType(int type, String name)
        {
            _type = type;
            _name = name;
        }
        
        public int getType()
        {
            return _type;
        }
        
        public String toString()
        {
            return _name;
        }
    }
    
    /**
     * 
     * Render the tree nodes using the appropriate icon
     * 
     */
    static class ActivityDetailsTreeRenderer extends DefaultTreeCellRenderer 
    {
 
        /**
         * A single static map shared by all renderer instances and filled once when the class
         * loads. If an icon lookup throws, the map keeps the icons put before the failure, and the
         * missing keys look up as null.
         */
        private static HashMap _icons = null; 
        
        static 
        {
            try
            {
                
                _icons = new HashMap();
                
                _icons.put("activity_root_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_ROOT_ICON));
                
                _icons.put("activity_propbag_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROPBAG_ICON));
                
                _icons.put("activity_prop_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROP_ICON));
            } catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
        
        /**
         * Constructor.
         * 
         */
        public ActivityDetailsTreeRenderer() 
        {
            super();
           
        }
        
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf, 
                                                      int row,
                                                      boolean hasFocus) 
        {
            // super sets the text, colors and default leaf or folder icon first; the setIcon calls
            // below then replace only the icon on the component it returns.
            Component c = 
                super.getTreeCellRendererComponent(tree, value, sel, expanded, 
                                                  leaf, row, hasFocus);
           

            if (!(value instanceof DefaultMutableTreeNode))
            {
                return c;
            }
            
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            // The root is checked before the user object, because the root's user object is a
            // plain name string rather than an ActivityDetailsNodeType.
            if (node.isRoot()) 
            {
                setIcon((ImageIcon) _icons.get("activity_root_node"));
                return c;
            }
             
            Object object = node.getUserObject();
            
            if (object == null)
            {
                return c;
            }
            
            if (!(object instanceof ActivityDetailsNodeType))
            {
                return c;
            }
            
                ActivityDetailsNodeType adnt = (ActivityDetailsNodeType) object;  
                
                // A type other than the two constants keeps the default icon chosen by super.
                switch (adnt.getType())
                {
                    case ActivityDetailsNodeType.PROP_TYPE:
                        setIcon((ImageIcon) _icons.get("activity_prop_node"));
                        break;
                        
                    case ActivityDetailsNodeType.PROPBAG_TYPE:
                        setIcon((ImageIcon) _icons.get("activity_propbag_node"));
                        break;
                }          
            
            return c;
        }
    }
    
    /**
     * A null activity gives an empty titled panel, used as the placeholder. Otherwise it gives a
     * read-only table with an icon column, the property name and the property value.
     */
    private JPanel createActivityPropertiesPanel(ServiceActivityInfo activity)
    {
        JPanel panel = new JPanel();
        
        panel.setBorder(new TitledBorder(Strings.getResource(Strings.ENTITY_PROPERTIES)));

        if (activity == null)
        {
            return panel;
        }
        
        panel.setLayout(new GridLayout(1, 1));
        
       ActivityPropertyTableModel model = new ActivityPropertyTableModel(activity);
       
       JTable propTable = new JTable(model);
         
       // Get the table columns
       
       TableColumnModel colModel = propTable.getColumnModel();
    
       ActivityPropertyTableRenderer renderer = new ActivityPropertyTableRenderer();
       
       // Set the first column, the icon column, its max width
       
       colModel.getColumn(0).setCellRenderer(renderer);
       // Column 0 shows only the info icon the renderer adds, so its width is capped at 20 pixels.
       colModel.getColumn(0).setMaxWidth(20);

       colModel.getColumn(1).setCellRenderer(renderer);  
       colModel.getColumn(2).setCellRenderer(renderer);
  
       panel.add(new JScrollPane(propTable));

       return panel;   
   }
    
   /**
    * Holds a prebuilt JLabel for every cell. getColumnClass reports JLabel, and
    * ActivityPropertyTableRenderer returns the stored label itself.
    */
   class ActivityPropertyTableModel extends AbstractTableModel 
   {
       
       private String[] columnNames = { "", Strings.getResource(Strings.NAME),
                                             Strings.getResource(Strings.VALUE)};
       
       private Object[][] data = null;
       
       public ActivityPropertyTableModel(ServiceActivityInfo info)
       {
         refresh(info);
       }
       
       /**
        * Null info, or a null or empty property map, leaves data null, so getRowCount returns 0
        * and the table is empty. Rows follow the map's entry iteration order.
        */
       public void refresh(ServiceActivityInfo info)
       {
           if (info == null)
           {
               return;
           }
           
           if (info.getProperties() == null || info.getProperties().size() == 0)
           {
               return;
           }
           
           // One row per property and one column per name; a map of 3 properties gives a 3 by 3
           // array.
           data = new Object[info.getProperties().size()][columnNames.length];
           
           int row = 0;
           
           for (Iterator iter = info.getProperties().entrySet().iterator(); iter.hasNext();)
           {
               Map.Entry entry = (Map.Entry) iter.next();
               
               updateRow(entry, row++);
           }
       }
        
        public int getColumnCount() 
        {
            return columnNames.length;
        }
     
        public int getRowCount() 
        {
            return (data == null)? 0: data.length; 
        }
        
        public String getColumnName(int col) 
        {
            return columnNames[col];
        }
        
        public Object getValueAt(int row, int col) 
        {
            return data[row][col];
        }
        
        public Class getColumnClass(int c) 
        {
            return JLabel.class;
        }
        
        public boolean isCellEditable(int row, int col) 
        {
            return false;
                
        }
        
        /**
         * Replaces the stored cell object; since isCellEditable returns false, the table's own
         * editing never calls it.
         */
        public void setValueAt(Object value, int row, int col) 
        {
            data[row][col] = value;
        }
        
        public void updateRow(Map.Entry entry, int row)
        {
            // Column 0 is an empty label that the renderer gives the info icon; columns 1 and 2
            // hold the toString forms of the key and the value.
            data[row][0] = new JLabel("");
            
            data[row][1] = new JLabel(entry.getKey().toString());
            
            data[row][2] = new JLabel(entry.getValue().toString());  
        }
        
        protected ImageIcon createImageIcon(String path, String description) 
        {
            URL imgURL = getClass().getResource(path);
            
            if (imgURL != null)
            {
                return new ImageIcon(imgURL, description);
            } else
            {
                return null;
            }
        }
    }
    
       /**
        * Returns the stored label rather than one shared component, setting its opacity and colors
        * on each paint. Opaque must be true, or the selection background would not be painted.
        */
       class ActivityPropertyTableRenderer extends JLabel implements TableCellRenderer
       {
           public Component getTableCellRendererComponent(JTable table, Object value, 
                                                          boolean selected, boolean focus,
                                                          int row, int column) 
           {
               if (value instanceof JLabel)
               {
                   JLabel label = (JLabel) value;
                   
                   // IF it's the first column, add the icon

                   if (column == 0)
                   {
                       label.setIcon(Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
                   }

                   label.setOpaque(true);

                   if (selected)
                   {
                       label.setForeground(table.getSelectionForeground());
                       label.setBackground(table.getSelectionBackground());
                   } else
                   {
                       label.setForeground(table.getForeground());
                       label.setBackground(table.getBackground());
                   }

                   // Only the first column gets a tooltip

                   if (column == 0)
                   {
                       label.setToolTipText(label.getText());
                   } 
                   
                   // return label

                   return label;

               }
               
               // Any value that is not a JLabel yields null; updateRow puts a JLabel in every cell
               // of this model.
               return null;
           } 
       }
       
       /**
        * Five columns: icon, activity id, implementation class, running method and elapsed time.
        * Each cell holds a prebuilt label that ActivityTableRenderer returns as is.
        */
       class ActivityTableModel extends AbstractTableModel 
       {
           private String[] columnNames = { "", Strings.getResource(Strings.ACTIVITY_ID),
                                                "Internal Service Implementation", 
                                                Strings.getResource(Strings.CURRENT_RUNNING_METHOD),
                                                Strings.getResource(Strings.ELAPSED_TIME_IN_MS)};
           
           private Object[][] data = null;
           
           public ActivityTableModel(Collection activityCollection)
           {
             refresh(activityCollection);
           }
           
           /**
            * A null or empty collection leaves data null, so getRowCount returns 0 and the table
            * shows only its header.
            */
           public void refresh(Collection activityCollection)
           {
               if (activityCollection == null)
               {
                   return;
               }
               
               if (activityCollection.size() == 0)
               {
                   return;
               }
               
               // Rows follow the collection's iteration order; for the Vectors built in
               // createActivityTablesPanel, that is the order activities came from _activityList.
               data = new Object[activityCollection.size()][columnNames.length];
               
               int row = 0;
               
               for (Iterator iter = activityCollection.iterator(); iter.hasNext();)
               {
                   ServiceActivityInfo info = (ServiceActivityInfo) iter.next();
                   
                   updateRow(info, row++);
               }
           }
            
            public int getColumnCount() 
            {
                return columnNames.length;
            }
         
            public int getRowCount() 
            {
                return (data == null)? 0: data.length; 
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
             * The activity id column holds ActivityLabel instances,
             * every other column holds plain JLabels.
             */
            public Class getColumnClass(int c) 
            {
                if (c == 1)
                {
                    return ActivityLabel.class;
                }
                
                return JLabel.class;
            }
            
            public boolean isCellEditable(int row, int col) 
            {
                return false;
                    
            }
            
            public void setValueAt(Object value, int row, int col) 
            {
                data[row][col] = value;
            }
            
            public void updateRow(ServiceActivityInfo activity, int row)
            {
                data[row][0] = new JLabel("");
                // Keeps the ServiceActivityInfo inside the label, so the selection listener can
                // get it back from column 1.
                data[row][1] = new ActivityLabel(activity);
                data[row][2] = new JLabel(activity.getClassName());
                data[row][3] = new JLabel(activity.getMethodName());
                // TimeFormatter turns the activity's elapsed time into the text shown in the last
                // column.
                data[row][4] = new JLabel(TimeFormatter.format(activity.getElapsedTime()));
              
            }
            
            protected ImageIcon createImageIcon(String path, String description) 
            {
                URL imgURL = getClass().getResource(path);
                
                if (imgURL != null)
                {
                    return new ImageIcon(imgURL, description);
                } else
                {
                    return null;
                }
            }
        }
    
    /**
     * A specialized JLabel that holds reference to its origin
     * run activity
     * It holds the string representation of the corresponding
     * run activity id.
     * 
     */
    class ActivityLabel extends JLabel
    {
        
        private ServiceActivityInfo _activity = null;
        
        public ActivityLabel(ServiceActivityInfo activity)
        {
            // The label text is the decimal activity id; an id of 42 shows as "42".
            super(Integer.toString(activity.getId()));
                    
            _activity = activity;
        }
      
        /**
         * Returns the held instance of the related activity.
         * 
         * 
         */
        public ServiceActivityInfo getActivity()
        {
            return _activity;
        }
    }
    
    /**
     * A Table renderer for the JLabels of the activity table,
     * which turns their background and foreground colors
     * when selecting / deselecting, and adds a custom icon
     * in the first column.
     * 
     * 
     */
    class ActivityTableRenderer extends JLabel implements TableCellRenderer
    {
        /**
         * The icon is loaded once per renderer, and createActivityTablePanel makes one renderer
         * per table.
         */
        ImageIcon _activityIcon = Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON);
        
        public Component getTableCellRendererComponent(JTable table, Object value, 
                                                       boolean selected, boolean focus,
                                                       int row, int column) 
        {
            if (value instanceof JLabel)
            {
                JLabel label = (JLabel) value;
                
                // IF it's the first column, add the icon

                if (column == 0)
                {
                    // Column 0 holds an empty-text label, so the icon is all it shows.
                    label.setIcon(_activityIcon);
                }

                // Opaque must be true for the background set below to be painted.
                label.setOpaque(true);

                if (selected)
                {
                    label.setForeground(table.getSelectionForeground());
                    label.setBackground(table.getSelectionBackground());
                } else
                {
                    label.setForeground(table.getForeground());
                    label.setBackground(table.getBackground());
                }

                // Only the first column gets a tooltip

                if (column == 0)
                {
                    // Only column 0 gets a tooltip, and its text comes from the label in that
                    // column.
                    label.setToolTipText(label.getText());
                } 
                
                // return label
             
                return label;

            }
            
            // Any value that is not a JLabel yields null; updateRow fills every cell of
            // ActivityTableModel with a JLabel.
            return null;
        } 
    }


    /**
     * Notification that the selected server instance has changed.
     * 
     * 
     */
	 public void onUpdateServerInstance ()
	 {
		 
	 }
	
    // Update
    
    private void refreshActivitiesView(boolean updateData)
    {
        // With no selected server, the activity view is swapped for an EmptyPanel and nothing is
        // fetched.
        String serverInstance = this._connPanel.getSelectedServerName();
        
        if (serverInstance == null || serverInstance.length() == 0)
        {
            if (_activityPanel != null) _mainPanel.remove(_activityPanel);
            _activityPanel = new EmptyPanel();
            // add without a constraint places the panel in BorderLayout.CENTER, the same slot the
            // activity panel uses.
            _mainPanel.add(_activityPanel);
            
            this.validate();
            
                        
            return;
        }
        
        // With updateData false, the view is rebuilt from the list already held, without
        // contacting the server.
        if (updateData)
        {
            try
            {
                try
                {
                    // First asks the admin model as returned. On a CORBA SystemException it
                    // retries once with getAdminModel(name, true). If the retry fails, or any
                    // other Throwable occurs, control goes to the outer catch.
                    _activityList = _connPanel.getConnection().getPJSManagement().getAdminModel(_connPanel.getSelectedServerName()).getCurrentServiceActivities();
                } catch (SystemException t)
                {
                  
                  _activityList = _connPanel.getConnection().getPJSManagement().getAdminModel(_connPanel.getSelectedServerName(), true).getCurrentServiceActivities();
                }
                
            } catch (Throwable t)
            {
                // Show the error and return empty panel
               
                new AdminToolErrorDialog(Strings.getResource(Strings.ACTIVITIES_RETRIEVAL_ERROR), t);
                
                // After the error dialog is created, the stack trace is printed and the activity
                // view is replaced by an EmptyPanel.
                t.printStackTrace();
               
                if (_activityPanel != null) 
                {
                    
                    _mainPanel.remove(_activityPanel);
                                    
                }
  
                _activityPanel = new EmptyPanel();
                
                _mainPanel.add(_activityPanel);
                
                this.validate();
                
                // Stopping auto refresh means a server that keeps failing does not open a new
                // error dialog on every timer tick; it also re-enables the start and refresh
                // buttons.
                stopAutoRefresh();
                
                return;
            }
        }
        
        if (_activityPanel != null) 
        {
           
            _mainPanel.remove(_activityPanel);
                            
        }
        
        // Rebuilds from the list just fetched, which also replaces _descPanel and clears any
        // selection.
        _activityPanel = createActivityPanel();
                
        _mainPanel.add(_activityPanel);
            
        // validate lays out the container again, so the newly added center component appears.
        this.validate();
            
        
        // Only non-empty snapshots go to the history panel, each stamped with the current time.
        if (_activityList.size() != 0)
            this._historyPanel.addHistoryEntry(_activityList, new Date());
    }
    
    class UpdateActivitiesTask extends TimerTask
    {   
        
        /**
         * The panel this task refreshes; it is fixed when startAutoRefresh creates the task.
         */
        private PJSActivitiesPanel _panel = null;
        
        UpdateActivitiesTask(PJSActivitiesPanel panel)
        {
            _panel  = panel;
        }
        
        public void run()
        {
            // This runs on the java.util.Timer thread, so the refresh, which rebuilds the
            // components, is handed to the Swing event thread; this thread waits for it, so runs
            // never pile up there.
            try
            {
                // If the refresh throws on the event thread, invokeAndWait wraps it in an
                // InvocationTargetException, which is printed here. Catching it keeps the Timer
                // running, since an exception escaping run would end the Timer's thread.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        _panel.refreshActivitiesView(true);
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * A text field that removes a trailing non-digit after key events, used for the history size.
     */
    public class NumericField extends JTextField {
       
        private JTextField jf;
        
        public NumericField()
        {
            super();
            
            // Both events run the check. On keyTyped the new character is not yet in the text, so
            // the keyReleased pass is the one that sees and removes it.
            this.addKeyListener(new KeyAdapter()
            {
               public void keyReleased ( KeyEvent e )
               {
                 onlyNumeric( NumericField.this );
               }

               public void keyTyped ( KeyEvent e )
               {
                 onlyNumeric( NumericField.this );
               }
               
               // Drops the last typed character if it is not a digit
               private void onlyNumeric(NumericField tf)
               {
                   String s = tf.getText();
                  
                   if ( s.length() == 0 ) return;
                  
                   // Only the last character is examined; typing "12a" leaves "12".
                   char ch = s.charAt( s.length()-1 );
                   
                   if (ch < '0' || ch > '9')
                   {    
                     s = s.substring(0, s.length()-1);
                     tf.setText( s );
                   }
               }
            });
            
        }
       
        /**
         * Integer.parseInt throws NumberFormatException for empty text or a value beyond int
         * range, and this method passes that exception on to its caller.
         */
        public int getNumericValue()
        {
            return Integer.parseInt(this.getText());
        }
     }
    
  
    /**
     * Standalone launcher. It uses GTK on Linux and the Windows look and feel when the file
     * separator is not "/"; otherwise Swing's default. Look-and-feel errors are printed and the
     * frame still opens.
     */
    public static void main(String[] args) 
    {
        try 
        {
            // Get the OS we're running on...
          
            String osName = System.getProperty("os.name");
             
            // ...if we're running on Linux...
              
            if (osName.equals("Linux")) 
            {
               // ...use GTK look'n'feel...
               
               UIManager.setLookAndFeel( "com.sun.java.swing.plaf.gtk.GTKLookAndFeel" );
            }// ...if the separator for files is not '/'
            
            else if (!System.getProperty("file.separator").equals("/")) 
            {
               // ...use the Windows look 'n' feel
                
                UIManager.setLookAndFeel ( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
            }
        } 
        catch (Throwable e) { e.printStackTrace(); }

        JFrame jf = new JFrame();
        
        // Closing the window ends the process.
        jf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE); 
        
        jf.getContentPane().add(new ActivitiesPanel(null), BorderLayout.CENTER);
        
        jf.pack();
        Toolkit tools = Toolkit.getDefaultToolkit();
        
        Dimension screen = tools.getScreenSize();
        // Sizes the frame to the full screen, replacing the size pack computed from the content.
        jf.setSize(screen);

        jf.setVisible(true);
    }
}
