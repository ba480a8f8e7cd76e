/*
 * Builds a Swing panel that shows failover recovery records for the server instances reachable
 * through an admin connection. Construction nests titled panels inside a scroll pane and shows a
 * placeholder label until the refresh button is pressed. A refresh asks the connection for the
 * instance list, then opens each active, enabled instance's admin model and draws its resource and
 * session recovery lists as two tables. The panel held in _failoverInfoPanel is cleared and
 * refilled on every refresh. The inner table models turn records into rows of JLabels, and the
 * renderers hand those same labels back with selection colours and a column-0 icon.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.FailoverResource;
import com.torvevia.generic.container.admin.sdk.model.sessions.FailoverSession;
import com.torvevia.generic.container.admin.sdk.model.sessions.ServerFailoverInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ServerInstanceInfoDashboard extends JPanel
{
   /**
    * Used only inside refreshFailoverInfo and the per-instance builder; a null value, as main
    * passes, only fails once a refresh is run.
    */
   private IAdminConnection      _conn              = null;
   /**
    * Swapped in its content on every refresh; it is created in createFailoverDashboardPanel, so
    * refreshFailoverInfo must not run before construction ends.
    */
   private JComponent            _failoverInfoPanel = null;
   /**
    * Outer titled panel that the scroll pane wraps; it is revalidated after each refresh so that
    * its size follows the new content.
    */
   private JComponent            _rootFailoverInfoPanel = null; 
   private JScrollPane           _scrollPane        = null;

   public ServerInstanceInfoDashboard(IAdminConnection conn)
   {
      _conn = conn;
      this.setLayout(new GridLayout(1, 1));
      // This BoxLayout replaces the GridLayout set on the line above, so the children are stacked
      // vertically.
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      // Must run before the scroll pane is built, because the scroll pane takes
      // _rootFailoverInfoPanel as its view and would otherwise get null.
      initRootFailoverInfoPanel();
      _scrollPane = new JScrollPane(_rootFailoverInfoPanel);
      this.add(_scrollPane);
   }

   /**
    * Returns the scroll pane that holds the whole dashboard, which is also the only child this
    * panel adds to itself.
    */
   public JComponent getRootComponent()
   {
      return _scrollPane;
   }

   /**
    * Root panel stacks the failover section on top and fills any leftover height with vertical
    * glue, keeping the section at the top.
    */
   private void initRootFailoverInfoPanel()
   {
      _rootFailoverInfoPanel = new JPanel();
      _rootFailoverInfoPanel.setLayout(new BoxLayout(_rootFailoverInfoPanel, BoxLayout.Y_AXIS));
      _rootFailoverInfoPanel.setBorder(new TitledBorder(Strings
            .getResource(Strings.CLUSTER_DASHBOARD_INFO)));
      
      _rootFailoverInfoPanel.add(createFailoverDashboardPanel());
      _rootFailoverInfoPanel.add(Box.createVerticalGlue());
   }

   /**
    * Stacks the refresh button row above the failover content panel and returns the titled
    * container that holds both.
    */
   private JComponent createFailoverDashboardPanel()
   {
      JPanel failoverInfo = new JPanel();
      failoverInfo.setLayout(new BoxLayout(failoverInfo, BoxLayout.Y_AXIS));
      failoverInfo.setBorder(new TitledBorder(Strings
            .getResource(Strings.FAILOVER_INFO)));

      JComponent topComp = createFailoverTopPanel();
      // Capping the maximum height at the preferred height keeps BoxLayout from stretching this
      // button row when the window is tall; width may still grow.
      Dimension maxSize = topComp.getMaximumSize();
      maxSize.height = topComp.getPreferredSize().height;
      topComp.setMaximumSize(maxSize);
      failoverInfo.add(topComp);

      // Stored in a field so that refreshFailoverInfo can empty and refill this same panel later
      // without rebuilding its parents.
      _failoverInfoPanel = createFailoverInfoPanel();
      maxSize = _failoverInfoPanel.getMaximumSize();
      maxSize.height = _failoverInfoPanel.getPreferredSize().height;
      _failoverInfoPanel.setMaximumSize(maxSize);
      failoverInfo.add(_failoverInfoPanel);

      return failoverInfo;
   }

   private JComponent createInstanceTopPanel()
   {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

      JButton refreshButton = new JButton(
            Icons.getIcon(Icons.REFRESH_ICON));
      refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      refreshButton.setToolTipText(Strings
            .getResource(Strings.REFRESH_ALL_FAILOVER_INFO_TOOLTIP));
      refreshButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               MainFrame.getMainFrame().showGlassPane();
               refreshInstanceInfo();
            } finally
            {
               MainFrame.getMainFrame().hideGlassPane();
            }
         }
      });
      buttonPanel.add(refreshButton);
      return buttonPanel;
   }
   private void refreshInstanceInfo()
   {
   } 
   private JComponent createFailoverTopPanel()
   {
      // Right-aligned row holding the one refresh button for the failover section.
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

      JButton refreshButton = new JButton(
            Icons.getIcon(Icons.REFRESH_ICON));
      refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      refreshButton.setToolTipText(Strings
            .getResource(Strings.REFRESH_ALL_FAILOVER_INFO_TOOLTIP));
      refreshButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // The glass pane is shown before the query and hidden in finally, so an exception
            // thrown by the refresh cannot leave the window blocked.
            try
            {
               MainFrame.getMainFrame().showGlassPane();
               refreshFailoverInfo();
            } finally
            {
               MainFrame.getMainFrame().hideGlassPane();
            }
         }
      });
      buttonPanel.add(refreshButton);
      return buttonPanel;
   }
   
  

   /**
    * Starting content is a single placeholder label; a GridLayout of one cell makes any one child
    * fill the panel.
    */
   private JComponent createFailoverInfoPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout(new GridLayout(1, 1));
      panel.add(new JLabel(Strings
            .getResource(Strings.NO_FAILOVER_INFO)));

      return panel;
   }

   private void refreshFailoverInfo()
   {
      // Old content is removed first, so if the instance list query then fails the section stays
      // empty rather than showing stale data.
      _failoverInfoPanel.removeAll();

      Collection failoverEnabledServerList = null;
      
      try
      {
         // Any Throwable from the connection, including a NullPointerException when _conn is null,
         // is printed and ends the refresh here.
         failoverEnabledServerList = _conn.getContainerServerInstanceInfoList();
      }
      catch (Throwable th)
      {
         th.printStackTrace();
         return;
      }

      // cnt adds up what each instance builder returns, so the placeholder is shown only when no
      // instance added rows or an error panel.
      Box infoList = Box.createVerticalBox();
      int cnt = 0;
      
      Iterator iter = failoverEnabledServerList.iterator();
      while (iter.hasNext())
      {
         ServerInstanceProcessInfo serverInstanceInfo = (ServerInstanceProcessInfo) iter.next();
         // Instances that are inactive or disabled are skipped entirely and are never queried for
         // failover data.
         if (serverInstanceInfo.isActive() && serverInstanceInfo.isEnabled())
         {
            cnt += createServerInstanceFailoverInfoPanel(infoList, serverInstanceInfo);
         }
      }
      
      // Example: one instance returning 3 (2 resources plus 1 session) and one returning 0 gives
      // cnt 3, so no placeholder; if every instance returns 0, the placeholder label is added.
      if (cnt == 0)
      {
         infoList.add(new JLabel(Strings
                .getResource(Strings.NO_FAILOVER_INFO)));
      }

      // Height is capped at the preferred size before the glue is added, so the box stays compact
      // in the parent BoxLayout.
      Dimension maxSize = infoList.getMaximumSize();
      maxSize.height = infoList.getPreferredSize().height;
      infoList.setMaximumSize(maxSize);
      infoList.add(Box.createVerticalGlue());

      _failoverInfoPanel.add(infoList);

      maxSize = _failoverInfoPanel.getMaximumSize();
      maxSize.height = _failoverInfoPanel.getPreferredSize().height;
      _failoverInfoPanel.setMaximumSize(maxSize);

      // Validating the content panel, then the root panel, then this dashboard lays out the new
      // children at each level so that the scroll pane picks up the new size.
      _failoverInfoPanel.validate();
      _rootFailoverInfoPanel.validate();
      validate();
   }

   /**
    * Adds one bordered panel per instance to parent and returns a count for the caller's total. It
    * returns 1 when the failover query throws, 0 when there is nothing to show (nothing is added
    * then), and otherwise the number of resource and session rows.
    */
   private int createServerInstanceFailoverInfoPanel(JComponent parent, ServerInstanceProcessInfo serverInstanceInfo)
   {
      // Each instance gets its own bordered box, headed by a bold label with its name and a server
      // icon.
      Box infoPanel = Box.createVerticalBox();
      infoPanel.setBorder(new TitledBorder(""));

      JLabel label = new JLabel(serverInstanceInfo.getName(),
            Icons.getIcon(Icons.SERVER_CONNECTION_ICON), JLabel.LEFT);
      label.setFont(label.getFont().deriveFont(Font.BOLD));
      infoPanel.add(label);

      ServerFailoverInfo serverFailoverInfo = null;
      try
      {
    	 // Any failure here, whether connecting or fetching the list, goes to the catch block
    	 // below, which draws an error entry in place of tables.
    	 serverFailoverInfo = _conn.connectAdminModel(serverInstanceInfo.getName(), true)
    	       .getFailoverResourceInfoList();

      }
      catch (Throwable th)
      {
         th.printStackTrace();
         // A fixed 20 by 20 filler puts a gap between the name label and the red error label that
         // carries the exception text.
         infoPanel.add(new Box.Filler(new Dimension(20, 20),
               new Dimension(20, 20), new Dimension(20, 20)));
         label = new JLabel(Strings
                  .getResource(Strings.FAILOVER_INFO_RETRIEVAL_FAILED)+ " : " + th.toString(),
               Icons.getIcon(Icons.DELETE_ALL_LOGS_ICON), JLabel.LEFT);
               label.setFont(label.getFont().deriveFont(Font.BOLD));
               label.setForeground(Color.RED);
         
         infoPanel.add(label);
         infoPanel.add(Box.createVerticalGlue());
         Dimension maxSize = infoPanel.getMaximumSize();
         maxSize.height = infoPanel.getPreferredSize().height;
         infoPanel.setMaximumSize(maxSize);
         parent.add(infoPanel);
         // Returning 1 counts this failure as shown content, so the caller does not also add the
         // no-info placeholder.
         return 1;
      }

      // A null result or two empty lists returns 0 before infoPanel is added to parent, so
      // instances with no records leave no trace on screen.
      if (serverFailoverInfo == null || (serverFailoverInfo.getResourceList().size() == 0 
    		  && serverFailoverInfo.getSessionList().size() == 0))
      {
         return 0;
      }
      
      // Resource table has 9 columns, matching FailoverInfoTableModel's column names, so renderer
      // indices 0 through 8 cover every column.
      if (serverFailoverInfo != null && serverFailoverInfo.getResourceList().size() != 0)
      {
         infoPanel.add(Box.createVerticalStrut(5));
         JPanel inpPanel = new JPanel();
         inpPanel.setLayout(new BorderLayout());
         inpPanel.setBorder(new TitledBorder("Workspace Recovery"));
         
         // Built from the resource list only; the model copies each record into a row of JLabels
         // when it is constructed.
         JTable failoverInfoTable = new JTable(new FailoverInfoTableModel(
						serverFailoverInfo.getResourceList()));
         failoverInfoTable.getSelectionModel().setSelectionMode(
						DefaultListSelectionModel.SINGLE_SELECTION);
         failoverInfoTable.getTableHeader().setVisible(true);

         TableColumnModel columnModel = failoverInfoTable.getColumnModel();
         // One renderer instance is shared by all nine columns, and column 0 is narrowed to 20
         // pixels because it holds only an icon.
         FailoverInfoTableRenderer renderer = new FailoverInfoTableRenderer();
         columnModel.getColumn(0).setCellRenderer(renderer);
         columnModel.getColumn(0).setMaxWidth(20);
         columnModel.getColumn(1).setCellRenderer(renderer);
         columnModel.getColumn(2).setCellRenderer(renderer);
         columnModel.getColumn(3).setCellRenderer(renderer);
         columnModel.getColumn(4).setCellRenderer(renderer);
         columnModel.getColumn(5).setCellRenderer(renderer);
         columnModel.getColumn(6).setCellRenderer(renderer);
         columnModel.getColumn(7).setCellRenderer(renderer);
         columnModel.getColumn(8).setCellRenderer(renderer);
         failoverInfoTable.setAlignmentX(JTable.LEFT_ALIGNMENT);
         failoverInfoTable.getTableHeader().setAlignmentX(JTable.LEFT_ALIGNMENT);

         // Header and table are added straight to a BorderLayout panel rather than to a scroll
         // pane, so this table cannot scroll within its own area.
         inpPanel.add(failoverInfoTable.getTableHeader());
         inpPanel.add(failoverInfoTable);
         inpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
         infoPanel.add(inpPanel);
      }
      
      // Session table has 4 columns, matching FailoverSessionInfoTableModel, and uses the renderer
      // that puts a user icon in column 0.
      if (serverFailoverInfo != null && serverFailoverInfo.getSessionList().size() != 0)
      {
         infoPanel.add(Box.createVerticalStrut(5));
         JPanel inpPanel = new JPanel();
         inpPanel.setLayout(new BorderLayout());
         inpPanel.setBorder(new TitledBorder("User Session Recovery"));
         
         JTable failoverInfoTable = new JTable(new FailoverSessionInfoTableModel(
                        serverFailoverInfo.getSessionList()));
         failoverInfoTable.getSelectionModel().setSelectionMode(
                        DefaultListSelectionModel.SINGLE_SELECTION);
         failoverInfoTable.getTableHeader().setVisible(true);

         TableColumnModel columnModel = failoverInfoTable.getColumnModel();
         // Column indices 0 to 3 must stay in step with the session model's columnNames array, or
         // getColumn throws for a missing index.
         FailoverUserInfoTableRenderer renderer = new FailoverUserInfoTableRenderer();
         columnModel.getColumn(0).setCellRenderer(renderer);
         columnModel.getColumn(0).setMaxWidth(20);
         columnModel.getColumn(1).setCellRenderer(renderer);
         columnModel.getColumn(2).setCellRenderer(renderer);
         columnModel.getColumn(3).setCellRenderer(renderer);
         failoverInfoTable.setAlignmentX(JTable.LEFT_ALIGNMENT);
         failoverInfoTable.getTableHeader().setAlignmentX(JTable.LEFT_ALIGNMENT);

         inpPanel.add(failoverInfoTable.getTableHeader());
         inpPanel.add(failoverInfoTable);
         inpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
         infoPanel.add(inpPanel);
      }
     

      infoPanel.add(Box.createVerticalGlue());

      parent.add(infoPanel);
      // Returns the row total of both tables; for example 2 resources and 3 sessions give 5.
      // Neither list can be null here, since it was sized above.
      return serverFailoverInfo.getResourceList().size() + serverFailoverInfo.getSessionList().size();
   }

   
   /**
    * Runs the dashboard alone with a null connection; nothing is queried until a refresh is
    * triggered.
    */
   public static void main(String[] args)
   {
      try
      {
         // Look and feel: GTK when os.name is exactly "Linux", Windows when the file separator is
         // not "/", and the default otherwise.
         if (System.getProperty("os.name").equals("Linux"))
         {
            UIManager
                  .setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
         } else if (!System.getProperty("file.separator").equals("/"))
         {
            UIManager
                  .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
         }
      } catch (Throwable t)
      {
         t.printStackTrace();
      }

      JFrame mainFrame = new JFrame();
      mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

      ServerInstanceInfoDashboard dashboard = new ServerInstanceInfoDashboard(null);

      mainFrame.getContentPane().add(dashboard, BorderLayout.CENTER);
      // pack lays out the frame first; setSize then overrides that size with the full screen size.
      mainFrame.pack();
      mainFrame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
      mainFrame.setVisible(true);
   }
   
   /**
    * Table model for resource recovery records; each row is nine JLabels that the renderer returns
    * as they are.
    */
   class FailoverInfoTableModel extends AbstractTableModel
   {
      /**
       * Stays null until refresh gets a non-empty collection, and getRowCount then reports zero
       * rows.
       */
      private Object[][] data          = null;
      private String[]   columnNames   = new String[] {
                                             "",
                                             Strings.getResource(Strings.RECOVER_TIME),
                                             Strings.getResource(Strings.RECOVERY_SERVER_INSTANCE_PROCESS_ID),
                                             Strings.getResource(Strings.SOURCE_HOST_NAME),
                                             Strings.getResource(Strings.SOURCE_SERVER_INSTANCE_NAME),
                                             Strings.getResource(Strings.USER_NAME),
                                             Strings.getResource(Strings.SESSION_NAME),
                                             Strings.getResource(Strings.SESSION_ID),
                                             Strings.getResource(Strings.RESOURCE_ID) 
                                             };

     

      public FailoverInfoTableModel(Collection failoverInfoList)
      {
         refresh(failoverInfoList);
      }

      /**
       * A null or empty collection returns early and keeps any earlier rows; otherwise the array
       * is rebuilt with one row per element in iteration order.
       */
      public void refresh(Collection failoverInfoList)
      {
         if (failoverInfoList == null || failoverInfoList.size() == 0)
         {
            return;
         }

         data = new Object[failoverInfoList.size()][columnNames.length];
         int i = 0;
         Iterator iter = failoverInfoList.iterator();
         while (iter.hasNext())
         {
            // Every element must be a FailoverResource, or the cast throws ClassCastException
            // partway through filling the array.
            FailoverResource  resource = (FailoverResource) iter.next();
            updateRow(resource, i);
            i++;
         }
      }

      public int getColumnCount()
      {
         return columnNames.length;
      }

      public int getRowCount()
      {
         return (data == null ? 0 : data.length);
      }

      public String getColumnName(int col)
      {
         return columnNames[col];
      }

      public Object getValueAt(int row, int col)
      {
         return data[row][col];
      }

      /**
       * Column 1 reports a different class, but the renderers set on every column take precedence
       * over class-based renderer lookup.
       */
      public Class getColumnClass(int c)
      {
         if (c == 1)
         {
            return ActivitiesPanel.ActivityLabel.class;
         }

         return JLabel.class;
      }

      /**
       * No cell is editable from the table UI, so setValueAt is reached only when code calls it
       * directly.
       */
      public boolean isCellEditable(int row, int col)
      {
         return false;
      }

      public void setValueAt(Object value, int row, int col)
      {
         data[row][col] = value;
      }

      /**
       * Column 0 gets an empty label, which the renderer later fills with the activity icon.
       */
      public void updateRow(FailoverResource resource, int row)
      {
         data[row][0] = new JLabel("");
         SimpleDateFormat dateFormatter = new SimpleDateFormat(
               "yyyy/MM/dd HH:mm:ss:SSS");
         // DateFormat.format accepts a Number and reads it as milliseconds since the epoch in the
         // default time zone; for example 0 becomes 1970/01/01 00:00:00:000 in UTC.
         data[row][1] = new JLabel(dateFormatter.format(new Double(resource
               .getRecoverTime())));
         data[row][2] = new JLabel(Integer.toString(resource.getRecoveryServerInstanceProcessId()));
         data[row][3] = new JLabel(resource.getSourceHostName());
         data[row][4] = new JLabel(resource.getSourceServerInstanceName());
         data[row][5] = new JLabel(resource.getUserName());
         data[row][6] = new JLabel(resource.getSessionName());
         data[row][7] = new JLabel(resource.getSessionId());
         data[row][8] = new JLabel(resource.getResourceId());
      }

      /**
       * Resolves path against this class's resources and returns null when no resource is found.
       */
      protected ImageIcon createImageIcon(String path, String description)
      {
         java.net.URL imgURL = getClass().getResource(path);
         if (imgURL != null)
         {
            return new ImageIcon(imgURL, description);
         } else
         {
            return null;
         }
      }
   }
   
   
   /**
    * Table model for user session recovery records: an icon column, the recovery time, the user
    * name and the logon token.
    */
   class FailoverSessionInfoTableModel extends AbstractTableModel
   {
      private Object[][] data          = null;
      private String[]   columnNames   =
                                             new String[] {
                                                   "",
                                                   Strings.getResource(Strings.RECOVER_TIME),
                                                   "User Name",
                                                   "Recovered Session Logon Token"};

     

      public FailoverSessionInfoTableModel(Collection failoverInfoList)
      {
         refresh(failoverInfoList);
      }

      /**
       * Same rule as the resource model: null or empty input leaves the data as it was, otherwise
       * one row per FailoverSession.
       */
      public void refresh(Collection failoverInfoList)
      {
         if (failoverInfoList == null || failoverInfoList.size() == 0)
         {
            return;
         }

         data = new Object[failoverInfoList.size()][columnNames.length];
         int i = 0;
         Iterator iter = failoverInfoList.iterator();
         while (iter.hasNext())
         {
        	FailoverSession  session = (FailoverSession) iter.next();
            updateRow(session, i);
            i++;
         }
      }

      public int getColumnCount()
      {
         return columnNames.length;
      }

      public int getRowCount()
      {
         return (data == null ? 0 : data.length);
      }

      public String getColumnName(int col)
      {
         return columnNames[col];
      }

      public Object getValueAt(int row, int col)
      {
         return data[row][col];
      }

      public Class getColumnClass(int c)
      {
         return JLabel.class;
      }

      public boolean isCellEditable(int row, int col)
      {
         return false;
      }

      public void setValueAt(Object value, int row, int col)
      {
         data[row][col] = value;
      }

      public void updateRow(FailoverSession session, int row)
      {
         data[row][0] = new JLabel("");
         SimpleDateFormat dateFormatter = new SimpleDateFormat(
               "yyyy/MM/dd HH:mm:ss:SSS");
         // The recovery time is formatted the same way as in the resource model, as epoch
         // milliseconds.
         data[row][1] = new JLabel(dateFormatter.format(new Double(session
               .getRecoverTime())));
         data[row][2] = new JLabel(session.getUserName());
         data[row][3] = new JLabel(session.getLogonToken());
      }

      /**
       * Returns an icon for a resource path relative to this class, or null if the resource is
       * absent.
       */
      protected ImageIcon createImageIcon(String path, String description)
      {
         java.net.URL imgURL = getClass().getResource(path);
         if (imgURL != null)
         {
            return new ImageIcon(imgURL, description);
         } else
         {
            return null;
         }
      }
   }
   
   /**
    * Renderer that hands back the model's own JLabel rather than itself, changing that label's
    * icon, opacity and colours on each paint.
    */
   class FailoverInfoTableRenderer extends JLabel implements TableCellRenderer
   {
      /**
       * The icon is loaded once per renderer, and one renderer is shared by all columns of a
       * table.
       */
      ImageIcon _activityIcon = Icons
            .getIcon(Icons.ENTITY_ACTIVITY_ICON);

      public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
      {
         // updateRow stores JLabels in every cell, so this check fails only if setValueAt put a
         // different object into a cell.
         if (value instanceof JLabel)
         {
            JLabel label = (JLabel) value;

            if (column == 0)
            {
               label.setIcon(_activityIcon);
            }

            // Opaque must be set, or the background colours below would not be painted.
            label.setOpaque(true);
            if (isSelected)
            {
               label.setForeground(table.getSelectionForeground());
               label.setBackground(table.getSelectionBackground());
            } else
            {
               label.setForeground(table.getForeground());
               label.setBackground(table.getBackground());
            }
            
            // The column-0 label text is the empty string set in updateRow, so its tooltip text is
            // empty too.
            if (column == 0)
            {
               label.setToolTipText(label.getText());
            }

            return label;
         }

         return null;
      }
   }
   
   
   /**
    * Same approach as FailoverInfoTableRenderer, but with a user icon in column 0 of the session
    * table.
    */
   class FailoverUserInfoTableRenderer extends JLabel implements TableCellRenderer
   {
      ImageIcon _userIcon = Icons
            .getIcon(Icons.USER_ICON);

      public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
      {
         if (value instanceof JLabel)
         {
            JLabel label = (JLabel) value;

            if (column == 0)
            {
               label.setIcon(_userIcon);
            }

            // Selection colours come from the table each call, so a row shows the right colours
            // after it is selected or cleared.
            label.setOpaque(true);
            if (isSelected)
            {
               label.setForeground(table.getSelectionForeground());
               label.setBackground(table.getSelectionBackground());
            } else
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

         return null;
      }
   }


}
