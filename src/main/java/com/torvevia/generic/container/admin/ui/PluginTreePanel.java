/*
 * Shows the plugins, service types, session types and sessions of the selected server as a Swing
 * tree, and passes each tree selection on to the owning AdminModelPanel. Each view (by plugin, by
 * a session property such as user or session name, or a search result) is rebuilt through
 * populateTree. populateTree reuses one root node, replaces its label and children, selects the
 * root and refills the search value list. The view combo, refresh button, search button, popup
 * menu and server updates all call into populateTree, using the mode and property name kept in
 * fields. The renderer chooses icons by the type of each node's user object, and the selection
 * listener dispatches on that same type.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.VersionException;
import com.torvevia.generic.container.admin.sdk.model.common.IParameter;
import com.torvevia.generic.container.admin.sdk.model.common.Parameter;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;
import com.torvevia.generic.container.admin.sdk.model.services.ServiceTypeInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionDependencyInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionTypeInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* Tree panel that populates the information to be
* shown on the tree
*/
public class PluginTreePanel extends JPanel implements IInfoPanel
{

  /**
  * Returns the appropriate icon for a tree row
  * depending on what type of data is being shown
  */
  static class ObjectTreeRenderer extends DefaultTreeCellRenderer
  {
     /**
      * Maps a fixed key string to an icon; it is shared by all renderer instances and filled once
      * when the class loads.
      */
     private static HashMap _icons = null;

     static // associates object type with an icon
     {
       // Any failure while loading icons is only printed, so the map may be partly filled; a
       // missing key makes get return null, and setIcon(null) then shows no icon for that row.
       try
       {
         _icons = new HashMap();

         _icons.put("plugin_info", Icons.getIcon(Icons.PLUGIN_INFO_ICON));
       _icons.put("service_type_info", Icons.getIcon(Icons.SERVICE_TYPE_INFO_ICON));
       _icons.put("session_info", Icons.getIcon(Icons.SESSION_INFO_ICON));
         _icons.put("session_type_info", Icons.getIcon(Icons.SESSION_TYPE_INFO_ICON));
         _icons.put("session_dependency_info", Icons.getIcon(Icons.SESSION_DEPENDENCY_INFO_ICON));
         _icons.put("available_services", Icons.getIcon(Icons.AVAILABLE_SERVICES_ICON));
         _icons.put("available_sessions", Icons.getIcon(Icons.AVAILABLE_SESSIONS_ICON));
       _icons.put("root_tree", Icons.getIcon(Icons.ROOT_TREE_ICON));
       _icons.put("orphan_node", Icons.getIcon(Icons.ORPHAN_NODE_ICON));
       _icons.put("sessions_byprop", Icons.getIcon(Icons.SESSION_BYPROP_ICON));
       }
       catch (Throwable e)
       {
         e.printStackTrace();
       }
     }

     public ObjectTreeRenderer()
     {
     }

     /**
      * Lets the superclass set the text, colours and default icon, then replaces the icon
      * according to the node's user object; DefaultTreeCellRenderer returns itself, so setIcon
      * here changes the returned component.
      */
     public Component getTreeCellRendererComponent
     ( JTree           tree,
       Object          value,
       boolean         isSelected,
       boolean         isExpanded,
       boolean         isLeaf,
       int             row,
       boolean         hasFocus
     )
     {
       Component renderer = super.getTreeCellRendererComponent
       ( tree,
         value,
         isSelected,
         isExpanded,
         isLeaf,
         row,
         hasFocus
       );

       if (!(value instanceof DefaultMutableTreeNode))
         return renderer;

       DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;

       // The root is checked before its user object, so it gets the root icon whatever label it
       // carries (plugin list, session view or search results).
       if (treeNode.isRoot())
       {
         setIcon((ImageIcon) _icons.get("root_tree"));
         return renderer;
       }

       Object value2 = treeNode.getUserObject();
       if (value2 == null)
         return renderer;

       if (value2 instanceof LoadedPluginInfo)
       {
         setIcon((ImageIcon) _icons.get("plugin_info"));
       }
       else if (value2 instanceof ServiceTypeInfo)
       {
         setIcon((ImageIcon) _icons.get("service_type_info"));
       }
       else if (value2 instanceof SessionTypeInfo)
       {
         setIcon((ImageIcon) _icons.get("session_type_info"));
       }
       else if (value2 instanceof SessionInfo)
       {
         setIcon((ImageIcon) _icons.get("session_info"));
       }
       else if (value2 instanceof SessionDependencyInfo)
       {
         setIcon((ImageIcon) _icons.get("session_dependency_info"));
       }
       else if (value2 instanceof Parameter)
       {
         setIcon((ImageIcon) _icons.get("sessions_byprop"));
       }
       else if (value2 instanceof PluginTreePanel.NodeType)
       {
         PluginTreePanel.NodeType nodeType = (PluginTreePanel.NodeType) value2;
         // Only the services, sessions and orphans node types have icons of their own; ROOT_NODE
         // and SESSIONS_BYPROP_NODE fall through the switch and keep the superclass default icon.
         switch (nodeType.getType())
         {
           case PluginTreePanel.NodeType.AVAILABLE_SERVICES_NODE:
             setIcon((ImageIcon) _icons.get("available_services"));
             break;

           case PluginTreePanel.NodeType.AVAILABLE_SESSIONS_NODE:

             setIcon((ImageIcon) _icons.get("available_sessions"));
             break;

           case PluginTreePanel.NodeType.ORPHAN_SESSIONS_NODE:

             setIcon((ImageIcon) _icons.get("orphan_node"));
             break;
         }
       }

       return renderer;
     }


  }


