/*
 * Shows the activities running on the selected server as Swing tables, with a tabbed description
 * of the selected activity and a second tab for history. A manual refresh or a timer run calls
 * refreshActivitiesView(true). That call fetches the list into _activityList, rebuilds the tables
 * grouped by the filter combo's current choice, refills the combo from the activities' property
 * names and adds a history entry. Selecting a row clears the other tables' selections through the
 * shared _activitiesTables list and rebuilds the info, details and properties tabs in _descPanel.
 * The timer task hands each refresh to the Swing event thread, so timer refreshes rebuild the view
 * there, as the button actions do.
 */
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
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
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

public class ActivitiesPanel extends JPanel implements IInfoPanel {

    private static final boolean isTest = false;

    public ActivitiesPanel(AdminModelPanel connPanel) {
        // Initialize members
        _connPanel = connPanel;
        // Created before createActivityPanel runs, because building the tables clears and refills
        // this list.
        _activitiesTables = new Vector();

        // Create the layout of the main panel
        setLayout(new GridLayout(1, 1));
        // _mainPanel holds the top controls at PAGE_START and the activity view in CENTER;
        // refreshActivitiesView later swaps only the CENTER component.
        _mainPanel = new JPanel();
        _mainPanel.setLayout(new BorderLayout());

        // Built before createTopPanel, which seeds the history size field from this panel's
        // current size.
        _historyPanel = new ActivitiesHistoryPanel(connPanel);

        // Add the top panel
        JPanel topPanel = createTopPanel();

        // Add the activitiy panel
        _activityPanel = createActivityPanel();

        _mainPanel.add(topPanel, BorderLayout.PAGE_START);
        _mainPanel.add(_activityPanel, BorderLayout.CENTER);

        _infoPanes = new JTabbedPane();
        _infoPanes.setTabPlacement(JTabbedPane.TOP);
        _infoPanes.addTab("Current Activities", null, _mainPanel, Strings.getResource(Strings.CURRENT_ACTIVITIES_2));
        _infoPanes.addTab("Activities History", null, _historyPanel, Strings.getResource(Strings.ACTIVITIES_HISTORY));

        // The one-cell GridLayout set above makes this tabbed pane fill the whole panel.
        add(_infoPanes);
    }

