/*
 * Keeps a set of alerters loaded from property files and shows them in a table. On a repeating
 * timer it evaluates the formulas of the enabled alerters through the connection's formula engine,
 * and turns each true result into a colored alert panel at the top of the alerts list.
 * loadAlerters merges the files on disk into _alerters by alerter name and keeps each entry's
 * enabled flag. The table model copies that map into rows each time refresh is called. Alerts stay
 * in memory until cleaned, and the save button can write them as an HTML table into a chosen
 * directory.
 */
package com.torvevia.generic.container.admin.ui.alerters;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IFormulaEngine;
import com.torvevia.generic.container.admin.sdk.formula.FormulaEngine;
import com.torvevia.generic.container.admin.sdk.formula.Message;
import com.torvevia.generic.container.admin.sdk.formula.model.Alert;
import com.torvevia.generic.container.admin.sdk.formula.model.Alerter;
import com.torvevia.generic.container.admin.sdk.formula.model.FormulaParser;
import com.torvevia.generic.container.admin.sdk.formula.model.FormulaResult;
import com.torvevia.generic.container.admin.ui.AdminToolErrorDialog;
import com.torvevia.generic.container.admin.ui.ConnectionPanel;
import com.torvevia.generic.container.admin.ui.MainFrame;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Left side lists alerters loaded from user.home/gat_alerters; right side lists the alerts they
 * raise, newest first. _alerters and _alerts are each guarded by synchronizing on the collection
 * itself; the refresh Timer thread reads _alerters, and its alerts go to _alerts on the event
 * thread.
 */
public class AlertersPanel extends JPanel {
    /**
     * Source of the formula engine. It is null when the panel is run from main; then computeAlerts
     * builds a FormulaEngine with null and saveAlerts writes test.html.
     */
    private ConnectionPanel             _connPanel        = null;
    /**
     * Each entry pairs the Alerter read from disk with an enabled flag that exists only in memory.
     * The flag starts false for a new name and is kept across reloads for names that are still on
     * disk.
     */
    private HashMap<String, AlerterEntry>      _alerters         = new HashMap<String, AlerterEntry>();
    private JPanel                      _tablePanel       = null;
    private JTable                      _alertersTable    = null;
    /**
     * Holds a copy of _alerters as rows. It changes only when refresh is called, so each change to
     * the map must be followed by refresh.
     */
    private AlerterTableModel           _alertersTableModel = null;
    private JButton                     _startButton      = null;
    private JButton                     _stopButton       = null;
    /**
     * Seconds between refreshes. It is read only when monitoring starts, so a change takes effect
     * on the next start.
     */
    private JSpinner                    _delaySpinner     = null;
    private JPanel                      _alertsPanel      = null;
    /**
     * Null while monitoring is stopped. Each start creates a new Timer because a java.util.Timer
     * cannot schedule tasks again after cancel.
     */
    private Timer                       _refreshTimer     = null;
    /**
     * Appended by computeAlerts on the event thread and cleared or read by the UI, always under
     * synchronized (_alerts).
     */
    private Collection<Alert>                 _alerts           = new Vector<Alert>();
    /**
     * Holds the clean and save buttons in NORTH and _alertsPanelSP in CENTER.
     */
    private JPanel                      _alertsPanelParent= null;
    /**
     * Wraps _alertsPanel. cleanAlerts replaces both of them together.
     */
    private JScrollPane                 _alertsPanelSP    = null;

    /**
     * Created on the first add or edit, then reused for every later one.
     */
    AlerterEditorDialog                 _editorDialog     = null;
    
    public AlertersPanel(ConnectionPanel connPanel) {
        super();
        
        _connPanel = connPanel;
        // Must run before the table is built: the AlerterTableModel constructor calls refresh, and
        // refresh reads _alerters.
        loadAlerters();
        
        setLayout(new BorderLayout());
        
        JPanel alertersPanel = createAlertersPanel();
        add(alertersPanel, BorderLayout.WEST);
        Dimension prefSize = alertersPanel.getPreferredSize();
        Dimension minSize = alertersPanel.getMinimumSize();
        // Sets the left column to 300 pixels in both preferred and minimum size and keeps the
        // heights the layout computed; BorderLayout gives the WEST component its preferred width.
        prefSize.width = 300;
        minSize.width  = 300;
        alertersPanel.setPreferredSize(prefSize);
        alertersPanel.setMinimumSize(minSize);
        alertersPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        createAlertsPanel();
        add(_alertsPanelParent, BorderLayout.CENTER);
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }
    
