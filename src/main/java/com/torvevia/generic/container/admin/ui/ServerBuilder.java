package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.internal.InternalConfig;
import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.torvevia.generic.container.admin.sdk.model.common.ServerStatus;
import com.torvevia.generic.container.admin.sdk.model.common.WebiServerInstanceSpec;
import com.torvevia.generic.container.admin.sdk.pjs.PJSServerInstanceSpec;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * This class allows to create a new server instance on the container. It displays the server
 * creation dialog and sends the creation request through the administration connection.
 */
public class ServerBuilder
{
  //The administration connection object
  private IAdminConnection _conn = null;
  /**
   * When true, the dialog lists two fixed sample nodes instead of asking the connection for them.
   */
  private static boolean _isTest = false;
  public ServerBuilder(IAdminConnection conn)
  {
    _conn = conn;
  }
  /**
   * Builds a new server from the values entered in the creation dialog
   * @return the created server, null when the dialog is cancelled
   * @throws Exception if something goes wrong
   */
  public ServerInstanceProcessInfoBase buildServer() throws Exception
  {
    // Create dialog for custom server instance creation
    ServerBuilderDialog sbd = new ServerBuilderDialog(_conn);
    // setVisible blocks because the dialog is modal. It returns once OK, Cancel or the window
    // close hides it, and only OK makes isOk() true.
    sbd.setVisible(true);
    if (!sbd.isOk())
      return null;
    
    // info stays null for any server type other than 1 or 2.
    ServerInstanceProcessInfoBase info = null;
    // The glass pane covers the main frame during the remote calls and is removed in the finally
    // block even when a call throws.
    MainFrame.getMainFrame().showGlassPane();
    try
    {
      // Values come from getServerType(): 1 for the Web Intelligence engine, 2 for PJS.
      switch (sbd.getServerType())
      {
      case ServerInstanceBaseSpec.WEBI_SERVER_TYPE:
	WebiServerInstanceSpec wsis = new WebiServerInstanceSpec();
	
	wsis.setNewServerName(sbd.getNewServerName());
	wsis.setNewPort(sbd.isNewPortSelected());
	// A fixed port is sent only when the port box is ticked. An empty port field makes
	// getNewServerPort() throw NumberFormatException before anything is created; the finally block
	// still removes the glass pane.
	if (wsis.isNewPort())
	  wsis.setFixedPort(sbd.getNewServerPort());
	// getNodeInfo() is null when no node is selected, which is the case when the cluster lists no
	// nodes.
	if (sbd.getNodeInfo() == null)
	  throw new Exception("No deployment node selected");
	wsis.setNodeName(sbd.getNodeInfo().getNodeName());
	wsis.setAutoStart(sbd.isAutoStart());
	info = _conn.createWebiServerInstance(wsis);
	// Start and enable are requested only after creation succeeded, using the name the created
	// server reports.
	if (sbd.startServer())
	{
	  _conn.startServer(info.getName());
	}
	if (sbd.enableServer())
	{
	  _conn.enableServer(info.getName());
	}
	break;
      case ServerInstanceBaseSpec.PJS_SERVER_TYPE:
	PJSServerInstanceSpec psis = new PJSServerInstanceSpec();
	
	psis.setNewServerName(sbd.getNewServerName());
	psis.setNewPort(sbd.isNewPortSelected());
	if (psis.isNewPort())
	  psis.setFixedPort(sbd.getNewServerPort());
	if (sbd.getNodeInfo() == null)
	  throw new Exception("No deployment node selected");
	psis.setNodeName(sbd.getNodeInfo().getNodeName());
	// An empty selection in the service list adds an empty collection.
	psis.addServices(sbd.getSelectedServices());
	psis.setAutoStart(sbd.isAutoStart());
	info = _conn.getPJSManagement().createPjsServerInstance(psis);
	
	if (sbd.startServer())
	{
	  // Polls the status of the created server with no pause until it reports both alive and
	  // started, blocking the calling thread for that time.
	  _conn.startServer(info.getName());
	  ServerStatus ss = null;
	  do
	  {
	    ss = _conn.getServerStatus(info.getName());
	  }
	  while (!ss.isAlive() || !ss.isStarted());
	}
	// When start was also requested, this runs only after the server reported started. The poll
	// below repeats until the status reports enabled.
	if (sbd.enableServer())
	{
	  _conn.enableServer(info.getName());
	  ServerStatus ss = null;
	  do
	  {
	    ss = _conn.getServerStatus(info.getName());
	  }
	  while (!ss.isEnabled());
	}
	break;
      }
    }
    finally
    {
      MainFrame.getMainFrame().hideGlassPane();
    }
    return info;
  }
  public static void main(String args[]) throws Exception
  {
    // Opens the dialog on its own with no connection; sample nodes are used only when _isTest is
    // true.
    ServerBuilderDialog sbd = new ServerBuilderDialog(null);
    sbd.setVisible(true);
  }
  /**
   * This internal class displays the custom server dialog in which
   * the user has to fill fields to configure the rendering engine
   * he would like to use.
   */
  static class ServerBuilderDialog extends JDialog
  {
    // Radio button to choose the engine
    private JRadioButton       _pjsServerRB  = null;
    private JRadioButton       _webiServerRB = null;
    // Text field containing the new server name
    private JTextField         _newNameTF    = null;
    // CheckBox to specify that a fixed port will be set for
    // the new server
    private JCheckBox          _setPortCB    = null;
    // Text field containing the fixed port for the new server
    private NumericField       _newPortTF    = null;
    // the OK button status
    private boolean            _isOk         = false;
    // the administration connection object
    private IAdminConnection   _conn         = null;
    // the list that displays the nodes where to deploy the server
    private JList              _nodeList     = null;
    // the panel containing the list of services to install with the PJS server
    private JPanel             _servicePanel = null;
    private JList              _selServiceList = null;
    private Collection         _fullServiceList = null;
    private JCheckBox          _iaSrvsCB     = null;
    // the start after creation checkbox
    private JCheckBox          _stateCB      = null;
    // the enable after creation checkbox
    private JCheckBox          _enableCB     = null;
    // the autostart on SIA startup checkbox
    private JCheckBox          _autoStartCB  = null;
    /**
     * Creates the server instance creation dialog
     * @param conn   The administration connection
     */
    public ServerBuilderDialog(IAdminConnection conn) throws Exception
    {
      // Store the connection
      _conn = conn;
      // Set the dialog title
      this.setTitle("Server Instance Creation");
      // Put a grid layout
      getContentPane().setLayout(new GridLayout(1,1));
      // Put a border with title
      JPanel oPanel = new JPanel();
      oPanel.setLayout(new BoxLayout(oPanel,BoxLayout.Y_AXIS));
      oPanel.setBorder(new TitledBorder(Strings.getResource(Strings.CREATE_NEW_SERVER_INSTANCE)));
      getContentPane().add(oPanel);
      // Construct the server type panel
      JPanel typePanel = new JPanel();
      typePanel.setLayout(new GridLayout(2,1));
      typePanel.setBorder(new TitledBorder(Strings.getResource(Strings.CHOOSE_SERVER_TYPE)));
      _pjsServerRB = new JRadioButton(Strings.getResource(Strings.APS));
      
      // Both radio listeners show the service panel only while PJS is selected, then validate and
      // pack so the dialog resizes to fit it.
      _pjsServerRB.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e){
	    _servicePanel.setVisible(_pjsServerRB.isSelected());
	    getContentPane().validate();
	    pack();
	  }
	});
      _webiServerRB = new JRadioButton(Strings.getResource(Strings.IAS));
      _webiServerRB.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e){
	    _servicePanel.setVisible(_pjsServerRB.isSelected());
	    getContentPane().validate();
	    pack();
	  }
	});
      // The group keeps exactly one engine selected. Web Intelligence is the default, which
      // matches the service panel starting hidden.
      ButtonGroup bg = new ButtonGroup();
      // add radio buttons to button group
      bg.add(_pjsServerRB );
      bg.add(_webiServerRB);
      
      // add radio buttons to panel
      typePanel.add(_webiServerRB);
      typePanel.add(_pjsServerRB);
      typePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      
      // Select the web intelligence button
      _webiServerRB.setSelected(true);
      _pjsServerRB.setSelected(false);
      // Add it to the global panel
      oPanel.add(typePanel);

      // Construct the server name row panel
      JPanel namePanel = new JPanel();
      namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      namePanel.add(new JLabel(Strings.getResource(Strings.NEW_INSTANCE_NAME)+" : "));
      _newNameTF = new JTextField("");
      // Set text field number of columns to 30 columns
      _newNameTF.setColumns(30);
      namePanel.add(_newNameTF);
      namePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      // Add the name row panel to the global panel
      oPanel.add(namePanel);
      // Construct the new port panel
      JPanel newPortPanel = new JPanel();
      newPortPanel.setLayout(new BoxLayout(newPortPanel,BoxLayout.Y_AXIS));
      newPortPanel.setBorder(new TitledBorder(""));
      newPortPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      _setPortCB = new JCheckBox(Strings.getResource(Strings.SELECT_PORT));
      // Add an action listener to set the enable status of the port text field
      _setPortCB.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent ae)
	  {
	    _newPortTF.setEnabled(_setPortCB.isSelected());
	  }
	});
      newPortPanel.add(_setPortCB);
      // Construct the server port row panel
      JPanel portPanel = new JPanel();
      portPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      portPanel.add(new JLabel(Strings.getResource(Strings.NEW_INSTANCE_PORT)+" : "));
      _newPortTF  = new NumericField();
      // Disabled until the port box is ticked, matching the box's unticked start state.
      _newPortTF.setEnabled(false);
      // Set text field number of columns to 6 columns
      _newPortTF.setColumns(6);
      portPanel.add(_newPortTF);
      portPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      // Add the port row panel to the new port panel
      newPortPanel.add(portPanel);
      newPortPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      // Add the new port panel to the global panel
      oPanel.add(newPortPanel);
      // Add the deployment node list
      JPanel nodeCoPanel = new JPanel();
      nodeCoPanel.setLayout(new GridLayout(1,1));
      nodeCoPanel.setBorder(new TitledBorder(Strings.getResource(Strings.INSTANCE_NODE_DEPLOYMENT)));
      HashMap m = null;
      if (_isTest)
      {
	m = new HashMap();
	m.put("Node1",new ClusterNodeInfo("Node1",1,"Host1","User1"));
	m.put("Node2",new ClusterNodeInfo("Node2",1,"Host2","User2"));
      }
      else
	m = _conn.getClusterNodeInfoList();
      // Nodes appear in the map's value order, which HashMap does not fix, so the preselected
      // first node can differ between runs.
      _nodeList = new JList(m.values().toArray());
      _nodeList.setCellRenderer(new CustomListRenderer(Icons.getIcon(Icons.ACTIVITY_INFO_ICON)));
      _nodeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // At most five rows show: 8 nodes give 5 visible rows and a scroll bar, and an empty map
      // gives zero rows.
      _nodeList.setVisibleRowCount(m.size() > 5 ? 5 : m.size());
      if (m.size() > 0)
      {
	// Preselecting the first node keeps getNodeInfo() non-null whenever at least one node exists.
	_nodeList.setSelectedIndex(0);
      }
      nodeCoPanel.add(new JScrollPane(_nodeList));
      nodeCoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      // add the node panel to global panel
      oPanel.add(nodeCoPanel);
      // Add the services panel
      createServicePanel();
      _servicePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      oPanel.add(_servicePanel);
      // Construct the state panel
      // Start after installation checkbox
      JPanel statePanel = new JPanel();
      statePanel.setLayout(new BoxLayout(statePanel,BoxLayout.Y_AXIS));
      statePanel.setBorder(new TitledBorder(Strings.getResource(Strings.EXPECTED_STATE_AFTER_CREATION)));
      // All three state boxes start ticked, so by default the new server autostarts, is started
      // and is enabled.
      _autoStartCB = new JCheckBox("SIA autostarts the server instance at startup");
      _autoStartCB.setSelected(true);
      _stateCB = new JCheckBox(Strings.getResource(Strings.START_NEW_SERVER));
      _stateCB.setSelected(true);
      // Enable after installation checkbox
      _enableCB = new JCheckBox(Strings.getResource(Strings.ENABLE_NEW_SERVER));
      _enableCB.setSelected(true);
      // Add the checkboxes to the state panel
      statePanel.add(_autoStartCB);
      statePanel.add(_stateCB);
      statePanel.add(_enableCB);
      statePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      oPanel.add(statePanel);
      // Finally construct the button panel containing the ok and cancel button
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      JButton okButton = new JButton(Strings.getResource(Strings.OK_BUTTON));
      okButton.addActionListener(new ActionListener()
	{
	  public void actionPerformed(ActionEvent ae)
	  {
	    // Hiding the modal dialog returns control to the code that showed it. Cancel and closing
	    // the window both leave _isOk false.
	    ServerBuilderDialog.this.setVisible(false);
	    // Set the OK status to true when the OK button is clicked
	    _isOk = true;
	  }
	});
      buttonPanel.add(okButton); 
    
      JButton cancelButton = new JButton(Strings.getResource(Strings.CANCEL_BUTTON));
      cancelButton.addActionListener(new ActionListener()
	{
	  public void actionPerformed(ActionEvent ae)
	  {
	    ServerBuilderDialog.this.setVisible(false);
	    _isOk = false;
	  }
	});
      buttonPanel.add(cancelButton);
      buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      oPanel.add(buttonPanel);
      // pack the dialog
      this.pack();
      // Set the dialog to modal
      setModal(true);
      // Compute the location of this dialog
      Toolkit tk = Toolkit.getDefaultToolkit();
      this.setResizable(false);
      Dimension scrDim = tk.getScreenSize();
      // Centres on the screen: a 1280x1024 screen and a 400x600 dialog give an origin of (440,
      // 212).
      this.setLocation((scrDim.width - getWidth())/2,(scrDim.height - getHeight())/2);
    }
    /**
     * Builds the PJS service chooser, hidden until PJS is selected. The list starts with the
     * locally configured descriptions because the IAS-only box starts ticked.
     */
    private void createServicePanel()
    {
      // create the service panel
      _servicePanel = new JPanel();
      _servicePanel.setLayout(new BoxLayout(_servicePanel,BoxLayout.Y_AXIS));
      _servicePanel.setBorder(new TitledBorder(Strings.getResource(Strings.SELECT_PJS_SERVICES)+ " :"));
      _servicePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      _servicePanel.setVisible(false);
      // create the ias services check box
      _iaSrvsCB = new JCheckBox(Strings.getResource(Strings.IAS_ONLY));
      _iaSrvsCB.setSelected(true);
      // Rebuilding the model drops the current selection. Ticked loads the InternalConfig
      // descriptions. Unticked loads the connection's full list, fetched once and reused; it is
      // fetched again only while the cached list is null or empty.
      _iaSrvsCB.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent ae)
	  {
	    // put the ias services in the model
	    if (_iaSrvsCB.isSelected())
	    {
	      ((DefaultListModel)_selServiceList.getModel()).removeAllElements();
	      Iterator it = InternalConfig.getInstance().getServiceDescriptions().iterator();
	      while(it.hasNext())
	      {
		((DefaultListModel)_selServiceList.getModel()).addElement(it.next());
	      }
	    }
	    // put all the services in the model
	    else
	    {
	      if (_fullServiceList == null || _fullServiceList.size() == 0)
	      {
		MainFrame.getMainFrame().showGlassPane();
		try
		{
		  // If the fetch throws, the error is reported and the previous cached value is kept.
		  _fullServiceList = _conn.getServiceDescriptions();
		}
		catch (Throwable t)
		{
		  t.printStackTrace();
		  MainFrame.getMainFrame().hideGlassPane();
		  new AdminToolErrorDialog(Strings.getResource(Strings.ACTION_EXEC_ERROR), t);
		}
		finally
		{
		  MainFrame.getMainFrame().hideGlassPane();
		}
	      }
	      ((DefaultListModel)_selServiceList.getModel()).removeAllElements();
	      Iterator it = (_fullServiceList != null ? _fullServiceList : new Vector()).iterator();
	      while(it.hasNext())
	      {
		((DefaultListModel)_selServiceList.getModel()).addElement(it.next());
	      }
	    }
	    // Caps the visible rows at ten: 25 services give 10 rows and a scroll bar.
	    _selServiceList.setVisibleRowCount(((DefaultListModel)_selServiceList.getModel()).getSize() > 10 ? 10 : ((DefaultListModel)_selServiceList.getModel()).getSize());
	    // validate() lays out the panel again so the new row count takes effect.
	    validate();
	  }
	});
      _servicePanel.add(_iaSrvsCB);
      // Create the service list
      _selServiceList = new JList();
      // set selection model
      _selServiceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // Every model update casts getModel() to DefaultListModel, so this model type must be kept.
      _selServiceList.setModel(new DefaultListModel());
      _selServiceList.setCellRenderer(new CustomListRenderer(Icons.getIcon(Icons.APPLICATION_ICON)));
      
      Collection col = InternalConfig.getInstance().getServiceDescriptions();
      Iterator it = col.iterator();
      while(it.hasNext())
      {
	((DefaultListModel)_selServiceList.getModel()).addElement(it.next());
      }
      // Uses the same ten-row cap as the checkbox listener.
      _selServiceList.setVisibleRowCount(col.size() > 10 ? 10 : col.size());
      _servicePanel.add(new JScrollPane(_selServiceList));
    }
    /**
     * return true if the ok button has been clicked
     * @return True if OK button has been clicked
     */
    public boolean isOk()
    {
      return _isOk;
    }
    /**
     * Determines the autostart status of the server
     */
    public boolean isAutoStart()
    {
      return _autoStartCB.isSelected();
    }
    /**
     * Return the typed new server name
     * @return The new server name
     */
    public String getNewServerName()
    {
      // Surrounding spaces are removed; an empty field yields an empty string, which is passed on
      // as is.
      return _newNameTF.getText().trim();
    }
    /**
     * return the selected server engine type (WebIntelligence
     * or PJS)
     * @return 1 for WebIntelligence, 2 for PJS
     */
    public int getServerType()
    {
      // The switch in buildServer depends on exactly these two values.
      if (_webiServerRB.isSelected())
	return ServerInstanceBaseSpec.WEBI_SERVER_TYPE;
      return ServerInstanceBaseSpec.PJS_SERVER_TYPE;
    }
    /**
     * Return the selected new server port
     * @return The selected port for the new server
     */
    public int getNewServerPort()
    {
      // Throws NumberFormatException on an empty field or a value beyond int range.
      return Integer.parseInt(_newPortTF.getText().trim());
    }
    /**
     * Return true if the new server port checkbox is checked,
     * false otherwise
     * @return true if a new port is checked
     */
    public boolean isNewPortSelected()
    {
      return _setPortCB.isSelected();
    }
    /**
     * Returns the ClusterNodeInfo object corresponding to the deployement node
     * @return The node metadata where to deploy
     */
    public ClusterNodeInfo getNodeInfo()
    {
      // Returns null when nothing is selected.
      return (ClusterNodeInfo)_nodeList.getSelectedValue();
    }
    public Collection getSelectedServices()
    {
      // Values are returned in list order, copied into a new Vector the caller may change.
      Object[] values = _selServiceList.getSelectedValues();
      Collection retVal = new Vector();
      if (values == null)
	return retVal;
      for (int i=0;i<values.length;i++)
	retVal.add(values[i]);
      return retVal;
    }
    /**
     * returns true if the start after creation checkbox is checked
     * return false otherwise
     */
    public boolean startServer()
    {
      return _stateCB.isSelected();
    }
    /**
     * returns true if the enable after creation checkbox is checked
     * return false otherwise
     */
    public boolean enableServer()
    {
      return _enableCB.isSelected();
    }
    public class NumericField extends JTextField
    {
      private JTextField jf;
      public NumericField()
      {
	super();
	
	this.addKeyListener(new KeyAdapter() 
	  {
	    // Runs on both typed and released events, so a trailing non-digit is removed by whichever
	    // event finds it in the text.
	    public void keyReleased(KeyEvent keyEvent) 
	      {
		onlyNumeric((NumericField) keyEvent.getSource());
	      }
	    public void keyTyped(KeyEvent keyEvent) 
	      {
		onlyNumeric((NumericField) keyEvent.getSource()); 
	      }
	    public void onlyNumeric(NumericField jf) 
	      {
		String tmp = jf.getText();
		if (tmp.length() != 0)
		{
		  // Only the last character is checked, so each key event drops at most one trailing
		  // non-digit. Earlier characters are not rescanned.
		  char c = tmp.charAt(tmp.length()-1);
		  

		  if (c < '0' || c > '9')
		    jf.setText(tmp.substring(0,tmp.length()-1));
		}
	      } 
	  });
      }
    }
    class CustomListRenderer extends JLabel implements ListCellRenderer
    {
      private ImageIcon _icon = null;
      public CustomListRenderer(ImageIcon icon)
      {
	super();
	_icon = icon;
      }
      public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
      {
	// A JLabel is not opaque by default, and without this the selection background would not
	// paint.
	setOpaque(true);
	if(isSelected)
	{
	  setForeground(list.getSelectionForeground());
	  setBackground(list.getSelectionBackground());
	}
	else
	{
	  setForeground(list.getForeground());
	  setBackground(list.getBackground());
	}
	// One label is reused for every cell, so each call resets colours, icon and text. value must
	// be non-null for toString().
	setIcon(_icon);
	setText(value.toString());
	return this;
      }
    }
  }
}