    /**
     * Create the top panel with the filter combo box and the refresh controls.
     */
    private JPanel createTopPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Add filter options
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        filterPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITIES_SORT)));

        filterPanel.add(new JLabel(Strings.getResource(Strings.SORT_BY_PROPERTY)));

        // The four fixed grouping choices. refreshFilterCombo later rebuilds the list with the
        // same four first, followed by the property names found on the current activities.
        _filterChoices = new JComboBox(new String[] { Strings.getResource(Strings.ALL_ACTIVITIES), Strings.getResource(Strings.PLUGIN_NAME),
                Strings.getResource(Strings.ENTITY_TYPE), Strings.getResource(Strings.SESSION_DEPENDENCY) });
        _filterChoices.setEditable(false);
        _filterChoices.setSelectedIndex(0);
        _filterChoices.setMaximumRowCount(15);

        // Add a button to request a filtered view
        JButton applyButton = new JButton(Icons.getIcon(Icons.SORT_ACTIVITIES_ICON));
        applyButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        applyButton.setToolTipText(Strings.getResource(Strings.LOG_FILTER_TOOLTIP));
        // Regroups the cached _activityList by the current combo choice without a server call;
        // this path still adds the cached list to the history when it is not empty.
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int filterIndex = _filterChoices.getSelectedIndex();
                // Refresh the activities view without contacting the server
                refreshActivitiesView(false);
            }
        });

        filterPanel.add(_filterChoices);
        filterPanel.add(applyButton);
        topPanel.add(filterPanel);

        // Add history option
        JPanel historyPanel = new JPanel();
        historyPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        historyPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITIES_HISTORY)));

        historyPanel.add(new JLabel(Strings.getResource(Strings.HISTORY_SIZE) + " : "));
        // Seeded from the history panel's current size; the button below passes the typed number
        // back to that panel.
        _historySizeTF = new NumericField();
        _historySizeTF.setColumns(5);
        _historySizeTF.setText(Integer.toString(_historyPanel.getHistorySize()));
        historyPanel.add(_historySizeTF);

        // Add a button to apply the history size
        JButton historyButton = new JButton(Icons.getIcon(Icons.LOG_FILE_ICON));
        historyButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        historyButton.setToolTipText(Strings.getResource(Strings.APPLY_HISTORY_SIZE));
        historyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int filterIndex = _filterChoices.getSelectedIndex();
                // getNumericValue throws NumberFormatException when the field is empty, and the
                // action then ends without changing the history size.
                _historyPanel.setHistorySize(_historySizeTF.getNumericValue());
            }
        });
        historyPanel.add(historyButton);
        topPanel.add(historyPanel);

        // Add refresh controls
        JPanel refPanel = new JPanel();
        refPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        refPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITIES_REFRESH)));

        refPanel.add(new JLabel(Strings.getResource(Strings.AUTO_REFRESH_DELAY) + " : "));

        // Seconds between automatic refreshes: starts at 5, ranges from 1 to 86400, and the arrows
        // step by 10.
        SpinnerNumberModel model = new SpinnerNumberModel(5, 1, 86400, 10);
        _delaySpinner = new JSpinner(model);
        refPanel.add(_delaySpinner);

        _startButton = new JButton(Icons.getIcon(Icons.SERVER_START_ICON));
        _startButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _startButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_START_AUTOREFRESH_DASHBOARD));
        _startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The glass pane stays up while the action runs, and the finally block hides it
                // even when the action throws.
                try {
                    MainFrame.getMainFrame().showGlassPane();

                    startAutoRefresh();
                }

                finally {
                    MainFrame.getMainFrame().hideGlassPane();
                }
            }
        });
        refPanel.add(_startButton);

        _stopButton = new JButton(Icons.getIcon(Icons.SERVER_STOP_ICON));
        _stopButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _stopButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_STOP_AUTOREFRESH_DASHBOARD));
        _stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    MainFrame.getMainFrame().showGlassPane();

                    stopAutoRefresh();
                }

                finally {
                    MainFrame.getMainFrame().hideGlassPane();
                }
            }
        });
        refPanel.add(_stopButton);

        // Auto-refresh starts stopped, so only the start button is enabled; startAutoRefresh and
        // stopAutoRefresh toggle these three buttons.
        _stopButton.setEnabled(false);

        _refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        _refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
        // Full refresh: fetches the list from the server before rebuilding the view, unlike the
        // filter button, which reuses the cached list.
        _refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    MainFrame.getMainFrame().showGlassPane();

                    refreshActivitiesView(true);
                }

                finally {
                    MainFrame.getMainFrame().hideGlassPane();
                }
            }
        });
        refPanel.add(_refreshButton);

        topPanel.add(refPanel);

        return topPanel;
    }

    /**
     * Create the panel that contains the tables of activities on the left and a description of the selected activity on the right.
     */
    private JPanel createActivityPanel() {
        JPanel activityPanel = new JPanel();
        activityPanel.setLayout(new GridLayout(1, 1));

        JPanel tablesPanel = createActivityTablesPanel();

        // Both sides are rebuilt on every call, and the description side gets fresh placeholder
        // tabs, so each refresh clears the description of any previously selected activity.
        JPanel descPanel = createActivityDescriptionPanel();

        // Tables go on the left and the description on the right; a resize weight of 0.7 gives the
        // left side 70% of any extra width.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablesPanel, descPanel);
        splitPane.setOneTouchExpandable(true);
        splitPane.setResizeWeight(0.7);

        activityPanel.add(splitPane);

        return activityPanel;
    }

    /**
     * Create the table of activities and return a panel that contains this table.
     */
    private JPanel createActivityTablesPanel() {
        // Only the tables of the view being built stay tracked, so the selection listener's
        // clearing loop never reaches tables that were dropped from the screen.
        _activitiesTables.clear();

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridLayout(1, 1));

        JPanel activitiesPanel = new JPanel();
        // A vertical BoxLayout stacks one titled table per group. Each table's maximum height is
        // capped below so the box does not stretch it, and the glue added at the end absorbs the
        // leftover space.
        activitiesPanel.setLayout(new BoxLayout(activitiesPanel, BoxLayout.Y_AXIS));

        // Try to get the current activity list
        if (_activityList == null) {
            // If it can't be retrieved then return an empty JTable
            activitiesPanel
                    .add(createActivityTablePanel(Strings.getResource(Strings.CURRENT_ACTIVITIES), new Vector()));

            JScrollPane scroller = new JScrollPane(activitiesPanel);
            tablePanel.add(scroller);

            return tablePanel;
        }

        // Access the filter combo-box to get the text entered by the user
        Object selectedItem = _filterChoices.getSelectedItem();

        // The combo holds strings, so the selected item is cast; a missing or blank choice is
        // treated like the all-activities choice.
        String filterValue = null;
        if (selectedItem != null) {
            filterValue = (String) selectedItem;
        }

        if (filterValue == null) {
            filterValue = "";
        }

        filterValue = filterValue.trim();

        if (filterValue.length() == 0 || filterValue.equals(Strings.getResource(Strings.ALL_ACTIVITIES))) {
            // Make a list with all the cached activities
            Collection allActivities = _activityList;

            String selectedTitle = Strings.getResource(Strings.CURRENT_ACTIVITIES);
            Collection unselectedActivities = null;

            Collection activities = allActivities;
            JComponent acvitityTablePanel = createActivityTablePanel(selectedTitle, activities);
            activitiesPanel.add(acvitityTablePanel);

            // Capping the maximum height at the preferred height keeps BoxLayout from growing this
            // table into empty space; every group table below gets the same cap.
            Dimension d = acvitityTablePanel.getMaximumSize();
            d.height = acvitityTablePanel.getPreferredSize().height;
            acvitityTablePanel.setMaximumSize(d);
        }

        else {
            // Create a map property value => Collection of Activity
            Map filteredActivities = new HashMap();

            // Each activity lands in exactly one group keyed by a string. For example, grouping by
            // plugin name with activities from plugins A, B and A gives group A with two rows and
            // group B with one.
            Iterator it = _activityList.iterator();
            while (it.hasNext()) {
                Activity activity = (Activity) it.next();

                String propValue = null;
                // The first three fixed choices are matched by their text. Any other combo entry
                // is taken as a property name, so a property named exactly like a fixed choice is
                // grouped by that choice instead.
                if (filterValue.equals(Strings.getResource(Strings.PLUGIN_NAME))) {
                    propValue = activity.getPluginName();
                }

                else if (filterValue.equals(Strings.getResource(Strings.ENTITY_TYPE))) {
                    propValue = activity.getEntityType();
                }

                else if (filterValue.equals(Strings.getResource(Strings.SESSION_DEPENDENCY))) {
                    // Find the corresponding session
                    SessionInfo session = null;
                    // An activity without an entity id cannot be tied to a session, so it joins
                    // the other group.
                    if (activity.getEntityId() == null || activity.getEntityId().length() == 0) {
                        propValue = Strings.getResource(Strings.OTHER_ACTIVITIES);
                    } else {
                        // Ignore the anti crash mode
                        try {
                            // Any failure in the session lookup is printed and then treated like a
                            // missing session, which sends the activity to the other group.
                            session = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName())
                                    .findSession(activity.getEntityId());
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        if (session == null) {
                            propValue = Strings.getResource(Strings.OTHER_ACTIVITIES);
                        }

                        else {
                            // Get the root parent session
                            SessionInfo parentSession = session.getParentSession();
                            if (parentSession == null) {
                                // No parent: group under the activity's own entity
                                propValue = activity.getPluginName() + "." + activity.getEntityType() + "["
                                        + activity.getEntityId() + "]";
                            } else {
                                // Climbs parent links to the top session. For an entity session s3
                                // whose parent is s2, whose parent s1 has none, the loop stops at
                                // s1. The key is then built from s1's plugin name, type name and
                                // id, as plugin.type[s1].
                                boolean isFinished = false;
                                while (!isFinished) {
                                    SessionInfo sinfo = parentSession.getParentSession();
                                    if (sinfo == null) {
                                        isFinished = true;
                                        break;
                                    } else {
                                        parentSession = sinfo;
                                    }
                                }

                                SessionTypeInfo parentTypeInfo = parentSession.getTypeInfo();
                                String pname = parentTypeInfo.getPluginInfo().getName();
                                pname += ".";
                                pname += parentTypeInfo.getName();
                                pname += "[";
                                pname += parentSession.getId();
                                pname += "]";

                                propValue = pname;
                            }
                        }
                    }
                }

                else {
                    // If the activity doesn't have this property, create a
                    // default group.
                    propValue = activity.getProperties().getProperty(filterValue);
                    // An absent or empty property value sends the activity to the other group.
                    if (propValue == null || propValue.length() == 0) {
                        propValue = Strings.getResource(Strings.OTHER_ACTIVITIES);
                    }
                }

                // A group is created the first time its key is seen, and the Vector keeps
                // activities in list order within the group.
                Collection activities = (Collection) filteredActivities.get(propValue);
                if (activities == null) {
                    activities = new Vector();
                    filteredActivities.put(propValue, activities);
                }

                activities.add(activity);
            }

            // The map is empty only when _activityList is empty, since every activity is added to
            // some group; one empty table is shown in that case.
            if (filteredActivities.size() == 0) {
                JComponent acvitityTablePanel = createActivityTablePanel(Strings.getResource(Strings.CURRENT_ACTIVITIES),
                        new Vector());
                activitiesPanel.add(acvitityTablePanel);

                Dimension d = acvitityTablePanel.getMaximumSize();
                d.height = acvitityTablePanel.getPreferredSize().height;
                acvitityTablePanel.setMaximumSize(d);
            }

            else {
                Collection unselectedActivities = null;

                // HashMap iteration gives no fixed order for the named groups. The other group is
                // held back in the loop and added after it, so it always comes last.
                Set entrySet = filteredActivities.entrySet();
                Iterator it2 = entrySet.iterator();
                while (it2.hasNext()) {
                    Map.Entry entry = (Map.Entry) it2.next();
                    String selectedProp = (String) entry.getKey();

                    if (selectedProp.equals(Strings.getResource(Strings.OTHER_ACTIVITIES))) {
                        unselectedActivities = (Collection) entry.getValue();
                        continue;
                    }

                    JComponent acvitityTablePanel = createActivityTablePanel(selectedProp,
                            (Collection) entry.getValue());
                    activitiesPanel.add(acvitityTablePanel);

                    Dimension d = acvitityTablePanel.getMaximumSize();
                    d.height = acvitityTablePanel.getPreferredSize().height;
                    acvitityTablePanel.setMaximumSize(d);
                }

                if (unselectedActivities != null) {
                    JComponent acvitityTablePanel = createActivityTablePanel(Strings.getResource(Strings.OTHER_ACTIVITIES),
                            unselectedActivities);
                    activitiesPanel.add(acvitityTablePanel);

                    Dimension d = acvitityTablePanel.getMaximumSize();
                    d.height = acvitityTablePanel.getPreferredSize().height;
                    acvitityTablePanel.setMaximumSize(d);
                }
            }
        }

        // Add a vertical glue to occupy all unused space
        activitiesPanel.add(Box.createVerticalGlue());

        // The whole stack scrolls as one, because the group tables are not placed in scroll panes
        // of their own.
        JScrollPane scroller = new JScrollPane(activitiesPanel);
        tablePanel.add(scroller);

        return tablePanel;
    }

    /**
     * Create a generic activity table that will be used to display a list of activities.
     */
    private JComponent createActivityTablePanel(String selectedProp, Collection activities) {
        Box activitiesPanel = Box.createVerticalBox();

        // Verify if this is the other property provided by the comboBox
        String title = selectedProp;
        // A null title falls back to the other-activities label.
        if (title == null || title.equals(Strings.getResource(Strings.OTHER_ACTIVITIES))) {
            title = Strings.getResource(Strings.OTHER_ACTIVITIES);
        }

        // The empty-titled border only frames the group; the visible title is the bold label added
        // below.
        activitiesPanel.setBorder(new TitledBorder(""));

        ActivityTableModel tableModel = new ActivityTableModel(activities);
        JTable table = new JTable(tableModel);
        // Single-row selection. The listener also clears selections in the other group tables, so
        // only one activity is selected on screen.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ActivitySelectionListener(table, this));
        table.getTableHeader().setVisible(true);

        // Add a custom renderer
        TableColumnModel tableColumns = table.getColumnModel();

        // One shared renderer draws all six columns; column 0 holds only an icon, hence its
        // 20-pixel cap.
        ActivityTableRenderer renderer = new ActivityTableRenderer();
        tableColumns.getColumn(0).setCellRenderer(renderer);
        tableColumns.getColumn(0).setMaxWidth(20);
        tableColumns.getColumn(1).setCellRenderer(renderer);
        tableColumns.getColumn(2).setCellRenderer(renderer);
        tableColumns.getColumn(3).setCellRenderer(renderer);
        tableColumns.getColumn(4).setCellRenderer(renderer);
        tableColumns.getColumn(5).setCellRenderer(renderer);

        // Add the set of activities preceded by a label made up of the
        // selectedProp

        JLabel propLabel = new JLabel(title, Icons.getIcon(Icons.SORT_ACTIVITIES_ICON), SwingConstants.LEFT);
        propLabel.setFont(propLabel.getFont().deriveFont(Font.BOLD));
        propLabel.getPreferredSize().height = propLabel.getPreferredSize().height;

        // All box children share a left alignment of 0.0, so BoxLayout lines them up on the left
        // edge.
        propLabel.setAlignmentX(0.0f);
        table.setAlignmentX(0.0f);

        activitiesPanel.add(propLabel);

        activitiesPanel.add(Box.createVerticalStrut(5));

        table.getTableHeader().setAlignmentX(0.0f);
        // JTable adds its header by itself only inside a JScrollPane, so the header is added to
        // the box by hand above the table.
        activitiesPanel.add(table.getTableHeader());

        activitiesPanel.add(table);

        activitiesPanel.add(Box.createVerticalGlue());

        // Add the new table to the set of tables to keep track of selections
        _activitiesTables.add(table);

        return activitiesPanel;
    }

    /**
     * Start the auto-refresh mechanism.
     */
    private void startAutoRefresh() {
        // Manual refresh is disabled while the timer runs. A new Timer is created on each start
        // because a cancelled java.util.Timer cannot take new tasks.
        _startButton.setEnabled(false);
        _refreshButton.setEnabled(false);
        _stopButton.setEnabled(true);

        // Create a new timer
        _refreshTimer = new Timer();

        // Start the activities refresh at regular intervals
        TimerTask updateTask = new UpdateActivitiesTask(this);
        // The spinner model keeps the value between 1 and 86400, and the guard below falls back to
        // 5 seconds. At 86400 the period is 86,400,000 ms, still within int range.
        int delay = ((Integer) _delaySpinner.getValue()).intValue();
        if (delay <= 0) {
            delay = 5;
        }

        // The first run starts one second after the button is pressed, then repeats every delay
        // seconds. For example, 30 gives a period of 30000 ms. java.util.Timer runs the task on
        // its own background thread, and the task hands the refresh to the Swing event thread.
        _refreshTimer.schedule(updateTask, 1000, delay * 1000);
    }

    /**
     * Stop the auto-refresh mechanism.
     */
    private void stopAutoRefresh() {
        // cancel discards the scheduled runs but lets a run already in progress finish, and purge
        // drops cancelled tasks from the queue. The field keeps the cancelled timer until the next
        // start replaces it. When no timer exists, the call only resets the buttons.
        try {
            // Cancel the planned task
            if (_refreshTimer != null) {
                _refreshTimer.cancel();
                _refreshTimer.purge();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        _startButton.setEnabled(true);
        _refreshButton.setEnabled(true);
        _stopButton.setEnabled(false);
    }

    /**
     * Create a pane that displays the description of the viewed activity.
     */
    private JPanel createActivityDescriptionPanel() {
        JPanel descPanel = new JPanel();
        descPanel.setLayout(new GridLayout(1, 1));
        descPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITY_DESCRIPTION)));

        // Placeholders built with null are empty bordered panels; the selection listener replaces
        // them with the selected activity's panels.
        JPanel activityInfoPanel = createActivityInfoPanel(null);

        JPanel activityDetailsPanel = createActivityDetailsPanel(null);

        JPanel activityPropsPanel = createActivityPropertiesPanel(null);

        // Reassigned on every rebuild of the activity panel. The selection listener reads this
        // field, so it updates the tabs currently on screen.
        _descPanel = new JTabbedPane(JTabbedPane.TOP);
        _descPanel.addTab("Activity Info", null, activityInfoPanel, "Activity Info"); //$NON-NLS-1$ //$NON-NLS-2$
        _descPanel.addTab("Activity Details", null, activityDetailsPanel, "Activity Details"); //$NON-NLS-1$ //$NON-NLS-2$
        _descPanel.addTab("Activity Properties", null, activityPropsPanel, "Activity Properties"); //$NON-NLS-1$ //$NON-NLS-2$

        descPanel.add(_descPanel);

        return descPanel;
    }

    /**
     * Create a pane that displays the info of the viewed activity.
     */
    private JPanel createActivityInfoPanel(Activity activity) {
        JPanel infoPanel = new JPanel();
        infoPanel.setBorder(new TitledBorder("Activity Information"));

        // Null yields the empty placeholder shown before any selection.
        if (activity == null) {
            return infoPanel;
        }

        // Counts the rows for the GridLayout set after all entries are added: three without an
        // entity id, four with one, and up to eight when the session has a parent. An activity
        // with an entity id, a parent session and a matching dependency shows eight rows.
        int numInfoEntries = 0;

        // Activity ID
        infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.ACTIVITY_ID), Integer.toString(activity.getId())));
        numInfoEntries++;

        // Plugin name
        infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.PLUGIN_NAME), activity.getPluginName()));
        numInfoEntries++;

        // Entity Type
        infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.ENTITY_TYPE), activity.getEntityType()));
        numInfoEntries++;

        // Entity Id
        if (activity.getEntityId() != null && activity.getEntityId().length() != 0) {
            infoPanel.add(createInfoEntryPanel(Strings.getResource(Strings.ENTITY_ID), activity.getEntityId()));
            numInfoEntries++;

            // Ignore the anti crash mode
            try {
                // Looks up the activity's session to describe its parent; any failure is printed,
                // and the rows added before it stay shown.
                SessionInfo session = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName())
                        .findSession(activity.getEntityId());

                if (session != null) {
                    // Get the parent session
                    SessionInfo parentSession = session.getParentSession();
                    if (parentSession != null) {
                        // Get the dependency of that session
                        Collection dependencies = parentSession.getDependencies();

                        // Finds the parent's dependency entry that points back at this session and
                        // shows its name. The loop stops at the first match, and no row is added
                        // when nothing matches.
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            SessionDependencyInfo dependency = (SessionDependencyInfo) it.next();

                            if (dependency.getSessionInfo().getId().equals(session.getId())) {
                                infoPanel.add(createInfoEntryPanel("Dependency Name", dependency.getDependencyName())); //$NON-NLS-1$
                                numInfoEntries++;
                                break;
                            }
                        }

                        infoPanel.add(createInfoEntryPanel("Parent Entity ID", parentSession.getId())); //$NON-NLS-1$
                        numInfoEntries++;
                        infoPanel.add(createInfoEntryPanel("Parent Entity Type", parentSession.getTypeInfo().getName())); //$NON-NLS-1$
                        numInfoEntries++;
                        infoPanel.add(createInfoEntryPanel("Parent Entity Plugin Name", parentSession.getTypeInfo().getPluginInfo().getName())); //$NON-NLS-1$
                        numInfoEntries++;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        infoPanel.setLayout(new GridLayout(numInfoEntries, 1));

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        // PAGE_START of a BorderLayout keeps the rows at their preferred height instead of
        // spreading them over the tab, and the scroll pane handles long lists.
        p.add(infoPanel, BorderLayout.PAGE_START);

        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(1, 1));

        JScrollPane scroller = new JScrollPane(p);
        p2.add(scroller);

        return p2;
    }

    /**
     * Builds one name/value row: a bold name with the info icon, then the value, whose tooltip
     * repeats the text so it stays readable when the label is cut short.
     */
    private JPanel createInfoEntryPanel(String propName, String propValue) {
        JPanel entryPanel = new JPanel();
        entryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Create a label for the property name and one for the value
        JLabel nameLabel = new JLabel(propName + " : ", Icons.getIcon(Icons.ACTIVITY_INFO_ICON), SwingConstants.LEFT);
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));

        JLabel valueLabel = new JLabel(propValue, SwingConstants.LEFT);
        valueLabel.setToolTipText(valueLabel.getText());

        // Add the property pair to the info panel
        entryPanel.add(nameLabel);
        entryPanel.add(valueLabel);

        return entryPanel;
    }

    /**
     * Create a pane that displays the details of the viewed activity.
     */
    private JPanel createActivityDetailsPanel(Activity activity) {
        JPanel detailsPanel = new JPanel();
        detailsPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITY_DETAILS)));

        if (activity == null) {
            return detailsPanel;
        }

        // When no tree can be built, the panel stays empty apart from its border.
        detailsPanel.setLayout(new BorderLayout());

        JTree tree = createDetailsTree(activity);

        if (tree != null) {
            JScrollPane scroller = new JScrollPane(tree);
            detailsPanel.add(scroller, BorderLayout.CENTER);
        }

        return detailsPanel;
    }

    /**
     * The root is labelled with the details name, or with the activity's method name when that
     * name is null or empty. Any failure, including absent details or an absent root bag, returns
     * null.
     */
    private JTree createDetailsTree(Activity activity) {
        try {
            CurrentActivityDetails details = activity.getDetails();
            String rootName = activity.getMethodName();

            if (details.getName() != null && !details.getName().isEmpty()) {
                rootName = details.getName();
            }

            if (details == null || details.getRootPropertyBag() == null) {
                return null;
            }

            // The root holds a plain string, which the renderer tells apart by position rather
            // than by node type.
            DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootName);

            JTree tree = new JTree(rootNode);
            tree.setCellRenderer(new ActivityDetailsTreeRenderer());

            populatePropertyBagNode(details.getRootPropertyBag(), rootNode);

            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            // Root handles let the user collapse the top-level entries under the root.
            tree.setShowsRootHandles(true);

            return tree;
        } catch (Throwable t) {
            // No details tree can be built for this activity
        }

        return null;
    }

    /**
     * Fills a node depth-first: first the bag's own properties as leaves labelled name: value,
     * then one child per nested bag, each filled by a recursive call. A bag with property p=1 and
     * nested bag b holding q=2 gives "p: 1", then "b" with the child "q: 2". A failure stops only
     * the bag being filled, and nodes already added stay.
     */
    private void populatePropertyBagNode(DetailPropertyBag propbag, DefaultMutableTreeNode propbagNode) {
        try {
            Collection properties = propbag.getProperties();

            Iterator it = properties.iterator();
            while (it.hasNext()) {
                DetailProperty property = (DetailProperty) it.next();

                String propText = property.getName() + ": " + property.getValue(); //$NON-NLS-1$
                DefaultMutableTreeNode propNode = new DefaultMutableTreeNode(new ActivityDetailsNodeType(
                        ActivityDetailsNodeType.PROP_TYPE, propText));

                propbagNode.add(propNode);
            }

            Collection propbags = propbag.getPropertyBags();

            it = propbags.iterator();
            while (it.hasNext()) {
                DetailPropertyBag currentBag = (DetailPropertyBag) it.next();

                DefaultMutableTreeNode currentBagNode = new DefaultMutableTreeNode(new ActivityDetailsNodeType(
                        ActivityDetailsNodeType.PROPBAG_TYPE, currentBag.getName()));

                propbagNode.add(currentBagNode);

                populatePropertyBagNode(currentBag, currentBagNode);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private JPanel createActivityPropertiesPanel(Activity activity) {
        JPanel propsPanel = new JPanel();
        propsPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ENTITY_PROPERTIES)));

        if (activity == null) {
            return propsPanel;
        }

        // The one-cell GridLayout makes the scrolled table fill the tab.
        propsPanel.setLayout(new GridLayout(1, 1));

        ActivityPropertyTableModel tableModel = new ActivityPropertyTableModel(activity);
        JTable table = new JTable(tableModel);

        TableColumnModel tableColumns = table.getColumnModel();

        // Column 0 shows just an icon, so it is capped at 20 pixels, like the activity tables.
        ActivityPropertyTableRenderer renderer = new ActivityPropertyTableRenderer();
        tableColumns.getColumn(0).setCellRenderer(renderer);
        tableColumns.getColumn(0).setMaxWidth(20);
        tableColumns.getColumn(1).setCellRenderer(renderer);
        tableColumns.getColumn(2).setCellRenderer(renderer);

        JScrollPane scroller = new JScrollPane(table);
        propsPanel.add(scroller);

        return propsPanel;
    }

    /**
     * Refresh the activities view.
     */
    private void refreshActivitiesView(boolean getActivities) {
        // With no server selected, the view is replaced by an EmptyPanel. add without a constraint
        // puts it in BorderLayout's CENTER, the slot the activity panel used.
        String selectedServerName = _connPanel.getSelectedServerName();
        if (selectedServerName == null || selectedServerName.length() == 0) {
            // If the current connection is not valid then
            // set an empty JPanel as the content of the right pane
            if (_activityPanel != null) {
                _mainPanel.remove(_activityPanel);
            }

            _activityPanel = new EmptyPanel();
            _mainPanel.add(_activityPanel);
            validate();
            return;
        }

        // The parameter getActivities will be equal to true when the user asked for a complete refresh
        // that goes as far as the server
        if (getActivities) {
            try {
                // On SystemException the fetch is tried again through getAdminModel with two extra
                // true flags. If that also fails, or any other error occurs, an
                // AdminToolErrorDialog is created with the error, the view is emptied and
                // auto-refresh is stopped.
                _activityList = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName())
                        .getActivities();
            } catch (SystemException se) {
                try {
                    // Try to get the activities in anti-crash mode
                    _activityList = _connPanel.getConnection()
                            .getAdminModel(_connPanel.getSelectedServerName(), true, true).getActivities();
                } catch (Throwable t) {
                    // _activityList is assigned only on success. After a failure it still holds
                    // the last fetched list, which a later filter-only refresh shows again.
                    new AdminToolErrorDialog(Strings.getResource(Strings.ACTIVITIES_RETRIEVAL_ERROR), t);
                    t.printStackTrace();

                    // If the activity list retrieval fails then set an
                    // empty JPanel as the content of the right pane
                    if (_activityPanel != null) {
                        _mainPanel.remove(_activityPanel);
                    }

                    _activityPanel = new EmptyPanel();
                    _mainPanel.add(_activityPanel);
                    validate();

                    // stop auto refresh if connection fails against the server
                    stopAutoRefresh();

                    return;
                }
            } catch (Throwable t) {
                new AdminToolErrorDialog(Strings.getResource(Strings.ACTIVITIES_RETRIEVAL_ERROR), t);
                t.printStackTrace();

                // If the activity list retrieval fails then set an empty
                // JPanel as the content of the right pane
                if (_activityPanel != null) {
                    _mainPanel.remove(_activityPanel);
                }

                _activityPanel = new EmptyPanel();
                _mainPanel.add(_activityPanel);
                validate();

                // stop auto refresh if connection fails against the server
                stopAutoRefresh();

                return;
            }
        }

        // Replace the existing panel with the newly created one
        if (_activityPanel != null) {
            // The rebuild reads the combo selection before refreshFilterCombo refills the combo,
            // so the grouping follows the choice the user made from the previous option list.
            _mainPanel.remove(_activityPanel);
        }

        _activityPanel = createActivityPanel();
        _mainPanel.add(_activityPanel);
        validate();

        // Refresh filter combo box always based on the _activityList not only when
        // fetching a new list from the server
        refreshFilterCombo();

        // Every successful rebuild with a non-empty list adds a history entry stamped with the
        // current time, including filter-only refreshes of the cached list.
        if (_activityList != null && _activityList.size() != 0) {
            _historyPanel.addHistoryEntry(_activityList, new Date());
        }
    }

    /**
     * Method that refreshes the content of the filter combo box based on the content of _activityList.
     */
    private void refreshFilterCombo() {
        // Get the currently selected element
        Object selectedProperty = _filterChoices.getSelectedItem();

        // Make the combo box editable
        _filterChoices.setEditable(true);

        // Collect the property names defined by the activities
        Set definedPropertySet = new TreeSet();

        // Property names are collected into a TreeSet, which drops duplicates and sorts them, so
        // each name appears once, in natural order, after the four fixed entries.
        Iterator it;

        // Iterate through the list of activities and get all different declared properties
        if (_activityList != null) {
            // With no list fetched yet, the combo ends up with only the four fixed entries.
            it = _activityList.iterator();
            while (it.hasNext()) {
                Activity activity = (Activity) it.next();

                // Determine all different property names and add them to a set
                Set propertySet = activity.getProperties().keySet();

                Iterator it2 = propertySet.iterator();
                while (it2.hasNext()) {
                    Object propName = it2.next();
                    definedPropertySet.add(propName);
                }
            }
        }

        // Add all these properties as options for the combox box to filter on
        _filterChoices.removeAllItems();

        it = definedPropertySet.iterator();

        // Four fixed entries precede the property names
        int offset = 4;

        _filterChoices.addItem(Strings.getResource(Strings.ALL_ACTIVITIES));
        _filterChoices.addItem(Strings.getResource(Strings.PLUGIN_NAME));
        _filterChoices.addItem(Strings.getResource(Strings.ENTITY_TYPE));
        _filterChoices.addItem(Strings.getResource(Strings.SESSION_DEPENDENCY));

        while (it.hasNext()) {
            _filterChoices.addItem(it.next());
        }

        // Reset selectedIndex to the previously selected item in the list
        _filterChoices.setSelectedIndex(0);
        // Index 0 gives a defined selection first. The combo was made editable above so that
        // setSelectedItem accepts the remembered item even when it is no longer in the list. That
        // item then stays selected, and the next grouping puts every activity in the other group.
        if (selectedProperty != null) {
            _filterChoices.setSelectedItem(selectedProperty);
        }

        // Make the combo box not editable
        _filterChoices.setEditable(false);

        // Update the list
        _filterChoices.validate();
    }

    /**
     * Source of the connection and the selected server name for every server call.
     */
    private AdminModelPanel _connPanel = null;

    /**
     * Holds the four fixed grouping choices followed by the property names found on the
     * activities.
     */
    private JComboBox _filterChoices = null;

    /**
     * The CENTER component of _mainPanel, swapped on each refresh; an EmptyPanel when no server is
     * selected or the fetch failed.
     */
    private JPanel _activityPanel = null;

    /**
     * Last activity list fetched from the server. It is null until the first successful fetch, and
     * while null the tables panel shows one empty table.
     */
    private Collection _activityList = null;

    /**
     * JTables of the view on screen, cleared and refilled by createActivityTablesPanel and scanned
     * by the selection listener.
     */
    private Collection _activitiesTables = null;

    private ActivitiesHistoryPanel _historyPanel = null;
    /**
     * Description tabs of the selected activity, replaced whenever the activity panel is rebuilt.
     */
    private JTabbedPane _descPanel = null;

    private JTabbedPane _infoPanes = null;

    private JPanel _mainPanel = null;

    private JButton _startButton = null;

    private JButton _stopButton = null;

    private JButton _refreshButton = null;

    private JSpinner _delaySpinner = null;

    /**
     * Timer of the current auto-refresh run; replaced on each start, and still holding the
     * cancelled timer after a stop.
     */
    private Timer _refreshTimer = null;

    private NumericField _historySizeTF = null;

    /**
     * Timer task that runs a full server refresh of the panel it was given.
     */
    class UpdateActivitiesTask extends TimerTask {
        UpdateActivitiesTask(ActivitiesPanel panel) {
            _panel = panel;
        }

        public void run() {
            // The refresh rebuilds Swing components, so it runs on the event thread. Waiting for it
            // keeps one refresh at a time, as when it ran on this thread.
            try {
                SwingUtilities.invokeAndWait(() -> _panel.refreshActivitiesView(true));
            } catch (Exception e) {
                // Catching here keeps the exception out of the timer thread, where an uncaught one
                // would end the java.util.Timer and all later runs.
                e.printStackTrace();
            }
        }

        private ActivitiesPanel _panel = null;
    }

    /**
     * Text field that accepts only numeric input.
     */
    public class NumericField extends JTextField {
        public NumericField() {
            //restrict keyboard input
            addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent keyEvt) {
                    onlyNumeric(NumericField.this);
                }

                public void keyTyped(KeyEvent e) {
                    onlyNumeric(NumericField.this);
                }

                // Runs after a key is typed and after it is released. When the last character is
                // not a digit 0-9 it is removed, so typing 12a leaves 12; only the final character
                // is checked.
                private void onlyNumeric(NumericField nf) {
                    String text = nf.getText();
                    if (text.length() == 0)
                        return;

                    char ch = text.charAt(text.length() - 1);
                    if (ch < '0' || ch > '9') {
                        //it's not a number
                        nf.setText(text.substring(0, text.length() - 1));
                    }
                }
            });
        }

        /**
         * Parses the whole text as a decimal int; an empty field or a value beyond int range makes
         * Integer.parseInt throw NumberFormatException.
         */
        public int getNumericValue() {
            String value = getText();
            return Integer.parseInt(value);
        }

        private JTextField jf;
    }

    /**
     * Listener class for handling selection events fired by an activity table.
     */
    class ActivitySelectionListener implements ListSelectionListener {
        ActivitySelectionListener(JTable table, ActivitiesPanel panel) {
            _parent = panel;
            _table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
            // Clearing the other tables below fires their listeners with an empty selection; this
            // return stops those calls from resetting the description tabs.
            if (_table.getSelectionModel().isSelectionEmpty()) {
                return;
            }

            // Clear the selection in all other tables
            Iterator it2 = _activitiesTables.iterator();
            while (it2.hasNext()) {
                JTable table = (JTable) it2.next();
                if (table != _table) {
                    table.getSelectionModel().clearSelection();
                }
            }

            // Starts from empty placeholders, so a failure below, or a row without an
            // ActivityLabel, leaves blank tabs rather than the previous activity's data.
            JPanel activityInfoPanel = createActivityInfoPanel(null);

            JPanel activityDetailsPanel = createActivityDetailsPanel(null);

            JPanel activityPropsPanel = createActivityPropertiesPanel(null);

            try {
                // Get the index of the selected row
                int selectedRow = _table.getSelectedRow();
                if (selectedRow != -1) {
                    // Column 1 holds the ActivityLabel, which carries the Activity object itself,
                    // so the row needs no lookup.
                    Object activity = _table.getValueAt(selectedRow, 1);
                    if (activity instanceof ActivityLabel) {
                        Activity ac = ((ActivityLabel) activity).getActivity();

                        activityInfoPanel = createActivityInfoPanel(ac);

                        activityDetailsPanel = createActivityDetailsPanel(ac);

                        activityPropsPanel = createActivityPropertiesPanel(ac);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Update the activity description panel
            _descPanel.removeAll();
            // The tabs are rebuilt in the same order and with the same titles as in
            // createActivityDescriptionPanel.
            _descPanel.addTab("Activity Info", null, activityInfoPanel, "Activity Info"); //$NON-NLS-1$ //$NON-NLS-2$
            _descPanel.addTab("Activity Details", null, activityDetailsPanel, "Activity Details"); //$NON-NLS-1$ //$NON-NLS-2$
            _descPanel.addTab("Activity Properties", null, activityPropsPanel, "Activity Properties"); //$NON-NLS-1$ //$NON-NLS-2$
            _descPanel.validate();
        }

        private ActivitiesPanel _parent = null;

        private JTable _table = null;
    }

    /**
     * Table model whose cells are ready-made JLabel objects, six per activity, which the renderer
     * returns directly.
     */
    class ActivityTableModel extends AbstractTableModel {
        /**
         * Constructor initializing the data for this table.
         */
        public ActivityTableModel(Collection activities) {
            // Populate the data array with the given activities
            refresh(activities);
        }

        /**
        * Refresh the content of this table.
        */
        public void refresh(Collection activities) {
            // Null or empty input leaves data null, so the table reports zero rows.
            if (activities == null) {
                return;
            }

            if (activities.size() == 0) {
                return;
            }

            // Allocate memory for the new data array
            data = new Object[activities.size()][columnNames.length];

            // Populate the data array
            int rowIndex = 0;
            // Rows follow the collection's iteration order.
            Iterator it = activities.iterator();
            while (it.hasNext()) {
                Activity activity = (Activity) it.next();
                updateRow(activity, rowIndex);
                rowIndex++;
            }
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            if (data == null) {
                return 0;
            }

            return data.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /*
        * JTable uses this method to determine the default renderer/
        * editor for each cell.
        */
        public Class getColumnClass(int c) {
            // Column 1 reports ActivityLabel, the class of the object stored there; every other
            // column stores a plain JLabel.
            if (c == 1) {
                return ActivityLabel.class;
            }

            return JLabel.class;
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
        }

        /**
         * Fills one row: a blank icon cell, the activity id as an ActivityLabel,
         * plugin.entityType, the entity id, the method name, and the elapsed time formatted by
         * TimeFormatter.
         */
        public void updateRow(Activity activity, int rowIndex) {
            data[rowIndex][0] = new JLabel("");
            data[rowIndex][1] = new ActivityLabel(activity);
            data[rowIndex][2] = new JLabel(activity.getPluginName() + "." + activity.getEntityType());
            data[rowIndex][3] = new JLabel(activity.getEntityId());
            data[rowIndex][4] = new JLabel(activity.getMethodName());
            data[rowIndex][5] = new JLabel(TimeFormatter.format(activity.getElapsedTime()));
        }

        protected ImageIcon createImageIcon(String path, String description) {
            URL imgURL = getClass().getResource(path);
            if (imgURL != null) {
                return new ImageIcon(imgURL, description);
            }

            return null;
        }

        /**
         * Six headers, matching the six cells updateRow fills; the first is blank above the icon
         * column.
         */
        private String[] columnNames = { "",
                Strings.getResource(Strings.ACTIVITY_ID),
                Strings.getResource(Strings.PLUGIN_TYPE) + " / " + Strings.getResource(Strings.ENTITY_TYPE),
                Strings.getResource(Strings.ENTITY_ID),
                Strings.getResource(Strings.CURRENT_RUNNING_METHOD),
                Strings.getResource(Strings.ELAPSED_TIME_IN_MS) };

        private Object[][] data = null;
    }

    /**
     * Label showing the activity id while keeping a reference to the Activity for the selection
     * listener.
     */
    class ActivityLabel extends JLabel {
        public ActivityLabel(Activity activity) {
            super(Integer.toString(activity.getId()));
            _activity = activity;
        }

        public Activity getActivity() {
            return _activity;
        }

        private Activity _activity = null;
    }

    /**
     * Renders by returning the JLabel stored in the model after giving it the icon in column 0 and
     * either the table's selection colors or its normal colors.
     */
    class ActivityTableRenderer extends JLabel implements TableCellRenderer {
        public ActivityTableRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            if (value instanceof JLabel) {
                JLabel label = (JLabel) value;

                // Set the specific icon image
                if (column == 0) {
                    label.setIcon(_activityIcon);
                }

                // JLabel is not opaque by default, and without this the background color would not
                // be painted.
                label.setOpaque(true);
                if (isSelected) {
                    label.setForeground(table.getSelectionForeground());
                    label.setBackground(table.getSelectionBackground());
                } else {
                    label.setForeground(table.getForeground());
                    label.setBackground(table.getBackground());
                }

                if (column == 0) {
                    label.setToolTipText(label.getText());
                }

                return label;
            }

            return null;
        }

        /**
         * Loaded once per renderer instance and set on the column-0 labels.
         */
        ImageIcon _activityIcon = Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON);
    }

    /**
     * Uses the same cell scheme as ActivityTableModel with three columns: a blank icon cell, the
     * property name and its value, one row per entry of the activity's properties.
     */
    class ActivityPropertyTableModel extends AbstractTableModel {
        /**
         * Constructor initializing the data for this table.
         */
        public ActivityPropertyTableModel(Activity activity) {
            // Populate the data array
            refresh(activity);
        }

        /**
        * Refresh the content of this table.
        */
        public void refresh(Activity activity) {
            if (activity == null) {
                return;
            }

            // No properties leaves data null, giving an empty table under the headers.
            if (activity.getProperties() == null || activity.getProperties().size() == 0) {
                return;
            }

            // Allocate memory for the new data array
            data = new Object[activity.getProperties().size()][columnNames.length];

            // Populate the data array
            int rowIndex = 0;
            Iterator it = activity.getProperties().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                updateRow(entry, rowIndex);
                rowIndex++;
            }
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            if (data == null) {
                return 0;
            }

            return data.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /*
        * JTable uses this method to determine the default renderer/
        * editor for each cell.
        */
        public Class getColumnClass(int c) {
            return JLabel.class;
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
        }

        public void updateRow(Map.Entry entry, int rowIndex) {
            data[rowIndex][0] = new JLabel("");
            data[rowIndex][1] = new JLabel(entry.getKey().toString());
            // Values are shown through their toString.
            data[rowIndex][2] = new JLabel(entry.getValue().toString());
        }

        protected ImageIcon createImageIcon(String path, String description) {
            URL imgURL = getClass().getResource(path);
            if (imgURL != null) {
                return new ImageIcon(imgURL, description);
            }

            return null;
        }

        private String[] columnNames = { "", Strings.getResource(Strings.NAME),
                Strings.getResource(Strings.VALUE) };

        private Object[][] data = null;
    }

    /**
     * Renders like ActivityTableRenderer, but fetches the info icon on each call for column 0.
     */
    class ActivityPropertyTableRenderer extends JLabel implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            if (value instanceof JLabel) {
                JLabel label = (JLabel) value;

                // Set the specific icon image
                if (column == 0) {
                    label.setIcon(Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
                }

                label.setOpaque(true);
                if (isSelected) {
                    label.setForeground(table.getSelectionForeground());
                    label.setBackground(table.getSelectionBackground());
                } else {
                    label.setForeground(table.getForeground());
                    label.setBackground(table.getBackground());
                }

                if (column == 0) {
                    label.setToolTipText(label.getText());
                }

                return label;
            }

            return null;
        }
    }

    /**
     * Lets DefaultTreeCellRenderer lay out the cell, then swaps the icon by the kind of node.
     */
    static class ActivityDetailsTreeRenderer extends DefaultTreeCellRenderer {
        static {
            // The icons are loaded once for all instances. A load failure is printed, and lookups
            // of the missing keys later yield null, so those nodes get no icon.
            try {
                _icons = new HashMap();

                ActivityDetailsTreeRenderer._icons.put("activity_root_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_ROOT_ICON));
                ActivityDetailsTreeRenderer._icons.put("activity_propbag_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROPBAG_ICON));
                ActivityDetailsTreeRenderer._icons.put("activity_prop_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROP_ICON));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        public ActivityDetailsTreeRenderer() {
            super();
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            // DefaultTreeCellRenderer returns itself, so the setIcon calls below change the
            // component being returned.
            Component originalCell = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                    hasFocus);

            if (!(value instanceof DefaultMutableTreeNode)) {
                return originalCell;
            }

            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) value;
            // The root holds a plain string, so it is recognized by position and gets the root
            // icon.
            if (currentNode.isRoot()) {
                setIcon((ImageIcon) _icons.get("activity_root_node"));
                return originalCell;
            }

            Object userObject = currentNode.getUserObject();
            if (userObject == null) {
                return originalCell;
            }

            // Nodes built by populatePropertyBagNode carry ActivityDetailsNodeType. Properties get
            // the prop icon and bags the propbag icon; any other type keeps the default icon.
            if (userObject instanceof ActivityDetailsNodeType) {
                switch (((ActivityDetailsNodeType) userObject).getType()) {
                case ActivityDetailsNodeType.PROP_TYPE: {
                    setIcon((ImageIcon) _icons.get("activity_prop_node"));
                }
                    break;

                case ActivityDetailsNodeType.PROPBAG_TYPE: {
                    setIcon((ImageIcon) _icons.get("activity_propbag_node"));
                }
                    break;

                default:
                    break;
                }

                return originalCell;
            }

            return originalCell;
        }

        private static HashMap _icons;
    }

    /**
     * User object of the non-root detail nodes. The type picks the icon, and toString supplies the
     * text the tree shows, since DefaultMutableTreeNode displays its user object's toString.
     */
    class ActivityDetailsNodeType {
        public final static int PROP_TYPE = 1;

        public final static int PROPBAG_TYPE = 2;

        public ActivityDetailsNodeType(int type, String name) {
            _type = type;
            _name = name;
        }

        public int getType() {
            return _type;
        }

        public String toString() {
            return _name;
        }

        private int _type = 1;

        private String _name = "";
    }

    /**
     * Required by IInfoPanel and left empty, so this panel refreshes only through its own buttons
     * and timer.
     */
    public void onUpdateServerInstance() {
    }

    /**
     * Main method used for testing purposes.
     */
    public static void main(String[] args) {
        try {
            // Uses the GTK look and feel on Linux and the Windows one where the file separator is
            // not "/". Other systems keep the default, and a failure to set one is printed and
            // ignored.
            if (System.getProperty("os.name").equals("Linux")) {
                String lookAndFeel = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
                UIManager.setLookAndFeel(lookAndFeel);
            }

            else {
                if (!System.getProperty("file.separator").equals("/")) {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Create the frame
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Built with a null connection panel, so the layout is shown without a server.
        frame.getContentPane().add(new ActivitiesPanel(null), BorderLayout.CENTER);
        frame.pack();
        // Sized to the full screen after pack.
        frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        frame.setVisible(true);
    }
}
