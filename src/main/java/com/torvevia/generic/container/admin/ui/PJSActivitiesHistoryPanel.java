/*
 * A Swing panel for reviewing activity history. A list of history entries sits on the west side,
 * and the centre shows the activities of one chosen entry. The entry's activities are grouped by
 * service name into stacked tables, and a tabbed description area on the right shows the
 * properties of the selected row. Each call to refreshActivitiesView discards and rebuilds the
 * whole centre panel. That rebuild empties and refills the shared _activitiesTables list and
 * replaces _descPanel. Every table gets a selection listener that clears the other tables'
 * selections and swaps in a property table for the chosen activity.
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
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
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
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

/**
 * Panel showing the activity history list and the activities of the selected history entry.
 */
public class PJSActivitiesHistoryPanel extends JPanel implements IInfoPanel
{
    /**
     * Supplies the connection and selected server name used by the session lookup in
     * createActivityInfoPanel; it is null when the panel is started from main.
     */
    private PJSAdminModelPanel _connPanel = null;

    /**
     * The centre component, rebuilt on every refresh; the old instance must be removed before the
     * new one is added.
     */
    private JPanel _activityPanel = null;

    /** The activity tables currently displayed, one per service name. */
    private Collection _activitiesTables = null;

    /**
     * Reassigned on every rebuild by createActivityDescriptionPanel, so selection listeners always
     * write into the description pane of the latest build.
     */
    private JTabbedPane _descPanel = null;

    /**
     * History size, new entries and list refresh or clear requests are all delegated to this
     * west-side list.
     */
    private PJSHistoryListPanel _historyPanel = null;

    /**
     * Recreated together with each top panel, so it always belongs to the currently displayed
     * build.
     */
    private JLabel _timestampLabel = null;
    
    /** The history entry currently displayed. */
    private PJSHistoryListPanel.HistoryEntry _currEntry = null;

    /**
     * Create the panel for the given admin model panel.
     */
    public PJSActivitiesHistoryPanel(PJSAdminModelPanel connPanel)
    {
        this._connPanel = connPanel;

        // Must exist before the first createActivityPanel call, because building the tables clears
        // this list and then adds each new table to it.
        this._activitiesTables = new Vector();

        this.setLayout(new BorderLayout());

        // Building with a null entry makes the first view a single empty current-activities table
        // with an empty description pane.
        this._activityPanel = createActivityPanel(null);
        // The history list receives this panel as its owner.
        this._historyPanel = new PJSHistoryListPanel(this);

        //Add the components to the panel.
        this.add(_historyPanel, BorderLayout.WEST);
        this.add(this._activityPanel, BorderLayout.CENTER);
    }


    /**
     * create top panel (toolbar)
     */
    private JPanel createTopPanel(PJSHistoryListPanel.HistoryEntry histEntry)
    {
    	JPanel topPanel = new JPanel();
    	topPanel.setLayout(new BorderLayout());
    	
    	// With no entry the label shows only its prefix text.
    	String timestamp = "";
    	if (histEntry != null) {
    		// The pattern yields a four-digit year, month and day separated by slashes, then a
    		// 24-hour clock time with three-digit milliseconds.
    		timestamp = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS")).format(histEntry.timeStamp); 
    	}
    	
        // Replaces the label reference held in the field each time a top panel is built.
        _timestampLabel = new JLabel("Selected Activity Logs TimeStamp : " + timestamp);
        Font labelFont = _timestampLabel.getFont();
        labelFont = labelFont.deriveFont(Font.BOLD);
        _timestampLabel.setFont(labelFont);
        topPanel.add(_timestampLabel, BorderLayout.WEST);
    	
        //Right-align the buttons
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        
        refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
        
        // The busy cursor is shown before the rebuild; the finally block guarantees it is hidden
        // again even if the rebuild throws.
        refreshButton.addActionListener(new ActionListener()
          {
        	public void actionPerformed(ActionEvent e)
        	  {
        		try
        		 {
        			// Display the busy cursor.
        			MainFrame.getMainFrame().showGlassPane();
        			// Passes the same stored entry back in, so the view is rebuilt from that
        			// entry's activity collection; before any entry is chosen, _currEntry is null
        			// and the empty view is produced.
        			refreshActivitiesView(_currEntry);
        		 }
        		finally
        		 {
        			// Turn off the busy cursor.
        			MainFrame.getMainFrame().hideGlassPane();
        		 }
        	  }
          });
        
        buttonsPanel.add(refreshButton);
        topPanel.add(buttonsPanel, BorderLayout.EAST);

        return topPanel;
    }
    
    
    /**
     * Refresh activities history list panel
     */
    private void refreshActivitiesHistoryList()
    {
        // Delegates to the history list panel.
        this._historyPanel.refreshActivitiesHistoryList();
    }
    
    
    /**
     * Clear activities history list panel
     */
    private void clearActivitiesHistoryList()
    {
        // Delegates to the history list panel.
        this._historyPanel.clearActivitiesHistoryList();
    }
    
    
    /**
     * Set number of activities to remember
     */
    public void setHistorySize(int histSize)
    {
        // The number is held by the history list panel.
        this._historyPanel.setHistorySize(histSize);
    }
    
    
    /**
     * Get number of activities to remember
     */
    public int getHistorySize()
    {
        // Read back from the history list panel.
        return this._historyPanel.getHistorySize();
    }
    
    
    /**
     * Add a new history to the history list panel
     */
    public void addHistoryEntry(Collection activities, Date timeStamp)
    {
        // The entry is held by the history list panel.
        this._historyPanel.addHistoryEntry(activities, timeStamp);
    }
    
    
    /**
     * create activity panel
     */
    private JPanel createActivityPanel(PJSHistoryListPanel.HistoryEntry histEntry)
    {
        JPanel activityPanel = new JPanel();
        activityPanel.setLayout(new BorderLayout());

        // A null entry becomes a null collection, which takes the single-empty-table path.
        JPanel activityTables = createActivityTablesPanel((histEntry == null) ? null : histEntry.activities);
        // Creating the description panel also replaces _descPanel, so any property tab from the
        // previous build is dropped.
        JPanel activityDesc = createActivityDescriptionPanel();

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                activityTables, activityDesc);
        splitPane.setOneTouchExpandable(true);
        // With weight 0.7, 70 percent of any extra width goes to the tables and 30 percent to the
        // description side.
        splitPane.setResizeWeight(0.7d);

