/*
 * Builds a Swing panel for one session of an admin connection, with three tabs: the session's
 * activities next to a tree of the selected activity's details, the session's properties, and a
 * console that runs a supported command against the session. Data comes from the SessionInfo given
 * to the constructor and from the admin model that the AdminModelPanel looks up for its selected
 * server. Each tab loads once while the constructor runs and reloads only through its own refresh
 * button. Selecting an activity row makes SessionInfoSelectionListener call onUpdateDetailPanel,
 * which rebuilds the detail tree. A command runs on its own thread, and its result comes back
 * through onCommandExecuted on the event thread.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.activities.Activity;
import com.torvevia.generic.container.admin.sdk.model.activities.CurrentActivityDetails;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailProperty;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailPropertyBag;
import com.torvevia.generic.container.admin.sdk.model.commands.CommandExecEvent;
import com.torvevia.generic.container.admin.sdk.model.commands.ICommandExecListener;
import com.torvevia.generic.container.admin.sdk.model.commands.SessionCommandExecRunnable;
import com.torvevia.generic.container.admin.sdk.model.commands.SupportedCommandInfo;
import com.torvevia.generic.container.admin.sdk.model.common.Parameter;
import com.torvevia.generic.container.admin.sdk.model.common.Parameters;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionActivities;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves both as tab content (IInfoPanel) and as the receiver of command results
 * (ICommandExecListener). The fields below are filled while the constructor runs its create
 * helpers; a helper that fails early returns an EmptyPanel and leaves its own fields null.
 */
public class SessionInfoPanel extends JPanel implements IInfoPanel, ICommandExecListener
{
    /**
     * Gives the connection and selected server name used to look up the admin model for every
     * remote call here, and is the parent for dialogs and the target of resetUI after a removal.
     */
    private AdminModelPanel  _connPanel         = null;
    /**
     * The session shown; its activities and properties objects are fetched from it again on each
     * load and refresh.
     */
    private SessionInfo      _sessInfo          = null;

    // properties information objects
    private JTable                  _propTable      = null;
    /**
     * Replaced by a new instance on each properties refresh rather than refreshed in place.
     */
    private SessionPropTableModel   _propTableModel = null;

    // activities information objects.
    private JTable                  _activityTable = null;
    /**
     * Replaced by a new instance on each activities refresh, the same way as the properties model.
     */
    private SessionActivityTableModel _activityTableModel = null;
    /**
     * Inner holder of the detail tree; onUpdateDetailPanel empties and refills it on each
     * selection change, while the outer panel keeps the titled border.
     */
    private JPanel                  _detailPanel = null;
    /**
     * Kept in a field so the activities refresh can detach this listener before attaching a new
     * one.
     */
    private SessionInfoSelectionListener _activitySelListener = null;

    // command execution panel
    private JComboBox          _cmdListBox = null;
    /**
     * An AWT TextArea, not a Swing one; its text is sent as UTF-8 bytes as the command arguments
     * and it is locked while a command runs.
     */
    private TextArea           _cmdArgsArea = null;
    /**
     * Read-only; receives the UTF-8-decoded data of a successful command.
     */
    private TextArea           _cmdResultArea = null;
    /**
     * Disabled from the moment a command starts until onCommandExecuted runs, so a second command
     * cannot be started from this panel before the first reports back.
     */
    private JButton            _execButton = null;
    private SessionInfoPanel   _thisPanel = null;

    /**
     * Builds the whole panel eagerly, and each create helper contacts the server, so the glass
     * pane stays up for the whole build and the finally removes it even if building throws.
     */
    public SessionInfoPanel(AdminModelPanel connPanel, SessionInfo sessInfo)
    {
        super();

        // used as the command execution listener from inner classes
        _thisPanel = this;

        _connPanel = connPanel;
        _sessInfo  = sessInfo;

        try
        {
            MainFrame.getMainFrame().showGlassPane();

            // add "remove session" button at the top panel
            JPanel topPanel = new JPanel();
            topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            JButton removeButton = new JButton(Strings.getResource(Strings.REMOVE_SESSION), Icons.getIcon(Icons.REMOVE_ENTITY_ICON));
            removeButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            removeButton.addActionListener
                (
                    new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            onRemoveSession();
                        }
                    }
                );
            topPanel.add(removeButton);
            // A session with a parent session gets no removal button: it is both disabled and
            // hidden, so the top panel shows nothing for it.
            if ( sessInfo.getParentSession() != null )
            {
                removeButton.setEnabled(false);
                removeButton.setVisible(false);
            }

            // set the layout of this panel.
            setLayout(new BorderLayout());
            this.add(topPanel, BorderLayout.PAGE_START);

            // add multiple tabs for activities and properties.
            JTabbedPane tabbedPanel = new JTabbedPane();

            // Each helper can return an EmptyPanel instead of throwing, so one tab may be blank
            // while the others work. The order of addTab calls below must match the mnemonic
            // indices: activities 0, properties 1, commands 2.
            JPanel activityPanel = createActivityPanel();
            JPanel propPanel     = createPropPanel();
            JPanel cmdPanel      = createCommandPanel();

