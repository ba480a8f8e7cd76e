package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.activities.ActivityLog;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * A panel that contains the actual activities execution on a server object
 * the panel consist of:<br>
 * <ol>
 * <li>Refresh button</li>
 * <li>tree containing the actual activities being executed on the server object</li>
 * </ol>
 * The tree contains the detailed information for each activity
 *
 */
public class InstanceActivitiesPanel extends JPanel {


    /**
     * Renderer for objects with icons.<br>
     * Display different icons based user object in node
     */
    static class ObjectTreeRenderer extends DefaultTreeCellRenderer {

        // Icons Map
        private static HashMap _icons = null;
        static {
            // The map is created before any icon lookup, so a failing lookup leaves it non-null
            // and only missing keys. A missing key gives setIcon(null), meaning no icon.
            try {
                _icons = new HashMap();
                _icons.put("server_connection", Icons.getIcon(Icons.SERVER_CONNECTION_ICON));
                _icons.put("servers", Icons.getIcon(Icons.SERVER_DASHBOARD_ICON));
                _icons.put("server_info", Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
                _icons.put("activity_info", Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON));
            }
            catch (Throwable t) {
                t.printStackTrace();
            }

        }


        /**
         * The super call sets text and default icon first. Only the icon is then replaced, by node
         * kind.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean selected,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus) {

            Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            if (!(value instanceof DefaultMutableTreeNode)) return c;

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

            // checking is root node
            if (node.isRoot()) {
                // The root's user object is a plain String, so it is recognised by isRoot rather
                // than by NodeType.
                setIcon((ImageIcon)_icons.get("servers"));
                return c;
            }


            // getting user object
            Object userObject = node.getUserObject();

            if (userObject == null) return c;

            // Only NodeType user objects get a custom icon. Unknown type values fall through and
            // keep the default icon.
            if (userObject instanceof InstanceActivitiesPanel.NodeType) {

                // get the node type
                int nodeType = ((NodeType)userObject).getType();

                switch (nodeType) {

                    case InstanceActivitiesPanel.NodeType.PID_NODE :

                        setIcon((ImageIcon)_icons.get("server_connection"));
                        break;

                    case InstanceActivitiesPanel.NodeType.INFO_NODE :

                        setIcon((ImageIcon)_icons.get("server_info"));
                        break;

                    case InstanceActivitiesPanel.NodeType.ACTIVITY_NODE :

                        setIcon((ImageIcon)_icons.get("activity_info"));
                        break;

                }

                return c;
            }
            return c;

        }

    }


    /**
     * Inner type
     * Represents the type of the current node
     */
    class NodeType {

        // Node types
        public static final int PID_NODE = 1;
        /**
         * Type codes start at 1. A _type of 0 matches none of them.
         */
        public static final int ACTIVITY_NODE = 2;
        public static final int INFO_NODE = 3;


        // node label
        private String _label = null;
        // node type
        private int _type = 0;


        public NodeType(int type, String label) {
            super();
            _type = type;
            _label = label;
        }


        public int getType() {
            return _type;
        }


        /**
         * JTree shows a node's user object through toString, so this label is the visible node
         * text.
         */
        public String toString() {
            return _label;
        }

    }


    // the panel that contains this panel
    private AdminModelPanel _connPanel = null;

    // Instance reference
    private IAdminModel _model = null;

    // root tree node
    private DefaultMutableTreeNode _rootNode = null;

    // tree containing the actual activities running on the server object
    private JTree _tree = null;


    public InstanceActivitiesPanel(IAdminModel model, AdminModelPanel connPanel) {

        super();

        // getting server instance
        _model = model;

        // getting parent panel
        _connPanel = connPanel;

        setName(Strings.getResource(Strings.INSTANCE_PROCESSES_ACTIVITIES));

        // initializing panel
        init();
    }


