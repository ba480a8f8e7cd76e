/*
 * Builds a Swing panel showing, for one named server, which instances it relates to and which
 * services, entity types and sessions each relation involves. The constructor stores the server
 * name and a map from ServerInstanceProcessInfo keys to collections of MonitoredExtensionInfo. It
 * adds a bold header, then calls populatePanels, which shows either a single message for an empty
 * map or two trees side by side. The left tree regroups the map as instance to distinct service
 * kinds. The right tree regroups it as service kind, instance, entity type, optional session and
 * extension details. Every node carries a NodeType, whose type code PanelTreeRenderer maps to an
 * icon.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.pjs.MonitoredExtensionInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * UI Panel which shows persistent Java Servers Relationships from different
 * points of view
 */
public class PJSInstanceRelationshipsPanel
    extends JPanel
{
    /**
     * Server name shown in the header label; assigned once by the constructor.
     */
    private String _srvName = null;
    /**
     * Read by every builder method: each key is cast to ServerInstanceProcessInfo and each value
     * to a Collection of MonitoredExtensionInfo. The trees are built only once, inside the
     * constructor, so later changes to this map are not shown.
     */
    private HashMap _infoMap = null;

    /**
     * @param pjsServerName The server name shown in the header
     * @param newData The relationship data to display
     */
    public PJSInstanceRelationshipsPanel(String pjsServerName, HashMap newData)
    {
        super();

        // Both fields must be assigned before populatePanels runs below, because the builders read
        // _infoMap.
        _srvName = pjsServerName;
        _infoMap = newData;
        
        // The vertical box stacks the header above the content panel that populatePanels adds
        // afterwards.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // A TitledBorder with an empty title frames the whole panel without a caption.
        setBorder(new TitledBorder(""));

        //update header panel
        JPanel hPanel = new JPanel();
        hPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel hIc = new JLabel(_srvName, Icons.getIcon(Icons.SERVER_CONNECTION_ICON), SwingConstants.LEFT);
        Font f = hIc.getFont();
        // The bold font is derived from the label's current font, so only the style changes and
        // the family and size stay the same.
        hIc.setFont(f.deriveFont(Font.BOLD));
        hPanel.add(hIc);
        // BoxLayout lines children up by their alignmentX; the content panel also uses
        // LEFT_ALIGNMENT, so the header and the trees share a left edge.
        hPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(hPanel);

        //update panel with resource Data
        populatePanels();
        // Lays out the children that were just added.
        validate();
    }

    /**
     * Populates two inner panels of this Panel with Data to be displayed
     */
    private void populatePanels()
    {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
        contentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        // With an empty map no trees are built: a message label plus horizontal glue keeps the
        // text at the left, and the early return skips the size caps below.
        if(_infoMap.size() == 0)
        {
            contentPanel.add(new JLabel(Strings.getResource(Strings.NO_WEBI_RELATIONSHIPS)));
            contentPanel.add(Box.createHorizontalGlue());
            add(contentPanel);
            validate();
            return;
        }

        JPanel pOne = createPanel1();
        JPanel pTwo = createPanel2();
        
        // The X_AXIS box places the instance tree on the left and the service tree on the right.
        contentPanel.add(pOne);
        contentPanel.add(pTwo);

        add(contentPanel);

        // An unbounded maximum width lets the trees stretch across the panel. The 300-pixel
        // maximum height stops this panel's vertical BoxLayout from growing the trees beyond that.
        Dimension maxDim = contentPanel.getMaximumSize();
        maxDim.width = Integer.MAX_VALUE;
        maxDim.height = 300;
        contentPanel.setMaximumSize(maxDim);

        Dimension prefDim = contentPanel.getPreferredSize();
        // A preferred height of 300 asks for exactly the capped height, so the trees open at 300
        // pixels whenever the container has room.
        prefDim.height = 300;
        contentPanel.setPreferredSize(prefDim);
    }

    /**
     * Creates the first inner panel ( left, top panel) with Data
     */
    private JPanel createPanel1()
    {
        //create panel and specify vertical layout
        JPanel ePanel = new JPanel();
        ePanel.setLayout(new BoxLayout(ePanel, BoxLayout.Y_AXIS));

        //add only one subpanel here
        JPanel cElt = createSubPanel1();
        ePanel.add(cElt);
        
        // The subpanel's maximum height is capped at its preferred height, so BoxLayout gives it
        // at most that height. The glue added next takes the rest: with 300 pixels available and a
        // preferred height of 120, the glue gets 180 and the tree stays at the top.
        Dimension maxDim = cElt.getMaximumSize();
        maxDim.height = cElt.getPreferredSize().height;
        cElt.setMaximumSize(maxDim);

        //add empty space to fill all room
        ePanel.add(Box.createVerticalGlue());
        
        return ePanel;
    }

    /**
     * Creates the first subpanel ( left, top panel) with Data
     */
    private JPanel createSubPanel1()
    {
        //create panel and specify vertical layout
        JPanel ePanel = new JPanel();
        ePanel.setLayout(new BoxLayout(ePanel, BoxLayout.Y_AXIS));

        //specify border
        Border b2 = new TitledBorder(Strings.getResource(Strings.CONNECTED_WEBI_SERVERS));
        ePanel.setBorder(b2);

        //change _infoMap format to fit this subpanel's needs
        HashMap instMap = new HashMap();
        Iterator it1 = _infoMap.entrySet().iterator();
        while(it1.hasNext())
        {
            Map.Entry pent = (Map.Entry)it1.next();

            Collection svCol = new HashSet();
            Collection mcol = (Collection)pent.getValue();
            Iterator it2 = mcol.iterator();
            while(it2.hasNext())
            {
                MonitoredExtensionInfo mext = (MonitoredExtensionInfo)it2.next();
                svCol.add(mext.getServiceKind());
            }
            instMap.put(pent.getKey(), svCol);
        }

        //create tree
        DefaultMutableTreeNode nroot = new DefaultMutableTreeNode();
        // The root label comes from the resource strings; its NodeType code selects the dashboard
        // icon in the renderer.
        nroot.setUserObject(new NodeType(Strings.getResource(Strings.WEBI_SERVER_INSTANCES), NodeType.SUB_PANEL1_ROOTNODE));
        it1 = instMap.entrySet().iterator();
        while(it1.hasNext())
        {
            Map.Entry pent = (Map.Entry)it1.next();
            // The node is first created with the instance object and then given a NodeType holding
            // only the instance name. The tree therefore shows the name, and the renderer can pick
            // an icon by type. Instance order follows HashMap iteration, not the source order.
            DefaultMutableTreeNode llev =
                new DefaultMutableTreeNode(pent.getKey());

            ServerInstanceProcessInfo proc = (ServerInstanceProcessInfo)pent.getKey();
            llev.setUserObject(new NodeType(proc.getName(), NodeType.SUB_PANEL1_WEBI_INSTANCE));
            
            nroot.add(llev);
            Collection mvec = (Collection)pent.getValue();

            //create child level
            Iterator it2 = mvec.iterator();
            while(it2.hasNext())
            {
                DefaultMutableTreeNode lev1 = new DefaultMutableTreeNode();
                // The cast requires getServiceKind to yield Strings. createPanel2 relies on the
                // same thing when it casts these values back from the map keys.
                String sv = (String)it2.next();
                lev1.setUserObject(new NodeType(sv, NodeType.SUB_PANEL1_PJS_SERVICE));
                llev.add(lev1);
            }
        }

        JTree tree = new JTree(nroot);
        // The renderer swaps only icons; the node text comes from NodeType.toString.
        tree.setCellRenderer(new PanelTreeRenderer());
        
        //add the tree to scrollpane so it can be scrolled
        JScrollPane jspc1 = new JScrollPane(tree);

        //add tree container to panel
        ePanel.add(jspc1);

        // The returned panel is wrapped by createPanel1, which caps its height.
        return ePanel;
    }

    /**
     * Creates the second panel ( right panel) with Data
     */
    private JPanel createPanel2()
    {
        //create panel and specify vertical layout
        JPanel ePanel = new JPanel();
        ePanel.setLayout(new BoxLayout(ePanel, BoxLayout.Y_AXIS));

        // The right-hand panel carries its own titled border; the left one gets its border inside
        // createSubPanel1.
        Border b2 = new TitledBorder(Strings.getResource(Strings.SERVICES_USED_PER_SESSIONS));
        ePanel.setBorder(b2);

        //create _infoMap format that fits this panel's requirements
        HashMap neuMap = new HashMap();
        Iterator it1 = _infoMap.entrySet().iterator();
        while(it1.hasNext())
        {
            Map.Entry pent = (Map.Entry)it1.next();
            Collection mcol = (Collection)pent.getValue();
            Iterator it2 = mcol.iterator();
            while(it2.hasNext())
            {
                MonitoredExtensionInfo mext = (MonitoredExtensionInfo)it2.next();

                // Each extension is filed under its own service kind and then under its owning
                // instance, so one instance can appear under several kinds. For example, A -> [e1
                // kind X, e2 kind X, e3 kind Y] yields X -> {A -> [e1, e2]} and Y -> {A -> [e3]}.
                HashMap instServ = null;

                //structure of a NEUMAP is :
                //services kind -> {server instance -> {MonitoredExtensionInfo}}
                //first level map = HashMap // by services
                //scond level map = HashMap // by processus
                //only third level is a Collection
                if(!neuMap.containsKey(mext.getServiceKind()))
                {
                    instServ = new HashMap();
                    neuMap.put(mext.getServiceKind(), instServ);
                }else
                {
                    instServ = (HashMap)neuMap.get(mext.getServiceKind());
                }

                Collection mkc = null;
                if(!instServ.containsKey(pent.getKey()))
                {
                    // A Vector keeps extensions in the order the source collection yields them.
                    // Service-kind and instance order still follow HashMap iteration.
                    mkc = new Vector();
                    instServ.put(pent.getKey(), mkc);
                }else
                {
                    mkc = (Collection)instServ.get(pent.getKey());
                }
                mkc.add(mext);
            }//end of while
        }//end of while

        //create tree and put it in the panel
        DefaultMutableTreeNode nroot = new DefaultMutableTreeNode();
        // Root of the right tree; below it are one node per service kind, then one per instance.
        nroot.setUserObject(new NodeType(Strings.getResource(Strings.PJS_WEBI_RELATIONS), NodeType.PANEL2_ROOTNODE));
        it1 = neuMap.entrySet().iterator();
        while(it1.hasNext())
        {
            Map.Entry pent = (Map.Entry)it1.next();
            DefaultMutableTreeNode llev = new DefaultMutableTreeNode();
            String serviceType = (String)pent.getKey();
            // The service-kind key becomes the node text. This cast relies on getServiceKind
            // yielding Strings.
            llev.setUserObject(new NodeType(serviceType, NodeType.PANEL2_PJS_SERVICE));
            
            nroot.add(llev);
            HashMap mvec = (HashMap)pent.getValue();
            Iterator it2 = mvec.entrySet().iterator();
            DefaultMutableTreeNode lev1 = null;
            while(it2.hasNext())
            {
                lev1 = new DefaultMutableTreeNode();
                Map.Entry instEnt = (Map.Entry)it2.next();
                ServerInstanceProcessInfo procKey = (ServerInstanceProcessInfo)instEnt.getKey();
                // The instance node is labelled with the process name, as in the left tree.
                lev1.setUserObject(new NodeType(procKey.getName(), NodeType.PANEL2_WEBI_INSTANCE));
                llev.add(lev1);

                // Both the Services and the Sessions nodes are added to every instance, even when
                // one of them receives no children, so each instance always shows these two
                // entries.
                DefaultMutableTreeNode sLevel = new DefaultMutableTreeNode();
                sLevel.setUserObject(new NodeType(Strings.getResource(Strings.SERVICES), NodeType.PANEL2_ENTITY_TYPE));
                lev1.add(sLevel);

                DefaultMutableTreeNode cLevel = new DefaultMutableTreeNode();
                cLevel.setUserObject(new NodeType(Strings.getResource(Strings.SESSIONS), NodeType.PANEL2_ENTITY_TYPE));
                lev1.add(cLevel);

                Collection extInfoCol = (Collection)instEnt.getValue();
                Iterator it3 = extInfoCol.iterator();

                // categorize extensionInfo : session & unsessioned
                HashMap sessionLevelMap = new HashMap();
                HashMap serviceLevelMap = new HashMap();
                while(it3.hasNext())
                {
                    MonitoredExtensionInfo info = (MonitoredExtensionInfo)it3.next();
                    // The session id chooses the branch. For example, e1 with entity type T and an
                    // empty session id gives sessionLevelMap T -> [e1]. e2 with type T and session
                    // s1 gives serviceLevelMap T -> {s1 -> [e2]}.
                    if( info.getSessionId().length() == 0 )
                    {
                        // add to unsessioned map
                        Collection sessUnsessionedCol = null;
                        if(!sessionLevelMap.containsKey(info.getEntityType()))
                        {
                            sessUnsessionedCol = new Vector();
                            sessionLevelMap.put(info.getEntityType(), sessUnsessionedCol);
                        }else
                        {
                            sessUnsessionedCol = (Collection)sessionLevelMap.get(info.getEntityType());
                        }
                        sessUnsessionedCol.add(info);
                    }else{
                        // add to sessioned map
                        HashMap myMap = null;
                        if(!serviceLevelMap.containsKey(info.getEntityType()))
                        {
                            myMap = new HashMap();
                            serviceLevelMap.put(info.getEntityType(), myMap);
                        }else{
                            myMap = (HashMap)serviceLevelMap.get(info.getEntityType());
                        }
                        Collection svCol = null;
                        if(!myMap.containsKey(info.getSessionId()))
                        {
                            svCol = new Vector();
                            myMap.put(info.getSessionId(), svCol);
                        }else{
                            svCol = (Collection)myMap.get(info.getSessionId());
                        }
                        svCol.add(info);
                    }
                }

                // display categorized info

                // first, handle unsessioned info
                if( sessionLevelMap.size() != 0 )
                {
                    // One node per entity type goes under Services, with that type's extensions
                    // listed directly beneath it.
                    Iterator sessionBasedIterator = sessionLevelMap.entrySet().iterator();
                    while( sessionBasedIterator.hasNext() )
                    {
                        Map.Entry entry = (Map.Entry)sessionBasedIterator.next();

                        DefaultMutableTreeNode sLevelNode = new DefaultMutableTreeNode();
                        String serviceName = (String)entry.getKey();
                        sLevelNode.setUserObject(new NodeType(serviceName, NodeType.PANEL2_SERVICE_TYPE));
                        sLevel.add(sLevelNode);

                        Collection serviceValue = (Collection)entry.getValue();
                        Iterator serviceIterator = serviceValue.iterator();
                        while( serviceIterator.hasNext() )
                        {
                            DefaultMutableTreeNode extNode = new DefaultMutableTreeNode();
                            MonitoredExtensionInfo info = (MonitoredExtensionInfo)serviceIterator.next();
                            // The text is the localized extension-id caption, " : ", then the
                            // extension type and id joined by a dot. With type T and id 7, the
                            // text ends in "T.7".
                            extNode.setUserObject(new NodeType(Strings.getResource(Strings.EXTENSION_ID)+" : "+info.getExtensionType()+"."+info.getExtensionId(), NodeType.PANEL2_EXTENSIONID));
                            sLevelNode.add(extNode);
                            // The user-name and session-name nodes are added as siblings after the
                            // extension node, not as its children. Each extension therefore
                            // contributes one to three consecutive nodes, and an empty string
                            // skips its node.
                            if( info.getUserName().length() != 0 )
                            {
                                DefaultMutableTreeNode userNameNode = new DefaultMutableTreeNode();
                                userNameNode.setUserObject(new NodeType(Strings.getResource(Strings.USER_NAME)+" : "+info.getUserName(), NodeType.PANEL2_EXTENSIONID));
                                sLevelNode.add(userNameNode);
                            }
                            if( info.getSessionName().length() != 0 )
                            {
                                DefaultMutableTreeNode sessionNameNode = new DefaultMutableTreeNode();
                                sessionNameNode.setUserObject(new NodeType(Strings.getResource(Strings.SESSION_NAME)+" : "+info.getSessionName(), NodeType.PANEL2_EXTENSIONID));
                                sLevelNode.add(sessionNameNode);
                            }
                        }

                    }
                }
                // Extensions with a session go under Sessions, with one extra level, the session
                // id, between the entity type and the extension details.
                if( serviceLevelMap.size() != 0 )
                {
                    Iterator serviceBasedIterator = serviceLevelMap.entrySet().iterator();
                    // now, handle session info
                    while( serviceBasedIterator.hasNext() )
                    {
                        Map.Entry entry = (Map.Entry)serviceBasedIterator.next();
                        DefaultMutableTreeNode cLevelNode = new DefaultMutableTreeNode();
                        String serviceName = (String)entry.getKey();
                        // The entity-type node uses a separate session-type code, so it gets a
                        // different icon from its counterpart under Services.
                        cLevelNode.setUserObject(new NodeType(serviceName, NodeType.PANEL2_SESSION_TYPE));
                        cLevel.add(cLevelNode);

                        HashMap serviceValue = (HashMap)entry.getValue();
                        Iterator sessionBasedIterator = serviceValue.entrySet().iterator();
                        while( sessionBasedIterator.hasNext() )
                        {
                            Map.Entry value = (Map.Entry)sessionBasedIterator.next();

                            DefaultMutableTreeNode sessionNode = new DefaultMutableTreeNode();
                            String sessionId = (String)value.getKey();
                            // The session node shows the raw session id as its text.
                            sessionNode.setUserObject(new NodeType(sessionId, NodeType.PANEL2_SESSION));
                            cLevelNode.add(sessionNode);

                            Collection sessionValue = (Collection)value.getValue();

                            Iterator sIterator = sessionValue.iterator();
                            while( sIterator.hasNext() )
                            {
                                DefaultMutableTreeNode extNode = new DefaultMutableTreeNode();
                                MonitoredExtensionInfo info = (MonitoredExtensionInfo)sIterator.next();
                                // The label format and the sibling user-name and session-name
                                // rules are the same as in the branch without sessions, but the
                                // parent is the session node.
                                extNode.setUserObject(new NodeType(Strings.getResource(Strings.EXTENSION_ID)+" : "+info.getExtensionType()+"."+info.getExtensionId(), NodeType.PANEL2_EXTENSIONID));
                                sessionNode.add(extNode);
                                if( info.getUserName().length() != 0 )
                                {
                                    DefaultMutableTreeNode userNameNode = new DefaultMutableTreeNode();
                                    userNameNode.setUserObject(new NodeType(Strings.getResource(Strings.USER_NAME)+" : "+info.getUserName(), NodeType.PANEL2_EXTENSIONID));
                                    sessionNode.add(userNameNode);
                                }
                                if( info.getSessionName().length() != 0 )
                                {
                                    DefaultMutableTreeNode sessionNameNode = new DefaultMutableTreeNode();
                                    sessionNameNode.setUserObject(new NodeType(Strings.getResource(Strings.SESSION_NAME)+" : "+info.getSessionName(), NodeType.PANEL2_EXTENSIONID));
                                    sessionNode.add(sessionNameNode);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The tree is created only after every node is attached, so the JTree starts from the
        // complete hierarchy.
        JTree tree = new JTree(nroot);
        tree.setCellRenderer(new PanelTreeRenderer());
        JScrollPane jspc2 = new JScrollPane(tree);

        ePanel.add(jspc2);
        return ePanel;
    }

    /**
     * Keeps DefaultTreeCellRenderer's text and selection drawing and replaces only the icon, based
     * on each node's NodeType code. It is static because it uses no panel state.
     */
    static class PanelTreeRenderer
        extends DefaultTreeCellRenderer
    {
        public PanelTreeRenderer()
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
            // The superclass sets the text from the node's user object, here the NodeType name,
            // and picks the default open, closed or leaf icon. It returns this renderer itself.
            Component ic = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // Values that are not DefaultMutableTreeNodes, and nodes without a user object, keep
            // the superclass defaults.
            if (!(value instanceof DefaultMutableTreeNode))
            {
                return ic;
            }

            DefaultMutableTreeNode nd = (DefaultMutableTreeNode)value;
            Object cvalue = nd.getUserObject();

            if (cvalue == null)
            {
                return ic;
            }

            //put a different icon for each type of the tree component
            if (cvalue instanceof NodeType)
            {
                // One renderer instance draws every cell, so the icon is set again on each call.
                // The superclass call above resets it first, so one cell's icon never carries over
                // to the next.
                switch(((NodeType)cvalue).getType())
                {
                case NodeType.SUB_PANEL1_ROOTNODE:
                    this.setIcon(Icons.getIcon(Icons.SERVER_DASHBOARD_ICON));
                    break;
                case NodeType.SUB_PANEL1_WEBI_INSTANCE:
                    this.setIcon(Icons.getIcon(Icons.SERVER_CONNECTION_ICON));
                    break;
                case NodeType.SUB_PANEL1_PJS_SERVICE:
                    this.setIcon(Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON));
                    break;
                case NodeType.PANEL2_ROOTNODE:
                    this.setIcon(Icons.getIcon(Icons.RELATIONSHIPS_ICON));
                    break;
                case NodeType.PANEL2_PJS_SERVICE:
                    this.setIcon(Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON));
                    break;
                case NodeType.PANEL2_WEBI_INSTANCE:
                    this.setIcon(Icons.getIcon(Icons.SERVER_CONNECTION_ICON));
                    break;
                case NodeType.PANEL2_ENTITY_TYPE:
                    this.setIcon(Icons.getIcon(Icons.AVAILABLE_SERVICES_ICON));
                    break;
                case NodeType.PANEL2_SERVICE_TYPE:
                    this.setIcon(Icons.getIcon(Icons.SERVICE_TYPE_INFO_ICON));
                    break;
                case NodeType.PANEL2_SESSION_TYPE:
                    this.setIcon(Icons.getIcon(Icons.SESSION_TYPE_INFO_ICON));
                    break;
                case NodeType.PANEL2_SESSION:
                    this.setIcon(Icons.getIcon(Icons.SESSION_INFO_ICON));
                    break;
                case NodeType.PANEL2_EXTENSIONID:
                    this.setIcon(Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
                    break;
                // Codes without a case here, such as PANEL2_PJS_INSTANCE, keep the default icon
                // chosen by the superclass.
                default:
                }
            }

            return ic;
        }
    }

    /**
     * Pairs a display text with a type code. The text is drawn as the node label, and the code
     * selects the renderer's icon. As an inner class, it is created only within the panel's
     * instance methods, where the builders use it.
     */
    class NodeType
    {
        /** Possible node types */
        public static final int SUB_PANEL1_ROOTNODE = 1;
        public static final int SUB_PANEL1_WEBI_INSTANCE = 2;
        public static final int SUB_PANEL1_PJS_SERVICE = 3;
        /**
         * Codes 1 to 3 mark left-tree nodes and codes 4 to 12 mark right-tree nodes. The
         * renderer's switch depends on each value being distinct.
         */
        public static final int PANEL2_ROOTNODE = 4;
        public static final int PANEL2_PJS_SERVICE = 5;
        public static final int PANEL2_WEBI_INSTANCE = 6;
        public static final int PANEL2_ENTITY_TYPE = 7;
        public static final int PANEL2_PJS_INSTANCE = 8;
        public static final int PANEL2_SERVICE_TYPE = 9;
        public static final int PANEL2_SESSION_TYPE = 10;
        public static final int PANEL2_SESSION = 11;
        public static final int PANEL2_EXTENSIONID = 12;

        private String _name = null;
        /**
         * Zero matches no constant, but the constructor always overwrites it.
         */
        private int _type = 0;

        public NodeType(String n, int t)
        {
            _name = n;
            _type = t;
        }

        public int getType()
        {
            return _type;
        }

        /**
         * JTree draws this text through the renderer; if the name is null, the label shows no
         * text.
         */
        public String toString()
        {
            //used by swing to display this object
            return _name;
        }
    }
}
