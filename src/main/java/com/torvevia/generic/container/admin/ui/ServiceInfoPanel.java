/*
 * Builds a tabbed Swing view of one service instance on the selected server, with a button that
 * removes the service and tabs for its running activities, its properties and command execution.
 * Activities and properties are fetched when the panel is built, copied into label-filled table
 * models, and fetched again only by each tab's refresh button, which installs a fresh model and
 * reapplies column renderers and widths. Selecting an activity row goes through a selection
 * listener to onUpdateDetailPanel, which rebuilds a tree of that activity's nested property bags.
 * Commands run on a worker thread, and the result is handed back to onCommandExecuted on the event
 * thread, which shows it and re-enables the inputs that the execute button disabled.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.activities.Activity;
import com.torvevia.generic.container.admin.sdk.model.activities.CurrentActivityDetails;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailProperty;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailPropertyBag;
import com.torvevia.generic.container.admin.sdk.model.commands.CommandExecEvent;
import com.torvevia.generic.container.admin.sdk.model.commands.ICommandExecListener;
import com.torvevia.generic.container.admin.sdk.model.commands.ServiceCommandExecRunnable;
import com.torvevia.generic.container.admin.sdk.model.commands.SupportedCommandInfo;
import com.torvevia.generic.container.admin.sdk.model.common.Parameter;
import com.torvevia.generic.container.admin.sdk.model.common.Parameters;
import com.torvevia.generic.container.admin.sdk.model.services.ServiceActivities;
import com.torvevia.generic.container.admin.sdk.model.services.ServiceTypeInfo;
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
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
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
 * Every server call made from this panel goes through _connPanel's connection and the server name
 * selected at the moment of the call, together with the service description held in _srvInfo.
 */
public class ServiceInfoPanel extends JPanel implements IInfoPanel, ICommandExecListener
{
	// Service instance info
	private AdminModelPanel _connPanel = null;
	/**
	 * Service whose activities, properties and commands are shown; its activities and properties
	 * objects are refreshed in place before each table is built from them.
	 */
	private ServiceTypeInfo _srvInfo = null;

	// GUI
	private JTable _propTable = null;
	/**
	 * Replaced, not updated, on every properties refresh, and the table is then pointed at the new
	 * instance.
	 */
	private ServicePropTableModel _propTableModel = null;
	private JTable _activityTable = null;
	/**
	 * Replaced on every activities refresh by RefreshButtonActionListener, like the property
	 * model.
	 */
	private ServiceActivityTableModel _activityTableModel = null;
	/**
	 * Inner container of the activity details area; it is emptied and refilled with a new tree
	 * each time the selected activity changes.
	 */
	private JPanel _detailPanel = null;
	
	private JComboBox _cmdListBox = null;
	private TextArea _cmdArgsArea = null;
	private TextArea _cmdResultArea = null;
	/**
	 * Disabled together with the argument area while a command runs, and re-enabled either by
	 * onCommandExecuted or by the launch failure path.
	 */
	private JButton _execButton = null;
	/**
	 * Lets the result callback lambda reach this panel, since it is written inside an anonymous
	 * listener where this would mean the listener.
	 */
	private ServiceInfoPanel _thisPanel = null;
	
	public ServiceInfoPanel(AdminModelPanel connPanel, ServiceTypeInfo si) 
	{
		super();
		_thisPanel = this;
		_connPanel = connPanel;
		_srvInfo = si;
		try
		{
			// The glass pane stays up while the tabs are built, because building them makes server
			// calls; the finally hides it even if construction throws.
			MainFrame.getMainFrame().showGlassPane();
			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			JButton removeButton = new JButton(Strings.getResource(Strings.REMOVE_SERVICE), Icons.getIcon(Icons.REMOVE_ENTITY_ICON));
			removeButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			removeButton.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(java.awt.event.ActionEvent e)
					{
						onRemoveService();
					}
				});
			panel.add(removeButton);
			setLayout(new BorderLayout());
			add(panel, BorderLayout.PAGE_START);

