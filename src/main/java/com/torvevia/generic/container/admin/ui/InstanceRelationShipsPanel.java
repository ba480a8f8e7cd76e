/*
 * Builds a Swing panel that shows, for one server, how a list of MonitoredExtensionInfo records
 * relate to servers, service kinds, entity types and sessions. The constructor adds a bold server
 * header, then populatePanels reads the shared _infoList and shows either a "no relationship"
 * label or two columns side by side. The left column stacks two trees: server name to service
 * kinds, and service kind to connection counts with per-entity-type usage. The right column groups
 * records by entity type and, for session records, by session id. A record counts as a session
 * when its session id is non-empty; every tree node carries a NodeType whose name is the label and
 * whose type code PanelTreeRenderer maps to an icon.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.pjs.MonitoredExtensionInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class InstanceRelationShipsPanel extends JPanel {
	/**
	 * Primary constructor.
	 */
	public InstanceRelationShipsPanel( String srvName, Collection infoList ) {
		// The list is kept by reference and iterated again by each builder method, which casts
		// every element to MonitoredExtensionInfo without checking.
		_srvName  = srvName;
		_infoList = infoList;

		// A vertical BoxLayout stacks the server header above the relationship area that
		// populatePanels adds.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new TitledBorder(""));
		
		JPanel store = new JPanel();
		store.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The header pairs the server name with the server-connection icon and bolds the label's
		// current font.
		JLabel srv = new JLabel(_srvName, Icons.getIcon(Icons.SERVER_CONNECTION_ICON), JLabel.LEFT);
		srv.setFont(srv.getFont().deriveFont(Font.BOLD));
		store.add(srv);
		// In a Y-axis BoxLayout children are placed by their alignmentX, so this matches the
		// LEFT_ALIGNMENT given to subPart and keeps both rows flush left.
		store.setAlignmentX(Component.LEFT_ALIGNMENT);
		add( store );
		
		// This runs after the header is added so the relationship area appears beneath it.
		populatePanels();
		validate();
	}
	
	/**
	 * Builds the horizontal area under the header: a message when there are no records, otherwise
	 * the left stacked trees beside the right relationship tree.
	 */
	private void populatePanels() {
		JPanel subPart = new JPanel();
		subPart.setLayout(new BoxLayout( subPart, BoxLayout.X_AXIS ));
		subPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// An empty list returns before any tree is built; the horizontal glue takes the spare
		// width so the message stays at the left edge.
		if( _infoList.size() == 0 )
		{
			// add a simple label that explains what's going on
			subPart.add( new JLabel( Strings.getResource( Strings.SERVER_HAS_NO_RELATIONSHIP )) );
			subPart.add( Box.createHorizontalGlue() );

			add( subPart );
			validate();
			return;
		}
		
		JPanel subPanel1 = createPanel1();
		JPanel subPanel2 = createPanel2();

		// add both panels
		subPart.add( subPanel1 );
		subPart.add( subPanel2 );

		// add them
		add( subPart );

		// Width may grow without bound but height is capped at 300 pixels, and preferred height is
		// set to the same value, so a large tree scrolls inside its JScrollPane instead of
		// stretching the whole panel.
		Dimension size = subPart.getMaximumSize();
		size.width = Integer.MAX_VALUE;
		size.height = 300;
		subPart.setMaximumSize( size );
		
		Dimension prefSize = subPart.getPreferredSize();
		prefSize.height = 300;
		subPart.setPreferredSize( prefSize );
	}

	/**
	 * Left column: the server-to-service tree above the service-usage tree, each clamped to its
	 * preferred height, with vertical glue at the bottom taking leftover space.
	 */
	private JPanel createPanel1() {
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout( panel1, BoxLayout.Y_AXIS ));
		
		JPanel subPanel1 = createSubPanel1();		
		JPanel subPanel2 = createSubPanel2();		

		panel1.add( subPanel1 );
		{
			Dimension max = subPanel1.getMaximumSize(); 
			Dimension pref = subPanel1.getPreferredSize();
			// Setting the maximum height to the preferred height stops BoxLayout from stretching
			// this section when the column is taller. The maximum width is kept.
			max.height = pref.height;
			subPanel1.setMaximumSize( max );
		}
		panel1.add( subPanel2 );
		{
			Dimension max = subPanel2.getMaximumSize(); 
			Dimension pref = subPanel2.getPreferredSize();
			max.height = pref.height;
			subPanel2.setMaximumSize( max );
		}
		panel1.add( Box.createVerticalGlue() );
		
		return panel1;
	}

		/**
		 * Groups records by server name into sets of service kinds, so repeats collapse: records
		 * (srvA, X), (srvA, X), (srvB, Y) give srvA with {X} and srvB with {Y}. HashMap and
		 * HashSet decide child order, not input order.
		 */
		private JPanel createSubPanel1() {
			JPanel subPanel1 = new JPanel();
			subPanel1.setLayout(new BoxLayout( subPanel1, BoxLayout.Y_AXIS ));
			Border b = new TitledBorder( Strings.getResource(Strings.USED_APS_SERVICES) );

			subPanel1.setBorder(b);
			
			HashMap servicesMap = new HashMap();
			for (Iterator iter = _infoList.iterator(); iter.hasNext();) {
				MonitoredExtensionInfo info = (MonitoredExtensionInfo) iter.next();

				Collection services = null;
				// The set for a server is created the first time its name appears and reused for
				// later records.
				if( !servicesMap.containsKey( info.getServerName() ))
				{
					services = new HashSet();
					servicesMap.put( info.getServerName(), services );
				}
				else 
					services = (Collection)servicesMap.get( info.getServerName() );
				
				services.add( info.getServiceKind() );
			}

			// set up the tree
			DefaultMutableTreeNode root = new DefaultMutableTreeNode();
			// The root label is a fixed string, not a Strings resource.
			root.setUserObject( new NodeType( "Adaptive Processing Servers", NodeType.SUB_PANEL1_ROOTNODE ));
			for (Iterator iter = servicesMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry element = (Map.Entry) iter.next();

				DefaultMutableTreeNode pjsInstance = new DefaultMutableTreeNode();
				pjsInstance.setUserObject( new NodeType( (String) element.getKey(), NodeType.SUB_PANEL1_PJS_INSTANCE) );
				root.add( pjsInstance );
				
				for (Iterator iterator = ((Collection)element.getValue()).iterator(); iterator.hasNext();) {
					String service = (String) iterator.next();
					DefaultMutableTreeNode pjsService = new DefaultMutableTreeNode();
					pjsService.setUserObject( new NodeType( service, NodeType.SUB_PANEL1_PJS_SERVICE ) );
					pjsInstance.add( pjsService );
				}
			}
			
			JTree tree = new JTree( root );
			// Each tree gets its own renderer, which picks icons from the NodeType codes.
			tree.setCellRenderer( new PanelTreeRenderer() );
			subPanel1.add( new JScrollPane(tree) ); 
			
			return subPanel1;
		}
		
		/**
		 * Groups records by service kind into SubPanel2Info aggregates, then gives each kind a
		 * connection-count node, an entity-type node for non-session records if any, and one for
		 * session records if any.
		 */
		private JPanel createSubPanel2() {
			JPanel subPanel2 = new JPanel();
			subPanel2.setLayout(new BoxLayout( subPanel2, BoxLayout.Y_AXIS ));
			Border b = new TitledBorder( Strings.getResource(Strings.SERVICES_USED_PER_SESSIONS) );
			subPanel2.setBorder( b );
			
			HashMap servicesMap = new HashMap();
			for (Iterator iter = _infoList.iterator(); iter.hasNext();) {
				MonitoredExtensionInfo info = (MonitoredExtensionInfo) iter.next();

				SubPanel2Info subPanel2Info = null;
				if( !servicesMap.containsKey( info.getServiceKind() ))
				{
					subPanel2Info = new SubPanel2Info();
					servicesMap.put( info.getServiceKind(), subPanel2Info );
				}
				else 
					subPanel2Info = (SubPanel2Info)servicesMap.get( info.getServiceKind() );
				
				// Each record raises the kind's connection count and goes into either its service
				// set or its session counters, depending on the session id.
				subPanel2Info.add( info );
			}

			// set up the tree
			DefaultMutableTreeNode root = new DefaultMutableTreeNode();
			root.setUserObject( new NodeType( Strings.getResource( Strings.PJS_SERVICE_USAGE), NodeType.SUB_PANEL2_ROOT));
			for (Iterator iter = servicesMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry element = (Map.Entry) iter.next();
				
				DefaultMutableTreeNode pjsService = new DefaultMutableTreeNode();
				pjsService.setUserObject( new NodeType( (String) element.getKey(), NodeType.SUB_PANEL2_PJS_SERVICE) );
				root.add( pjsService );
				
				SubPanel2Info value = (SubPanel2Info)element.getValue();
				
				DefaultMutableTreeNode numExt = new DefaultMutableTreeNode();
				// The count is every record of this service kind, session or not: three records,
				// two with session ids, give "<connection count label> : 3".
				numExt.setUserObject( new NodeType( 
					Strings.getResource( Strings.CONNECTION_COUNT) +" : "+ value.getConnectionCount(), 
					NodeType.SUB_PANEL2_CONNECTIONS ));
				pjsService.add( numExt );
				
				// The entity-type header is added only when it has children, so a kind with only
				// session records shows no services node.
				if( value.getServices().size( ) != 0 ) {
					DefaultMutableTreeNode serviceNode = new DefaultMutableTreeNode();
					serviceNode.setUserObject( new NodeType( 
						Strings.getResource( Strings.SERVICES_USING_PJS_SERVICE), 
						NodeType.SUB_PANEL2_ENTITY_TYPE ));
					pjsService.add( serviceNode );
				
					for (Iterator iterator = value.getServices().iterator(); iterator.hasNext();) {
						String serviceType = (String) iterator.next();
						DefaultMutableTreeNode serviceTypeNode = new DefaultMutableTreeNode();
						serviceTypeNode.setUserObject( new NodeType( serviceType, NodeType.SUB_PANEL2_SERVICES ) );
						serviceNode.add( serviceTypeNode );
					}
				}

				if( value.getSessions().size() != 0 ) {
					DefaultMutableTreeNode sessionNode = new DefaultMutableTreeNode();
					sessionNode.setUserObject( new NodeType( 
					Strings.getResource( Strings.SESSIONS_USING_PJS_SERVICE), 
					NodeType.SUB_PANEL2_ENTITY_TYPE ));
					pjsService.add( sessionNode );
					
					for (Iterator iterator = value.getSessions().entrySet().iterator(); iterator.hasNext();) {
						Map.Entry sessType = (Map.Entry) iterator.next();
						DefaultMutableTreeNode serviceTypeNode = new DefaultMutableTreeNode();
						// Label is key, then " (", the session count label, " = ", the count and
						// ")". The count is per record, so two records of entity type T, even in
						// one session, give "T (<label> = 2)".
						serviceTypeNode.setUserObject( new NodeType( 
							(String)sessType.getKey()+" ("+ Strings.getResource( Strings.SESSION_COUNT) +" = "+ ((SubPanel2Info.Counter)sessType.getValue()).count +")", NodeType.SUB_PANEL2_SESSIONS ) );
						sessionNode.add( serviceTypeNode );
					}
				}
				
			}
			
			JTree tree = new JTree( root );
			tree.setCellRenderer( new PanelTreeRenderer() );
			subPanel2.add( new JScrollPane(tree) );
			
			return subPanel2;
		}


	/**
	 * Aggregate for one service kind, filled by calling add once per record. The getters return
	 * the live collections that add keeps changing.
	 */
	class SubPanel2Info {
		public void add( MonitoredExtensionInfo info )
		{
			// This is counted before the branch, so every record adds to the connection count.
			_extensionCount++;
			
			String entityType = info.getEntityType();
			// An empty session id marks a non-session record. Its entity type goes into a set, so
			// duplicates collapse.
			if( info.getSessionId().length() == 0 )
			{
				_services.add( entityType );
			}
			else 
			{
				// Session records are counted per entity type, not per distinct session id.
				Counter cnt = null;
				if( _sessions.containsKey( entityType ))
				{
					cnt = (Counter)_sessions.get( entityType );
				}
				else 
				{
					cnt = new Counter();
					_sessions.put( entityType, cnt );
				}
				
				cnt.count++;
			}
		}
		
		public int getConnectionCount() {
			return _extensionCount;
		}
			
		public Collection getServices() {
			return _services;
		}
		
		public HashMap getSessions() {
			return _sessions;
		}

		/**
		 * A mutable int holder, so a count stored in the HashMap can be raised in place without
		 * putting it back.
		 */
		class Counter
		{
			int count = 0;
		}
		
		/**
		 * _sessions maps entity type to Counter. _services holds entity types of non-session
		 * records. _extensionCount counts all records added.
		 */
		private HashMap		_sessions 	= new HashMap();
		private HashSet		_services 	= new HashSet();
		private int			_extensionCount = 0;
	}
	
	/**
	 * Right column. Each record is copied into a Panel2Info. Non-session records go into entity
	 * type → Vector, and session records into entity type → (session id → Vector). Each Vector
	 * keeps input order and duplicates.
	 */
	private JPanel createPanel2() {
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout( panel2, BoxLayout.Y_AXIS ));
		Border b = new TitledBorder( Strings.getResource(Strings.SESSION_SERVICE_RELATIONSHIPS) );
		panel2.setBorder(b);
		
		HashMap sessionsMap = new HashMap();
		HashMap servicesMap = new HashMap();

		for (Iterator iter = _infoList.iterator(); iter.hasNext();) {
			MonitoredExtensionInfo info = (MonitoredExtensionInfo) iter.next();

			// A snapshot of the record's fields; only these copies are read while building the
			// nodes below.
			Panel2Info panel2Info = new Panel2Info();
			panel2Info.entityType		= info.getEntityType();
			panel2Info.extensionId		= info.getExtensionId();
			panel2Info.extensionType	= info.getExtensionType();
			panel2Info.sessionId		= info.getSessionId();
			panel2Info.serverName		= info.getServerName();
			panel2Info.serviceKind		= info.getServiceKind();
			panel2Info.userName			= info.getUserName();
			panel2Info.sessionName		= info.getSessionName();

			// Uses the same empty-session-id test as SubPanel2Info.add, so both trees split
			// records the same way.
			if( info.getSessionId().length() == 0 ) {
				Collection services = null;
				if( !servicesMap.containsKey( panel2Info.entityType )) {
					services = new Vector();
					servicesMap.put( panel2Info.entityType, services );
				}
				else
					services = (Collection)servicesMap.get( panel2Info.entityType );
					
				services.add( panel2Info );
			}
			else
			{
				//
				// it's a session
				//
				HashMap sessionsForType = null;
				// A two-level lookup: the inner map for the entity type is created on first sight,
				// then the record list for the session id within it.
				if( !sessionsMap.containsKey( panel2Info.entityType )) {
					sessionsForType = new HashMap();
					sessionsMap.put( panel2Info.entityType, sessionsForType );
				}
				else
					sessionsForType = (HashMap)sessionsMap.get( panel2Info.entityType );

				Collection sessionExtensions = null;
				if( !sessionsForType.containsKey( panel2Info.sessionId )) {
					sessionExtensions = new Vector();
					sessionsForType.put( panel2Info.sessionId, sessionExtensions );
				}
				else
					sessionExtensions = (Collection)sessionsForType.get( panel2Info.sessionId );
				
				sessionExtensions.add( panel2Info );
			}
		}

		// set up the tree
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.setUserObject( new NodeType( Strings.getResource( Strings.SESSION_PJS_RELATIONSHIPS), NodeType.PANEL2_ROOT ));
		// The services and sessions branches are added only when they have entries, so with only
		// session records the root has just the sessions branch.
		if( servicesMap.size() != 0 ) {
			DefaultMutableTreeNode serviceRoot = new DefaultMutableTreeNode();
			serviceRoot.setUserObject( new NodeType( Strings.getResource( Strings.SERVICES), NodeType.PANEL2_ENTITY_TYPE ));
			root.add( serviceRoot );

			for (Iterator iter = servicesMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry element = (Map.Entry) iter.next();
				
				DefaultMutableTreeNode extType = new DefaultMutableTreeNode();
				extType.setUserObject( new NodeType( (String)element.getKey(), NodeType.PANEL2_SERVICE_TYPE ));
				serviceRoot.add( extType );
				
				for (Iterator iterator = ((Collection)element.getValue()).iterator(); iterator.hasNext();) {
					Panel2Info panel2Info = (Panel2Info) iterator.next();
					
					// Label is the extension-id text, " : ", the extension type, "." and the
					// extension id: type T and id 7 give "<label> : T.7".
					DefaultMutableTreeNode extTypeOps = new DefaultMutableTreeNode();
					extTypeOps.setUserObject( new NodeType( 
						Strings.getResource( Strings.EXTENSION_ID) +" : "+ panel2Info.extensionType +"."+ panel2Info.extensionId,
						NodeType.SUB_PANEL2_EXTENSIONID));
					extType.add( extTypeOps );
						
					// extIdNode keeps the extension-id node because extTypeOps is reassigned for
					// the optional user and session-name nodes. Those become siblings under
					// extType, while the instance and service nodes below go under the
					// extension-id node.
					DefaultMutableTreeNode extIdNode = extTypeOps;
					// An empty user name or session name adds no node.
					if( panel2Info.userName.length() != 0 ) {
						extTypeOps = new DefaultMutableTreeNode();
						extTypeOps.setUserObject( new NodeType( 
							Strings.getResource( Strings.USER_NAME) +" : "+ panel2Info.userName,
							NodeType.SUB_PANEL2_EXTENSIONID));
						extType.add( extTypeOps );
					}	

					if( panel2Info.sessionName.length() != 0 ) {
						extTypeOps = new DefaultMutableTreeNode();
						extTypeOps.setUserObject( new NodeType( 
							Strings.getResource( Strings.SESSION_NAME) +" : "+ panel2Info.sessionName,
							NodeType.SUB_PANEL2_EXTENSIONID));
						extType.add( extTypeOps );
					}	
									
					DefaultMutableTreeNode relationships = new DefaultMutableTreeNode();
					relationships.setUserObject( new NodeType( 
						Strings.getResource( Strings.PJS_INSTANCE) +" : "+ panel2Info.serverName,
						NodeType.PANEL2_PJS_INSTANCE));
					extIdNode.add( relationships );
					
					DefaultMutableTreeNode opRelationship = new DefaultMutableTreeNode();
					opRelationship.setUserObject( new NodeType( 
						Strings.getResource( Strings.PJS_SERVICE) +" : "+ panel2Info.serviceKind,
						NodeType.PANEL2_PJS_SERVICE));
					extIdNode.add( opRelationship );
				}
			}
		}
		
		// Session branch: entity type, then session id, then one group of nodes per record, laid
		// out as in the services branch but under the session-id node.
		if( sessionsMap.size() != 0 ) {
			DefaultMutableTreeNode sessionRoot = new DefaultMutableTreeNode();
			sessionRoot.setUserObject( new NodeType( Strings.getResource( Strings.SESSIONS), NodeType.PANEL2_ENTITY_TYPE ));
			root.add( sessionRoot );
			
			for (Iterator iter = sessionsMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry element = (Map.Entry) iter.next();
				
				DefaultMutableTreeNode extType = new DefaultMutableTreeNode();
				extType.setUserObject( new NodeType( (String)element.getKey(), NodeType.PANEL2_SESSION_TYPE ));
				sessionRoot.add( extType );
					
				for (Iterator iterator = ((HashMap)element.getValue()).entrySet().iterator(); iterator.hasNext();) {
					Map.Entry session = (Map.Entry) iterator.next();
				
					DefaultMutableTreeNode sessionId = new DefaultMutableTreeNode();
					sessionId.setUserObject( new NodeType( (String)session.getKey(), NodeType.PANEL2_SESSION ));
					extType.add( sessionId );

					for (Iterator iterator2 = ((Collection)session.getValue()).iterator(); iterator2.hasNext();) {
						Panel2Info panel2Info = (Panel2Info) iterator2.next();
					
						DefaultMutableTreeNode extTypeOps = new DefaultMutableTreeNode();
						extTypeOps.setUserObject( new NodeType( 
							Strings.getResource( Strings.EXTENSION_ID) +" : "+ panel2Info.extensionType +"."+ panel2Info.extensionId,
							NodeType.SUB_PANEL2_EXTENSIONID));
						sessionId.add( extTypeOps );
						// As above, the optional user and session-name nodes are siblings under
						// the session-id node; the instance and service nodes nest under the
						// extension-id node.
						DefaultMutableTreeNode extIdNode = extTypeOps;
							
						if( panel2Info.userName.length() != 0 ) {
							extTypeOps = new DefaultMutableTreeNode();
							extTypeOps.setUserObject( new NodeType( 
								Strings.getResource( Strings.USER_NAME) +" : "+ panel2Info.userName,
								NodeType.SUB_PANEL2_EXTENSIONID));
							sessionId.add( extTypeOps );
						}	
	
						if( panel2Info.sessionName.length() != 0 ) {
							extTypeOps = new DefaultMutableTreeNode();
							extTypeOps.setUserObject( new NodeType( 
								Strings.getResource( Strings.SESSION_NAME) +" : "+ panel2Info.sessionName,
								NodeType.SUB_PANEL2_EXTENSIONID));
							sessionId.add( extTypeOps );
						}	
										
						DefaultMutableTreeNode relationships = new DefaultMutableTreeNode();
						relationships.setUserObject( new NodeType( 
							Strings.getResource( Strings.PJS_INSTANCE) +" : "+ panel2Info.serverName,
							NodeType.PANEL2_PJS_INSTANCE));
						extIdNode.add( relationships );
						
						DefaultMutableTreeNode opRelationship = new DefaultMutableTreeNode();
						opRelationship.setUserObject( new NodeType( 
							Strings.getResource( Strings.PJS_SERVICE) +" : "+ panel2Info.serviceKind,
							NodeType.PANEL2_PJS_SERVICE));
						extIdNode.add( opRelationship );
					}			
				}
			}
		}

		JTree tree = new JTree( root );
		tree.setCellRenderer( new PanelTreeRenderer() );
		panel2.add( new JScrollPane(tree) );
					
		return panel2;		
	}

	/**
	 * A holder for one record's fields. Every field starts as an empty string and createPanel2
	 * overwrites each one from the record.
	 */
	class Panel2Info {
		public String extensionType	= "";
		public String extensionId	= ""; 
		public String entityType	= ""; 
		public String sessionId		= ""; 
		public String serverName	= "";
		public String serviceKind	= "";
		public String userName		= "";
		public String sessionName	= "";
	}
		
	/**
	 * A tree node's user object. DefaultMutableTreeNode's toString returns the user object's
	 * toString, so _name becomes the node's text, and _type picks the icon in PanelTreeRenderer.
	 * The codes run from 1 to 17 with no repeats, so each switch case is distinct.
	 */
	class NodeType {
		public static final int		SUB_PANEL1_ROOTNODE	 	= 1;
		public static final int		SUB_PANEL1_PJS_INSTANCE	= 2;
		public static final int		SUB_PANEL1_PJS_SERVICE 	= 3;

		public static final int		SUB_PANEL2_ROOT		 	= 4;
		public static final int		SUB_PANEL2_PJS_SERVICE	= 5;
		public static final int		SUB_PANEL2_SERVICES 	= 6;
		public static final int		SUB_PANEL2_SESSIONS		= 7;
		public static final int		SUB_PANEL2_ENTITY_TYPE	= 8;
		public static final int		SUB_PANEL2_CONNECTIONS	= 9;

		public static final int		PANEL2_ROOT 			= 10;
		public static final int		PANEL2_ENTITY_TYPE 		= 11;
		public static final int		PANEL2_PJS_INSTANCE 	= 12;
		public static final int		PANEL2_PJS_SERVICE		= 13;
		public static final int		PANEL2_SERVICE_TYPE		= 14;
		public static final int		PANEL2_SESSION_TYPE		= 15;
		public static final int		PANEL2_SESSION			= 16;
		public static final int		SUB_PANEL2_EXTENSIONID 	= 17;
		
		public NodeType( String name, int type )
		{
			_name = name;
			_type = type;
		}
		
		public int getType()
		{
			return _type;
		}
		
		public String toString()
		{
			return _name;
		}
		
		private String	_name 	= null;
		private int		_type 	= 0;		
	}

	/**
	 * One renderer draws every cell of a tree. It lets the superclass set text, colors and the
	 * default icon, then replaces the icon according to the NodeType code.
	 */
	static class PanelTreeRenderer extends DefaultTreeCellRenderer
	{
		public PanelTreeRenderer() {
			super();
		}
		
		public Component getTreeCellRendererComponent( JTree tree,
		                                             Object value,
		                                             boolean sel,
		                                             boolean expanded,
		                                             boolean leaf,
		                                             int row,
		                                             boolean hasFocus)
		{
			// The superclass call must come first because it resets the icon for each cell. The
			// setIcon calls below then override it.
			Component comp = super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
			// Cells that are not DefaultMutableTreeNode, have no user object, or hold something
			// other than a NodeType keep the default icon.
			if( !(value instanceof DefaultMutableTreeNode ))
				return comp;
			
			Object usrObj = ((DefaultMutableTreeNode)value).getUserObject();
			if( usrObj == null )
				return comp;
				
			if( !(usrObj instanceof InstanceRelationShipsPanel.NodeType) ) 
				return comp;

			switch( ((InstanceRelationShipsPanel.NodeType)usrObj).getType() )
			{
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL1_ROOTNODE :
					setIcon( Icons.getIcon( Icons.SERVER_DASHBOARD_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL1_PJS_INSTANCE:
					setIcon( Icons.getIcon( Icons.SERVER_CONNECTION_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL1_PJS_SERVICE :
					setIcon( Icons.getIcon( Icons.ENTITY_ACTIVITY_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL2_CONNECTIONS:
					setIcon( Icons.getIcon( Icons.ACTIVITY_INFO_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL2_ENTITY_TYPE :
					setIcon( Icons.getIcon( Icons.SESSION_TYPE_INFO_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL2_PJS_SERVICE:
					setIcon( Icons.getIcon( Icons.ENTITY_ACTIVITY_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL2_ROOT:
					setIcon( Icons.getIcon( Icons.APPLICATION_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL2_SESSIONS:
					setIcon( Icons.getIcon( Icons.SESSION_INFO_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL2_SERVICES :
					setIcon( Icons.getIcon( Icons.SERVICE_TYPE_INFO_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.PANEL2_ROOT :
					setIcon( Icons.getIcon( Icons.RELATIONSHIPS_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.PANEL2_ENTITY_TYPE :
					setIcon( Icons.getIcon( Icons.AVAILABLE_SERVICES_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.PANEL2_PJS_INSTANCE :
					setIcon( Icons.getIcon( Icons.SERVER_CONNECTION_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.PANEL2_PJS_SERVICE :
					setIcon( Icons.getIcon( Icons.ENTITY_ACTIVITY_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.PANEL2_SERVICE_TYPE :
					setIcon( Icons.getIcon( Icons.SERVICE_TYPE_INFO_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.PANEL2_SESSION_TYPE :
					setIcon( Icons.getIcon( Icons.SESSION_TYPE_INFO_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.PANEL2_SESSION :
					setIcon( Icons.getIcon( Icons.SESSION_INFO_ICON));
					break;
				case InstanceRelationShipsPanel.NodeType.SUB_PANEL2_EXTENSIONID :
					setIcon( Icons.getIcon( Icons.ACTIVITY_INFO_ICON));
					break;
				// A code with no case here also keeps the superclass's default icon.
				default :
					break;
			}
			
			return comp;
		}
	}
	
	/**
	 * _srvName is the header text; _infoList is the record list read by every builder method.
	 */
	private String	_srvName  = null;
	private Collection _infoList = null;

	public static boolean isTest = false;
}
