/*
 * Builds an admin Swing panel that fetches the repository access objects from the admin model on
 * demand and shows one block per object. Each block holds the object's connection parameters in a
 * table, the server's application settings in a tree, and its user sessions grouped by user name
 * in a second tree. Nothing is fetched at construction. The refresh button calls refreshPanel,
 * which stores the list in _currInfo, rebuilds the scrollable info panel and stamps the refresh
 * time into both a label and _lastRefreshDate. The save button reads the same _currInfo and
 * _lastRefreshDate to write an HTML dashboard into a chosen directory, so it does nothing until a
 * refresh has stored a list. Releasing a non-left mouse button on a selected user node opens a
 * popup that fetches that user's settings, and the nested renderers choose tree icons from the
 * integer type in each node's NodeType.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.RepoAccessObjectInfo;
import com.torvevia.generic.container.admin.sdk.model.common.UserSessionInfo;
import com.torvevia.generic.container.admin.sdk.model.common.WebiAppSettings;
import com.torvevia.generic.container.admin.sdk.model.common.WebiProperty;
import com.torvevia.generic.container.admin.sdk.model.common.WebiTDCFormat;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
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
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is responsible for displaying the repository access objects, with their
 * parameters, the application settings and the user sessions.
 */

public class RepoProxyPanel extends JPanel {
    
    /**
     * Gives access to the admin model and connection used for every fetch, and is the parent
     * component for the file chooser and message dialogs.
     */
    private AdminModelPanel _connPanel          = null;
    
    /**
     * Created in createTopPanel, which the constructor calls before anything can call
     * createInfoPanel(true) and write to it.
     */
    private  JLabel _lastRefreshDateLabel      = null;
    /**
     * Formatted local time of the last completed rebuild; empty until then, and copied as-is into
     * the saved dashboard's refresh-date line.
     */
    private String _lastRefreshDate            = "";
    /**
     * Raw list of RepoAccessObjectInfo from the last fetch; null until the first refresh, and both
     * createInfoPanel and the save action return early while it is null.
     */
    private Collection _currInfo                = null;
    
    /**
     * Vertical stack holding one block per access object; createInfoPanel clears and refills it on
     * every call.
     */
    private JPanel _infoPanel                   = null;
    /**
     * Holds only the session tree built last, since createSessionPanel overwrites it for each
     * access object; the popup listener reads its tree from the mouse event, not from this field.
     */
    private JTree  _userTree                    = null;

    
    public RepoProxyPanel(  AdminModelPanel connPanel) {        
        super();
        _connPanel = connPanel;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // The top row's maximum height is clamped to its preferred height so the vertical
        // BoxLayout cannot stretch the button row when the panel is taller; only its width can
        // still grow.
        JPanel top = createTopPanel();
        Dimension dim = top.getMaximumSize();
        dim.height = top.getPreferredSize().height;
        top.setMaximumSize(dim);

        _infoPanel = new JPanel();
        _infoPanel.setLayout(new BoxLayout(_infoPanel, BoxLayout.Y_AXIS));
        // Alignment 0F puts the panel on the left edge, matching the other left-aligned components
        // in the BoxLayouts.
        _infoPanel.setAlignmentX(0F);
        
        // Starts with an empty info panel; the first fetch happens only when the refresh button is
        // pressed.
        createInfoPanel(false);
        
        add(top);       
        // Only the info panel scrolls; the button row stays fixed above it.
        add(new JScrollPane(_infoPanel));
    }
    
    /**
     * With false it only clears the panel, as at start-up and after a failed refresh. With true
     * but no list yet, the panel also ends empty. Otherwise each access object becomes one block,
     * and the refresh time is stamped afterwards.
     */
    private void createInfoPanel(boolean readRepoProxyInfo) {
        // Removing the old children first means a repeated refresh replaces the blocks instead of
        // appending a second copy.
        _infoPanel.removeAll();
        if (!readRepoProxyInfo)
        {
            validate();
            return;
        }
        // Reached with true only through refreshPanel, which sets _currInfo just before; a null
        // here means the model returned no list.
        if (_currInfo ==  null)
        {
            validate();
            return;
        }
        // Every element is cast to RepoAccessObjectInfo, so an element of another type throws
        // ClassCastException, which the refresh button's catch turns into an empty panel.
        for(Iterator iter = _currInfo.iterator(); iter.hasNext();) 
        {
            RepoAccessObjectInfo repoAccessObjectInfo = (RepoAccessObjectInfo)iter.next();
            JPanel connObjPanel = createRepoAccessObjectInfoPanel(repoAccessObjectInfo);
            _infoPanel.add(connObjPanel);
        }
        // Stamped only after every block was built, so an exception part-way leaves the label and
        // _lastRefreshDate at the previous refresh time.
        updateLastRefreshDateLabel();
       // validate lays out the children just removed and added, so the new blocks appear without
       // waiting for a resize.
       validate();
    }

    /**
     * Formats the current time in the default time zone as year/month/day then
     * hours:minutes:seconds.milliseconds, stores it in _lastRefreshDate and appends it to the
     * localized label prefix.
     */
    private void updateLastRefreshDateLabel(){
        // A new formatter is created on each call, because SimpleDateFormat instances hold mutable
        // state.
        SimpleDateFormat formatter
            = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        long currTime     = System.currentTimeMillis();
        _lastRefreshDate  = formatter.format(new java.util.Date(currTime));
        _lastRefreshDateLabel.setText(Strings.getResource(Strings.LAST_REFRESH_DATE)
                              + _lastRefreshDate);
    }
    
