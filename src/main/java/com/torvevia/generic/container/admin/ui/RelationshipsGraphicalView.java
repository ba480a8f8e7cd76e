/*
 * Builds an interactive mxGraph diagram of which web server instances use which PJS services, with
 * a details area beneath it. The constructor first turns infoMap into linked vertex objects in
 * populateGraphModel. It then draws the web cluster, the PJS cluster and finally the edges inside
 * one model update; each draw method nests child cells inside parent cells and sizes the parents
 * from the CellInfo their children return. A mouse listener on the graph restyles cells to
 * highlight what the clicked item relates to and refills the info panel with a tree or list for
 * it. On a non-primary click it also opens a context menu whose listeners run server operations
 * through the ConnectionPanel. Selection state lives in the isSelected flags, which resetStyles
 * clears before each highlight.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.pjs.MonitoredExtensionInfo;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.mxGraphOutline;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * All building happens once, in the constructor. The panel holds a single split pane, with the
 * graph on top and the info, zoom and outline area below, and it keeps the vertex maps that every
 * click handler walks.
 */
public class RelationshipsGraphicalView extends JPanel
{
	/**
	 * Result of one layout pass. totalHeight is the span from the top of the first placed cell to
	 * the bottom of the last, and 0 when nothing was placed. maxWidth is the widest measured
	 * label.
	 */
	class CellInfo
	{
		double totalHeight = 0D;
		/**
		 * Node-level draw methods overwrite this with the final node width rather than a label
		 * width. The enclosing cluster then compares it with its own width and keeps the larger.
		 */
		double maxWidth = 0D;
	}

	/**
	 * One monitored extension, linking a web server (parent) to a PJS service (childVertex). The
	 * mxGraph cell is transient, so it is null after deserialization.
	 */
	public static class ServerEdge implements Serializable
	{
		private static final long serialVersionUID = -5120989223816714557L;

		/**
		 * Shared by every ServerEdge in the process and never reset, so ids keep growing across
		 * views built one after another. The counter is a plain static int with no locking.
		 */
		private static int currEdgeId = 1;
		
		/**
		 * The extension record whose fields fill the info trees: the extension type and id, entity
		 * type, session id, user name and session name.
		 */
		public MonitoredExtensionInfo info = null;
		
		/**
		 * Web server end of the relation. drawEdges uses its vertexCell as the edge's source
		 * terminal.
		 */
		public WebiServerVertex parent = null;
		/**
		 * PJS service end of the relation. drawEdges uses its vertexCell as the target, and its
		 * parent, the PJS server, is highlighted and grouped together with it.
		 */
		public PjsServiceVertex childVertex = null; 
	
		/**
		 * Set by drawEdges, which then replaces the cell's value with this ServerEdge.
		 */
		public transient mxCell edge = null;
		
		/**
		 * Applied when the edge belongs to a highlighted relation; stroke width 2 against 1 in
		 * defaultStyle.
		 */
		public String highlightStyle = "rounded=1;strokeWidth=2;strokeColor=#990033";
		/**
		 * Used when drawEdges inserts the edge and restored by resetStyles.
		 */
		public String defaultStyle = "rounded=1;strokeWidth=1;strokeColor=#006666";
		
		/**
		 * Taken from a static counter shared by every instance, so ids are unique within the
		 * process. onServerEdgeSelected uses them as map keys.
		 */
		public int edgeId = getNextId();
		
		/**
		 * Post-increment hands out the current value before advancing it, so the first edge gets
		 * 1, the second 2, and so on.
		 */
		private static int getNextId()
		{
			return currEdgeId++;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			// mxGraph takes a cell's label from its value's toString. The edge cell holds this
			// object as its value, so the empty string keeps every edge unlabelled.
			return "";
		}		
	}
		
	/**
	 * Runs one management action against a single PJS server. The action is fixed by the
	 * PjsServerActions code given at construction, and showPjsServerPopupMenu makes one listener
	 * per menu item.
	 */
	class PjsServerActionListener implements ActionListener
	{
		private int _actionType = 0;
		private PjsServerVertex _vertex = null;