			JTabbedPane tabbedPane = new JTabbedPane();
			JPanel activitiesPanel = createActivityPanel();
			JPanel propPanel = createPropPanel();
			JPanel cmdPanel = createCommandPanel();
			tabbedPane.addTab(Strings.getResource(Strings.SRV_ACTIVITIES), null, activitiesPanel, Strings.getResource(Strings.SRV_ACTIVITIES));
			// Digit keys 1, 2 and 3 become the mnemonics of tabs 0, 1 and 2, so each index must
			// match the order of the addTab calls.
			tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
			tabbedPane.addTab(Strings.getResource(Strings.SRV_PROPERTIES), null, propPanel, Strings.getResource(Strings.SRV_PROPERTIES));
			tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
			tabbedPane.addTab(Strings.getResource(Strings.CMD_EXEC), null, cmdPanel, Strings.getResource(Strings.CMD_EXEC));
			tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
			add(tabbedPane, BorderLayout.CENTER);
		}
		finally
		{
			MainFrame.getMainFrame().hideGlassPane();
		}
	}

	// React to a committed command execution
	public void onCommandExecuted(CommandExecEvent evt) 
	{		
		try
		{
			// A failed result shows both an error dialog and a message box, and the result area
			// keeps its previous text.
			if (!evt.isSuccess())
			{
				new AdminToolErrorDialog("Invalid command result", null);
				JOptionPane.showMessageDialog(_connPanel, "Invalid command result", Strings.getResource(Strings.ERROR), JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// The result bytes are decoded as UTF-8, matching how the arguments were encoded
				// when the command was launched.
				_cmdResultArea.setText(new String(evt.getData(), "UTF-8"));
				JOptionPane.showMessageDialog(_connPanel, "Command executed successfully", Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch (Throwable t)
		{
			// Any failure here, such as an unsupported encoding, is only printed; the finally
			// block still runs.
			t.printStackTrace();
		}
		finally
		{
			// Re-enabling happens whatever the outcome, undoing the lock set by the execute button
			// so that another command can be sent.
			_cmdArgsArea.setEnabled(true);
			_cmdArgsArea.setEditable(true);
			_execButton.setEnabled(true);	
		}
	}
	
	// Create the service command execution panel
	private JPanel createCommandPanel()
	{
		JPanel panel = new JPanel();
		JLabel label = new JLabel(Strings.getResource(Strings.SUPPORTED_CMDS) + " : ");
		_cmdListBox = new JComboBox();
		
		try
		{
			// Fills the combo box with the supported commands; if the fetch fails the box stays
			// empty, and the execute button then does nothing because there is no
			// SupportedCommandInfo to select.
			Iterator it = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).getServiceSupportedCommandList(_srvInfo).iterator();
			while (it.hasNext())
			{
				_cmdListBox.addItem(it.next());
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
		_cmdArgsArea = new TextArea();
		_cmdArgsArea.setEditable(true);
		_cmdResultArea = new TextArea();
		_cmdResultArea.setEditable(false);
		
		JButton execCmdButton = new JButton(Strings.getResource(Strings.EXECUTE));
		_execButton = execCmdButton;
		execCmdButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						Object obj = _cmdListBox.getSelectedItem();
						// Also covers an empty list: getSelectedItem returns null, which fails
						// instanceof, so nothing gets locked.
						if (!(obj instanceof SupportedCommandInfo))
						{
							return;
						}
						
						// Inputs are locked before the worker starts, so no second command can be
						// launched until onCommandExecuted unlocks them.
						_cmdArgsArea.setEnabled(false);
						_cmdArgsArea.setEditable(false);
						_execButton.setEnabled(false);	
						// The callback wraps result handling in invokeLater because the runnable
						// runs on a new thread, while Swing components must only be touched on the
						// event thread.
						ServiceCommandExecRunnable csr = new ServiceCommandExecRunnable(_connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()), 
																						_srvInfo, 
																						(SupportedCommandInfo) obj, 
																						_cmdArgsArea.getText().getBytes("UTF-8"),
																						res -> SwingUtilities.invokeLater(() -> _thisPanel.onCommandExecuted(res)));

						// The command runs off the event thread. Its result comes back through
						// onCommandExecuted on this panel, on the event thread.
						new Thread(csr).start();
					}
					catch (Throwable t)
					{
						// If building or starting the command fails, no callback will ever arrive,
						// so the inputs are unlocked here instead.
						_cmdArgsArea.setEnabled(true);
						_cmdArgsArea.setEditable(true);
						_execButton.setEnabled(true);
						t.printStackTrace();
						new AdminToolErrorDialog(Strings.getResource(Strings.CMD_EXEC_ERROR), t);
					}
				}
			});
		
		JButton clearArgButton = new JButton(Strings.getResource(Strings.CLEAR));
		clearArgButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					_cmdArgsArea.setText("");
				}
			});
		
		JButton clearResultButton = new JButton(Strings.getResource(Strings.CLEAR));
		clearResultButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				_cmdResultArea.setText("");
			}
		});
		
		panel.setLayout(new BorderLayout());
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		northPanel.add(label);
		northPanel.add(_cmdListBox);
		northPanel.add(execCmdButton);

		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new BorderLayout());
		JPanel tmpTitlePanel = new JPanel();
		tmpTitlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tmpTitlePanel.add(new JLabel(Strings.getResource(Strings.CMD_ARGS)));
		tmpTitlePanel.add(clearArgButton);
		inputPanel.add(tmpTitlePanel, BorderLayout.PAGE_START);
		inputPanel.add(_cmdArgsArea, BorderLayout.CENTER);
		
		JPanel outputPanel = new JPanel();
		outputPanel.setLayout(new BorderLayout());
		tmpTitlePanel = new JPanel();
		tmpTitlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tmpTitlePanel.add(new JLabel(Strings.getResource(Strings.CMD_RES)));
		tmpTitlePanel.add(clearResultButton);
		outputPanel.add(tmpTitlePanel, BorderLayout.PAGE_START);
		outputPanel.add(_cmdResultArea, BorderLayout.CENTER);
		
		JSplitPane inOutSplitPane = new JSplitPane();		
		inOutSplitPane.setLeftComponent(new JScrollPane(inputPanel));
		inOutSplitPane.setRightComponent(new JScrollPane(outputPanel));
		// The arguments sit on the left and the results on the right, with the divider asked for
		// the halfway point.
		inOutSplitPane.setDividerLocation(0.5);
		
		JPanel cmdIOPanel = new JPanel();
		cmdIOPanel.setLayout(new BorderLayout());
		cmdIOPanel.add(inOutSplitPane, BorderLayout.CENTER);
		
		panel.add(northPanel, BorderLayout.PAGE_START);
		panel.add(cmdIOPanel, BorderLayout.CENTER);
		
		return panel;
	}

	// Create the service instance properties panel
	private JPanel createPropPanel() 
	{
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(Strings.getResource(Strings.SERVICE_PROPERTIES)));
		panel.setLayout(new BorderLayout());
		
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
		refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
		refreshButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Takes the same properties object as the initial build and refreshes it with
					// the true flag under the glass pane; a failed refresh is only printed, and
					// the table is rebuilt from whatever the object then holds.
					Parameters newProps = _srvInfo.getProperties();

					// Populate the transient properties
					try
					{
						MainFrame.getMainFrame().showGlassPane();
						newProps.refresh(true);
					}
					catch (Throwable th)
					{
						th.printStackTrace();
					}
					finally
					{
						MainFrame.getMainFrame().hideGlassPane();
					}

					// setModel makes the table recreate its columns from the new model, which
					// drops the renderers and widths, so they are set again below.
					_propTableModel = new ServicePropTableModel(newProps);
					_propTable.setModel(_propTableModel);

					// Configure property table columns						
					TableColumnModel columnModel = _propTable.getColumnModel();
					ServicePropTableRenderer propHdRenderer = new ServicePropTableRenderer();
						
					// First column : icon
					columnModel.getColumn(0).setCellRenderer(propHdRenderer);
					// The icon column is capped at 20 pixels wide.
					columnModel.getColumn(0).setMaxWidth(20);
	
					// Second column : parameter name
					columnModel.getColumn(1).setCellRenderer(propHdRenderer);
	
					// Third column : parameter value
					columnModel.getColumn(2).setCellRenderer(propHdRenderer);
						
					// updateUI reinstalls the table's look-and-feel delegate, forcing a fresh
					// layout and repaint with the new model.
					_propTable.updateUI();
				}
			});
		titlePanel.add(refreshButton);
		panel.add(titlePanel, BorderLayout.PAGE_START);

		Parameters props = _srvInfo.getProperties();

		// Populate the transient properties
		try
		{
			// The initial load uses the no-argument refresh without its own glass pane, since the
			// constructor already shows one around the whole build.
			props.refresh();
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}

		_propTableModel = new ServicePropTableModel(props);
		_propTable = new JTable(_propTableModel);			

		// Configure property table columns						
		TableColumnModel columnModel = _propTable.getColumnModel();
		// One renderer instance serves all three columns.
		ServicePropTableRenderer propHdRenderer = new ServicePropTableRenderer();
			
		// First column : icon
		columnModel.getColumn(0).setCellRenderer(propHdRenderer);
		columnModel.getColumn(0).setMaxWidth(20);

		// Second column : parameter name
		columnModel.getColumn(1).setCellRenderer(propHdRenderer);

		// Third column : parameter value
		columnModel.getColumn(2).setCellRenderer(propHdRenderer);
			
		// Only one property row can be selected at a time.
		_propTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		panel.add(new JScrollPane(_propTable), BorderLayout.CENTER);
		
		return panel;
	}

	// Create the service instance active activities panel
	private JPanel createActivityPanel() 
	{
		// The activity list goes on the left and the details on the right; the 0.8 proportion
		// gives most of the width to the list.
		JPanel activityPanel = createActivitiesPanel();
		JPanel detailPanel = createActivityDetailPanel();
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JSplitPane splitPane = new JSplitPane();
		splitPane.setLeftComponent(new JScrollPane(activityPanel));
		splitPane.setRightComponent(new JScrollPane(detailPanel));
		splitPane.setDividerLocation(0.8);
		
		panel.add(splitPane, BorderLayout.CENTER);
		
		return panel;
	}

	// Create the details panel associated to each running activity
	private JPanel createActivityDetailPanel() 
	{
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(Strings.getResource(Strings.ACTIVITY_DETAILS)));
		panel.setLayout(new BorderLayout());
		
		_detailPanel = new JPanel();
		_detailPanel.setLayout(new BorderLayout());

		// Passing null makes the call on the activity inside createDetailsTree throw, its catch
		// returns null, and the details area starts empty until a row is selected.
		JTree tree = createDetailsTree(null);
		if (tree != null)
		{
			JScrollPane scrollPane = new JScrollPane(tree);			
			_detailPanel.add(scrollPane, BorderLayout.CENTER);
		}

		panel.add(_detailPanel, BorderLayout.CENTER);
		
		return panel;
	}

	// Create the service instance active activities panel
	private JPanel createActivitiesPanel() 
	{
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(Strings.getResource(Strings.SERVICE_ACTIVITIES)));
		panel.setLayout(new BorderLayout());
		
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
		refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
		// The listener replaces the model and re-registers the row selection listener, so
		// selecting a row keeps working after a refresh.
		refreshButton.addActionListener(new RefreshButtonActionListener(this));
		titlePanel.add(refreshButton);
		panel.add(titlePanel, BorderLayout.PAGE_START);
		
		ServiceActivities acts = _srvInfo.getActivities();

		// Populate the transient attributes
		try
		{
			// A failed refresh is printed, and the table is built from the object's current
			// contents.
			acts.refresh();
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}

		_activityTableModel = new ServiceActivityTableModel(acts);
		_activityTable = new JTable(_activityTableModel);		
		
		// Configure activity table columns
		TableColumnModel columnModel = _activityTable.getColumnModel();
		// One renderer serves all four columns; it adds the activity icon only in column 0.
		ServiceActivityTableRenderer actHdRenderer = new ServiceActivityTableRenderer();
		
		// First column : icon
		columnModel.getColumn(0).setCellRenderer(actHdRenderer);
		columnModel.getColumn(0).setMaxWidth(20);

		// Second column : activity id
		columnModel.getColumn(1).setCellRenderer(actHdRenderer);
		// The id column is at most 80 pixels, while elapsed time is kept between 150 and 200
		// pixels.
		columnModel.getColumn(1).setMaxWidth(80);

		// Third column : elapsed time
		columnModel.getColumn(2).setCellRenderer(actHdRenderer);
		columnModel.getColumn(2).setMaxWidth(200);
		columnModel.getColumn(2).setMinWidth(150);

		// Fourth column : current running method
		columnModel.getColumn(3).setCellRenderer(actHdRenderer);
		
		_activityTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Row selection drives the detail tree through onUpdateDetailPanel.
		ServiceInfoSelectionListener rowSL = new ServiceInfoSelectionListener(this);
		_activityTable.getSelectionModel().addListSelectionListener(rowSL);
		panel.add(new JScrollPane(_activityTable), BorderLayout.CENTER);
		
		return panel;
	}
		
	/**
	 * This panel keeps no server-instance state, so the notification is ignored.
	 */
	public void onUpdateServerInstance() 
	{
		// Nothing to update
	}

	/**
	 * Removes the service on the server and resets the connection panel on every outcome: success,
	 * the service already being gone (OBJECT_NOT_EXIST), or any other error. In each branch the
	 * glass pane is hidden before a dialog appears, so it never sits over the message.
	 */
	public void onRemoveService()
	{
		try
		{
			MainFrame.getMainFrame().showGlassPane();
			_connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).removeService(_srvInfo);
			MainFrame.getMainFrame().hideGlassPane();
			JOptionPane.showMessageDialog(this, Strings.getResource(Strings.SERVICE_REMOVAL_OK), Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);
			_connPanel.resetUI();
		}
		catch (OBJECT_NOT_EXIST e)
		{
			MainFrame.getMainFrame().hideGlassPane();
			JOptionPane.showMessageDialog(this, Strings.getResource(Strings.SERVICE_ALREADY_REMOVED), Strings.getResource(Strings.ERROR), JOptionPane.WARNING_MESSAGE);
			_connPanel.resetUI();
		}
		catch (Throwable t)
		{
			MainFrame.getMainFrame().hideGlassPane();
			t.printStackTrace();
			new AdminToolErrorDialog(Strings.getResource(Strings.SERVICE_REMOVAL_ERROR), t);
			_connPanel.resetUI();
		}
	}

	/**
	 * With null it only clears the details; otherwise it refills the area with the activity's
	 * tree, or leaves it empty when no tree could be built. updateUI then refreshes the panel
	 * after its children changed.
	 */
	public void onUpdateDetailPanel(Activity act) 
	{
		_detailPanel.removeAll();
		
		if (act != null)
		{
			JTree tree = createDetailsTree(act);
			if (tree != null)
			{
				JScrollPane scrollPane = new JScrollPane(tree);			
				_detailPanel.add(scrollPane, BorderLayout.CENTER);
			}
		}
		
		_detailPanel.updateUI();
	}

	/**
	 * Builds a tree whose root is named after the details, or after the activity's method name
	 * when the details carry no name, then fills it from the root property bag. It returns null
	 * when the details or root bag are missing or when any step throws, and callers then show
	 * nothing.
	 */
	private JTree createDetailsTree(Activity act)
	{
		try
		{
			CurrentActivityDetails actDetails = act.getDetails();
			String rootNodeName = act.getMethodName();
			if (actDetails.getName() != null && !actDetails.getName().isEmpty())
			{
				rootNodeName = actDetails.getName();
			}

			if (actDetails == null || actDetails.getRootPropertyBag() == null)
			{
				return null;
			}

			DefaultMutableTreeNode top = new DefaultMutableTreeNode(rootNodeName);
			JTree tree = new JTree(top);
			tree.setCellRenderer(new ObjectTreeRenderer());
			// Selecting a tree node only repaints the activity table.
			tree.addTreeSelectionListener(new TreeSelectionListener()
				{
					public void valueChanged(TreeSelectionEvent e)
					{
						_activityTable.updateUI();
					}
				});
			// Recursion below the root adds every nested bag and property.
			populatePropertyBagNode(actDetails.getRootPropertyBag(), top);
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			tree.setShowsRootHandles(true);
			return tree;
		}
		catch (Throwable th)
		{
			// No details available: no tree is shown
		}
		
		return null;
	}

	/**
	 * Adds each property of the bag as a "name: value" leaf, then each child bag as a node, and
	 * recurses into it, so properties come before sub-bags at every level. Example: a bag with
	 * property a=1 and child bag B holding b=2 gives leaf "a: 1", then node "B" with leaf "b: 2".
	 * An exception stops only the bag where it occurs, and nodes already added stay.
	 */
	private void populatePropertyBagNode(DetailPropertyBag propBag, DefaultMutableTreeNode node)
	{
		try
		{
			// Add all child properties
			Iterator it = propBag.getProperties().iterator();
			while (it.hasNext())
			{
				DetailProperty prop = (DetailProperty) it.next();				
				String propNodeName = prop.getName() + ": " + prop.getValue();
				DefaultMutableTreeNode dtmn = new DefaultMutableTreeNode(new NodeType(NodeType.PROP_TYPE,  propNodeName));
				node.add(dtmn);
			}
			
			// Add all property bags (and recurse)
			it = propBag.getPropertyBags().iterator();
			while (it.hasNext())
			{
				DetailPropertyBag childBag = (DetailPropertyBag) it.next();
				String childNodeName = childBag.getName();
				DefaultMutableTreeNode dtmn = new DefaultMutableTreeNode(new NodeType(NodeType.PROPBAG_TYPE, childNodeName));
				node.add(dtmn);
				populatePropertyBagNode(childBag, dtmn);
			}
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
	}
	
	/**
	 * User object of the detail tree nodes below the root: the type picks the icon in
	 * ObjectTreeRenderer, and toString supplies the text JTree displays.
	 */
	class NodeType
	{
		// Possible node types
		public static final int PROP_TYPE = 1;
		public static final int PROPBAG_TYPE = 2;
		
		private int _type = PROP_TYPE;
		private String _name = "";

		public NodeType(int type, String name)
		{
			_type = type;
			_name = name;
		}

		public int getType()
		{
			return _type;
		}

		public String toString()
		{
			return _name;
		}
	}

	/**
	 * Icons are loaded once per class into a shared map; if loading throws partway, the missing
	 * keys return null and those nodes are drawn without an icon.
	 */
	static class ObjectTreeRenderer extends DefaultTreeCellRenderer
	{
		private static HashMap _icons = null;
		
		static
		{
			try
			{
				_icons = new HashMap();
				_icons.put("activity_root_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_ROOT_ICON));
				_icons.put("activity_propbag_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROPBAG_ICON));
				_icons.put("activity_prop_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROP_ICON));				
			}
			catch (Throwable th)
			{
				th.printStackTrace();
			}
		}
		
	    public ObjectTreeRenderer()
	    {
	    	super();
	    }

	    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	    {
			Component rendComp = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if (!(value instanceof DefaultMutableTreeNode))
			{
				return rendComp;
			}
			
			DefaultMutableTreeNode idn = (DefaultMutableTreeNode) value;
			// The root holds a plain string, not a NodeType, so it is recognised by its position
			// instead.
			if (idn.isRoot())
			{
				ImageIcon icon = (ImageIcon) _icons.get("activity_root_node");
				setIcon(icon);
				return rendComp;
			}

			Object obj = idn.getUserObject();
			if (obj == null)
			{
				return rendComp;
			}

			if (obj instanceof NodeType)
			{
				NodeType nodeType = (NodeType) obj;
				// Types other than the two constants keep the default icon set by the superclass
				// call.
				switch (nodeType.getType())
				{
				case NodeType.PROP_TYPE:
					ImageIcon icon = (ImageIcon) _icons.get("activity_prop_node");
					setIcon(icon);
					break;
				case NodeType.PROPBAG_TYPE:
					icon = (ImageIcon) _icons.get("activity_propbag_node");
					setIcon(icon);
					break;
				}
			}
			
			return rendComp;
		}
	}
	
	/**
	 * Snapshot of the activities at construction time: each row holds labels built once, so the
	 * table shows the state at the last refresh, not live values.
	 */
	class ServiceActivityTableModel extends AbstractTableModel
	{
	    private String[] columnNames = {"", Strings.getResource(Strings.ACTIVITY_ID), Strings.getResource(Strings.ELAPSED_TIME_IN_MS), Strings.getResource(Strings.CURRENT_RUNNING_METHOD) };
	    private Object[][] data = null;
	    
	    public ServiceActivityTableModel(ServiceActivities as)
	    {
	    	refresh(as);
	    }

		public void refresh(ServiceActivities as)
		{
			// With no activities, data stays null and getRowCount reports 0 rows.
			if (as == null || as.getValues().size() == 0)
					return;
			
			// Rows follow the iteration order of getValues.
			data = new Object[as.getValues().size()][columnNames.length];
			int i = 0;
			Iterator it = as.getValues().iterator();
			while (it.hasNext())
			{
				Activity si = (Activity) it.next();
				updateRow(si, i);
				i++;
			}		
		}

		public int getColumnCount() 
	    {
	    	return columnNames.length;
	    }

	    public int getRowCount() 
	    {
	    	return data == null ? 0 : data.length;
	    }

	    public String getColumnName(int col) 
	    {
	    	return columnNames[col];
	    }

	    public Object getValueAt(int row, int col) 
	    {
	    	return data[row][col];
	    }

	    @Override
	    public Class getColumnClass(int c) 
	    {
	    	// Column 1 holds ActivityLabel cells, which the selection listener casts back to reach
	    	// the activity.
	    	if (c == 1)
	    		return ActivityLabel.class;
	    	return JLabel.class;
	    }
	    
	    @Override
	    public boolean isCellEditable(int row, int col) 
	    {
	    	return false;
	    }

	    @Override
	    public void setValueAt(Object value, int row, int col)
	    {
	    	data[row][col] = value;
	    }
	    
	    public void updateRow(Activity act, int row)
	    {
	    	// Column 0 gets an empty label, and the renderer gives it the activity icon.
	    	data[row][0] = new JLabel("");
	    	data[row][1] = new ActivityLabel(act);
	    	data[row][2] = new JLabel(TimeFormatter.format(act.getElapsedTime()));
	    	data[row][3] = new JLabel(act.getMethodName());
	    }

		protected ImageIcon createImageIcon(String path, String description)
		{
		    java.net.URL imgURL = getClass().getResource(path);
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

	// JLabel extension which also stores the corresponding activity object, for further use - detail view for example
	class ActivityLabel extends JLabel
	{
		private Activity _activity = null;
		
		public ActivityLabel(Activity activity)
		{
			// The label's text is the activity id.
			super(Integer.toString(activity.getId()));
			_activity = activity;
		}
		
		public Activity getActivity()
		{
			return _activity;
		}
	}
	
    /**
     * Returns the label stored in the cell itself, restyled for the selection state, rather than
     * drawing through this JLabel.
     */
    class ServiceActivityTableRenderer extends JLabel implements TableCellRenderer
    {
    	ImageIcon _activityIcon = null;
		
    	public ServiceActivityTableRenderer()
    	{
    		super();
    		_activityIcon = Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON);
    	}

    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
    													boolean hasFocus, int row, int column) 
    	{
    		if (value instanceof JLabel) 
    		{
    			JLabel label = (JLabel) value;
    			if (column == 0)
    			{
    				label.setIcon(_activityIcon);
    			}
    			label.setOpaque(true);			
    			if (isSelected) 
    			{
    				label.setForeground(table.getSelectionForeground());
    				label.setBackground(table.getSelectionBackground());
    			} 
    			else 
    			{
    				label.setForeground(table.getForeground());
    				label.setBackground(table.getBackground());
    			}
    			if (column == 0) 
    			{
    				label.setToolTipText(label.getText());
    			}
    			return label;
    		}
    		else 
    		{
    			return null;
    		}
    	}
    }
	
    /**
     * Same snapshot scheme as the activity model, with one row per value of the properties map, in
     * that map's iteration order.
     */
    class ServicePropTableModel extends AbstractTableModel
	{
	    private String[] columnNames = {"", Strings.getResource(Strings.NAME), Strings.getResource(Strings.VALUE)};
	    private Object[][] data = null;
	    
	    public ServicePropTableModel(Parameters props)
	    {
	    	refresh(props);
	    }

		public void refresh(Parameters props)
		{
			// With no properties, data stays null and the table shows no rows.
			if (props == null || props.getValues().size() == 0)
					return;
			
			data = new Object[props.getValues().size()][columnNames.length];
			int i = 0;
			Iterator it = props.getValues().values().iterator();
			while (it.hasNext())
			{
				Parameter pr = (Parameter) it.next();
				updateRow(pr, i);
				i++;
			}
		}

		public int getColumnCount() 
	    {
	    	return columnNames.length;
	    }

	    public int getRowCount() 
	    {
	    	return data == null ? 0 : data.length;
	    }

	    public String getColumnName(int col) 
	    {
	    	return columnNames[col];
	    }

	    public Object getValueAt(int row, int col) 
	    {
	    	return data[row][col];
	    }

	    @Override
	    public Class getColumnClass(int c) 
	    {
	    	return JLabel.class;
	    }
	    
	    @Override
	    public boolean isCellEditable(int row, int col) 
	    {
	    	return false;
	    }

	    @Override
	    public void setValueAt(Object value, int row, int col)
	    {
	    	data[row][col] = value;
	    }

	    public void updateRow(Parameter pr, int row)
	    {
	    	data[row][0] = new JLabel("");
	    	data[row][1] = new JLabel(pr.getName());
	    	// The value is shown through its toString.
	    	data[row][2] = new JLabel(pr.getValue().toString());
	    }
	    
		protected ImageIcon createImageIcon(String path, String description)
		{
		    java.net.URL imgURL = getClass().getResource(path);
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
     * Works like the activity renderer but sets no icon.
     */
    class ServicePropTableRenderer extends JLabel implements TableCellRenderer
    {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
														boolean hasFocus, int row, int column) 
    	{
    		if (value instanceof JLabel) 
    		{
    			JLabel label = (JLabel) value;
    			label.setOpaque(true);			
    			if (isSelected) 
    			{
    				label.setForeground(table.getSelectionForeground());
    				label.setBackground(table.getSelectionBackground());
    			} 
    			else 
    			{
    				label.setForeground(table.getForeground());
    				label.setBackground(table.getBackground());
    			}
    			if (column == 0) 
    			{
    				label.setToolTipText(label.getText());
    			}
    			return label;
    		}
    		else 
    		{
    			return null;
    		}
    	}
    }
	
    /**
     * Maps the selected activity row to its Activity and hands it to the parent's
     * onUpdateDetailPanel; no selection or an empty cell clears the details.
     */
    class ServiceInfoSelectionListener implements ListSelectionListener
    {
    	private ServiceInfoPanel _parent = null;
    	
    	ServiceInfoSelectionListener(ServiceInfoPanel parent)
    	{
    		this._parent = parent;
    	}
    	
		public void valueChanged(ListSelectionEvent e) 
		{
			try
			{
				int row = _activityTable.getSelectedRow();
				// -1 means no row is selected, which is also the case when the selection has just
				// been cleared.
				if (row == -1)
				{
					_parent.onUpdateDetailPanel(null);
					return;
				}
				
				// Column 1 holds the ActivityLabel that updateRow stored, which carries the
				// activity object.
				ActivityLabel actLabel = (ActivityLabel) _activityTable.getValueAt(row, 1);
				if (actLabel == null)
				{
					_parent.onUpdateDetailPanel(null);
					return;
				}
				Activity act = actLabel.getActivity();
				_parent.onUpdateDetailPanel(act);
			}
			catch (Throwable t) 
			{
				t.printStackTrace();
			}
		}
    }
	
	/**
	 * Fetches the activities again and rebuilds the activity table around a fresh model.
	 */
	class RefreshButtonActionListener implements ActionListener
	{
		private ServiceInfoPanel _parent = null;
		
		RefreshButtonActionListener(ServiceInfoPanel parent)
		{
			_parent = parent;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			ServiceActivities newActs = _srvInfo.getActivities();

			// Populate the transient attributes
			try
			{
				MainFrame.getMainFrame().showGlassPane();
				// Runs under the glass pane like the properties refresh; a failure is printed and
				// the table is built from the object's current contents.
				newActs.refresh(true);
			}
			catch (Throwable th)
			{
				th.printStackTrace();
			}
			finally
			{
				MainFrame.getMainFrame().hideGlassPane();
			}

			// setModel recreates the columns, so the renderers and widths set earlier are lost and
			// are applied again below.
			_activityTableModel = new ServiceActivityTableModel(newActs);
			_activityTable.setModel(_activityTableModel);						
			_activityTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Configure activity table columns
			TableColumnModel columnModel = _activityTable.getColumnModel();
			ServiceActivityTableRenderer actHdRenderer = new ServiceActivityTableRenderer();
			
			// First column : icon
			columnModel.getColumn(0).setCellRenderer(actHdRenderer);
			columnModel.getColumn(0).setMaxWidth(20);

			// Second column : activity id
			columnModel.getColumn(1).setCellRenderer(actHdRenderer);
			columnModel.getColumn(1).setMaxWidth(80);

			// Third column : elapsed time
			columnModel.getColumn(2).setCellRenderer(actHdRenderer);
			columnModel.getColumn(2).setMaxWidth(200);
			columnModel.getColumn(2).setMinWidth(150);

			// Fourth column : current running method
			columnModel.getColumn(3).setCellRenderer(actHdRenderer);
			_activityTable.updateUI();

			// The table keeps its selection model across setModel, so the listener added at build
			// time is still registered; removing every ServiceInfoSelectionListener before adding
			// one leaves exactly one, so a selection triggers a single detail update.
			// getListSelectionListeners returns an array, so removing inside the loop does not
			// disturb it.
			ListSelectionModel selModel = _activityTable.getSelectionModel();
			if (selModel instanceof DefaultListSelectionModel)
			{
				for (ListSelectionListener l : ((DefaultListSelectionModel) selModel).getListSelectionListeners())
				{
					if (l instanceof ServiceInfoSelectionListener)
					{
						selModel.removeListSelectionListener(l);
					}
				}
			}
			// The new listener reports to the same parent panel as the one it replaces.
			_activityTable.getSelectionModel().addListSelectionListener(new ServiceInfoSelectionListener(_parent));
		}
	}
}