            tabbedPanel.addTab(Strings.getResource(Strings.SESS_ACTIVITIES), null, activityPanel, Strings.getResource(Strings.SESS_ACTIVITIES));
            // setMnemonicAt takes a tab index, so it has to follow the addTab that created that
            // index; key 1 selects tab 0.
            tabbedPanel.setMnemonicAt(0, KeyEvent.VK_1);

            tabbedPanel.addTab(Strings.getResource(Strings.SESS_PROPERTIES), null, propPanel, Strings.getResource(Strings.SESS_PROPERTIES));
            tabbedPanel.setMnemonicAt(1, KeyEvent.VK_2);

            tabbedPanel.addTab(Strings.getResource(Strings.CMD_EXEC), null, cmdPanel, Strings.getResource(Strings.CMD_EXEC));
            tabbedPanel.setMnemonicAt(2, KeyEvent.VK_3);

            this.add(tabbedPanel, BorderLayout.CENTER);
        }
        finally
        {
            MainFrame.getMainFrame().hideGlassPane();
        }
    }

    // called when a session command has finished executing
    public void onCommandExecuted(CommandExecEvent event)
    {
        // Reached through SwingUtilities.invokeLater from the command thread, so these Swing calls
        // run on the event thread. A failed event only shows an error dialog and leaves the
        // previous result text in place.
        try
        {
            if ( !event.isSuccess() )
            {
                JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.INVALID_CMD_RES), Strings.getResource(Strings.ERROR), JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                // The result bytes are decoded as UTF-8, the same encoding used for the arguments;
                // the checked encoding exception of this String constructor is handled by the
                // catch below along with any other error.
                _cmdResultArea.setText(new String(event.getData(), "UTF-8"));
                JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.CMD_RES_OK), Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            // re-enable the inputs.
            _cmdArgsArea.setEnabled(true);
            _cmdArgsArea.setEditable(true);
            // The finally runs on success, failure and exceptions alike, undoing the lock set by
            // the Execute button; without it the console would stay locked after any error.
            _execButton.setEnabled(true);
        }
    }

    // create session command panel
    private JPanel createCommandPanel()
    {
        // Asks the admin model for the commands this session supports and builds the console: a
        // toolbar with the command list and Execute button above a split of arguments on the left
        // and result on the right.
        JPanel cmdPanel = new JPanel();

        // create command list panel
        JLabel      cmdListLabel = new JLabel(Strings.getResource(Strings.SUPPORTED_CMDS) + " : ");
        _cmdListBox              = new JComboBox();

        Iterator iter = null;
        try
        {
            // Items are added as the raw objects from the list, so the combo box shows each
            // through its toString; the Execute handler later requires the selection to be a
            // SupportedCommandInfo.
            iter = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).getSessionSupportedCommandList(_sessInfo).iterator();
            while ( iter.hasNext() )
            {
                _cmdListBox.addItem(iter.next());
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            // Any failure while listing commands turns this tab into an EmptyPanel and leaves
            // _cmdArgsArea, _cmdResultArea and _execButton null.
            return (new EmptyPanel());
        }

        _cmdArgsArea = new TextArea();
        _cmdArgsArea.setEditable(true);

        _cmdResultArea = new TextArea();
        _cmdResultArea.setEditable(false);

        // execute command button
        _execButton = new JButton("Execute");
        _execButton.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // getSelectedItem is null when the list is empty, and instanceof is false
                        // for null, so the click then does nothing and nothing gets locked.
                        Object execCmdInfo = _cmdListBox.getSelectedItem();
                        if ( !(execCmdInfo instanceof SupportedCommandInfo) )
                        {
                            return;
                        }

                        // disable the textarea.
                        _cmdArgsArea.setEnabled(false);
                        // Inputs are locked before the thread starts, so the arguments cannot
                        // change underneath it and a second click cannot start another command;
                        // onCommandExecuted unlocks them.
                        _cmdArgsArea.setEditable(false);
                        _execButton.setEnabled(false);

                        // execute command in a separate thread; its result is shown on the event thread.
                        Thread t = new Thread
                                   (
                                        new SessionCommandExecRunnable
                                            (
                                                _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()),
                                                _sessInfo,
                                                (SupportedCommandInfo)execCmdInfo,
                                                _cmdArgsArea.getText().getBytes("UTF-8"),
                                                res -> SwingUtilities.invokeLater(() -> _thisPanel.onCommandExecuted(res))
                                            )
                                    );
                        // The admin model, session, command and UTF-8 argument bytes are all read
                        // above on the event thread before start, so the worker never touches the
                        // text area; if building any of them throws, no thread exists and the
                        // catch below runs.
                        t.start();

                    }
                    catch (Throwable t)
                    {
                        // re-enable the inputs.
                        _cmdArgsArea.setEnabled(true);
                        _cmdArgsArea.setEditable(true);
                        // Same unlock as in onCommandExecuted, needed here because no result will
                        // ever arrive when the thread never started.
                        _execButton.setEnabled(true);

                        t.printStackTrace();
                        // Reports the failure with the exception attached; the dialog instance is
                        // not kept.
                        new AdminToolErrorDialog(Strings.getResource(Strings.CMD_EXEC_ERROR), t);
                    }
                }
            }
        );

        // two clear buttons for args text area and result text area.
        JButton clearArgsButton = new JButton(Strings.getResource(Strings.CLEAR));
        clearArgsButton.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Clears only the arguments; the result area has its own Clear button below.
                    _cmdArgsArea.setText("");
                }
            }
        );

        JButton clearResultButton = new JButton(Strings.getResource(Strings.CLEAR));
        clearResultButton.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    _cmdResultArea.setText("");
                }
            }
        );

        cmdPanel.setLayout(new BorderLayout());

        // panel 1 for toolbar.
        JPanel pane1 = new JPanel();
        pane1.setLayout(new FlowLayout(FlowLayout.LEFT));
        pane1.add(cmdListLabel);
        pane1.add(_cmdListBox);
        pane1.add(_execButton);

        // panel 2 for cmd argument
        JPanel pane2 = new JPanel();
        pane2.setLayout(new BorderLayout());
        JPanel argsLabelPanel = new JPanel();
        argsLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        argsLabelPanel.add(new JLabel(Strings.getResource(Strings.CMD_ARGS)));
        argsLabelPanel.add(clearArgsButton);
        pane2.add(argsLabelPanel, BorderLayout.PAGE_START);
        pane2.add(_cmdArgsArea, BorderLayout.CENTER);

        // panel 3 for cmd result
        JPanel pane3 = new JPanel();
        pane3.setLayout(new BorderLayout());
        JPanel resLabelPanel = new JPanel();
        resLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        resLabelPanel.add(new JLabel(Strings.getResource(Strings.CMD_RES)));
        resLabelPanel.add(clearResultButton);
        pane3.add(resLabelPanel, BorderLayout.PAGE_START);
        pane3.add(_cmdResultArea, BorderLayout.CENTER);

        // create the middle panel
        JSplitPane middlePane = new JSplitPane();
        middlePane.setLeftComponent(new JScrollPane(pane2));
        middlePane.setRightComponent(new JScrollPane(pane3));
        // The double form of setDividerLocation is a fraction of the split pane's current size,
        // 0.5 meaning halfway between arguments and result.
        middlePane.setDividerLocation(0.5);

        JPanel pane4 = new JPanel();
        pane4.setLayout(new BorderLayout());
        // The split pane is wrapped so it fills the centre of the command tab below the toolbar.
        pane4.add(middlePane, BorderLayout.CENTER);

        // add sub-panes
        cmdPanel.add(pane1, BorderLayout.PAGE_START);
        cmdPanel.add(pane4, BorderLayout.CENTER);

        return cmdPanel;
    }

    // create properties panel
    private JPanel createPropPanel()
    {
        // Builds the properties tab: a refresh button over a three-column table (icon, name,
        // value) backed by SessionPropTableModel. The first load uses the non-forced refresh; if
        // it throws, the tab becomes an EmptyPanel and _propTable stays null.
        JPanel propPanel = new JPanel();

        // set the border to this panel.
        propPanel.setBorder(new TitledBorder(Strings.getResource(Strings.SESSION_PROPERTIES)));

        // set layout to border layout
        propPanel.setLayout(new BorderLayout());

        // add "refresh" button at the top panel
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        JButton refButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        refButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        refButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
        refButton.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // A forced reload that throws only prints its trace; the table is still
                    // rebuilt below from whatever the Parameters object now holds.
                    Parameters props = _sessInfo.getProperties();
                    try
                    {
                        MainFrame.getMainFrame().showGlassPane();
                        props.refresh(true);  // force refresh
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                    finally
                    {
                        MainFrame.getMainFrame().hideGlassPane();
                    }

                    // A new model is installed instead of refreshing the old one; setModel makes
                    // JTable rebuild its columns from the new model, which drops the renderers and
                    // widths, so they are set again right after.
                    _propTableModel = new SessionPropTableModel(props);
                    _propTable.setModel(_propTableModel);
                    // set colomn cell renderers
                    TableColumnModel columnModel = _propTable.getColumnModel();
                    SessionPropTableRenderer renderer = new SessionPropTableRenderer();
                    columnModel.getColumn(0).setCellRenderer(renderer);
                    // Width 20 keeps column 0 to just the icon; the name and value columns share
                    // the rest.
                    columnModel.getColumn(0).setMaxWidth(20); // empty_width icon column
                    columnModel.getColumn(1).setCellRenderer(renderer);
                    columnModel.getColumn(2).setCellRenderer(renderer);
                    _propTable.updateUI();
                }
            }
        );
        topPanel.add(refButton);

        // adding panels
        propPanel.add(topPanel, BorderLayout.PAGE_START);

        // parameters details table
        Parameters props = _sessInfo.getProperties();
        try
        {
            props.refresh();  // no force refresh
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            return (new EmptyPanel());  // add an empty panel
        }

        _propTableModel = new SessionPropTableModel(props);
        _propTable = new JTable(_propTableModel);
        // set colomn cell renderers
        TableColumnModel columnModel = _propTable.getColumnModel();
        SessionPropTableRenderer renderer = new SessionPropTableRenderer();
        columnModel.getColumn(0).setCellRenderer(renderer);
        columnModel.getColumn(0).setMaxWidth(20); // empty_width icon column
        columnModel.getColumn(1).setCellRenderer(renderer);
        columnModel.getColumn(2).setCellRenderer(renderer);
        // Single-row selection, as in the activities table.
        _propTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        propPanel.add(new JScrollPane(_propTable), BorderLayout.CENTER);

        return propPanel;
    }

    // create activity panel
    private JPanel createActivityPanel()
    {
        // create activities panel at left
        JPanel aPanel = createActivitiesPanel();

        // create activity detail panel at right
        JPanel dPanel = createActivityDetailPanel();

        // put both panels into one container
        JPanel mainPane = new JPanel();
        // Activities table on the left and detail panel on the right, each in its own scroll pane;
        // the fraction 0.8 of the current width goes to the table.
        mainPane.setLayout(new BorderLayout());

        JSplitPane splitPane = new JSplitPane();

        splitPane.setLeftComponent(new JScrollPane(aPanel));
        splitPane.setRightComponent(new JScrollPane(dPanel));
        splitPane.setDividerLocation(0.8);

        // add the split pane to the main pane
        mainPane.add(splitPane, BorderLayout.CENTER);

        return mainPane;
    }

    // create an activity details panel
    private JPanel createActivityDetailPanel()
    {
        // Builds the right-hand detail area whose content onUpdateDetailPanel later swaps.
        JPanel dPanel = new JPanel();

        // set the border to this panel.
        dPanel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITY_DETAILS)));

        // set layout to border layout
        dPanel.setLayout(new BorderLayout());

        // details panel
        _detailPanel = new JPanel();
        _detailPanel.setLayout(new BorderLayout());

        // no activity is selected yet
        JTree detailsTree = createDetailsTree(null);

        // add the details tree one the detail panel
        if ( detailsTree != null )
        {
            // Not reached on the initial call: with a null activity, createDetailsTree throws at
            // its first dereference and its catch returns null, so the panel starts empty until a
            // row is selected.
            JScrollPane pane = new JScrollPane(detailsTree);
            _detailPanel.add(pane, BorderLayout.CENTER);
        }

        // add the details panel to the dPanel
        dPanel.add(_detailPanel, BorderLayout.CENTER);

        return dPanel;
    }

    // create activities table panel
    private JPanel createActivitiesPanel()
    {
        // Builds the activities table with columns icon, activity id, elapsed time and method
        // name. RefreshButtonActionListener repeats the renderer and width setup below after
        // replacing the model, so the two places must change together.
        JPanel activityPanel = new JPanel();

        // set the border to this panel.
        activityPanel.setBorder(new TitledBorder(Strings.getResource(Strings.SESSION_ACTIVITIES)));

        // set layout to border layout
        activityPanel.setLayout(new BorderLayout());

        // add "refresh" button at the top panel
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        JButton refButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        refButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        refButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
        // add action listener for this button.
        refButton.addActionListener(new RefreshButtonActionListener(this));

        topPanel.add(refButton);

        // adding panels
        activityPanel.add(topPanel, BorderLayout.PAGE_START);

        // activities details table
        SessionActivities actList = _sessInfo.getActivities();
        try
        {
            actList.refresh();  // no force refresh
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            // On failure the tab is an EmptyPanel and _activityTable, _activityTableModel and
            // _activitySelListener stay null.
            return (new EmptyPanel());  // add an empty panel
        }

        _activityTableModel = new SessionActivityTableModel(actList);
        _activityTable = new JTable(_activityTableModel);
        // set colomn cell renderers
        TableColumnModel columnModel = _activityTable.getColumnModel();
        SessionActivityTableRenderer renderer = new SessionActivityTableRenderer();
        columnModel.getColumn(0).setCellRenderer(renderer);
        columnModel.getColumn(0).setMaxWidth(20); // empty_width icon column
        columnModel.getColumn(1).setCellRenderer(renderer);
        // Id column capped at 80 pixels, elapsed time held between 150 and 200, and the method
        // name takes the remaining width.
        columnModel.getColumn(1).setMaxWidth(80);
        columnModel.getColumn(2).setCellRenderer(renderer);
        columnModel.getColumn(2).setMaxWidth(200);
        columnModel.getColumn(2).setMinWidth(150);
        columnModel.getColumn(3).setCellRenderer(renderer);
        _activityTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // add listener to detect the user's current selection
        _activitySelListener = new SessionInfoSelectionListener(this);
        // The listener goes on the selection model, not on the table; RefreshButtonActionListener
        // uses the field to swap it later.
        _activityTable.getSelectionModel().addListSelectionListener(_activitySelListener);

        activityPanel.add(new JScrollPane(_activityTable), BorderLayout.CENTER);

        return activityPanel;
    }

    /*
     * Implement the IInfoPanel interface.
     */
    public void onUpdateServerInstance()
    {
        // session info panel does not need to implement this interface.
    }

    /**
     * Removes the session through the admin model, blocking the event thread until the server
     * answers. Each outcome hides the glass pane before showing its dialog and ends with resetUI
     * on the connection panel, so the view is reloaded whether removal worked, was already done,
     * or failed.
     */
    public void onRemoveSession()
    {
        try
        {
            MainFrame.getMainFrame().showGlassPane();

            // block until removing is done! Give the users pleasant feedback!
            _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).removeSession(_sessInfo);

            // Hidden before the confirmation dialog, which blocks until dismissed, so the busy
            // indicator ends when the remote work does.
            MainFrame.getMainFrame().hideGlassPane();

            // display feedback to users.
            JOptionPane.showMessageDialog(this, Strings.getResource(Strings.SESSION_REMOVAL_OK), Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);

            _connPanel.resetUI();  // force a refresh.
        }
        catch (OBJECT_NOT_EXIST notExistException)
        {
            // OBJECT_NOT_EXIST means the server no longer has the session; it is shown as a
            // warning and the view is refreshed as on success. This catch has to stay before the
            // Throwable catch, since Java rejects a subclass catch after its superclass.
            MainFrame.getMainFrame().hideGlassPane();

            JOptionPane.showMessageDialog(this, Strings.getResource(Strings.SESSION_ALREADY_REMOVED), Strings.getResource(Strings.ERROR), JOptionPane.WARNING_MESSAGE);

            _connPanel.resetUI();  // force a refresh.
        }
        catch (Throwable t)
        {
            MainFrame.getMainFrame().hideGlassPane();

            // display feedback to users.
            t.printStackTrace();
            new AdminToolErrorDialog(Strings.getResource(Strings.SESSION_REMOVAL_ERROR), t);

            _connPanel.resetUI();  // a refresh is needed.
        }
    }

    // update activity detail panel
    public void onUpdateDetailPanel(Activity activity)
    {
        // Called by the selection listener with the selected row's Activity, or with null to
        // clear. The old tree is always removed first, so a null activity or a tree that cannot be
        // built leaves the panel empty.
        _detailPanel.removeAll();
        if ( activity != null )
        {
            JTree detailsTree = createDetailsTree(activity);

            if ( detailsTree != null )
            {
                JScrollPane pane = new JScrollPane(detailsTree);
                _detailPanel.add(pane, BorderLayout.CENTER);
            }
        }
        // updateUI reinstalls the panel's look-and-feel delegate, which also revalidates and
        // repaints it with its new child.
        _detailPanel.updateUI();
    }

    // create the details tree of an activity, or null if there is none
    private JTree createDetailsTree(Activity activity)
    {
        try
        {
            // The root label is the method name unless the details carry a non-empty name of their
            // own; for example method "execute" with details named "Batch load" gives a root
            // labelled "Batch load".
            CurrentActivityDetails currDetails = activity.getDetails();
            String rootNodeName = activity.getMethodName();
            if (currDetails.getName() != null && !(currDetails.getName().isEmpty()) )
            {
                rootNodeName = currDetails.getName();
            }

            // compose details tree
            if (currDetails == null || currDetails.getRootPropertyBag() == null)
            {
                // No details or no root property bag means nothing to show; null tells callers to
                // add no tree.
                return null;
            }

            // tree root node (the method name)
            DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootNodeName);
            JTree detailsTree = new JTree(rootNode);
            // ObjectTreeRenderer picks the root, property or property-bag icon for each node.
            detailsTree.setCellRenderer(new ObjectTreeRenderer());
            // set a listener to detect selection changes
            detailsTree.addTreeSelectionListener(
               new TreeSelectionListener()
               {
                   public void valueChanged(TreeSelectionEvent e)
                   {
                        // Selecting a detail node only reinstalls the activity table's UI
                        // delegate, making it revalidate and repaint; the selected node itself is
                        // not read.
                        _activityTable.updateUI();
                   }
               }
            );

            DefaultMutableTreeNode currNode = rootNode;
            // Properties of the root bag become direct children of the root node, and nested bags
            // become subtrees under it.
            populatePropertyBagNode(currDetails.getRootPropertyBag(), currNode);

            detailsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    
            // Shows expand and collapse handles at the top level, so the root's children can be
            // opened.
            detailsTree.setShowsRootHandles(true);
            return detailsTree;
        }
        catch (Throwable t)
        {
            // Any exception, including a null activity, yields null, so callers treat a broken
            // activity like one without details.
            return null;
        }
    }

    // tree cell renderer for activity detail nodes
    static class ObjectTreeRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Icons shared by all renderer instances, filled once when the class loads; the string
         * keys are used only inside this class.
         */
        static private HashMap _icons = null;

        static
        {
            try
            {
                _icons = new HashMap();
                _icons.put("activity_root_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_ROOT_ICON));
                _icons.put("activity_propbag_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROPBAG_ICON));
                _icons.put("activity_prop_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROP_ICON));
            }
            catch (Throwable t)
            {
                // On failure the map keeps whatever entries were put so far; a missing key gives
                // null, and setIcon with null shows no icon.
                t.printStackTrace();
            }
        }

        public ObjectTreeRenderer()
        {
        }

        /**
         * Starts from the DefaultTreeCellRenderer label and changes only the icon: the root gets
         * the root icon whatever its user object, NodeType nodes get the property or property-bag
         * icon, and other nodes keep the default icon. The root check comes first, so it wins even
         * if the root held a NodeType.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // change the icon 
            Component desiredComponent = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if ( !( value instanceof DefaultMutableTreeNode ) )
            {
                return desiredComponent;
            }

            // root node need additional logic.
            DefaultMutableTreeNode objNode = (DefaultMutableTreeNode)value;
            if (objNode.isRoot())
            {
                // The cast holds because DefaultTreeCellRenderer is itself a JLabel and returns
                // itself as the component.
                JLabel nodeLabel = (JLabel)desiredComponent;
                nodeLabel.setIcon((ImageIcon)_icons.get("activity_root_node"));
                return desiredComponent;
            }

            // get user object.
            Object userObj = objNode.getUserObject();
            if ( userObj == null )
            {
                return desiredComponent;
            }

            if ( userObj instanceof NodeType )
            {
                JLabel nodeLabel = (JLabel)desiredComponent;

                // use customized icons for property bag tree nodes.
                switch ( ((NodeType)userObj).getType() )
                {
                    case NodeType.PROP_TYPE:
                    {
                        nodeLabel.setIcon((ImageIcon)_icons.get("activity_prop_node"));
                        break;
                    }

                    case NodeType.PROPBAG_TYPE:
                    {
                        nodeLabel.setIcon((ImageIcon)_icons.get("activity_propbag_node"));
                        break;
                    }

                    // An unknown type code keeps the default icon set by the superclass.
                    default:
                        break;
                }
            }

            return desiredComponent;
        }
    }

    // populate the NodePropertyBag node using recursion
    private void populatePropertyBagNode(DetailPropertyBag sourcePropBag, DefaultMutableTreeNode parentNode)
    {
        // Adds one tree level per bag: first a PROP_TYPE leaf per property labelled "name: value",
        // then a PROPBAG_TYPE node per nested bag, recursing into it. Example: a bag with
        // retries=3 and a nested bag "db" holding host=x gives "retries: 3" and "db", with "host:
        // x" under "db".
        try
        {
            // loop and add properties
            for ( DetailProperty prop : (Collection<DetailProperty>)(Collection)sourcePropBag.getProperties() )
            {
                // String concatenation turns a null name or value into the text null rather than
                // failing.
                String propNameValue = prop.getName() + ": " + prop.getValue();
                parentNode.add(new DefaultMutableTreeNode(new NodeType(NodeType.PROP_TYPE, propNameValue)));
            }

            // loop and add property bags
            DefaultMutableTreeNode currNode = null;
            for ( DetailPropertyBag propBag : (Collection<DetailPropertyBag>)(Collection)sourcePropBag.getPropertyBags() )
            {
                currNode = new DefaultMutableTreeNode(new NodeType(NodeType.PROPBAG_TYPE, propBag.getName()));
                parentNode.add(currNode);
                // recurse into the nested property bag
                populatePropertyBagNode(propBag, currNode);
            }
        }
        catch (Throwable t)
        {
            // An exception stops only this level where it happened; nodes already added stay in
            // the tree, and the calling level goes on with its next bag.
            t.printStackTrace();     // done on best effort.
        }
    }

    // user object for activity detail tree nodes
    class NodeType
    {
        /**
         * Type codes read by ObjectTreeRenderer to choose a node's icon.
         */
        public final static int PROP_TYPE    = 1;
        public final static int PROPBAG_TYPE = 2;

        private int _type = PROP_TYPE;
        private String _name = "";
        public NodeType(int type, String name)
        {
            _type     = type;
            _name     = name;
        }
        public int getType()
        {
            return _type;
        }
        
        /**
         * JTree shows a DefaultMutableTreeNode by its user object's toString, so this name is the
         * node's visible text.
         */
        @Override
        public String toString()
        {
            return _name;
        }
    }

    // table model for session activities
    class SessionActivityTableModel extends AbstractTableModel
    {
        /**
         * Column 0 has an empty header for the icon; the order here must match updateRow and the
         * column indices used when renderers are set.
         */
        private String[] columnNames =
            {
                "",
                Strings.getResource(Strings.ACTIVITY_ID),
                Strings.getResource(Strings.ELAPSED_TIME_IN_MS),
                Strings.getResource(Strings.CURRENT_RUNNING_METHOD)
            };

        /**
         * Stays null until a non-empty list is loaded, and getRowCount reports 0 rows for null.
         * Each cell holds a JLabel that the renderer hands back directly.
         */
        private Object[][] data = null;

        // constructor.
        public SessionActivityTableModel(SessionActivities actList)
        {
            refresh(actList);
        }

        // refresh data.
        public void refresh(SessionActivities actList)
        {
            // A null or empty list leaves data untouched; since each refresh builds a new model,
            // that means an empty table.
            if ( actList == null || actList.getValues().size() == 0 )
            {
                return;
            }

            // Rows are sized from getValues().size() and filled in iteration order; for example
            // three activities give a 3 by 4 array with row i taken from the i-th value.
            data = new Object[actList.getValues().size()][columnNames.length];

            int i = 0;
            for (Activity act : (Collection<Activity>)(Collection)actList.getValues() )
            {
                updateRow(act, i);
                i++;
            }
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            return (data == null ? 0 : data.length);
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
            // Column 1 holds ActivityLabel cells, which carry the Activity back to the selection
            // listener.
            if ( c == 1 )
            {
                return ActivityLabel.class; // use ActivityLabel to pass data to table cell rendener
            }
            else
            {
                return JLabel.class;
            }
        }

        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        /**
         * Replaces the stored cell object; isCellEditable is always false, so table editing never
         * calls this.
         */
        public void setValueAt(Object value, int row, int col)
        {
            data[row][col] = value;
        }

        // updateRow
        public void updateRow(Activity act, int rowId)
        {
            // icon
            data[rowId][0] = new JLabel("");
            // id (use ActivityLabel) to pass data to column table renderer.
            data[rowId][1] = new ActivityLabel(act);
            // elapsed time
            data[rowId][2] = new JLabel(TimeFormatter.format(act.getElapsedTime()));
            // method name
            data[rowId][3] = new JLabel(act.getMethodName());
        }

        protected ImageIcon createImageIcon(String path, String description)
        {
            // Resolves the path relative to this class through getResource and returns null when
            // no such resource exists.
            URL imageURL = getClass().getResource(path);
        
            if (imageURL != null)
            {
                return (new ImageIcon(imageURL, description));
            }
            else
            {
                return (null);
            }
        }
    }

    // a JLabel extension to keep track of the Activity object represented by a table cell.
    class ActivityLabel extends JLabel
    {
        /**
         * Lets the selection listener get from the id cell in column 1 back to the Activity it
         * shows.
         */
        private Activity    _activity = null;

        public ActivityLabel(Activity activity)
        {
            // The label text is the id in decimal, for example 42 gives "42".
            super(Integer.toString(activity.getId()));
            _activity= activity;
        }

        public Activity getActivity()
        {
            return _activity;
        }
    }

    // cell renderer for session activity tables
    class SessionActivityTableRenderer extends JLabel implements TableCellRenderer
    {
        /**
         * Loaded once per renderer instance; each setup or refresh creates a new renderer and so
         * loads it again.
         */
        ImageIcon _activityIcon = Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON);

        /**
         * Returns the cell's own stored JLabel instead of this renderer, after giving column 0 the
         * activity icon and applying selection colours. setOpaque(true) is what makes the JLabel
         * paint its background colour. A value that is not a JLabel yields null.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (value instanceof JLabel)
            {
                JLabel entryLabel = (JLabel)value;
                
                if ( column == 0 )
                {
                    entryLabel.setIcon(_activityIcon);
                }
                
                entryLabel.setOpaque(true);
                if (isSelected)
                {
                    entryLabel.setForeground(table.getSelectionForeground());
                    entryLabel.setBackground(table.getSelectionBackground());
                }
                else
                {
                    entryLabel.setForeground(table.getForeground());
                    entryLabel.setBackground(table.getBackground());
                }

                // finally, set up a tooltip
                if ( column == 0 )
                {
                    // updateRow gives column 0 an empty text, so its tooltip is the empty string.
                    entryLabel.setToolTipText(entryLabel.getText());
                }

                return entryLabel;
            }
            else
            {
                return (null);
            }
        }
    }

    // table model for session properties
    class SessionPropTableModel extends AbstractTableModel
    {
        /**
         * Same layout rule as the activity model: an empty icon column 0, then name and value,
         * matching updateRow and the renderer setup.
         */
        private String[] columnNames =
            {
                "",
                Strings.getResource(Strings.NAME),
                Strings.getResource(Strings.VALUE)
            };

        /**
         * Null until a non-empty Parameters object is loaded; getRowCount then reports 0.
         */
        private Object[][] data = null;

        // constructor.
        public SessionPropTableModel(Parameters props)
        {
            refresh(props);
        }

        // refresh data.
        public void refresh(Parameters props)
        {
            // A null or empty Parameters object leaves data untouched, which on a new model means
            // no rows.
            if ( props == null || props.getValues().size() == 0 )
            {
                return;
            }

            // Sized from getValues().size() and filled from getValues().values(), so rows follow
            // the value order of that map; three parameters give a 3 by 3 array.
            data = new Object[props.getValues().size()][columnNames.length];

            int i = 0;
            for (Parameter prop : (Collection<Parameter>)(Collection)props.getValues().values() )
            {
                updateRow(prop, i);
                i++;
            }
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            return (data == null ? 0 : data.length);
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
         * Every column is reported as JLabel, since each cell stores a JLabel created in
         * updateRow.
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
            // Replaces the stored cell object; isCellEditable is always false, so table editing
            // never calls this.
            data[row][col] = value;
        }

        // updateRow
        public void updateRow(Parameter prop, int rowId)
        {
            // icon
            data[rowId][0] = new JLabel("");
            // name
            data[rowId][1] = new JLabel(prop.getName());
            // value
            data[rowId][2] = new JLabel(prop.getValue().toString());
        }

        protected ImageIcon createImageIcon(String path, String description)
        {
            // Same lookup as in the activity model: the path is resolved relative to this class,
            // and a missing resource gives null.
            URL imageURL = getClass().getResource(path);
        
            if (imageURL != null)
            {
                return (new ImageIcon(imageURL, description));
            }
            else
            {
                return (null);
            }
        }
    }

    // cell renderer for session properties tables
    class SessionPropTableRenderer extends JLabel implements TableCellRenderer
    {
        /**
         * Icon placed on column 0 of each properties row; loaded once per renderer instance.
         */
        ImageIcon _propIcon = Icons.getIcon(Icons.SESSION_PARAM_ICON);

        /**
         * Works like the activity renderer: it returns the stored JLabel, puts the parameter icon
         * on column 0, sets selection colours, and returns null for a value that is not a JLabel.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (value instanceof JLabel)
            {
                JLabel entryLabel = (JLabel)value;
                
                if ( column == 0 )
                {
                    entryLabel.setIcon(_propIcon);
                }
                
                entryLabel.setOpaque(true);
                if (isSelected)
                {
                    entryLabel.setForeground(table.getSelectionForeground());
                    entryLabel.setBackground(table.getSelectionBackground());
                }
                else
                {
                    entryLabel.setForeground(table.getForeground());
                    entryLabel.setBackground(table.getBackground());
                }

                // finally, set up a tooltip
                if ( column == 0 )
                {
                    entryLabel.setToolTipText(entryLabel.getText());
                }

                return entryLabel;
            }
            else
            {
                return (null);
            }
        }
    }

    // listener for row selection changes in the activity table
    class SessionInfoSelectionListener implements ListSelectionListener
    {
        /**
         * The panel whose onUpdateDetailPanel receives each new selection.
         */
        private SessionInfoPanel    _parent = null;

        SessionInfoSelectionListener(SessionInfoPanel parent)
        {
            _parent = parent;
        }

        // when user change its selection, the new row id is used
        public void valueChanged(ListSelectionEvent e)
        {
            // Runs on every selection change, including while a selection is still adjusting, and
            // reads the current selected row instead of the event's index range.
            try
            {
                // retrieve the new selection of user.
                int rid = _activityTable.getSelectedRow();
                // -1 means no row is selected, which clears the details.
                if ( rid == -1 )
                {
                    _parent.onUpdateDetailPanel(null);
                    return;
                }

                // Column 1 holds the ActivityLabel set by updateRow; JTable.getValueAt takes view
                // indices and maps them to the model itself.
                ActivityLabel infoLabel = (ActivityLabel)_activityTable.getValueAt(rid, 1);
                if ( infoLabel == null )
                {
                    _parent.onUpdateDetailPanel(null);
                    return;
                }

                _parent.onUpdateDetailPanel(infoLabel.getActivity());
            }
            catch (Throwable t)
            {
                // Errors such as a failed cast are only printed, and the detail panel keeps its
                // previous content.
                t.printStackTrace();
            }
        }
    }

    // refresh button
    class RefreshButtonActionListener implements ActionListener
    {
        private SessionInfoPanel    _parent = null;

        RefreshButtonActionListener(SessionInfoPanel parent)
        {
            _parent = parent;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Force-reloads the activities and then swaps in a new model; if the reload throws,
            // the table is rebuilt from whatever the list already holds.
            SessionActivities actList = _sessInfo.getActivities();
            try
            {
                MainFrame.getMainFrame().showGlassPane();
                actList.refresh(true);  // force refresh
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            finally
            {
                MainFrame.getMainFrame().hideGlassPane();
            }

            // setModel rebuilds the columns, so the renderers and widths below must be applied
            // again exactly as in createActivitiesPanel.
            _activityTableModel = new SessionActivityTableModel(actList);
            _activityTable.setModel(_activityTableModel);
            _activityTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // set colomn cell renderers
            TableColumnModel columnModel = _activityTable.getColumnModel();
            SessionActivityTableRenderer renderer = new SessionActivityTableRenderer();
            columnModel.getColumn(0).setCellRenderer(renderer);
            columnModel.getColumn(0).setMaxWidth(20); // empty_width icon column
            columnModel.getColumn(1).setCellRenderer(renderer);
            columnModel.getColumn(1).setMaxWidth(80);
            columnModel.getColumn(2).setCellRenderer(renderer);
            columnModel.getColumn(2).setMaxWidth(200);
            columnModel.getColumn(2).setMinWidth(150);
            columnModel.getColumn(3).setCellRenderer(renderer);
            _activityTable.updateUI();
            // setModel keeps the same selection model, so the old listener is still attached;
            // removing it before adding the new one leaves one listener, where otherwise each
            // refresh would add another and the detail panel would update once per listener.
            _activityTable.getSelectionModel().removeListSelectionListener(_activitySelListener);
            _activitySelListener = new SessionInfoSelectionListener(_parent);
            _activityTable.getSelectionModel().addListSelectionListener(_activitySelListener);
        }
    }
}