		/**
		 * vertex supplies the server name for server calls and the PJSServerInfo for cloning.
		 */
		public PjsServerActionListener(int actionType, PjsServerVertex vertex)
		{
			_actionType = actionType;
			_vertex = vertex;
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// The glass pane is shown before the connection check. The early return below
				// still passes through finally, so the pane is always hidden again.
				if(!InstanceRelationShipsPanel.isTest)
					MainFrame.getMainFrame().showGlassPane();

				if(_connPanel == null ||
						_connPanel.getConnection() == null)
					return;
				
				// A code that matches no case runs nothing, and the glass pane is still hidden in
				// finally.
				switch(_actionType)
				{
					case PjsServerActions.START_SERVER:
						// Each server operation goes through the PJS management interface that the
						// connection returns, not through the connection's own methods, which the
						// web server listeners use.
						_connPanel.getConnection().getPJSManagement().startServer(_vertex.serverName);
						break;
					case PjsServerActions.RESTART_SERVER:
						_connPanel.getConnection().getPJSManagement().restartServer(_vertex.serverName);
						break;
					case PjsServerActions.STOP_SERVER:
						// The boolean selects a normal stop (false) or a forced stop (true);
						// STOP_SERVER and FORCE_STOP_SERVER share this one call.
						_connPanel.getConnection().getPJSManagement().stopServer(_vertex.serverName, false);
						break;
					case PjsServerActions.FORCE_STOP_SERVER:
						_connPanel.getConnection().getPJSManagement().stopServer(_vertex.serverName, true);
						break;
					case PjsServerActions.ENABLE_SERVER:
						_connPanel.getConnection().getPJSManagement().enableServer(_vertex.serverName);
						break;
					case PjsServerActions.DISABLE_SERVER:
						_connPanel.getConnection().getPJSManagement().disableServer(_vertex.serverName);
						break;
					case PjsServerActions.CLONE_SERVER:
					{
						// The cloner gets the PJSServerInfo that populateGraphModel looked up from
						// pjsServerMap for this server name.
						ServerCloner cloner = new ServerCloner(_connPanel.getConnection(), _vertex.serverInfo);
						cloner.displayDialog();
						break;
					}
					case PjsServerActions.ADMIN_SERVER:
						// Opens a tab for this one server on the PJS dashboard that the connection
						// panel holds.
						_connPanel.getPjsServerInstanceMgmtDashboard().openNewServerInstanceTab(_vertex.serverName);
						break;
				}
			}
			catch(Throwable th)
			{
				// Any failure, including one from a server call, is only printed, and the action
				// ends there.
				th.printStackTrace();
			}
			finally
			{
				if(!InstanceRelationShipsPanel.isTest)
					MainFrame.getMainFrame().hideGlassPane();
			}
		}		
	}

	/**
	 * Applies one action to every PJS server grouped under a node. The server names come from the
	 * keys of the node's pjsServers map.
	 */
	class PjsServerNodeActionListener implements ActionListener
	{
		private int _actionType = 0;
		private PjsNodeVertex _vertex = null;

		/**
		 * vertex is the clicked PJS node; its pjsServers keys are the server names that the loops
		 * below pass to the server calls.
		 */
		public PjsServerNodeActionListener(int actionType, PjsNodeVertex vertex)
		{
			_actionType = actionType;
			_vertex = vertex;
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if(!InstanceRelationShipsPanel.isTest)
					MainFrame.getMainFrame().showGlassPane();

				if(_connPanel == null ||
						_connPanel.getConnection() == null)
					return;
				
				switch(_actionType)
				{
					case PjsServerActions.START_SERVER:
					{
						// Servers are handled one after another. An exception from one leaves the
						// loop, so the servers after it are not touched.
						Iterator itr = _vertex.pjsServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().getPJSManagement().startServer((String)itr.next());
						}
						break;
					}
					case PjsServerActions.RESTART_SERVER:
					{
						Iterator itr = _vertex.pjsServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().getPJSManagement().restartServer((String)itr.next());
						}
						break;
					}
					case PjsServerActions.STOP_SERVER:
					{
						Iterator itr = _vertex.pjsServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().getPJSManagement().stopServer((String)itr.next(), false);
						}
						break;
					}
					case PjsServerActions.FORCE_STOP_SERVER:
					{
						Iterator itr = _vertex.pjsServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().getPJSManagement().stopServer((String)itr.next(), true);
						}
						break;
					}
					case PjsServerActions.ENABLE_SERVER:
					{
						Iterator itr = _vertex.pjsServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().getPJSManagement().enableServer((String)itr.next());
						}
						break;
					}
					case PjsServerActions.DISABLE_SERVER:
					{
						Iterator itr = _vertex.pjsServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().getPJSManagement().disableServer((String)itr.next());
						}
						break;
					}
					case PjsServerActions.ADMIN_SERVER:
						// No server name is passed here, so the call does not depend on which node
						// was clicked.
						_connPanel.getPjsServerInstanceMgmtDashboard().connectAllServerInstances();
						break;
				}
			}
			catch(Throwable th)
			{
				// Same handling as the single-server listener: the trace is printed and the action
				// stops.
				th.printStackTrace();
			}
			finally
			{
				if(!InstanceRelationShipsPanel.isTest)
					MainFrame.getMainFrame().hideGlassPane();
			}
		}		
	}

	/**
	 * Action codes for PjsServerActionListener and PjsServerNodeActionListener. CLONE_SERVER and
	 * ADMIN_SERVER are numbered differently from WebiServerActions, so a code must come from the
	 * class that matches the listener it is given to.
	 */
	class PjsServerActions
	{
		/**
		 * The numbers only need to be distinct within this class, because the PJS listeners switch
		 * on them.
		 */
		public static final int START_SERVER	= 1;
		public static final int RESTART_SERVER	= 2;
		public static final int STOP_SERVER		= 3;
		public static final int FORCE_STOP_SERVER	= 4;
		public static final int ENABLE_SERVER	= 5;
		public static final int DISABLE_SERVER	= 6;
		public static final int CLONE_SERVER	= 7;
		public static final int ADMIN_SERVER	= 8;
	}

	/**
	 * Action codes for the web server listeners. Do not pass them to the PJS listeners, because
	 * ADMIN_SERVER and CLONE_SERVER take different numbers there.
	 */
	class WebiServerActions
	{
		public static final int START_SERVER	= 1;
		public static final int RESTART_SERVER	= 2;
		public static final int STOP_SERVER		= 3;
		public static final int FORCE_STOP_SERVER	= 4;
		public static final int ENABLE_SERVER	= 5;
		public static final int DISABLE_SERVER	= 6;
		public static final int ADMIN_SERVER	= 7;
		public static final int CLONE_SERVER	= 8;
	}

	/**
	 * A PJS server vertex. services maps service kind to PjsServiceVertex. nodeVertex is set by
	 * populateGraphModel. The clicked vertex takes selectionStyle, related vertices
	 * highlightStyle, and all others defaultStyle.
	 */
	public class PjsServerVertex implements Serializable
	{
		private static final long serialVersionUID = -7904234458896370030L;
		
		/**
		 * Set from the extension's server name in populateGraphModel; also the cell label and the
		 * name the server actions use.
		 */
		public String serverName = null;
		public transient mxCell vertexCell = null;
		/**
		 * Keyed by the extension's service kind, so extensions that name the same kind on this
		 * server share one service vertex.
		 */
		public HashMap services = new HashMap();
		
		/**
		 * The three styles differ in gradient and stroke width. The click handler picks one of
		 * them for each cell it touches.
		 */
		public String selectionStyle = "fillColor=#FFFFFF;align=center;verticalAlign=top;rounded=1;shadow=0;gradientColor=#CC0033;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontSize=12;fontStyle=1";
		public String defaultStyle = "fillColor=#FFFFFF;align=center;verticalAlign=top;rounded=1;shadow=0;gradientColor=#006666;strokeWidth=1;fontColor=#000000;strokeColor=#000000;fontSize=12;fontStyle=1";
		public String highlightStyle = "fillColor=#FFFFFF;align=center;verticalAlign=top;rounded=1;shadow=0;gradientColor=#CCCC00;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontSize=12;fontStyle=1";
	
		/**
		 * Set true only by a click on this vertex; resetStyles clears it before the next
		 * highlight.
		 */
		public boolean isSelected = false;

		/**
		 * Taken from pjsServerMap by server name. Its cluster node info supplies the node key that
		 * groups this server.
		 */
		public PJSServerInfo serverInfo = null;
		/**
		 * Set in the second pass of populateGraphModel. The node click handlers and resetStyles
		 * reach the node through it.
		 */
		public PjsNodeVertex nodeVertex = null;
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return serverName;
		}		
	}
	
	/**
	 * Groups PJS servers that share a node key. pjsServers maps server name to PjsServerVertex and
	 * is what the node-wide actions loop over.
	 */
	public class PjsNodeVertex implements Serializable
	{
		private static final long serialVersionUID = 7347467495931108882L;

		/**
		 * Key of the form "nodeName (hostName)" built in populateGraphModel; it is also the cell
		 * label and the text in the cluster list.
		 */
		public String nodeName = null;
		/**
		 * Taken from the first server found with this node key.
		 */
		public ClusterNodeInfo nodeInfo = null;
		/**
		 * Its keys feed both the node-wide menu actions and the server list shown when the node is
		 * clicked.
		 */
		public HashMap pjsServers = new HashMap();
		public transient mxCell vertexCell = null;

		public String selectionStyle = "fillColor=#FFFFFF;align=center;verticalAlign=top;rounded=1;shadow=1;gradientColor=#CC0033;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontStyle=1;fontSize=14";
		public String defaultStyle = "fillColor=#FFFFFF;align=center;verticalAlign=top;rounded=1;shadow=1;gradientColor=#003333;strokeWidth=1;fontColor=#000000;strokeColor=#000000;fontStyle=1;fontSize=14";
		public String highlightStyle = "fillColor=#FFFFFF;align=center;verticalAlign=top;rounded=1;shadow=1;gradientColor=#FFFF99;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontStyle=1;fontSize=14";
		
		public boolean isSelected = false;
		/**
		 * Set by drawPjsServerNodeVertexes while it lays the node out inside the cluster cell.
		 */
		public PjsClusterVertex cluster = null;

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return nodeName;
		}
	}
	
	/**
	 * The one container cell of the PJS side, made by drawPjsServerClusterVertexes. A click on it
	 * can fold it and lists the PJS node keys.
	 */
	public class PjsClusterVertex implements Serializable
	{
		private static final long serialVersionUID = 5796121331640139968L;
		
		public mxCell vertexCell = null;
		public String label = null;
		/**
		 * Node key → PjsNodeVertex, filled while nodes are laid out; it ends up with the same
		 * entries as _pjsNodeVertexMap.
		 */
		public HashMap nodes = new HashMap();
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return label;
		}
	}
	
	/**
	 * parentEdges holds every edge into this service from any web server. parent is the PJS server
	 * that owns the service.
	 */
	public class PjsServiceVertex implements Serializable
	{
		private static final long serialVersionUID = -3941898194115491933L;

		/**
		 * The extension's service kind; also the key in the parent's services map and the cell
		 * label.
		 */
		public String serviceName = null;
		/**
		 * The PJS server that owns this service. Highlighting, resetStyles and the info trees
		 * reach the server through it.
		 */
		public PjsServerVertex parent = null;
		public transient mxCell vertexCell = null;
		/**
		 * Filled in populateGraphModel with one entry per monitored extension naming this service,
		 * from whichever web server it came.
		 */
		public Collection parentEdges = new Vector();

		public String selectionStyle = "fillColor=#FFFFFF;rounded=1;shadow=0;gradientColor=#CC0033;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontSize=12";
		public String defaultStyle = "fillColor=#FFFFFF;rounded=1;shadow=0;gradientColor=#66FFCC;strokeWidth=1;fontColor=#000000;strokeColor=#000000;fontSize=12";
		public String highlightStyle = "fillColor=#FFFFFF;rounded=1;shadow=0;gradientColor=#CC9900;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontSize=12";
		
		/**
		 * Set true only when the service cell itself was clicked.
		 */
		public boolean isSelected = false;
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return serviceName;
		}
	}
	
	/**
	 * A session type under a web server. sessions maps session id to WebiEntityVertex.
	 */
	public class WebiSessionTypeVertex implements Serializable
	{
		private static final long serialVersionUID = 8845478784223652616L;
		
		/**
		 * Holds the extension's entity type for session-level extensions and is the key in the web
		 * server's sessions map.
		 */
		public String sessionType = null;
		public WebiServerVertex parent = null;
		/**
		 * Each session entity here got at least one edge when it was created, which the session
		 * tree code relies on.
		 */
		public HashMap sessions = new HashMap();
		public Collection edges = new Vector();
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return sessionType;
		}
	}
	
	/**
	 * Used for two kinds of entity. A service has name set to the entity type and parent set. A
	 * session has name set to the session id, and its parent is never set. edges holds every
	 * ServerEdge filed under the entity, and a session always has at least one.
	 */
	public class WebiEntityVertex implements Serializable
	{
		private static final long serialVersionUID = 2827747801857170548L;
	
		/**
		 * For a service entity this is the entity type; for a session entity it is the session id,
		 * and the info trees match extensions against it.
		 */
		public String name = null;
		public WebiServerVertex parent = null;
		/**
		 * Private, yet the enclosing view reads it directly, which Java allows between a nested
		 * class and its outer class.
		 */
		private Collection edges = new Vector();
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return name;
		}
	}
	
	/**
	 * A web server vertex. services maps entity type to WebiEntityVertex. sessions maps entity
	 * type to WebiSessionTypeVertex. edges holds every edge leaving this server.
	 */
	public class WebiServerVertex implements Serializable
	{
		private static final long serialVersionUID = -9184664534115504385L;

		/**
		 * The name from the process info key; also the key in _webiServerVertexMap and the name
		 * used by server actions.
		 */
		public String serverName = null;
		public transient mxCell vertexCell = null;
		public HashMap services = new HashMap();
		public HashMap sessions = new HashMap();
		public Collection edges = new Vector();

		public String selectionStyle = "fillColor=#FFFFFF;rounded=1;shadow=0;gradientColor=#CC0033;;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontStyle=1;fontSize=12";
		public String defaultStyle = "fillColor=#FFFFFF;rounded=1;shadow=0;gradientColor=#006666;strokeWidth=1;fontColor=#000000;strokeColor=#000000;fontStyle=1;fontSize=12";
		public String highlightStyle = "fillColor=#FFFFFF;rounded=1;shadow=0;gradientColor=#CCCC00;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontStyle=1;fontSize=12";

		public boolean isSelected = false;
		/**
		 * The key object from infoMap. Its cluster node info supplies the node key, and the clone
		 * action passes it to ServerCloner.
		 */
		public ServerInstanceProcessInfo serverInfo = null;
		/**
		 * Set in the second pass of populateGraphModel; resetStyles and the server, service and
		 * edge highlights reach the node through it.
		 */
		public WebiNodeVertex nodeVertex = null;

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return serverName;
		}		
	}
	
	/**
	 * Groups web servers that share a node key. webiServers maps server name to WebiServerVertex.
	 */
	public class WebiNodeVertex implements Serializable
	{
		private static final long serialVersionUID = -582388201461729504L;

		/**
		 * "nodeName (hostName)" built from the first server with this node info; also the label
		 * and the cluster list text.
		 */
		public String nodeName = null;
		public ClusterNodeInfo nodeInfo = null;
		/**
		 * Server name → WebiServerVertex. A later server with the same name replaces an earlier
		 * one in this map.
		 */
		public HashMap webiServers = new HashMap();
		public transient mxCell vertexCell = null;

		public String selectionStyle = "fillColor=#FFFFFF;align=center;verticalAlign=top;rounded=1;shadow=1;gradientColor=#CC0033;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontStyle=1;fontSize=14";
		public String defaultStyle = "fillColor=#FFFFFF;align=center;verticalAlign=top;rounded=1;shadow=1;gradientColor=#003333;strokeWidth=1;fontColor=#000000;strokeColor=#000000;fontStyle=1;fontSize=14";
		public String highlightStyle = "fillColor=#FFFFFF;align=center;verticalAlign=top;rounded=1;shadow=1;gradientColor=#FFFF99;strokeWidth=3;strokeColor=#990033;fontColor=#000000;fontStyle=1;fontSize=14";
		
		public boolean isSelected = false;
		/**
		 * Set by drawWebiServerNodeVertexes when the node is placed inside the cluster cell.
		 */
		public WebiClusterVertex cluster = null;
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return nodeName;
		}
	}
	
	/**
	 * The one container cell of the web side, made by drawWebiServerClusterVertexes at (10, 10).
	 */
	public class WebiClusterVertex implements Serializable
	{
		private static final long serialVersionUID = 4299920526314913623L;
		
		public mxCell vertexCell = null;
		public String label = null;
		/**
		 * Node key → WebiNodeVertex, filled during layout with the same entries as
		 * _webiNodeVertexMap.
		 */
		public HashMap nodes = new HashMap();
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return label;
		}
	}

	/**
	 * Read once, by populateGraphModel. Each key is a ServerInstanceProcessInfo and each value a
	 * Collection of MonitoredExtensionInfo.
	 */
	private HashMap _infoMap = null;
	/**
	 * PJS server name → PJSServerInfo, used only to fill each PjsServerVertex's serverInfo.
	 */
	private HashMap _pjsServerMap = null;

	/**
	 * Web server name → WebiServerVertex. resetStyles and drawEdges start their walks here.
	 */
	private HashMap _webiServerVertexMap = new HashMap();
	/**
	 * PJS server name → PjsServerVertex, filled as extensions name servers; the node grouping pass
	 * walks it.
	 */
	private HashMap _pjsServerVertexMap = new HashMap();
	/**
	 * Node key → WebiNodeVertex. It drives web node layout and the web cluster list.
	 */
	private HashMap _webiNodeVertexMap = new HashMap();
	/**
	 * Node key → PjsNodeVertex. It drives PJS node layout, the PJS cluster list and edge widening
	 * when the PJS cluster is folded.
	 */
	private HashMap _pjsNodeVertexMap = new HashMap();

	private mxGraph _graph = null;
	private mxGraphComponent _graphComponent = null;	
	private mxGraphOutline _outline = null;
	/**
	 * Content area that resetInfoPanel and each on...Selected method clear and refill. It is
	 * created by createInfoPanel.
	 */
	private JPanel _infoPanel = null;
	
	/**
	 * Source of the connection and the two dashboards used by the menu listeners; those listeners
	 * skip the action when it is null.
	 */
	private ConnectionPanel _connPanel = null;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Replaced by the constructor argument before anything is drawn.
	 */
	private int _clusterSpace = 1000;
	/**
	 * Set to the PJS cluster cell at the end of drawPjsServerClusterVertexes.
	 */
	private mxCell _lastCell = null;

	/**
	 * User object for the info trees. toString supplies the text the tree shows, and the type
	 * selects the renderer's icon.
	 */
	class NodeType
	{
		/**
		 * The values only need to be distinct; TreeRenderer switches on them to pick icons.
		 */
		public static final int WEBI_SERVER_VERTEX			= 1;
		public static final int PJS_SERVER_VERTEX			= 2;
		public static final int PJS_SERVICE_VERTEX			= 3;
		public static final int WEBI_SERVICES				= 4;
		public static final int WEBI_SESSIONS				= 5;
		public static final int WEBI_SERVICE				= 6;
		public static final int WEBI_SESSION_TYPE			= 7;
		public static final int WEBI_SESSION				= 8;
		public static final int INFO						= 9;
		public static final int WEBI_SERVERS				= 10;
		public static final int EDGE						= 11;
		public static final int EDGES						= 12;
		public static final int EDGES_ROOT					= 13;
		
		private String _label = null;
		private int _type = 0;
		
		/**
		 * label is what the tree row shows and type picks the icon.
		 */
		public NodeType(String label, int type)
		{
			_label = label;
			_type = type;
		}
		
		public int getType()
		{
			return _type;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return _label;
		}		
	}
	
	/**
	 * infoMap maps each ServerInstanceProcessInfo to a collection of MonitoredExtensionInfo.
	 * pjsServerMap maps PJS server names to PJSServerInfo. clusterSpace is the x position of the
	 * PJS cluster.
	 */
	public RelationshipsGraphicalView(ConnectionPanel connPanel, HashMap infoMap, HashMap pjsServerMap, int clusterSpace)
	{
		// A one-cell grid makes the split pane added at the end fill the whole panel.
		setLayout(new GridLayout(1,1));
		setBackground(Color.WHITE);
		
		_connPanel = connPanel;
		_infoMap = infoMap;
		_pjsServerMap = pjsServerMap;
		
		_clusterSpace = clusterSpace;
		
		// The vertex maps must be filled before any draw call, because the draw methods only walk
		// them.
		populateGraphModel();
		
		_graph = new mxGraph();
		// Read-only view. Cells cannot be edited, moved, resized, deleted, cloned or linked by the
		// user.
		_graph.setAutoSizeCells(false);
		_graph.setCellsEditable(false);
		_graph.setCellsDisconnectable(false);
		_graph.setCellsResizable(false);
		_graph.setCellsDeletable(false);
		_graph.setGridEnabled(true);
		// Labels are clipped to their cell bounds, so text wider than the measured cell is cut off
		// rather than drawn outside it.
		_graph.setLabelsClipped(true);
		_graph.setAllowNegativeCoordinates(false);
		_graph.setCollapseToPreferredSize(true);
		// Each edge needs both terminals; drawEdges passes a web server cell and a PJS service
		// cell.
		_graph.setAllowDanglingEdges(false);
		_graph.setCellsCloneable(false);
		_graph.setCellsBendable(false);
		_graph.setAllowLoops(false);
		_graph.setCellsMovable(false);
		// Cells are not selectable, so highlighting is done by restyling in the mouse listener
		// instead.
		_graph.setCellsSelectable(false);
		
		// Cluster cells go into this default parent. Nodes, servers and services are inserted into
		// their containing cell, so they move and fold with it.
		Object parent = _graph.getDefaultParent();
		// All inserts happen inside one model update, so listeners see a single change. endUpdate
		// in finally keeps the update level balanced even if drawing throws.
		_graph.getModel().beginUpdate();

		try
		{
			// Order matters here. Both clusters give their vertices cells first, and drawEdges
			// then connects those cells.
			drawWebiServerClusterVertexes(_graph, parent);
			drawPjsServerClusterVertexes(_graph, parent);
			drawEdges(_graph, parent);
		}
		finally
		{
			_graph.getModel().endUpdate();
		}
		
		// The component wraps _graph for display; the mouse listener below is attached to its
		// inner graph control.
		_graphComponent = new mxGraphComponent(_graph);
	
		_graphComponent.getGraphControl().addMouseListener(
				new MouseAdapter()
				{
					public void mouseClicked(MouseEvent e)
					{
						// A click on empty background returns null and clears both the highlight
						// and the info panel.
						Object cell = _graphComponent.getCellAt(e.getX(), e.getY());
	
						if(cell == null)
						{
							// resetStyles changes cell styles, so it runs inside its own begin/end
							// update like every branch below.
							_graph.getModel().beginUpdate();

							resetStyles();
							
							_graph.getModel().endUpdate();

							resetInfoPanel();
						}
						else if(cell instanceof mxCell)
						{
							// The draw methods and drawEdges replace each cell's value with its
							// vertex or edge object, so the handler chooses a branch by the
							// value's class.
							Object value = ((mxCell)cell).getValue();
							
							if(value == null)
							{
								_graph.getModel().beginUpdate();

								resetStyles();
								
								_graph.getModel().endUpdate();

								resetInfoPanel();
							}
							else if(value instanceof WebiNodeVertex)
							{							
								_graph.getModel().beginUpdate();
	
								// From here the click handler follows one pattern: open an update,
								// optionally fold, reset, style the clicked vertex and what it
								// reaches, close the update, refill the info panel, and for some
								// types show a menu.
								WebiNodeVertex vertex = (WebiNodeVertex)value;
						
								// Any click count other than one toggles folding. In a double
								// click the first event, with count one, has already highlighted,
								// so this event folds and highlights again.
								if(e.getClickCount() != 1)
									_graph.foldCells(!vertex.vertexCell.isCollapsed(), true, new Object[] { vertex.vertexCell });

								resetStyles();
								
								// After resetStyles only this vertex is selected, so it takes
								// selectionStyle. Everything reached from it below takes
								// highlightStyle.
								vertex.isSelected = true;								
								_graph.setCellStyle(vertex.isSelected ? 
										vertex.selectionStyle : 
											vertex.highlightStyle, new Object[] { vertex.vertexCell });
								
								// Highlights the node's servers, the edges leaving them, the PJS
								// services at their far ends and those services' PJS servers. The
								// PJS nodes themselves keep their default style here.
								Iterator itrServer = vertex.webiServers.values().iterator();
								while(itrServer.hasNext())
								{
									WebiServerVertex server = (WebiServerVertex)itrServer.next();
									_graph.setCellStyle(server.isSelected ?
											server.selectionStyle :
												server.highlightStyle, new Object[] { server.vertexCell });
									
									Iterator itrEdges = server.edges.iterator();
									while(itrEdges.hasNext())
									{
										ServerEdge edge = (ServerEdge)itrEdges.next();
										_graph.setCellStyle(edge.highlightStyle, new Object[] { edge.edge });
										_graph.setCellStyle(edge.childVertex.isSelected ?
												edge.childVertex.selectionStyle :
													edge.childVertex.highlightStyle, new Object[] { edge.childVertex.vertexCell });
										_graph.setCellStyle(edge.childVertex.parent.isSelected ?
												edge.childVertex.parent.selectionStyle :
													edge.childVertex.parent.highlightStyle, new Object[] { edge.childVertex.parent.vertexCell });
									}
								}
						
								_graph.getModel().endUpdate();
								onWebiServerNodeVertexSelected(vertex);
								
								// Any button other than BUTTON1 opens the context menu. It opens
								// after the info panel has been filled for this vertex.
								if(e.getButton() != 1)
								{
									showWebiServerNodePopupMenu(e, vertex);
								}
							}
							else if(value instanceof PjsNodeVertex)
							{							
								_graph.getModel().beginUpdate();
								
								// The same pattern as the web node branch, but it walks downward
								// into servers and services and then back across edges to the web
								// side.
								PjsNodeVertex vertex = (PjsNodeVertex)value;

								if(e.getClickCount() != 1)
									_graph.foldCells(!vertex.vertexCell.isCollapsed(), true, new Object[] { vertex.vertexCell });

								resetStyles();
								
								vertex.isSelected = true;								
								_graph.setCellStyle(vertex.isSelected ? 
										vertex.selectionStyle : 
											vertex.highlightStyle, new Object[] { vertex.vertexCell });
								
								// Highlights every server and service under this node, then each
								// edge into those services together with its web server and web
								// node. Other edges of those web servers keep the default style.
								Iterator itrServer = vertex.pjsServers.values().iterator();
								while(itrServer.hasNext())
								{
									PjsServerVertex server = (PjsServerVertex)itrServer.next();
									_graph.setCellStyle(server.isSelected ?
											server.selectionStyle :
												server.highlightStyle, new Object[] { server.vertexCell });
									
									Iterator itrPjsService = server.services.values().iterator();
									while(itrPjsService.hasNext())
									{
										PjsServiceVertex service = (PjsServiceVertex)itrPjsService.next();
										_graph.setCellStyle(service.isSelected ?
												service.selectionStyle :
													service.highlightStyle, new Object[] { service.vertexCell });
										
										Iterator itr = service.parentEdges.iterator();
										while(itr.hasNext())
										{
											ServerEdge edge = (ServerEdge)itr.next();
											_graph.setCellStyle(edge.highlightStyle, new Object[] { edge.edge });
											_graph.setCellStyle(edge.parent.isSelected ?
													edge.parent.selectionStyle :
														edge.parent.highlightStyle, new Object[] { edge.parent.vertexCell });
											_graph.setCellStyle(edge.parent.nodeVertex.isSelected ?
													edge.parent.nodeVertex.selectionStyle :
														edge.parent.nodeVertex.highlightStyle, new Object[] { edge.parent.nodeVertex.vertexCell });
										}
									}
								}
						
								_graph.getModel().endUpdate();
								onPjsServerNodeVertexSelected(vertex);
								
								if(e.getButton() != 1)
								{
									showPjsServerNodePopupMenu(e, vertex);
								}
							}
							else if(value instanceof WebiServerVertex)
							{
								_graph.getModel().beginUpdate();
								
								// Unlike node, PJS server and cluster clicks, a web server click
								// never folds anything, whatever the click count.
								WebiServerVertex vertex = (WebiServerVertex)value;

								resetStyles();
								
								vertex.isSelected = true;								
								_graph.setCellStyle(vertex.isSelected ? 
										vertex.selectionStyle : 
											vertex.highlightStyle, new Object[] { vertex.vertexCell });
								
								_graph.setCellStyle(vertex.nodeVertex.isSelected ?
										vertex.nodeVertex.selectionStyle :
											vertex.nodeVertex.highlightStyle, new Object[] { vertex.nodeVertex.vertexCell });

								// Each edge leaving this server is highlighted with its PJS
								// service and that service's PJS server; PJS nodes are not touched
								// here.
								Iterator itrEdges = vertex.edges.iterator();
								while(itrEdges.hasNext())
								{
									ServerEdge edge = (ServerEdge)itrEdges.next();
									_graph.setCellStyle(edge.highlightStyle, new Object[] { edge.edge });
									_graph.setCellStyle(edge.childVertex.isSelected ?
											edge.childVertex.selectionStyle :
												edge.childVertex.highlightStyle, new Object[] { edge.childVertex.vertexCell });
									_graph.setCellStyle(edge.childVertex.parent.isSelected ?
											edge.childVertex.parent.selectionStyle :
												edge.childVertex.parent.highlightStyle, new Object[] { edge.childVertex.parent.vertexCell });
								}

								_graph.getModel().endUpdate();
								onWebiServerVertexSelected(vertex);

								if(e.getButton() != 1)
								{
									showWebiServerPopupMenu(e, vertex);
								}
							}
							else if(value instanceof PjsServiceVertex)
							{
								_graph.getModel().beginUpdate();
								
								// A service click neither folds nor opens a menu, whatever the
								// click count or button.
								PjsServiceVertex vertex = (PjsServiceVertex)value;

								resetStyles();
								
								vertex.isSelected = true;								
								_graph.setCellStyle(vertex.isSelected ? 
										vertex.selectionStyle : 
											vertex.highlightStyle, new Object[] { vertex.vertexCell });

								_graph.setCellStyle(vertex.parent.isSelected ?
										vertex.parent.selectionStyle :
											vertex.parent.highlightStyle, new Object[] { vertex.parent.vertexCell });

								// Each edge into this service is highlighted with its web server
								// and that server's node, so the highlight spreads to the web
								// side.
								Iterator itrEdges = vertex.parentEdges.iterator();
								while(itrEdges.hasNext())
								{
									ServerEdge edge = (ServerEdge)itrEdges.next();
									_graph.setCellStyle(edge.highlightStyle, new Object[] { edge.edge });
									_graph.setCellStyle(edge.parent.isSelected ?
											edge.parent.selectionStyle :
												edge.parent.highlightStyle, new Object[] { edge.parent.vertexCell });
									_graph.setCellStyle(edge.parent.nodeVertex.isSelected ?
											edge.parent.nodeVertex.selectionStyle :
												edge.parent.nodeVertex.highlightStyle, new Object[] { edge.parent.nodeVertex.vertexCell });
								}

								_graph.getModel().endUpdate();

								onPjsServiceVertexSelected(vertex);
							}
							else if(value instanceof ServerEdge)
							{
								_graph.getModel().beginUpdate();
								
								// An edge click also neither folds nor opens a menu.
								ServerEdge edge = (ServerEdge)value;

								resetStyles();

								// An edge click marks no vertex as selected. Both ends and the web
								// server's node are highlighted, but none is drawn as selected.
								_graph.setCellStyle(edge.highlightStyle, new Object[] { edge.edge });
								_graph.setCellStyle(edge.parent.isSelected ?
										edge.parent.selectionStyle :
											edge.parent.highlightStyle, new Object[] { edge.parent.vertexCell });
								_graph.setCellStyle(edge.parent.nodeVertex.isSelected ?
										edge.parent.nodeVertex.selectionStyle :
											edge.parent.nodeVertex.highlightStyle, new Object[] { edge.parent.nodeVertex.vertexCell });
								_graph.setCellStyle(edge.childVertex.isSelected ?
										edge.childVertex.selectionStyle :
											edge.childVertex.highlightStyle, new Object[] { edge.childVertex.vertexCell });
								
								_graph.getModel().endUpdate();
								
								onServerEdgeSelected(edge);
							}
							else if(value instanceof PjsServerVertex)
							{
								_graph.getModel().beginUpdate();
								
								// A PJS server is the only server-level cell whose click can fold,
								// which hides its service cells.
								PjsServerVertex vertex = (PjsServerVertex)value;
				
								if(e.getClickCount() != 1)
									_graph.foldCells(!vertex.vertexCell.isCollapsed(), true, new Object[] { vertex.vertexCell });

								resetStyles();
								
								vertex.isSelected = true;								
								_graph.setCellStyle(vertex.isSelected ? 
										vertex.selectionStyle : 
											vertex.highlightStyle, new Object[] { vertex.vertexCell });
								
								// The highlight goes down to this server's services, then across
								// each edge into them to the web server and web node. The PJS node
								// that holds this server keeps its default style.
								Iterator itrService = vertex.services.values().iterator();
								while(itrService.hasNext())
								{
									PjsServiceVertex service = (PjsServiceVertex)itrService.next();
									_graph.setCellStyle(service.isSelected ?
											service.selectionStyle :
												service.highlightStyle, new Object[] { service.vertexCell });
									
									Iterator itr = service.parentEdges.iterator();
									while(itr.hasNext())
									{
										ServerEdge edge = (ServerEdge)itr.next();
										_graph.setCellStyle(edge.highlightStyle, new Object[] { edge.edge });
										_graph.setCellStyle(edge.parent.isSelected ?
												edge.parent.selectionStyle :
													edge.parent.highlightStyle, new Object[] { edge.parent.vertexCell });
										_graph.setCellStyle(edge.parent.nodeVertex.isSelected ?
												edge.parent.nodeVertex.selectionStyle :
													edge.parent.nodeVertex.highlightStyle, new Object[] { edge.parent.nodeVertex.vertexCell });
									}
								}
						
								_graph.getModel().endUpdate();
								onPjsServerVertexSelected(vertex);
								
								if(e.getButton() != 1)
								{
									showPjsServerPopupMenu(e, vertex);
								}
							}
							else if(value instanceof WebiClusterVertex)
							{
								_graph.getModel().beginUpdate();
								
								// With recurse set, foldCells also folds or unfolds the cells
								// nested under the cluster.
								WebiClusterVertex vertex = (WebiClusterVertex)value;
				
								// A cluster click can only fold or unfold. It clears highlighting
								// and marks nothing as selected.
								if(e.getClickCount() != 1)
									_graph.foldCells(!vertex.vertexCell.isCollapsed(), true, new Object[] { vertex.vertexCell });

								resetStyles();
								
								_graph.getModel().endUpdate();
								onWebiClusterVertexSelected(vertex);
							}
							else if(value instanceof PjsClusterVertex)
							{
								_graph.getModel().beginUpdate();

								PjsClusterVertex vertex = (PjsClusterVertex)value;
				
								if(e.getClickCount() != 1)
									_graph.foldCells(!vertex.vertexCell.isCollapsed(), true, new Object[] { vertex.vertexCell });

								resetStyles();
								
								_graph.getModel().endUpdate();
								onPjsClusterVertexSelected(vertex);
							}
							else
							{
								// A cell whose value is of no handled type is treated like empty
								// background.
								_graph.getModel().beginUpdate();

								resetStyles();
								
								_graph.getModel().endUpdate();

								resetInfoPanel();
							}
						}
						else
						{
							// getCellAt returned something other than an mxCell, which is handled
							// like empty background.
							_graph.getModel().beginUpdate();

							resetStyles();
							
							_graph.getModel().endUpdate();

							resetInfoPanel();
						}
					}
				});

		// _outline must exist before createInfoPanel runs below, because that method adds it to a
		// panel.
		_outline = new mxGraphOutline(_graphComponent);
		// Makes the outline fit the graph as it stands right after construction.
		_outline.updateScaleAndTranslate();
		
		// With the viewport transparent, the component's white background shows behind the graph.
		_graphComponent.getViewport().setOpaque(false);
		_graphComponent.setBackground(Color.WHITE);
		
		JSplitPane infoSplitPane = new JSplitPane();
		infoSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		infoSplitPane.setTopComponent(_graphComponent);
		// createInfoPanel also sets _infoPanel, which resetInfoPanel and the on...Selected methods
		// write into, so it has to run before any click is handled.
		infoSplitPane.setBottomComponent(createInfoPanel());
		// The graph takes 70% of any extra height, and the info area the rest.
		infoSplitPane.setResizeWeight(0.7);
		
		add(infoSplitPane);

		// Lays out the children now that the split pane has been added.
		validate();
	}
	
	/**
	 * Puts the panel back into the state that createInfoPanel built: an empty titled border and
	 * the no-selection label.
	 */
	private void resetInfoPanel()
	{
		_infoPanel.removeAll();
		_infoPanel.setBorder(new TitledBorder(""));
		_infoPanel.add(new JLabel(Strings.getResource(Strings.NO_ITEM_SELECTED)));
		_infoPanel.validate();
	}
	
	/**
	 * Builds the tree server → services/sessions → extension ids, with the PJS server, service,
	 * user and session under each id.
	 */
	private void onWebiServerVertexSelected(WebiServerVertex vertex)
	{
		// Each on...Selected method starts by removing the previous content, so the panel shows
		// one tree or list at a time.
		_infoPanel.removeAll();
		
		_infoPanel.setBorder(new TitledBorder(vertex.serverName +
				" " +
				Strings.getResource(Strings.RELATIONSHIPS_DETAILS)));

		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.setUserObject(new NodeType(vertex.serverName, NodeType.WEBI_SERVER_VERTEX));
		
		DefaultMutableTreeNode services = new DefaultMutableTreeNode();
		services.setUserObject(new NodeType(Strings.getResource(Strings.SERVICES), NodeType.WEBI_SERVICES));
		
		DefaultMutableTreeNode sessions = new DefaultMutableTreeNode();
		sessions.setUserObject(new NodeType(Strings.getResource(Strings.SESSIONS), NodeType.WEBI_SESSIONS));

		// Under each service entity, one extension-id node is added per edge filed there, with the
		// PJS server and service it reaches beneath it.
		Iterator itr = vertex.services.values().iterator();
		while(itr.hasNext())
		{
			WebiEntityVertex service = (WebiEntityVertex)itr.next();

			DefaultMutableTreeNode webiService = new DefaultMutableTreeNode();
			webiService.setUserObject(new NodeType(service.name, NodeType.WEBI_SERVICE));
			services.add(webiService);
			
			Iterator itrEdges = service.edges.iterator();
			while(itrEdges.hasNext())
			{
				ServerEdge edge = (ServerEdge)itrEdges.next();
				
				DefaultMutableTreeNode extId = new DefaultMutableTreeNode();
				// The row text is the resource label, " : ", then extension type and id joined by
				// a dot; an extension of type T with id 5 ends in "T.5".
				extId.setUserObject(new NodeType(Strings.getResource(Strings.EXTENSION_ID) +
						" : " +
						edge.info.getExtensionType() +
						"." +
						edge.info.getExtensionId(), NodeType.INFO));
				webiService.add(extId);

				DefaultMutableTreeNode name = new DefaultMutableTreeNode();
				name.setUserObject(new NodeType(Strings.getResource(Strings.APS_INSTANCE_NAME) +
						" : " +
						edge.childVertex.parent.serverName, NodeType.PJS_SERVER_VERTEX));
				extId.add(name);

				DefaultMutableTreeNode service0 = new DefaultMutableTreeNode();
				service0.setUserObject(new NodeType(Strings.getResource(Strings.PJS_SERVICE) +
						" : " +
						edge.childVertex.serviceName, NodeType.PJS_SERVICE_VERTEX));
				extId.add(service0);

				// An empty user or session name counts as absent and gets no node.
				if(edge.info.getUserName().length() != 0)
				{
					DefaultMutableTreeNode userName = new DefaultMutableTreeNode();
					userName.setUserObject(new NodeType(Strings.getResource(Strings.USER_NAME) +
							" : " +
							edge.info.getUserName(), NodeType.INFO));
					extId.add(userName);
				}

				if(edge.info.getSessionName().length() != 0)
				{
					DefaultMutableTreeNode sessionName = new DefaultMutableTreeNode();
					sessionName.setUserObject(new NodeType(Strings.getResource(Strings.SESSION_NAME) +
							" : " +
							edge.info.getSessionName(), NodeType.INFO));
					extId.add(sessionName);
				}
			}
		}
		
		// Session types come second. Each holds its sessions, and each session lists the
		// extensions filed under its id.
		itr = vertex.sessions.values().iterator();
		while(itr.hasNext())
		{
			WebiSessionTypeVertex sessionType = (WebiSessionTypeVertex)itr.next();

			DefaultMutableTreeNode sessionType0 = new DefaultMutableTreeNode();
			sessionType0.setUserObject(new NodeType(sessionType.sessionType, NodeType.WEBI_SESSION_TYPE));
			sessions.add(sessionType0);
			
			Iterator itrSessions = sessionType.sessions.values().iterator();
			while(itrSessions.hasNext())
			{
				WebiEntityVertex session = (WebiEntityVertex)itrSessions.next();
				
				DefaultMutableTreeNode sessionVertex = new DefaultMutableTreeNode();
				sessionVertex.setUserObject(new NodeType(session.name, NodeType.WEBI_SESSION));
				sessionType0.add(sessionVertex);

				String userName = null;
				String sessionName = null;

				Iterator itrEdges = session.edges.iterator();
				while(itrEdges.hasNext())
				{
					ServerEdge edge = (ServerEdge)itrEdges.next();
					
					DefaultMutableTreeNode extId = new DefaultMutableTreeNode();
					extId.setUserObject(new NodeType(Strings.getResource(Strings.EXTENSION_ID) +
							" : " +
							edge.info.getExtensionType() +
							"." +
							edge.info.getExtensionId(), NodeType.INFO));
					sessionVertex.add(extId);

					DefaultMutableTreeNode aps = new DefaultMutableTreeNode();
					aps.setUserObject(new NodeType(Strings.getResource(Strings.APS_INSTANCE_NAME) +
							" : " +
							edge.childVertex.parent.serverName, NodeType.PJS_SERVER_VERTEX));
					extId.add(aps);

					DefaultMutableTreeNode pjsService = new DefaultMutableTreeNode();
					pjsService.setUserObject(new NodeType(Strings.getResource(Strings.PJS_SERVICE) +
							" : " +
							edge.childVertex.serviceName, NodeType.PJS_SERVICE_VERTEX));
					extId.add(pjsService);
					
					// Only the first edge's user and session names are kept, and each is shown
					// once per session. Every session entity is created together with an edge, so
					// this loop runs at least once.
					if(userName == null)
						userName = edge.info.getUserName();
					
					if(sessionName == null)
						sessionName = edge.info.getSessionName();
				}

				// The check uses the first edge's user name, so an empty name there hides the user
				// node even when a later edge of the session has one.
				if(userName.length() != 0)
				{
					DefaultMutableTreeNode userNameNode = new DefaultMutableTreeNode();
					userNameNode.setUserObject(new NodeType(Strings.getResource(Strings.USER_NAME) +
							" : " +
							userName, NodeType.INFO));
					sessionVertex.add(userNameNode);
				}

				if(sessionName.length() != 0)
				{
					DefaultMutableTreeNode sessionNameNode = new DefaultMutableTreeNode();
					sessionNameNode.setUserObject(new NodeType(Strings.getResource(Strings.SESSION_NAME) +
							" : " +
							sessionName, NodeType.INFO));
					sessionVertex.add(sessionNameNode);
				}
			}
		}
		
		// A category node is attached only when it has children, so an empty category never shows.
		if(services.getChildCount() != 0)
			root.add(services);
		
		if(sessions.getChildCount() != 0)
			root.add(sessions);
		
		JTree tree = new JTree(root);
		// TreeRenderer chooses each row's icon from the NodeType it holds.
		tree.setCellRenderer(new TreeRenderer());

		_infoPanel.add(new JScrollPane(tree));
		
		_infoPanel.validate();
	}
	
	private void onPjsServerNodeVertexSelected(PjsNodeVertex vertex)
	{
		_infoPanel.removeAll();
		
		// The title joins the node key and the resource text with " : ", unlike the server trees,
		// which use a space.
		_infoPanel.setBorder(new TitledBorder(vertex.nodeName +
				" : " +
				Strings.getResource(Strings.PJS_SERVER_INSTANCES_LIST)));

		// Lists show the map keys, which are server names. ServerListRenderer casts each value to
		// String.
		JList list = new JList(vertex.pjsServers.keySet().toArray());
		list.setCellRenderer(new ServerListRenderer());
		// The list is disabled so it only displays. Its background is matched to the panel.
		list.setEnabled(false);
		// The list's background is taken from this view's panel.
		list.setBackground(getBackground());

		_infoPanel.add(new JScrollPane(list));
		
		_infoPanel.validate();
	}

	/**
	 * Same layout as the PJS node list, built from the web servers' names.
	 */
	private void onWebiServerNodeVertexSelected(WebiNodeVertex vertex)
	{
		_infoPanel.removeAll();
		
		_infoPanel.setBorder(new TitledBorder(vertex.nodeName +
				" : " +
				Strings.getResource(Strings.WEBI_SERVER_INSTANCES)));

		JList list = new JList(vertex.webiServers.keySet().toArray());
		list.setCellRenderer(new ServerListRenderer());
		list.setEnabled(false);
		list.setBackground(getBackground());

		_infoPanel.add(new JScrollPane(list));
		
		_infoPanel.validate();
	}

	/**
	 * Builds the tree PJS server → service → web servers → services/sessions → extension ids.
	 */
	private void onPjsServerVertexSelected(PjsServerVertex vertex)
	{
		_infoPanel.removeAll();
		
		_infoPanel.setBorder(new TitledBorder(vertex.serverName +
				" " +
				Strings.getResource(Strings.RELATIONSHIPS_DETAILS)));
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.setUserObject(new NodeType(vertex.serverName, NodeType.PJS_SERVER_VERTEX));

		// The four maps cache tree nodes by keys joined with "-", so repeated edges add under one
		// existing node. For example service S, web server W and entity type E give "S-W-E".
		HashMap webiVertexNodes = new HashMap();
		HashMap webiSessionTypeNodes = new HashMap();
		HashMap webiSessionNodes = new HashMap();
		HashMap webiServerNodes = new HashMap();
		
		Iterator itr = vertex.services.values().iterator();
		while(itr.hasNext())
		{
			PjsServiceVertex service = (PjsServiceVertex)itr.next();

			DefaultMutableTreeNode serviceVertex = new DefaultMutableTreeNode();
			serviceVertex.setUserObject(new NodeType(Strings.getResource(Strings.PJS_SERVICE) +
					" : " +
					service.serviceName, NodeType.PJS_SERVICE_VERTEX));
			root.add(serviceVertex);

			// The web servers group is attached before any edge is read, so a service with no
			// matching edges still shows an empty group.
			DefaultMutableTreeNode servers = new DefaultMutableTreeNode();
			servers.setUserObject(new NodeType(Strings.getResource(Strings.WEBI_SERVER_INSTANCES), NodeType.WEBI_SERVERS));
			serviceVertex.add(servers);
			
			Iterator itrEdges = service.parentEdges.iterator();
			while(itrEdges.hasNext())
			{
				ServerEdge edge = (ServerEdge)itrEdges.next();

				// Skips any edge that does not end at this very service of this very server.
				if(!edge.childVertex.serviceName.equals(service.serviceName) ||
						!edge.childVertex.parent.serverName.equals(service.parent.serverName))
					continue;

				WebiServerNodeInfo info = null;
				
				// Keyed by service and web server, so a web server appears once under each service
				// it uses.
				if(!webiServerNodes.containsKey(service.serviceName +
						"-" +
						edge.parent.serverName))
				{
					info = new WebiServerNodeInfo();
					
					info.serverNode = new DefaultMutableTreeNode();
					info.serverNode.setUserObject(new NodeType(edge.parent.serverName, NodeType.WEBI_SERVER_VERTEX));
					servers.add(info.serverNode);
					
					info.servicesNode = new DefaultMutableTreeNode();
					info.servicesNode.setUserObject(new NodeType(Strings.getResource(Strings.SERVICES), NodeType.WEBI_SERVICES));

					info.sessionsNode = new DefaultMutableTreeNode();
					info.sessionsNode.setUserObject(new NodeType(Strings.getResource(Strings.SESSIONS), NodeType.WEBI_SESSIONS));

					webiServerNodes.put(service.serviceName +
							"-" +
							edge.parent.serverName, info);
				}
				else
				{
					info = (WebiServerNodeInfo)webiServerNodes.get(service.serviceName + 
							"-" +
							edge.parent.serverName);
				}

				DefaultMutableTreeNode services = info.servicesNode;
				DefaultMutableTreeNode sessions = info.sessionsNode;

				// Walks the web server's service entities and keeps the one named by the
				// extension's entity type. A session-level extension matches none here and is
				// handled in the sessions loop below.
				Iterator i = edge.parent.services.values().iterator();
				while(i.hasNext())
				{
					WebiEntityVertex entity = (WebiEntityVertex)i.next();

					// The extension's entity type selects which of the web server's services or
					// session types this edge belongs to.
					if(!entity.name.equals(edge.info.getEntityType()))
						continue;

					DefaultMutableTreeNode tn = null;
					
					if(!webiVertexNodes.containsKey(service.serviceName + "-" + edge.parent.serverName + "-" + entity.name))
					{
						tn = new DefaultMutableTreeNode();
						tn.setUserObject(new NodeType(entity.name, NodeType.WEBI_SERVICE));
						services.add(tn);

						webiVertexNodes.put(service.serviceName + "-" + edge.parent.serverName + "-" + entity.name, tn);
					}
					else
					{
						tn = (DefaultMutableTreeNode)webiVertexNodes.get(service.serviceName + "-" + edge.parent.serverName + "-" + entity.name);
					}

					// Service entities get only the extension id here; user and session names are
					// shown for sessions alone.
					DefaultMutableTreeNode extId = new DefaultMutableTreeNode();
					extId.setUserObject(new NodeType(Strings.getResource(Strings.EXTENSION_ID) +
							" : " +
							edge.info.getExtensionType() +
							"." +
							edge.info.getExtensionId(), NodeType.INFO));
					tn.add(extId);
				}
				
				i = edge.parent.sessions.values().iterator();
				while(i.hasNext())
				{
					WebiSessionTypeVertex sessionType = (WebiSessionTypeVertex)i.next();

					if(!sessionType.sessionType.equals(edge.info.getEntityType()))
						continue;

					DefaultMutableTreeNode tn = null;
					
					if(!webiSessionTypeNodes.containsKey(service.serviceName + "-" + edge.parent.serverName + "-" + sessionType.sessionType))
					{
						tn = new DefaultMutableTreeNode();
						tn.setUserObject(new NodeType(sessionType.sessionType, NodeType.WEBI_SESSION_TYPE));
						sessions.add(tn);
						
						webiSessionTypeNodes.put(service.serviceName + "-" + edge.parent.serverName + "-" + sessionType.sessionType, tn);
					}
					else
					{
						tn = (DefaultMutableTreeNode)webiSessionTypeNodes.get(service.serviceName + "-" + edge.parent.serverName + "-" + sessionType.sessionType);
					}
					
					// Within the matched session type, the session is matched by the extension's
					// session id.
					Iterator j = sessionType.sessions.values().iterator();
					while(j.hasNext())
					{
						WebiEntityVertex session = (WebiEntityVertex)j.next();

						if(!session.name.equals(edge.info.getSessionId()))
							continue;

						DefaultMutableTreeNode tn2 = null;
						
						if(!webiSessionNodes.containsKey(service.serviceName + "-" + edge.parent.serverName + "-" + sessionType.sessionType + "-" + session.name))
						{
							tn2 = new DefaultMutableTreeNode();
							tn2.setUserObject(new NodeType(session.name, NodeType.WEBI_SESSION));
							tn.add(tn2);
							
							webiSessionNodes.put(service.serviceName + "-" + edge.parent.serverName + "-" + sessionType.sessionType + "-" + session.name, tn2);
						}
						else
						{
							tn2 = (DefaultMutableTreeNode)webiSessionNodes.get(service.serviceName + "-" + edge.parent.serverName + "-" + sessionType.sessionType + "-" + session.name);
						}
						
						DefaultMutableTreeNode extId = new DefaultMutableTreeNode();
						extId.setUserObject(new NodeType(Strings.getResource(Strings.EXTENSION_ID) +
								" : " +
								edge.info.getExtensionType() +
								"." +
								edge.info.getExtensionId(), NodeType.INFO));
						tn2.add(extId);
						
						// Each extension adds its own user and session name nodes, so a session
						// reached by two extensions can show the same name twice.
						if(edge.info.getUserName().length() != 0)
						{
							DefaultMutableTreeNode userName = new DefaultMutableTreeNode();
							userName.setUserObject(new NodeType(Strings.getResource(Strings.USER_NAME) +
									" : " +
									edge.info.getUserName(), NodeType.INFO));
							tn2.add(userName);
						}

						if(edge.info.getSessionName().length() != 0)
						{
							DefaultMutableTreeNode sessionName = new DefaultMutableTreeNode();
							sessionName.setUserObject(new NodeType(Strings.getResource(Strings.SESSION_NAME) +
									" : " +
									edge.info.getSessionName(), NodeType.INFO));
							tn2.add(sessionName);
						}
					}
				}
			}
			
			// Runs after each service and covers every server node built so far. Re-adding a child
			// that is already there does not duplicate it, because DefaultMutableTreeNode.add
			// moves an existing child to the end.
			Iterator k = webiServerNodes.values().iterator();
			while(k.hasNext())
			{
				WebiServerNodeInfo info = (WebiServerNodeInfo)k.next();
				
				if(info.servicesNode.getChildCount() != 0)
					info.serverNode.add(info.servicesNode);
				
				if(info.sessionsNode.getChildCount() != 0)
					info.serverNode.add(info.sessionsNode);
			}
		}

		JTree tree = new JTree(root);
		tree.setCellRenderer(new TreeRenderer());

		_infoPanel.add(new JScrollPane(tree));
		
		_infoPanel.validate();
	}
	
	/**
	 * A web server's tree node and its two category nodes. The categories are attached after edge
	 * processing, and only when they have children.
	 */
	class WebiServerNodeInfo
	{
		DefaultMutableTreeNode serverNode = null;
		DefaultMutableTreeNode servicesNode = null;
		DefaultMutableTreeNode sessionsNode = null;		
	}

	/**
	 * The list comes from _webiNodeVertexMap, which holds the same nodes as the clicked cluster's
	 * own map after layout.
	 */
	private void onWebiClusterVertexSelected(WebiClusterVertex vertex)
	{
		_infoPanel.removeAll();
		
		// This title is a literal, not a Strings resource.
		_infoPanel.setBorder(new TitledBorder("Nodes having Interactive Analysis Server Instances"));

		JList list = new JList(_webiNodeVertexMap.keySet().toArray());
		list.setCellRenderer(new NodeListRenderer());
		list.setEnabled(false);
		list.setBackground(getBackground());

		_infoPanel.add(new JScrollPane(list));
		
		_infoPanel.validate();
	}
	
	/**
	 * Same as the web cluster list, built from _pjsNodeVertexMap.
	 */
	private void onPjsClusterVertexSelected(PjsClusterVertex vertex)
	{
		_infoPanel.removeAll();
		
		_infoPanel.setBorder(new TitledBorder("Nodes having Adaptive Processing Server Instances"));

		JList list = new JList(_pjsNodeVertexMap.keySet().toArray());
		list.setCellRenderer(new NodeListRenderer());
		list.setEnabled(false);
		list.setBackground(getBackground());

		_infoPanel.add(new JScrollPane(list));
		
		_infoPanel.validate();
	}

	/**
	 * Like onPjsServerVertexSelected but for one service, so web server nodes are keyed by server
	 * name alone.
	 */
	private void onPjsServiceVertexSelected(PjsServiceVertex vertex)
	{
		_infoPanel.removeAll();
		
		_infoPanel.setBorder(new TitledBorder(vertex.serviceName +
				" " +
				Strings.getResource(Strings.RELATIONSHIPS_DETAILS)));
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.setUserObject(new NodeType(vertex.serviceName, NodeType.PJS_SERVICE_VERTEX));
		
		// The owning PJS server is shown once, as the first child of the root.
		DefaultMutableTreeNode aps = new DefaultMutableTreeNode();
		aps.setUserObject(new NodeType(Strings.getResource(Strings.APS_INSTANCE_NAME) +
				" : " +
				vertex.parent.serverName, NodeType.PJS_SERVER_VERTEX));
		root.add(aps);

		DefaultMutableTreeNode servers = new DefaultMutableTreeNode();
		servers.setUserObject(new NodeType(Strings.getResource(Strings.WEBI_SERVER_INSTANCES), NodeType.WEBI_SERVERS));
		root.add(servers);
		
		HashMap webiVertexNodes = new HashMap();
		HashMap webiSessionTypeNodes = new HashMap();
		HashMap webiSessionNodes = new HashMap();
		HashMap webiServerNodes = new HashMap();

		Iterator itrEdges = vertex.parentEdges.iterator();
		while(itrEdges.hasNext())
		{
			ServerEdge edge = (ServerEdge)itrEdges.next();

			if(!edge.childVertex.serviceName.equals(vertex.serviceName) ||
					!edge.childVertex.parent.serverName.equals(vertex.parent.serverName))
				continue;

			WebiServerNodeInfo info = null;
			
			// Keyed by web server name alone, because the tree covers a single service; compare
			// the service-plus-server key in onPjsServerVertexSelected.
			if(!webiServerNodes.containsKey(edge.parent.serverName))
			{
				info = new WebiServerNodeInfo();

				info.serverNode = new DefaultMutableTreeNode();
				info.serverNode.setUserObject(new NodeType(edge.parent.serverName, NodeType.WEBI_SERVER_VERTEX));
				servers.add(info.serverNode);
				
				info.servicesNode = new DefaultMutableTreeNode();
				info.servicesNode.setUserObject(new NodeType(Strings.getResource(Strings.SERVICES), NodeType.WEBI_SERVICES));

				info.sessionsNode = new DefaultMutableTreeNode();
				info.sessionsNode.setUserObject(new NodeType(Strings.getResource(Strings.SESSIONS), NodeType.WEBI_SESSIONS));
				
				webiServerNodes.put(edge.parent.serverName, info);
			}
			else
			{
				info = (WebiServerNodeInfo)webiServerNodes.get(edge.parent.serverName);
			}

			DefaultMutableTreeNode services = info.servicesNode;
			DefaultMutableTreeNode sessions = info.sessionsNode;
			
			Iterator i = edge.parent.services.values().iterator();
			while(i.hasNext())
			{
				WebiEntityVertex service = (WebiEntityVertex)i.next();

				// The entity type of the extension picks the matching service entity of the web
				// server.
				if(!service.name.equals(edge.info.getEntityType()))
					continue;
				
				DefaultMutableTreeNode tn = null;
				
				if(!webiVertexNodes.containsKey(edge.parent.serverName + "-" + service.name))
				{
					tn = new DefaultMutableTreeNode();
					tn.setUserObject(new NodeType(service.name, NodeType.WEBI_SERVICE));
					services.add(tn);
					
					webiVertexNodes.put(edge.parent.serverName + "-" + service.name, tn);
				}
				else
				{
					tn = (DefaultMutableTreeNode)webiVertexNodes.get(edge.parent.serverName + "-" + service.name);
				}
				
				DefaultMutableTreeNode extId = new DefaultMutableTreeNode();
				extId.setUserObject(new NodeType(Strings.getResource(Strings.EXTENSION_ID) +
						" : " +
						edge.info.getExtensionType() +
						"." +
						edge.info.getExtensionId(), NodeType.INFO));
				tn.add(extId);
			}
			
			i = edge.parent.sessions.values().iterator();
			while(i.hasNext())
			{
				WebiSessionTypeVertex sessionType = (WebiSessionTypeVertex)i.next();

				if(!sessionType.sessionType.equals(edge.info.getEntityType()))
					continue;
			
				DefaultMutableTreeNode tn = null;
				
				// Session types are keyed per web server, so two servers with the same type get
				// separate nodes.
				if(!webiSessionTypeNodes.containsKey(edge.parent.serverName + "-" + sessionType.sessionType))
				{
					tn = new DefaultMutableTreeNode();
					tn.setUserObject(new NodeType(sessionType.sessionType, NodeType.WEBI_SESSION_TYPE));
					sessions.add(tn);
					
					webiSessionTypeNodes.put(edge.parent.serverName + "-" + sessionType.sessionType, tn);
				}
				else
				{
					tn = (DefaultMutableTreeNode)webiSessionTypeNodes.get(edge.parent.serverName + "-" + sessionType.sessionType);
				}
				
				Iterator j = sessionType.sessions.values().iterator();
				while(j.hasNext())
				{
					WebiEntityVertex session = (WebiEntityVertex)j.next();

					if(!session.name.equals(edge.info.getSessionId()))
						continue;
				
					DefaultMutableTreeNode tn2 = null;
					
					// The session key adds the session id, so an extension reaching an existing
					// session joins its node.
					if(!webiSessionNodes.containsKey(edge.parent.serverName + "-" + sessionType.sessionType + "-" + session.name))
					{
						tn2 = new DefaultMutableTreeNode();
						tn2.setUserObject(new NodeType(session.name, NodeType.WEBI_SESSION));
						tn.add(tn2);
						
						webiSessionNodes.put(edge.parent.serverName + "-" + sessionType.sessionType + "-" + session.name, tn2);
					}
					else
					{
						tn2 = (DefaultMutableTreeNode)webiSessionNodes.get(edge.parent.serverName + "-" + sessionType.sessionType + "-" + session.name);
					}
					
					DefaultMutableTreeNode extId = new DefaultMutableTreeNode();
					extId.setUserObject(new NodeType(Strings.getResource(Strings.EXTENSION_ID) +
							" : " +
							edge.info.getExtensionType() +
							"." +
							edge.info.getExtensionId(), NodeType.INFO));
					tn2.add(extId);
					
					if(edge.info.getUserName().length() != 0)
					{
						DefaultMutableTreeNode userName = new DefaultMutableTreeNode();
						userName.setUserObject(new NodeType(Strings.getResource(Strings.USER_NAME) +
								" : " +
								edge.info.getUserName(), NodeType.INFO));
						
						tn2.add(userName);
					}
	
					if(edge.info.getSessionName().length() != 0)
					{
						DefaultMutableTreeNode sessionName = new DefaultMutableTreeNode();
						sessionName.setUserObject(new NodeType(Strings.getResource(Strings.SESSION_NAME) +
								" : " +
								edge.info.getSessionName(), NodeType.INFO));
	
						tn2.add(sessionName);
					}
				}
			}
		}

		// Categories are attached once, after every edge has been read, and only when they have
		// children.
		Iterator k = webiServerNodes.values().iterator();
		while(k.hasNext())
		{
			WebiServerNodeInfo info = (WebiServerNodeInfo)k.next();
			
			if(info.servicesNode.getChildCount() != 0)
				info.serverNode.add(info.servicesNode);
			
			if(info.sessionsNode.getChildCount() != 0)
				info.serverNode.add(info.sessionsNode);
		}

		JTree tree = new JTree(root);
		tree.setCellRenderer(new TreeRenderer());
		_infoPanel.add(new JScrollPane(tree));
		
		_infoPanel.validate();
	}
		
	/**
	 * Shows every relation the clicked line stands for, grouped as web server → PJS server →
	 * service → extension.
	 */
	private void onServerEdgeSelected(ServerEdge edge)
	{
		_infoPanel.removeAll();
		
		// The title reads web server, " - ", PJS server, the service in brackets, then the
		// resource text, for example "W1 - P1[S] " followed by it.
		_infoPanel.setBorder(new TitledBorder(edge.parent.serverName + 
				" - " +
				edge.childVertex.parent.serverName + 
				"[" +
				edge.childVertex.serviceName +
				"]" +
				" " +
				Strings.getResource(Strings.RELATION_DETAILS)));
		
		edge.parent.nodeVertex.cluster.vertexCell.isCollapsed();
		String webiNodeName = edge.parent.nodeVertex.nodeName;
		edge.parent.nodeVertex.vertexCell.isCollapsed();
		String webiServerName = edge.parent.serverName;
		edge.childVertex.parent.nodeVertex.cluster.vertexCell.isCollapsed();
		String pjsNodeName = edge.childVertex.parent.nodeVertex.nodeName;
		edge.childVertex.parent.nodeVertex.vertexCell.isCollapsed();
		String pjsServerName = edge.childVertex.parent.serverName;
		edge.childVertex.parent.vertexCell.isCollapsed();
		String pjsServiceName = edge.childVertex.serviceName;

		// Edges on the web intelligence side, widened to whatever level is collapsed
		HashMap currWebiEdges = new HashMap();

		// The test runs from the outermost container inward and the first folded level wins. A
		// folded cluster hides every web node, so every web edge applies. A folded node hides only
		// its own servers, so only their edges apply.
		if(edge.parent.nodeVertex.cluster.vertexCell.isCollapsed())
		{
			Iterator itrNode = _webiNodeVertexMap.values().iterator();
			while(itrNode.hasNext())
			{
				WebiNodeVertex webiNode = (WebiNodeVertex)itrNode.next();
				
				// Gathers the edges of every server in every web node, each stored once under its
				// edgeId.
				Iterator itrServer = webiNode.webiServers.values().iterator();
				while(itrServer.hasNext())
				{
					WebiServerVertex webiServer = (WebiServerVertex)itrServer.next();
					
					Iterator itrEdges = webiServer.edges.iterator();
					while(itrEdges.hasNext())
					{
						ServerEdge edge2 = (ServerEdge)itrEdges.next();
						
						// edgeId is unique per ServerEdge, so keying by it stores each edge once
						// however many paths reach it.
						if(!currWebiEdges.containsKey(edge2.edgeId))
							currWebiEdges.put(edge2.edgeId, edge2);
					}
				}
			}
		}
		else if(edge.parent.nodeVertex.vertexCell.isCollapsed())
		{
			// Web cluster open but this edge's web node folded: the edges of all servers in that
			// node count.
			Iterator itrServer = edge.parent.nodeVertex.webiServers.values().iterator();
			while(itrServer.hasNext())
			{
				WebiServerVertex webiServer = (WebiServerVertex)itrServer.next();
				
				Iterator itrEdges = webiServer.edges.iterator();
				while(itrEdges.hasNext())
				{
					ServerEdge edge2 = (ServerEdge)itrEdges.next();
					
					if(!currWebiEdges.containsKey(edge2.edgeId))
						currWebiEdges.put(edge2.edgeId, edge2);
				}
			}
		}
		else
		{
			// Nothing folded on the web side, so only edges leaving the clicked edge's own web
			// server count.
			Iterator itrEdges = edge.parent.edges.iterator();
			// edge itself is among these, so the intersection below always contains at least the
			// clicked edge.
			while(itrEdges.hasNext())
			{
				ServerEdge edge2 = (ServerEdge)itrEdges.next();
				
				if(!currWebiEdges.containsKey(edge2.edgeId))
					currWebiEdges.put(edge2.edgeId, edge2);
			}
		}

		// Edges on the adaptive processing side, widened to whatever level is collapsed
		HashMap currPjsEdges = new HashMap();

		// Same widening on the PJS side, with three levels: cluster, node, then the PJS server
		// that holds the clicked service.
		if(edge.childVertex.parent.nodeVertex.cluster.vertexCell.isCollapsed())
		{
			// Gathers every edge into every service of every PJS server in the whole PJS cluster.
			Iterator itrNode = _pjsNodeVertexMap.values().iterator();
			while(itrNode.hasNext())
			{
				PjsNodeVertex pjsNode = (PjsNodeVertex)itrNode.next();
				
				Iterator itrServer = pjsNode.pjsServers.values().iterator();
				while(itrServer.hasNext())
				{
					PjsServerVertex pjsServer = (PjsServerVertex)itrServer.next();
					
					Iterator itrService = pjsServer.services.values().iterator();
					while(itrService.hasNext())
					{
						PjsServiceVertex pjsService = (PjsServiceVertex)itrService.next();
						
						Iterator itrEdges = pjsService.parentEdges.iterator();
						while(itrEdges.hasNext())
						{
							ServerEdge edge2 = (ServerEdge)itrEdges.next();
							
							if(!currPjsEdges.containsKey(edge2.edgeId))
								currPjsEdges.put(edge2.edgeId, edge2);
						}
					}
				}
			}
		}
		else if(edge.childVertex.parent.nodeVertex.vertexCell.isCollapsed())
		{
			// The PJS node is folded while its cluster is open, so edges into any service of any
			// server in that node count.
			Iterator itrServer = edge.childVertex.parent.nodeVertex.pjsServers.values().iterator();
			while(itrServer.hasNext())
			{
				PjsServerVertex pjsServer = (PjsServerVertex)itrServer.next();
				
				Iterator itrService = pjsServer.services.values().iterator();
				while(itrService.hasNext())
				{
					PjsServiceVertex pjsService = (PjsServiceVertex)itrService.next();
					
					Iterator itrEdges = pjsService.parentEdges.iterator();
					while(itrEdges.hasNext())
					{
						ServerEdge edge2 = (ServerEdge)itrEdges.next();
						
						if(!currPjsEdges.containsKey(edge2.edgeId))
							currPjsEdges.put(edge2.edgeId, edge2);
					}
				}
			}
		}
		else if(edge.childVertex.parent.vertexCell.isCollapsed())
		{
			// The PJS server is folded while its node is open, so its service cells are hidden and
			// edges into any of its services count.
			Iterator itrService = edge.childVertex.parent.services.values().iterator();
			while(itrService.hasNext())
			{
				PjsServiceVertex pjsService = (PjsServiceVertex)itrService.next();
				
				Iterator itrEdges = pjsService.parentEdges.iterator();
				while(itrEdges.hasNext())
				{
					ServerEdge edge2 = (ServerEdge)itrEdges.next();
					
					if(!currPjsEdges.containsKey(edge2.edgeId))
						currPjsEdges.put(edge2.edgeId, edge2);
				}
			}
		}
		else
		{
			// Nothing folded on the PJS side, so only edges into the clicked edge's own service
			// count.
			Iterator itrEdges = edge.childVertex.parentEdges.iterator();
			while(itrEdges.hasNext())
			{
				ServerEdge edge2 = (ServerEdge)itrEdges.next();
				
				if(!currPjsEdges.containsKey(edge2.edgeId))
					currPjsEdges.put(edge2.edgeId, edge2);
			}
		}
		
		Collection commonEdges = new Vector();
		Collection webiServersServed = new HashSet();
		
		// A webi-side edge is kept only when the PJS side picked it too. mxGraph attaches an edge
		// whose end is hidden inside a folded cell to that folded cell, so the clicked line stands
		// for every edge drawn between the same two visible ends, and this intersection is that
		// set. Example: web node A is folded and holds servers W1 and W2, PJS server P1 is open,
		// and the edges are W1→S and W2→S on P1 plus W2→T on another server. That gives a webi set
		// of three, a PJS set of two and two common edges.
		Iterator itr = currWebiEdges.values().iterator();
		// Both sets are keyed by edgeId, so membership is tested by id.
		while(itr.hasNext())
		{
			ServerEdge edge2 = (ServerEdge)itr.next();
		
			if(currPjsEdges.containsKey(edge2.edgeId))
			{
				webiServersServed.add(edge2.childVertex.serviceName);
				commonEdges.add(edge2);
			}
		}
		
		// Groups the common edges as web server name → PJS server name → service name → edges, the
		// same nesting as the tree built below.
		HashMap parentEdges = new HashMap();
		
		itr = commonEdges.iterator();
		while(itr.hasNext())
		{
			ServerEdge edge3 = (ServerEdge)itr.next();
			
			HashMap childEdges = null;
			
			// A level is created the first time its key is seen. With edges W1→P1/S and W2→P1/S
			// the top keys are W1 and W2, each holding P1 → S → one edge.
			if(!parentEdges.containsKey(edge3.parent.serverName))
			{
				childEdges = new HashMap();
				parentEdges.put(edge3.parent.serverName, childEdges);
			}
			else
				childEdges = (HashMap)parentEdges.get(edge3.parent.serverName);

			HashMap serviceEdges = null;
			
			if(!childEdges.containsKey(edge3.childVertex.parent.serverName))
			{
				serviceEdges = new HashMap();
				childEdges.put(edge3.childVertex.parent.serverName, serviceEdges);
			}
			else
				serviceEdges = (HashMap)childEdges.get(edge3.childVertex.parent.serverName);

			Collection extEdges = null;
			
			if(!serviceEdges.containsKey(edge3.childVertex.serviceName))
			{
				extEdges = new Vector();
				serviceEdges.put(edge3.childVertex.serviceName, extEdges);
			}
			else
				extEdges = (Collection)serviceEdges.get(edge3.childVertex.serviceName);

			extEdges.add(edge3);
		}
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.setUserObject(new NodeType(Strings.getResource(Strings.RELATIONS), NodeType.EDGES_ROOT));
		
		// The tree mirrors the grouping map: one web server node per top key, PJS servers under
		// it, services under those and extensions last.
		Iterator itr2 = parentEdges.entrySet().iterator();
		while(itr2.hasNext())
		{
			Entry entry = (Entry)itr2.next();
			
			String parentServerName = (String)entry.getKey();

			DefaultMutableTreeNode parent = new DefaultMutableTreeNode();
			parent.setUserObject(new NodeType(Strings.getResource(Strings.WEBI_SERVER_INSTANCE_NAME) +
					" : " +
					parentServerName, NodeType.WEBI_SERVER_VERTEX));
			root.add(parent);
			
			HashMap childEdges = (HashMap)entry.getValue();
			
			Iterator itr3 = childEdges.entrySet().iterator();
			while(itr3.hasNext())
			{
				Entry entry2 = (Entry)itr3.next();
				
				String childServerName = (String)entry2.getKey();

				DefaultMutableTreeNode child = new DefaultMutableTreeNode();
				child.setUserObject(new NodeType(Strings.getResource(Strings.APS_INSTANCE_NAME) +
						" : " +
						childServerName, NodeType.PJS_SERVER_VERTEX));
				parent.add(child);
				
				HashMap serviceEdges = (HashMap)entry2.getValue();

				Iterator itr4 = serviceEdges.entrySet().iterator();
				while(itr4.hasNext())
				{
					Entry entry3 = (Entry)itr4.next();
					
					String serviceName = (String)entry3.getKey();
					
					DefaultMutableTreeNode service = new DefaultMutableTreeNode();
					service.setUserObject(new NodeType(Strings.getResource(Strings.PJS_SERVICE) +
							" : " +
							serviceName, NodeType.PJS_SERVICE_VERTEX));
					child.add(service);
					
					Collection edges = (Collection)entry3.getValue();
					
					Iterator itr5 = edges.iterator();
					while(itr5.hasNext())
					{
						ServerEdge edge0 = (ServerEdge)itr5.next();
				
						// Each extension row uses the EDGE type, and its details hang under it as
						// INFO rows.
						DefaultMutableTreeNode edgeNode = new DefaultMutableTreeNode();
						edgeNode.setUserObject(new NodeType(Strings.getResource(Strings.EXTENSION_ID) +
								" : " +
								edge0.info.getExtensionType() +
								"." +
								edge0.info.getExtensionId(), NodeType.EDGE));
						service.add(edgeNode);

						DefaultMutableTreeNode tn = new DefaultMutableTreeNode();
						// The entity type row is always added; session id, user name and session
						// name rows appear only when their text is non-empty.
						tn.setUserObject(new NodeType(Strings.getResource(Strings.ENTITY_TYPE) + 
								" : " +
								edge0.info.getEntityType(), NodeType.INFO));
						edgeNode.add(tn);

						if(edge0.info.getSessionId().length() != 0)
						{
							tn = new DefaultMutableTreeNode();
							tn.setUserObject(new NodeType(Strings.getResource(Strings.SESSION_ID) + 
									" : " +
									edge0.info.getSessionId(), NodeType.INFO));
							edgeNode.add(tn);
						}
	
						if(edge0.info.getUserName().length() != 0)
						{
							tn = new DefaultMutableTreeNode();
							tn.setUserObject(new NodeType(Strings.getResource(Strings.USER_NAME) + 
									" : " +
									edge0.info.getUserName(), NodeType.INFO));
							edgeNode.add(tn);
						}
	
						if(edge0.info.getSessionName().length() != 0)
						{
							tn = new DefaultMutableTreeNode();
							tn.setUserObject(new NodeType(Strings.getResource(Strings.SESSION_NAME) + 
									" : " +
									edge0.info.getSessionName(), NodeType.INFO));
							edgeNode.add(tn);
						}
					}
				}
			}
		}

		JTree tree = new JTree(root);
		tree.setCellRenderer(new TreeRenderer());

		_infoPanel.add(new JScrollPane(tree));
		
		_infoPanel.validate();
	}
	
	/**
	 * Builds the lower area of the view: the info panel on the left of a horizontal split, with
	 * the zoom buttons and the graph outline on the right.
	 */
	private JPanel createInfoPanel()
	{
		JPanel infoPanelOverall = new JPanel();
		infoPanelOverall.setLayout(new GridLayout(1, 1));
		
		_infoPanel = new JPanel();
		_infoPanel.setLayout(new GridLayout(1, 1));
		_infoPanel.setBorder(new TitledBorder(""));
		_infoPanel.add(new JLabel(Strings.getResource(Strings.NO_ITEM_SELECTED)));

		// getPreferredSize here reflects the border and the no-selection label, and only its
		// height is then replaced.
		Dimension size = _infoPanel.getPreferredSize();
		// A preferred height of only 10 lets the outer vertical split shrink the info area freely.
		size.height = 10;
		
		_infoPanel.setPreferredSize(size);
		
		// A JSplitPane built with no arguments splits left and right, so the info panel and the
		// zoom and outline panel sit side by side.
		JSplitPane infoSplitPane = new JSplitPane();
		infoSplitPane.setLeftComponent(new JScrollPane(_infoPanel));
		
		JPanel extraPanel = new JPanel();
		extraPanel.setLayout(new BorderLayout());
		
		JPanel zoomPanel = new JPanel();
		zoomPanel.setLayout(new BoxLayout(zoomPanel, BoxLayout.Y_AXIS));
		
		// Icon-only buttons; the tooltips carry the text.
		JButton zoomInButton = new JButton("", Icons.getIcon(Icons.ZOOM_IN_ICON));
		zoomInButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		zoomInButton.setToolTipText(Strings.getResource(Strings.ZOOM_IN));
		
		zoomInButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The zoom buttons act on _graphComponent, which the constructor creates
						// before it calls this method.
						_graphComponent.zoomIn();
					}
				});
		
		zoomPanel.add(zoomInButton);
		
		JButton zoomOutButton = new JButton("", Icons.getIcon(Icons.ZOOM_OUT_ICON));
		zoomOutButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		zoomOutButton.setToolTipText(Strings.getResource(Strings.ZOOM_OUT));
		
		zoomOutButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						_graphComponent.zoomOut();
					}
				});
		
		zoomPanel.add(zoomOutButton);
		
		JButton zoomActualButton = new JButton("", Icons.getIcon(Icons.ZOOM_ACTUAL_ICON));
		zoomActualButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		zoomActualButton.setToolTipText(Strings.getResource(Strings.ZOOM_ACTUAL));
		
		zoomActualButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Returns the graph to its unscaled size.
						_graphComponent.zoomActual();
					}
				});
		
		zoomPanel.add(zoomActualButton);
		
		JPanel outlinePanel = new JPanel();
		outlinePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		outlinePanel.setLayout(new GridLayout(1,1));
		// _outline must already exist, because it is added here without a null check.
		outlinePanel.add(_outline);
		
		extraPanel.add(zoomPanel, BorderLayout.WEST);
		extraPanel.add(outlinePanel, BorderLayout.CENTER);
		
		infoSplitPane.setRightComponent(extraPanel);
		// The info side gets 70% of any extra width, the zoom and outline side the rest.
		infoSplitPane.setResizeWeight(0.7);
		
		infoPanelOverall.add(infoSplitPane);

		return infoPanelOverall;
	}

	/**
	 * Clears every selection flag and restores default styles. The highlight ternaries in the
	 * click handler rely on this, since after it only the clicked vertex is marked selected. Only
	 * vertices reachable from web server edges are visited. That still covers every PJS service,
	 * server and node, because populateGraphModel creates those only while adding an edge. Cluster
	 * cells are never restyled.
	 */
	private void resetStyles()
	{
		Iterator itr = _webiServerVertexMap.values().iterator();
		while(itr.hasNext())
		{
			// A node holding several servers is reached once per server, so it is reset more than
			// once; each pass sets the same values.
			WebiServerVertex vertex = (WebiServerVertex)itr.next();
			
			vertex.isSelected = false;
			vertex.nodeVertex.isSelected = false;

			_graph.setCellStyle(vertex.defaultStyle, new Object[] { vertex.vertexCell });
			_graph.setCellStyle(vertex.nodeVertex.defaultStyle, new Object[] { vertex.nodeVertex.vertexCell });
			
			Iterator itrEdges = vertex.edges.iterator();
			while(itrEdges.hasNext())
			{
				ServerEdge edge = (ServerEdge)itrEdges.next();
				// Edge, PJS service, PJS server and PJS node are reset together for each edge,
				// because those PJS vertices are reachable only through the edges.
				_graph.setCellStyle(edge.defaultStyle, new Object[] { edge.edge });
				_graph.setCellStyle(edge.childVertex.defaultStyle, new Object[] { edge.childVertex.vertexCell });
				edge.childVertex.isSelected = false;
				edge.childVertex.parent.isSelected = false;
				_graph.setCellStyle(edge.childVertex.parent.defaultStyle, new Object[] { edge.childVertex.parent.vertexCell });
				_graph.setCellStyle(edge.childVertex.parent.nodeVertex.defaultStyle, new Object[] { edge.childVertex.parent.nodeVertex.vertexCell });
			}
		}
	}
	
	/**
	 * Inserts the web cluster cell at (10, 10), lays its nodes inside it, then grows the cell to
	 * fit them and records its folded bounds.
	 */
	private void drawWebiServerClusterVertexes(mxGraph graph, Object parent)
	{
		int x = 10;
		int y = 10;
		int width = 0;
		// h and v are horizontal and vertical padding added to measured label sizes; this method
		// uses them for the cluster cell.
		int h = 30;
		int v = 20;
		
		String label = "Interactive Analysis Server Instances";
		String style = "fillColor=#CCFFCC;align=center;verticalAlign=top;rounded=1;shadow=1;gradientColor=#FFFFFF;strokeWidth=1;fontColor=#000000;strokeColor=#000000;fontStyle=1;fontSize=16";
		
		// A bold 16pt JLabel is used to match the fontSize=16 and fontStyle=1 in the cluster
		// style, giving the label band's height.
		JLabel nodeLabel = new JLabel(label);
		nodeLabel.setFont(nodeLabel.getFont().deriveFont(Font.BOLD));
		nodeLabel.setFont(nodeLabel.getFont().deriveFont(16f));
		
		double height = nodeLabel.getPreferredSize().getHeight();
		
		WebiClusterVertex vertex = new WebiClusterVertex();
		// Inserted with width h and the label band height; both are replaced once the nodes have
		// been measured.
		vertex.vertexCell = (mxCell)graph.insertVertex(parent, null, label, x, y, width + h, height + v, style);
		// The cell's value becomes the vertex object. The click handler dispatches on the value's
		// class, and mxGraph labels the cell with its toString, which returns the same label text.
		vertex.vertexCell.setValue(vertex);
		
		vertex.label = label;
		
		// The height at insert time, label height plus v, which becomes the top band above the
		// nodes.
		double defaultHeight = vertex.vertexCell.getGeometry().getHeight();
		
		// Nodes are inserted with this cell as their parent, so their coordinates are relative to
		// the cluster.
		CellInfo info = drawWebiServerNodeVertexes(graph, vertex.vertexCell, vertex);

		double cellWidth = vertex.vertexCell.getGeometry().getWidth();
		
		if(cellWidth < info.maxWidth)
			cellWidth = info.maxWidth;

		// Cluster width is the larger of its initial width (h, since width is 0) and the node
		// width, plus h + 50. Example: a node width of 120 gives 120 + 30 + 50 = 200.
		vertex.vertexCell.getGeometry().setWidth(cellWidth + h + 50);
		
		// Cluster height is the nodes' span plus v plus the top band. Example: a span of 400 and a
		// band of 41 give 400 + 20 + 41 = 461.
		double height2 = info.totalHeight + v;
		vertex.vertexCell.getGeometry().setHeight(height2 + defaultHeight);
		
		mxRectangle alternateBounds = new mxRectangle();
		alternateBounds.setX(vertex.vertexCell.getGeometry().getX());
		alternateBounds.setY(vertex.vertexCell.getGeometry().getY());
		alternateBounds.setWidth(vertex.vertexCell.getGeometry().getWidth());
		alternateBounds.setHeight(defaultHeight + v);

		// mxGraph swaps a cell's geometry with its alternate bounds when the cell is folded, so
		// these bounds are the collapsed size. They keep the full width but only the label band:
		// the label height plus v twice. Example: a label 21 high gives a 41-high cell at insert
		// time and 61 when folded.
		vertex.vertexCell.getGeometry().setAlternateBounds(alternateBounds);
	}
	
	/**
	 * Places every web node inside the cluster cell at x 30, stacked from y 30, and lays out each
	 * node's servers. It returns the nodes' span and the final node width.
	 */
	private CellInfo drawWebiServerNodeVertexes(mxGraph graph, Object parent, WebiClusterVertex cluster)
	{
		int x = 30;
		int y = 30;
		int h = 30;
		int v = 20;
		int diff = 50;
		
		// The widest and tallest node label found over all nodes, so every node cell starts at the
		// same size.
		int labelWidth = 0;
		int labelHeight = 0;
		
		CellInfo info = new CellInfo();

		// The first pass only measures labels; no cell exists yet.
		Iterator itr = _webiNodeVertexMap.keySet().iterator();
		while(itr.hasNext())
		{
			String name = (String)itr.next();

			JLabel nodeLabel = new JLabel(name);
			// Measured with a bold 14pt JLabel to match fontStyle=1;fontSize=14 in the node
			// styles, so the cell fits its label.
			nodeLabel.setFont(nodeLabel.getFont().deriveFont(Font.BOLD));
			nodeLabel.setFont(nodeLabel.getFont().deriveFont(14f));

			if(labelWidth < nodeLabel.getPreferredSize().width)
				labelWidth = nodeLabel.getPreferredSize().width;
			
			// maxWidth holds the widest node label here and is set to the node width below.
			if(labelWidth > info.maxWidth)
				info.maxWidth = labelWidth;
			
			if(labelHeight < nodeLabel.getPreferredSize().height)
				labelHeight = nodeLabel.getPreferredSize().height;
		}
		
		// Widths are set only after every node's servers are measured. Every node then gets the
		// same width, 100 wider than its servers.
		double width = labelWidth;

		itr = _webiNodeVertexMap.values().iterator();
		
		// firstEntry and prevY let the span run from the first node's top; y itself carries the
		// previous node's bottom into the next iteration.
		boolean firstEntry = true;
		double prevY = 0D;
		
		while(itr.hasNext())
		{
			WebiNodeVertex vertex = (WebiNodeVertex)itr.next();

			// Links node and cluster both ways so the edge details can test whether the cluster is
			// folded.
			vertex.cluster = cluster;
			cluster.nodes.put(vertex.nodeName, vertex);
		
			// Each node is placed diff = 50 below the previous node's bottom.
			if(!firstEntry)
				y += diff;
			
			double y1 = 0D;
			// Inserted at the shared label size; the height is set below once its servers are laid
			// out.
			vertex.vertexCell = (mxCell)graph.insertVertex(parent, null, vertex.nodeName, x, y, labelWidth + h, labelHeight + v, vertex.defaultStyle);
			vertex.vertexCell.setValue(vertex);
			// Users cannot attach edges to this cell. Edges are inserted only by drawEdges.
			vertex.vertexCell.setConnectable(false);
			
			if(firstEntry)
				prevY = vertex.vertexCell.getGeometry().getY();
			
			// The label band height, labelHeight + v, used as the top part of the node.
			double y2 = vertex.vertexCell.getGeometry().getHeight();			
			
			// Servers are inserted with the node cell as their parent, so they start at x 50, y 30
			// inside the node.
			CellInfo tempInfo = drawWebiServerVertexes(graph, vertex.vertexCell, vertex.webiServers);
			
			if(width < tempInfo.maxWidth)
				width = tempInfo.maxWidth;
			
			double y3 = tempInfo.totalHeight + v;
			
			// Node height is its own label band plus the servers' span plus v. Example: a band of
			// 39 (labelHeight 19 + 20) and a span of 308 give 39 + 308 + 20 = 367. With no servers
			// the height is the band plus 20.
			vertex.vertexCell.getGeometry().setHeight(y3 + y2);
			
			// The node's bottom; the next node goes diff below it.
			y = (int)vertex.vertexCell.getGeometry().getY() + (int)vertex.vertexCell.getGeometry().getHeight();

			if(firstEntry)
				firstEntry = false;

			if(!itr.hasNext())
			{
				// The last node sets the span. Example: first node at 30, last node at 447 with
				// height 367 give 447 - 30 + 367 = 784.
				info.totalHeight = vertex.vertexCell.getGeometry().getY() - prevY +
					vertex.vertexCell.getGeometry().getHeight();
			}
		}
		
		// The third pass sizes every node and server to one shared width, so the columns line up
		// across nodes.
		itr = _webiNodeVertexMap.values().iterator();
		
		while(itr.hasNext())
		{
			WebiNodeVertex node = (WebiNodeVertex)itr.next();
			node.vertexCell.getGeometry().setWidth(width + h + 100);
			info.maxWidth = width + h + 100;
			
			mxRectangle alternateBounds = new mxRectangle();
			alternateBounds.setX(node.vertexCell.getGeometry().getX());
			alternateBounds.setY(node.vertexCell.getGeometry().getY());
			alternateBounds.setWidth(node.vertexCell.getGeometry().getWidth());
			// Folded node height is just its label band, labelHeight + v. Its servers are hidden
			// then.
			alternateBounds.setHeight(labelHeight + v);

			node.vertexCell.getGeometry().setAlternateBounds(alternateBounds);

			Iterator itrServer = node.webiServers.values().iterator();
			while(itrServer.hasNext())
			{
				WebiServerVertex server = (WebiServerVertex)itrServer.next();
				// A server at x 50 with width width + h ends 50 short of the node's right edge.
				// Example: width 150 gives servers 180 wide and nodes 280 wide.
				server.vertexCell.getGeometry().setWidth(width + h);
				
				alternateBounds = new mxRectangle();
				alternateBounds.setX(server.vertexCell.getGeometry().getX());
				alternateBounds.setY(server.vertexCell.getGeometry().getY());
				alternateBounds.setWidth(server.vertexCell.getGeometry().getWidth());
				// Web servers hold no child cells, so their folded bounds equal their current
				// bounds.
				alternateBounds.setHeight(server.vertexCell.getGeometry().getHeight());

				server.vertexCell.getGeometry().setAlternateBounds(alternateBounds);
			}
		}
		
		return info;
	}
	
	/**
	 * Stacks a node's servers at x 50 inside the node and returns their span and widest label. An
	 * empty map returns zeros.
	 */
	private CellInfo drawWebiServerVertexes(mxGraph graph, Object parent, HashMap servers)
	{
		double x = 50D;
		double y = 30D;
		int h = 30;
		int v = 20;
		int diff = 100;
		
		CellInfo info = new CellInfo();

		int labelWidth = 0;
		int labelHeight = 0;
		
		Iterator itr = servers.keySet().iterator();
		while(itr.hasNext())
		{
			String name = (String)itr.next();

			// Bold 12pt to match fontSize=12 and fontStyle=1 in the web server styles.
			JLabel nodeLabel = new JLabel(name);
			nodeLabel.setFont(nodeLabel.getFont().deriveFont(Font.BOLD));
			nodeLabel.setFont(nodeLabel.getFont().deriveFont(12f));

			if(labelWidth < nodeLabel.getPreferredSize().width)
				labelWidth = nodeLabel.getPreferredSize().width;

			if(labelWidth > info.maxWidth)
				info.maxWidth = labelWidth;

			if(labelHeight < nodeLabel.getPreferredSize().height)
				labelHeight = nodeLabel.getPreferredSize().height;
		}
		
		itr = servers.values().iterator();
		
		boolean firstEntry = true;
		double prevY = 0D;
		
		while(itr.hasNext())
		{
			WebiServerVertex vertex = (WebiServerVertex)itr.next();

			// y holds the previous server's bottom, so the gap between servers is diff. Example:
			// labelHeight 16 gives cells 36 high placed at y 30, 166 and 302.
			if(!firstEntry)
				y += diff;
		
			// Every server gets the widest label's size; drawWebiServerNodeVertexes later replaces
			// the width.
			vertex.vertexCell = (mxCell)graph.insertVertex(parent, null, vertex.serverName, x, y, labelWidth + h, labelHeight + v, vertex.defaultStyle);

			if(firstEntry)
				prevY = vertex.vertexCell.getGeometry().getY();

			vertex.vertexCell.setValue(vertex);
			vertex.vertexCell.setConnectable(false);
			
			if(firstEntry)
				firstEntry = false;

			// The server's bottom; the next server goes diff below it.
			y = vertex.vertexCell.getGeometry().getY() + vertex.vertexCell.getGeometry().getHeight();
			
			if(!itr.hasNext())
			{
				// Span from the first cell's top to the last cell's bottom. For the example above
				// that is 302 - 30 + 36 = 308. It stays 0 when the map is empty.
				info.totalHeight = vertex.vertexCell.getGeometry().getY() - prevY +
					vertex.vertexCell.getGeometry().getHeight();
			}			
		}

		return info;
	}
	
	/**
	 * Mirrors the web cluster method for the PJS side. It starts at x _clusterSpace and records
	 * the cell in _lastCell at the end.
	 */
	private void drawPjsServerClusterVertexes(mxGraph graph, Object parent)
	{
		// _clusterSpace is the x of the PJS cluster. The web cluster starts at x 10, so the two
		// clusters overlap unless this value exceeds the web cluster's width.
		int x = _clusterSpace;
		int y = 10;
		int h = 30;
		int v = 20;
		
		String label = "Adaptive Processing Server Instances";
		String style = "fillColor=#CCFFCC;align=center;verticalAlign=top;rounded=1;shadow=1;gradientColor=#FFFFFF;strokeWidth=1;fontColor=#000000;strokeColor=#000000;fontStyle=1;fontSize=16";
		
		JLabel nodeLabel = new JLabel(label);
		nodeLabel.setFont(nodeLabel.getFont().deriveFont(Font.BOLD));
		nodeLabel.setFont(nodeLabel.getFont().deriveFont(16f));

		// Unlike the web cluster, the starting width is the measured label width plus h.
		double nodeLabelWidth = nodeLabel.getPreferredSize().getWidth();
		double height = nodeLabel.getPreferredSize().getHeight();

		PjsClusterVertex vertex = new PjsClusterVertex();
		vertex.vertexCell = (mxCell)graph.insertVertex(parent, null, label, x, y, nodeLabelWidth + h, height + v, style);
		vertex.vertexCell.setValue(vertex);
		
		vertex.label = label;
		
		double defaultHeight = vertex.vertexCell.getGeometry().getHeight();
		
		// Nodes are inserted with the cluster cell as their parent.
		CellInfo info = drawPjsServerNodeVertexes(graph, vertex.vertexCell, vertex);
		
		double cellWidth = vertex.vertexCell.getGeometry().getWidth();
		
		if(cellWidth < info.maxWidth)
			cellWidth = info.maxWidth;
		
		// The padding here is h + 30 rather than 50. Example: a node width of 310 gives 310 + 30 +
		// 30 = 370.
		vertex.vertexCell.getGeometry().setWidth(cellWidth + h + 30);
		
		double height2 = info.totalHeight + v;
		vertex.vertexCell.getGeometry().setHeight(height2 + defaultHeight);
		
		mxRectangle alternateBounds = new mxRectangle();
		alternateBounds.setX(vertex.vertexCell.getGeometry().getX());
		alternateBounds.setY(vertex.vertexCell.getGeometry().getY());
		alternateBounds.setWidth(vertex.vertexCell.getGeometry().getWidth());
		// Folded height is the label band plus v, the same rule as the web cluster.
		alternateBounds.setHeight(defaultHeight + v);

		vertex.vertexCell.getGeometry().setAlternateBounds(alternateBounds);

		_lastCell = vertex.vertexCell;
	}

	/**
	 * Places PJS nodes inside the cluster at x 30 from y 30 and lays out their servers and
	 * services. It then resizes everything from the widest service cell and returns the span and
	 * node width.
	 */
	private CellInfo drawPjsServerNodeVertexes(mxGraph graph, Object parent, PjsClusterVertex cluster)
	{
		int x = 30;
		int y = 30;
		int h = 30;
		int v = 20;
		int diff = 50;
		
		int labelWidth = 0;
		int labelHeight = 0;
		
		CellInfo info = new CellInfo();
		
		Iterator itr = _pjsNodeVertexMap.keySet().iterator();
		while(itr.hasNext())
		{
			String name = (String)itr.next();

			JLabel nodeLabel = new JLabel(name);
			nodeLabel.setFont(nodeLabel.getFont().deriveFont(Font.BOLD));
			nodeLabel.setFont(nodeLabel.getFont().deriveFont(14f));

			if(labelWidth < nodeLabel.getPreferredSize().width)
				labelWidth = nodeLabel.getPreferredSize().width;
			
			if(labelWidth > info.maxWidth)
				info.maxWidth = labelWidth;
			
			if(labelHeight < nodeLabel.getPreferredSize().height)
				labelHeight = nodeLabel.getPreferredSize().height;
		}
		
		// Starts as the widest node label and grows to the widest server or service label; it is
		// not used for the final widths set below.
		double width = labelWidth;

		itr = _pjsNodeVertexMap.values().iterator();
		
		boolean firstEntry = true;
		double prevY = 0D;

		while(itr.hasNext())
		{
			PjsNodeVertex vertex = (PjsNodeVertex)itr.next();

			// Links node and cluster both ways; onServerEdgeSelected reads the cluster through the
			// node.
			vertex.cluster = cluster;
			cluster.nodes.put(vertex.nodeName, vertex);
		
			if(!firstEntry)
			{
				// y holds the previous node's bottom, so the gap between PJS nodes is labelHeight
				// + v + diff. Example: labelHeight 18 gives 18 + 20 + 50 = 88.
				y = y + (v +  labelHeight) + diff;
				info.totalHeight += diff;
			}
			
			double y1 = 0D;
			vertex.vertexCell = (mxCell)graph.insertVertex(parent, null, vertex.nodeName, x, y, labelWidth + h, labelHeight + v, vertex.defaultStyle);

			if(firstEntry)
				prevY = vertex.vertexCell.getGeometry().getY();

			vertex.vertexCell.setValue(vertex);
			vertex.vertexCell.setConnectable(false);

			double y2 = vertex.vertexCell.getGeometry().getHeight();			
			
			// Servers are inserted with the node cell as their parent, starting at x 50, y 30
			// inside it.
			CellInfo tempInfo = drawPjsServerVertexes(graph, vertex.vertexCell, vertex.pjsServers);
			
			if(width < tempInfo.maxWidth)
				width = tempInfo.maxWidth;
			
			double y3 = tempInfo.totalHeight + v;
			
			// Node height is the servers' span plus v plus the label band. Example: a span of 250
			// and a band of 38 give 250 + 20 + 38 = 308.
			vertex.vertexCell.getGeometry().setHeight(y3 + y2);
			
			// The node's bottom, which the next iteration steps down from.
			y = (int)vertex.vertexCell.getGeometry().getY() + (int)vertex.vertexCell.getGeometry().getHeight();
			info.totalHeight += vertex.vertexCell.getGeometry().getHeight();

			if(firstEntry)
				firstEntry = false;
			
			if(!itr.hasNext())
			{
				// The value kept is the span from the first node's top to the last node's bottom.
				info.totalHeight = vertex.vertexCell.getGeometry().getY() - prevY +
					vertex.vertexCell.getGeometry().getHeight();
			}
		}
		
		// The widest service cell across the whole PJS cluster. Every service, server and node is
		// then sized from it, so all columns line up. Example: a widest cell of 160 gives services
		// 190, servers 210, nodes 310, and maxWidth 310.
		double maxServiceWidth = 0D;
		itr = _pjsNodeVertexMap.values().iterator();
		while(itr.hasNext())
		{
			PjsNodeVertex node = (PjsNodeVertex)itr.next();

			Iterator itrServer = node.pjsServers.values().iterator();
			while(itrServer.hasNext())
			{
				PjsServerVertex server = (PjsServerVertex)itrServer.next();
				
				double currMaxWidth = 0D;
				
				Iterator itrService = server.services.values().iterator();
				while(itrService.hasNext())
				{
					PjsServiceVertex service = (PjsServiceVertex)itrService.next();
					
					if(maxServiceWidth < service.vertexCell.getGeometry().getWidth())
						maxServiceWidth = service.vertexCell.getGeometry().getWidth();
				}
			}
		}
		
		itr = _pjsNodeVertexMap.values().iterator();
		
		while(itr.hasNext())
		{
			PjsNodeVertex node = (PjsNodeVertex)itr.next();
			// Node width is the widest service plus h plus 120. Servers sit at x 50 and are 100
			// narrower, so 50 is left on the right.
			node.vertexCell.getGeometry().setWidth(maxServiceWidth + h + 120);
			
			mxRectangle alternateBounds = new mxRectangle();
			alternateBounds.setX(node.vertexCell.getGeometry().getX());
			alternateBounds.setY(node.vertexCell.getGeometry().getY());
			alternateBounds.setWidth(node.vertexCell.getGeometry().getWidth());
			// Folded node height is the label band alone.
			alternateBounds.setHeight(labelHeight + v);
			node.vertexCell.getGeometry().setAlternateBounds(alternateBounds);

			Iterator itrServer = node.pjsServers.values().iterator();
			while(itrServer.hasNext())
			{
				PjsServerVertex server = (PjsServerVertex)itrServer.next();
				// Services sit at x 10 inside servers and are 20 narrower, leaving 10 on the
				// right.
				server.vertexCell.getGeometry().setWidth(maxServiceWidth + h + 20);

				// Reads the alternate bounds that drawPjsServerVertexes created, so that method
				// must already have run for every server. Only the width changes here; the folded
				// height is kept.
				alternateBounds = server.vertexCell.getGeometry().getAlternateBounds();
				alternateBounds.setWidth(server.vertexCell.getGeometry().getWidth());
				server.vertexCell.getGeometry().setAlternateBounds(alternateBounds);

				Iterator itrService = server.services.values().iterator();
				
				while(itrService.hasNext())
				{
					PjsServiceVertex service = (PjsServiceVertex)itrService.next();
					
					service.vertexCell.getGeometry().setWidth(maxServiceWidth + h);

					// Reuses the service's alternate bounds from drawPjsServerVertexes and gives
					// the folded width the same value as the expanded width.
					alternateBounds = service.vertexCell.getGeometry().getAlternateBounds();
					alternateBounds.setWidth(maxServiceWidth + h);
					service.vertexCell.getGeometry().setAlternateBounds(alternateBounds);
				}
			}
		}
		
		// Returned to the cluster method, which widens the cluster to at least this value.
		info.maxWidth = maxServiceWidth + h + 120;
		return info;
	}

	/**
	 * Stacks one node's PJS servers at x 50 inside the node, lays out each server's services, then
	 * sets provisional widths and folded bounds. It returns the servers' span and widest label.
	 */
	private CellInfo drawPjsServerVertexes(mxGraph graph, Object parent, HashMap servers)
	{
		int x = 50;
		int y = 30;
		int h = 30;
		// v is 10 here, half the web side's value, so PJS server label bands are shorter.
		int v = 10;
		int diff = 50;

		CellInfo info = new CellInfo();
		
		int labelWidth = 0;
		int labelHeight = 0;
		
		// The first pass measures bold 12pt server labels to match the server styles.
		Iterator itr = servers.keySet().iterator();
		while(itr.hasNext())
		{
			String name = (String)itr.next();

			JLabel nodeLabel = new JLabel(name);
			nodeLabel.setFont(nodeLabel.getFont().deriveFont(Font.BOLD));
			nodeLabel.setFont(nodeLabel.getFont().deriveFont(12f));

			if(labelWidth < nodeLabel.getPreferredSize().width)
				labelWidth = nodeLabel.getPreferredSize().width;

			if(labelWidth > info.maxWidth)
				info.maxWidth = labelWidth;
			
			if(labelHeight < nodeLabel.getPreferredSize().height)
				labelHeight = nodeLabel.getPreferredSize().height;
		}
		
		double prevY = 0D;
		boolean firstEntry = true;
		itr = servers.values().iterator();
		
		double width = labelWidth;
		
		while(itr.hasNext())
		{
			PjsServerVertex vertex = (PjsServerVertex)itr.next();

			if(!firstEntry)
			{
				// Each server is placed diff below the previous server's bottom.
				y += diff;
				info.totalHeight += diff;
			}
			
			double y1 = 0D;
			// Inserted at the shared label size; the height grows once the services are placed.
			vertex.vertexCell = (mxCell)graph.insertVertex(parent, null, vertex.serverName, x, y, labelWidth + h, labelHeight + v, vertex.defaultStyle);

			if(firstEntry)
				prevY = vertex.vertexCell.getGeometry().getY();
			
			vertex.vertexCell.setValue(vertex);
			
			double y2 = vertex.vertexCell.getGeometry().getHeight();			
			
			// Services are inserted with the server cell as their parent, so folding the server
			// hides them.
			CellInfo tempInfo = drawPjsServiceVertexes(graph, vertex.vertexCell, vertex.services.values());

			if(width < tempInfo.maxWidth)
				width = tempInfo.maxWidth;

			double y3 = tempInfo.totalHeight + v;
			
			// Server height is the label band (labelHeight + 10), the services' span, and v twice.
			// Example: labelHeight 16 and a span of 71 give 26 + 71 + 10 + 10 = 117.
			vertex.vertexCell.getGeometry().setHeight(y3 + y2 + v);
			// The server's bottom; the next server goes diff below it.
			y = (int)vertex.vertexCell.getGeometry().getY() + (int)vertex.vertexCell.getGeometry().getHeight();

			if(firstEntry)
				firstEntry = false;
			
			if(!itr.hasNext())
			{
				info.totalHeight = vertex.vertexCell.getGeometry().getY() - prevY +
					vertex.vertexCell.getGeometry().getHeight();
			}
		}
		
		itr = servers.values().iterator();
		while(itr.hasNext())
		{
			PjsServerVertex server = (PjsServerVertex)itr.next();
			// The width from this pass is only provisional. drawPjsServerNodeVertexes later resets
			// every server and service width from the widest service cell.
			server.vertexCell.getGeometry().setWidth(width + h + 100);

			mxRectangle alternateBounds = new mxRectangle();
			alternateBounds.setX(server.vertexCell.getGeometry().getX());
			alternateBounds.setY(server.vertexCell.getGeometry().getY());
			alternateBounds.setWidth(server.vertexCell.getGeometry().getWidth());
			// Folded server height is its label band, labelHeight + v, which hides the services.
			alternateBounds.setHeight(labelHeight + v);
			server.vertexCell.getGeometry().setAlternateBounds(alternateBounds);
			
			Iterator itrService = server.services.values().iterator();
			while(itrService.hasNext())
			{
				PjsServiceVertex service = (PjsServiceVertex)itrService.next();
				
				service.vertexCell.getGeometry().setWidth(width + h);

				alternateBounds = new mxRectangle();
				alternateBounds.setX(service.vertexCell.getGeometry().getX());
				alternateBounds.setY(service.vertexCell.getGeometry().getY());
				// The folded width starts as the widest server label; drawPjsServerNodeVertexes
				// later replaces it with the service width.
				alternateBounds.setWidth(info.maxWidth);
				alternateBounds.setHeight(service.vertexCell.getGeometry().getHeight());
				service.vertexCell.getGeometry().setAlternateBounds(alternateBounds);
			}
		}
		
		return info;
	}

	/**
	 * Lays out one server's services and returns their span and widest label. A server with no
	 * services returns zeros.
	 */
	private CellInfo drawPjsServiceVertexes(mxGraph graph, mxCell cell, Collection services)
	{
		// Services start at x 10, y 30 inside the server cell.
		double x = 10D;
		double y = 30D;
		
		int labelWidth = 0;
		int labelHeight = 0;
		
		int h = 30;
		int v = 10;
		
		int diff = 15;

		CellInfo info = new CellInfo();
		
		Iterator itr = services.iterator();
		while(itr.hasNext())
		{
			PjsServiceVertex vertex = (PjsServiceVertex)itr.next();

			JLabel nodeLabel = new JLabel(vertex.serviceName);
			// A plain 10pt label, with no bold, measures each service name.
			nodeLabel.setFont(nodeLabel.getFont().deriveFont(10f));

			if(labelWidth < nodeLabel.getPreferredSize().width)
				labelWidth = nodeLabel.getPreferredSize().width;
			
			if(labelWidth > info.maxWidth)
				info.maxWidth = labelWidth;

			if(labelHeight < nodeLabel.getPreferredSize().height)
				labelHeight = nodeLabel.getPreferredSize().height;
		}
		
		double prevY = 0D;
		boolean firstEntry = true;
		
		itr = services.iterator();
		while(itr.hasNext())
		{
			PjsServiceVertex vertex = (PjsServiceVertex)itr.next();
		
			if(!firstEntry)
				y += diff;

			// Services are placed inside the server cell, starting at y 30, with diff 15 between
			// them. Example: labelHeight 13 gives cells 23 high at y 30 and 68, a span of 61.
			vertex.vertexCell = (mxCell)graph.insertVertex(cell, null, vertex.serviceName, x, y, labelWidth + h, labelHeight + v, vertex.defaultStyle);

			// prevY is the first service's top, from which the span is measured.
			if(firstEntry)
				prevY = vertex.vertexCell.getGeometry().getY();
			
			vertex.vertexCell.setConnectable(false);
			vertex.vertexCell.setValue(vertex);
			
			if(firstEntry)
				firstEntry = false;

			// The service's bottom; the next service goes diff below it.
			y = vertex.vertexCell.getGeometry().getY() + vertex.vertexCell.getGeometry().getHeight();
			
			if(!itr.hasNext())
			{
				info.totalHeight = vertex.vertexCell.getGeometry().getY() - prevY +
					vertex.vertexCell.getGeometry().getHeight();
			}
		}
		
		return info;
	}

	/**
	 * Inserts one graph edge per ServerEdge, from the web server cell to the PJS service cell,
	 * into the default parent layer.
	 */
	private void drawEdges(mxGraph graph, Object parent)
	{
		Iterator itr = _webiServerVertexMap.values().iterator();
		while(itr.hasNext())
		{
			WebiServerVertex vertex = (WebiServerVertex)itr.next();

			Iterator itrEdges = vertex.edges.iterator();
			while(itrEdges.hasNext())
			{
				ServerEdge edge = (ServerEdge)itrEdges.next();
	
				// Inserted with an empty value; the value is replaced right after.
				edge.edge = (mxCell)graph.insertEdge(parent, null, "", vertex.vertexCell, edge.childVertex.vertexCell, edge.defaultStyle);
				// Both ends must already have their vertexCell set, so this runs only after all
				// vertices are drawn. The value is swapped for the ServerEdge so a click on the
				// line reaches onServerEdgeSelected.
				edge.edge.setValue(edge);
			}
		}
	}

	/**
	 * Builds all vertex objects and their links from infoMap before any cell exists. The PJS
	 * servers, services and web entities are created only as extensions name them.
	 */
	private void populateGraphModel()
	{
		Entry entry;
		// The first pass makes one WebiServerVertex per infoMap entry and files each extension
		// under it. The two later passes group servers into node vertices.
		Iterator itrEntries = _infoMap.entrySet().iterator();
		
		while(itrEntries.hasNext())
		{
			entry = (Entry)itrEntries.next();
			
			ServerInstanceProcessInfo serverProcessInfo = (ServerInstanceProcessInfo)entry.getKey();
			
			WebiServerVertex webiServerVertex = new WebiServerVertex();
			webiServerVertex.serverName = serverProcessInfo.getName();
			webiServerVertex.serverInfo = serverProcessInfo;
			
			// Each extension in the collection yields one edge and may create a PJS server, a PJS
			// service, a web entity or a session type on first sight.
			Collection extIdCollection = (Collection)entry.getValue();
			Iterator itr = extIdCollection.iterator();
			
			while(itr.hasNext())
			{
				MonitoredExtensionInfo extInfo = (MonitoredExtensionInfo)itr.next();
		
				PjsServerVertex pjsServerVertex = null;
				
				// PJS server vertices are shared across web servers, since they are looked up by
				// name in a view-wide map.
				if(!_pjsServerVertexMap.containsKey(extInfo.getServerName()))
				{
					pjsServerVertex = new PjsServerVertex();

					_pjsServerVertexMap.put(extInfo.getServerName(), pjsServerVertex);
				}
				else
				{
					pjsServerVertex = (PjsServerVertex)_pjsServerVertexMap.get(extInfo.getServerName());
				}

				WebiEntityVertex webiServiceVertex = null;
				
				// An empty session id marks a service-level extension, filed under its entity
				// type. Otherwise the extension is a session, filed first under a session type
				// named by the entity type and then under its session id.
				if(extInfo.getSessionId().length() == 0)
				{
					if(!webiServerVertex.services.containsKey(extInfo.getEntityType()))
					{
						webiServiceVertex = new WebiEntityVertex();
						webiServiceVertex.name = extInfo.getEntityType();
						webiServiceVertex.parent = webiServerVertex;
						
						webiServerVertex.services.put(extInfo.getEntityType(), webiServiceVertex);
					}
					else
					{
						webiServiceVertex = (WebiEntityVertex)webiServerVertex.services.get(extInfo.getEntityType());
					}
				}
				else
				{
					WebiSessionTypeVertex sessionTypeVertex = null;
					
					if(!webiServerVertex.sessions.containsKey(extInfo.getEntityType()))
					{
						sessionTypeVertex = new WebiSessionTypeVertex();
						sessionTypeVertex.sessionType = extInfo.getEntityType();
						sessionTypeVertex.parent = webiServerVertex;
						
						webiServerVertex.sessions.put(extInfo.getEntityType(), sessionTypeVertex);
					}
					else
					{
						sessionTypeVertex = (WebiSessionTypeVertex)webiServerVertex.sessions.get(extInfo.getEntityType());
					}
					
					if(!sessionTypeVertex.sessions.containsKey(extInfo.getSessionId()))
					{
						webiServiceVertex = new WebiEntityVertex();
						// Session entities get no parent; only service entities have it set.
						webiServiceVertex.name = extInfo.getSessionId();
						
						sessionTypeVertex.sessions.put(extInfo.getSessionId(), webiServiceVertex);
					}
					else
					{
						webiServiceVertex = (WebiEntityVertex)sessionTypeVertex.sessions.get(extInfo.getSessionId());
					}
				}

				PjsServiceVertex pjsServiceVertex = null;
				
				// Services are keyed by service kind within one PJS server, so two servers can
				// each have a service of the same kind.
				if(!pjsServerVertex.services.containsKey(extInfo.getServiceKind()))
				{
					pjsServiceVertex = new PjsServiceVertex();
					pjsServiceVertex.parent = pjsServerVertex;
					pjsServiceVertex.serviceName = extInfo.getServiceKind();
					
					pjsServerVertex.services.put(extInfo.getServiceKind(), pjsServiceVertex);
				}
				else
				{
					pjsServiceVertex = (PjsServiceVertex)pjsServerVertex.services.get(extInfo.getServiceKind());
				}

				// One edge is made per monitored extension, even for repeats of the same web
				// server and service pair. Each end keeps a reference to it, so either side can
				// find the relation.
				ServerEdge edge = new ServerEdge();
				edge.parent = webiServerVertex;
				edge.info = extInfo;
				edge.childVertex = pjsServiceVertex;

				// The web server's edges list is what resetStyles, drawEdges and the web server
				// highlight walk.
				webiServerVertex.edges.add(edge);
				
				// Set on every extension for this server, with the same name each time.
				pjsServerVertex.serverName = extInfo.getServerName();
				// Precondition: pjsServerMap holds every server name that appears in an extension,
				// because the node grouping below dereferences serverInfo.
				pjsServerVertex.serverInfo = (PJSServerInfo)_pjsServerMap.get(extInfo.getServerName());

				// Filing the edge under the entity is what the web server tree lists under each
				// service or session.
				webiServiceVertex.edges.add(edge);
				
				pjsServiceVertex.parentEdges.add(edge);
			}
			
			// Keyed by server name, so a later process info with the same name replaces the
			// earlier vertex in this map.
			_webiServerVertexMap.put(webiServerVertex.serverName, webiServerVertex);
		}
		
		// Runs only after every process info has been read, so servers that share a node key end
		// up under one node vertex.
		Iterator itr = _webiServerVertexMap.values().iterator();
		while(itr.hasNext())
		{
			WebiServerVertex server = (WebiServerVertex)itr.next();

			WebiNodeVertex nodeVertex = null;
			
			// The node key is "nodeName (hostName)". Servers reporting the same pair share one
			// node vertex.
			String nodeName = server.serverInfo.getClusterNodeInfo().getNodeName() +
				" (" +
				server.serverInfo.getClusterNodeInfo().getHostName() +
					")";
			
			if(!_webiNodeVertexMap.containsKey(nodeName))
			{
				nodeVertex = new WebiNodeVertex();
				
				nodeVertex.nodeName = nodeName;
				// A later server with the same key keeps the first server's node info.
				nodeVertex.nodeInfo = server.serverInfo.getClusterNodeInfo();
				
				_webiNodeVertexMap.put(nodeVertex.nodeName, nodeVertex);
			}
			else
			{
				nodeVertex = (WebiNodeVertex)_webiNodeVertexMap.get(nodeName);
			}
			
			server.nodeVertex = nodeVertex;
			nodeVertex.webiServers.put(server.serverName, server);
		}
		
		// The same grouping for PJS servers, which exist only because some extension named them.
		itr = _pjsServerVertexMap.values().iterator();
		
		while(itr.hasNext())
		{
			PjsServerVertex server = (PjsServerVertex)itr.next();

			PjsNodeVertex nodeVertex = null;
			
			String nodeName = server.serverInfo.getClusterNodeInfo().getNodeName() +
				" (" + 
				server.serverInfo.getClusterNodeInfo().getHostName() +
					")";
			
			if(!_pjsNodeVertexMap.containsKey(nodeName))
			{
				nodeVertex = new PjsNodeVertex();
				nodeVertex.nodeName = nodeName;
				nodeVertex.nodeInfo = server.serverInfo.getClusterNodeInfo();
	
				_pjsNodeVertexMap.put(nodeVertex.nodeName, nodeVertex);
			}
			else
			{
				nodeVertex = (PjsNodeVertex)_pjsNodeVertexMap.get(nodeName);
			}
			
			server.nodeVertex = nodeVertex;
			nodeVertex.pjsServers.put(server.serverName, server);
		}
	}
	
	/**
	 * Node-level menu with seven items: admin, start, restart, stop, force stop, enable and
	 * disable. Each item gets its own listener built with a WebiServerActions code.
	 */
	private void showWebiServerNodePopupMenu(MouseEvent e, WebiNodeVertex vertex)
	{
		JPopupMenu menu = new JPopupMenu();
		
		JMenuItem adminMenuItem = new JMenuItem(Strings.getResource(Strings.ADMIN_ALL_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_ADMIN_ICON));
		adminMenuItem.addActionListener(new WebiServerNodeActionListener(WebiServerActions.ADMIN_SERVER, vertex));
		menu.add(adminMenuItem);
		
		JMenuItem startMenuItem = new JMenuItem(Strings.getResource(Strings.START_ALL_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_START_ICON));
		startMenuItem.addActionListener(new WebiServerNodeActionListener(WebiServerActions.START_SERVER, vertex));

		menu.add(startMenuItem);

		JMenuItem restartMenuItem = new JMenuItem(Strings.getResource(Strings.RESTART_ALL_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_RESTART_ICON));
		restartMenuItem.addActionListener(new WebiServerNodeActionListener(WebiServerActions.RESTART_SERVER, vertex));
		menu.add(restartMenuItem);
		
		JMenuItem stopMenuItem = new JMenuItem(Strings.getResource(Strings.STOP_ALL_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_STOP_ICON));
		stopMenuItem.addActionListener(new WebiServerNodeActionListener(WebiServerActions.STOP_SERVER, vertex));
		menu.add(stopMenuItem);

		JMenuItem forceStopMenuItem = new JMenuItem(Strings.getResource(Strings.FORCE_STOP_ALL_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_FORCE_STOP_ICON));
		forceStopMenuItem.addActionListener(new WebiServerNodeActionListener(WebiServerActions.FORCE_STOP_SERVER, vertex));
		menu.add(forceStopMenuItem);

		JMenuItem enableMenuItem = new JMenuItem(Strings.getResource(Strings.ENABLE_ALL_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_ENABLE_ICON));
		enableMenuItem.addActionListener(new WebiServerNodeActionListener(WebiServerActions.ENABLE_SERVER, vertex));
		menu.add(enableMenuItem);

		JMenuItem disableMenuItem = new JMenuItem(Strings.getResource(Strings.DISABLE_ALL_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_DISABLE_ICON));
		disableMenuItem.addActionListener(new WebiServerNodeActionListener(WebiServerActions.DISABLE_SERVER, vertex));
		menu.add(disableMenuItem);
		
		// The menu opens at the click point in the coordinates of the component that got the
		// event.
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * The same seven items as the web node menu, with PJS resource texts and PjsServerActions
	 * codes.
	 */
	private void showPjsServerNodePopupMenu(MouseEvent e, PjsNodeVertex vertex)
	{
		JPopupMenu menu = new JPopupMenu();
		
		JMenuItem adminMenuItem = new JMenuItem(Strings.getResource(Strings.ADMIN_ALL_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_ADMIN_ICON));
		adminMenuItem.addActionListener(new PjsServerNodeActionListener(PjsServerActions.ADMIN_SERVER, vertex));
		menu.add(adminMenuItem);
		
		JMenuItem startMenuItem = new JMenuItem(Strings.getResource(Strings.START_ALL_PJS_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_START_ICON));
		startMenuItem.addActionListener(new PjsServerNodeActionListener(PjsServerActions.START_SERVER, vertex));

		menu.add(startMenuItem);

		JMenuItem restartMenuItem = new JMenuItem(Strings.getResource(Strings.RESTART_ALL_PJS_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_RESTART_ICON));
		restartMenuItem.addActionListener(new PjsServerNodeActionListener(PjsServerActions.RESTART_SERVER, vertex));
		menu.add(restartMenuItem);
		
		JMenuItem stopMenuItem = new JMenuItem(Strings.getResource(Strings.STOP_ALL_PJS_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_STOP_ICON));
		stopMenuItem.addActionListener(new PjsServerNodeActionListener(PjsServerActions.STOP_SERVER, vertex));
		menu.add(stopMenuItem);

		JMenuItem forceStopMenuItem = new JMenuItem(Strings.getResource(Strings.FORCE_STOP_ALL_PJS_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_FORCE_STOP_ICON));
		forceStopMenuItem.addActionListener(new PjsServerNodeActionListener(PjsServerActions.FORCE_STOP_SERVER, vertex));
		menu.add(forceStopMenuItem);

		JMenuItem enableMenuItem = new JMenuItem(Strings.getResource(Strings.ENABLE_ALL_PJS_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_ENABLE_ICON));
		enableMenuItem.addActionListener(new PjsServerNodeActionListener(PjsServerActions.ENABLE_SERVER, vertex));
		menu.add(enableMenuItem);

		JMenuItem disableMenuItem = new JMenuItem(Strings.getResource(Strings.DISABLE_ALL_PJS_SERVER_INSTANCES), Icons.getIcon(Icons.SERVER_DISABLE_ICON));
		disableMenuItem.addActionListener(new PjsServerNodeActionListener(PjsServerActions.DISABLE_SERVER, vertex));
		menu.add(disableMenuItem);
		
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Server-level menu for one PJS server. No item here uses the clone code.
	 */
	private void showPjsServerPopupMenu(MouseEvent e, PjsServerVertex vertex)
	{
		JPopupMenu menu = new JPopupMenu();

		// Item texts here are an English word plus the server name, not Strings resources.
		JMenuItem adminMenuItem = new JMenuItem("Admin " + vertex.serverName, Icons.getIcon(Icons.SERVER_ADMIN_ICON));
		adminMenuItem.addActionListener(new PjsServerActionListener(PjsServerActions.ADMIN_SERVER, vertex));
		menu.add(adminMenuItem);
		
		JMenuItem startMenuItem = new JMenuItem("Start " + vertex.serverName, Icons.getIcon(Icons.SERVER_START_ICON));
		startMenuItem.addActionListener(new PjsServerActionListener(PjsServerActions.START_SERVER, vertex));
		menu.add(startMenuItem);

		JMenuItem restartMenuItem = new JMenuItem("Restart " + vertex.serverName, Icons.getIcon(Icons.SERVER_RESTART_ICON));
		restartMenuItem.addActionListener(new PjsServerActionListener(PjsServerActions.RESTART_SERVER, vertex));
		menu.add(restartMenuItem);
		
		JMenuItem stopMenuItem = new JMenuItem("Stop " + vertex.serverName, Icons.getIcon(Icons.SERVER_STOP_ICON));
		stopMenuItem.addActionListener(new PjsServerActionListener(PjsServerActions.STOP_SERVER, vertex));
		menu.add(stopMenuItem);

		JMenuItem forceStopMenuItem = new JMenuItem("Force Stop " + vertex.serverName, Icons.getIcon(Icons.SERVER_FORCE_STOP_ICON));
		forceStopMenuItem.addActionListener(new PjsServerActionListener(PjsServerActions.FORCE_STOP_SERVER, vertex));
		menu.add(forceStopMenuItem);

		JMenuItem enableMenuItem = new JMenuItem("Enable " + vertex.serverName, Icons.getIcon(Icons.SERVER_ENABLE_ICON));
		enableMenuItem.addActionListener(new PjsServerActionListener(PjsServerActions.ENABLE_SERVER, vertex));
		menu.add(enableMenuItem);

		JMenuItem disableMenuItem = new JMenuItem("Disable " + vertex.serverName, Icons.getIcon(Icons.SERVER_DISABLE_ICON));
		disableMenuItem.addActionListener(new PjsServerActionListener(PjsServerActions.DISABLE_SERVER, vertex));
		menu.add(disableMenuItem);
		
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Server-level menu for one web server, with the same seven items and WebiServerActions codes.
	 */
	private void showWebiServerPopupMenu(MouseEvent e, WebiServerVertex vertex)
	{
		JPopupMenu menu = new JPopupMenu();

		JMenuItem adminMenuItem = new JMenuItem("Admin " + vertex.serverName, Icons.getIcon(Icons.SERVER_ADMIN_ICON));
		adminMenuItem.addActionListener(new WebiServerActionListener(WebiServerActions.ADMIN_SERVER, vertex));
		menu.add(adminMenuItem);
		
		JMenuItem startMenuItem = new JMenuItem("Start " + vertex.serverName, Icons.getIcon(Icons.SERVER_START_ICON));
		startMenuItem.addActionListener(new WebiServerActionListener(WebiServerActions.START_SERVER, vertex));

		menu.add(startMenuItem);

		JMenuItem restartMenuItem = new JMenuItem("Restart " + vertex.serverName, Icons.getIcon(Icons.SERVER_RESTART_ICON));
		restartMenuItem.addActionListener(new WebiServerActionListener(WebiServerActions.RESTART_SERVER, vertex));
		menu.add(restartMenuItem);
		
		JMenuItem stopMenuItem = new JMenuItem("Stop " + vertex.serverName, Icons.getIcon(Icons.SERVER_STOP_ICON));
		stopMenuItem.addActionListener(new WebiServerActionListener(WebiServerActions.STOP_SERVER, vertex));
		menu.add(stopMenuItem);

		JMenuItem forceStopMenuItem = new JMenuItem("Force Stop " + vertex.serverName, Icons.getIcon(Icons.SERVER_FORCE_STOP_ICON));
		forceStopMenuItem.addActionListener(new WebiServerActionListener(WebiServerActions.FORCE_STOP_SERVER, vertex));
		menu.add(forceStopMenuItem);

		JMenuItem enableMenuItem = new JMenuItem("Enable " + vertex.serverName, Icons.getIcon(Icons.SERVER_ENABLE_ICON));
		enableMenuItem.addActionListener(new WebiServerActionListener(WebiServerActions.ENABLE_SERVER, vertex));
		menu.add(enableMenuItem);

		JMenuItem disableMenuItem = new JMenuItem("Disable " + vertex.serverName, Icons.getIcon(Icons.SERVER_DISABLE_ICON));
		disableMenuItem.addActionListener(new WebiServerActionListener(WebiServerActions.DISABLE_SERVER, vertex));
		menu.add(disableMenuItem);
		
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Runs one action against a single web server. Unlike the PJS listeners, it calls server
	 * operations on the connection itself.
	 */
	class WebiServerActionListener implements ActionListener
	{
		private int _actionType = 0;
		private WebiServerVertex _vertex = null;

		public WebiServerActionListener(int actionType, WebiServerVertex vertex)
		{
			_actionType = actionType;
			_vertex = vertex;
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if(!InstanceRelationShipsPanel.isTest)
					MainFrame.getMainFrame().showGlassPane();

				if(_connPanel == null ||
						_connPanel.getConnection() == null)
					return;
				
				switch(_actionType)
				{
					case WebiServerActions.START_SERVER:
						_connPanel.getConnection().startServer(_vertex.serverName);
						break;
					case WebiServerActions.RESTART_SERVER:
						_connPanel.getConnection().restartServer(_vertex.serverName);
						break;
					case WebiServerActions.STOP_SERVER:
						_connPanel.getConnection().stopServer(_vertex.serverName, false);
						break;
					case WebiServerActions.FORCE_STOP_SERVER:
						_connPanel.getConnection().stopServer(_vertex.serverName, true);
						break;
					case WebiServerActions.ENABLE_SERVER:
						_connPanel.getConnection().enableServer(_vertex.serverName);
						break;
					case WebiServerActions.DISABLE_SERVER:
						_connPanel.getConnection().disableServer(_vertex.serverName);
						break;
					case WebiServerActions.ADMIN_SERVER:
						// Opens a tab for this server on the web server dashboard, which is a
						// different dashboard from the PJS one.
						_connPanel.getServerInstanceMgmtDashboard().openNewServerInstanceTab(_vertex.serverName);
						break;
					case WebiServerActions.CLONE_SERVER:
					{
						// Clone takes the ServerInstanceProcessInfo from infoMap that this vertex
						// was built from.
						ServerCloner cloner = new ServerCloner(_connPanel.getConnection(), _vertex.serverInfo);
						cloner.displayDialog();
						break;
					}
				}
			}
			catch(Throwable th)
			{
				th.printStackTrace();
			}
			finally
			{
				if(!InstanceRelationShipsPanel.isTest)
					MainFrame.getMainFrame().hideGlassPane();
			}
		}		
	}

	/**
	 * Applies an action to every web server under a node, by the names in its webiServers keys.
	 */
	class WebiServerNodeActionListener implements ActionListener
	{
		private int _actionType = 0;
		private WebiNodeVertex _vertex = null;

		public WebiServerNodeActionListener(int actionType, WebiNodeVertex vertex)
		{
			_actionType = actionType;
			_vertex = vertex;
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if(!InstanceRelationShipsPanel.isTest)
					MainFrame.getMainFrame().showGlassPane();

				if(_connPanel == null ||
						_connPanel.getConnection() == null)
					return;
				
				switch(_actionType)
				{
					case WebiServerActions.START_SERVER:
					{
						// Same per-server loop as the PJS node listener. A failure on one server
						// skips the rest.
						Iterator itr = _vertex.webiServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().startServer((String)itr.next());
						}
						break;
					}
					case WebiServerActions.RESTART_SERVER:
					{
						Iterator itr = _vertex.webiServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().restartServer((String)itr.next());
						}
						break;
					}
					case WebiServerActions.STOP_SERVER:
					{
						Iterator itr = _vertex.webiServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().stopServer((String)itr.next(), false);
						}
						break;
					}
					case WebiServerActions.FORCE_STOP_SERVER:
					{
						Iterator itr = _vertex.webiServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().stopServer((String)itr.next(), true);
						}
						break;
					}
					case WebiServerActions.ENABLE_SERVER:
					{
						Iterator itr = _vertex.webiServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().enableServer((String)itr.next());
						}
						break;
					}
					case WebiServerActions.DISABLE_SERVER:
					{
						Iterator itr = _vertex.webiServers.keySet().iterator();
						while(itr.hasNext())
						{
							_connPanel.getConnection().disableServer((String)itr.next());
						}
						break;
					}
					case WebiServerActions.ADMIN_SERVER:
						// No server name is passed, so the result does not depend on which node
						// was clicked.
						_connPanel.getServerInstanceMgmtDashboard().connectAllServerInstances();
						break;
				}
			}
			catch(Throwable th)
			{
				th.printStackTrace();
			}
			finally
			{
				if(!InstanceRelationShipsPanel.isTest)
					MainFrame.getMainFrame().hideGlassPane();
			}
		}		
	}
	
	/**
	 * Values are node names, which are String map keys. The same label instance is reused for
	 * every row.
	 */
	class NodeListRenderer extends JLabel implements ListCellRenderer
	{
		public NodeListRenderer(){}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The icon and text are set again on each call because one label instance is reused
			// for every row.
			setIcon(Icons.getIcon(Icons.SERVER_DASHBOARD_ICON));
			setText((String)value);
			
			// Non-opaque, so the list's background shows through; the row is drawn the same
			// whether or not it is selected.
			setOpaque(false);
			
			return this;
		}
	}

	/**
	 * Same as NodeListRenderer with a server icon; values are server-name map keys cast to String.
	 */
	class ServerListRenderer extends JLabel implements ListCellRenderer
	{
		public ServerListRenderer(){}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			setIcon(Icons.getIcon(Icons.SERVER_CONNECTION_ICON));
			setText((String)value);
			
			setOpaque(false);
			
			return this;
		}
	}

	/**
	 * Static, so it keeps no reference to a view. The NodeType constants are compile-time
	 * constants, so the switch can use them even though NodeType is an inner class.
	 */
	static class TreeRenderer extends DefaultTreeCellRenderer
	{
		public TreeRenderer()
		{
		}
		
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The superclass call sets the row text from the node's user object, which for
			// NodeType is its label, and picks a default icon.
			Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			
			// Values that are not DefaultMutableTreeNode keep the superclass rendering unchanged.
			if(!(value instanceof DefaultMutableTreeNode))
				return component;
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			
			Object nodeValue = node.getUserObject();
			
			if(nodeValue == null)
				return component;
			
			// Types with no case keep the icon chosen by the superclass call above.
			if(nodeValue instanceof NodeType)
			{
				switch(((NodeType)nodeValue).getType())
				{
					case NodeType.INFO:
						setIcon(Icons.getIcon(Icons.ACTIVITY_INFO_ICON));
						break;
					// PJS and web server rows share one icon; the row text tells them apart.
					case NodeType.PJS_SERVER_VERTEX:
						setIcon(Icons.getIcon(Icons.SERVER_CONNECTION_ICON));
						break;
					case NodeType.PJS_SERVICE_VERTEX:
						setIcon(Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON));
						break;
					case NodeType.WEBI_SERVER_VERTEX:
						setIcon(Icons.getIcon(Icons.SERVER_CONNECTION_ICON));
						break;
					case NodeType.WEBI_SERVICES:
						setIcon(Icons.getIcon(Icons.AVAILABLE_SERVICES_ICON));
						break;
					// Services and sessions category rows share one icon.
					case NodeType.WEBI_SESSIONS:
						setIcon(Icons.getIcon(Icons.AVAILABLE_SERVICES_ICON));
						break;
					case NodeType.WEBI_SERVICE:
						setIcon(Icons.getIcon(Icons.SERVICE_TYPE_INFO_ICON));
						break;
					case NodeType.WEBI_SESSION_TYPE:
						setIcon(Icons.getIcon(Icons.SESSION_TYPE_INFO_ICON));
						break;
					case NodeType.WEBI_SESSION:
						setIcon(Icons.getIcon(Icons.SESSION_INFO_ICON));
						break;
					case NodeType.WEBI_SERVERS:
						setIcon(Icons.getIcon(Icons.SERVER_DASHBOARD_ICON));
						break;
					case NodeType.EDGES:
						setIcon(Icons.getIcon(Icons.EDGES_ICON));
						break;
					case NodeType.EDGES_ROOT:
						setIcon(Icons.getIcon(Icons.EDGES_ROOT_ICON));
						break;
					case NodeType.EDGE:
						setIcon(Icons.getIcon(Icons.EDGE_ICON));
						break;
				}
			}
			
			// The superclass returns this renderer, so the icons set above apply to the component
			// being returned.
			return component;
		}				
	}
}