        // The top panel is built from the same entry, so its timestamp matches the tables shown
        // below it.
        activityPanel.add(createTopPanel(histEntry), BorderLayout.NORTH);
        activityPanel.add(splitPane, BorderLayout.CENTER);

        return activityPanel;
    }

    /**
     * Left part
     */
    private JPanel createActivityTablesPanel(Collection activities)
    {
        JPanel activityPanel = null;

        //Clear the activity tables references previously stored.
        this._activitiesTables.clear();

        activityPanel = new JPanel();
        // A 1x1 grid makes the scroll pane fill the whole panel.
        activityPanel.setLayout(new GridLayout(1, 1));

        JPanel scrollingPanel = new JPanel();
        scrollingPanel.setLayout(new BoxLayout(scrollingPanel,
                BoxLayout.Y_AXIS));

        // Null input returns early with one empty table, without the height cap or trailing glue
        // used on the other paths.
        if (activities == null)
        {
            scrollingPanel.add(createActivityTablePanel(Strings.getResource(Strings.CURRENT_ACTIVITIES),
                    new Vector()));
            activityPanel.add(new JScrollPane(scrollingPanel));

            return activityPanel;
        }

        // Grouping goes through a HashMap, so the order of the tables follows hash iteration,
        // while activities inside a group keep their input order.
        Map activitiesSorted = new HashMap();

        Iterator activityIt = activities.iterator();

        //Group the activities according to their service name.
        ServiceActivityInfo nextActivity = null;
        // For activities whose services are A, B, A in that order, the map ends as A mapped to the
        // first and third activities and B mapped to the second.
        while (activityIt.hasNext())
        {
            // Every element must be a ServiceActivityInfo; anything else fails the cast.
            nextActivity = (ServiceActivityInfo) activityIt.next();

            //Get the service name for current activity.
            String serviceName = nextActivity.getServiceName();

            Collection grpActivities = null;

            //Get the activities collection for current service name.
            Object grpObj = activitiesSorted.get(serviceName);

            // A null service name is a legal HashMap key, so all activities without a service
            // share one group, which the table builder titles as other activities.
            if (grpObj == null)
            {
                grpActivities = new Vector();
                activitiesSorted.put(serviceName, grpActivities);
            }
            else
            {
                grpActivities = (Collection) grpObj;
            }

            grpActivities.add(nextActivity);
        }

        // A non-null but empty collection still shows one empty current-activities table.
        if (activitiesSorted.size() == 0)
        {
            JComponent activityTable = null;

            activityTable = createActivityTablePanel(Strings.getResource(Strings.CURRENT_ACTIVITIES),
                    new Vector());

            scrollingPanel.add(activityTable);

            // Capping the maximum height at the preferred height stops the vertical BoxLayout from
            // stretching the table; the glue added afterwards takes up the slack.
            Dimension tableHeight = activityTable.getMaximumSize();
            tableHeight.height = activityTable.getPreferredSize().height;
            activityTable.setMaximumSize(tableHeight);
        }
        else
        {
            //Create now the tables with activities properly grouped.
            Iterator svsIt = activitiesSorted.entrySet().iterator();

            //Iterate and group all the activities for current service name.
            Map.Entry nextEntry = null;

            while (svsIt.hasNext())
            {
                nextEntry = (Map.Entry) svsIt.next();

                JComponent activityTable = null;

                // Each map key becomes the table title and each value becomes its rows.
                activityTable = createActivityTablePanel((String) nextEntry.getKey(),
                        (Collection) nextEntry.getValue());

                //Add this table to the panel.
                scrollingPanel.add(activityTable);

                Dimension tableHeight = activityTable.getMaximumSize();
                tableHeight.height = activityTable.getPreferredSize().height;
                activityTable.setMaximumSize(tableHeight);
            }
        }

        // The glue absorbs leftover height so the tables stay packed at the top.
        scrollingPanel.add(Box.createVerticalGlue());

        activityPanel.add(new JScrollPane(scrollingPanel));

        return activityPanel;
    }

    /**
     * Create and return an activity table panel for current service name and its activities.
     */
    private JComponent createActivityTablePanel(String svsName,
        Collection activities)
    {
        Box activityTablePanel = Box.createVerticalBox();

        String svsTitle = svsName;

        // A null name, or a name equal to the other-activities text, is titled with that text; any
        // other name is used as given.
        if ((svsTitle == null) ||
                svsTitle.equals(Strings.getResource(Strings.OTHER_ACTIVITIES)))
        {
            svsTitle = Strings.getResource(Strings.OTHER_ACTIVITIES);
        }

        // The border has an empty title and only draws a frame; the visible title comes from the
        // bold label added below.
        TitledBorder groupBorder = new TitledBorder("");
        activityTablePanel.setBorder(groupBorder);

        // Each group gets its own model built from that group's collection.
        JTable activityTable = new JTable(new ActivityTableModel(activities));
        activityTable.getSelectionModel()
                     .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each table has its own listener, and all listeners share _activitiesTables to clear the
        // other tables' selections.
        activityTable.getSelectionModel()
                     .addListSelectionListener(new PJSActivitySelectionListener(activityTable,
                this));

        // The table is not placed in a scroll pane, so Swing does not add its header
        // automatically; the header is added to the box explicitly below.
        activityTable.getTableHeader().setVisible(true);

        //Set the renderers for the columns.
        TableColumnModel columnModel = activityTable.getColumnModel();

        ActivityTableRenderer renderer = new ActivityTableRenderer();
        // One renderer instance serves all five columns; column 0 is the narrow icon column,
        // capped at 20 pixels.
        columnModel.getColumn(0).setCellRenderer(renderer);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(1).setCellRenderer(renderer);
        columnModel.getColumn(2).setCellRenderer(renderer);
        columnModel.getColumn(3).setCellRenderer(renderer);
        columnModel.getColumn(4).setCellRenderer(renderer);

        JLabel svsNameLabel = new JLabel(svsTitle, Icons.getIcon(Icons.SORT_ACTIVITIES_ICON),
                JLabel.LEFT);
        Font labelFont = svsNameLabel.getFont();
        labelFont = labelFont.deriveFont(Font.BOLD);
        svsNameLabel.setFont(labelFont);

        svsNameLabel.getPreferredSize().height = svsNameLabel.getPreferredSize().height;

        // A vertical Box lines children up by alignmentX, so label, header and table all use
        // LEFT_ALIGNMENT to start at the same edge.
        svsNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        activityTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        activityTablePanel.add(svsNameLabel);
        activityTablePanel.add(Box.createVerticalStrut(5));
        activityTable.getTableHeader().setAlignmentX(Component.LEFT_ALIGNMENT);
        activityTablePanel.add(activityTable.getTableHeader());
        activityTablePanel.add(activityTable);
        activityTablePanel.add(Box.createVerticalGlue());

        // Registering the table here is what lets a selection in one table clear selections in the
        // others.
        this._activitiesTables.add(activityTable);

        return activityTablePanel;
    }

    /**
     * Right part
     */
    private JPanel createActivityDescriptionPanel()
    {
        JPanel descPanel = new JPanel();
        descPanel.setLayout(new GridLayout(1, 1));

        TitledBorder titledBorder = new TitledBorder(Strings.getResource(
                    Strings.ACTIVITY_DESCRIPTION));

        descPanel.setBorder(titledBorder);

        // Starts with an empty properties panel; selection listeners later replace the tab
        // content.
        JPanel propertiesPanel = createActivityPropertiesPanel(null);

        // The field now points at this new tabbed pane, replacing the one from any earlier build.
        this._descPanel = new JTabbedPane(JTabbedPane.TOP);

        this._descPanel.addTab("Activity Properties", null, propertiesPanel,
            "Activity Properties");

        descPanel.add(this._descPanel);

        return descPanel;
    }

    /**
     * Create the information panel for the given activity, including its parent entity when known.
     */
    private JPanel createActivityInfoPanel(Activity activity)
    {
        JPanel activityInfo = new JPanel();

        TitledBorder titledBorder = new TitledBorder("Activity Information");
        activityInfo.setBorder(titledBorder);

        // With no activity, only the bordered empty panel is returned, without the scroll wrapper.
        if (activity == null)
        {
            return activityInfo;
        }

        // Counts the rows added so the grid gets exactly one row per entry. For example, id,
        // plugin and type alone give 3 rows, while a child session with a matching parent
        // dependency gives 8.
        int counter = 0;

        activityInfo.add(createInfoEntryPanel(
                Strings.getResource(Strings.ACTIVITY_ID),
                Integer.toString(activity.getId())));
        counter++;
        activityInfo.add(createInfoEntryPanel(
                Strings.getResource(Strings.PLUGIN_NAME),
                activity.getPluginName()));
        counter++;
        activityInfo.add(createInfoEntryPanel(Strings.getResource(
                    Strings.ENTITY_TYPE), activity.getEntityType()));
        counter++;

        // The session lookup runs only when the activity has a non-empty entity id.
        if ((activity.getEntityId() != null) &&
                (activity.getEntityId().length() != 0))
        {
            activityInfo.add(createInfoEntryPanel(Strings.getResource(
                        Strings.ENTITY_ID), activity.getEntityId()));
            counter++;

            try
            {
                // Finds the session through the connection and the currently selected server; with
                // a null _connPanel this throws and is caught below.
                SessionInfo sessionInfo = _connPanel.getConnection()
                                                    .getAdminModel(_connPanel.getSelectedServerName())
                                                    .findSession(activity.getEntityId());

                if (sessionInfo != null)
                {
                    SessionInfo parentSessionInfo = sessionInfo.getParentSession();

                    // Dependency and parent rows appear only for sessions that have a parent.
                    if (parentSessionInfo != null)
                    {
                        //Retrieve the dependency name from the parent entity
                        //for the child entity owning this activity.

                        Collection connections = parentSessionInfo.getDependencies();
                        Iterator connIt = connections.iterator();
                        // Scans the parent's dependencies for the one whose session id equals this
                        // session's id and stops at the first match; with no match there is no
                        // dependency-name row, but the parent rows are still added.
                        while (connIt.hasNext())
                        {
                            SessionDependencyInfo depInfo = (SessionDependencyInfo) connIt.next();
                            SessionInfo svsInfo = depInfo.getSessionInfo();

                            if (svsInfo.getId().equals(sessionInfo.getId()))
                            {
                                activityInfo.add(createInfoEntryPanel(
                                        "Dependency Name",
                                        depInfo.getDependencyName()));
                                counter++;

                                break;
                            }
                        }

                        activityInfo.add(createInfoEntryPanel(
                                "Parent Entity ID", parentSessionInfo.getId()));
                        counter++;
                        activityInfo.add(createInfoEntryPanel(
                                "Parent Entity Type",
                                parentSessionInfo.getTypeInfo().getName()));
                        counter++;
                        activityInfo.add(createInfoEntryPanel(
                                "Parent Entity Plugin Name",
                                parentSessionInfo.getTypeInfo()
                                                 .getPluginInfo()
                                                 .getName()));
                        counter++;
                    }
                }
            }
            catch (Throwable t)
            {
                // Rows added before a failure stay in the panel, and counter already matches them,
                // so the grid stays consistent.
                t.printStackTrace();
            }
        }

        // The layout is set after all rows are added, because only then is the row count known.
        activityInfo.setLayout(new GridLayout(counter, 1));

        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new BorderLayout());

        // PAGE_START keeps the rows at their natural height at the top instead of spreading them
        // over the scroll area.
        infoPanel.add(activityInfo, BorderLayout.PAGE_START);

        JPanel scrollingPanel = new JPanel();
        scrollingPanel.setLayout(new GridLayout(1, 1));

        scrollingPanel.add(new JScrollPane(infoPanel));

        return scrollingPanel;
    }

    /**
     * Create a "name : value" entry row.
     */
    private JPanel createInfoEntryPanel(String infoName, String infoValue)
    {
        JPanel entryPanel = new JPanel();
        entryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        JLabel infoNameLabel = new JLabel(infoName + " : ",
                Icons.getIcon(Icons.ACTIVITY_INFO_ICON), JLabel.LEFT);
        infoNameLabel.setFont(infoNameLabel.getFont().deriveFont(Font.BOLD));

        entryPanel.add(infoNameLabel);

        JLabel infoValueLabel = new JLabel(infoValue, JLabel.LEFT);
        // The tooltip repeats the value so a truncated value can still be read in full.
        infoValueLabel.setToolTipText(infoValueLabel.getText()); 

        entryPanel.add(infoValueLabel);

        return entryPanel;
    }

    /**
     * Create the details panel holding the activity details tree.
     */
    private JPanel createActivityDetailsPanel(Activity activity)
    {
        JPanel activityDetails = new JPanel();

        TitledBorder titledBorder = new TitledBorder(Strings.getResource(
                    Strings.ACTIVITY_DETAILS));
        activityDetails.setBorder(titledBorder);

        if (activity == null)
        {
            return activityDetails;
        }

        activityDetails.setLayout(new BorderLayout());

        JTree detailsTree = createDetailsTree(activity);

        // If the tree cannot be built, the panel keeps only its border.
        if (detailsTree != null)
        {
            JScrollPane scrollPane = new JScrollPane(detailsTree);

            activityDetails.add(scrollPane, BorderLayout.CENTER);
        }

        return activityDetails;
    }

    /**
     * Create and populate the details tree for the activity details panel.
     */
    private JTree createDetailsTree(Activity activity)
    {
        JTree detailsTree = null;

        try
        {
            CurrentActivityDetails activityDetails = activity.getDetails();

            // The method name is the default root label; a non-empty name from the details
            // replaces it.
            String nodeName = activity.getMethodName();

            if ((activityDetails.getName() != null)
                    && !activityDetails.getName().isEmpty()) {
				nodeName = activityDetails.getName();
			}

            // Without a root property bag there is nothing to show, so no tree is returned.
            if ((activityDetails == null) ||
                    (activityDetails.getRootPropertyBag() == null))
            {
                return null;
            }

            //Create the root node using the activity specific method name.
            DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(nodeName);
            // The root's user object is a plain string; the tree renderer picks the root icon by
            // position rather than by type.
            detailsTree = new JTree(rootNode);
            detailsTree.setCellRenderer(new ActivityDetailsTreeRenderer());
            populatePropertyBagNode(activityDetails.getRootPropertyBag(),
                rootNode);

            detailsTree.getSelectionModel()
                       .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

            detailsTree.setShowsRootHandles(true);
        }
        catch (Throwable t)
        {
            // Any failure while building yields no tree, which the caller treats as an empty
            // details panel.
            detailsTree = null;
        }

        return detailsTree;
    }

    /**
     * Add the properties and nested property bags of the given bag under the parent node.
     */
    private void populatePropertyBagNode(DetailPropertyBag propBag,
        DefaultMutableTreeNode parentNode)
    {
        try
        {
            //Add properties first then property bags.
            for (DetailProperty prop : (Collection<DetailProperty>) (Collection) propBag.getProperties()) {
                // For example, a property named count with value 3 becomes the node text "count:
                // 3".
                String propLabel = prop.getName() + ": " + prop.getValue();
                DefaultMutableTreeNode propNode = new DefaultMutableTreeNode(new ActivityDetailsNodeType(
                            ActivityDetailsNodeType.PROP_TYPE, propLabel));

                //Add this node to the parent node.
                parentNode.add(propNode);
            }

            // Recursion is depth-first, with properties before nested bags at each level. A bag
            // holding properties p1 and p2 and a sub-bag s holding q yields children p1, p2, s,
            // with q under s.
            for (DetailPropertyBag propertyBag : (Collection<DetailPropertyBag>) (Collection) propBag.getPropertyBags()) {
                DefaultMutableTreeNode bagNode = new DefaultMutableTreeNode(new ActivityDetailsNodeType(
                            ActivityDetailsNodeType.PROPBAG_TYPE,
                            propertyBag.getName()));

                parentNode.add(bagNode);

                //Populate the current bag node with its children...
                populatePropertyBagNode(propertyBag, bagNode);
            }
        }
        catch (Throwable t)
        {
            // Because each recursive call catches its own failures, an error inside one sub-bag
            // stops only that bag; the caller's loop goes on with the next sibling.
            t.printStackTrace();
        }
    }

    /**
     * Create the properties panel for the given activity; empty when there is none.
     */
    private JPanel createActivityPropertiesPanel(ServiceActivityInfo
        activity)
    {
        JPanel activityProperties = new JPanel();

        TitledBorder titledBorder = new TitledBorder(Strings.getResource(
                    Strings.ENTITY_PROPERTIES));
        activityProperties.setBorder(titledBorder);

        // With no activity, the bordered panel is left without a layout or a table.
        if (activity == null)
        {
            return activityProperties;
        }

        activityProperties.setLayout(new GridLayout(1, 1));

        ActivityPropertyTableModel model = new ActivityPropertyTableModel(activity);

        JTable table = new JTable(model);

        //Set the renderers for the columns.
        TableColumnModel columnModel = table.getColumnModel();

        ActivityPropertyTableRenderer renderer = new ActivityPropertyTableRenderer();
        columnModel.getColumn(0).setCellRenderer(renderer);
        // Column 0 is a 20-pixel icon column, as in the activity tables.
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(1).setCellRenderer(renderer);
        columnModel.getColumn(2).setCellRenderer(renderer);

        activityProperties.add(new JScrollPane(table));

        return activityProperties;
    }

    /**
     * Rebuild the activity panel for the given history entry.
     */
    public void refreshActivitiesView(PJSHistoryListPanel.HistoryEntry histEntry)
    {
    	// Stored so the refresh button can rebuild the same entry later.
    	_currEntry = histEntry;
        if (this._activityPanel != null)
        {
            // The old centre panel is removed before the new one goes into the same BorderLayout
            // slot.
            this.remove(this._activityPanel);
        }

        // The rebuild empties and refills _activitiesTables and replaces _descPanel, so selections
        // and the property tab from the old view do not carry over.
        this._activityPanel = createActivityPanel(histEntry);

        this.add(this._activityPanel, BorderLayout.CENTER);

        // validate re-lays out the container after its children change.
        this.validate();
    }

    /* (non-Javadoc)
     * @see com.torvevia.generic.container.admin.ui.IInfoPanel#onUpdateServerInstance()
     */
    public void onUpdateServerInstance() {
		
	}

    /**
     * Starts the panel on its own in a full-screen frame, with no admin model panel.
     */
    public static void main(String[] args)
    {
        try
        {
            // Linux gets the GTK look and feel, and any system whose file separator is not "/"
            // gets the Windows one; other systems keep the default, and any failure only prints a
            // trace.
            if (System.getProperty("os.name").equals("Linux"))
            {
                UIManager.setLookAndFeel(
                    "com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            }
            else if (!System.getProperty("file.separator").equals("/"))
            {
                //Windows OS
                UIManager.setLookAndFeel(
                    "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.getContentPane().add(new PJSActivitiesHistoryPanel(null),
            BorderLayout.CENTER);
        frame.pack();
        // The frame is sized to the full screen after pack.
        frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        frame.setVisible(true);
    }

    /**
     * Holds one row per activity in five columns: an empty icon cell, the activity id label, class
     * name, method name and formatted elapsed time. Each cell is a JLabel.
     */
    class ActivityTableModel extends AbstractTableModel
    {
        //Column headers.
        private String[] columnNames = new String[] { "",
                Strings.getResource(Strings.ACTIVITY_ID),
                "Internal Service Implementation",  
                Strings.getResource(Strings.CURRENT_RUNNING_METHOD),
                Strings.getResource(Strings.ELAPSED_TIME_IN_MS) }; 

        //The data grid.
        private Object[][] data = null;

        public ActivityTableModel(Collection activities)
        {
            this.refresh(activities);
        }

        public void refresh(Collection activities)
        {
            // A null or empty collection leaves data untouched; from the constructor it stays
            // null, so the table has zero rows.
            if ((activities == null) || (activities.size() == 0))
            {
                return;
            }

            // Rows are sized to the collection and filled in its iteration order.
            data = new Object[activities.size()][this.columnNames.length];

            Iterator activityIt = activities.iterator();
            ServiceActivityInfo nextActivity = null;
            int i = 0;

            while (activityIt.hasNext())
            {
                nextActivity = (ServiceActivityInfo) activityIt.next();
                updateRow(nextActivity, i);
                i++;
            }
        }

        /**
         * Get the column count.
         */
        public int getColumnCount()
        {
            return this.columnNames.length;
        }

        /**
         * Get the row count.
         */
        public int getRowCount()
        {
            // A null grid counts as zero rows.
            return this.data == null ? 0 : this.data.length;
        }

        /**
         * Get the column name.
         */
        public String getColumnName(int col)
        {
            return this.columnNames[col];
        }

        /**
         * Get the value at the cell.
         */
        public Object getValueAt(int row, int col)
        {
            return this.data[row][col];
        }

        /**
         * Retrieve the cell class type
         */
        public Class getColumnClass(int c)
        {
            // Column 1 reports ActivityLabel; every other column reports JLabel.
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
            this.data[row][col] = value;
        }

        /**
         * Column 1 holds an ActivityLabel that carries the activity itself, which is how the
         * selection listener gets the ServiceActivityInfo back from a row.
         */
        public void updateRow(ServiceActivityInfo activity, int index)
        {
            //Create an empty label for the icon column at current index.
            data[index][0] = new JLabel("");
            //Create an Activity label at current index with its ID.
            data[index][1] = new ActivityLabel(activity);
            //Create an activity class name label at current index.
            data[index][2] = new JLabel(activity.getClassName());
            //Create an activity method name label at current index.
            data[index][3] = new JLabel(activity.getMethodName());
            //Create an elapsed time label at current index.
            data[index][4] = new JLabel(TimeFormatter.format(activity.getElapsedTime()));
        }

        /**
         * Retrieve the icon located at path
         */
        protected ImageIcon createImageIcon(String path, String description)
        {
            // The path is resolved by Class.getResource relative to this class; a resource that
            // cannot be found gives null rather than an icon.
            URL imgURL = getClass().getResource(path);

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

    /**
     * Label showing an activity ID and holding the activity itself.
     */
    class ActivityLabel extends JLabel
    {
        /**
         * The activity whose id this label displays.
         */
        private ServiceActivityInfo _activity = null;

        public ActivityLabel(ServiceActivityInfo activity)
        {
            // The label text is the activity id in decimal.
            super(Integer.toString(activity.getId()));
            this._activity = activity;
        }

        public ServiceActivityInfo getActivity()
        {
            return this._activity;
        }
    }

    /**
     * Holds one row per entry of the activity's property map, in three columns: an icon cell, the
     * name and the value.
     */
    class ActivityPropertyTableModel extends AbstractTableModel
    {
        //Column headers.
        private String[] columnNames = new String[] { "",
                Strings.getResource(Strings.NAME),
                Strings.getResource(Strings.VALUE) };

        //The data grid.
        private Object[][] data = null;

        public ActivityPropertyTableModel(ServiceActivityInfo activity)
        {
            this.refresh(activity);
        }

        public void refresh(ServiceActivityInfo activity)
        {
            if (activity == null)
            {
                return;
            }

            Map props = activity.getProperties();
            // A null or empty property map leaves data null, giving zero rows.
            if ((props == null) || (props.size() == 0))
            {
                return;
            }

            // Rows follow the map's entry iteration order.
            data = new Object[props.size()][this.columnNames.length];

            Iterator propIt = props.entrySet().iterator();
            Map.Entry nextEntry = null;

            int i = 0;

            while (propIt.hasNext())
            {
                nextEntry = (Map.Entry) propIt.next();
                updateRow(nextEntry, i);
                i++;
            }
        }

        /**
         * Get the column count.
         */
        public int getColumnCount()
        {
            return this.columnNames.length;
        }

        /**
         * Get the row count.
         */
        public int getRowCount()
        {
            return this.data == null ? 0 : this.data.length;
        }

        /**
         * Get the column name.
         */
        public String getColumnName(int col)
        {
            return this.columnNames[col];
        }

        /**
         * Get the value at the cell.
         */
        public Object getValueAt(int row, int col)
        {
            return this.data[row][col];
        }

        /**
         * Retrieve the cell class type
         */
        public Class getColumnClass(int c)
        {
            return JLabel.class;
        }

        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        public void setValueAt(Object value, int row, int col)
        {
            this.data[row][col] = value;
        }

        /**
         * Key and value are shown via toString.
         */
        public void updateRow(Map.Entry entry, int index)
        {
            //Create an empty label for the icon column at current index.
            data[index][0] = new JLabel("");
            //Set the name for this property.
            data[index][1] = new JLabel(entry.getKey().toString());
            //Create a value for this property.
            data[index][2] = new JLabel(entry.getValue().toString());
        }

        /**
         * Retrieve the icon located at path
         */
        protected ImageIcon createImageIcon(String path, String description)
        {
            // Resolved by Class.getResource; null when the resource is absent.
            URL imgURL = getClass().getResource(path);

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

    /**
     * Returns the JLabel stored in the model rather than itself. Colours are set on every call
     * because the same label object is painted again for each selection state.
     */
    class ActivityTableRenderer extends JLabel implements TableCellRenderer
    {
        /**
         * Loaded once per renderer instance and applied only to column 0.
         */
        ImageIcon _activityIcon = Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON);

        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
        {
            if (value instanceof JLabel)
            {
                JLabel cell = (JLabel) value;

                if (column == 0)
                {
                    cell.setIcon(_activityIcon);
                }

                // The label must be opaque or its background colour would not be painted.
                cell.setOpaque(true);

                if (isSelected)
                {
                    cell.setForeground(table.getSelectionForeground());
                    cell.setBackground(table.getSelectionBackground());
                }
                else
                {
                    cell.setForeground(table.getForeground());
                    cell.setBackground(table.getBackground());
                }

                if (column == 0)
                {
                    cell.setToolTipText(cell.getText());
                }
                return cell;
            }
            else
            {
                return null;
            }
        }
    }

    class ActivityPropertyTableRenderer extends JLabel
        implements TableCellRenderer
    {
        /**
         * Same approach as the activity table renderer, except the icon is fetched on each call.
         */
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
        {
            if (value instanceof JLabel)
            {
                JLabel cell = (JLabel) value;

                if (column == 0)
                {
                    cell.setIcon(Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
                }

                cell.setOpaque(true);

                if (isSelected)
                {
                    cell.setForeground(table.getSelectionForeground());
                    cell.setBackground(table.getSelectionBackground());
                }
                else
                {
                    cell.setForeground(table.getForeground());
                    cell.setBackground(table.getBackground());
                }

                if (column == 0)
                {
                    cell.setToolTipText(cell.getText());
                }
                return cell;
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Shows the properties of the activity selected in one of the activity tables.
     */
    class PJSActivitySelectionListener implements ListSelectionListener
    {
        private PJSActivitiesHistoryPanel _parent = null;

        private JTable _table = null;

        PJSActivitySelectionListener(JTable table, PJSActivitiesHistoryPanel parent)
        {
            this._parent = parent;
            this._table = table;
        }

        public void valueChanged(ListSelectionEvent e)
        {
            //Ignore extra messages.
            if (this._table.getSelectionModel()
                               .isSelectionEmpty())
            {
                return;
            }

            //Clear the selection of all tables except the one where the selection occurred.
            Iterator activityIt = _activitiesTables.iterator();

            while (activityIt.hasNext())
            {
                JTable currTable = (JTable) activityIt.next();

                if (currTable != this._table)
                {
                    currTable.getSelectionModel().clearSelection();
                }
            }

            // Starts with the empty panel, so an invalid row or a missing ActivityLabel still
            // leaves a blank properties tab.
            JPanel activityProperties = createActivityPropertiesPanel(null);

            try
            {
                int rowIndex = this._table.getSelectedRow();

                if (rowIndex != -1)
                {
                    // Column 1 is where updateRow put the ActivityLabel.
                    Object actObj = this._table.getValueAt(rowIndex, 1);

                    if (actObj instanceof ActivityLabel)
                    {
                        ServiceActivityInfo activity = ((ActivityLabel) actObj).getActivity();

                        activityProperties = createActivityPropertiesPanel(activity);
                    }
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }

            // Removing all tabs before adding the new one keeps exactly one properties tab.
            _descPanel.removeAll();

            _descPanel.addTab("Activity Properties", null, activityProperties,
                "Activity Properties");

            // Resolves to the outer panel's validate, since the listener class has no such method.
            validate();
        }
    }

    /**
     * User object of the details tree nodes: a property or a property bag.
     */
    class ActivityDetailsNodeType
    {
        /**
         * Marks a node holding a single name-and-value property; the renderer gives it the
         * property icon.
         */
        public static final int PROP_TYPE = 1;

        /**
         * Marks a node for a nested property bag; the renderer gives it the bag icon.
         */
        public static final int PROPBAG_TYPE = 2;

        private int _type = PROP_TYPE;

        private String _name = ""
        ;

        public ActivityDetailsNodeType(int nodeType, String nodeName)
        {
            this._type = nodeType;
            this._name = nodeName;
        }

        public int getType()
        {
            return this._type;
        }

        /**
         * JTree shows a node's user object by its toString, so this name becomes the node text.
         */
        public String toString()
        {
            return this._name;
        }
    }

    /**
     * Sets the icons of the details tree nodes according to their type.
     */
    static class ActivityDetailsTreeRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Static, so the map is shared by every renderer and filled once by the static
         * initializer. If loading fails partway, missing keys return null and the icon is cleared.
         */
        private static HashMap _icons = null;

        static
        {
            try
            {
                _icons = new HashMap();
                _icons.put("activity_root_node",
                    Icons.getIcon(Icons.ACTIVITY_DETAIL_ROOT_ICON));
                _icons.put("activity_propbag_node",
                    Icons.getIcon(Icons.ACTIVITY_DETAIL_PROPBAG_ICON));
                _icons.put("activity_prop_node",
                    Icons.getIcon(Icons.ACTIVITY_DETAIL_PROP_ICON));
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }

        /**
         * Create a new ActivityDetailsTreeRenderer instance
         */
        public ActivityDetailsTreeRenderer()
        {
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
        {
            // The superclass sets text, colours and a default icon first; the code below only
            // overrides the icon.
            Component entityComp = super.getTreeCellRendererComponent(tree,
                    value, selected, expanded, leaf, row, hasFocus);

            if (!(value instanceof DefaultMutableTreeNode))
            {
                return entityComp;
            }

            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;

            // The root is recognised by position, because its user object is a plain string.
            if (treeNode.isRoot())
            {
                this.setIcon((ImageIcon) _icons.get("activity_root_node"));

                return entityComp;
            }

            Object userObject = treeNode.getUserObject();

            if (userObject == null)
            {
                return entityComp;
            }

            if (userObject instanceof ActivityDetailsNodeType)
            {
                // Type values other than the two constants keep the icon set by the superclass.
                switch (((ActivityDetailsNodeType) userObject).getType())
                {
                    case ActivityDetailsNodeType.PROP_TYPE:
                        this.setIcon((ImageIcon) _icons.get("activity_prop_node"));

                        break;

                    case ActivityDetailsNodeType.PROPBAG_TYPE:
                        this.setIcon((ImageIcon) _icons.get("activity_propbag_node"));

                        break;
                }

                return entityComp;
            }

            return entityComp;
        }
    }
}
