package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfoBase;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class clones a given server. It first asks for a server name and server port
 * and then it starts the cloning process through the administration connection.
 */
public class ServerCloner extends JDialog
{
  //Old server notation
  private ServerInstanceProcessInfoBase _origSrvInfo = null;
  //The administration connection object
  private IAdminConnection      _conn = null;
  //Separator placed before the clone suffix
  private static final String   CLONE_SUFFIX_SEP = "#";
  //Specifies that the new server is suffixed with the given string
  private static final String   CLONE_SUFFIX     = CLONE_SUFFIX_SEP+"Clone_";
  /**
   * Creates a new server cloner object from the given server process info
   * @param conn               The administration connection
   * @param originalServerInfo The original server displayed in the current console
   */
  public ServerCloner(IAdminConnection conn,ServerInstanceProcessInfoBase originalServerInfo) throws Exception
  {
    _origSrvInfo = originalServerInfo;
    _conn   = conn;
  }
  /**
   * Displays the clone dialog, creates the cloning information and clones the server
   * @return true if the cloning has been performed false otherwise
   * @throws Exception if the cloning fails
   */
  public boolean displayDialog() throws Exception
  {
    String clusterName = _origSrvInfo.getClusterNodeInfo().getNodeName();
    _conn.getContainerServerInstanceInfo(_origSrvInfo.getName());
    //The new server name is origName#suffix; the clone is named node.origName#suffix
    String newName = getNewName(clusterName);
    //Create the server clone dialog
    ServerCloneDialog scd = new ServerCloneDialog(_origSrvInfo.getName(),newName);
    // Modal, so this blocks until OK, Cancel or close; only OK makes isOk() true.
    scd.setVisible(true);
    if(!scd.isOk())
      return false;

    // The text is trimmed, and a blank name ends the method with false and no clone.
    String newSrvName = scd.getNewServerName();
    // empty name, return 
    if (newSrvName == null || newSrvName.length() == 0)
      return false;

    //set  default port
    int newPort = 0;
    // When the box is unticked, 0 is sent as the fixed port, while setNewPort(true) is sent either
    // way. A ticked box with an empty port field throws NumberFormatException out of this method.
    if (scd.isNewPortSelected())
      newPort = scd.getNewServerPort();
    //Create the server instance base spec
    ServerInstanceBaseSpec serverSpec = ServerInstanceBaseSpec.createSpec(_origSrvInfo.getServerType());
    serverSpec.setOrigServerName(_origSrvInfo.getName());
    serverSpec.setNewServerName(newSrvName);
    serverSpec.setFixedPort(newPort);
    serverSpec.setNewPort(true);

    // Exceptions from cloneServer propagate; true is returned only after it completes.
    _conn.cloneServer(serverSpec);
    return true;
  }
  /**
   * Returns the clones server name
   * @param clusterName   The name of the original server's node, which begins the clone's name
   */
  private String getNewName(String clusterName) throws Exception
  {
    // Builds a clone name not already in use, comparing case-insensitively. Example:
    // "node.Srv#Clone_2" reduces to "Srv", then "Srv#Clone_1", "_2" and so on are tried until
    // clusterName + "." + the name, the name the clone is given, is free.
    Collection newNames = _conn.getContainerServerInstanceNames();
    //Extracts the original name without the cluster prefix
    String origName = _origSrvInfo.getName();
    int prefixEnd = origName.indexOf(".");
    // Drops everything up to the first dot. A name whose only dot is its last character is kept
    // whole.
    if (prefixEnd != -1 && prefixEnd < origName.length()-1)
      origName = origName.substring(prefixEnd+1);
    //Remove potential existing suffix
    int suffixBegin = origName.lastIndexOf(CLONE_SUFFIX_SEP);
    // Cutting at the last '#' removes an earlier clone suffix, so a clone of a clone gets
    // "Srv#Clone_n" rather than a doubled suffix. Any '#' triggers the cut, not only one from a
    // clone suffix.
    if (suffixBegin != -1)
    {
      int cloneNumber = 1;
      origName = origName.substring(0,suffixBegin);
    }
    // Numbering starts at 1 and takes the first free number. The loop ends because the name
    // collection is finite.
    int i = 1;
    String retVal = null;
    while(true)
    {
      retVal = origName + CLONE_SUFFIX + i;
      if (!exists(newNames,clusterName + "." + retVal))
	break;
      ++i;
    }
    return retVal;
  }
  /**
   * returns true if the given name is present in the server name
   * array, returns false otherwise
   * @param names   The server names array
   * @param newName the new server name
   */
  private boolean exists(Collection names,String newName)
  {
    Iterator it = names.iterator();
    while(it.hasNext())
    {
      // Every element must be a String. Matching ignores case, so "SRV" and "srv" count as the
      // same name.
      if (((String)it.next()).equalsIgnoreCase(newName))
	return true;
    }
    return false;
  }
  public static void main(String args[])
  {
    // Opens only the dialog with sample names; nothing is cloned.
    ServerCloneDialog scd = new ServerCloneDialog("toto","tutu");
    scd.setVisible(true);
  }
  /**
   * This internal class displays the clone dialog asking the user to enter
   * a new server name and a new port if required.
   */
  static class ServerCloneDialog extends JDialog
  {
    // Text field containing the new server name
    private JTextField         _newSrvNameTF = null;
    // Text field containing the fixed port for the new server
    private NumericField       _newPortTF    = null;
    // CheckBox to specify that a fixed port will be set for
    // the new server
    private JCheckBox          _setPortCB    = null;
    // the OK button status
    private boolean            _isOk         = false;
    /**
     * Creates this clone server dialog with the given old server name
     * and the new server name pre-entered for the user
     * @param originalName   The original name of the cloned server
     * @param newName        The new name pre-entered
     */
    public ServerCloneDialog(String originalName,String newName)
    {
      // Set the dialog title
      this.setTitle("Cloning " + originalName);
      // Put a grid layout
      getContentPane().setLayout(new GridLayout(1,1));
      // Put a border with title
      JPanel oPanel = new JPanel();
      oPanel.setLayout(new BoxLayout(oPanel,BoxLayout.Y_AXIS));
      oPanel.setBorder(new TitledBorder("Enter information for the new server instance"));
      // Construct the name row panel
      JPanel namePanel = new JPanel();
      namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      namePanel.add(new JLabel("New Instance Name : "));
      // Pre-filled with the generated name, which the user may edit.
      _newSrvNameTF = new JTextField(newName);
      // Set text field number of columns to 40 columns
      _newSrvNameTF.setColumns(40);
      namePanel.add(_newSrvNameTF);
      namePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      // Add the name row panel to the global panel
      oPanel.add(namePanel);
      // Construct the new port panel
      JPanel newPortPanel = new JPanel();
      newPortPanel.setLayout(new BoxLayout(newPortPanel,BoxLayout.Y_AXIS));
      newPortPanel.setBorder(new TitledBorder(""));
      _setPortCB = new JCheckBox("Select a port");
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
      portPanel.add(new JLabel("New Instance Port : "));
      _newPortTF  = new NumericField();
      // Disabled until the port box is ticked.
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
      // Finally construct the button panel containing the ok and cancel button
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      JButton okButton = new JButton(Strings.getResource(Strings.OK_BUTTON));
      okButton.addActionListener(new ActionListener()
	{
	  public void actionPerformed(ActionEvent ae)
	  {
	    ServerCloneDialog.this.setVisible(false);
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
	    ServerCloneDialog.this.setVisible(false);
	    _isOk = false;
	  }
	});
      buttonPanel.add(cancelButton);
      buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      oPanel.add(buttonPanel);
      // Added after all rows are built, then packed to fit them. Unlike the creation dialog, it is
      // neither centred nor fixed in size.
      getContentPane().add(oPanel);
      // pack the dialog
      this.pack();
      // Set the dialog to modal
      setModal(true);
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
     * Return the typed new server name
     * @return The new server name
     */
    public String getNewServerName()
    {
      return _newSrvNameTF.getText().trim();
    }
    /**
     * Return the selected new server port
     * @return The selected port for the new server
     */
    public int getNewServerPort()
    {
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
		  // non-digit.
		  char c = tmp.charAt(tmp.length()-1);
		  

		  if (c < '0' || c > '9')
		    jf.setText(tmp.substring(0,tmp.length()-1));
		}
	      } 
	  });
      }
    }
  }
}
