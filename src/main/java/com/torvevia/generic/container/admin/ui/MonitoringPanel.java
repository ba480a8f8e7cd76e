package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements a panel that lets the admin console user create/remove monitoring panels.
 */
public class MonitoringPanel extends JPanel
{

  ///// Members /////  
  private AdminModelPanel _parent = null;
  private JTabbedPane _countersPanes = null;

  /**
   * Next number used in a counter set tab title. It only ever grows, so closing a tab never frees
   * its number.
   */
  private int index = 1;

  private JCheckBox _activeSerCB = null;
  private JTextField _serPathTF = null;
  private JButton _chooseDirButton = null;

  /**
   * Constructs a new panel.
   * 
   * @param parent parent's panel.
   */
  public MonitoringPanel(AdminModelPanel parent)
  {
    _parent = parent;
    init();
  }

  /**
   * Computes the next counters set panel name index.
   * 
   * @return the name of the next counters set panel name index.
   */
  private String getNextCounterSetName()
  {
    // Post-increment returns the current value first. The first tab is "Counters Set [1]", the
    // second "[2]". Closing "[1]" and adding again gives "[3]".
    return "Counters Set [" + (index++) + "]";
  }

  /**
   * Initializes the panel.
   */
  private void init()
  {
    setLayout(new BorderLayout());

    // The top panel is built first. The checkbox listener reads _serPathTF and _chooseDirButton
    // only when it fires, so it does not matter that they are assigned after the listener is
    // added.
    JPanel topPanel = createTopPanel();
    JPanel countersPanel = createCounterPanes();

    add(topPanel, BorderLayout.PAGE_START);
    add(countersPanel, BorderLayout.CENTER);
  }

  /**
   * Allows user to :
   * <ul>
   * <li>add a new monitoring panel.</li>
   * <li>activate or deactivate the graph serialization.</li>
   * <li>choose the serialization directory</li>
   * </ul>
   * 
   * @return the panel.
   */
  private JPanel createTopPanel()
  {
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    JPanel counterSetsPanel = new JPanel();
    counterSetsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    counterSetsPanel.setBorder(new TitledBorder(Strings.getResource(Strings.COUNTER_SETS)));

    JLabel lb = new JLabel(Strings.getResource(Strings.ADD_NEW_COUNTER_SET));
    counterSetsPanel.add(lb);

    JButton addCountersBut = new JButton(Icons.getIcon(Icons.ADD_COUNTER_SET_ICON));
    addCountersBut.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    addCountersBut.setToolTipText("Add a new counters monitoring panel");
    addCountersBut.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addNewCounterPanel();
      }
    });
    counterSetsPanel.add(addCountersBut);

    topPanel.add(counterSetsPanel);

    JPanel serializePanel = new JPanel();
    serializePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    serializePanel.setBorder(new TitledBorder(Strings.getResource(Strings.GRAPH_SERIALIZATION)));

    _activeSerCB = new JCheckBox(Strings.getResource(Strings.ACTIVATE_SERIALIZATION));
    _activeSerCB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        // The path field and chooser button are enabled only while serialization is checked.
        if (_activeSerCB.isSelected())
        {
          _serPathTF.setEnabled(true);
          _chooseDirButton.setEnabled(true);
        }
        else
        {
          _serPathTF.setEnabled(false);
          _chooseDirButton.setEnabled(false);
        }
      }
    });

    _serPathTF = new JTextField();
    _serPathTF.setColumns(50);

    _chooseDirButton = new JButton(Icons.getIcon(Icons.OPEN_FOLDER_ICON));
    _chooseDirButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    _chooseDirButton.setToolTipText(Strings.getResource(Strings.CHOOSE_GRAPH_SER_LOCATION));
    _chooseDirButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {

        JFileChooser chooser = new JFileChooser();
        javax.swing.filechooser.FileFilter fileFilter = new javax.swing.filechooser.FileFilter()
        {

          public boolean accept(File f)
          {
            if (f.isDirectory())
            {
              return true;
            }
            else
            {
              return false;
            }
          }

          public String getDescription()
          {
            return null;
          }

        };

        chooser.setFileFilter(fileFilter);
        // With directories-only mode plus a filter that accepts only directories, plain files are
        // never shown or selectable.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int returnVal = chooser.showDialog(_parent, null);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
          String dir = chooser.getSelectedFile().getAbsolutePath();
          _serPathTF.setText(dir);
        }
        else
        {
          _serPathTF.setText("");
        }
        MonitoringPanel.this.setVisible(true);
      }
    });

    // setSelected does not fire an ActionEvent, so the listener above does not run here. The field
    // and button must be disabled explicitly to match the unchecked box.
    _activeSerCB.setSelected(false);
    _serPathTF.setEnabled(false);
    _chooseDirButton.setEnabled(false);

    serializePanel.add(_activeSerCB);
    serializePanel.add(_serPathTF);
    serializePanel.add(_chooseDirButton);

    topPanel.add(serializePanel);
    return topPanel;
  }

  /**
   * @return a panel holding the tabbed pane which maintains the counters monitoring panels.
   */
  private JPanel createCounterPanes()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setBorder(new TitledBorder("Counters Sets"));
    _countersPanes = new JTabbedPane();
    panel.add(_countersPanes, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Adds a new counter monitoring panel, as long as fewer than 10 are open.
   */
  private void addNewCounterPanel()
  {
    // The limit counts tabs currently open, so closing a tab allows another to be added. Clicks
    // beyond 10 open tabs are silently ignored.
    if (_countersPanes.getTabCount() < 10)
    {
      String panelID = getNextCounterSetName();
      _countersPanes
          .addTab(panelID, null, new CountersMonitoringPanel(this, panelID, _parent.getAdminModel()));
    }
  }

  /**
   * Tells the panel that the given counter panel should be removed from the tabbed panes.
   * 
   * @param panel to remove.
   */
  public void closePanel(CountersMonitoringPanel panel)
  {
    _countersPanes.remove(panel);
  }

  /**
   * Tells whether the serialization of graph is set to true.
   * 
   * @return true when graph serialization is enabled, false otherwise.
   */
  public boolean isGraphSerializationEnabled()
  {
    return _activeSerCB.isSelected();
  }

  /**
   * @return the directory where graph files should be saved.
   */
  public String getGraphSerializationDirectory()
  {
    // Returns the field text whether or not serialization is enabled. It may be empty.
    return _serPathTF.getText();
  }
}