  /**
  * Class representing the text to be shown on the root node
  */
  class RootNodeLabel
  {
    /**
     * Text shown for the root; populateTree swaps in a new instance on every rebuild, and the
     * selection listener recognises the root by this type.
     */
    private String _label = null;

    public RootNodeLabel(String label)
    {
      super();
      _label = label;
    }

    public String toString()
    {
      return _label;
    }
  }  // RootNodeLabel class

  /**
  * Class for creating a new session instance
  */
  public class NewSessionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      // Acts on the current selection, which the popup listener only allows when it is a session
      // type node.
      TreePath selPath = _tree.getSelectionPath();
      if (selPath == null)
        return;

      DefaultMutableTreeNode selectedNode =
      (DefaultMutableTreeNode) selPath.getLastPathComponent();

      if (selectedNode == null)
        return;

      Object nodeObject = selectedNode.getUserObject();
      if (!(nodeObject instanceof SessionTypeInfo))
        return;

      try
      {
        SessionTypeInfo sessionTypeInfo =
        (SessionTypeInfo) nodeObject;

        // Creates the session on the server currently chosen in the owning panel; any failure from
        // lookup, creation or rebuild goes to the error dialog below.
        IAdminModel adminModel = _conn.getAdminModel(_connPanel.getSelectedServerName());
        String newSessionId = adminModel.createNewSession(sessionTypeInfo);

        // Rebuilds from the server so the new session appears. populateTree leaves the root
        // selected, so the matching path in the rebuilt tree is set and expanded afterwards.
        populateTree(_viewMode, _currentPropName, true);
        // selPath still points at nodes from before the rebuild, which are now detached, so the
        // same place is located again by label.
        TreePath newPath = findMatchingPath(selPath);
        _tree.setSelectionPath(newPath);
        _tree.expandPath(newPath);
        _tree.updateUI();

        JOptionPane.showMessageDialog
        ( _connPanel,
          Strings.getResource(Strings.NEW_SESSION_CREATED) + newSessionId,
          Strings.getResource(Strings.SUCCESS),
          JOptionPane.INFORMATION_MESSAGE
        );
      }
      catch (Throwable t)
      {
        t.printStackTrace();
        new AdminToolErrorDialog
        ( Strings.getResource(Strings.NEW_SESSION_CREATION_FAILED),
          t
        );
      }
    }
  }


  /**
  * Finds the path in the current tree whose node labels match the given path
  */
  private TreePath findMatchingPath(TreePath oldPath)
  {
    // Matches each level of the old path by the string form of its user object, starting below the
    // root because the root node is reused. Each level takes the first child whose label is equal;
    // if no child matches, the search stops and the deepest match so far is returned. Example: for
    // old path root, P, Sessions, T, it returns T if it still exists; if P has gone, it returns
    // the root path.
    DefaultMutableTreeNode node = _rootNode;
    for (int i = 1; i < oldPath.getPathCount(); i++)
    {
      String label = String.valueOf(((DefaultMutableTreeNode) oldPath.getPathComponent(i)).getUserObject());
      DefaultMutableTreeNode match = null;
      for (int c = 0; c < node.getChildCount() && match == null; c++)
      {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(c);
        if (label.equals(String.valueOf(child.getUserObject())))
          match = child;
      }
      if (match == null)
        break;
      node = match;
    }
    return new TreePath(node.getPath());
  }

  /**
  * Listener for capturing if a popup menu has
  * to be shown
  */
  public class SessionTypePopupListener extends MouseAdapter
  {

    /**
     * Menu holding the new-session item, shown for any non-left click while a session type is
     * selected.
     */
    private JPopupMenu _popupMenu = null;

    public SessionTypePopupListener(JPopupMenu popupMenu)
    {
      _popupMenu = popupMenu;
    }

    public void mouseClicked(MouseEvent event)
    {
      // Uses the current selection rather than the row under the pointer, so the menu appears only
      // when the row already selected holds a SessionTypeInfo.
      if (event.getButton() != MouseEvent.BUTTON1)
      {
        TreePath selPath = _tree.getSelectionPath();
        if (selPath == null)
          return;

        DefaultMutableTreeNode selectedNode =
        (DefaultMutableTreeNode) selPath.getLastPathComponent();

        if (selectedNode == null)
          return;

        Object nodeObject = selectedNode.getUserObject();
        if (nodeObject instanceof SessionTypeInfo)
        {
          _popupMenu.show(event.getComponent(), event.getX(), event.getY());
        }
      }
    }
  }


  /**
  * Class holding a type of generic node
  */
  class NodeType
  {
    /**
     * Type codes for the grouping nodes; the renderer switches on them. Only
     * AVAILABLE_SERVICES_NODE, AVAILABLE_SESSIONS_NODE and ORPHAN_SESSIONS_NODE are created in
     * this class.
     */
    public static final int AVAILABLE_SERVICES_NODE = 1;
    public static final int AVAILABLE_SESSIONS_NODE = 2;
    public static final int ROOT_NODE = 3;
    public static final int ORPHAN_SESSIONS_NODE = 4;
    public static final int SESSIONS_BYPROP_NODE = 5;

    private int _type = ROOT_NODE;
    private String _name = "";

    public NodeType(int type, String name)
    {
      super();
      _type = type;
      _name = name;
    }

    public int getType()
    {
      return _type;
    }

    public String toString()
    {
      // The name is the text the tree displays for the node; it is also the label findMatchingPath
      // compares.
      return _name;
    }
  }  // NodeType class

  //
  // Public constants
  //
  public static final int PLUGIN_VIEW_MODE = 1;
  /**
   * View modes passed to populateTree. SEARCH_VIEW_MODE is set only for the duration of a search,
   * and the search button then restores the previous mode.
   */
  public static final int USER_SESSION_VIEW_MODE = 2;
  public static final int NAMED_SESSION_VIEW_MODE = 3;
  public static final int CUSTOM_VIEW_MODE = 4;
  public static final int SEARCH_VIEW_MODE=5;
  //
  // Private fields
  //
  private IAdminConnection _conn = null;
  /**
   * Reused across every rebuild; only its children and its RootNodeLabel are replaced, so the
   * JTree model itself never changes.
   */
  private JTree _tree = null;
  private DefaultMutableTreeNode _rootNode = null;
  private AdminModelPanel _connPanel = null;
  /**
   * Mode and property name of the current view; the refresh button, new-session action and server
   * updates rebuild from these two fields.
   */
  private int _viewMode = PLUGIN_VIEW_MODE;
  /**
   * Used only in CUSTOM_VIEW_MODE, where it names the session property that sessions are grouped
   * by; other modes do not read it.
   */
  private String _currentPropName = "";
  private JComboBox _viewBox = null;
  private JComboBox _searchItemsCB= null;
  private JComboBox _searchTypeCB= null;

  /**
  * Constructor
  *
  * @param connPanel the panel that owns the tree panel
  */
  public PluginTreePanel(AdminModelPanel connPanel)
  {
    super();

    // Connection and owning panel are captured before anything else, because populateTree below
    // reads both.
    _conn = connPanel.getConnection();
    _connPanel = connPanel;

    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BorderLayout());

    JPanel viewContainer = new JPanel();
    viewContainer.setLayout(new BorderLayout());

    // add the refresh button
    JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
    // Lowered etched border, the same style the search button uses.
    refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    refreshButton.setToolTipText
    (Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
    refreshButton.addActionListener
    ( new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // The glass pane is removed in finally, so a failing rebuild does not leave the wait
          // cursor on.
          try
          {
            // show the wait cursor
            MainFrame.getMainFrame().showGlassPane();

            // Rebuilds the current view with the refresh flag set to true, which is forwarded to
            // getAdminModel.
            populateTree(_viewMode, _currentPropName, true);
            // update the table views
            _connPanel.onRootSelection(false);
          }
          finally
          {
            // remove the wait cursor
            MainFrame.getMainFrame().hideGlassPane();
          }
        }
      }
    );


    // createViewPanel runs before _tree exists; it sets the combo's first item before attaching
    // its listener, so no rebuild is triggered yet.
    viewContainer.add(createViewPanel(), BorderLayout.CENTER);
    viewContainer.add(refreshButton, BorderLayout.LINE_START);

    topPanel.add(viewContainer, BorderLayout.PAGE_START);

  // create the root node
    _rootNode = new DefaultMutableTreeNode();
    // Starts with the plugins label; populateTree sets the root label again for each mode.
    _rootNode.setUserObject
    (new RootNodeLabel(Strings.getResource(Strings.PLUGINS_NODE)));

    // create the tree model
    _tree = new JTree(_rootNode);

    // implement instance creation of session types

    JPopupMenu popup = new JPopupMenu();
    JMenuItem newSessionItem = new JMenuItem
    (Strings.getResource(Strings.NEW_SESSION_INSTANCE));
    // The action reads _tree when it fires, so creating it before _tree is fully set up is
    // harmless.
    newSessionItem.addActionListener(new NewSessionListener());
    popup.add(newSessionItem);
    _tree.addMouseListener(new SessionTypePopupListener(popup));

    // populate the tree with the data
    populateTree(PLUGIN_VIEW_MODE, "", false);

    // Single selection lets the actions and popup read one selection path only.
    _tree.getSelectionModel().setSelectionMode
    (TreeSelectionModel.SINGLE_TREE_SELECTION);
    _tree.setShowsRootHandles(true);

    // set the icons for the tree
    _tree.setCellRenderer(new ObjectTreeRenderer());

    // create a listener for handling tree selection
    _tree.addTreeSelectionListener
    ( new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent event)
        {
          // The owning panel is told about every change, and each kind of user object goes to its
          // own callback; NodeType grouping nodes and any other type reset the panel's selection.
          DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();

          if (selectedNode == null)
            return;

          Object nodeInfo = selectedNode.getUserObject();
          if (nodeInfo == null) return;

          // depending on the object that has been selected update the
          // owning panel

          // check for the root node first
          if (nodeInfo instanceof RootNodeLabel)
          {
            _connPanel.onRootSelection(false);
          }
          else if (nodeInfo instanceof LoadedPluginInfo)
            _connPanel.onPluginSelectionChanged((LoadedPluginInfo) nodeInfo);
          else if (nodeInfo instanceof ServiceTypeInfo)
            _connPanel.onServiceSelectionChanged((ServiceTypeInfo) nodeInfo);
          else if (nodeInfo instanceof SessionInfo)
            _connPanel.onSessionSelectionChanged((SessionInfo) nodeInfo);
          else if (nodeInfo instanceof SessionDependencyInfo)
            _connPanel.onSessionDependencySelectionChanged
            ((SessionDependencyInfo) nodeInfo);
          else if(nodeInfo instanceof Parameter){
            // Under a property group node, every child was added as a SessionInfo node by
            // populateViewTreeByProperty, so the casts hold. The sessions grouped under that value
            // are passed along with the parameter.
            int nChildCount = selectedNode.getChildCount();
            Collection colSessionParams = new Vector();
            for ( int i=0; i<nChildCount; i++)
            {
               SessionInfo session = (SessionInfo)((DefaultMutableTreeNode)selectedNode.getChildAt(i)).getUserObject();
               colSessionParams.add(session);
            }
           _connPanel.onSessionPropertySelectionChanged((Parameter)nodeInfo,colSessionParams);
          }
          else
            _connPanel.onResetSelection();
        }
      }
    );

    // populate the panel
    topPanel.add(new JScrollPane(_tree), BorderLayout.CENTER);
    // Built after the tree; populateSearchValueCombo below is the first call that finds both
    // combos present and fills the value list.
    topPanel.add(createSearchPanel(), BorderLayout.PAGE_END);

    setLayout(new BorderLayout());
    add(topPanel, BorderLayout.CENTER);
    populateSearchValueCombo();
  }

  private JComponent createSearchPanel()
  {
    // Two rows in a vertical box: search type plus search button, then the value to search for.
    Box     box = Box.createVerticalBox();
    box.setBorder(new TitledBorder("Find Entities"));

    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    // Index 0 is blank and means no search. Index 1 searches a plugin service or session type and
    // index 2 searches a session id; populateSearchValueCombo switches on these indexes.
    String[] searchTypeArray = {"",Strings.getResource(Strings.PLUGIN_TYPE_ENTITY_TYPE),Strings.getResource(Strings.ENTITY_SESSION_ID)};
    _searchTypeCB    = new JComboBox(searchTypeArray);
    _searchTypeCB.addActionListener
    ( new ActionListener()
      {
        // Changing the search type refills the value combo with candidates for that type.
        public void actionPerformed(ActionEvent event)
        {
          try
          {
            // show the wait cursor
            MainFrame.getMainFrame().showGlassPane();
            populateSearchValueCombo();
          }
          finally
          {
            // remove the wait cursor
            MainFrame.getMainFrame().hideGlassPane();
          }
        }
      }
    );
    JButton cancelButton = new JButton(Icons.getIcon(Icons.SEARCH_ICON));
    cancelButton.setToolTipText("find entities according to the search type");
    cancelButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    cancelButton.addActionListener
    ( new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          try
          {
            // show the wait cursor
            MainFrame.getMainFrame().showGlassPane();
            // populateTree sets _viewMode to SEARCH_VIEW_MODE, so the previous mode is restored.
            // Refresh, new-session and server updates then rebuild the earlier view, not the
            // search.
            int originalMode = _viewMode;
            populateTree(SEARCH_VIEW_MODE, "", false);
            _viewMode = originalMode;
          }
          finally
          {
            // remove the wait cursor
            MainFrame.getMainFrame().hideGlassPane();
          }
        }
      }
    );
    panel.add(new JLabel(Strings.getResource(Strings.SEARCH),Icons.getIcon(Icons.CHECKED_ICON),JLabel.LEFT));
    panel.add(_searchTypeCB);
    panel.add(cancelButton);
    box.add(panel);
    // Caps each row's maximum height at its preferred height so the vertical box does not stretch
    // the rows when the panel grows.
    Dimension size = panel.getMaximumSize();
    size.height = panel.getPreferredSize().height;
    panel.setMaximumSize(size);
    // All rows in the box share left alignment so they line up.
    panel.setAlignmentX(Component.LEFT_ALIGNMENT);


    JPanel panel1 = new JPanel();
    panel1.setLayout(new FlowLayout(FlowLayout.LEFT));
    _searchItemsCB = new JComboBox();
    _searchItemsCB.setEditable(false);
    panel1.add(new JLabel(Strings.getResource(Strings.VALUE),Icons.getIcon(Icons.CHECKED_ICON),JLabel.LEFT));
    panel1.add(_searchItemsCB);
    box.add(panel1);
    Dimension size1 = panel1.getMaximumSize();
    size1.height = panel1.getPreferredSize().height;
    panel1.setMaximumSize(size1);
    panel1.setAlignmentX(Component.LEFT_ALIGNMENT);

    return box;
  }

  private void populateSearchValueCombo()
  {
    // Both combos are null during the constructor's first populateTree, before createSearchPanel
    // has run.
    if(_searchItemsCB==null||_searchTypeCB==null)
       return;
    IAdminModel model = _connPanel.getAdminModel();

    // A HashSet drops duplicate values, so the resulting order is not defined; a blank entry is
    // always added first.
    _searchItemsCB.removeAllItems();
    HashSet searchSet = new HashSet();

    switch(_searchTypeCB.getSelectedIndex())
    {
      case 0:
         break;
      case 1:
        // Continues only when the selected type label itself splits on dots into exactly two
        // parts; otherwise the list holds only the blank entry. Candidates are plugin name, a dot
        // and the type name, for both service and session types, which is the form
        // populateSearchViewTree splits again.
        String selectedItem = (String)_searchTypeCB.getSelectedItem();

        String entityNames[]  = selectedItem.split("\\.");
        if(entityNames.length != 2)
            break;
        Iterator iterator = model.getPluginInfoList().iterator();
        while(iterator.hasNext()){
            LoadedPluginInfo pluginInfo = (LoadedPluginInfo) iterator.next();
            Iterator sti_iterator = pluginInfo.getServiceTypeInfoList().iterator();
            while(sti_iterator.hasNext()){
               ServiceTypeInfo serviceTypeInfo = (ServiceTypeInfo) sti_iterator.next();
               searchSet.add(pluginInfo.getName()+"."+serviceTypeInfo.getName());
            }
            Iterator sti_iterator1 = pluginInfo.getSessionTypeInfoList().iterator();
            while(sti_iterator1.hasNext()){
               SessionTypeInfo sessionTypeInfo = (SessionTypeInfo) sti_iterator1.next();
                searchSet.add(pluginInfo.getName()+"."+sessionTypeInfo.getName());
            }
        }
        break;
      case 2:
        // Session ids of all root sessions plus every session reachable through their
        // dependencies, followed recursively.
        Collection allSessions = model.getRootSessions();
        Iterator sessioniter = allSessions.iterator();
         while(sessioniter.hasNext()){
             SessionInfo session = (SessionInfo) sessioniter.next();
             searchSet.add(session.getId());
             getDependencySessionIds(session,searchSet);
         }
        break;
      default:
        break;
    }
    _searchItemsCB.addItem("");
    Iterator iterator = searchSet.iterator();
    while(iterator.hasNext())
       _searchItemsCB.addItem(iterator.next());

  }

  /**
   * Returns the root sessions, each followed only by its direct dependencies. Deeper dependencies
   * are not followed, and a session that two roots depend on appears twice, which is included in
   * the search count.
   */
  private Collection findAllSessionInfo(IAdminModel adminModel)
  {
   Collection findRet = new Vector();
    // collect the root sessions and their direct dependencies
    Collection colSession = adminModel.getRootSessions();
    Iterator iter = colSession.iterator();
    while (iter.hasNext())
    {

      SessionInfo session = (SessionInfo) iter.next();

      findRet.add(session);
      findAllDependencySessioninfo(session, findRet);
    }

    return findRet;
  }

  private void findAllDependencySessioninfo(SessionInfo session, Collection findRet)
  {
    Collection dependencies = session.getDependencies();
    for(Iterator iter=dependencies.iterator(); iter.hasNext();)
      {
        SessionDependencyInfo sessionInfo = (SessionDependencyInfo) iter.next();
        SessionInfo dependSession = sessionInfo.getSessionInfo();
        findRet.add(dependSession);
       }
  }
  /**
   * Recursive counterpart used for the value combo; it adds the ids of all transitive dependencies
   * into the shared set.
   */
  private void getDependencySessionIds(SessionInfo session, HashSet searchSet)
  {
    Collection dependencies = session.getDependencies();
    for(Iterator iter=dependencies.iterator(); iter.hasNext();)
      {
        SessionDependencyInfo sessionInfo = (SessionDependencyInfo) iter.next();
        SessionInfo dependSession = sessionInfo.getSessionInfo();
        searchSet.add(dependSession.getId());
        getDependencySessionIds(dependSession, searchSet);
      }
  }

  /**
  * Select the view mode
  */
  private JPanel createViewPanel()
  {
    JPanel retPanel = new JPanel();

    // The three fixed labels map to the plugin, user session and named session modes; any other
    // text typed into the editable combo becomes a property name.
    String comboArray[] = {Strings.getResource(Strings.PLUGINS_VIEW_LABEL),
                           Strings.getResource(Strings.USERS_VIEW_LABEL),
                           Strings.getResource(Strings.NAMED_SESSIONS_VIEW_LABEL)
                          };
    _viewBox = new JComboBox(comboArray);
    _viewBox.setEditable(true);
    _viewBox.setSelectedIndex(0);
    _currentPropName = (String) _viewBox.getSelectedItem();

    _viewBox.addActionListener
    ( new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // Fires on selection and on edits, and the null check covers an empty selection.
          String viewMode = (String) ( (JComboBox) event.getSource()).getSelectedItem();

          _currentPropName = "";
  if(viewMode == null)
          {
    return;
          }
          if (viewMode.equals(Strings.getResource(Strings.PLUGINS_VIEW_LABEL)))
          {
            _viewMode = PLUGIN_VIEW_MODE;
          }
          else if (viewMode.equals(Strings.getResource(Strings.USERS_VIEW_LABEL)))
          {
            _viewMode = USER_SESSION_VIEW_MODE;
          }
          else if (viewMode.equals(Strings.getResource(Strings.NAMED_SESSIONS_VIEW_LABEL)))
          {
            _viewMode = NAMED_SESSION_VIEW_MODE;
          }
          else
          {
            // this will be based on a property
            _viewMode = CUSTOM_VIEW_MODE;
            // Custom mode: the typed text is the session property to group by; for example,
            // "Department" groups root sessions by their Department value.
            _currentPropName = viewMode;
          }

          // Rebuilds without refresh, then tells the owning panel the root is selected so its
          // tables match the new view.
          populateTree(_viewMode, _currentPropName, false);

          // update the table views
          _connPanel.onRootSelection(false);
        }
      }
    );

    retPanel.setLayout(new BorderLayout());
    retPanel.add(_viewBox, BorderLayout.PAGE_START);

    return retPanel;
  }

  /**
  * Populates the tree with the appropriate data
  * depending on the current view mode
  */
  private void populateTree(int viewMode, String viewVal, boolean bRefresh)
  {
    // populate the changes
    _viewMode = viewMode;
    // Empty or blank server names skip filling the tree. The plugin, user and named modes then
    // still show their root label, and the tree keeps its earlier children.
    String selectedName = _connPanel.getSelectedServerName();
    switch (_viewMode)
    {
      case  PLUGIN_VIEW_MODE:
      {
        // show the loaded plugins
        _rootNode.setUserObject
        ( new RootNodeLabel(Strings.getResource(Strings.PLUGINS_NODE))
        ) ;
        if(selectedName != null && selectedName.trim().length() != 0)
        populatePluginViewTree(bRefresh);
        break;
      }

      case  USER_SESSION_VIEW_MODE:
      {
        // show the current user sessions
        _rootNode.setUserObject
        ( new RootNodeLabel(Strings.getResource(Strings.USER_SESSIONS))
        ) ;
        if(selectedName != null && selectedName.trim().length() != 0)
        populateUserSessionViewTree(bRefresh);
        break;
      }

      case  NAMED_SESSION_VIEW_MODE:
      {
        // show the current named sessions
        _rootNode.setUserObject
        ( new RootNodeLabel(Strings.getResource(Strings.NAMED_SESSIONS))
        ) ;
        if(selectedName != null && selectedName.trim().length() != 0)
        populateNamedSessionViewTree(bRefresh);
        break;
      }

      case CUSTOM_VIEW_MODE:
      {
        // show the sessions grouped by the chosen property
        if(selectedName != null && selectedName.trim().length() != 0)
        _rootNode.setUserObject
        (new RootNodeLabel(Strings.getResource(Strings.NAMED_SESSIONS)));
        populateViewTreeByProperty(viewVal, bRefresh);

        break;
      }
      case SEARCH_VIEW_MODE:
      {
        populateSearchViewTree();
        break;
      }
      default:
      {
        break;
      }
    }

    // Every rebuild ends with the root selected. Once the selection listener is attached, this can
    // report a root selection to the owning panel, so callers that need a deeper node must select
    // it afterwards.
    _tree.setSelectionPath(new TreePath(_rootNode.getPath()));
    _tree.updateUI();
    // Refills the search values from the model after each rebuild, keeping them in step with the
    // server.
    populateSearchValueCombo();
  }

  private void populateSearchViewTree(){
    // A blank or index-0 search type returns before children are removed, so the tree keeps its
    // previous content.
    Object  selectedItem = _searchTypeCB.getSelectedItem();
    if(selectedItem == null) return;
    String searchType = ((String ) selectedItem).trim();

    if(searchType.isEmpty())
        return;

    if(_searchTypeCB.getSelectedIndex() ==0)
        return;

    // remove all existing items from the tree except
    // the root node
    _rootNode.removeAllChildren();

    if (_conn == null)
    {
      return;
    }
    // Once children are removed, a missing connection, server or model leaves an empty tree under
    // the previous root label.
    if(_connPanel.getSelectedServerName() == null || _connPanel.getSelectedServerName().length() == 0)
        return;

    IAdminModel adminModel = null;
    try
    {
      adminModel = _conn.getAdminModel(_connPanel.getSelectedServerName());
      if (adminModel == null)
      {
        return;
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      return;
    }
    int nItemCount = 0;

    String searchValue = ((String) _searchItemsCB.getSelectedItem()).trim();

    if(searchType.equals(Strings.getResource(Strings.PLUGIN_TYPE_ENTITY_TYPE))){

        // Expects the plugin name, a dot and the type name, as in the value combo. Other shapes
        // show a result count of zero.
        String entityNames[]  = searchValue.split("\\.");
        if(entityNames.length != 2){
          _rootNode.setUserObject(new RootNodeLabel
          ( Strings.getResource(Strings.SEARCH_RESULTS_PREFIX) +
          nItemCount + Strings.getResource(Strings.SEARCH_RESULTS_SUFFIX)
          ) );
          return;
        }
        LoadedPluginInfo pluginInfo = adminModel.getPluginInfo(entityNames[0]);

        // A service type match gives one node. Otherwise the session type of the same name
        // contributes each of its sessions, for example three sessions give three nodes and a
        // count of 3.
        ServiceTypeInfo serviceTypeInfo = pluginInfo.getServiceTypeInfo(entityNames[1]);
        if(serviceTypeInfo != null){
            DefaultMutableTreeNode serviceTypeNode =
            new DefaultMutableTreeNode(serviceTypeInfo);
            _rootNode.add(serviceTypeNode);
            nItemCount = 1;
        }
        else {
         SessionTypeInfo sessionTypeInfo =  pluginInfo.getSessionTypeInfo(entityNames[1]);
         if(sessionTypeInfo != null){
            Collection sessions = sessionTypeInfo.getSessionInfoList();
            Iterator it = sessions.iterator();
             while(it.hasNext()){
                SessionInfo sessionInfo = (SessionInfo) it.next();
                DefaultMutableTreeNode serviceTypeNode =
                new DefaultMutableTreeNode(sessionInfo);
                _rootNode.add(serviceTypeNode);
            }
            nItemCount = sessions.size();
         }
        }

     }
     else if(searchType.equals(Strings.getResource(Strings.ENTITY_SESSION_ID))){
        // A blank session id lists every session from findAllSessionInfo; a given id lists the
        // single session that findSession returns.
        if(searchValue.isEmpty()){
            Collection searchSession = findAllSessionInfo(adminModel);

            Iterator it = searchSession.iterator();
            while(it.hasNext()){
                SessionInfo session = (SessionInfo) it.next();
                DefaultMutableTreeNode serviceTypeNode =
                new DefaultMutableTreeNode(session);
                _rootNode.add(serviceTypeNode);
            }
            nItemCount = searchSession.size();
        }
        else {
            SessionInfo OneSession = adminModel.findSession(searchValue);
            DefaultMutableTreeNode serviceTypeNode =
            new DefaultMutableTreeNode(OneSession);
            _rootNode.add(serviceTypeNode);
            nItemCount = 1;
        }
     }
    // The result count is placed between the prefix and suffix resources; for example, 3 matches
    // give the prefix, then "3", then the suffix.
    _rootNode.setUserObject(new RootNodeLabel
        ( Strings.getResource(Strings.SEARCH_RESULTS_PREFIX) +
          nItemCount + Strings.getResource(Strings.SEARCH_RESULTS_SUFFIX)
        ) );

  }
  /**
  * Populates the trees with all session info and selects the
  * session nodes based on the property value
  */
  private void populateViewTreeByProperty(String propName, boolean bRefresh)
  {
    // remove all existing items from the tree except
    // the root node
    _rootNode.removeAllChildren();

    // Children are already cleared, so an early return leaves an empty view under the label
    // populateTree set.
    if (_conn == null)
    {
      return;
    }
    if(_connPanel.getSelectedServerName() == null || _connPanel.getSelectedServerName().length() == 0)
        return;

    try
    {
      // The refresh flag from the caller is passed to the model lookup here, as in the plugin
      // view.
      IAdminModel adminModel = _conn.getAdminModel(_connPanel.getSelectedServerName(),false, bRefresh );
      if (adminModel == null)
      {
        return;
      }

      adminModel.getPluginInfoList();
      // Orphans node is added first, so it is always the first child; it collects sessions whose
      // property is missing, null or has an empty string form.
      DefaultMutableTreeNode orphanNode = new DefaultMutableTreeNode(new NodeType
                                                                        ( NodeType.ORPHAN_SESSIONS_NODE,
                                                                        Strings.getResource(Strings.ORPHANS_NODE)));
        HashMap propValues = new HashMap();
        _rootNode.add(orphanNode);
        Collection sessions = adminModel.getRootSessions();
        Iterator it = sessions.iterator();
        while(it.hasNext()){
            SessionInfo session = (SessionInfo) it.next();
            // Each session's properties are refreshed with true before the grouping value is read.
            session.getProperties().refresh(true);
            IParameter prop = session.getProperties().getParameter(propName);
            DefaultMutableTreeNode sessionNode = new DefaultMutableTreeNode(session);

            DefaultMutableTreeNode propSessionNode = null;
            if(prop !=null && prop.getValue() != null && prop.getValue().toString().length() != 0){
                // One group node per distinct value, keyed by the value's equals and hashCode. The
                // node holds the first session's IParameter for that value, so the tree shows it
                // with that parameter's label. Example: A and B with UserName x and C without it
                // give root, Orphans with C, and x with A and B.
                Object valueNode = propValues.get(prop.getValue());
                if(valueNode == null){
                    propSessionNode = new DefaultMutableTreeNode(prop);
                    propValues.put(prop.getValue(),propSessionNode);
                    _rootNode.add(propSessionNode);
                }
                else
                    propSessionNode = (DefaultMutableTreeNode)valueNode;
            }
            else {
                propSessionNode = orphanNode;
            }
            propSessionNode.add(sessionNode);
            // The dependencies of each grouped session are expanded beneath it, as in the plugin
            // view.
            processSessionDependencies(sessionNode, session);
        }
    }

    catch (VersionException e)
    {
      // A version mismatch is reported with both the server and SDK versions; other failures are
      // only printed, leaving whatever nodes were added before the failure.
      String errMsg = Strings.getResource(Strings.VERSION_CHECK_ERROR1)+
                             e.getServerVersion() +
                             Strings.getResource(Strings.VERSION_CHECK_ERROR2)+
                             e.getSdkVersion();
      new AdminToolErrorDialog(errMsg,e);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }


  /**
  * Populates the trees with sessions by session user name
  */
  private void populateUserSessionViewTree(boolean bRefresh)
  {
    // Same grouping as a custom view, keyed by the UserName property.
    populateViewTreeByProperty("UserName", bRefresh);
  }

  /**
  * Populates the tree with sessions by session name
  */
  private void populateNamedSessionViewTree(boolean bRefresh)
  {
    // Same grouping as a custom view, keyed by the SessionName property.
    populateViewTreeByProperty("SessionName", bRefresh);
  }

  /**
  * Populates the trees with plugins information
  */
  private void populatePluginViewTree(boolean bRefresh)
  {
    // remove all existing items from the tree except
    // the root node
    _rootNode.removeAllChildren();

    if (_conn == null)
    {
      return;
    }

    try
    {
      // Unlike the property views there is no server name check here; populateTree makes that
      // check before calling.
      IAdminModel adminModel = _conn.getAdminModel(_connPanel.getSelectedServerName(),false, bRefresh );
      if (adminModel == null)
      {
        return;
      }

      Iterator iterator = adminModel.getPluginInfoList().iterator();
      while (iterator.hasNext())
      {
        LoadedPluginInfo pluginInfo = (LoadedPluginInfo) iterator.next();

        // Each plugin gets two grouping children, services and sessions, added even when a list is
        // empty.
        DefaultMutableTreeNode pluginNode =
          new DefaultMutableTreeNode(pluginInfo);
        _rootNode.add(pluginNode);

        // create two sub-nodes, one representing the services
        // and the other representing the sessions

        DefaultMutableTreeNode serviceNode = new DefaultMutableTreeNode
        ( new NodeType
          ( NodeType.AVAILABLE_SERVICES_NODE,
            Strings.getResource(Strings.SERVICES_NODE)
          )
        );
        pluginNode.add(serviceNode);

        DefaultMutableTreeNode sessionNode = new DefaultMutableTreeNode
        ( new NodeType
          ( NodeType.AVAILABLE_SESSIONS_NODE,
            Strings.getResource(Strings.SESSIONS_NODE)
          )
        );
        pluginNode.add(sessionNode);

        // process the services next

          Iterator serviceTypeIterator = pluginInfo.getServiceTypeInfoList().iterator();
        while(serviceTypeIterator.hasNext())
        {
        ServiceTypeInfo serviceTypeInfo =
 (ServiceTypeInfo) serviceTypeIterator.next();

        serviceNode.add(new DefaultMutableTreeNode(serviceTypeInfo));
        }


        Iterator sessionTypeIterator = pluginInfo.getSessionTypeInfoList().iterator();
        while(sessionTypeIterator.hasNext())
        {
        SessionTypeInfo sessionTypeInfo =
 (SessionTypeInfo) sessionTypeIterator.next();
        DefaultMutableTreeNode sessionTypeNode =
 new DefaultMutableTreeNode(sessionTypeInfo);

        sessionNode.add(sessionTypeNode);

//////////////////////////////////////////////////////////////////////////////
// process the sessions and their dependencies
//////////////////////////////////////////////////////////////////////////////

        Iterator sessionIterator = sessionTypeInfo.getSessionInfoList().iterator();
        while(sessionIterator.hasNext())
        {
        SessionInfo sessionInfo = (SessionInfo) sessionIterator.next();

      // Sessions with a parent session are skipped here, so only parentless sessions are listed
      // directly under their session type.
      if(sessionInfo.getParentSession() != null)
        continue;
        DefaultMutableTreeNode sessionInfoNode =
   new DefaultMutableTreeNode(sessionInfo);

        sessionTypeNode.add(sessionInfoNode);

          // now add all session dependencies below
         processSessionDependencies(sessionInfoNode, sessionInfo);
       }
        }
      }
    }

    catch (VersionException e)
    {
      String errMsg = Strings.getResource(Strings.VERSION_CHECK_ERROR1)+
                             e.getServerVersion() +
                             Strings.getResource(Strings.VERSION_CHECK_ERROR2)+
                             e.getSdkVersion();
      new AdminToolErrorDialog(errMsg,e);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }

  /**
  * Recursively iterates through all the session dependencies
  */
  private void processSessionDependencies
  ( DefaultMutableTreeNode parentNode,
    SessionInfo sessionInfo
  ) throws Exception
  {
    // for each of the dependency show its tree
    Collection dependencies = sessionInfo.getDependencies();
    // Depth-first: each dependency node holds the SessionDependencyInfo, not the SessionInfo. The
    // renderer and selection listener therefore treat it as a dependency, and its own dependencies
    // are added beneath it.
    Iterator dependencyIterator = dependencies.iterator();
    while (dependencyIterator.hasNext())
    {
      SessionDependencyInfo sessionInfoTmp =
      (SessionDependencyInfo) dependencyIterator.next();

      DefaultMutableTreeNode depNode =
      new DefaultMutableTreeNode(sessionInfoTmp);
      parentNode.add(depNode);
      processSessionDependencies
      (depNode, sessionInfoTmp.getSessionInfo());
    }
  }

  /**
  * Called when the server instance has been updated
  */
  public void onUpdateServerInstance()
  {
    // Rebuilds the view from the mode and property fields with the refresh flag set. After a
    // search, _viewMode holds the mode used before it, so that view is the one rebuilt.
    populateTree(_viewMode, _currentPropName, true);
  }
}