    private void createAlertsPanel() {
        _alertsPanelParent = new JPanel();
        _alertsPanelParent.setLayout(new BorderLayout());
        
        JPanel topAlertsPanel = createAlertsTopPanel();
        _alertsPanelParent.add(topAlertsPanel, BorderLayout.NORTH);
        
        createAlertsItemPanel();
        _alertsPanelParent.add(_alertsPanelSP, BorderLayout.CENTER);
    }
    
    /**
     * Replaces both _alertsPanel and _alertsPanelSP with new, empty components. The caller must
     * add _alertsPanelSP to the parent itself.
     */
    private void createAlertsItemPanel() {
        _alertsPanel = new JPanel();
        _alertsPanel.setLayout(new BoxLayout(_alertsPanel, BoxLayout.Y_AXIS));
        _alertsPanel.setBorder(new TitledBorder("Alerts"));
        
        _alertsPanelSP = new JScrollPane(_alertsPanel);
    }
    
    private JPanel createAlertsTopPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        JButton cleanButton = new JButton(Icons.getIcon(Icons.TRASH_ICON));
        cleanButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        cleanButton.setToolTipText("Clean Alerts");
        cleanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cleanAlerts();
            }
        });
        topPanel.add(cleanButton);
        
        JButton saveButton = new JButton(Icons.getIcon(Icons.SAVE_ICON));
        saveButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        saveButton.setToolTipText("Save Alerts as HTML");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With no alerts, the directory chooser never opens.
                if (_alerts.size() == 0)
                    return;
                
                // select the directory
                JFileChooser fileChooser = new JFileChooser();
                // Only directories pass the filter, which matches the DIRECTORIES_ONLY mode set
                // next.
                fileChooser.setFileFilter(new FileFilter() {
                    public String getDescription() {
                        return null;
                    }
                    
                    public boolean accept(File f) {
                        if (f.isDirectory())
                            return true;
                        else
                            return false;
                    }
                });
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                // A null approve text lets the chooser use its default label.
                int returnVal = fileChooser.showDialog(_connPanel, null);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try {
                        // The glass pane covers the window while the file is written. Both the
                        // normal path and the catch path hide it again.
                        MainFrame.getMainFrame().showGlassPane();
                        String res = saveAlerts(fileChooser.getSelectedFile().getAbsolutePath());
                        MainFrame.getMainFrame().hideGlassPane();
                        // saveAlerts returns null only when _alerts is empty; otherwise it returns
                        // the absolute path of the written file.
                        if (res == null)
                            JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.NO_PROFILING_INFO_TO_SAVE), Strings.getResource(Strings.SUCCESS), JOptionPane.WARNING_MESSAGE);
                        else
                            JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.PROFILING_FILE_SAVED) + "\n" + res, Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);
                    } catch (Throwable t) {
                        MainFrame.getMainFrame().hideGlassPane();
                        t.printStackTrace();
                        new AdminToolErrorDialog(Strings.getResource(Strings.PROFILING_INFO_NOT_SAVED_ERROR), t);
                    }
                }
                AlertersPanel.this.setVisible(true);
            }
        });
        topPanel.add(saveButton);
        
        return topPanel;
    }
    
    /**
     * Drops all alerts at once. Instead of removing each alert panel, it swaps in a new, empty
     * scroll pane.
     */
    private void cleanAlerts() {
        synchronized (_alerts) {
            _alerts.clear();
            JScrollPane oldPanel = _alertsPanelSP;
            createAlertsItemPanel();
            // add without a constraint puts the new pane in BorderLayout CENTER in place of the
            // old one. The old one is removed afterwards, and validate lays the parent out again.
            _alertsPanelParent.add(_alertsPanelSP);
            _alertsPanelParent.remove(oldPanel);
            _alertsPanelParent.validate();
        }
    }
    
    /**
     * The buttons are toggled first, so Start cannot be pressed again while a timer runs.
     */
    private void startAutoRefresh() {
        _startButton.setEnabled(false);
        _stopButton.setEnabled(true);
        _refreshTimer = new Timer();
        ComputeAlertsTask task = new ComputeAlertsTask(this);
        // SpinnerNumberModel built from int arguments yields Integer values, so the cast holds.
        int delay = ((Integer)_delaySpinner.getValue()).intValue();
        // The spinner's minimum is 1, so this 5-second fallback applies only if that model
        // changes.
        if (delay <= 0)
            delay = 5;
        // The first run comes after 1 second, then one run each delay seconds; for example, 30 in
        // the spinner gives a period of 30000 ms.
        _refreshTimer.schedule(task, 1000, delay * 1000);
    }
    
    /**
     * Safe to call when no timer runs, thanks to the null check. cancel stops later runs but lets
     * a run already in progress finish. The buttons are reset even when cancel throws.
     */
    private void stopAutoRefresh() {
        try {
            if (_refreshTimer != null) {
                _refreshTimer.cancel();
                _refreshTimer.purge();
                _refreshTimer = null;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        _startButton.setEnabled(true);
        _stopButton.setEnabled(false);
    }
    
    /**
     * Runs on the Timer thread, not the Swing event thread. Enabled alerters are copied and parsed
     * while holding the _alerters lock; the formulas run without it, and the alert panels are
     * added on the event thread, so it must not be called there. Every Throwable is caught here
     * because an exception escaping a TimerTask ends the Timer's thread and stops all later
     * refreshes.
     */
    public void computeAlerts() {
        try {
            FormulaParser parser = new FormulaParser();
            // formulas maps each parsed formula to a Message built from the alerter's message
            // text. alerters maps each alerter name to the result of copyAlerter, and results are
            // matched back to it by name.
            HashMap formulas = new HashMap();
            HashMap<String, Alerter> alerters = new HashMap<String, Alerter>();
            
            synchronized (_alerters) {
                Iterator iter = _alerters.values().iterator();
                while (iter.hasNext()) {
                    AlerterEntry entry = (AlerterEntry) iter.next();
                    if (entry.isEnabled()) {
                        // If parse throws for any one alerter, the whole run is dropped by the
                        // outer catch, and leaving the synchronized block releases the lock.
                        alerters.put(entry.getAlerter().getName(), entry.getAlerter().copyAlerter());
                        formulas.put(parser.parse(entry.getAlerter().getName(), entry.getAlerter().getFormula()), new Message(entry.getAlerter().getMessage()));
                    }
                }
            }
            
            IFormulaEngine formulaEngine = null;
            if (_connPanel == null)
                formulaEngine = new FormulaEngine(null);
            else
                formulaEngine = _connPanel.getConnection().getFormulaEngine();
            // All formulas are evaluated in one call. Only results whose getResult is true become
            // alerts.
            Collection list = formulaEngine.executeFormulas(formulas);
            Collection<Alert> alerts = new Vector<Alert>();
            // Every alert from this run shares one timestamp, in milliseconds since the epoch,
            // held as a double.
            double alertTime = System.currentTimeMillis();
            
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                FormulaResult res = (FormulaResult) iter.next();
                if (res.getResult()) {
                    String compFormula = res.getFormula().toStringWithValues();
                    // The lookup expects the parsed formula's name to be the alerter name passed
                    // to parse above; otherwise the alert gets a null alerter.
                    Alerter alerter = alerters.get(res.getFormula().getName());
                    alerts.add(new Alert(alertTime, alerter, compFormula, res.getMessage()));
                }
            }
            
            // The panels are added on the event thread, and this thread waits for them. The lock
            // is held while they are added, so cleanAlerts cannot swap _alertsPanel in the middle
            // and leave an alert in _alerts with no panel.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    synchronized (_alerts) {
                        Iterator iter = alerts.iterator();
                        while (iter.hasNext()) {
                            Alert alerter = (Alert) iter.next();
                            _alerts.add(alerter);
                            // Each new panel goes in at index 0, so later alerts show above
                            // earlier ones, including within one run.
                            addAlertPanel(alerter);
                        }
                    }
                }
            });
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Maps the four known levels to darker shades, and any other level to white.
     * AlerterTableModel.getColor repeats this mapping, so the table swatch, the alert panel and
     * the HTML row agree only while both stay the same.
     */
    private Color getLevelColor(int level) {
        Color color = null;
        switch (level) {
            case Alerter.CRITICAL_LEVEL:
                color = Color.RED.darker().darker();
                break;
            case Alerter.SEVERE_LEVEL:
                color = Color.RED.darker();
                break;
            case Alerter.WARNING_LEVEL:
                color = Color.ORANGE.darker();
                break;
            case Alerter.INFO_LEVEL:
                color = Color.GREEN.darker();
                break;
            default:
                color = Color.WHITE;
                break;
        }
        return color;
    }
    
    /**
     * Must run on the event thread, because it adds to the visible _alertsPanel.
     */
    private void addAlertPanel(Alert alerter) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new TitledBorder(""));
        panel.setBackground(getLevelColor(alerter.getAlerter().getLevel()));
        panel.setForeground(Color.WHITE);
        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        // DateFormat.format accepts a Number and reads it as milliseconds since the epoch, shown
        // in the local time zone.
        String alertTime = "[" + formater.format(new Double(alerter.getAlertTime())) + "]";
        AlertLabel label = new AlertLabel(alertTime + " " + alerter.getComputedMessage(), alerter);
        label.setForeground(Color.WHITE);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        // The label is its own mouse listener, so a double-click opens the details of its own
        // alert.
        label.addMouseListener(label);
        panel.add(label, BorderLayout.CENTER);
        _alertsPanel.add(panel, 0);
        // Limits the panel's maximum height to its preferred height, so the Y-axis BoxLayout does
        // not stretch each alert to fill free space; the width can still grow.
        Dimension size = panel.getMaximumSize();
        size.height = panel.getPreferredSize().height;
        panel.setMaximumSize(size);
        _alertsPanelParent.validate();
    }
    
    private JPanel createAlertersPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder("Alerters"));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        JPanel topPanel = createAlertersTopPanel();
        panel.add(topPanel);
        // Same height limit as for alert panels, so the button row does not take space from the
        // table below it.
        Dimension size = topPanel.getMaximumSize();
        size.height = topPanel.getPreferredSize().height;
        topPanel.setMaximumSize(size);
        topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        _tablePanel = createTablePanel();
        panel.add(_tablePanel);
        _tablePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        return panel;
    }
    
    private JPanel createTablePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        
        // Create a model of the data.
        _alertersTable = new JTable();
        _alertersTableModel = new AlerterTableModel();
        _alertersTable.setModel(_alertersTableModel);
        _alertersTable.setRowSelectionAllowed(true);
        ListSelectionModel rowSM = _alertersTable.getSelectionModel();
        rowSM.addListSelectionListener(new RowListener());
        
        AlerterTableRenderer trenderer = new AlerterTableRenderer();
        TableColumnModel columnModel;
        
        // set the column AlerterCellLabel
        columnModel = _alertersTable.getColumnModel();
        // Column 0 shows the alert icon and column 1 a 5-pixel color swatch, both through
        // trenderer. Column 2 is the enabled checkbox and column 3 shows the entry's toString, the
        // alerter name; these two use the table's default renderers for Boolean and Object.
        columnModel.getColumn(0).setCellRenderer(trenderer);
        columnModel.getColumn(0).setPreferredWidth(20);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(1).setCellRenderer(trenderer);
        columnModel.getColumn(1).setPreferredWidth(5);
        columnModel.getColumn(1).setMaxWidth(5);
        columnModel.getColumn(1).setMinWidth(5);
        columnModel.getColumn(2).setPreferredWidth(20);
        columnModel.getColumn(2).setMaxWidth(20);
        columnModel.getColumn(2).setMinWidth(20);
        
        // Single selection, because editAlerter and removeAlerter each act on the one row from
        // getSelectedRow.
        _alertersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Add the scroll pane to the panel.
        JScrollPane scrollPane = new JScrollPane(_alertersTable);
        panel.add(scrollPane);
        
        return panel;
    }
    
    private JPanel createAlertersTopPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        JButton button = new JButton(Icons.getIcon(Icons.ADD_ICON));
        button.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        button.setToolTipText("Validate the alerter formula");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAlerter();
            }
        });
        topPanel.add(button);
        
        button = new JButton(Icons.getIcon(Icons.EDIT_ICON));
        button.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        button.setToolTipText("Validate the alerter formula");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editAlerter();
            }
        });
        topPanel.add(button);
        
        button = new JButton(Icons.getIcon(Icons.DELETE_ICON));
        button.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        button.setToolTipText("Reload alerter's list");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeAlerter();
            }
        });
        topPanel.add(button);
        
        button = new JButton(Icons.getIcon(Icons.REFRESH2_ICON));
        button.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        button.setToolTipText("Reload alerter's list");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reloadAlerters();
            }
        });
        topPanel.add(button);
        
        // Initial value 5 seconds, minimum 1, maximum 86400 (60*60*24, one day in seconds), step
        // 10.
        SpinnerModel model = new SpinnerNumberModel(5, 1, 60 * 60 * 24, 10);
        _delaySpinner = new JSpinner(model);
        topPanel.add(_delaySpinner);
        
        _startButton = new JButton(Icons.getIcon(Icons.PLAY_ICON));
        _startButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _startButton.setToolTipText("Start alerters monitoring");
        _startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startAutoRefresh();
            }
        });
        topPanel.add(_startButton);
        
        _stopButton = new JButton(Icons.getIcon(Icons.STOP_ICON));
        _stopButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _stopButton.setToolTipText("Stop alerters monitoring");
        _stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopAutoRefresh();
            }
        });
        topPanel.add(_stopButton);
        // Stop starts disabled because no timer exists until Start is pressed.
        _stopButton.setEnabled(false);
        
        return topPanel;
    }
    
    /**
     * Color.getRGB packs alpha in the top byte. For the opaque colors used here, toHexString gives
     * 8 digits, and dropping the first two leaves RRGGBB; for example, white gives ffffffff, then
     * ffffff, then FFFFFF.
     */
    private String getLevelColorHexa(int level) {
        String hex = Integer.toHexString(getLevelColor(level).getRGB());
        if (hex.length() == 8)
            hex = hex.substring(2);
        
        return hex.toUpperCase(Locale.ENGLISH);
    }
    
    /**
     * Returns null when there are no alerts, otherwise the absolute path written.
     */
    private String saveAlerts(String directory) throws Exception {
        if (_alerts.size() == 0)
            return null;
        
        File f = null;
        String file = "";
        // Picks the first free name: admintool.alerts.html, then admintool.alerts(1).html,
        // admintool.alerts(2).html, and so on. Without a connection it always writes test.html and
        // replaces any existing file.
        if (_connPanel != null) {
            file = directory + File.separator + "admintool.alerts.html";
            f = new File(file);
            int index = 1;
            while(f.exists()) {
                file = directory + File.separator + "admintool.alerts(" + (index ++) + ").html";
                f = new File(file);
            }
        }
        else {
            file = directory + File.separator + "test.html";
            f = new File(file);
        }
        
        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        StringBuffer sb = new StringBuffer();
        // Rows follow the order of _alerts, oldest first, which is the reverse of the on-screen
        // list. The text is built under the lock and written after it is released, so file I/O
        // never holds _alerts.
        synchronized (_alerts) {
            sb.append("<html>\n");
            sb.append("<body>\n");
            sb.append("<table border=\"0\">");
            sb.append("  <tr>\n");
            sb.append("    <th style=\"background-color:#B3C2CC;color:#FFFFFF\">Alert Date</th>\n");
            sb.append("    <th style=\"background-color:#B3C2CC;color:#FFFFFF\">Alert Name</th>\n");
            sb.append("    <th style=\"background-color:#B3C2CC;color:#FFFFFF\">Alert Message</th>\n");
            sb.append("    <th style=\"background-color:#B3C2CC;color:#FFFFFF\">Alerter Computed Formula</th>\n");
            sb.append("  </tr>\n");
            
            Iterator iter = _alerts.iterator();
            while (iter.hasNext()) {
                Alert alerter = (Alert) iter.next();
                String bgColor = getLevelColorHexa(alerter.getAlerter().getLevel());
                
                sb.append("  <tr>\n");
                // Each cell is colored by the alerter's level, as the panels on screen are.
                sb.append("    <td style=\"background-color:#" + bgColor + ";color:#FFFFFF\" ><pre>  " + formater.format(new Double(alerter.getAlertTime())) + "    </pre></td>\n");
                sb.append("    <td style=\"background-color:#" + bgColor + ";color:#FFFFFF\" ><pre>  " + alerter.getAlerter().getName() + "    </pre></td>\n");
                sb.append("    <td style=\"background-color:#" + bgColor + ";color:#FFFFFF\" ><pre>  " + alerter.getAlerter().getMessage() + "    </pre></td>\n");
                sb.append("    <td style=\"background-color:#" + bgColor + ";color:#FFFFFF\" ><pre>  " + alerter.getComputedFormula() + "    </pre></td>\n");
                sb.append("  </tr>\n");
            }
            sb.append("</table>\n");
            sb.append("</body>\n");
            sb.append("</html>\n");
        }
        
        // FileWriter uses the platform's default character encoding.
        FileWriter writer = new FileWriter(f);
        try {
            writer.write(sb.toString());
        } finally {
            writer.close();
        }
        
        return f.getAbsolutePath();
    }
    
    private void addAlerter() {
        if (_editorDialog == null)
            _editorDialog = new AlerterEditorDialog(AlertersPanel.this);
        // null and false are what this passes for a new alerter.
        _editorDialog.setAlerter(null, false);
        _editorDialog.setVisible(true);
    }
    
    private void editAlerter() {
        int selectedRow = _alertersTable.getSelectedRow();
        if (selectedRow == -1)
            return;
        
        // Column 3 of each row holds the AlerterEntry itself.
        AlerterEntry entry = (AlerterEntry) _alertersTableModel.getValueAt(selectedRow, 3);
        Alerter alerter = entry.getAlerter();
        
        if (_editorDialog == null)
            _editorDialog = new AlerterEditorDialog(AlertersPanel.this);
        
        // The dialog gets the result of copyAlerter and the entry's current enabled flag.
        _editorDialog.setAlerter(alerter.copyAlerter(), entry.isEnabled());
        _editorDialog.setVisible(true);
    }
    
    /**
     * Reloads from disk first, then sets the flag on the entry found under the given name and
     * refreshes the table model again, so its checkbox shows the flag. When no entry has that
     * name, the flag is not applied.
     */
    public void onAlerterChanged(String oldAlerterName, boolean enabled) {
        reloadAlerters();
        synchronized (_alerters) {
            AlerterEntry entry = _alerters.get(oldAlerterName);
            if (entry != null)
                entry.setEnabled(enabled);
        }
        _alertersTableModel.refresh();
    }
    
    public boolean isAlerterExists(String alerterName) {
        synchronized (_alerters) {
            return _alerters.containsKey(alerterName);
        }
    }
    
    private void removeAlerter() {
        int selectedRow = _alertersTable.getSelectedRow();
        if (selectedRow == -1)
            return;
        
        Alerter alerter = ((AlerterEntry) _alertersTableModel.getValueAt(selectedRow, 3)).getAlerter();
        
        try {
            // The path is built from the alerter's name. loadAlerters reads any
            // alerter_*.properties file and keys it by the name inside, so if no file has exactly
            // this name, nothing is deleted and the reload keeps the entry.
            String filename = System.getProperty("user.home") + File.separator + "gat_alerters" + File.separator + "alerter_[" + alerter.getName() + "].properties";
            File file = new File(filename);
            if (file.exists())
                file.delete();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        // Once its file is gone, the reload drops the name from _alerters.
        reloadAlerters();
    }
    
    /**
     * refresh fires no table model event, so the table and the panel are redone through updateUI
     * and validate instead.
     */
    private void reloadAlerters() {
        loadAlerters();
        _alertersTableModel.refresh();
        _alertersTable.updateUI();
        updateUI();
        validate();
    }
    
    /**
     * Needs a non-null connection panel, which the standalone main does not supply.
     */
    public IAdminConnection getConnection() {
        return _connPanel.getConnection();
    }
    
    /**
     * A missing directory returns at once and leaves _alerters as it was. Files are read before
     * the lock is taken, so disk I/O does not block computeAlerts. Any read failure ends the
     * method before the merge, so a partial read never reaches _alerters.
     */
    private void loadAlerters() {
        try {
            HashMap<String, Alerter> alerters = new HashMap<String, Alerter>();
            
            String dirname = System.getProperty("user.home") + File.separator + "gat_alerters";
            File dir = new File(dirname);
            if (!dir.exists())
                return;
            
            File[] files = dir.listFiles();
            for ( int i=0; i<files.length; i++ ) {
                String filename = files[i].getName();
                // Only files named alerter_*.properties are read; all other files are skipped.
                if (!filename.startsWith("alerter_") || !filename.endsWith(".properties"))
                    continue;
                
                Alerter alerter = new Alerter();
                FileInputStream fis = new FileInputStream(files[i]);
                alerter.load(fis);
                fis.close();
                // If two files hold the same alerter name, the one listed later wins.
                alerters.put(alerter.getName(), alerter);
            }
            
            synchronized (_alerters) {
                // delete removed alerters
                Collection<String> deletedCollectors = new Vector<String>();
                Set<String> collectorNames = alerters.keySet();
                Iterator iter = _alerters.keySet().iterator();
                while(iter.hasNext()) {
                    String key = (String) iter.next();
                    if (!collectorNames.contains(key))
                        deletedCollectors.add(key);
                }
                
                iter = deletedCollectors.iterator();
                while(iter.hasNext())
                    _alerters.remove(iter.next());
                
                // add new alerters or update existing ones
                iter = alerters.values().iterator();
                AlerterEntry alerterEntry = null;
                while (iter.hasNext()) {
                    Alerter collector = (Alerter) iter.next();
                    alerterEntry = _alerters.get(collector.getName());
                    // An existing entry gets the new Alerter and keeps its enabled flag. A new
                    // name gets an entry that starts disabled.
                    if (alerterEntry != null)
                        alerterEntry.setAlerter(collector);
                    else
                        _alerters.put(collector.getName(), new AlerterEntry(collector));
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Runs the panel alone without a connection. It uses the GTK look and feel on Linux, the
     * Windows one when the file separator is not "/", and otherwise the default; a failure to set
     * it is only printed.
     */
    public static void main(String[] args) {
        try {
            if (System.getProperty("os.name").equals("Linux"))
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            else if (!System.getProperty("file.separator").equals("/"))
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new AlertersPanel(null), BorderLayout.CENTER);
        frame.pack();
        // After pack, the frame is enlarged to fill the whole screen.
        frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        frame.setVisible(true);
    }
    
    /**
     * Rows come in HashMap iteration order, not sorted. Only column 3 has a header title.
     */
    class AlerterTableModel extends AbstractTableModel {
        private String[] columnNames = {"", "", "", "Alerter Name"};
        private Object[][] data = null;
        
        public AlerterTableModel() {
            super();
            refresh();
        }
        
        public void refresh() {
            synchronized (_alerters) {
                // An empty map leaves data null, and getRowCount then reports 0.
                if (_alerters == null || _alerters.size() == 0) {
                    data = null;
                    return;
                }
                
                data = new Object[_alerters.size()][columnNames.length];
                
                Iterator iter = _alerters.values().iterator();
                AlerterEntry entry = null;
                int index = 0;
                while(iter.hasNext()) {
                    entry = (AlerterEntry) iter.next();
                    updateRow(entry, index ++);
                }
            }
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }
        
        public int getRowCount() {
            if (data == null)
                return 0;
            return data.length;
        }
        
        public String getColumnName(int col) {
            return columnNames[col];
        }
        
        public Object getValueAt(int row, int col) {
            return data[row][col];
        }
        
        public Class getColumnClass(int c) {
            switch (c) {
                case 0:
                    return AlerterCellLabel.class;
                case 1:
                    return AlerterCellLabel.class;
                case 2:
                    return Boolean.class;
                case 3:
                    return AlerterEntry.class;
            }
            return null;
        }
        
        public boolean isCellEditable(int row, int col) {
            if (col == 2)
                return true;
            else
                return false;
        }
        
        /**
         * A checkbox edit writes straight through to the entry, so the next computeAlerts run sees
         * the new flag.
         */
        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            if (col == 2)
                ((AlerterEntry) data[row][3]).setEnabled(((Boolean) value).booleanValue());
        }
        
        private Color getColor(int level) {
            Color color = null;
            switch (level) {
                case Alerter.CRITICAL_LEVEL:
                    color = Color.RED.darker().darker();
                    break;
                case Alerter.SEVERE_LEVEL:
                    color = Color.RED.darker();
                    break;
                case Alerter.WARNING_LEVEL:
                    color = Color.ORANGE.darker();
                    break;
                case Alerter.INFO_LEVEL:
                    color = Color.GREEN.darker();
                    break;
                default:
                    color = Color.WHITE;
                    break;
            }
            return color;
        }
        
        public void updateRow(AlerterEntry entry, int index) {
            data[index][0] = new AlerterCellLabel(Icons.getIcon(Icons.ALERT_ICON));
            data[index][1] = new AlerterCellLabel(getColor(entry.getAlerter().getLevel()));
            // A copy of the flag at refresh time. A change made elsewhere shows only after the
            // next refresh.
            data[index][2] = new Boolean(entry.isEnabled());
            data[index][3] = entry;
        }
        
        
        /**
         * Looks up the path relative to this class and returns null when no such resource exists.
         */
        protected ImageIcon createImageIcon(String path, String description) {
            URL imgURL = getClass().getResource(path);
            if (imgURL != null) {
                return new ImageIcon(imgURL, description);
            }
            else {
                return null;
            }
        }
    } 
    
    /**
     * Returns the label stored in the model cell as is, so selection and focus do not change how
     * it looks. Only columns 0 and 1 use this renderer, so the null return is never reached.
     */
    class AlerterTableRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            switch (column) {
                case 0:
                    return (AlerterCellLabel) value;
                case 1:
                    return (AlerterCellLabel) value;
            }
            return null;
        }
    }
    
    /** Listen to the row selection of the table. */
    class RowListener implements ListSelectionListener {
        /**
         * Waits until the selection settles. It then copies the checkbox value of the first row in
         * the changed range into that row's entry.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            
            int rowSelection = e.getFirstIndex();
            if (rowSelection == -1)
                return;
            
            Boolean value = (Boolean) _alertersTableModel.getValueAt(rowSelection, 2);
            AlerterEntry entry = (AlerterEntry) _alertersTableModel.getValueAt(rowSelection, 3);
            entry.setEnabled(value.booleanValue());
        }
    }
    
    /**
     * Modal, so the setVisible call at the end blocks, and the constructor returns only after the
     * user closes the dialog. It shows the time with the computed message, then the raw message,
     * the raw formula and the computed formula.
     */
    class AlertDetailDialog extends JDialog {
        public AlertDetailDialog(Alert alerter) {
            super();
            setTitle("Alert Details");
            setSize(new Dimension(800, 600));
            setResizable(false);
            setModal(true);
            
            JPanel panel = new JPanel();
            panel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
            
            SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            JLabel messageLabel = new JLabel("[" + formater.format(new Double(alerter.getAlertTime())) + "] " + alerter.getComputedMessage(), Icons.getIcon(Icons.ALERT_ICON), JLabel.LEFT);
            messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));
            panel.add(messageLabel);
            
            JTextPane messagePane = new JTextPane();
            messagePane.setEditable(false);
            messagePane.setOpaque(false);
            messagePane.setText(alerter.getAlerter().getMessage());
            messagePane.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(new JScrollPane(messagePane));
            
            messageLabel = new JLabel("Alert Formula");
            messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));
            messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(messageLabel);
            
            messagePane = new JTextPane();
            messagePane.setEditable(false);
            messagePane.setOpaque(false);
            messagePane.setText(alerter.getAlerter().getFormula());
            messagePane.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(new JScrollPane(messagePane));
            
            messageLabel = new JLabel("Alert Computed Formula");
            messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));
            messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(messageLabel);
            
            messagePane = new JTextPane();
            messagePane.setEditable(false);
            messagePane.setOpaque(false);
            messagePane.setText(alerter.getComputedFormula());
            messagePane.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(new JScrollPane(messagePane));
            
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers the fixed 800x600 dialog; on a 1920x1080 screen that puts it at (560, 240).
            setLocation((screenSize.width - getWidth())/2, (screenSize.height - getHeight())/2);
            setVisible(true);
        }
    }
    
    class AlertLabel extends JLabel implements MouseListener {
        private Alert _alert;
        
        public AlertLabel(String text, Alert alerter) {
            super(text);
            _alert = alerter;
        }
        
        public Alert getAlert() {
            return _alert;
        }
        
        /**
         * A single click does nothing; a click count of two or more opens the details.
         */
        public void mouseClicked(MouseEvent evt) {
            if (evt.getClickCount() <= 1)
                return;
            
            // the dialog is modal, so it is disposed once closed
            AlertDetailDialog dialog = new AlertDetailDialog(_alert);
            dialog.dispose();
        }
        
        /**
         * The other MouseListener methods are empty because only clicks matter here.
         */
        public void mousePressed(MouseEvent evt) {
        }
        
        public void mouseEntered(MouseEvent evt) {
        }
        
        public void mouseExited(MouseEvent evt) {
        }
        
        public void mouseReleased(MouseEvent evt) {
        }
    }

    class AlerterCellLabel extends JLabel {
        /**
         * Creates an opaque cell label filled with the given color.
         */
        public AlerterCellLabel(Color color) {
            super();
            setBackground(color);
            setForeground(Color.WHITE);
            setOpaque(true);
        }
        
        /**
         * Stays non-opaque, so the icon is drawn over the table's own cell background.
         */
        public AlerterCellLabel(ImageIcon imageIcon) {
            super(imageIcon);
        }
    }

    /**
     * The enabled flag starts false. toString returns the alerter name, which the table shows in
     * column 3.
     */
    class AlerterEntry {
        private boolean _isEnabled = false;
        private Alerter _alerter = null;
        
        public AlerterEntry(Alerter alerter) {
            super();
            _alerter = alerter;
        }
        
        public void setEnabled(boolean enabled) {
            _isEnabled = enabled;
        }
        
        public boolean isEnabled() {
            return _isEnabled;
        }
        
        public String toString() {
            return _alerter.getName();
        }
        
        public Alerter getAlerter() {
            return _alerter;
        }
        
        /**
         * Lets loadAlerters swap in a freshly read Alerter without losing the enabled flag.
         */
        public void setAlerter(Alerter alerter) {
            _alerter = alerter;
        }
    }

    class ComputeAlertsTask extends TimerTask {
        private AlertersPanel _panel = null;
        
        ComputeAlertsTask(AlertersPanel panel) {
            super();
            _panel = panel;
        }
        
        /**
         * Runs on the Timer's own thread; computeAlerts catches every Throwable, so the timer
         * keeps running.
         */
        public void run() {
            _panel.computeAlerts();
        }
    }
}
