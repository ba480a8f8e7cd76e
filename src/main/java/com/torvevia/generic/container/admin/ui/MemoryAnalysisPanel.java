/*
 * Swing panel for memory analysis of a container: the user picks a scope, an introspection depth
 * and which allocator metrics to show, then presses refresh to fetch memory status from the
 * parent's admin model. Changing the scope combo refills the filter combo through
 * populateScopeFilterCombo. The refresh button runs refreshAnalysisViewPane, which reads every
 * control, queries the model and rebuilds _analyzisPane with one box per entity; each box holds a
 * property list and an allocation tree from buildTreeNodes. The metric checkboxes are read only
 * while a tree is built, so changing them shows up on the next refresh. Both model calls run
 * between showGlassPane and hideGlassPane.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.memory.EntityMemoryInfo;
import com.torvevia.generic.container.admin.sdk.model.memory.EntityMemoryStatus;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionTypeInfo;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MemoryAnalysisPanel extends JPanel {
	  /**
	   * Supplies getAdminModel() for every query in this panel; it is stored as given and never
	   * checked for null.
	   */
	  private AdminModelPanel _parent=null;

	  /**
	   * Indices 0 to 3 (all, plugin type, entity type, entity) are the case labels in both
	   * refreshAnalysisViewPane and populateScopeFilterCombo, so reordering the items means
	   * changing both switches.
	   */
	  private JComboBox _scopeCB=null;
	  /**
	   * Holds ComboItem wrappers whose object type depends on the scope index; it is empty and
	   * disabled while the scope is 0.
	   */
	  private JComboBox _scopeFilterCB=null;
	  private JRadioButton _allRB=null;
	  private JRadioButton _depthRB=null;
	  /**
	   * Its value is sent as the depth only while _depthRB is selected; otherwise
	   * refreshAnalysisViewPane sends -1.
	   */
	  private JSpinner _depthSP=null;
	  /**
	   * Holds the results area, which each refresh empties and refills, so it never holds more
	   * than one result view.
	   */
	  private Box _analyzisPane=null;
	  /**
	   * These nine checkboxes pick which metric leaves buildTreeNodes adds under each allocation
	   * node.
	   */
	  private JCheckBox _durationCB=null;
	  private JCheckBox _selfPeakCB=null;
	  private JCheckBox _memoryPeakCB=null;
	  private JCheckBox _memoryUsedCB=null;
	  private JCheckBox _memoryCumulCB=null;
	  private JCheckBox _allocCountCB=null;
	  private JCheckBox _allocCumulCB=null;
	  private JCheckBox _leakCountCB=null;
	  private JCheckBox _leakSizeCB=null;
	  
	  public MemoryAnalysisPanel(AdminModelPanel parent) {
		super();
		_parent = parent;

		init();
	  }

	  private void init() {
		  
		  setLayout(new BorderLayout());
		  
		  Box vbox=Box.createVerticalBox();
		  JPanel configPane=createTopPanel();
		  vbox.add(configPane);
		  // align left
	      Dimension size = configPane.getMaximumSize();
	      size.height = configPane.getPreferredSize().height;
		  configPane.setMaximumSize(size);

		  // Starts with a placeholder panel until the first refresh replaces its content.
		  _analyzisPane=Box.createVerticalBox();
		  JPanel defaultViewPane=new EmptyPanel();
		  _analyzisPane.add(defaultViewPane);
	      Dimension size2 = defaultViewPane.getMaximumSize();
	      size2.height = defaultViewPane.getPreferredSize().height;
		  defaultViewPane.setMaximumSize(size2);
		  vbox.add(_analyzisPane);
	      Dimension size3 = _analyzisPane.getMaximumSize();
	      size3.height = _analyzisPane.getPreferredSize().height;
		  _analyzisPane.setMaximumSize(size3);
		  
		  add(vbox, BorderLayout.CENTER);
	  }

	  private JPanel createTopPanel() {
		  JPanel configPane=new JPanel();
		  FlowLayout fl=new FlowLayout(FlowLayout.LEFT);
		  configPane.setLayout(fl);
		  configPane.setBorder(new TitledBorder(Strings.getResource(Strings.MEMORY_ANALYSIS_CONFIG)));
		  
		  {
			  // scope box
			  Box scopeBox=Box.createVerticalBox();
			  scopeBox.setBorder(new TitledBorder(Strings.getResource(Strings.MEMORY_ANALYSIS_SCOPE)));
	
			  // scope line
			  JPanel scopePane=new JPanel();
			  FlowLayout fl2=new FlowLayout(FlowLayout.LEFT);
			  scopePane.setLayout(fl2);
			  JLabel scopeLabel=new JLabel(Strings.getResource(Strings.SCOPE), Icons.getIcon(Icons.CHECKED_ICON), SwingConstants.LEFT);
			  scopePane.add(scopeLabel);
			  
			  _scopeCB=new JComboBox(new String[] {
					  Strings.getResource(Strings.SCOPE_ALL),
					  Strings.getResource(Strings.SCOPE_PLUGIN_TYPE),
					  Strings.getResource(Strings.SCOPE_ENTITY_TYPE),
					  Strings.getResource(Strings.SCOPE_ENTITY),
			  });
			  // Index 0 at start matches the filter combo being created disabled further down.
			  _scopeCB.setSelectedIndex(0);
			  _scopeCB.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					  int index=_scopeCB.getSelectedIndex();
					  // The test also covers -1, which is the index when nothing is selected.
					  if (index<=0)
					  {
						  // disable scope filter
						  _scopeFilterCB.setEnabled(false);
						  _scopeFilterCB.removeAllItems();
					  } else {
						  // enable scope filter
						  _scopeFilterCB.setEnabled(true);
						  // Clearing first keeps items from the previous scope from mixing with
						  // the new list.
						  _scopeFilterCB.removeAllItems();
						  // The finally block hides the glass pane even if populating throws; the
						  // exception itself still propagates out of the listener.
						  try
						  {
							  MainFrame.getMainFrame().showGlassPane();
							  populateScopeFilterCombo(index);
						  } finally {
							  MainFrame.getMainFrame().hideGlassPane();
						  }
					  }
			
				}
			  });
			  scopePane.add(_scopeCB);
			  
			  scopeBox.add(scopePane);
			  // align left
		      Dimension size = scopePane.getMaximumSize();
		      size.height = scopePane.getPreferredSize().height;
			  scopePane.setMaximumSize(size);
			  
			  // scope filter line
			  JPanel scopeFPane=new JPanel();
			  FlowLayout fl3=new FlowLayout(FlowLayout.LEFT);
			  scopeFPane.setLayout(fl3);
			  JLabel scopeFLabel=new JLabel(Strings.getResource(Strings.SCOPE_FILTER), Icons.getIcon(Icons.CHECKED_ICON), SwingConstants.LEFT);
			  scopeFPane.add(scopeFLabel);
			  
			  _scopeFilterCB=new JComboBox();
			  _scopeFilterCB.setEnabled(false);
			  scopeFPane.add(_scopeFilterCB);
			  
			  scopeBox.add(scopeFPane);
			  // align left
		      Dimension size2 = scopeFPane.getMaximumSize();
		      size2.height = scopeFPane.getPreferredSize().height;
			  scopeFPane.setMaximumSize(size2);
			  
			  // add scope box to view
			  configPane.add(scopeBox);
		  }
		  
		  {
			  // introspection depth
			  Box depthBox=Box.createVerticalBox();
			  depthBox.setBorder(new TitledBorder(Strings.getResource(Strings.MEMORY_INTROSPECTION_DEPTH)));
	
			  // all line
			  JPanel allPane=new JPanel();
			  FlowLayout fl2=new FlowLayout(FlowLayout.LEFT);
			  allPane.setLayout(fl2);
			  _allRB=new JRadioButton(Strings.getResource(Strings.DEPTH_ALL));
			  allPane.add(_allRB);
			  
			  depthBox.add(allPane);
			  // align left
		      Dimension size = allPane.getMaximumSize();
		      size.height = allPane.getPreferredSize().height;
		      allPane.setMaximumSize(size);
			  
			  // custom line
			  JPanel customPane=new JPanel();
			  FlowLayout fl3=new FlowLayout(FlowLayout.LEFT);
			  customPane.setLayout(fl3);
			  _depthRB=new JRadioButton(Strings.getResource(Strings.DEPTH_CUSTOM));
			  customPane.add(_depthRB);
			  depthBox.add(customPane);
			  // Starts at 0, allows 0 to 100, step 1, so a fresh panel asks for depth 0.
			  _depthSP=new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
			  customPane.add(_depthSP);
			  // align left
		      Dimension size2 = customPane.getMaximumSize();
		      size2.height = customPane.getPreferredSize().height;
			  customPane.setMaximumSize(size2);
			  
			  // add radio group
			  ButtonGroup rbGrp=new ButtonGroup();
			  rbGrp.add(_allRB);
			  rbGrp.add(_depthRB);
			  _depthRB.setSelected(true);
			  _allRB.setSelected(false);
			  
			  // add depth box to view
			  configPane.add(depthBox);
		  }
		  
		  {
			  // checkbox
			  JPanel cbPane=new JPanel();
			  // A 3 by 3 grid fits the nine checkboxes exactly, filled row by row in add order.
			  cbPane.setLayout(new GridLayout(3, 3));
			  TitledBorder cbTB=new TitledBorder(Strings.getResource(Strings.ALLOCATOR_INFO_CHOICE));
			  cbPane.setBorder(cbTB);
			  
			  _durationCB=new JCheckBox(Strings.getResource(Strings.ALLOC_DURATION));
			  _selfPeakCB=new JCheckBox(Strings.getResource(Strings.ALLOC_SELFPEAK));
			  // Only self peak, memory peak and memory used start checked.
			  _selfPeakCB.setSelected(true);
			  _memoryPeakCB=new JCheckBox(Strings.getResource(Strings.ALLOC_MEMORY_PEAK));
			  _memoryPeakCB.setSelected(true);
			  _memoryUsedCB=new JCheckBox(Strings.getResource(Strings.ALLOC_MEMORY_USED));
			  _memoryUsedCB.setSelected(true);
			  _memoryCumulCB=new JCheckBox(Strings.getResource(Strings.ALLOC_MEMORY_CUMUL));
			  _allocCountCB=new JCheckBox(Strings.getResource(Strings.ALLOC_COUNT));
			  _allocCumulCB=new JCheckBox(Strings.getResource(Strings.ALLOC_CUMUL));
			  
			  _leakCountCB=new JCheckBox(Strings.getResource(Strings.ALLOC_LEAK_COUNT));
			  _leakSizeCB=new JCheckBox(Strings.getResource(Strings.ALLOC_LEAK_SIZE));
			  
			  cbPane.add(_durationCB);
			  cbPane.add(_selfPeakCB);
			  cbPane.add(_memoryPeakCB);
			  cbPane.add(_memoryUsedCB);
			  cbPane.add(_memoryCumulCB);
			  cbPane.add(_allocCountCB);
			  cbPane.add(_allocCumulCB);
			  cbPane.add(_leakCountCB);
			  cbPane.add(_leakSizeCB);
			  
			  configPane.add(cbPane);
		  }
		  
		  {
			  // buttons box
			  Box buttonsBox=Box.createVerticalBox();
	
			  JPanel buttonsPane=new JPanel();
			  buttonsPane.setLayout(new BorderLayout());
			  
			  JButton refreshButton=new JButton(Icons.getIcon(Icons.REFRESH_ICON));
			  refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			  refreshButton.setToolTipText(Strings.getResource(Strings.ANALYZE_TOOLTIP));
			  refreshButton.addActionListener(new ActionListener() {
				  public void actionPerformed(ActionEvent e) {
					  try
					  {
						  // Same glass pane wrapping as the scope listener, so the pane is hidden
						  // even when the refresh throws.
						  MainFrame.getMainFrame().showGlassPane();
						  refreshAnalysisViewPane();
					  } finally {
						  MainFrame.getMainFrame().hideGlassPane();
					  }
				  }
			  });
			  buttonsPane.add(refreshButton, BorderLayout.PAGE_START);
			  
			  buttonsBox.add(buttonsPane);	      
			  // add vertical filler to push buttons above
			  buttonsBox.add(createVerticalFiller(refreshButton));
			  // align left
		      Dimension size3 = buttonsPane.getMaximumSize();
		      size3.height = buttonsPane.getPreferredSize().height;
			  buttonsPane.setMaximumSize(size3);
			  
			  // add buttons to view
			  configPane.add(buttonsBox);
		  }
			  
		  return configPane;
	  }
	  
	  /**
	   * Builds an invisible spacer whose three sizes are copied from the given component, so it
	   * takes up the same room as that component.
	   */
	  private Box.Filler createVerticalFiller(JComponent comp)
	  {
	      return new Box.Filler(comp.getMinimumSize(), comp.getPreferredSize(), comp.getMaximumSize());
	  }
	  
	  /**
	   * Reads scope, depth and filter item, queries the model for the matching statuses and adds
	   * one pane per status to a new status box. A success path ends by wrapping that box in a
	   * scroll pane; an empty result, no selection or any exception instead goes through
	   * buildDefaultPanel and returns early.
	   */
	  private void refreshAnalysisViewPane() {
		  // recreate view panel
		  _analyzisPane.removeAll();
		  
		  Box statusBox=Box.createVerticalBox();
		  statusBox.setBorder(new TitledBorder(Strings.getResource(Strings.ANALYSIS_STATUS)));
	
		  int scopeIndex=_scopeCB.getSelectedIndex();
		  // Example: custom selected with spinner at 3 gives depth 3; all selected gives -1,
		  // whatever the spinner shows.
		  int depth=(_depthRB.isSelected() ? (Integer)_depthSP.getValue(): -1);
		  // This is null when the filter combo is empty. Cases 1 to 3 then throw on getObject, and
		  // the catch below shows the no-result message instead.
		  ComboItem comboItem=(ComboItem)_scopeFilterCB.getSelectedItem();

		  try {
			  switch(scopeIndex) {
				  case -1:
					  // buildDefaultPanel already adds the box to _analyzisPane and validates, so
					  // returning skips the scroll pane wrapping below.
					  buildDefaultPanel(statusBox);
					  return;
				  case 0:
				  {
					  Collection<EntityMemoryStatus> col=this._parent.getAdminModel().getAllMemoryStatus(depth);
					  // An empty collection shows the no-result message rather than an empty
					  // scroll pane.
					  if (col.size()==0)
					  {
						  // no instance
						  buildDefaultPanel(statusBox);
						  return;
					  }
					  Iterator<EntityMemoryStatus> iter=col.iterator();
					  while(iter.hasNext())
					  {
						  EntityMemoryStatus memInfo=iter.next();
						  
						  JComponent memView=createMemoryAnalysisStatusPane(memInfo);
						  statusBox.add(memView);
						  // align left
					      Dimension size2 = memView.getMaximumSize();
					      size2.height = memView.getPreferredSize().height;
					      memView.setMaximumSize(size2);
					  }
	
					  break;
				  }
				  case 1:
				  {
					  // The cast matches the item type that populateScopeFilterCombo adds for
					  // index 1.
					  LoadedPluginInfo lpi=(LoadedPluginInfo)comboItem.getObject();
					  Collection<EntityMemoryStatus> col=this._parent.getAdminModel().getSessionMemoryStatusByPluginType(lpi, depth);
					  if (col.size()==0)
					  {
						  // no instance
						  buildDefaultPanel(statusBox);
						  return;
					  }
					  Iterator<EntityMemoryStatus> iter=col.iterator();
					  while(iter.hasNext())
					  {
						  EntityMemoryStatus memInfo=iter.next();
						  
						  JComponent memView=createMemoryAnalysisStatusPane(memInfo);
						  statusBox.add(memView);
						  // align left
					      Dimension size2 = memView.getMaximumSize();
					      size2.height = memView.getPreferredSize().height;
					      memView.setMaximumSize(size2);
					  }
	
					  break;
				  }
				  case 2:
				  {
					  SessionTypeInfo sti=(SessionTypeInfo)comboItem.getObject();
					  Collection<EntityMemoryStatus> col=this._parent.getAdminModel().getSessionMemoryStatusBySessionType(sti, depth);
					  if (col.size()==0)
					  {
						  // no instance
						  buildDefaultPanel(statusBox);
						  return;
					  }
					  Iterator<EntityMemoryStatus> iter=col.iterator();
					  while(iter.hasNext())
					  {
						  EntityMemoryStatus memInfo=iter.next();
						  
						  JComponent memView=createMemoryAnalysisStatusPane(memInfo);
						  statusBox.add(memView);
						  // align left
					      Dimension size2 = memView.getMaximumSize();
					      size2.height = memView.getPreferredSize().height;
					      memView.setMaximumSize(size2);
					  }
	
					  break;
				  }
				  case 3:
				  {
					  // A single status comes back here, so there is no empty check; the result
					  // goes straight to one pane.
					  SessionInfo si=(SessionInfo)comboItem.getObject();
					  EntityMemoryStatus memInfo=this._parent.getAdminModel().getSessionMemoryStatus(si, depth);
					  
					  JComponent memView=createMemoryAnalysisStatusPane(memInfo);
					  statusBox.add(memView);
					  // align left
					  Dimension size = memView.getMaximumSize();
				      size.height = memView.getPreferredSize().height;
					  memView.setMaximumSize(size);
					  break;
				  }
			  }
		  }
		  catch(Throwable th)
		  {
			  th.printStackTrace();

			  buildDefaultPanel(statusBox);
			  return;
		  }
		  // Only the success paths reach this point, and only they wrap the box in a scroll pane.
		  _analyzisPane.add(new JScrollPane(statusBox));
	      Dimension size3 = _analyzisPane.getMaximumSize();
	      size3.height = _analyzisPane.getPreferredSize().height;
		  _analyzisPane.setMaximumSize(size3);

		  // Needed after removeAll and add so the new children get laid out.
		  validate();
	  }

	  /**
	   * Appends a bold no-result message to the given box and adds that box directly to
	   * _analyzisPane, without a scroll pane, then revalidates.
	   */
	  private void buildDefaultPanel(Box statusBox) {
		  JPanel defaultViewPane=new JPanel();
		  defaultViewPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		  JLabel infoLabel=new JLabel(Strings.getResource(Strings.NO_MEMORY_ANALYSIS_RESULT));
		  infoLabel.setFont(infoLabel.getFont().deriveFont(Font.BOLD));
		  defaultViewPane.add(infoLabel);
		  statusBox.add(defaultViewPane);
	      Dimension size = defaultViewPane.getMaximumSize();
	      size.height = defaultViewPane.getPreferredSize().height;
		  defaultViewPane.setMaximumSize(size);

		  _analyzisPane.add(statusBox);
	      Dimension size2 = statusBox.getMaximumSize();
	      size2.height = statusBox.getPreferredSize().height;
		  statusBox.setMaximumSize(size2);
		  
	      Dimension size3 = _analyzisPane.getMaximumSize();
	      size3.height = _analyzisPane.getPreferredSize().height;
		  _analyzisPane.setMaximumSize(size3);
		  
          validate();
	  }
	  
	  /**
	   * Builds one entity's view: a name line, then a property header and one indented line per
	   * activity property if there are any, then the allocation tree in a fixed-height scroll
	   * pane, all inside a framed vertical box.
	   */
	  private JComponent createMemoryAnalysisStatusPane(EntityMemoryStatus memInfo) {
		  Box entityBox=Box.createVerticalBox();

		  Box sessionInfoBox=Box.createVerticalBox();
		  // An empty title gives the etched frame of a titled border with no caption.
		  entityBox.setBorder(new TitledBorder(""));

		  // status name line
		  String infoText=memInfo.getPluginType()+"."+memInfo.getEntityType();
		  if(memInfo.getEntityId()!=null && memInfo.getEntityId().length()!=0)
		  {
		  	infoText+="["+memInfo.getEntityId()+"]";
		  }
		  JPanel infoNamePane=new JPanel();
		  infoNamePane.setLayout(new FlowLayout(FlowLayout.LEFT));
		  JLabel gotPropLabel=new JLabel(infoText, Icons.getIcon(Icons.ACTIVITY_INFO_ICON), SwingConstants.LEFT);
		  gotPropLabel.setFont(gotPropLabel.getFont().deriveFont(Font.BOLD));
		  infoNamePane.add(gotPropLabel);
		  sessionInfoBox.add(infoNamePane);
	      Dimension size0 = infoNamePane.getMaximumSize();
	      size0.height = infoNamePane.getPreferredSize().height;
	      infoNamePane.setMaximumSize(size0);

		  // The property header is added only when the map is non-empty, so entities without
		  // properties show just the name and the tree.
		  if (memInfo.getActivityProperties().size()!=0)
		  {
			  // property group line
			  JPanel propGpPane=new JPanel();
			  FlowLayout fl=new FlowLayout(FlowLayout.LEFT);
			  propGpPane.setLayout(fl);
			  JLabel propGpLabel=new JLabel(Strings.getResource(Strings.PROPERTIES2), Icons.getIcon(Icons.CHECKED_ICON), SwingConstants.LEFT);
			  propGpPane.add(propGpLabel);
			  sessionInfoBox.add(propGpPane);
		      Dimension size2 = propGpPane.getMaximumSize();
		      size2.height = propGpPane.getPreferredSize().height;
		      propGpPane.setMaximumSize(size2);
		      
			  {
				  Iterator iter=memInfo.getActivityProperties().entrySet().iterator();
				  while(iter.hasNext())
				  {
					  // property line
					  JPanel propPane=new JPanel();
					  propPane.setLayout(new FlowLayout(FlowLayout.LEFT));
					  Map.Entry entry=(Map.Entry)iter.next();
					  // Raw Map.Entry casts; each line reads "key : value" using the entry's own
					  // toString output.
					  JLabel propLabel=new JLabel(entry.getKey()+" : "+entry.getValue(), Icons.getIcon(Icons.ADMIN_PARAM_ICON), SwingConstants.LEFT);
					  // Position 1 makes a 20-pixel-wide spacer, which indents each property under
					  // the header.
					  propPane.add(createFiller(propLabel, 1));
					  propPane.add(propLabel);
					  sessionInfoBox.add(propPane);
				      Dimension size3 = propPane.getMaximumSize();
				      size3.height = propPane.getPreferredSize().height;
				      propPane.setMaximumSize(size3);
				  }
			  }
		  }

		  // add group properties
		  entityBox.add(sessionInfoBox);
	      Dimension size4 = sessionInfoBox.getMaximumSize();
	      size4.height = sessionInfoBox.getPreferredSize().height;
		  sessionInfoBox.setMaximumSize(size4);


		  // memory info tree
		  JTree memTree=new JTree(buildTreeNodes(memInfo));
		  memTree.setCellRenderer(new AllocTreeRenderer());
		  JScrollPane memTreeView=new JScrollPane(memTree);
		  // set scrollpane view height
		  Dimension tmpSize=memTreeView.getMinimumSize();
		  // Minimum and preferred heights are both forced to 200, and the maximum is then capped
		  // to the preferred size, so each tree viewport is exactly 200 pixels high and scrolls
		  // beyond that.
		  tmpSize.height=200;
		  memTreeView.setMinimumSize(tmpSize);
		  tmpSize=memTreeView.getPreferredSize();
		  tmpSize.height=200;
		  memTreeView.setPreferredSize(tmpSize);
		  entityBox.add(memTreeView);
	      Dimension size5 = memTreeView.getMaximumSize();
	      size5.height = memTreeView.getPreferredSize().height;
	      memTreeView.setMaximumSize(size5);
		  
		  return entityBox;
	  }
	  
	  /**
	   * Makes the root node from the top allocation's name, then fills in metrics and
	   * sub-allocations through the recursive overload.
	   */
	  private DefaultMutableTreeNode buildTreeNodes(EntityMemoryStatus memInfo)
	  {
		  EntityMemoryInfo allocMemInfo=memInfo.getMemoryInfo();
		  DefaultMutableTreeNode rootNode=new DefaultMutableTreeNode(new TreeNodeType(TreeNodeType.ALLOC_TYPE, allocMemInfo.getAllocName()));

		  buildTreeNodes(allocMemInfo, rootNode);
		  
		  return rootNode;
	  }

	  /**
	   * Adds each checked metric as a leaf, always in the same order (duration through leak size),
	   * then one child node per sub-allocation, recursing into each. With every box unchecked, the
	   * tree holds only allocation names. The recursion goes as deep as getAllocChildren nests.
	   */
	  private void buildTreeNodes(EntityMemoryInfo allocMemInfo, DefaultMutableTreeNode parent)
	  {
		  if(_durationCB.isSelected())
		  {
			  DefaultMutableTreeNode durationNode=new DefaultMutableTreeNode(buildTreeNodeTypeDetail(Strings.getResource(Strings.ALLOC_DURATION), allocMemInfo.getDuration()));
			  parent.add(durationNode);
		  }
		  if(_selfPeakCB.isSelected())
		  {
			  DefaultMutableTreeNode selfPeakNode=new DefaultMutableTreeNode(buildTreeNodeTypeDetail(Strings.getResource(Strings.ALLOC_SELFPEAK), allocMemInfo.getSelfPeak()));
			  parent.add(selfPeakNode);
		  }
		  if(_memoryPeakCB.isSelected())
		  {
			  DefaultMutableTreeNode memoryPeakNode=new DefaultMutableTreeNode(buildTreeNodeTypeDetail(Strings.getResource(Strings.ALLOC_MEMORY_PEAK), allocMemInfo.getMemoryPeak()));
			  parent.add(memoryPeakNode);
		  }
		  if(_memoryUsedCB.isSelected())
		  {
			  DefaultMutableTreeNode memoryUsedNode=new DefaultMutableTreeNode(buildTreeNodeTypeDetail(Strings.getResource(Strings.ALLOC_MEMORY_USED), allocMemInfo.getMemoryUsed()));
			  parent.add(memoryUsedNode);
		  }
		  if(_memoryCumulCB.isSelected())
		  {
			  DefaultMutableTreeNode memoryCumulNode=new DefaultMutableTreeNode(buildTreeNodeTypeDetail(Strings.getResource(Strings.ALLOC_MEMORY_CUMUL), allocMemInfo.getMemoryCumul()));
			  parent.add(memoryCumulNode);
		  }
		  if(_allocCountCB.isSelected())
		  {
			  DefaultMutableTreeNode allocCountNode=new DefaultMutableTreeNode(buildTreeNodeTypeDetail(Strings.getResource(Strings.ALLOC_COUNT), allocMemInfo.getAllocCount()));
			  parent.add(allocCountNode);
		  }
		  if(_allocCumulCB.isSelected())
		  {
			  DefaultMutableTreeNode allocCumulNode=new DefaultMutableTreeNode(buildTreeNodeTypeDetail(Strings.getResource(Strings.ALLOC_CUMUL), allocMemInfo.getAllocCumul()));
			  parent.add(allocCumulNode);
		  }
		  if(_leakCountCB.isSelected())
		  {
			  DefaultMutableTreeNode leakCountNode=new DefaultMutableTreeNode(buildTreeNodeTypeDetail(Strings.getResource(Strings.ALLOC_LEAK_COUNT), allocMemInfo.getLeakCount()));
			  parent.add(leakCountNode);
		  }
		  if(_leakSizeCB.isSelected())
		  {
			  DefaultMutableTreeNode leakSizeNode=new DefaultMutableTreeNode(buildTreeNodeTypeDetail(Strings.getResource(Strings.ALLOC_LEAK_SIZE), allocMemInfo.getLeakSize()));
			  parent.add(leakSizeNode);
		  }
		  // sub alloc
		  Iterator<EntityMemoryInfo> iter=allocMemInfo.getAllocChildren().iterator();
		  while(iter.hasNext())
		  {
			  EntityMemoryInfo subAllocMemInfo=iter.next();

			  DefaultMutableTreeNode subAllocNode=new DefaultMutableTreeNode(new TreeNodeType(TreeNodeType.ALLOC_TYPE, subAllocMemInfo.getAllocName()));
			  parent.add(subAllocNode);
			  
			  buildTreeNodes(subAllocMemInfo, subAllocNode);
		  }
	  }
	  
	  /**
	   * Labels use Java double formatting: 1024 becomes "name = 1024.0" and 10000000 becomes "name
	   * = 1.0E7".
	   */
	  private TreeNodeType buildTreeNodeTypeDetail(String name, double value)
	  {
		  return new TreeNodeType(TreeNodeType.ALLOC_DETAIL_TYPE, name+" = "+value);
	  }
	  
	  /**
	   * The width is position times 20, so position 1 gives 20 pixels and 2 gives 40. The heights
	   * stay those of the given component, so the spacer lines up with it in a row.
	   */
	  private Box.Filler createFiller(JComponent comp, int position)
	  {
		  int filler=position*20;
		  
		  Dimension minimumSize = comp.getMinimumSize();
		  minimumSize.width = filler;
		  
		  Dimension preferredSize = comp.getPreferredSize();
		  preferredSize.width = filler;
		  
		  Dimension maximumSize = comp.getMaximumSize();
		  maximumSize.width = filler;
		      
		  return new Box.Filler(minimumSize, preferredSize, maximumSize);
	  }
	  
	  /**
	   * Fills the filter combo for a scope index, assuming the caller has already cleared it.
	   * Index 1 adds one item per plugin labelled by its name. Index 2 adds one item per session
	   * type of each plugin, labelled "plugin.type". Index 3 adds one item per root session,
	   * labelled by its id. Any other index adds nothing.
	   */
	  private void populateScopeFilterCombo(int scopeIndex) {
		  Iterator<LoadedPluginInfo> plIter=null;
		  Iterator<SessionTypeInfo> stiIter=null;
		  Iterator<SessionInfo> siIter=null;
		  LoadedPluginInfo plit=null;
		  SessionTypeInfo stit=null;
		  SessionInfo sit=null;

		  switch(scopeIndex)
		  {
		  case 1:
			  // plugin type
			  plIter=this._parent.getAdminModel().getPluginInfoList().iterator();
			  while(plIter.hasNext())
			  {
				  plit=plIter.next();
				  this._scopeFilterCB.addItem(new ComboItem(plit, plit.getName()));
			  }
			  break;
		  case 2:
			  // entity type
			  plIter=this._parent.getAdminModel().getPluginInfoList().iterator();
			  while(plIter.hasNext())
			  {
				  plit=plIter.next();
				  stiIter=plit.getSessionTypeInfoList().iterator();
				  while(stiIter.hasNext())
				  {
					  stit=stiIter.next();
					  this._scopeFilterCB.addItem(new ComboItem(stit, plit.getName()+"."+stit.getName()));
				  }
			  }

			  break;
		  case 3:
			  // entity
				  siIter=this._parent.getAdminModel().getRootSessions().iterator();
				  while (siIter.hasNext())
				  {
					  sit=siIter.next();
					  this._scopeFilterCB.addItem(new ComboItem(sit, sit.getId()));
				  }

			  break;
		  }
	  }

	  /**
	   * The user object of every tree node: the type picks the icon in AllocTreeRenderer, and
	   * toString supplies the text the tree displays.
	   */
	  class TreeNodeType
	  {
		  public static final int ALLOC_TYPE= 1;
		  public static final int ALLOC_DETAIL_TYPE= 2;
		  
		  private int _type=0;
		  private String _label=null;
		  
		  public TreeNodeType(int type, String label)
		  {
			  this._type=type;
			  this._label=label;
		  }
		  
		  public int getType() {
			  return _type;
		  }
		  
		  public String toString() {
			  return this._label;
		  }
	  }
	  
	  static class AllocTreeRenderer extends DefaultTreeCellRenderer
	  {
		  /**
		   * Filled once in the static block below. If loading an icon throws, the entry may be
		   * missing, get returns null and the node shows no icon.
		   */
		  private static HashMap _icons=null;
		  
		  static {
			  try
			  {
				  _icons=new HashMap();

				  _icons.put("activity_propbag_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROPBAG_ICON));
				  _icons.put("activity_prop_node", Icons.getIcon(Icons.ACTIVITY_DETAIL_PROP_ICON));                  
			  }
			  catch(Throwable th)
			  {
				  th.printStackTrace();
			  }
		  }

		  public AllocTreeRenderer()
		  {
		  }

		  public Component getTreeCellRendererComponent(JTree tree, 
							        Object value, 
							        boolean selected, 
							        boolean expanded, 
							        boolean leaf, 
							        int row, 
							        boolean hasFocus)
		  {
			  Component ret=super.getTreeCellRendererComponent(tree,
							 value,
							 selected,
							 expanded,
							 leaf,
							 row,
							 hasFocus);
			  // Anything that is not a DefaultMutableTreeNode, or has no TreeNodeType user object,
			  // keeps the default look set by the superclass.
			  if (!(value instanceof DefaultMutableTreeNode))
			  {
				  return ret;
			  }
			  Object data=((DefaultMutableTreeNode)value).getUserObject();
			  if(data==null) return ret;
			  if (data instanceof TreeNodeType)
			  {
				  // setIcon acts on this renderer, which is the component the superclass returned;
				  // types other than the two constants keep the default icon.
				  switch(((TreeNodeType)data).getType()) {
				  case TreeNodeType.ALLOC_TYPE:
					  setIcon((ImageIcon)_icons.get("activity_propbag_node"));

					  break;
				  case TreeNodeType.ALLOC_DETAIL_TYPE:
					  setIcon((ImageIcon)_icons.get("activity_prop_node"));
				  }
			  }
			  
			  return ret;
		  }

	  }

	  /**
	   * Pairs a model object with its display text; the combo shows toString, and
	   * refreshAnalysisViewPane casts getObject to the type that matches the selected scope.
	   */
	  class ComboItem
	  {
		  private Object _obj=null;
		  private String _label=null;
		  
		  public ComboItem(Object obj, String label)
		  {
			  this._obj=obj;
			  this._label=label;
		  }
		  
		  public Object getObject() {
			  return _obj;
		  }
		  
		  public String toString() {
			  return _label;
		  }
		  
	  }
}