    // Creates the RepoAccessObjectInfo panel
    private JPanel createRepoAccessObjectInfoPanel(RepoAccessObjectInfo repoAccessObjInfo) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // The heading reads "configName (protocolMode)", the same text the saved HTML uses as this
        // object's section heading.
        JLabel title  =  new JLabel(repoAccessObjInfo.getConfigName() + " (" + repoAccessObjInfo.getProtocolMode() + ")",
            Icons.getIcon(Icons.ACTIVITY_INFO_ICON), SwingConstants.LEFT);
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        title.setAlignmentX(0F);
        panel.add(title);
        panel.setAlignmentX(0F);

        JPanel subpanel = createSubPanel(repoAccessObjInfo);
        panel.add(subpanel);
        // The sub-panel's maximum height is clamped to its preferred height, which createSubPanel
        // fixes at 300 pixels, so BoxLayout does not stretch a block when only a few objects are
        // shown.
        Dimension dim = subpanel.getMaximumSize();
        dim.height = subpanel.getPreferredSize().height;
        subpanel.setMaximumSize(dim);

        return panel;
    }
    
    //Creates the sub-panel holding the left panel and the user sessions panel
    private JPanel createSubPanel(RepoAccessObjectInfo repoAccessObjInfo) {
        JPanel subpanel = new JPanel();
        subpanel.setLayout(new BorderLayout());
        
        // The left column holds parameters and settings at its preferred width, and the session
        // tree in CENTER takes whatever width is left.
        JPanel appSettingsPanel = createLeftPanel(repoAccessObjInfo);
        subpanel.add(appSettingsPanel, BorderLayout.WEST);
        
        JPanel sessionPanel = createSessionPanel(repoAccessObjInfo);
        subpanel.add(sessionPanel, BorderLayout.CENTER);

        subpanel.setAlignmentX(0F);
        
        // Both panels get the left panel's preferred width and a fixed height of 300 pixels as
        // both preferred and maximum size. Each block therefore has the same height however many
        // sessions or settings it lists, and the table and trees scroll inside it.
        Dimension maxSize = appSettingsPanel.getMaximumSize();
        Dimension prefSize = appSettingsPanel.getPreferredSize();
        prefSize.height = 300;
        maxSize.height = 300;
        appSettingsPanel.setMaximumSize(maxSize);
        appSettingsPanel.setPreferredSize(prefSize);

        sessionPanel.setMaximumSize(maxSize);
        sessionPanel.setPreferredSize(prefSize);

        return subpanel;
    }
    
    //Creates the left panel (Session parameters + application settings)
    private JPanel createLeftPanel(RepoAccessObjectInfo repoAccessObjInfo){
        
        JPanel leftPanel = new JPanel();
        // Two equal rows split the 300-pixel height: parameters on top, application settings
        // below.
        leftPanel.setLayout(new GridLayout(2, 1));
        leftPanel.add(createParamPanel(repoAccessObjInfo));
        // The settings panel does not depend on the access object, yet it is rebuilt, and the
        // settings re-fetched, once for each block.
        leftPanel.add(createAppSettingsPanel());
        
        return leftPanel;

    }
    
    //Creates the session parameters panel
    private JPanel createParamPanel(RepoAccessObjectInfo repoAccessObjInfo){
        
        JPanel paramPanel = new JPanel();
        paramPanel.setLayout(new BorderLayout());
        paramPanel.setBorder(new TitledBorder("Parameters"));
        
         // Create table
        JTable table = new JTable(new ParameterTableModel(repoAccessObjInfo.getParams()));
        // The table's model copies the parameter map into its own array of JLabel cells and
        // reports no cell as editable, so the table is read-only.
        TableColumnModel columnModel = table.getColumnModel();
        
        // Column #1 (name) renderer
        ParameterTableRenderer labelRenderer = new ParameterTableRenderer();
        // One renderer instance serves both columns; it adds the parameter icon only when
        // rendering column 0.
        columnModel.getColumn(0).setCellRenderer(labelRenderer);
        
        // Column #2 (value) renderer
        columnModel.getColumn(1).setCellRenderer(labelRenderer);
   
        // Single selection
        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        

        // The scroll pane also shows the table's column header.
        paramPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        
        return paramPanel;
        
    }
    
    //Creates the application settings panel
    private JPanel createAppSettingsPanel(){

         JPanel appSettingsPanel = new JPanel();
         appSettingsPanel.setLayout(new BorderLayout());
         appSettingsPanel.setBorder(new TitledBorder("Application Settings"));
         
         // The root "Settings" gets three fixed categories: Properties, Track Data Changes and
         // Content Locales. They are added even when the settings cannot be fetched, and then stay
         // empty.
         DefaultMutableTreeNode topNode = new DefaultMutableTreeNode();
         NodeType userObject = new NodeType("Settings", NodeType.SETTINGS_ROOT_NODE);
         topNode.setUserObject(userObject);
         
         DefaultMutableTreeNode propertiesNode = new DefaultMutableTreeNode();
         userObject = new NodeType("Properties", NodeType.SETTINGS_CATEG_NODE);
         propertiesNode.setUserObject(userObject);
         topNode.add(propertiesNode);
         
         DefaultMutableTreeNode tdcNode = new DefaultMutableTreeNode();
         userObject = new NodeType("Track Data Changes", NodeType.SETTINGS_CATEG_NODE);
         tdcNode.setUserObject(userObject);
         topNode.add(tdcNode);

         DefaultMutableTreeNode localesNode = new DefaultMutableTreeNode("Content Locales");
         userObject = new NodeType("Content Locales", NodeType.SETTINGS_CATEG_NODE);
         localesNode.setUserObject(userObject);
         topNode.add(localesNode);
         
         WebiAppSettings appSettings = null;
         try 
         {
             // Any failure here, including an Error, is printed and swallowed, leaving appSettings
             // null so the tree shows only the empty categories.
             appSettings = _connPanel.getAdminModel().getConnection().getApplicationSettings();
         } catch (Throwable t) {
             t.printStackTrace();
         }
         if ( appSettings != null )  {
             
             // Each property becomes one leaf under Properties, labelled name = 'value'.
             for(Iterator iter = appSettings.getProperties().iterator(); iter.hasNext();) 
             {
                 WebiProperty prop = (WebiProperty)iter.next();
                 DefaultMutableTreeNode propNode = new DefaultMutableTreeNode();
                 userObject = new NodeType( prop.getName() + " = '" + prop.getValue() + "'" , NodeType.SETTINGS_INFO_NODE );
                 propNode.setUserObject(userObject);
                 propertiesNode.add(propNode);
             }
             
            // Formats are numbered from 1 in iteration order. With three formats, the sub-category
            // nodes are "1", "2" and "3", each with the ten leaves added below.
            int counter = 1;
            for(Iterator iter = appSettings.getTDCFormats().iterator(); iter.hasNext();) 
            {
                WebiTDCFormat tdc = (WebiTDCFormat)iter.next();
                DefaultMutableTreeNode tdcFormNode = new DefaultMutableTreeNode();
                userObject = new NodeType( Integer.toString(counter++) , NodeType.SETTINGS_SUBCATEG_NODE );
                tdcFormNode.setUserObject(userObject);
                tdcNode.add(tdcFormNode);

                // Ten leaves per format in fixed order: the three background colour components,
                // four check flags, then the three foreground colour components. Each flag is
                // written as 'true' or 'false'.
                DefaultMutableTreeNode tdckChildNode = new DefaultMutableTreeNode();
                userObject = new NodeType( "Back Blue = '" + tdc.getBackBlue() + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);

                tdckChildNode = new DefaultMutableTreeNode();
                userObject = new NodeType( "Back Green = '" + tdc.getBackGreen() + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);
                
                // The string passed to the constructor is replaced by the NodeType at
                // setUserObject, so the renderer's NodeType cast still holds.
                tdckChildNode = new DefaultMutableTreeNode("Back Red = '" + tdc.getBackRed() + "'");
                userObject = new NodeType( "Back Red = '" + tdc.getBackRed() + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);
                
                tdckChildNode = new DefaultMutableTreeNode();
                userObject = new NodeType( "Check Back Default = '" + (tdc.checkBackDefault()?"true":"false") + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);
                
                tdckChildNode = new DefaultMutableTreeNode();
                userObject = new NodeType( "Check Fore Default = '" + (tdc.checkForeDefault()?"true":"false") + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);
 
                tdckChildNode = new DefaultMutableTreeNode();
                userObject = new NodeType( "Check Strike Through = '" + (tdc.checkStrikeThrough()?"true":"false") + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);

                tdckChildNode = new DefaultMutableTreeNode();
                userObject = new NodeType( "Check Underline = '" + (tdc.checkUnderline()?"true":"false") + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);

                tdckChildNode = new DefaultMutableTreeNode();
                userObject = new NodeType( "Fore Blue = '" + tdc.getForeBlue() + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);

                tdckChildNode = new DefaultMutableTreeNode();
                userObject = new NodeType( "Fore Green = '" + tdc.getForeGreen() + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);
                
                tdckChildNode = new DefaultMutableTreeNode();
                userObject = new NodeType("Fore Red = '" + tdc.getForeRed() + "'" , NodeType.SETTINGS_INFO_NODE );
                tdckChildNode.setUserObject(userObject);
                tdcFormNode.add(tdckChildNode);
            }
             
             // Content locales are cast to String, and each becomes a leaf under Content Locales.
             for(Iterator iter = appSettings.getContentLocales().iterator(); iter.hasNext();) 
             {
                 String locale = (String)iter.next();
                 DefaultMutableTreeNode localeNode = new DefaultMutableTreeNode(locale);
                 userObject = new NodeType( locale , NodeType.SETTINGS_INFO_NODE );
                 localeNode.setUserObject(userObject);
                 
                 localesNode.add(localeNode);
             }
          
         }
         
         // The renderer maps the settings node types 4 to 7 to their icons; expandAll is not
         // applied to this tree.
         JTree appSettingsTree = new JTree(topNode);
         appSettingsTree.setCellRenderer(new AppSettingsTreeRenderer());
         appSettingsPanel.add(new JScrollPane(appSettingsTree), BorderLayout.CENTER);

         return appSettingsPanel;
    }
    
    //Creates the session infos panel
    private JPanel createSessionPanel(RepoAccessObjectInfo repoAccessObjInfo){
        
         JPanel sessionPanel = new JPanel();
         sessionPanel.setLayout(new BorderLayout());
         sessionPanel.setBorder(new TitledBorder("User Sessions"));
         
         // Groups sessions by user name. For example, sessions named "u1", "" and "u1" give two
         // groups: "u1" with two sessions and "<unknown>" with one. getUserName must not return
         // null, because length() is called on it.
         HashMap userMap = new HashMap();
         for(Iterator iter = repoAccessObjInfo.getUserSessionList().iterator(); iter.hasNext();) 
         {
             UserSessionInfo usrInfo = (UserSessionInfo)iter.next();
             String userName = usrInfo.getUserName();
             if (userName.length() == 0)
                 userName = "<unknown>";
             
             Collection userGroup = null;
             // The cast to Vector holds because only this loop puts values into the map, and it
             // always puts a Vector.
             if ( userMap.containsKey(userName) )
                 userGroup = (Vector) userMap.get(userName);
             else
             {
                 userGroup = new Vector();
                 userMap.put(userName, userGroup);
             }
             userGroup.add(usrInfo);
         }
         
         DefaultMutableTreeNode topNode = new DefaultMutableTreeNode();
         NodeType userObject = new NodeType("Logged Users", NodeType.ROOT_NODE);
         topNode.setUserObject(userObject);
         
         // Entries come in HashMap order, so user nodes follow neither input nor alphabetical
         // order and may be ordered differently after another refresh.
         Iterator iter = userMap.entrySet().iterator();
         while (iter.hasNext()) 
         {
             Map.Entry nextEntry = (Map.Entry) iter.next();
             DefaultMutableTreeNode tnode = new DefaultMutableTreeNode();
             // The user node's text is the group key, which the popup later sends as the user
             // name, including the "<unknown>" placeholder.
             userObject = new NodeType((String) nextEntry.getKey(), NodeType.USER_NODE);
             tnode.setUserObject(userObject);
             topNode.add(tnode);
             
             for ( Iterator it = ((Collection)nextEntry.getValue()).iterator(); it.hasNext();)
             {
                 UserSessionInfo usrInfo = (UserSessionInfo)it.next();
                 DefaultMutableTreeNode itnode = new DefaultMutableTreeNode();
                 // Each session leaf reads "token (authMode) refCount=n".
                 userObject = new NodeType(usrInfo.getLogonToken() + " ("+ usrInfo.getAuthMode() + ")" + " refCount=" +usrInfo.getSessionRefCount() , NodeType.INFO_NODE);
                 itnode.setUserObject(userObject);
                 tnode.add(itnode); 
                 
             }
             
         }
         
        _userTree = new JTree(topNode);
        _userTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Reacts to the release of any mouse button except the left one. It uses the tree's
        // current selection, not the node under the pointer, and single-selection mode limits that
        // to one path.
        _userTree.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) 
                    return;
                // e.getComponent() is the tree this listener was added to, so each block's tree
                // handles its own popup whatever _userTree holds.
                TreePath  path = ((JTree) e.getComponent()).getSelectionPath();
                if (path == null) {
                    return;
                }
                
                Object comp = path.getLastPathComponent();
                // These checks keep the popup away from the root and the session leaves; only
                // USER_NODE entries get it.
                if ( !(comp instanceof DefaultMutableTreeNode) )
                    return;
                Object userObject = ((DefaultMutableTreeNode)comp).getUserObject();
                if (userObject == null || ! (userObject instanceof NodeType) ) 
                    return;
                
                NodeType nodeType = (NodeType)userObject;
                if ( nodeType.getType() != NodeType.USER_NODE )
                    return;
                    
               JPopupMenu popup = new JPopupMenu();
               JMenuItem showLogsMenuItem = new JMenuItem("User Settings", Icons.getIcon(Icons.SEARCH_ICON));
               // The listener captures the node's display text as the user name for the later
               // fetch.
               showLogsMenuItem.addActionListener(new UserSettingsMenuListener(nodeType.toString()));
               popup.add(showLogsMenuItem);
               // The popup opens at the pointer position, in the tree's coordinates.
               popup.show(e.getComponent(), e.getX(), e.getY());
            }
        });
        
        _userTree.setCellRenderer(new UserSessionTreeRenderer());
        // Every node is expanded, so all users and their sessions are visible as soon as the block
        // appears.
        expandAll(_userTree, topNode);
        sessionPanel.add(new JScrollPane(_userTree), BorderLayout.CENTER);

        return sessionPanel;
        
    }

    
    /**
     * Expands depth-first, parent before children. Each call builds the path from the root to this
     * node, expands it, then recurses into each child. Recursion depth equals tree depth, three
     * levels for the session tree.
     */
    private void expandAll(JTree tree, DefaultMutableTreeNode root) {

            TreePath child = new TreePath(root.getPath());
            tree.expandPath(child);

            for (int i = 0; i < root.getChildCount(); i++) {
                    expandAll(tree,(DefaultMutableTreeNode) root.getChildAt(i));
            }
    }

    
    /**
     * Creates the top panel, which contains the last refresh date label,
     * the "Refresh View" button and the "Save Dashboard" button.
     */
    private JPanel createTopPanel() {
        // A right-aligned flow row holding the refresh label, the refresh button and the save
        // button, in that order.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setAlignmentX(0F);
        buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

        // Empty until the first completed rebuild sets its text.
        _lastRefreshDateLabel  =  new JLabel("");
        _lastRefreshDateLabel.setFont(_lastRefreshDateLabel.getFont().deriveFont(Font.BOLD));
        buttonPanel.add(_lastRefreshDateLabel);
        
        
        JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
        refreshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The glass pane is hidden on both the success and the failure path, so it never
                // stays up after the handler returns.
                MainFrame.getMainFrame().showGlassPane();
                try 
                {
                    refreshPanel();
                    MainFrame.getMainFrame().hideGlassPane();
                } catch (Throwable t) {
                    // On any failure the view is cleared. If the fetch itself threw, _currInfo
                    // keeps its previous list, so Save can still write that earlier data with its
                    // earlier refresh date.
                    MainFrame.getMainFrame().hideGlassPane();
                    createInfoPanel(false);
                }
             }
        });

        buttonPanel.add(refreshButton);

        JButton saveDashboardButton = new JButton(Icons.getIcon(Icons.SAVE_ICON));
        saveDashboardButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        saveDashboardButton.setToolTipText(Strings.getResource(Strings.SAVE_PROFILING_DASHBOARD));
        saveDashboardButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // There is nothing to save before a refresh has stored a list.
                if (_currInfo == null)
                    return;
                JFileChooser fc = new JFileChooser();
                // The filter lists only directories, and with DIRECTORIES_ONLY the approved
                // selection is the target folder for the file.
                fc.setFileFilter(new javax.swing.filechooser.FileFilter(){
                   public boolean accept(File f) {
                       if (f.isDirectory())
                          return true;
                       else
                          return false;
                   }
                   public String getDescription() {
                       return null;        
                    }

                });
                 fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                 int retVal = fc.showDialog(_connPanel, null);
                 if (retVal == JFileChooser.APPROVE_OPTION) {
                     //...The user selected a directory.
                    try 
                    {
                        MainFrame.getMainFrame().showGlassPane();
                        // saveDashboard returns null only when _currInfo is null, which was
                        // already checked above; otherwise it returns the absolute path of the
                        // file it wrote.
                        String filePath = saveDashboard(fc.getSelectedFile().getAbsolutePath());
                        MainFrame.getMainFrame().hideGlassPane();
                        if ( filePath == null) {
                            JOptionPane.showMessageDialog( _connPanel, 
                                   Strings.getResource(Strings.NO_PROFILING_INFO_TO_SAVE), 
                                    Strings.getResource(Strings.SUCCESS),
                                    JOptionPane.WARNING_MESSAGE);
                        }
                        else
                        {
                            JOptionPane.showMessageDialog( _connPanel, 
                               Strings.getResource(Strings.PROFILING_FILE_SAVED) + "\n" + filePath, 
                                Strings.getResource(Strings.SUCCESS),
                                JOptionPane.INFORMATION_MESSAGE);
                        }
                    } catch (Throwable e) {
                        // Any failure while writing is printed and handed to the error dialog
                        // together with the localized message.
                        MainFrame.getMainFrame().hideGlassPane();
                    	e.printStackTrace();
                    	new AdminToolErrorDialog(Strings.getResource(Strings.PROFILING_INFO_NOT_SAVED_ERROR) , e);
                    }
                } 
                // Runs whether the chooser was approved or cancelled and whether saving failed.
                RepoProxyPanel.this.setVisible(true);
             }
        });

        buttonPanel.add(saveDashboardButton);

        return buttonPanel;
    }
   
    /**
     * Fetches first, then rebuilds. An exception from the fetch propagates before _currInfo is
     * assigned, so the old list stays in place.
     */
    private void refreshPanel()throws Exception {
        
        _currInfo = _connPanel.getAdminModel().getRepoAccessInfoList();
        createInfoPanel(true);
        
    }
    
    //This function creates an html file containing dashboard info and return its path
    private String saveDashboard(String targetPath) throws Exception{

        // Returns null with no file written when no list has been fetched yet.
        if (_currInfo == null)
            return null;
        // The file is named <instance>.user_sessions_dashboard.html in the chosen directory, and
        // an existing file is never overwritten. If "srv.user_sessions_dashboard.html" and
        // "srv(1).user_sessions_dashboard.html" both exist, the loop tries (1) and then (2), and
        // writes "srv(2).user_sessions_dashboard.html".
        String fileName = targetPath + File.separator + _connPanel.getAdminModel().getServerInstanceName() + ".user_sessions_dashboard.html";
        File outputFile = new File(fileName);
        int counter = 1;
        while ( outputFile.exists() )
        {
            fileName = targetPath + File.separator + _connPanel.getAdminModel().getServerInstanceName() + "(" + counter++ + ").user_sessions_dashboard.html"; 
            outputFile = new File(fileName);
        }
        // The whole document is built in memory and written in one go at the end, so no file is
        // created if building throws.
        StringBuffer outputStr = new StringBuffer();
        outputStr.append("<html>\n");
        outputStr.append("<body>\n");
        outputStr.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"><center><b>User Sessions Dashboard</b></center></div>\n");
        outputStr.append("<br>\n");
        // The cluster name comes from the connection, the instance name from the model, and the
        // date from the last rebuild, not from the time of saving.
        outputStr.append("<li><b>Cluster Name :</b> " + _connPanel.getConnection().getClusterName() + "</li>\n");        
        outputStr.append("<li><b>Server Instance Name :</b> " + _connPanel.getAdminModel().getServerInstanceName() + "</li>\n");
        outputStr.append("<li><b>Dashboard Refresh Date :</b> " + _lastRefreshDate + "</li>\n");
        outputStr.append("<br>\n");

        Collection currentColl = _currInfo;

        // One section per access object, in the same list order as the on-screen blocks.
        for ( Iterator poolsIter = currentColl.iterator(); poolsIter.hasNext();)
        {
            RepoAccessObjectInfo repoAccessObjectInfo = (RepoAccessObjectInfo)poolsIter.next();
            outputStr.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"><b>" + repoAccessObjectInfo.getConfigName() + " (" + repoAccessObjectInfo.getProtocolMode() + ")</b></div>\n");
            outputStr.append("<br>\n");
            //Print the connection parameters
            if(repoAccessObjectInfo.getParams().size()!=0 )
            {
                outputStr.append("<table border=\"1\">\n");
                outputStr.append("    <caption><b>Connection Parameters</b>   </caption>\n");
                outputStr.append("    <tr>\n");
                outputStr.append("        <th style=\"background-color:#B3C2CC;color:#FFFFFF\">Parameter Name</th>\n");
                outputStr.append("        <th style=\"background-color:#B3C2CC;color:#FFFFFF\">Parameter Value</th>\n");
                outputStr.append("    </tr>\n");
        
                Set params = repoAccessObjectInfo.getParams().entrySet();
                Iterator itr = params.iterator();
                while (itr.hasNext()) 
                {
                    Map.Entry m =(Map.Entry)itr.next();
                    outputStr.append("    <tr>\n");
                    outputStr.append("      <td>" + m.getKey() + "</td>\n");
                    outputStr.append("      <td>" + m.getValue() + "</td>\n");
                    outputStr.append("    </tr>\n");
                }
                outputStr.append("</table>\n");
                
                outputStr.append("<br>\n");
            }
            //print the user sessions  
            outputStr.append("<div><b>User Sessions</b></div>\n");
            outputStr.append("<br>\n");

            outputStr.append("<table border=\"0\">\n");
            // Same grouping rule as createSessionPanel, so the file shows the same groups; their
            // order again follows HashMap iteration and may differ from the screen.
            HashMap userMap = new HashMap();
             
            for(Iterator iter = repoAccessObjectInfo.getUserSessionList().iterator(); iter.hasNext();) 
            {
                UserSessionInfo usrInfo = (UserSessionInfo)iter.next();
                String userName = usrInfo.getUserName();
                // As on screen, a null user name would throw here, and an empty one is grouped
                // under "<unknown>".
                if (userName.length() == 0)
                    userName = "<unknown>";
             
                Collection userGroup = null;
                if ( userMap.containsKey(userName) )
                    userGroup = (Vector) userMap.get(userName);
                else
                {
                    userGroup = new Vector();
                    userMap.put(userName, userGroup);
                }
                userGroup.add(usrInfo);

             }
            Iterator iter = userMap.entrySet().iterator();
            while (iter.hasNext()) 
            {
                Map.Entry nextEntry = (Map.Entry) iter.next();
                outputStr.append("  <tr>\n");    
                // Escaping < and > in the user name makes the "<unknown>" placeholder appear as
                // text instead of being read as a tag.
                outputStr.append("    <td style=\"background-color:#B3C2CC;color:#FFFFFF\"><b>" + ((String) nextEntry.getKey()).replaceAll("<", "&lt;").replaceAll(">", "&gt;") + "</b></td>\n");
                outputStr.append("    <td>\n");
                 outputStr.append("      <table border=\"1\">\n");
                 outputStr.append("        <tr>\n");
                 outputStr.append("          <th style=\"background-color:#B3C2CC;color:#FFFFFF\">Logon token</th><th style=\"background-color:#B3C2CC;color:#FFFFFF\">Authentication Mode</th><th style=\"background-color:#B3C2CC;color:#FFFFFF\">Session Ref Count</th>\n");
                 outputStr.append("        </tr>\n");
                // Each user is one row of the outer borderless table: a name cell, then a nested
                // bordered table with one row per session.
                for ( Iterator it = ((Collection)nextEntry.getValue()).iterator(); it.hasNext();)
                {
                    UserSessionInfo usrInfo = (UserSessionInfo)it.next();
                    outputStr.append("        <tr>\n");
                    outputStr.append("          <td>" + usrInfo.getLogonToken() + "</td><td><center>" + usrInfo.getAuthMode() + "</center></td><td><center>" + usrInfo.getSessionRefCount() + "</center></td>\n");
                    outputStr.append("        </tr>\n");
                    
                }
                 outputStr.append("      </table>\n");
                outputStr.append("    </td>\n");
                outputStr.append("  </tr>\n");
            }
            
            // The sessions table is written even when an object has no sessions, and is then an
            // empty table.
            outputStr.append("</table>\n");
            outputStr.append("<br>\n");
            
       }    
       outputStr.append("</body>\n");
        outputStr.append("</html>\n");
        
        // FileWriter uses the platform default charset. The finally block closes the file even if
        // write throws, and the exception still reaches the save button's catch.
        FileWriter fw = new FileWriter(outputFile);
        try {
            fw.write(outputStr.toString());
        } finally {
            fw.close();
        }
        return outputFile.getAbsolutePath();
        
    }
    
    // the tree cell renderer for the tree object used to display the application settings
    static class AppSettingsTreeRenderer extends DefaultTreeCellRenderer {
        
        /**
         * Shared by all instances and filled once when the class is initialized. If an icon lookup
         * throws, later keys are missing, get returns null, and those nodes are drawn with no
         * icon.
         */
        private  static 	HashMap	_icons = null;
        
        	static 
            {
                
        		try
                {
        			_icons = new HashMap();
        			_icons.put("root_icon",Icons.getIcon(Icons.ROOT_TREE_ICON));
        			_icons.put("categ_icon",Icons.getIcon(Icons.SESSION_TYPE_INFO_ICON));
        			_icons.put("subcateg_icon",Icons.getIcon(Icons.SESSION_INFO_ICON));
        			_icons.put("info_icon",Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
        		} 
                catch (Throwable t)
                {
        			t.printStackTrace();
        		}
        	}

        	/**
        	 * The inner class constructor
        	 */
        	public AppSettingsTreeRenderer()
            {        	
        		super();
        
        	}
            
            public Component getTreeCellRendererComponent(
        			JTree tree,
        			Object value,
        			boolean sel,
        			boolean expanded,
        			boolean leaf,
        			int row,
        			boolean hasFocus) {
              	
        		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);        		
        		// Casts assume every node carries a NodeType, which holds for the trees built in
        		// createAppSettingsPanel.
        		DefaultMutableTreeNode currNode = (DefaultMutableTreeNode)value;
        		NodeType userObject = (NodeType)currNode.getUserObject();
                
        		// Types outside 4 to 7 fall to default and keep the icon set by the superclass
        		// call.
        		switch (userObject.getType()) {
        		
                case NodeType.SETTINGS_ROOT_NODE:
                    
                    setIcon((ImageIcon)_icons.get("root_icon"));
                    break;
                case NodeType.SETTINGS_CATEG_NODE:            	
                    setIcon((ImageIcon)_icons.get("categ_icon"));
                    break;
                case NodeType.SETTINGS_INFO_NODE:
                    setIcon((ImageIcon)_icons.get("info_icon"));
                    break;
                case NodeType.SETTINGS_SUBCATEG_NODE:
                    setIcon((ImageIcon)_icons.get("subcateg_icon"));
                    break;

                default:
                    break;
        		
        		}

            	return this;            
        	}
        }

    // the tree cell renderer for the tree object used to display the sessions
    static class UserSessionTreeRenderer extends DefaultTreeCellRenderer {
        
        /**
         * Same once-per-class loading as the settings renderer; a missing key gives a null icon
         * for that node type.
         */
        private  static 	HashMap	_icons = null;
        
        	static 
            {
                
        		try
                {
        			_icons = new HashMap();
        			_icons.put("user_group_icon",Icons.getIcon(Icons.USER_GROUP_ICON));
        			_icons.put("user_icon",Icons.getIcon(Icons.USER_ICON));
        			_icons.put("logged_user_icon",Icons.getIcon(Icons.LOGGED_USER_ICON));
        		} 
                catch (Throwable t)
                {
        			t.printStackTrace();
        		}
        	}

        	/**
        	 * The inner class constructor
        	 */
        	public UserSessionTreeRenderer()
            {        	
        		super();
        	}
        	
        	public Component getTreeCellRendererComponent(
        			JTree tree,
        			Object value,
        			boolean sel,
        			boolean expanded,
        			boolean leaf,
        			int row,
        			boolean hasFocus) {
              	
        		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);        		
        		DefaultMutableTreeNode currNode = (DefaultMutableTreeNode)value;
        		// Casts assume every node carries a NodeType, which holds for the trees built in
        		// createSessionPanel.
        		NodeType userObject = (NodeType)currNode.getUserObject();
                
        		// Only ROOT_NODE, USER_NODE and INFO_NODE get custom icons; every other type keeps
        		// the superclass icon.
        		switch (userObject.getType()) {
        		
                case NodeType.ROOT_NODE:
                    
                    setIcon((ImageIcon)_icons.get("user_group_icon"));
                    break;
                case NodeType.USER_NODE:            	
                    setIcon((ImageIcon)_icons.get("user_icon"));
                    break;
                case NodeType.INFO_NODE:
                    setIcon((ImageIcon)_icons.get("logged_user_icon"));
                    break;
                default:
                    break;
        		
        		}

            	return this;            
        	}
        }

    // the parameter table model used to display the connection parameters
    class ParameterTableModel extends AbstractTableModel {
        
        /**
         * Fixed at two columns, which is also the width of every row in data.
         */
        private String [] columnNames = { "Parameter Name" , "Parameter Value" };
        /**
         * While null, getRowCount reports 0, so the table asks for no cells.
         */
        private Object [][] data   = null;
        
        public ParameterTableModel(HashMap params)
        {
            refresh(params);
        }
        
        /**
         * Builds one row per map entry in the map's iteration order; a map with 3 entries gives a
         * 3-by-2 array. A null or empty map returns early and leaves data as it was, which is null
         * for a newly constructed model.
         */
        public void refresh(HashMap params)
        {
            if ( (params == null)|| (params.size()==0 ))
                return;
            
            data = new Object[params.size()][columnNames.length];
            int counter = 0;
            Set paramsSet = params.entrySet();
            Iterator itr = paramsSet.iterator();
            while (itr.hasNext()) 
            {
                Map.Entry m =(Map.Entry)itr.next();
                // The counter rises once per entry, so rows 0 to size-1 are each filled exactly
                // once.
                updateRow(m,counter++);
            }
        }
        
        public int getColumnCount() 
        {
            return columnNames.length;
        }
        
        public int getRowCount() 
        {
            return (data == null)?0:data.length;
        }
        
        public String getColumnName(int col) 
        {
            return columnNames[col];
        }
        
        public Object getValueAt(int row, int col) 
        {
            // JTable only asks for rows below getRowCount, so data is non-null whenever this is
            // called.
            return data[row][col];
        }
        
        /*
         * JTable uses this method to determine the default renderer/
         * editor for each cell.
         */
        public Class getColumnClass(int c) 
        {
            // Every column reports JLabel, but the renderer that createParamPanel sets explicitly
            // is what draws the cells.
            return JLabel.class;
        }
        
        public boolean isCellEditable(int row, int col) 
        {
            return false;
        }
        
        /**
         * Never reached through editing, since isCellEditable is always false. It overwrites the
         * array cell without firing a table change event.
         */
        public void setValueAt(Object value, int row, int col) 
        {
            data[row][col] = value;
        }
        /**
         * Update row in the table model
         * @param row the parameter entry (name, value)
         * @param rowIndex the index of the row to update
         */
        public void updateRow(Map.Entry  row, int rowIndex) 
        {
            // Keys and values must be Strings; any other type throws ClassCastException while the
            // model is constructed.
            data[rowIndex][0] = new JLabel((String)row.getKey());
            data[rowIndex][1] = new JLabel((String)row.getValue());
        }
        
        protected ImageIcon createImageIcon(String path, String description) {
            // Resolves the path relative to this class through getResource and returns null when
            // the resource is not found.
            java.net.URL imgURL = getClass().getResource(path);
            if (imgURL != null) 
                return new ImageIcon(imgURL, description);
            else 
                return null;
        }
    }
    
    // the table cell renderer used to render the connection parameters
    class ParameterTableRenderer extends JLabel implements TableCellRenderer
    {
        /**
         * Loaded once per renderer instance; createParamPanel shares one instance across both
         * columns.
         */
        ImageIcon _propIcon = Icons.getIcon(Icons.SESSION_PARAM_ICON);

        /**
         * Configures and returns the JLabel stored in the model cell itself, so the colours and
         * tooltip set here stay on that label between paints. Any value that is not a JLabel
         * yields null.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            if (!(value instanceof JLabel)) 
                return null;
            
            JLabel jlbl = ((JLabel) value);
            
            // Only parameter names in column 0 get the icon; values in column 1 are text only.
            if ( column == 0)
                jlbl.setIcon(_propIcon);
            // The label must be opaque for the selection or table background colour to be painted.
            jlbl.setOpaque(true);
            if (isSelected)
            {
                jlbl.setForeground(table.getSelectionForeground());
                jlbl.setBackground(table.getSelectionBackground());
            } 
            else 
            {
                jlbl.setForeground(table.getForeground());
                jlbl.setBackground(table.getBackground());
            }
            // The tooltip repeats the full text, so values cut off by the column width can still
            // be read.
            jlbl.setToolTipText(jlbl.getText());            
            return jlbl;
        }

    }
    
    //Class enum containing the types of tree nodes
    class NodeType{
        
        /**
         * Values 1 to 3 mark session-tree nodes and 4 to 7 settings-tree nodes; each renderer
         * switches only on its own range.
         */
        public static final int ROOT_NODE           =   1;
        public static final int USER_NODE           =   2;
        public static final int INFO_NODE           =   3;
        
        public static final int SETTINGS_ROOT_NODE      =   4;
        public static final int SETTINGS_CATEG_NODE     =   5;
        public static final int SETTINGS_INFO_NODE      =   6;
        public static final int SETTINGS_SUBCATEG_NODE  =   7;
        
        /**
         * The display text, shown through toString; _type selects the icon.
         */
        private String      _value          = null;
        private int         _type           = 0;
        
        public NodeType(String value, int type){
            _value = value;
            _type = type;
        }
        
        public int getType(){
            return _type;
        }
        
        /**
         * DefaultMutableTreeNode.toString returns this value and JTree uses it as the node label,
         * and the popup also reads it as the user name.
         */
        public String toString(){
            return _value;
        }
    };
    
    //class implemented as an ActionListener for the user node popup menu item
    class UserSettingsMenuListener implements ActionListener 
    {
        /**
         * The name sent to the connection; for sessions without a user name it is the "<unknown>"
         * placeholder.
         */
        private String _userName = null;
        
        public UserSettingsMenuListener(String userName)
        {
            _userName = userName;
        }
        
        /**
         * Shows the glass pane and fetches the user's settings, then hides the glass pane before
         * creating the dialog, which is then disposed. Any failure also hides the glass pane and
         * hands the Throwable to an error dialog.
         */
        public void actionPerformed(ActionEvent actionEvent) {
            
            MainFrame.getMainFrame().showGlassPane();
            Collection userSettings = null;
            try {
                userSettings = _connPanel.getConnection().getUserSettings(_userName);
            	MainFrame.getMainFrame().hideGlassPane();
                UserSettingsDialog dlg = new UserSettingsDialog(_userName,userSettings);
                dlg.dispose();
            } catch (Throwable t) {
                MainFrame.getMainFrame().hideGlassPane();
                AdminToolErrorDialog dlg = new AdminToolErrorDialog("Unable to retrieve the selected method info elapsed times details",t);
            }
            
        }
    }
}
