/*
 * A modal Swing dialog for editing one alerter: a name, one of four severity levels, a message and
 * a formula. The caller builds the dialog, then calls setAlerter to load an existing alerter or
 * clear the form for a new one. Three side-by-side trees supply text: server metrics and server
 * parameters (empty until a refresh button queries the parent panel's connection) and a fixed
 * operator tree. Their transfer handlers export formula tokens as plain strings that can be
 * dragged into the text components. Saving checks the name, asks the parent panel about
 * duplicates, parses the formula, writes a properties file under the user's home directory and
 * then notifies the parent.
 */
package com.torvevia.generic.container.admin.ui.alerters;

import com.torvevia.generic.container.admin.sdk.formula.model.Alerter;
import com.torvevia.generic.container.admin.sdk.formula.model.Formula;
import com.torvevia.generic.container.admin.sdk.formula.model.FormulaParser;
import com.torvevia.generic.container.admin.sdk.model.common.ServerMetricNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServerParamNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceMetricNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceParamNames;
import com.torvevia.generic.container.admin.ui.MainFrame;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AlerterEditorDialog extends JDialog 
{
	private JTextField		_alerterNameTF	= null;
	private JTree			_metricTree		= null;
	private JTree			_paramTree		= null;
	private JTree			_operatorTree	= null;
	private JComboBox		_alerterLevelCB	= null;
	private JEditorPane		_editor 		= null;
	private JTextPane		_alerterText 	= null;
	/**
	 * The alerter being edited, or null for a new one until the first save creates it; saveAlerter
	 * changes this same object in place.
	 */
	private Alerter			_alerter		= null;
	/**
	 * Owning panel, used for the duplicate-name check, the change notification and the server
	 * connection; it may be null, as in main.
	 */
	private AlertersPanel	_parent			= null;
	/**
	 * Name the alerter had when loaded or last saved, or null if it has never been saved;
	 * saveAlerter uses it for the rename check and to delete the old file.
	 */
	private String			_origName		= null;
	/**
	 * Not read by the dialog itself; it is passed unchanged to the parent's onAlerterChanged after
	 * each successful save.
	 */
	private boolean			_mustEnabled	= false;
	
	/**
	 * The two root nodes are kept so the refresh methods can empty and refill the metric and
	 * parameter trees in place.
	 */
	private DefaultMutableTreeNode _metricRootNode = null;
	private DefaultMutableTreeNode _paramRootNode = null;
	
	/**
	 * Builds every control, so setAlerter can be called right after construction; the panels are
	 * stacked top to bottom in a vertical box.
	 */
	public AlerterEditorDialog(AlertersPanel parent)
	{
		_parent = parent;
		
		setTitle("Alerter Editor");
		setSize(new Dimension(900, 600));
		setResizable(false);
		setModal(true);
		
		// Create the main panel
		JPanel mainPanel = new JPanel();
		// The vertical box holds the name row, message, trees and formula editor; the Close button
		// goes to the SOUTH of the content pane, outside the box.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		/*
		 *	Create the top panel
		 */
		 
		// Create the panel
		JPanel topPanel = createTopPanel();
		
		// Put it in the main panel
		mainPanel.add(topPanel);
		// Every panel in the box gets the same left alignment, because BoxLayout places children
		// by their alignmentX and mixed values would offset them.
		topPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		// Adjust the fixed height
		Dimension d = topPanel.getMaximumSize();
		// Capping the maximum height at the preferred height stops BoxLayout from stretching the
		// name row, so spare height goes to the other panels.
		d.height = topPanel.getPreferredSize().height;
		topPanel.setMaximumSize(d);

		/*
		 *	Create the text panel
		 */
		 
		// Create the panel
		JPanel textPanel = createTextPanel();
		
		// Put it in the main panel
		mainPanel.add(textPanel);
		textPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		/*
		 *	Create the middle panel (trees panel)
		 */
		MainFrame.getMainFrame().showGlassPane();
		
		// Create the panel
		JPanel treePanel = createTreePanel();
		
		// Pairs with the showGlassPane call just before the trees are built.
		MainFrame.getMainFrame().hideGlassPane();
		
		// Put it in the main panel
		mainPanel.add(treePanel);
		treePanel.setAlignmentX(LEFT_ALIGNMENT);
		
		/*
		 *	Create the down panel (editor panel)
		 */
		
		// Create the panel
		JPanel editorPanel = createEditorPanel();
		
		// Put it in the main panel
		mainPanel.add(editorPanel);
		editorPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		/* 
		 * 	Create the bottom buttons
		 */
		
		// Create the panel
		JPanel bottomPanel = createBottomPanel();
		
		// Put it in the content pane
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		
		// Center the dialog
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog, for example a 1920x1080 screen and the 900x600 dialog give a
		// location of (510, 240).
		setLocation((scrSize.width-getWidth())/2, (scrSize.height-getHeight())/2);
		
	}
	
	/**
	 * Loads an alerter into the controls, or clears them when alerter is null, and records the
	 * name and the mustEnabled flag that later saves rely on.
	 */
	public void setAlerter(Alerter alerter, boolean mustEnabled)
	{
		// _origName is null for a new alerter; save uses it for the rename check and to delete the
		// old file.
		_origName = (alerter != null) ? alerter.getName() : null;
			
		_mustEnabled = mustEnabled;
		
		_alerter = alerter;

		if (_alerter != null)
			populateControls();
		else
			clearControls();
		validate();
	}
	
	private void populateControls()
	{
		_alerterNameTF.setText(_alerter.getName());
		// The stored level is the combo index, 0 Critical to 3 Info, so it must be a valid index
		// for the four-entry list; selecting it fires the combo's listener, which recolours the
		// box.
		_alerterLevelCB.setSelectedIndex(_alerter.getLevel());
		_alerterText.setText(_alerter.getMessage());
		// The formula text is shown as stored; it is parsed only when the validate or save button
		// is pressed.
		_editor.setText(_alerter.getFormula());
	}
	
	private void clearControls()
	{
		_alerterNameTF.setText("");
		// Index 0, Critical, is the default level for a new alerter.
		_alerterLevelCB.setSelectedIndex(0);
		_alerterText.setText("");
		_editor.setText("");
	}
	
	/**
	 * Message panel: a text pane in a scroll pane, read back as plain text on save.
	 */
	private JPanel createTextPanel()
	{
		JPanel res = new JPanel();
		res.setLayout(new BorderLayout());
		res.setBorder(new TitledBorder("Alerter Message"));
		_alerterText = new JTextPane();
		res.add(new JScrollPane(_alerterText), BorderLayout.CENTER);
		
		return res;
	}
	
	/**
	 * Close hides and disposes the dialog without saving, so edits not yet saved are dropped.
	 */
	private JPanel createBottomPanel()
	{
		JPanel res = new JPanel();
		res.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		JButton b;
		
		b = new JButton("Close");
		b.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					AlerterEditorDialog.this.setVisible(false);
					AlerterEditorDialog.this.dispose();
				}
			}
		);
		res.add(b);
		
		return res;
	}
	
	/**
	 * The formula editor; the default transfer support of text components accepts the strings the
	 * tree handlers export.
	 */
	private JPanel createEditorPanel()
	{
		JPanel res = new JPanel();
		res.setLayout(new BorderLayout());
		res.setBorder(new TitledBorder("Alerter Formula"));

		_editor = new JEditorPane();
		res.add(new JScrollPane(_editor));
		
		return res;
	}
	
	/**
	 * Name row: name field, level combo, and the validate and save buttons.
	 */
	private JPanel createTopPanel()
	{
		JPanel res = new JPanel();
		res.setAlignmentX(0);
		res.setAlignmentY(0);
		res.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JLabel l;
		l = new JLabel("Alerter Name : ", Icons.getIcon(Icons.ALERT_ICON), JLabel.LEFT);
		l.setAlignmentX(0);
		res.add(l);
		
		_alerterNameTF	= new JTextField("");
		_alerterNameTF.setColumns(40);
		_alerterNameTF.setAlignmentX(0);
		res.add(_alerterNameTF);
		
		// Levels
		String[] levels = { "Critical", "Severe", "Warning", "Info"};
		// The position of each entry is the level value stored in the alerter.
		_alerterLevelCB = new JComboBox(levels);
		ComboBoxRenderer renderer = new ComboBoxRenderer();
		_alerterLevelCB.setRenderer(renderer);
		// Recolours the closed combo to the selected level, using the same colours
		// ComboBoxRenderer gives the list rows.
		_alerterLevelCB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				switch(_alerterLevelCB.getSelectedIndex())
				{
					case 0:
						_alerterLevelCB.setBackground(Color.RED.darker().darker());
						_alerterLevelCB.setForeground(Color.WHITE);
						break;
						
					case 1:
						_alerterLevelCB.setBackground(Color.RED.darker());
						_alerterLevelCB.setForeground(Color.WHITE);
						break;
						
					case 2:
						_alerterLevelCB.setBackground(Color.ORANGE.darker());
						_alerterLevelCB.setForeground(Color.WHITE);
						break;
						
					case 3:
						_alerterLevelCB.setBackground(Color.GREEN.darker());
						_alerterLevelCB.setForeground(Color.WHITE);
						break;
				}
				
				_alerterLevelCB.validate();
			}
		});
		// Set after the listener is added so the initial Critical colouring goes through the
		// listener.
		_alerterLevelCB.setSelectedIndex(0);
		
		res.add(_alerterLevelCB);

		// validate button
		JButton b = new JButton(Icons.getIcon(Icons.VALIDATE_ICON));
		b.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		b.setToolTipText("Validate the alerter formula");
		b.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// The parsed result is discarded here; a bad formula shows an error dialog and
					// a good one gives no message.
					validateFormula();
				}
			}
		);
		res.add(b);
		
		// save button
		b = new JButton(Icons.getIcon(Icons.SAVE_ICON));
		b.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		b.setToolTipText("Save the alerter");
		b.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					saveAlerter();
				}
			}
		);
		res.add(b);
		
		return res;
	}
	
	/**
	 * Returns the parsed formula, or null after showing an error dialog; catching Throwable means
	 * parser runtime errors also end in the dialog rather than escaping the button handler.
	 */
	private Formula validateFormula()
	{
		Formula res = null;
		try
		{
			String value = _editor.getText().trim();
			// Empty or whitespace-only text is rejected before the parser is called.
			if (value.length() == 0)
				throw new Exception("Invalid formula : empty");
				
			// Both the trimmed text and the raw editor text are passed to the parser.
			res = new FormulaParser().parse(value, _editor.getText());
		}
		catch(Throwable th)
		{
			th.printStackTrace();
			JOptionPane.showMessageDialog(this, "Invalid format : "+th.getMessage(), Strings.getResource(Strings.ERROR), JOptionPane.ERROR_MESSAGE);
		}
		return res;
	}
	
	/**
	 * Saves in a fixed order: name check, duplicate check, copy fields into the alerter, parse the
	 * formula, delete the old file, write the new file, then record the name and notify the
	 * parent. Any failed step shows an error and stops.
	 */
	private void saveAlerter()
	{
		try
		{
			// A whitespace-only name is rejected, but the stored name is the untrimmed field text.
			if (_alerterNameTF.getText().trim().length() == 0)
				throw new Exception("Invalid alerter name");
		}
		catch(Throwable th)
		{
			th.printStackTrace();
			JOptionPane.showMessageDialog(this, "Invalid alerter name", Strings.getResource(Strings.ERROR), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The duplicate check runs for a new alerter and when an existing alerter is renamed
		// other than by letter case. A case-only rename keeps the same name for the check.
		if ((_origName == null)||(!_alerterNameTF.getText().equalsIgnoreCase(_origName)))
		{
			// For example, renaming "cpu" to "CPU" skips the check, while renaming it to "mem"
			// asks the parent whether "mem" already exists; a null parent skips the check.
			if ((_parent != null)&&(_parent.isAlerterExists(_alerterNameTF.getText())))
			{
				JOptionPane.showMessageDialog(this, "Alerter already exists. Choose another name", Strings.getResource(Strings.ERROR), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Create the new alerter
		if (_alerter == null)
			_alerter = new Alerter();
			
		_alerter.setName(_alerterNameTF.getText());
		_alerter.setMessage(_alerterText.getText());
		_alerter.setLevel(_alerterLevelCB.getSelectedIndex());
		// Name, message and level are already copied into the alerter at this point, so a formula
		// that fails to parse leaves the object changed but nothing written.
		Formula f = validateFormula();
		
		if (f == null)
			return;
			
		// The formula string comes from the parsed result, not straight from the editor.
		_alerter.setFormula(f.getFormulaString());
		
		// Remove the file saved under the original name
		if (_origName != null)
		{
			// Files follow the pattern home/gat_alerters/alerter_[name].properties, for example
			// alerter_[cpu].properties; removing the file under the original name keeps a rename
			// from leaving the old file behind.
			File of = new File(System.getProperty("user.home")+File.separator+"gat_alerters"+File.separator+"alerter_["+_origName+"].properties");
			if (of.exists())
				of.delete();
		}
		
		String f1 = System.getProperty("user.home")+File.separator+"gat_alerters";
		File fx = new File(f1);
		// The folder is created on the first save.
		if (!fx.exists())
			fx.mkdirs();
		
		String fileName = f1+File.separator+"alerter_["+_alerter.getName()+"].properties";
		File file = new File(fileName);
		
		// Removes any file already present under the new name before writing.
		if (file.exists())
			file.delete();
			
		try
		{
			// The stream is closed in the finally block even when save throws; by this point the
			// file under the original name has already been deleted.
			FileOutputStream fos = new FileOutputStream(file);
			try
			{
				_alerter.save(fos);
			}
			finally
			{
				fos.close();
			}
			// Recorded only after a successful write, so the next save treats this alerter as
			// existing and deletes this file if it is renamed.
			_origName = _alerter.getName();
			
			// Tells the parent the saved name together with the flag given to setAlerter.
			if (_parent != null)
				_parent.onAlerterChanged(_alerter.getName(), _mustEnabled);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			JOptionPane.showMessageDialog(this, "Unable to save the alerter file "+fileName, Strings.getResource(Strings.ERROR), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Lays the metric, parameter and operator panels out horizontally at a fixed height.
	 */
	private JPanel createTreePanel()
	{
		JPanel res = new JPanel();
		res.setLayout(new BoxLayout(res, BoxLayout.X_AXIS));
		
		// Create the 3 panels
		JPanel p1 = createMetricTreePanel();
		JPanel p2 = createParamTreePanel();
		JPanel p3 = createOperatorTreePanel();
		
		res.add(p1);
		res.add(p2);
		res.add(p3);
		
		// Sizes are taken from the metric panel alone and applied to all three, so every panel
		// gets its preferred and maximum width.
		Dimension d = p1.getPreferredSize();
		Dimension d1 = p1.getMaximumSize();
		
		// Forces a 300-pixel height for all three panels, whatever their content.
		d.height = 300;
		d1.height = 300;
		
		p1.setMaximumSize(d1);
		p1.setPreferredSize(d);
		
		p2.setMaximumSize(d1);
		p2.setPreferredSize(d);
		
		p3.setMaximumSize(d1);
		p3.setPreferredSize(d);
		
		return res;
	}
	
	/**
	 * Expands the node, then recurses depth first into each child, so every branch under the root
	 * ends up open.
	 */
	private void expandAll(JTree tree, DefaultMutableTreeNode root) 
	{
		tree.expandPath(new TreePath(root.getPath()));
		for (int i = 0; i < root.getChildCount(); i++) 
			expandAll(tree, (DefaultMutableTreeNode)root.getChildAt(i));
	}
	
	/**
	 * Builds the metric tree with only its root; refreshMetricTree fills it later. Drag uses
	 * MetricTransferHandler and icons come from ItemTreeRenderer.
	 */
	private JPanel createMetricTreePanel()
	{
		JPanel res = new JPanel();
		res.setLayout(new BoxLayout(res, BoxLayout.Y_AXIS));
		res.setBorder(new TitledBorder("Server Metrics"));
		
		JPanel p1 = createMetricTopPanel();
		res.add(p1);
		// Caps the button row at its preferred height so the tree gets the rest of the panel.
		Dimension d = p1.getMaximumSize();
		d.height = p1.getPreferredSize().height;
		p1.setMaximumSize(d);
		p1.setAlignmentX(0);
		
		_metricRootNode = new DefaultMutableTreeNode();
		_metricRootNode.setUserObject(new NodeType("Servers Metrics", NodeType.ROOT));
		
		_metricTree = new JTree(_metricRootNode);
		_metricTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_metricTree.setDragEnabled(true);
		_metricTree.setTransferHandler(new MetricTransferHandler());
		_metricTree.setCellRenderer(new ItemTreeRenderer());
		
		res.add(new JScrollPane(_metricTree), BorderLayout.CENTER);
		return res;
	}
	
	/**
	 * Two reload buttons: one for two named server kinds and one for all servers. Each reload runs
	 * on the event thread while the glass pane is shown.
	 */
	private JPanel createMetricTopPanel()
	{
		JPanel res = new JPanel();
		res.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		// refresh button
		JButton b = new JButton(Icons.getIcon(Icons.REFRESH2_ICON));
		b.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		b.setToolTipText("Reload Interactive Analysis servers metrics");
		b.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					MainFrame.getMainFrame().showGlassPane();
					// false limits the query to the two server names listed in refreshMetricTree.
					refreshMetricTree(false);
					MainFrame.getMainFrame().hideGlassPane();
				}
			}
		);
		res.add(b);
		
		// refresh button
		b = new JButton(Icons.getIcon(Icons.REFRESH3_ICON));
		b.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		b.setToolTipText("Reload all servers metrics");
		b.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					MainFrame.getMainFrame().showGlassPane();
					refreshMetricTree(true);
					MainFrame.getMainFrame().hideGlassPane();
				}
			}
		);
		res.add(b);
		
		return res;
	}
	
	/**
	 * Rebuilds the tree three levels deep: server, service, metric. Each metric leaf holds a
	 * MetricNode whose full name is what a drag exports.
	 */
	private void refreshMetricTree(boolean includeAll)
	{
		// Cleared first so a repeated refresh replaces nodes instead of adding to them; if the
		// query throws, the tree keeps whatever was added before the failure.
		_metricRootNode.removeAllChildren();
		
		try
		{
			String[] names = null;
			if (!includeAll) 
				names = new String[] {"webiserver", "pjs"};
			
			// When includeAll is true, names stays null instead of holding the two-name filter.
			// The cast through the raw Collection lets the loop take typed elements without a
			// checked conversion.
			for(ServerMetricNames smn : (Collection<ServerMetricNames>)(Collection)_parent.getConnection().getServerMetricNames(names))
			{
				DefaultMutableTreeNode child0 = new DefaultMutableTreeNode();
				child0.setUserObject(new NodeType(smn.getServerInstanceName(), NodeType.SERVER));
				_metricRootNode.add(child0);
				
				for(ServiceMetricNames smn2 : (Collection<ServiceMetricNames>)(Collection)smn.getServiceMetricNames())
				{
					DefaultMutableTreeNode child1 = new DefaultMutableTreeNode();
					child1.setUserObject(new NodeType(smn2.getServiceName(), NodeType.SERVICE));
					child0.add(child1);
					
					for(String mn : (Collection<String>)(Collection)smn2.getMetricNames())
					{
						DefaultMutableTreeNode child2 = new DefaultMutableTreeNode();
						// For example, server "S1", service "Svc" and metric "m" give
						// "[S1].Metric[Svc@m]".
						String fullName = "["+smn.getServerInstanceName()+"].Metric["+smn2.getServiceName()+"@"+mn+"]";
						child2.setUserObject(new MetricNode(mn, fullName));
						child1.add(child2);
					}
				}
			}
		}
		catch(Throwable th)
		{
			th.printStackTrace();
		}
		
		// The nodes were changed directly, without events to the tree model, so the tree is told
		// to rebuild its UI and lay itself out again.
		_metricTree.updateUI();
		_metricTree.validate();
		validate();
	}
	
	/**
	 * Same structure as the metric panel, with ParamTransferHandler and a tree that
	 * refreshParamTree fills.
	 */
	private JPanel createParamTreePanel()
	{
		JPanel res = new JPanel();
		res.setLayout(new BoxLayout(res, BoxLayout.Y_AXIS));
		res.setBorder(new TitledBorder("Server Parameters"));

		JPanel p1 = createParamTopPanel();
		res.add(p1);
		Dimension d = p1.getMaximumSize();
		d.height = p1.getPreferredSize().height;
		p1.setMaximumSize(d);
		p1.setAlignmentX(0);
	
		
		_paramRootNode = new DefaultMutableTreeNode();
		_paramRootNode.setUserObject(new NodeType("Server Parameters", NodeType.ROOT));
		
		_paramTree = new JTree(_paramRootNode);
		_paramTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_paramTree.setDragEnabled(true);
		_paramTree.setTransferHandler(new ParamTransferHandler());
		_paramTree.setCellRenderer(new ItemTreeRenderer());
		
		res.add(new JScrollPane(_paramTree), BorderLayout.CENTER);
		return res;
	}

	/**
	 * Reload buttons for the parameter tree, one for the two named server kinds and one for all
	 * servers.
	 */
	private JPanel createParamTopPanel()
	{
		JPanel res = new JPanel();
		res.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		// refresh button
		JButton b = new JButton(Icons.getIcon(Icons.REFRESH2_ICON));
		b.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		b.setToolTipText("Reload Interactive Analysis servers metrics");
		b.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					MainFrame.getMainFrame().showGlassPane();
					refreshParamTree(false);
					MainFrame.getMainFrame().hideGlassPane();
				}
			}
		);
		res.add(b);
		
		// refresh button
		b = new JButton(Icons.getIcon(Icons.REFRESH3_ICON));
		b.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		b.setToolTipText("Reload all servers metrics");
		b.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					MainFrame.getMainFrame().showGlassPane();
					refreshParamTree(true);
					MainFrame.getMainFrame().hideGlassPane();
				}
			}
		);
		res.add(b);
		
		return res;
	}
	
	/**
	 * Mirrors refreshMetricTree for parameters: the leaves hold ParamNode objects, for example
	 * "[S1].Param[Svc@p]" for server "S1", service "Svc" and parameter "p".
	 */
	private void refreshParamTree(boolean includeAll)
	{
		// Emptied first, as in the metric tree, so a refresh replaces the old nodes.
		_paramRootNode.removeAllChildren();
		
		try
		{
			String[] names = null;
			if (!includeAll) 
				names = new String[] {"webiserver", "pjs"};
			
			for(ServerParamNames cmn : (Collection<ServerParamNames>)(Collection)_parent.getConnection().getServerParamNames(names))
			{
				DefaultMutableTreeNode child0 = new DefaultMutableTreeNode();
				child0.setUserObject(new NodeType(cmn.getServerInstanceName(), NodeType.SERVER));
				_paramRootNode.add(child0);
				
				for(ServiceParamNames smn2 : (Collection<ServiceParamNames>)(Collection)cmn.getServiceParamNames())
				{
					DefaultMutableTreeNode child1 = new DefaultMutableTreeNode();
					child1.setUserObject(new NodeType(smn2.getServiceName(), NodeType.SERVICE));
					child0.add(child1);
					
					for(String mn : (Collection<String>)(Collection)smn2.getParamNames())
					{
						DefaultMutableTreeNode child2 = new DefaultMutableTreeNode();
						String fullName = "["+cmn.getServerInstanceName()+"].Param["+smn2.getServiceName()+"@"+mn+"]";
						child2.setUserObject(new ParamNode(mn, fullName));
						child1.add(child2);
					}
				}
			}
		}
		catch(Throwable th)
		{
			th.printStackTrace();
		}
		
		_paramTree.updateUI();
		_paramTree.validate();
		validate();
	}
	
	
	/**
	 * Builds a fixed operator tree with the categories Logical, Arithmeric and Scope; only leaf
	 * operators can be dragged.
	 */
	private JPanel createOperatorTreePanel()
	{
		JPanel res = new JPanel();
		res.setLayout(new BorderLayout());
		res.setBorder(new TitledBorder("Operators"));
		
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        root.setUserObject(new NodeType("Operators", NodeType.OPERATORS_ROOT));
        
        DefaultMutableTreeNode child, child1;
        
        child = new DefaultMutableTreeNode();
        child.setUserObject(new NodeType("Logical", NodeType.OPERATOR_CATEG));
        root.add(child);
        
        	child1 = new DefaultMutableTreeNode();
        	// The Logical category also holds the comparison operators.
        	child1.setUserObject(new NodeType("AND", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("OR", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("==", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("!=", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("<=", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("<", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType(">=", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType(">", NodeType.OPERATOR));
        	child.add(child1);
        	
        child = new DefaultMutableTreeNode();
        child.setUserObject(new NodeType("Arithmeric", NodeType.OPERATOR_CATEG));
        root.add(child);
        
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("+", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("-", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("*", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("/", NodeType.OPERATOR));
        	child.add(child1);
        	
        child = new DefaultMutableTreeNode();
        child.setUserObject(new NodeType("Scope", NodeType.OPERATOR_CATEG));
        root.add(child); 
        
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType("(", NodeType.OPERATOR));
        	child.add(child1);
        	
        	child1 = new DefaultMutableTreeNode();
        	child1.setUserObject(new NodeType(")", NodeType.OPERATOR));
        	child.add(child1);
        	
		_operatorTree = new JTree(root);
		_operatorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_operatorTree.setDragEnabled(true);
		_operatorTree.setTransferHandler(new OperatorTransferHandler());
		_operatorTree.setCellRenderer(new ItemTreeRenderer());
		
		// Expand all the root
		expandAll(_operatorTree, root);
		
		res.add(new JScrollPane(_operatorTree), BorderLayout.CENTER);
		return res;
	}
	
	/**
	 * Renders the level list with the same colour for each index as the combo's action listener.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer
    {
		public ComboBoxRenderer()
		{
			setOpaque(true);
			setHorizontalAlignment(LEFT);
		}

		/*
		 * Colors the label according to the level at the given index
		 * and displays the value's text.
		 */
		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
			{
				// A selected row uses the list's selection colours in place of its level colour.
				if (isSelected)
				{
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				}
				else
				{
					// Index is -1 when the combo paints its closed display, which falls to the
					// default branch and the list's colours.
					switch(index)
					{
						case 0:
							setBackground(Color.RED.darker().darker());
							setForeground(Color.WHITE);
							break;
							
						case 1:
							setBackground(Color.RED.darker());
							setForeground(Color.WHITE);
							break;
							
						case 2:
							setBackground(Color.ORANGE.darker());
							setForeground(Color.WHITE);
							break;
							
						case 3:
							setBackground(Color.GREEN.darker());
							setForeground(Color.WHITE);
							break;
							
						default:
							setBackground(list.getBackground());
							setForeground(list.getForeground());
							break;
					}
					
				}

				// Set the text
				setText(value.toString());

				return this;
			}
	}
	
	/**
	 * Builds the drag data from the tree's current selection, not from the point where the drag
	 * started.
	 */
	class MetricTransferHandler extends TransferHandler
	{
		protected Transferable createTransferable(JComponent c)
		{
			TreePath tp = _metricTree.getSelectionPath();
			if (tp == null)
				return null;
			
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
			if (dmtn==null)
				return null;
			
			// getDepth counts levels below the node, not its distance from the root; in a filled
			// tree a server node has depth 2, so dragging it exports its label, the server
			// instance name.
			if (dmtn.getDepth() == 2)
				return new StringSelection(dmtn.toString());
			
			// Service nodes and the root have children and are refused; leaves continue to the
			// type check.
			if (!dmtn.isLeaf())
				return null;
				
			Object userObject = dmtn.getUserObject();
			if (userObject == null)
				return null;
			
			// A server with no services is a leaf but holds a plain NodeType, so it is refused
			// here.
			if (!(userObject instanceof MetricNode))
				return null;
				
			return new StringSelection(((MetricNode)userObject).getFullMetricName());
		}
		
		/**
		 * Allows a drag for the same nodes as createTransferable, except that any leaf passes; for
		 * a leaf that is not a metric, createTransferable then returns null.
		 */
		public int getSourceActions(JComponent c) 
		{
			TreePath tp = _metricTree.getSelectionPath();
			if (tp == null)
				return TransferHandler.NONE;
			
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
			if (dmtn==null)
				return TransferHandler.NONE;
			
			if (dmtn.getDepth() == 2)
				return TransferHandler.COPY_OR_MOVE;
			
			if (!dmtn.isLeaf())
				return TransferHandler.NONE;
			
			return TransferHandler.COPY_OR_MOVE;
		}
	}
	
	/**
	 * Same rules as MetricTransferHandler, applied to the parameter tree and ParamNode leaves.
	 */
	class ParamTransferHandler extends TransferHandler
	{
		protected Transferable createTransferable(JComponent c)
		{
			TreePath tp = _paramTree.getSelectionPath();
			if (tp == null)
				return null;
			
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
			if (dmtn==null)
				return null;
			
			if (dmtn.getDepth() == 2)
				return new StringSelection(dmtn.toString());
			
			if (!dmtn.isLeaf())
				return null;
				
			Object userObject = dmtn.getUserObject();
			if (userObject == null)
				return null;
			
			if (!(userObject instanceof ParamNode))
				return null;
				
			return new StringSelection(((ParamNode)userObject).getFullParamName());
		}
		
		public int getSourceActions(JComponent c) 
		{
			TreePath tp = _paramTree.getSelectionPath();
			if (tp == null)
				return TransferHandler.NONE;
			
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
			if (dmtn==null)
				return TransferHandler.NONE;
			
			if (dmtn.getDepth() == 2)
				return TransferHandler.COPY_OR_MOVE;
			
			if (!dmtn.isLeaf())
				return TransferHandler.NONE;
			
			return TransferHandler.COPY_OR_MOVE;
		}
	}

	/**
	 * Exports only leaf operators.
	 */
	class OperatorTransferHandler extends TransferHandler
	{
		protected Transferable createTransferable(JComponent c)
		{
			TreePath tp = _operatorTree.getSelectionPath();
			if (tp == null)
				return null;
			
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
			if (dmtn==null)
				return null;
			
			if (!dmtn.isLeaf())
				return null;
							
			// Pads the operator with spaces, for example "AND" becomes " AND ", so a dropped token
			// stays separate from its neighbours.
			return new StringSelection(" "+dmtn.toString()+" ");
		}
		
		public int getSourceActions(JComponent c) 
		{
			TreePath tp = _operatorTree.getSelectionPath();
			if (tp == null)
				return TransferHandler.NONE;
			
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
			if (dmtn==null)
				return TransferHandler.NONE;
			
			if (!dmtn.isLeaf())
				return TransferHandler.NONE;
			
			return TransferHandler.COPY_OR_MOVE;
		}
	}
	
	/**
	 * Tree user object holding a label and a type code. toString returns the label, which is what
	 * the tree shows and what the handlers export for server nodes; as a non-static inner class it
	 * needs a dialog instance.
	 */
	public class NodeType
	{
		public static final int UNDEFINED			= 0;
		public static final int ROOT				= 1;
		public static final int SERVER				= 2;
		public static final int SERVICE				= 3;
		public static final int METRIC				= 4;
		public static final int PARAM				= 5;
		public static final int OPERATORS_ROOT		= 6;
		public static final int OPERATOR_CATEG		= 7;
		public static final int OPERATOR			= 8;
		
		private int _type = 0;
		private String _label = null;
		
		public NodeType(String label, int type)
		{
			_label = label;
			_type = type;
		}
		
		public int getType()
		{
			return _type;
		}
		
		public String toString()
		{
			return _label;
		}
	}
	
	/**
	 * Shows the short metric name in the tree but carries the full bracketed reference that a drag
	 * exports.
	 */
	class MetricNode extends NodeType
	{
		private String _fullMetricName = null;
		
		public MetricNode(String label, String fullName)
		{
			super(label, METRIC);
			_fullMetricName = fullName;
		}
		
		public String getFullMetricName()
		{
			return _fullMetricName;
		}
	}
	
	/**
	 * Same as MetricNode for parameters: a short label plus the full reference used for drag.
	 */
	class ParamNode extends NodeType
	{
		private String _fullParamName = null;
		
		public ParamNode(String label, String fullName)
		{
			super(label, PARAM);
			_fullParamName = fullName;
		}
		
		public String getFullParamName()
		{
			return _fullParamName;
		}
	}
	
	/**
	 * Chooses each node's icon from its NodeType code; the icon map is filled once when the class
	 * is loaded.
	 */
	static class ItemTreeRenderer extends DefaultTreeCellRenderer
	{
		private static HashMap _icons = null;
		
		static
		{
			// If an icon fails to load, the keys after it are missing, get returns null and those
			// nodes are drawn with no icon.
			try
			{
				_icons = new HashMap();
				
				_icons.put("root_icon",			Icons.getIcon(Icons.SERVER_DASHBOARD_ICON));
				_icons.put("server_icon",		Icons.getIcon(Icons.SERVER_CONNECTION_ICON));
				_icons.put("service_icon",		Icons.getIcon(Icons.SERVICE_TYPE_INFO_ICON));
				
				_icons.put("metric_icon",		Icons.getIcon(Icons.METRIC_ICON));
				_icons.put("param_icon",		Icons.getIcon(Icons.PLUGIN_PARAM_ICON));
				
				_icons.put("operators_icon",	Icons.getIcon(Icons.OPERATORS_ICON));
				_icons.put("operator_icon",		Icons.getIcon(Icons.SERVICE_TYPE_INFO_ICON));
				_icons.put("operator_root_icon",Icons.getIcon(Icons.SERVER_INSTANCE_TAB_ICON));
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
		}
		public ItemTreeRenderer()
		{
		}
		
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The superclass sets the text and default icons first; only the icon is then
			// replaced, and nodes without a NodeType keep the default.
			Component comp = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)value;
			if (dmtn.getUserObject() instanceof NodeType)
			{
				switch (((NodeType)dmtn.getUserObject()).getType())
				{
					case NodeType.ROOT:
						setIcon((ImageIcon)_icons.get("root_icon"));
						break;
						
					case NodeType.METRIC:
						setIcon((ImageIcon)_icons.get("metric_icon"));
						break;
						
					case NodeType.PARAM:
						setIcon((ImageIcon)_icons.get("param_icon"));
						break;
						
					case NodeType.SERVER:
						setIcon((ImageIcon)_icons.get("server_icon"));
						break;
						
					case NodeType.SERVICE:
						setIcon((ImageIcon)_icons.get("service_icon"));
						break;
						
					// The operators root uses "operator_root_icon" and the categories use
					// "operators_icon".
					case NodeType.OPERATORS_ROOT:
						setIcon((ImageIcon)_icons.get("operator_root_icon"));
						break;
						
					case NodeType.OPERATOR:
						setIcon((ImageIcon)_icons.get("operator_icon"));
						break;
						
					case NodeType.OPERATOR_CATEG:
						setIcon((ImageIcon)_icons.get("operators_icon"));
						break;
						
				}
			}
			return comp;
		}
	}
	
	/**
	 * Sets the GTK look and feel on Linux or the Windows look and feel when the file separator is
	 * not "/", then builds and disposes a dialog with no parent without showing it.
	 */
	public static void main(String[] args)
	{
		try
		{
			if (System.getProperty("os.name").equals("Linux"))
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			else if (!System.getProperty("file.separator").equals("/"))
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch(Throwable th)
		{
			th.printStackTrace();
		}
		AlerterEditorDialog ded = new AlerterEditorDialog(null);
		ded.dispose();
	}
}
