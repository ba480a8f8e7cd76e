package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.activities.Activity;
import com.torvevia.generic.container.admin.sdk.model.activities.CurrentActivityDetails;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailProperty;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailPropertyBag;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionDependencyInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionTypeInfo;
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
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
 * The Activities History Panel displays the list of entity activities logs
 * and allows the user to navigate through the list.
 *
 */
public class ActivitiesHistoryPanel extends
        JPanel implements IInfoPanel
{ 
    /** The current Admin model panel */
    private AdminModelPanel _connPanel = null;

    /** The activities filter choice combo box */
    private JComboBox _filterChoices = null;

    /** The activity panel, which displays all the activity logs of all plugin types */
    private JPanel _activityPanel = null;

    /** The list of plugin types activity tables */
    private Collection _activitiesTables = null;

    /** The activity description panel */
    private JTabbedPane _descPanel = null;

    /** The activities history panel */
    private HistoryListPanel _historyPanel = null;

    /** The activity log timestamp label */
    private JLabel _timestampLabel = null;

    /** The current selected history entry */
    private HistoryListPanel.HistoryEntry _currEntry = null;


    /**
     * Creates the activities history panel.
     * @param connPanel The current Admin model panel
     */
    public ActivitiesHistoryPanel(AdminModelPanel connPanel)
    {
        _connPanel = connPanel;
        // The table list has to exist before createActivityPanel runs, because building the tables
        // panel clears it and registers each new table in it.
        _activitiesTables = new Vector();
        setLayout(new BorderLayout());
        // Building with a null entry shows one empty current-activities table and empty
        // description tabs.
        _activityPanel = createActivityPanel(null);
        _historyPanel = new HistoryListPanel(this);
        add(_historyPanel, BorderLayout.WEST);
        add(_activityPanel, BorderLayout.CENTER);
    }

    
    /**
     * Creates the top panel, which displays the activity log timestamp together
     * with options to filter and refresh the activities view.
     * @param entry The current selected history entry
     * @return The top panel
     */
    private JPanel createTopPanel(HistoryListPanel.HistoryEntry entry)
    {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());

        String timeStamp = "";
        if (entry != null)
        {
            // The pattern gives the year first and a 24-hour time with milliseconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                "yyyy/MM/dd HH:mm:ss.SSS");
            timeStamp = dateFormat.format(entry.timeStamp);
        }

        // With no entry, the label shows only the prefix and an empty timestamp.
        _timestampLabel = new JLabel("Selected Activity Logs TimeStamp : " +
                                     timeStamp);
        Font font = _timestampLabel.getFont().deriveFont(Font.BOLD);
        _timestampLabel.setFont(font);
        topPanel.add(_timestampLabel, BorderLayout.WEST);

        JPanel topRightPanel = new JPanel();
        topRightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        _filterChoices = new JComboBox(new String[]
        {
            // All plugin types' history activities
            Strings.getResource(Strings.ALL_ACTIVITIES),
            // Select the specified plugin types' activities
            Strings.getResource(Strings.PLUGIN_NAME),
            // Select the specified entity types' activities
            Strings.getResource(Strings.ENTITY_TYPE),
            // Select sessions related to a specific session based on dependencies
            Strings.getResource(Strings.SESSION_DEPENDENCY),
        });
        _filterChoices.setEditable(false);
        _filterChoices.setSelectedIndex(0);
        // The dropdown lists up to 15 choices before it scrolls. Property names can add many
        // choices beyond the four fixed ones.
        _filterChoices.setMaximumRowCount(15);
        JButton sortButton = new JButton(Icons.getIcon(Icons.SORT_ACTIVITIES_ICON));
        sortButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        sortButton.setToolTipText(Strings.getResource(Strings.LOG_FILTER_TOOLTIP));
        sortButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                _filterChoices.getSelectedIndex();
                // Rebuilds the view for the current entry, regrouping it by the combo's current
                // choice.
                refreshActivitiesView(_currEntry);
            }
        });
        topRightPanel.add(_filterChoices);
        topRightPanel.add(sortButton);
        
        JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
        refreshButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    // The glass pane is shown while the view is rebuilt. The finally block hides
                    // it again even when the rebuild throws.
                    MainFrame.getMainFrame().showGlassPane();
                    refreshActivitiesView(_currEntry);
                }
                finally
                {
                    MainFrame.getMainFrame().hideGlassPane();
                }
            }
        });
        topRightPanel.add(refreshButton);


        topPanel.add(topRightPanel, BorderLayout.EAST);
        return topPanel;
    }


    /**
     * Refreshes the activities history list.
     */
    private void refreshActivitiesHistoryList()
    {
        _historyPanel.refreshActivitiesHistoryList();
    }


    /**
     * Clears the activities history.
     */
    private void clearActivitiesHistoryList()
    {
        _historyPanel.clearActivitiesHistoryList();
    }


    /**
     * Sets the size of the activities history list.
     * @param size The size of the activities history list
     */
    public void setHistorySize(int size)
    {
        _historyPanel.setHistorySize(size);
    }


    /**
     * Returns the size of the activities history list.
     * @return The size of the activities history list
     */
    public int getHistorySize()
    {
        return _historyPanel.getHistorySize();
    }


    /**
     * Adds a history entry with the given activities and timestamp.
     * @param activities The list of activities for a given timestamp
     * @param timeStamp The timestamp at which the snapshot of the activities were taken
     */
    public void addHistoryEntry(Collection activities, Date timeStamp)
    {
        _historyPanel.addHistoryEntry(activities, timeStamp);
    }


    /**
     * Creates the activity panel containing all the activities tables for all available plugin types.
     * @return The activity panel of the activities history panel
     */
    private JPanel createActivityPanel(HistoryListPanel.HistoryEntry entry)
    {
        JPanel activityPanel = new JPanel();
        activityPanel.setLayout(new BorderLayout());

        // The grouping reads the filter combo that exists before createTopPanel below replaces it,
        // so this call has to stay ahead of createTopPanel. With a null entry the combo is not
        // read at all, which is what lets the constructor reach this before any combo exists.
        JPanel listPanel = createActivityTablesPanel(entry == null ? null : entry.activities);
        JPanel descPanel = createActivityDescriptionPanel();

        JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                               listPanel,
                                               descPanel);
        splitPanel.setOneTouchExpandable(true);
        // When the split pane changes size, 70% of the change goes to the tables side and 30% to
        // the description side. For example, widening by 100 pixels adds 70 to the tables and 30
        // to the description.
        splitPanel.setResizeWeight(0.7);

        activityPanel.add(createTopPanel(entry), BorderLayout.NORTH);
        activityPanel.add(splitPanel, BorderLayout.CENTER);
        return activityPanel;
    }


    /**
     * Creates the panel containing the activities tables, grouped by the selected filter.
     * @return The activity tables panel
     */
    private JPanel createActivityTablesPanel(Collection activities)
    {
        // Tables from the previous build are dropped here, so the selection listener only clears
        // tables that are on screen.
        _activitiesTables.clear();
        JPanel mainActivityPanel = new JPanel();
        // A 1x1 grid makes the scroll pane fill the whole panel.
        mainActivityPanel.setLayout(new GridLayout(1, 1));

        JPanel activityPanel = new JPanel();
        activityPanel.setLayout(new BoxLayout(activityPanel, BoxLayout.Y_AXIS));

        if (activities == null)
        {
            activityPanel.add(createActivityTablePanel(Strings.getResource(Strings.CURRENT_ACTIVITIES),
                                                       new Vector()));
            mainActivityPanel.add(new JScrollPane(activityPanel));
            return mainActivityPanel;
        }
        else
        {
            String aFilterValue = null;
            Object aItem = _filterChoices.getSelectedItem();
            if (aItem != null)
            {
                aFilterValue = (String) aItem;
            }
            String aValue = (aFilterValue == null) ? "" : aFilterValue.trim();
            
            // Display all activities
            if ((aValue.length() == 0) ||
                aValue.equals(Strings.getResource(Strings.ALL_ACTIVITIES)))
            {
                JComponent comp = createActivityTablePanel(
                                    Strings.getResource(Strings.CURRENT_ACTIVITIES),
                                    activities);
                activityPanel.add(comp);
                // Capping the maximum height at the preferred height stops the vertical BoxLayout
                // from stretching the table panels. The glue added after all groups takes the
                // spare height instead.
                Dimension dim = comp.getMaximumSize();
                dim.height = comp.getPreferredSize().height;
                comp.setMaximumSize(dim);
            }
            else
            {
                HashMap map = new HashMap();
                Activity act = null;
                String   key = null;
                for (Iterator it = activities.iterator(); it.hasNext(); )
                {
                    act = (Activity) it.next();
                    key = null;
                    
                    // Create the list based on the plugin name
                    if (aValue.equals(Strings.getResource(Strings.PLUGIN_NAME)))
                    {
                        key = act.getPluginName();
                    }
                    // Create the list based on the entity type
                    else if (aValue.equals(Strings.getResource(Strings.ENTITY_TYPE)))
                    {
                        key = act.getEntityType();
                    }
                    // Create the list based on the top-level parent session
                    else if (aValue.equals(Strings.getResource(Strings.SESSION_DEPENDENCY)))
                    {
                        // Activities without an entity id go to the other-activities group. So do
                        // activities whose session cannot be found or whose lookup throws; the
                        // exception is only printed.
                        if ((act.getEntityId() == null) ||
                            (act.getEntityId().length() == 0))
                        {
                            key = Strings.getResource(Strings.OTHER_ACTIVITIES);
                        }
                        else
                        {
                            SessionInfo session = null;

                            try
                            {
                                session = _connPanel.getConnection().getAdminModel(
                                         _connPanel.getSelectedServerName()).findSession(act.getEntityId());
                            }
                            catch (Throwable ex)
                            {
                                ex.printStackTrace();
                            }
                            if (session == null)
                            {
                                key = Strings.getResource(Strings.OTHER_ACTIVITIES);
                            }
                            else
                            {
                                // A session with no parent is its own top-level session and is
                                // keyed by the activity's own plugin, entity type and id, e.g.
                                // "P.T[s1]". Otherwise the loop below climbs to the top-level
                                // ancestor and the key uses that ancestor's plugin, type and id.
                                // Activity on child session s2 of top-level s1 therefore lands in
                                // group "P.T[s1]" together with s1's own activities.
                                SessionInfo parent = session.getParentSession();
                                if (parent == null)
                                {
                                    key = act.getPluginName() + "." + act.getEntityType() + "[" + act.getEntityId() + "]";
                                }
                                else
                                {
                                    boolean search = false;
                                    // The climb stops at the first session whose parent is null
                                    // and relies on the parent chain ending. After the loop,
                                    // session holds the top-level ancestor.
                                    while (!search)
                                    {
                                        session = parent;
                                    
                                        parent = session.getParentSession();
                                        if (parent == null)
                                        {
                                            search = true;
                                        }
                                    }
                    
                                    SessionTypeInfo type = session.getTypeInfo();
                                    key = type.getPluginInfo().getName() + "." + type.getName() +
                                            "[" + session.getId() + "]";
                                }
                            }
                        }
                    }
                    // Otherwise, create the list based on the specified filter
                    // property. Activities without the specified filter property
                    // or with a null or empty value go to the other activities group.
                    else
                    {
                        // Any other choice is an activity property name, and the group key is that
                        // property's value.
                        key = act.getProperties().getProperty(aValue);
                        if ((key == null) ||
                            (key.length() == 0))
                        {
                            key = Strings.getResource(Strings.OTHER_ACTIVITIES);
                        }
                    }

                    Object actViews = null;
                    Vector actView = null;
                    // Activities with the same key share one list, kept in the order the
                    // collection was iterated.
                    actViews = map.get(key);
                    if (actViews == null)
                    {
                        actView = new Vector();
                        map.put(key, actView);
                    }
                    else
                    {
                        actView = (Vector) actViews;
                    }
                    actView.add(act);
                }

                // If there are no activities, display an empty activity table
                if (map.size() == 0)
                {
                    JComponent component = createActivityTablePanel(
                                        Strings.getResource(Strings.CURRENT_ACTIVITIES),
                                        new Vector());
                    activityPanel.add(component);
                    Dimension dim = component.getMaximumSize();
                    dim.height = component.getPreferredSize().height;
                    component.setMaximumSize(dim);                    
                }
                // Otherwise, display the tables
                else
                {
                    // The tables that should be added at the end since they represent
                    // the other activities group, meaning, the activities without
                    // the selected filter property or with a null or empty value.
                    Vector otherActTables = null;

                    // Add all tables one by one
                    for (Iterator it = map.entrySet().iterator(); it.hasNext(); )
                    {
                        Map.Entry entry = (Map.Entry) it.next();
                        // The other-activities group is recognized by its display text. A plugin
                        // name, entity type or property value equal to that text is shown in the
                        // same last group.
                        if (((String) entry.getKey()).equals(Strings.getResource(Strings.OTHER_ACTIVITIES)))
                        {
                            otherActTables = (Vector) entry.getValue();
                            continue;
                        }
                        JComponent component = createActivityTablePanel((String) entry.getKey(),
                                                            (Collection) entry.getValue());
                        activityPanel.add(component);
                        Dimension dim = component.getMaximumSize();
                        dim.height = component.getPreferredSize().height;
                        component.setMaximumSize(dim);                        
                    }

                    // Add the last table which represents the group of other activities
                    if (otherActTables != null)
                    {
                        JComponent component = createActivityTablePanel(
                                             Strings.getResource(Strings.OTHER_ACTIVITIES),
                                             otherActTables);
                        activityPanel.add(component);
                        Dimension dim = component.getMaximumSize();
                        dim.height = component.getPreferredSize().height;
                        component.setMaximumSize(dim);
                    }
                }
            }
        }

        // The glue absorbs the remaining vertical space, so the group panels stay packed at the
        // top.
        activityPanel.add(Box.createVerticalGlue());
        mainActivityPanel.add(new JScrollPane(activityPanel));
        return mainActivityPanel;
    }


    /**
     * Creates an activity log table panel.
     *@return An activity table panel
     */
    private JComponent createActivityTablePanel(String title, Collection activities)
    {
        Box tablePanel = Box.createVerticalBox();
        String aTitle = title;
        // A null title is shown as the other-activities group.
        if ((aTitle == null) ||
            (aTitle.equals(Strings.getResource(Strings.OTHER_ACTIVITIES))))
        {
            aTitle = Strings.getResource(Strings.OTHER_ACTIVITIES);
        }

        // The border has no title; the group title is shown by the header label below instead.
        TitledBorder border = new TitledBorder("");
        tablePanel.setBorder(border);

        JTable table = new JTable(new ActivityTableModel(activities));
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each table gets its own listener bound to it, so the listener knows which table to leave
        // selected.
        table.getSelectionModel().addListSelectionListener(new ActivitySelectionListener(table, this));
        table.getTableHeader().setVisible(true);

        TableColumnModel columnModel = table.getColumnModel();

        ActivityTableRenderer renderer = new ActivityTableRenderer();
        // One renderer is shared by all six columns, which must match the six columns of
        // ActivityTableModel. Column 0 is the icon column, capped at 20 pixels.
        columnModel.getColumn(0).setCellRenderer(renderer);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(1).setCellRenderer(renderer);
        columnModel.getColumn(2).setCellRenderer(renderer);
        columnModel.getColumn(3).setCellRenderer(renderer);
        columnModel.getColumn(4).setCellRenderer(renderer);
        columnModel.getColumn(5).setCellRenderer(renderer);

        JLabel header = new JLabel(aTitle, Icons.getIcon(Icons.SORT_ACTIVITIES_ICON), JLabel.LEFT);
        header.setFont(header.getFont().deriveFont(Font.BOLD));
        int height = header.getPreferredSize().height;
        header.getPreferredSize().height = height;

        // Left alignment on every child keeps the header label, column header and table flush in
        // the vertical Box. Mixed alignment values would offset them from one another.
        header.setAlignmentX(0.0f);
        table.setAlignmentX(0.0f);

        tablePanel.add(header);
        tablePanel.add(Box.createVerticalStrut(5));
        table.getTableHeader().setAlignmentX(0.0f);
        // JTable places its column header only when it sits in a JScrollPane. This table sits
        // directly in a Box, so the header is added here by hand, above the table.
        tablePanel.add(table.getTableHeader());
        tablePanel.add(table);
        tablePanel.add(Box.createVerticalGlue());

        // Register this table so that the selection is only for one table
        _activitiesTables.add(table);
        return tablePanel;
    }


    /**
     * Creates a activity description panel listing activities properties specific to each
     * activity type.
     *
     * @return The activity description panel
     */
    private JPanel createActivityDescriptionPanel()
    {
        JPanel descPanel = new JPanel();
        descPanel.setLayout(new GridLayout(1, 1));
        TitledBorder border = new TitledBorder(Strings.getResource(Strings.ACTIVITY_DESCRIPTION));
        descPanel.setBorder(border);

        JPanel descInfoPanel = createActivityInfoPanel(null);
        JPanel descDetailsPanel = createActivityDetailsPanel(null);
        JPanel descPropertiesPanel = createActivityPropertiesPanel(null);

        // Creates a tabbed panel that displays the activity info, details and properties
        _descPanel = new JTabbedPane(JTabbedPane.TOP);
        _descPanel.addTab("Activity Info", null, descInfoPanel, "Activity Info");
        _descPanel.addTab("Activity Details", null, descDetailsPanel, "Activity Details");
        _descPanel.addTab("Activity Properties", null, descPropertiesPanel, "Activity Properties");
        descPanel.add(_descPanel);
        return descPanel;
    }


    /**
     * Creates an activity info panel.
     *
     * @return The activity info panel
     */
    private JPanel createActivityInfoPanel(Activity activity)
    {
        JPanel infoPanel = new JPanel();
        infoPanel.setBorder(new TitledBorder("Activity Information"));
        // The entries counter sizes the GridLayout to one column of exactly as many rows as were
        // added. Every add below is paired with an increment.
        int entries = 0;

        // A null activity yields an empty bordered panel with no scroll pane, used as a
        // placeholder tab.
        if (activity == null)
        {
            return infoPanel;
        }

        infoPanel.add(createInfoEntryPanel(
            Strings.getResource(Strings.ACTIVITY_ID), Integer.toString(activity.getId())));
        entries++;

        infoPanel.add(createInfoEntryPanel(
            Strings.getResource(Strings.PLUGIN_NAME), activity.getPluginName()));
        entries++;

        infoPanel.add(createInfoEntryPanel(
            Strings.getResource(Strings.ENTITY_TYPE), activity.getEntityType()));
        entries++;

        // Entity and session rows appear only when the activity has a non-empty entity id.
        if ((activity.getEntityId() != null) &&
            (activity.getEntityId().length() != 0))
        {
            infoPanel.add(createInfoEntryPanel(
                Strings.getResource(Strings.ENTITY_ID), activity.getEntityId()));
            entries++;

            // Attempt to resolve the parent session via dependencies
            SessionInfo session = null;

            try
            {
                session = _connPanel.getConnection().getAdminModel(
                         _connPanel.getSelectedServerName()).findSession(activity.getEntityId());
                if (session != null)
                {
                    SessionInfo parent = session.getParentSession();
                    if (parent != null)
                    {
                        // Looks among the parent's dependencies for the one pointing at this
                        // session and shows its name. The first match wins.
                        for (SessionDependencyInfo dep : (Collection<SessionDependencyInfo>) parent.getDependencies())
                        {
                            if (dep.getSessionInfo().getId().equals(session.getId()))
                            {
                                infoPanel.add(createInfoEntryPanel(
                                    "Dependency Name", dep.getDependencyName()));
                                entries++;
                                break;
                            }
                        }
                        // The parent rows are shown even when no matching dependency is found.
                        infoPanel.add(createInfoEntryPanel(
                            "Parent Entity ID", parent.getId()));
                        entries++;

                        infoPanel.add(createInfoEntryPanel(
                            "Parent Entity Type", parent.getTypeInfo().getName()));
                        entries++;

                        infoPanel.add(createInfoEntryPanel(
                            "Parent Entity Plugin Name", parent.getTypeInfo().getPluginInfo().getName()));
                        entries++;
                    }
                }
            }
            catch (Throwable ex)
            {
                // A failed lookup is printed, and the rows added before it remain. The entries
                // counter still matches them because each increment follows its add.
                ex.printStackTrace();
            }
        }

        // Example: an activity with an entity id, whose parent has a matching dependency, gives 3
        // + 1 + 4 = 8 rows. An activity with no entity id gives 3 rows.
        infoPanel.setLayout(new GridLayout(entries, 1));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        // PAGE_START keeps the grid at its preferred height at the top of the scroll view instead
        // of stretching its rows.
        mainPanel.add(infoPanel, BorderLayout.PAGE_START);
        
        JPanel infoScrollPanel = new JPanel();
        infoScrollPanel.setLayout(new GridLayout(1,1));
        infoScrollPanel.add(new JScrollPane(mainPanel));
        return infoScrollPanel;
    }


    /**
     * Creates an info entry panel.
     *@return An entry info panel
     */
    private JPanel createInfoEntryPanel(String name, String value)
    {
        JPanel infoEntryPanel = new JPanel();
        infoEntryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        JLabel nameLabel = new JLabel(name + " : ", Icons.getIcon(Icons.ACTIVITY_INFO_ICON), JLabel.LEFT);
        // Make label font BOLD
        Font font = nameLabel.getFont().deriveFont(Font.BOLD);
        nameLabel.setFont(font);
        JLabel valueLabel = new JLabel(value, JLabel.LEFT);
        // The tooltip repeats the value, so a value cut off by the layout can still be read.
        valueLabel.setToolTipText(valueLabel.getText());

        infoEntryPanel.add(nameLabel);
        infoEntryPanel.add(valueLabel);
        return infoEntryPanel;
    }


    /**
     * Creates an activity detail panel.
     *@return The activity details panel
     */
    private JPanel createActivityDetailsPanel(Activity activity)
    {
        JPanel detailsPanel = new JPanel();
        TitledBorder border = new TitledBorder(Strings.getResource(Strings.ACTIVITY_DETAILS));
        detailsPanel.setBorder(border);
        // A null activity gives an empty bordered placeholder.
        if (activity == null)
        {
            return detailsPanel;
        }

        detailsPanel.setLayout(new BorderLayout());
        JTree tree = createDetailsTree(activity);
        // When no tree can be built, the panel stays empty.
        if (tree != null)
        {
            detailsPanel.add(new JScrollPane(tree), BorderLayout.CENTER);
        }
        return detailsPanel;
    }


    /**
     * Creates the activity details tree.
     *
     * @param activity The activity whose detail tree is to be created
     * @return The activity details tree, or null if it could not be created
     */
    private JTree createDetailsTree(Activity activity)
    {
        JTree tree = null;

        try
        {
            CurrentActivityDetails details = activity.getDetails();
            // The root node shows the details name, or the method name when the details name is
            // null or empty.
            String displayName = activity.getMethodName();
            if ((details.getName() != null) && (!details.getName().isEmpty()))
            {
                displayName = details.getName();
            }
            if ((details == null) ||
                (details.getRootPropertyBag() == null))
            {
                return null;
            }
            // The root node's user object is a plain String, not an ActivityDetailsNodeType. The
            // tree renderer tells it apart with isRoot.
            DefaultMutableTreeNode top = new DefaultMutableTreeNode(displayName);
            tree = new JTree(top);
            tree.setCellRenderer(new ActivityDetailsTreeRenderer());
            populatePropertyBagNode(details.getRootPropertyBag(), top);
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            tree.setShowsRootHandles(true);
        }
        catch (Throwable ex)
        {
            // Any failure while reading the details or building the tree yields null rather than a
            // partial tree.
            return null;
        }
        return tree;
    }


    /**
     * Populates the given tree node with the content of the given property bag.
     *
     * @param bag  The property bag whose content is to be displayed in the UI
     * @param node The node where the content of the property bag will be added
     */
    private void populatePropertyBagNode(DetailPropertyBag bag,
                                         DefaultMutableTreeNode node)
    {
        try
        {
            DefaultMutableTreeNode newNode = null;

            // Add the property bag details
            for (DetailProperty prop : (Collection<DetailProperty>) bag.getProperties())
            {
                // Properties are added before nested bags, so in each node the leaf entries come
                // first. Each property node shows "name: value".
                String name = prop.getName() + ": " + prop.getValue();
                newNode = new DefaultMutableTreeNode(new ActivityDetailsNodeType(
                    ActivityDetailsNodeType.PROP_TYPE, name));
                node.add(newNode);
            }

            // Add all the property bags contained by this property bag
            for (DetailPropertyBag aBag : (Collection<DetailPropertyBag>) bag.getPropertyBags())
            {
                newNode = new DefaultMutableTreeNode(new ActivityDetailsNodeType(
                    ActivityDetailsNodeType.PROPBAG_TYPE, aBag.getName()));
                node.add(newNode);
                // The recursion follows the bag nesting, adding one tree level per nested bag.
                populatePropertyBagNode(aBag, newNode);
            }
        }
        catch (Throwable ex)
        {
            // A failure is printed and stops filling only this node. Each nested bag runs in its
            // own call, so nodes already added and sibling bags handled by the caller are kept.
            ex.printStackTrace();
        }
    }


    /**
     * Creates an activity properties panel.
     *
     * @return The activity properties panel
     */
    private JPanel createActivityPropertiesPanel(Activity activity)
    {
        JPanel propPanel = new JPanel();
        TitledBorder border = new TitledBorder(
            Strings.getResource(Strings.ENTITY_PROPERTIES));
        propPanel.setBorder(border);
        if (activity == null)
        {
            return propPanel;
        }

        propPanel.setLayout(new GridLayout(1, 1));
        ActivityPropertyTableModel model = new ActivityPropertyTableModel(activity);
        JTable table = new JTable(model);

        TableColumnModel columnModel = table.getColumnModel();

        ActivityPropertyTableRenderer renderer = new ActivityPropertyTableRenderer();
        columnModel.getColumn(0).setCellRenderer(renderer);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(1).setCellRenderer(renderer);
        columnModel.getColumn(2).setCellRenderer(renderer);

        propPanel.add(new JScrollPane(table));

        return propPanel;
    }


    /**
     * Refreshes the activities view with the given history entry.
     * @param entry The history entry to display in the panel
     */
    public void refreshActivitiesView(HistoryListPanel.HistoryEntry entry)
    {
        // The entry is kept so the sort and refresh buttons can rebuild the same snapshot.
        _currEntry = entry;
        if (_activityPanel != null)
        {
            // The old panel is removed before the new one is added at CENTER, since BorderLayout
            // keeps only one component per region. The validate call below lays out the
            // replacement.
            remove(_activityPanel);
        }

        Object selected = _filterChoices.getSelectedItem();
        _activityPanel = createActivityPanel(entry);
        add(_activityPanel, BorderLayout.CENTER);
        _filterChoices.setEditable(true);
        _filterChoices.setSelectedItem(selected);
        
        // The filter list is rebuilt from the property names of the shown activities. A null entry
        // leaves only the four fixed choices.
        refreshFilterCombo((entry == null) ? null : entry.activities);
        validate();
    }


    /**
     * Refreshes the filter properties combo box.
     * @param activities The activities to search for properties
     *        that aren't displayed using ealier refresh.
     */
    private void refreshFilterCombo(Collection activities)
    {
        Object selected = _filterChoices.getSelectedItem();
        // An editable JComboBox accepts setSelectedItem for a value that is not in its list, while
        // a non-editable one ignores it. Editing is switched on only while the list is rebuilt and
        // the old selection restored, then switched off again at the end.
        _filterChoices.setEditable(true);
        // A TreeSet sorts the property names and collapses a name shared by several activities
        // into one choice.
        Set properties = new TreeSet();

        if (activities != null)
        {
            Activity a = null;
            for (Iterator actIt = activities.iterator(); actIt.hasNext(); )
            {
                a = (Activity) actIt.next();
                for (Iterator propIt = a.getProperties().keySet().iterator(); propIt.hasNext(); )
                {
                    properties.add(propIt.next());
                }
            }
        }
        
        _filterChoices.removeAllItems();
        Object prop = null;
        int index = 4;
        // The four fixed choices always take indices 0 to 3, matching the list built in
        // createTopPanel. Property names follow in sorted order from index 4. For example,
        // properties "b" and "a" give "a" at index 4 and "b" at index 5.
        _filterChoices.addItem(Strings.getResource(Strings.ALL_ACTIVITIES)); // 0
        _filterChoices.addItem(Strings.getResource(Strings.PLUGIN_NAME)); // 1
        _filterChoices.addItem(Strings.getResource(Strings.ENTITY_TYPE)); // 2
        _filterChoices.addItem(Strings.getResource(Strings.SESSION_DEPENDENCY)); // 3
        for (Iterator it = properties.iterator(); it.hasNext(); )
        {
            prop = it.next();
            _filterChoices.addItem(prop);
        }
        _filterChoices.setSelectedIndex(0);
        if (selected != null)
        {
            _filterChoices.setSelectedItem(selected);
        }
        _filterChoices.setEditable(false);
        _filterChoices.validate();
    }


    /**
     * Called to notify the panel that something related to the current server instance has changed
     */
    public void onUpdateServerInstance()
    {
    }

    /**
     * The main method used to launch the Activity History Panel if the programmer wants to test it.
     * @param args The command line arguments
     */
    public static void main (String[] args)
    {
        // Set the look and feel to GTK on Linux or to the Windows
        // look and feel when the file separator is not "/"
        try
        {
            // Linux gets the GTK look, any other system whose file separator is not "/" gets the
            // Windows look, and the rest keep the default. A failure to set one is printed, and
            // the default stays.
            if (System.getProperty("os.name").equals("Linux"))
            {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            }
            else if (!System.getProperty("file.separator").equals("/"))
            {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
        }
        catch (Throwable exception)
        {
            exception.printStackTrace();
        }

        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // With no admin panel and no entry, only the empty view is shown.
        ActivitiesHistoryPanel panel = new ActivitiesHistoryPanel(null);
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        frame.pack();

        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame is resized to the full screen after pack.
        frame.setSize(dimension);
        frame.setVisible(true);
    }






    //**************************************************************************
    //
    // Sub-Class ActivityDetailsTreeRenderer
    //
    //**************************************************************************

    /**
     * ActivityDetailsTreeRenderer is in charge of overriding the default
     * tree renderer so that the appropriate icons are displayed.
     */
    static class ActivityDetailsTreeRenderer extends DefaultTreeCellRenderer
    {
        /**
         * The map is shared by all renderer instances and filled once, when the class loads. If
         * the static block fails, the failure is printed and the icons put before it stay in the
         * map.
         */
        private static HashMap _icons          = null;

        // Class initializer, only executed on class load
        static
        {
            try
            {
                _icons = new HashMap();
                _icons.put("activity_root_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_ROOT_ICON));
                _icons.put("activity_propbag_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROPBAG_ICON));
                _icons.put("activity_prop_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROP_ICON));

            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }
        }


        /**
         * Creates an activity details tree cell renderer.
         */
        public ActivityDetailsTreeRenderer()
        {
        }


        /**
         * Returns the activity details tree renderer component.
         * @param tree     The details tree
         * @param value    The value for a tree node
         * @param selected True if the given value is selected
         * @param expanded True if the given value is expanded
         * @param leaf     True if the given value is a leaf
         * @param row      The tree row
         * @param hasFocus True if the given value has focus
         */
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean selected,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus)
        {
            // The super call sets the default text and icon on this renderer, which is the
            // component c refers to. The icon is then overridden below.
            Component c = super.getTreeCellRendererComponent(tree, value,
                                selected, expanded, leaf, row, hasFocus);
            if (!(value instanceof DefaultMutableTreeNode))
            {
                return c;
            }

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            // Set the tree root node icon
            if (node.isRoot())
            {
                setIcon((ImageIcon) _icons.get("activity_root_node"));
                return c;
            }

            // The root is handled first because its user object is a String. Other nodes carry an
            // ActivityDetailsNodeType that selects the icon, and nodes of any other type keep the
            // default icon.
            Object nodeObject = node.getUserObject();
            if (nodeObject == null)
            {
                return c;
            }
            if (nodeObject instanceof ActivityDetailsNodeType)
            {
                switch (((ActivityDetailsNodeType)nodeObject).getType())
                {
                    case ActivityDetailsNodeType.PROPBAG_TYPE:
                        setIcon((ImageIcon) _icons.get("activity_propbag_node"));
                        break;
    
                    case ActivityDetailsNodeType.PROP_TYPE:
                        setIcon((ImageIcon) _icons.get("activity_prop_node"));
                        break;

                    default:
                        break;
                }
                return c;
            }
            return c;
        }
    }






    //**************************************************************************
    //
    // Sub-Class ActivityDetailsNodeType
    //
    //**************************************************************************

    /**
     * ActivityDetailsNodeType represents the type of an activity details
     * tree node, i.e. a normal property or a property bag.
     */
    class ActivityDetailsNodeType
    {
        /** Property bag type */
        public static final int PROPBAG_TYPE = 2;

        /** Property type */
        public static final int PROP_TYPE = 1;

        /** The property type */
        private int    _type = PROP_TYPE;

        /** The node name */
        private String _name = "";


        /**
         * Creates a type for an activity details tree node.
         * @param type The node type
         * @param name The node name
         */
        public ActivityDetailsNodeType(int type, String name)
        {
            _type = type;
            _name = name;
        }


        /**
         * Returns the type of a property.
         * @return PROP_TYPE for regular
         *         properties and PROPBAG_TYPE for property
         *         bags
         */
        public int getType()
        {
            return _type;
        }


        /**
         * Returns the node name.
         * @return The node name
         */
        public String toString()
        {
            // JTree displays a node's user object through toString, so this name is the text shown
            // in the tree.
            return _name;
        }
    }




    //**************************************************************************
    //
    // Sub-Class ActivityPropertyTableModel
    //
    //**************************************************************************

    /**
     * ActivityPropertyTableModel is in charge of the data model of the property table.
     */
    class ActivityPropertyTableModel extends AbstractTableModel
    {
        private String[] columnNames =
        {
            "",
            Strings.getResource(Strings.NAME),
            Strings.getResource(Strings.VALUE),
        };

        private Object[][] data = null;


        /**
         * Creates a property table model that displays the properties
         * of the given activity.
         */
        public ActivityPropertyTableModel(Activity activity)
        {
            refresh(activity);
        }


        /**
         * Refreshes the model data using the current data of the
         * given activity's properties.
         */
        public void refresh(Activity activity)
        {
            // For a null activity, or one without properties, data stays null and getRowCount
            // reports 0.
            if (activity == null)
            {
                return;
            }

            if ((activity.getProperties() == null) ||
                (activity.getProperties().size() == 0))
            {
                return;
            }
            int rowCount = 0;
            // There is one row per property, and rows follow the property map's iteration order.
            data = new Object[activity.getProperties().size()][this.columnNames.length];
            Map.Entry entry = null;
            for (Iterator it = activity.getProperties().entrySet().iterator(); it.hasNext(); )
            {
                entry = (Map.Entry) it.next();
                updateRow(entry, rowCount);
                rowCount++;
            }
        }


        /**
         * Returns the number of columns in the model.
         *
         * @return The number of columns, always 3
         */
        public int getColumnCount()
        {
            return columnNames.length;
        }


        /**
         * Returns the number of rows in the model. If data is null,
         * the returned row count is 0.
         *
         * @return The number of rows
         */
        public int getRowCount()
        {
            return ((data == null) ? 0 : data.length);
        }


        /**
         * Returns the column name.
         *
         * @return The name of the column
         */
        public String getColumnName(int col)
        {
            return columnNames[col];
        }


        /**
         * Returns the value at the given row and column position.
         *
         * @return The value at row and column position
         */
        public Object getValueAt(int row, int col)
        {
            return data[row][col];
        }


        /**
         * JTable uses this method to determine the default renderer
         * editor for each cell.
         *
         * @return The column class as a JLabel to display the column
         *         property value as a text.
         */
        public Class getColumnClass(int col)
        {
            // Every column is declared JLabel to match the cells built in updateRow.
            return JLabel.class;
        }


        /**
         * Don't need to implement this method unless your table's
         * editable.
         *
         * @return True if the cell is editable, always returns false
         */
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }


        /**
         * Set the value at the given row and column position
         */
        public void setValueAt(Object value, int row, int col)
        {
            data[row][col] = value;
        }


        /**
         * Updates the content of the given row using the given property
         * entry and specified row number.
         */
        public void updateRow(Map.Entry entry, int row)
        {
            int i = 0;

            // Cells hold JLabels that the renderer colors and returns directly. Key and value are
            // both shown through toString, so neither may be null.
            data[row][i++] = new JLabel("");
            data[row][i++] = new JLabel(entry.getKey().toString());
            data[row][i++] = new JLabel(entry.getValue().toString());
        }


        /**
         * Returns an ImageIcon, or null if the path was invalid.
         * The given path is relative to the class loader of this
         * table model.
         */
        protected ImageIcon createImageIcon(String path,
                                            String description)
        {
            // Class.getResource resolves the path against this class's package unless the path
            // begins with "/".
            URL imgURL = getClass().getResource(path);
            if (imgURL != null)
            {
                return new ImageIcon(imgURL, description);
            }
            return null;
        }

    }






    //**************************************************************************
    //
    // Sub-Class ActivityPropertyTableRenderer
    //
    //**************************************************************************

    /**
     * ActivityPropertyTableRenderer is in charge of the cell
     * rendering of the property table.
     */
    class ActivityPropertyTableRenderer extends JLabel implements TableCellRenderer
    {


        /**
         * Called for every cell in the table to decide what the
         * cell should look like.
         *
         * @return The JLabel value of the cell, or null if the value is not a JLabel
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean selected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col)
        {
            if (!(value instanceof JLabel))
            {
                return null;
            }
            // The model's stored label is changed and returned, so its icon persists between
            // paints. Its colors are reset on every call, and it is made opaque so the background
            // shows.
            JLabel label = (JLabel) value;

            if (col == 0)
            {
                label.setIcon(Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
            }
            label.setOpaque(true);
            if (selected)
            {
                label.setForeground(table.getSelectionForeground());
                label.setBackground(table.getSelectionBackground());
            }
            else
            {
                label.setForeground(table.getForeground());
                label.setBackground(table.getBackground());
            }

            if (col == 0)
            {
                label.setToolTipText(label.getText());
            }
            return label;
        }
    }






    //**************************************************************************
    //
    // Sub-Class ActivityTableModel
    //
    //**************************************************************************

    /**
     * ActivityTableModel is in charge of the data model of the table displaying the
     * entity activities.
     */
    class ActivityTableModel extends AbstractTableModel
    {
        /**
         * There are six columns. The table setup in createActivityTablePanel sets a renderer on
         * each index from 0 to 5, so adding or removing a column here needs that list changed too.
         */
        private String[] columnNames =
        {
            "",
            Strings.getResource(Strings.ACTIVITY_ID),
            Strings.getResource(Strings.PLUGIN_TYPE) + " / " +
                Strings.getResource(Strings.ENTITY_TYPE),
            Strings.getResource(Strings.ENTITY_ID),
            Strings.getResource(Strings.CURRENT_RUNNING_METHOD),
            Strings.getResource(Strings.ELAPSED_TIME_IN_MS),
        };

        private Object[][] data = null;


        /**
         * Creates an activity table that displays the given activities. If the given
         * list is null or empty, the table will be empty.
         */
        public ActivityTableModel(Collection activities)
        {
            refresh(activities);
        }


        /**
         * Refreshes the model data using the current data of the
         * given activities.
         */
        public void refresh(Collection activities)
        {
            // Null or empty input leaves data null, which gives an empty table that still shows
            // its headers.
            if ((activities == null) ||
                (activities.size() == 0))
            {
                return;
            }

            int rowCount = 0;
            data = new Object[activities.size()][this.columnNames.length];
            for (Iterator it = activities.iterator(); it.hasNext(); )
            {
                Activity activity = (Activity) it.next();
                updateRow(activity, rowCount);
                rowCount++;
            }
        }


        /**
         * Returns the number of columns in the model.
         *
         * @return The number of columns, always 6
         */
        public int getColumnCount()
        {
            return columnNames.length;
        }


        /**
         * Returns the number of rows in the model. If data is null,
         * the returned row count is 0.
         *
         * @return The number of rows
         */
        public int getRowCount()
        {
            return ((data == null) ? 0 : data.length);
        }


        /**
         * Returns the column name.
         *
         * @return The name of the column
         */
        public String getColumnName(int col)
        {
            return columnNames[col];
        }


        /**
         * Returns the value at the given row and column position.
         *
         * @return The value at row and column position
         */
        public Object getValueAt(int row, int col)
        {
            return data[row][col];
        }


        /**
         * JTable uses this method to determine the default renderer
         * editor for each cell.
         *
         * @return ActivityLabel for the activity id column, JLabel otherwise.
         */
        public Class getColumnClass(int col)
        {
            // Column 1 reports ActivityLabel.class to match the object stored there.
            if (col == 1)
            {
                return ActivityLabel.class;
            }
            return JLabel.class;
        }


        /**
         * Don't need to implement this method unless your table's
         * editable.
         *
         * @return True if the cell is editable, always returns false
         */
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }


        /**
         * Set the value at the given row and column position
         */
        public void setValueAt(Object value, int row, int col)
        {
            data[row][col] = value;
        }


        /**
         * Updates the content of the given row using the values of the given
         * activity and specified row number.
         */
        public void updateRow(Activity activity, int row)
        {
            int i = 0;

            data[row][i++] = new JLabel("");
            // Column 1 holds the ActivityLabel that carries the Activity itself. The selection
            // listener reads it back from column 1, so this position has to stay in step with the
            // listener.
            data[row][i++] = new ActivityLabel(activity);
            // Example: plugin "P" and entity type "T" show as "P.T".
            data[row][i++] = new JLabel(activity.getPluginName() + "." + activity.getEntityType());
            data[row][i++] = new JLabel(activity.getEntityId());
            data[row][i++] = new JLabel(activity.getMethodName());
            data[row][i++] = new JLabel(TimeFormatter.format(activity.getElapsedTime()));
        }


        /**
         * Returns an ImageIcon, or null if the path was invalid.
         * The given path is relative to the class loader of this
         * table model.
         */
        protected ImageIcon createImageIcon(String path,
                                            String description)
        {
            // Class.getResource resolves the path against this class's package unless the path
            // begins with "/".
            URL imgURL = getClass().getResource(path);
            if (imgURL != null)
            {
                return new ImageIcon(imgURL, description);
            }
            return null;
        }

    }






    //**************************************************************************
    //
    // Sub-Class ActivityLabel
    //
    //**************************************************************************

    /**
     * ActivityLabel is a JLabel that holds its activity object for processing in
     * the event listener.
     */
    class ActivityLabel extends JLabel
    {
        /** The label activity */
        private Activity _activity = null;

        /**
         * Creates a label that displays the given activity id.
         * @param activity The activity to display the id.
         */
        public ActivityLabel(Activity activity)
        {
            // The label text is the activity id; the activity itself is kept for the selection
            // listener.
            super(Integer.toString(activity.getId()));
            _activity = activity;
        }


        /**
         * Returns the activity of the label.
         * @return The label activity
         */
        public Activity getActivity()
        {
            return _activity;
        }
    }



    //**************************************************************************
    //
    // Sub-Class ActivityTableRenderer
    //
    //**************************************************************************

    /**
     * ActivityTableRenderer is in charge of the activity table rendering.
     */
    class ActivityTableRenderer extends JLabel implements TableCellRenderer
    {
        /** The activity icon */
        ImageIcon _activityIcon = Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON);


        /**
         * Returns a JLabel corresponding to the content of the current column.
         * The first column's label will have an icon.
         *
         * @param table    The table to display the content
         * @param value    The object to be dispayed
         * @param selected True if selected
         * @param hasFocus True if has focus
         * @param row      The row where to display the object
         * @param col      The column where to display the object
         *
         * @return A JLabel whose text is set to the value of the current column
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean selected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col)
        {
            if (!(value instanceof JLabel))
            {
                return null;
            }
            JLabel label = (JLabel) value;

            // Only column 0, whose text is empty, gets the activity icon. The same stored label
            // keeps it between paints.
            if (col == 0)
            {
                label.setIcon(_activityIcon);
            }
            label.setOpaque(true);
            if (selected)
            {
                label.setForeground(table.getSelectionForeground());
                label.setBackground(table.getSelectionBackground());
            }
            else
            {
                label.setForeground(table.getForeground());
                label.setBackground(table.getBackground());
            }

            if (col == 0)
            {
                label.setToolTipText(label.getText());
            }
            return label;
        }
    }
    




    //**************************************************************************
    //
    // Sub-Class ActivitySelectionListener
    //
    //**************************************************************************

    /**
     * ActivitySelectionListener is in charge of displaying the activity information,
     * details and properties when the user selects a row in one of the activity tables.
     */
    class ActivitySelectionListener implements ListSelectionListener
    {
        private ActivitiesHistoryPanel _parent = null;
        private JTable _table = null;

        ActivitySelectionListener(JTable table, ActivitiesHistoryPanel parent)
        {
            _parent = parent;
            _table = table;
        }

        /**
         * Displays the content for the selected activity.
         * @param event The current selection event.
         */
        public void valueChanged(ListSelectionEvent event)
        {
            // Clearing the other tables' selections below fires this listener on those tables.
            // Their selection is then empty, so they return here, and the description panels are
            // rebuilt only once, for the table the user clicked.
            if (_table.getSelectionModel().isSelectionEmpty())
            {
                return;
            }
            
            // Reset the other activity selections
            JTable table = null;
            // Clearing the others leaves only one row selected across all group tables.
            for (Iterator it = _activitiesTables.iterator(); it.hasNext(); )
            {
                table = (JTable) it.next();
                if (table != _table)
                {
                    table.getSelectionModel().clearSelection();
                }
            }

            // Reset the description panels
            JPanel descInfoPanel = null;
            JPanel descDetailsPanel = null;
            JPanel descPropertiesPanel = null;
            // The placeholders are built first, so the tabs still show empty panels if no activity
            // is found or building the real panels throws.
            descInfoPanel = createActivityInfoPanel(null);
            descDetailsPanel = createActivityDetailsPanel(null);
            descPropertiesPanel = createActivityPropertiesPanel(null);

            // Display the appropriate activity representation
            Activity activity = null;
            try
            {
                int row = _table.getSelectedRow();
                if (row != -1)
                {
                    // Column 1 is read because it holds the ActivityLabel carrying the activity.
                    // Any other object there leaves the placeholder panels in place.
                    Object object = _table.getValueAt(row, 1);
                    if (object instanceof ActivityLabel)
                    {
                        activity = ((ActivityLabel) object).getActivity();
                        descInfoPanel = createActivityInfoPanel(activity);
                        descDetailsPanel = createActivityDetailsPanel(activity);
                        descPropertiesPanel = createActivityPropertiesPanel(activity);
                    }
                }
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }

            // Creates a tabbed panel that displays the activity info, details and properties
            _descPanel.removeAll();
            _descPanel.addTab("Activity Info", null, descInfoPanel, "Activity Info");
            _descPanel.addTab("Activity Details", null, descDetailsPanel, "Activity Details");
            _descPanel.addTab("Activity Properties", null, descPropertiesPanel, "Activity Properties");
            // Validating the outer panel lays out the replaced tab contents.
            ActivitiesHistoryPanel.this.validate();
        }
    }
}