    private void init() {

        // setting layout of this panel
        setLayout(new BorderLayout());
        // setting border
        setBorder(new TitledBorder(Strings.getResource(Strings.CURRENT_ACTIVITIES_HISTORY)));

        // creating description label
        JTextPane overviewTextPane = new JTextPane();
        overviewTextPane.setEditable(false);
        overviewTextPane.setText(Strings.getResource(Strings.CURRENT_ACTIVITIES_DESCRIPTION));
        overviewTextPane.setOpaque(false);

        // adding description label to this
        add(overviewTextPane, BorderLayout.NORTH);

        // creating tree panel
        JPanel treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());

        treePanel.add(createTopPanel(), BorderLayout.NORTH);
        treePanel.add(createTreePanel(), BorderLayout.CENTER);

        // adding to center
        add(treePanel, BorderLayout.CENTER);

    }


    private JPanel createTopPanel() {

        // creating top panel
        JPanel topPanel = new JPanel();
        // setting layout
        topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // creating refresh button
        JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        refreshButton.setToolTipText(Strings.getResource(Strings.REFRESH_INSTANCE_ACTIVITIES_TOOLTIP));
        refreshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {

                // The glass pane is hidden in finally, so it is removed even when the refresh
                // throws.
                try {
                    // show glass pane
                    MainFrame.getMainFrame().showGlassPane();
                    refreshInstanceActivities();
                }
                finally {
                    // hide glass pane
                    MainFrame.getMainFrame().hideGlassPane();
                }
            }

        });
        topPanel.add(refreshButton);

        return topPanel;
    }


    private JPanel createTreePanel() {

        // creating tree panel
        JPanel treePanel = new JPanel();
        treePanel.setLayout(new GridLayout(1,1));

        // creating root tree node
        _rootNode = new DefaultMutableTreeNode();
        _rootNode.setUserObject(Strings.getResource(Strings.INSTANCE_PROCESSES_ROOT_NODE_LABEL));

        // creating activities tree
        _tree = new JTree(_rootNode);
        // setting selection mode
        _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // showing handles
        _tree.setShowsRootHandles(true);

        // setting tree cell renderer
        _tree.setCellRenderer(new ObjectTreeRenderer());

        // add tree to panel
        treePanel.add(new JScrollPane(_tree));

        return treePanel;
    }


    /**
     * Rebuilds the whole tree from scratch. The map keys are PIDs and each value is a collection
     * of ActivityLog.
     */
    private void refreshInstanceActivities() {

        // clear tree nodes
        _rootNode.removeAllChildren();

        // getting instance activity log entry list
        HashMap pidActivitiesMap = null;
        try {

            // A retrieval failure shows an error dialog and leaves pidActivitiesMap null, so the
            // tree stays empty after the clear above.
            pidActivitiesMap = _model.getActivityLogEntryList();
        }
        catch (Throwable t) {

            // this error is not critical
            new AdminToolErrorDialog(Strings.getResource(Strings.INSTANCE_ACTIVITIES_RETRIEVAL_FAILED), t);
        }

        // checking results
        if (pidActivitiesMap == null) {
            // removeAllChildren fires no tree model event, so updateUI is needed for the cleared
            // tree to redraw.
            _tree.updateUI();
            return;
        }

        // getting iterator and iterating over the map
        Iterator pidActivitiesMapIter = pidActivitiesMap.entrySet().iterator();

        while (pidActivitiesMapIter.hasNext()) {

            // retrieving entry
            Map.Entry activityLogEntry = (Map.Entry)pidActivitiesMapIter.next();

            // getting activities list
            Collection activities = (Collection)activityLogEntry.getValue();

            // skipping null collections
            if (activities == null) continue;

            // creating tree nodes
            DefaultMutableTreeNode pidNode = new DefaultMutableTreeNode(activityLogEntry.getKey());
            // setting the pid node user object
            pidNode.setUserObject(new NodeType(NodeType.PID_NODE, "PID" + " : " + activityLogEntry.getKey()));

            // iterate over activities
            Iterator activityIter = activities.iterator();

            // preparing simple date format
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

            // iterating over activities
            while (activityIter.hasNext()) {

                // get activity log entry
                ActivityLog activity = (ActivityLog)activityIter.next();

                // creating activity label
                String activityLabel = activity.getEntityType() + "." + activity.getActivityName();

                DefaultMutableTreeNode activityNode = new DefaultMutableTreeNode();
                // Each activity node gets Start Time, User Name, Session Name and Session Type
                // children, plus Session ID when one is present.
                activityNode.setUserObject(new NodeType(NodeType.ACTIVITY_NODE, activityLabel));
                pidNode.add(activityNode);

                // creating start time node
                String startTimeLabel = "Start Time : " + sdf.format(new Date((long)activity.getTimeStamp()));
                // getTimeStamp is taken as milliseconds since the epoch. The string given to the
                // node constructor is replaced at once by the NodeType, which supplies the shown
                // label.
                DefaultMutableTreeNode startTimeNode = new DefaultMutableTreeNode(startTimeLabel);
                startTimeNode.setUserObject(new NodeType(NodeType.INFO_NODE, startTimeLabel));
                activityNode.add(startTimeNode);

                // creating user node
                // checking user name
                String userName = ((activity.getUserName() == null) || (activity.getUserName().length() == 0)) ? "<undefined>" : activity.getUserName();

                // A null or empty user name is shown as "<undefined>". The same rule is used for
                // the session name.
                String userNameLabel = "User Name : " + userName;
                DefaultMutableTreeNode userNameNode = new DefaultMutableTreeNode(userNameLabel);
                userNameNode.setUserObject(new NodeType(NodeType.INFO_NODE, userNameLabel));
                activityNode.add(userNameNode);

                // creating session name node
                //checking session name
                String sessionName = (activity.getSessionName() == null) ||
                                     (activity.getSessionName().length() == 0) ?
                                     "<undefined>" :
                                     activity.getSessionName();

                String sessionNameLabel = "Session Name : " + sessionName;
                DefaultMutableTreeNode sessionNameNode = new DefaultMutableTreeNode(sessionNameLabel);
                sessionNameNode.setUserObject(new NodeType(NodeType.INFO_NODE, sessionNameLabel));
                activityNode.add(sessionNameNode);

                // creating entity type node
                String entityTypeLabel = "Session Type : " + activity.getEntityType();
                DefaultMutableTreeNode entityTypeNode = new DefaultMutableTreeNode(entityTypeLabel);
                entityTypeNode.setUserObject(new NodeType(NodeType.INFO_NODE, entityTypeLabel));
                activityNode.add(entityTypeNode);

                // creating session id node if not empty
                if ((activity.getEntityId() != null) && (activity.getEntityId().length() != 0)) {
                    // The Session ID node is added only when the id is non-empty, so activity
                    // nodes have either four or five children.
                    String entityIdLabel = "Session ID : " + activity.getEntityId();
                    DefaultMutableTreeNode entityIdNode = new DefaultMutableTreeNode(entityIdLabel);
                    entityIdNode.setUserObject(new NodeType(NodeType.INFO_NODE, entityIdLabel));
                    activityNode.add(entityIdNode);
                }

            }

            // The PID node is attached only after all its children are built. PIDs with a null
            // collection get no node.
            _rootNode.add(pidNode);
        }

        // update ui, also when no PID node was added after the clear above
        _tree.updateUI();
    }


    public static void main(String[] args) {

        try{
            if(System.getProperty("os.name").equals("Linux"))
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            else
                if(!System.getProperty("file.separator").equals("/"))
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch(Throwable th) {
            th.printStackTrace();
        }

        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Container frameContentPane = frame.getContentPane();
        frameContentPane.add(new InstanceActivitiesPanel(null, null), BorderLayout.CENTER);
        frame.pack();
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenDim = tk.getScreenSize();
        // The demo frame is sized to the full screen, after pack.
        frame.setSize(screenDim);
        frame.setVisible(true);
    }

}
