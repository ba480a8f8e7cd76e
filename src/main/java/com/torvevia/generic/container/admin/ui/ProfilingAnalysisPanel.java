/*
 * A Swing panel that shows server profiling data as a sortable tree table of packages, classes,
 * methods and nested child-method calls. It also keeps a list of captures and a list of diffs
 * between two captures. Data reaches the single shared collection _currInfo in four ways: fetched
 * from the server on stop, parsed from a saved XML file, taken from a stored capture, or merged
 * from two captures by ProfilingInfoEntriesMerger. Each refresh passes _currInfo through
 * filterCurrInfo, which can hide methods that appear as child calls. ProfilingInfoNodeBuilder then
 * turns the result into ProfilingInfoNode rows under one container row, and a fresh TreeTable and
 * ProfilingTableModel replace the component in the view. _isMergeTable and the
 * _currCaptureEntry/_prevCaptureEntry pair record whether a diff is on screen; storeCapture and
 * the save path branch on them.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.AbstractProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.ClassProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.PackageProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.ProfilingEntry;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.swing.TableSearchable;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  The Profiling Analysis Panel
 *
 */
public class ProfilingAnalysisPanel extends JPanel implements IInfoPanel {
    /**
     * Element and attribute names shared by the XML writer in saveProfilingDashboard_XML and the
     * reader in loadProfilingInfoFile and its parse methods. Renaming one changes what is written
     * and what is looked up at the same time, so files written under the old name would no longer
     * be read back.
     */
    private static final String PROFILING_INFO_TAG = "profiling_info";
    private static final String PACKAGE_TAG = "package";
    private static final String CLASS_TAG = "class";
    private static final String METHOD_TAG = "method";
    private static final String CHILD_METHOD_TAG = "child_method";
    /**
     * The cluster and server attributes are written on the root element, but the loader reads only
     * refresh_date back from it. A loaded capture is therefore labelled with its saved refresh
     * date and shown under the server name currently selected in the connection panel.
     */
    private static final String CLUSTER_NAME_ATTR = "cluster_name";
    private static final String SERVER_INSTANCE_ATTR = "server_instance";
    private static final String REFRESH_DATE_ATTR = "refresh_date";
    private static final String NAME_ATTR = "name";
    /**
     * Method-level attributes. Package and class elements carry only name and cumulative_time,
     * while method and child_method elements carry all five figures. On load, count must parse as
     * an int, or the whole file is rejected.
     */
    private static final String COUNT_ATTR = "count";
    private static final String MIN_TIME_ATTR = "min_time";
    private static final String MAX_TIME_ATTR = "max_time";
    private static final String AVG_TIME_ATTR = "average_time";
    private static final String CUMUL_TIME_ATTR = "cumulative_time";

    /**
     *  Save formats
     */
    private static final int XML_FORMAT = 1;
    /**
     * Format codes handed to saveProfilingDashboard. The save button maps combo index 0 to
     * XML_FORMAT and any other index to HTML_FORMAT; any other code would make
     * saveProfilingDashboard return an empty name instead of writing a file.
     */
    private static final int HTML_FORMAT = 2;

    /**
     *  the connection panel on this panel
     */
    private AdminModelPanel _connPanel = null;

    /**
     *  view panel
     */
    private JPanel _profilingPanel = null;

    /**
     *  current panel within the view panel
     */
    private Component _currComponent = null;

    /**
     *  Current information
     */
    private Collection _currInfo = null;

    /**
     *  The table search field
     */
    private TableSearchable _searchable = null;

    /**
     *  The Table
     */
    private TreeTable _table = null;

    /**
     *  The table model
     */
    private ProfilingTableModel _tableModel = null;

    /**
     *  list of the save options
     */
    private JComboBox _saveOptList = null;

    /**
     *  root only check box
     */
    private JCheckBox _rootOnlyCB = null;

    /**
     *  The start/stop capture buttons
     */
    private JButton _startCaptureButton = null;
    /**
     * Start and stop only swap which of the two buttons is enabled. The stop button starts
     * disabled, and it is the one that pulls fresh data from the server, through
     * refreshViewPane(true).
     */
    private JButton _stopCaptureButton = null;
    /**
     * Stores what is displayed as a new row. While a plain profile is shown this adds a capture;
     * while a diff of two captures is shown it adds a diff record. storeCapture picks the case
     * from _isMergeTable.
     */
    private JButton _storeCaptureButton = null;

    /**
     *  The capture table
     */
    private JTable _captureTable = null;

    /**
     *  The capture information panel
     */
    private JPanel _captureInfoPanel = null;

    /**
     *  The diff table
     */
    private JTable _diffTable = null;

    /**
     *  The diff information panel
     */
    private JPanel _diffInfoPanel = null;

    /**
     *  The captures
     */
    private Vector _captures = new Vector();

    /**
     *  A map on the captures
     */
    private HashMap _capturesMap = new HashMap();

    /**
     *  The capture diffs
     */
    private Vector _diffs = new Vector();

    /**
     *  A map on the capture diffs
     */
    private HashMap _diffsMap = new HashMap();

    /**
     *  The capture table model
     */
    private CaptureTableModel _captureTableModel = null;

    /**
     *  The diff table model
     */
    private DiffTableModel _diffTableModel = null;

    /**
     *  the last refresh date
     */
    private String _lastRefreshDate = "";

    /**
     *  is the table a merge of two profiles ?
     */
    private boolean _isMergeTable = false;

    /**
     *  Merged profiles
     */
    private CaptureEntry _currCaptureEntry = null;
    /**
     * Set together only by diffCaptures and cleared together by every refresh and reset, this pair
     * tells which captures the displayed diff came from. storeCapture in diff mode and
     * saveProfilingDiff_HTML both do nothing while either is null.
     */
    private CaptureEntry _prevCaptureEntry = null;

    /**
     *  Constructor
     */
    public ProfilingAnalysisPanel(AdminModelPanel connPanel) {
        // The sub-panels are built before any refresh can run. createTopPanel creates _rootOnlyCB
        // and _saveOptList, which filterCurrInfo and the refresh methods read.
        // createProfilingPanel seeds _currComponent, which every refresh removes before adding its
        // replacement.
        _connPanel = connPanel;
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(Strings.getResource(Strings.PROFILING_ANALYSIS)));
        JPanel topPanel = createTopPanel();
        JPanel capturePanel = createCapturedInfoPanel();
        _profilingPanel = createProfilingPanel();
        add(topPanel, BorderLayout.PAGE_START);
        add(capturePanel, BorderLayout.WEST);
        add(_profilingPanel, BorderLayout.CENTER);
    }

    /**
     *  Creates the capture panel
     *
     *@return    The created capture panel
     */
    private JPanel createCapturedInfoPanel() {
        // Each button row's maximum height is capped at its preferred height so the vertical
        // BoxLayout does not stretch the row. The extra height then goes to the capture and diff
        // tables beneath.
        JPanel ctpanel = createCapturedInfoTopPanel();
        Dimension m = ctpanel.getMaximumSize();
        m.height = ctpanel.getPreferredSize().height;
        ctpanel.setMaximumSize(m);
        JPanel cpanel = createCapturedPanel();
        JPanel dtpanel = createDiffInfoTopPanel();
        m = dtpanel.getMaximumSize();
        m.height = dtpanel.getPreferredSize().height;
        dtpanel.setMaximumSize(m);
        JPanel dpanel = createDiffPanel();
        // _diffInfoPanel exists only once createDiffPanel has run on the line above. It gets its
        // own titled border inside diffPanel, which carries the same title.
        _diffInfoPanel.setBorder(new TitledBorder("Capture Diffs"));

        JPanel capturePanel = new JPanel();
        capturePanel.setBorder(new TitledBorder("Captures"));
        capturePanel.setLayout(new BoxLayout(capturePanel, BoxLayout.Y_AXIS));
        capturePanel.add(ctpanel);
        capturePanel.add(cpanel);
        JPanel diffPanel = new JPanel();
        diffPanel.setBorder(new TitledBorder("Capture Diffs"));
        diffPanel.setLayout(new BoxLayout(diffPanel, BoxLayout.Y_AXIS));
        diffPanel.add(dtpanel);
        diffPanel.add(dpanel);
        // Stacks the captures box above the diffs box. The whole column is placed on the WEST side
        // by the constructor, and the fixed 200-pixel widths set in createCapturedPanel and
        // createDiffPanel keep it narrow.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(capturePanel);
        panel.add(diffPanel);
        return panel;
    }

    /**
     *  Creates the capture top panel
     *
     *@return    The capture top panel
     */
    private JPanel createCapturedInfoTopPanel() {
        // A right-aligned row holding the load-from-file button and the clear-all-captures button
        // for the capture list below it.
        JPanel ctpanel = new JPanel();
        ctpanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        JButton loadProfilingInfoButton = new JButton(Icons.getIcon(Icons.OPEN_FOLDER_ICON));
        loadProfilingInfoButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        loadProfilingInfoButton.setToolTipText("Load a Capture");
        loadProfilingInfoButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JFileChooser jfc = new JFileChooser();
                        // The filter keeps directories so the user can navigate, and otherwise
                        // accepts names ending in the letters xml. The test has no dot, so a name
                        // that merely ends in those letters is also listed.
                        jfc.setFileFilter(new FileFilter() {
                            public boolean accept(File file) {
                                if (file.isDirectory()) return true;
                                else {
                                    if (file.getName().endsWith("xml")) return true;
                                    else return false;
                                }
                            }

                            public String getDescription() {
                                return null;
                            }
                        });
                        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                        int returnVal = jfc.showDialog(_connPanel, null);
                        if (returnVal == JFileChooser.APPROVE_OPTION) {
                            try {
                                // loadProfilingInfoFile replaces _currInfo and _lastRefreshDate
                                // and redraws the view. The capture is then built from those two
                                // fields, so it must come after the load. The third argument marks
                                // it as from a file, which makes its label end with " (file)".
                                loadProfilingInfoFile(jfc.getSelectedFile());
                                CaptureEntry entry = new CaptureEntry(_currInfo, _lastRefreshDate, true);
                                // New captures go to the front of _captures, so the table lists
                                // newest first. The same entry is also put into _capturesMap under
                                // its index, which DiffCaptureAgainstPreviousMenuListener uses to
                                // find older captures.
                                _captures.add(0, entry);
                                _capturesMap.put(new Integer(entry.getIndex()), entry);
                                _captureTableModel.refresh(_captures);
                                _captureTable.updateUI();
                                _captureTable.validate();
                                _captureInfoPanel.validate();
                            }
                            catch (Throwable ex) {
                                ex.printStackTrace();
                                new AdminToolErrorDialog(Strings.getResource(Strings.PROFILING_INFO_RETRIEVAL_ERROR), ex);
                            }
                        }
                    }
                }
        );
        ctpanel.add(loadProfilingInfoButton);

        JButton deleteCaptureInfoButton = new JButton(Icons.getIcon(Icons.REMOVE_ENTITY_ICON));
        deleteCaptureInfoButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        deleteCaptureInfoButton.setToolTipText("Clean All Captures");
        deleteCaptureInfoButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The list and the map are cleared together so lookups by index cannot
                        // find removed captures. The view is reset without asking the server to
                        // reset its history. Entries in the diff list still hold their own
                        // references to the cleared captures.
                        _captures.clear();
                        _capturesMap.clear();
                        _captureTableModel.refresh(_captures);
                        _captureTable.updateUI();
                        _captureTable.validate();
                        _captureInfoPanel.validate();
                        resetViewPane(false);
                    }
                }
        );
        ctpanel.add(deleteCaptureInfoButton);
        return ctpanel;
    }

    /**
     *  Loads the given profiling xml file
     *
     *@param  file                the xml file
     *@exception  Exception
     */
    private void loadProfilingInfoFile(File file) throws Exception {
        // Missing paths and directories fail here, before the parser runs. The load button's
        // handler catches the exception and reports it.
        if (!file.exists() || !file.isFile()) throw new Exception("invalid profiling dashboard file");
        // Parses the file into PackageProfilingEntry objects and then redraws. The root element's
        // refresh date becomes _lastRefreshDate, which labels the capture the caller builds right
        // after this returns.
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // saved captures never carry a DOCTYPE; refusing it blocks external entities
        docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document doc = docBuilder.parse(file);
        Element rootElement = doc.getDocumentElement();
        _lastRefreshDate = rootElement.getAttribute(REFRESH_DATE_ATTR);
        ArrayList packages = new ArrayList();
        // getElementsByTagName searches all descendants in document order. Files written by
        // saveProfilingDashboard_XML have their package elements directly under the root, one
        // level down.
        NodeList packageNodeList = rootElement.getElementsByTagName(PACKAGE_TAG);
        for (int i = 0; i < packageNodeList.getLength(); i++) {
            parsePackageElement((Element) packageNodeList.item(i), packages);
        }
        // _currInfo is replaced only after every package has parsed, so an exception above leaves
        // the old data in place. refreshViewPane(false) redraws from the new data without
        // contacting the server.
        _currInfo = packages;
        refreshViewPane(false);
    }

    /**
     *  Parses a package element and append it to the given collection
     *
     *@param  element             The package element
     *@param  collection          the colelction to append the package object on
     *@exception  Exception       Errors
     */
    private void parsePackageElement(Element element, Collection collection) throws Exception {
        // Reads the package name and its cumulative time, converted by TimeFormatter from the
        // attribute text, then builds the class entries before wrapping them in a
        // PackageProfilingEntry.
        String packageName = element.getAttribute(NAME_ATTR);
        double cumulativeTime = TimeFormatter.format(element.getAttribute(CUMUL_TIME_ATTR));
        // This matches class elements at any depth under the package. In the saved layout these
        // are its direct children.
        NodeList classNodeList = element.getElementsByTagName(CLASS_TAG);
        ArrayList classes = new ArrayList();
        for (int i = 0; i < classNodeList.getLength(); i++) {
            parseClassElement((Element) classNodeList.item(i), classes);
        }
        collection.add(new PackageProfilingEntry(packageName, classes, cumulativeTime));
    }

    /**
     *  Parses a class element and append it to the given collection
     *
     *@param  element             The class element
     *@param  collection          the colelction to append the class object on
     *@exception  Exception       Errors
     */
    private void parseClassElement(Element element, Collection collection) throws Exception {
        String className = element.getAttribute(NAME_ATTR);
        double cumulativeTime = TimeFormatter.format(element.getAttribute(CUMUL_TIME_ATTR));
        // Tag matching is exact, so this finds method elements and not child_method ones. Child
        // calls are therefore not flattened into the class's method list.
        NodeList methodNodeList = element.getElementsByTagName(METHOD_TAG);
        ArrayList methods = new ArrayList();
        for (int i = 0; i < methodNodeList.getLength(); i++) {
            parseMethodElement((Element) methodNodeList.item(i), methods);
        }
        collection.add(new ClassProfilingEntry(className, methods, cumulativeTime));
    }

    /**
     *  Parses a method element and append it to the given collection
     *
     *@param  element             The method element
     *@param  collection          the colelction to append the method object on
     *@exception  Exception       Errors
     */
    private void parseMethodElement(Element element, Collection collection) throws Exception {
        String name = element.getAttribute(NAME_ATTR);
        String count = element.getAttribute(COUNT_ATTR);
        String minTime = element.getAttribute(MIN_TIME_ATTR);
        String maxTime = element.getAttribute(MAX_TIME_ATTR);
        String avgTime = element.getAttribute(AVG_TIME_ATTR);
        String cumulTime = element.getAttribute(CUMUL_TIME_ATTR);
        // Only direct children named child_method, compared without regard to case, are parsed,
        // and each parses its own children recursively. For example, method A containing child B,
        // which contains child C, yields entry A with child B, and B with child C.
        NodeList childNodeList = element.getChildNodes();
        ArrayList childEntries = new ArrayList();
        for (int i = 0; i < childNodeList.getLength(); i++) {
            Node node = childNodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(CHILD_METHOD_TAG)) {
                parseMethodElement((Element) node, childEntries);
            }
        }
        // The four times go through TimeFormatter and the count through Integer.parseInt. A
        // missing or non-numeric count throws NumberFormatException, which aborts the whole load.
        ProfilingEntry entry = new ProfilingEntry(name, TimeFormatter.format(minTime), TimeFormatter.format(maxTime), TimeFormatter.format(avgTime), TimeFormatter.format(cumulTime),
                Integer.parseInt(count));
        entry.setChildProfilingEntries(childEntries);
        collection.add(entry);
    }

    /**
     *  Creates the diff capture top panel
     *
     *@return    The capture top panel
     */
    private JPanel createDiffInfoTopPanel() {
        // One right-aligned button that empties the diff list and its index map and then resets
        // the view without touching the server. The stored captures themselves are not affected.
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton deleteDiffButton = new JButton(Icons.getIcon(Icons.REMOVE_ENTITY_ICON));
        deleteDiffButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        deleteDiffButton.setToolTipText("Clean All Diff");
        deleteDiffButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        _diffs.clear();
                        _diffsMap.clear();
                        _diffTableModel.refresh(_diffs);
                        _diffTable.updateUI();
                        _diffTable.validate();
                        _diffInfoPanel.validate();
                        resetViewPane(false);
                    }
                }
        );
        panel.add(deleteDiffButton);
        return panel;
    }

    /**
     *  Creates the cpatured information panel
     *
     *@return                 The created capture panel
     */
    private JPanel createCapturedPanel() {
        // The capture table has three columns: an icon label, an ID label and the CaptureEntry
        // itself, whose toString shows in the third column. The model reads _captures, so each
        // change to that list must be followed by refresh.
        _captureInfoPanel = new JPanel();
        _captureInfoPanel.setLayout(new GridLayout(1, 1));
        _captureTable = new JTable();
        _captureTableModel = new CaptureTableModel(_captures);
        _captureTable.setModel(_captureTableModel);
        _captureTable.setRowSelectionAllowed(true);
        CaptureTableRenderer rd = new CaptureTableRenderer();
        TableColumnModel model = _captureTable.getColumnModel();
        // The first two columns are fixed at 20 pixels and use CaptureTableRenderer, which returns
        // the JLabel stored in the cell. The third column keeps the default renderer, which draws
        // the entry's text.
        model.getColumn(0).setCellRenderer(rd);
        model.getColumn(0).setPreferredWidth(20);
        model.getColumn(0).setMaxWidth(20);
        model.getColumn(1).setCellRenderer(rd);
        model.getColumn(1).setPreferredWidth(20);
        model.getColumn(1).setMaxWidth(20);
        model.getColumn(1).setMinWidth(20);
        _captureTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With single selection, the selected row is the one under the pointer from the press. A
        // left-button release shows that capture. Any other button opens a menu to diff it against
        // the previous capture, diff it against a chosen capture, or remove it.
        _captureTable.addMouseListener(
                new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        int idx = _captureTable.getSelectedRow();
                        if (idx == -1) return;
                        // Column 2 holds the CaptureEntry object itself, as set by
                        // CaptureTableModel.updateRow.
                        Object obj = ((CaptureTableModel) _captureTable.getModel()).getValueAt(idx, 2);
                        CaptureEntry ce = (CaptureEntry) obj;
                        if (e.getButton() == MouseEvent.BUTTON1) {
                            refreshViewPane(ce);
                            return;
                        }
                        JPopupMenu menu = new JPopupMenu();
                        JMenuItem diffWithPrevMenu = new JMenuItem("Diff Againt Previous Capture", Icons.getIcon(Icons.DIFF1_ICON));
                        diffWithPrevMenu.addActionListener(new DiffCaptureAgainstPreviousMenuListener(ce));
                        menu.add(diffWithPrevMenu);
                        JMenuItem diffWithMenu = new JMenuItem("Diff Againt...", Icons.getIcon(Icons.DIFF2_ICON));
                        diffWithMenu.addActionListener(new DiffCaptureAgainstMenuListener(ce));
                        menu.add(diffWithMenu);
                        JMenuItem deleteMenu = new JMenuItem("Remove Capture", Icons.getIcon(Icons.DELETE_ICON));
                        deleteMenu.addActionListener(new RemoveCaptureMenuListener(ce));
                        menu.add(deleteMenu);
                        menu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
        );
        _captureInfoPanel.add(new JScrollPane(_captureTable));
        // Min, max, preferred and current widths are all forced to 200 so the west column keeps
        // one width whatever the table holds. The heights stay as computed.
        Dimension min = _captureInfoPanel.getMinimumSize();
        min.width = 200;
        _captureInfoPanel.setMinimumSize(min);
        Dimension max = _captureInfoPanel.getMaximumSize();
        max.width = 200;
        _captureInfoPanel.setMaximumSize(max);
        Dimension pref = _captureInfoPanel.getPreferredSize();
        pref.width = 200;
        _captureInfoPanel.setPreferredSize(pref);
        Dimension s = _captureInfoPanel.getSize();
        s.width = 200;
        _captureInfoPanel.setSize(s);
        return _captureInfoPanel;
    }

    /**
     *  Creates the diff information panel
     *
     *@return                 The created diff panel
     */
    private JPanel createDiffPanel() {
        // Mirrors createCapturedPanel for the diff list. Columns are an icon label, an ID label
        // and the CaptureDiffEntry, which shows as "Diff Captures [a] - [b]".
        _diffInfoPanel = new JPanel();
        _diffInfoPanel.setLayout(new GridLayout(1, 1));
        _diffTable = new JTable();
        _diffTableModel = new DiffTableModel(_diffs);
        _diffTable.setModel(_diffTableModel);
        _diffTable.setRowSelectionAllowed(true);
        DiffTableRenderer rd = new DiffTableRenderer();
        TableColumnModel model = _diffTable.getColumnModel();
        model.getColumn(0).setCellRenderer(rd);
        model.getColumn(0).setPreferredWidth(20);
        model.getColumn(0).setMaxWidth(20);
        model.getColumn(1).setCellRenderer(rd);
        model.getColumn(1).setPreferredWidth(20);
        model.getColumn(1).setMaxWidth(20);
        model.getColumn(1).setMinWidth(20);
        _diffTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _diffTable.addMouseListener(
                new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        int idx = _diffTable.getSelectedRow();
                        if (idx == -1) return;
                        Object obj = ((DiffTableModel) _diffTable.getModel()).getValueAt(idx, 2);
                        CaptureDiffEntry ce = (CaptureDiffEntry) obj;
                        // A left click re-runs diffCaptures on the two captures the record refers
                        // to, so the merge is recomputed rather than stored. Other buttons do
                        // nothing here.
                        if (e.getButton() == MouseEvent.BUTTON1) diffCaptures(ce.getCurrEntry(), ce.getPreviousEntry());
                    }
                }
        );
        _diffInfoPanel.add(new JScrollPane(_diffTable));
        Dimension min = _diffInfoPanel.getMinimumSize();
        min.width = 200;
        _diffInfoPanel.setMinimumSize(min);
        Dimension max = _diffInfoPanel.getMaximumSize();
        max.width = 200;
        _diffInfoPanel.setMaximumSize(max);
        Dimension pref = _diffInfoPanel.getPreferredSize();
        pref.width = 200;
        _diffInfoPanel.setPreferredSize(pref);
        Dimension s = _diffInfoPanel.getSize();
        s.width = 200;
        _diffInfoPanel.setSize(s);
        return _diffInfoPanel;
    }


    /**
     *  extract the method path of a profiling info node
     *
     *@param  node  The node
     *@return       The method path
     */
    private String[] extractMethodPath(ProfilingInfoNode node) {
        // Collects node names from the given node upward through each ProfilingInfoNode parent,
        // stopping at the first parent of another type. For container "srv" > package "p" > class
        // "C" > method "m", starting at m, names is [m, C, p, srv], and the result is [p, C, m].
        Collection coll = new Vector();
        coll.add(node.toString());
        ProfilingInfoNode par = null;
        System.out.println(node.toString());
        if (node.getParent() != null && (node.getParent() instanceof ProfilingInfoNode)) {
            par = (ProfilingInfoNode) node.getParent();
        }
        while (par != null) {
            System.out.println(par.toString());
            coll.add(par.toString());
            Object ppar = par.getParent();
            if (ppar != null && (ppar instanceof ProfilingInfoNode)) par = (ProfilingInfoNode) ppar;
            else break;
        }
        String[] names = (String[]) coll.toArray(new String[0]);
        // reverse the path and drop the root (container) node
        String[] methodPath = new String[names.length - 1];
        int _i = 0;
        for (int i = names.length - 2; i >= 0; i--)
            methodPath[_i++] = names[i];
        return methodPath;
    }

    /**
     *  Creates a frame with a graphic of the method history
     *
     *@param  node               the profiling info node
     *@exception  Exception      Errors
     */
    private void createMethodInfoFrame(ProfilingInfoNode node) throws Exception {
        // The path parts are joined with "+", so [p, C, m] becomes "p+C+m", and this string is
        // sent to the admin model to request the method's elapsed-time history. The node must hold
        // a ProfilingEntry; a package or class node would fail the cast below with
        // ClassCastException.
        String[] methodPathNames = extractMethodPath(node);
        String methodPathReq = "";
        boolean isFirst = true;
        for (int i = 0; i < methodPathNames.length; i++) {
            if (!isFirst) methodPathReq += "+";
            else isFirst = false;
            methodPathReq += methodPathNames[i];
        }
        double[] history = _connPanel.getAdminModel().getMethodElapsedTimeHistory(methodPathReq);
        JFrame frame = new JFrame("Method Invocation Details");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        ProfilingEntry pe = (ProfilingEntry) node.getProfilingEntry();
        MethodProfilingInfo methodInfo = new MethodProfilingInfo(methodPathNames, pe.getMinTime(), pe.getMaxTime(), pe.getAverageTime(), pe.getCumulativeTime(), pe.getCount(), history);
        frame.getContentPane().add(new MethodProfilingPanel(methodInfo, _connPanel, _connPanel.getAdminModel().getServerInstanceName()), BorderLayout.CENTER);
        frame.pack();
        // pack lays out the frame first, then the explicit size overrides the packed size with 800
        // by 600.
        frame.setSize(new Dimension(800, 600));
        frame.setVisible(true);
    }

    /**
     *  Creates the top panel
     *
     *@return    The created panel
     */
    private JPanel createTopPanel() {
        // The buttons are added left to right in a right-aligned row: start, stop, store, reset
        // view, the roots-only box, the format combo and save. Start is enabled and stop disabled,
        // matching the idle state.
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        _startCaptureButton = new JButton(Icons.getIcon(Icons.PLAY_ICON));
        _startCaptureButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _startCaptureButton.setToolTipText("Start Profiling Capture");
        _startCaptureButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        startCapture();
                    }
                }
        );
        topPanel.add(_startCaptureButton);
        _startCaptureButton.setEnabled(true);
        _stopCaptureButton = new JButton(Icons.getIcon(Icons.STOP_ICON));
        _stopCaptureButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _stopCaptureButton.setToolTipText("Stop Profiling Capture");
        _stopCaptureButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        stopCapture();
                    }
                }
        );
        topPanel.add(_stopCaptureButton);
        _stopCaptureButton.setEnabled(false);
        _storeCaptureButton = new JButton(Icons.getIcon(Icons.SAVE2_ICON));
        _storeCaptureButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _storeCaptureButton.setToolTipText("Save Profiling Capture");
        _storeCaptureButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        storeCapture();
                    }
                }
        );
        topPanel.add(_storeCaptureButton);
        // This button calls resetViewPane(true), which empties the view and also asks the selected
        // server to reset its profiling history.
        JButton deleteViewButton = new JButton(Icons.getIcon(Icons.REMOVE_ENTITY_ICON));
        deleteViewButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        deleteViewButton.setToolTipText("Save Capture");
        deleteViewButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        resetViewPane(true);
                    }
                }
        );
        topPanel.add(deleteViewButton);
        // Starts checked, so the first view hides methods that appear as child calls. Toggling
        // goes through refreshViewPane(false), which clears the diff pair and _isMergeTable, so a
        // diff on screen is redrawn as a plain table of its merged entries.
        _rootOnlyCB = new JCheckBox("Display Roots Only");
        _rootOnlyCB.setSelected(true);
        _rootOnlyCB.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        refreshViewPane(false);
                    }
                }
        );
        topPanel.add(_rootOnlyCB);
        // Index 0 is XML and index 1 is HTML, matching the mapping in the save handler. HTML is
        // preselected. The list is disabled while a diff is shown or the view is empty.
        _saveOptList = new JComboBox(new String[]{"Save as XML", "Save as HTML"});
        ComboBoxRenderer renderer = new ComboBoxRenderer();
        _saveOptList.setRenderer(renderer);
        _saveOptList.setMaximumRowCount(2);
        _saveOptList.setSelectedIndex(1);
        topPanel.add(_saveOptList);

        JButton saveProfilingInfoButton = new JButton(Icons.getIcon(Icons.SAVE_ICON));
        saveProfilingInfoButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        saveProfilingInfoButton.setToolTipText(Strings.getResource(Strings.SAVE_PROFILING_DASHBOARD));
        saveProfilingInfoButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Nothing is saved when there is no data. The chooser is in directory-only
                        // mode because saveProfilingDashboard builds the file name itself inside
                        // the chosen directory.
                        if (_currInfo == null) return;
                        JFileChooser jfc = new JFileChooser();
                        jfc.setFileFilter(new FileFilter() {
                            public boolean accept(File file) {
                                if (file.isDirectory()) return true;
                                else return false;
                            }

                            public String getDescription() {
                                return null;
                            }
                        });
                        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                        int returnVal = jfc.showDialog(_connPanel, null);
                        if (returnVal == JFileChooser.APPROVE_OPTION) {
                            try {
                                MainFrame.getMainFrame().showGlassPane();
                                // The glass pane blocks input during the write and is hidden on
                                // both the success and the failure path. A null result means there
                                // was nothing to write and produces a warning; otherwise the full
                                // path of the written file is shown.
                                String storedFile = saveProfilingDashboard(jfc.getSelectedFile().getAbsolutePath(), _saveOptList.getSelectedIndex() == 0 ? XML_FORMAT : HTML_FORMAT);
                                MainFrame.getMainFrame().hideGlassPane();
                                if (storedFile == null) {
                                    JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.NO_PROFILING_INFO_TO_SAVE), Strings.getResource(Strings.SUCCESS), JOptionPane.WARNING_MESSAGE);
                                } else
                                    JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.PROFILING_FILE_SAVED) + "\n" + storedFile, Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);
                            }
                            catch (Throwable th) {
                                MainFrame.getMainFrame().hideGlassPane();
                                th.printStackTrace();
                                new AdminToolErrorDialog(Strings.getResource(Strings.PROFILING_INFO_NOT_SAVED_ERROR), th);
                            }
                        }
                        setVisible(true);
                    }
                }
        );
        topPanel.add(saveProfilingInfoButton);
        return topPanel;
    }

    /**
     *  Starts the profiling capture
     *
     */
    private void startCapture() {
        // Only the button states change here. No data is fetched until stopCapture runs.
        _startCaptureButton.setEnabled(false);
        _stopCaptureButton.setEnabled(true);
    }

    /**
     *  Stop the capture
     *
     */
    private void stopCapture() {
        // Re-enables start and fetches the selected server's full profiling info through
        // refreshViewPane(true), which rebuilds the table from that data.
        _startCaptureButton.setEnabled(true);
        _stopCaptureButton.setEnabled(false);
        refreshViewPane(true);
    }

    /**
     *  Stores the capture
     *
     */
    private void storeCapture() {
        // In plain mode the capture is built from the current _currInfo collection and the current
        // time. The pattern gives year/month/day followed by hours, minutes, seconds and
        // milliseconds. That text also becomes _lastRefreshDate, which a later XML save writes as
        // refresh_date.
        if (!_isMergeTable) {
            if (_currInfo == null) return;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            long timeStamp = System.currentTimeMillis();
            _lastRefreshDate = sdf.format(new Date(timeStamp));
            CaptureEntry entry = new CaptureEntry(_currInfo, _lastRefreshDate);
            _captures.add(0, entry);
            _capturesMap.put(new Integer(entry.getIndex()), entry);
            _captureTableModel.refresh(_captures);
            _captureTable.updateUI();
            _captureTable.validate();
            _captureInfoPanel.validate();
        } else {
            // In diff mode the record keeps the two captures rather than the merged data. Clicking
            // its row later re-merges them. If either capture is unknown, for example after a
            // reset, nothing is stored.
            if (_currCaptureEntry == null || _prevCaptureEntry == null) return;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            long timeStamp = System.currentTimeMillis();
            _lastRefreshDate = sdf.format(new Date(timeStamp));
            CaptureDiffEntry entry = new CaptureDiffEntry(_currCaptureEntry, _prevCaptureEntry, _lastRefreshDate);
            _diffs.add(0, entry);
            _diffsMap.put(new Integer(entry.getIndex()), entry);
            _diffTableModel.refresh(_diffs);
            _diffTable.updateUI();
            _diffTable.validate();
            _diffInfoPanel.validate();
        }
    }

    /**
     *  Creates the profiling panel
     *
     *@return    The created profiling panel
     */
    private JPanel createProfilingPanel() {
        // Seeds the view with an EmptyPanel held in _currComponent. Every refresh and reset
        // removes _currComponent and adds its replacement, keeping the one-cell GridLayout down to
        // a single child.
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        _currComponent = new EmptyPanel();
        panel.add(_currComponent);
        return panel;
    }

    /**
     *  Filters the current info
     *
     *@return    The filtered collection
     */
    private Collection filterCurrInfo() {
        // With "Display Roots Only" off, or with no data, the unfiltered collection itself is
        // returned.
        if (!_rootOnlyCB.isSelected() || _currInfo == null) return _currInfo;
        // First pass: collect into childSet every method name found among the child calls of any
        // method, at any depth. The set is matched against package + "." + class + "." + method,
        // so only child names in that dotted form hide a top-level method.
        HashSet childSet = new HashSet();
        for (Iterator it = _currInfo.iterator(); it.hasNext(); ) {
            PackageProfilingEntry entry = (PackageProfilingEntry) it.next();
            for (Iterator it2 = entry.getClassProfilingEntries().iterator(); it2.hasNext(); ) {
                ClassProfilingEntry classEntry = (ClassProfilingEntry) it2.next();
                for (Iterator it3 = classEntry.getProfilingEntries().iterator(); it3.hasNext(); ) {
                    ProfilingEntry profilingEntry = (ProfilingEntry) it3.next();
                    populateChildMethodEntries(profilingEntry.getChildEntryList(), childSet);
                }
            }
        }
        // Second pass: rebuild packages and classes from the methods that survive, dropping any
        // class left with no methods and any package left with no classes. Kept classes and
        // packages carry their original cumulative times unchanged, not sums of what remains. The
        // original entries in _currInfo are not modified.
        Collection filteredCurrInfo = new ArrayList();
        for (Iterator it = _currInfo.iterator(); it.hasNext(); ) {
            PackageProfilingEntry entry = (PackageProfilingEntry) it.next();
            Collection classEntries = new Vector();
            for (Iterator it2 = entry.getClassProfilingEntries().iterator(); it2.hasNext(); ) {
                ClassProfilingEntry classEntry = (ClassProfilingEntry) it2.next();
                Collection methodEntries = new Vector();
                for (Iterator it3 = classEntry.getProfilingEntries().iterator(); it3.hasNext(); ) {
                    ProfilingEntry methodEntry = (ProfilingEntry) it3.next();
                    if (!childSet.contains(entry.getPackageName() + "." + classEntry.getClassName() + "." + methodEntry.getMethodName()))
                        methodEntries.add(methodEntry);
                }
                if (methodEntries.size() == 0) continue;
                classEntries.add(new ClassProfilingEntry(classEntry.getClassName(), methodEntries, classEntry.getCumulativeTime()));
            }
            if (classEntries.size() == 0) continue;
            filteredCurrInfo.add(new PackageProfilingEntry(entry.getPackageName(), classEntries, entry.getCumulativeTime()));
        }
        return filteredCurrInfo;
    }

    /**
     *  Populates the child method entries names in the given set
     *
     *@param  entries  the child entries
     *@param  set      the set to initialize
     */
    private void populateChildMethodEntries(Collection entries, HashSet set) {
        // Depth-first walk adding each descendant's method name. A name seen under several callers
        // is stored once by the HashSet.
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            ProfilingEntry entry = (ProfilingEntry) it.next();
            set.add(entry.getMethodName());
            populateChildMethodEntries(entry.getChildEntryList(), set);
        }
    }

    /**
     *  Refreshes the viewpan
     *
     *@param  update  update the data from current values
     */
    private void refreshViewPane(boolean update) {
        // Shared refresh for server data (update true) and data already in _currInfo (update
        // false). Clearing the diff pair first means the view is no longer treated as a diff. The
        // fetch uses the selected server's admin model and replaces _currInfo before filtering.
        MainFrame.getMainFrame().showGlassPane();
        _currCaptureEntry = null;
        _prevCaptureEntry = null;
        try {
            if (update) _currInfo = _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).getAllProfilingInfo();
            Collection profInfo = filterCurrInfo();
            ProfilingInfoNodeBuilder builder = new ProfilingInfoNodeBuilder();
            // The selected server name becomes the label of the single container row at the top of
            // the tree. The model is built as a non-diff model.
            _tableModel = new ProfilingTableModel(builder.populateNodes(profInfo, _connPanel.getSelectedServerName()), false);
            _isMergeTable = false;
            _saveOptList.setEnabled(true);
            _table = new TreeTable(_tableModel);
            _table.setSortable(true);
            ((SortableTreeTableModel) _table.getModel()).setSortableOption(0, 0);
            ((SortableTreeTableModel) _table.getModel()).setSortableOption(1, 255);
            ((SortableTreeTableModel) _table.getModel()).setSortableOption(2, 255);
            ((SortableTreeTableModel) _table.getModel()).setSortableOption(3, 255);
            ((SortableTreeTableModel) _table.getModel()).setSortableOption(4, 255);
            ((SortableTreeTableModel) _table.getModel()).setSortableOption(5, 255);
            // The following calls set up row height, tree lines and grid lines, matching the
            // set-up in refreshViewPane(CaptureEntry) and diffCaptures.
            _table.setExpandAllAllowed(true);
            _table.setRowHeight(18);
            _table.setShowTreeLines(true);
            _table.setShowGrid(true);
            _table.setIntercellSpacing(new Dimension(1, 0));
            _table.setShowVerticalLines(true);
            _table.setShowHorizontalLines(false);
            _table.setShowLeafNodeTreeLines(true);
            _table.setSortingEnabled(true);
            // Three expansions open the container, package and class levels so method rows are
            // visible right away, while child-call rows stay collapsed.
            _table.expandNextLevel();
            _table.expandNextLevel();
            _table.expandNextLevel();
            _table.setSelectRowWhenToggling(false);
            _table.getColumnModel().getColumn(0).setPreferredWidth(300);
            _table.getColumnModel().getColumn(1).setPreferredWidth(120);
            _table.getColumnModel().getColumn(1).setMaxWidth(120);
            _table.getColumnModel().getColumn(2).setPreferredWidth(80);
            _table.getColumnModel().getColumn(3).setPreferredWidth(80);
            _table.getColumnModel().getColumn(4).setPreferredWidth(80);
            _table.getColumnModel().getColumn(5).setPreferredWidth(80);
            // Each column gets its own renderer instance. Column 0 shows a per-type icon, and the
            // other columns set centered alignment on their own instance, so the tree column's
            // alignment is never changed.
            _table.getColumnModel().getColumn(0).setCellRenderer(new ContainerTreeRenderer());
            _table.getColumnModel().getColumn(1).setCellRenderer(new ContainerTreeRenderer());
            _table.getColumnModel().getColumn(2).setCellRenderer(new ContainerTreeRenderer());
            _table.getColumnModel().getColumn(3).setCellRenderer(new ContainerTreeRenderer());
            _table.getColumnModel().getColumn(4).setCellRenderer(new ContainerTreeRenderer());
            _table.getColumnModel().getColumn(5).setCellRenderer(new ContainerTreeRenderer());

            // Typing in the table searches column 0 without regard to case, matching each row by
            // its node's toString, which is the entry's own text.
            _searchable = new TableSearchable(_table) {
                protected String convertElementToString(Object object) {
                    if (object instanceof ProfilingInfoNode) {
                        ProfilingInfoNode node = (ProfilingInfoNode) object;
                        return node.toString();
                    } else return super.convertElementToString(object);
                }
            };
            _searchable.setCaseSensitive(false);
            _searchable.setMainIndex(0);
            JScrollPane compToAdd = new JScrollPane(_table);
            compToAdd.getViewport().setBackground(Color.WHITE);
            // The old component is removed and the new scroll pane added, then validate and
            // repaint make the one-cell panel show it.
            if (_currComponent != null) _profilingPanel.remove(_currComponent);
            _currComponent = compToAdd;
            _profilingPanel.add(_currComponent);
            _profilingPanel.validate();
            _profilingPanel.repaint();
            MainFrame.getMainFrame().hideGlassPane();
        }
        catch (Throwable e) {
            // On any failure, data is dropped, the view is emptied, the error is reported, and
            // resetViewPane(false) disables the save options as well. The glass pane is hidden
            // first so the error dialog is usable.
            MainFrame.getMainFrame().hideGlassPane();
            _currInfo = null;
            if (_currComponent != null) _profilingPanel.remove(_currComponent);
            _currComponent = new EmptyPanel();
            _profilingPanel.add(_currComponent);
            _profilingPanel.validate();
            _profilingPanel.repaint();
            e.printStackTrace();
            new AdminToolErrorDialog(Strings.getResource(Strings.PROFILING_INFO_RETRIEVAL_ERROR), e);
            resetViewPane(false);
        }
    }

    /**
     *  Refres the viewpane from the given capture
     *
     *@param  entry  the capture entry
     */
    private void refreshViewPane(CaptureEntry entry) {
        // Shows a stored capture. _currInfo becomes the capture's collection, so later saves,
        // stores and roots-only toggles act on it. A capture with no data resets the view. There
        // is no glass pane or error handler here, so exceptions reach the mouse listener that
        // called this.
        _currCaptureEntry = null;
        _prevCaptureEntry = null;
        _currInfo = entry.getProfilingEntries();
        if (_currInfo == null) {
            resetViewPane(false);
            return;
        }
        Collection profInfo = filterCurrInfo();
        ProfilingInfoNodeBuilder builder = new ProfilingInfoNodeBuilder();
        // Same build steps as refreshViewPane(boolean): filter, build nodes under a container row
        // named after the selected server, and create a non-diff model.
        _tableModel = new ProfilingTableModel(builder.populateNodes(profInfo, _connPanel.getSelectedServerName()), false);
        _isMergeTable = false;
        _saveOptList.setEnabled(true);
        _table = new TreeTable(_tableModel);
        _table.setSortable(true);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(0, 0);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(1, 255);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(2, 255);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(3, 255);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(4, 255);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(5, 255);
        _table.setExpandAllAllowed(true);
        _table.setRowHeight(18);
        _table.setShowTreeLines(true);
        _table.setShowGrid(true);
        _table.setIntercellSpacing(new Dimension(1, 0));
        _table.setShowVerticalLines(true);
        _table.setShowHorizontalLines(false);
        _table.setShowLeafNodeTreeLines(true);
        _table.setSortingEnabled(true);
        _table.expandNextLevel();
        _table.expandNextLevel();
        _table.expandNextLevel();
        _table.setSelectRowWhenToggling(false);
        _table.getColumnModel().getColumn(0).setPreferredWidth(300);
        _table.getColumnModel().getColumn(1).setPreferredWidth(120);
        _table.getColumnModel().getColumn(1).setMaxWidth(120);
        _table.getColumnModel().getColumn(2).setPreferredWidth(80);
        _table.getColumnModel().getColumn(3).setPreferredWidth(80);
        _table.getColumnModel().getColumn(4).setPreferredWidth(80);
        _table.getColumnModel().getColumn(5).setPreferredWidth(80);
        _table.getColumnModel().getColumn(0).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(1).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(2).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(3).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(4).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(5).setCellRenderer(new ContainerTreeRenderer());

        _searchable = new TableSearchable(_table) {
            protected String convertElementToString(Object object) {
                if (object instanceof ProfilingInfoNode) {
                    ProfilingInfoNode node = (ProfilingInfoNode) object;
                    return node.toString();
                } else return super.convertElementToString(object);
            }
        };
        _searchable.setCaseSensitive(false);
        _searchable.setMainIndex(0);
        new JScrollPane(_table).getViewport().setBackground(Color.WHITE);
        JScrollPane compToAdd = new JScrollPane(_table);
        if (_currComponent != null) _profilingPanel.remove(_currComponent);
        _currComponent = compToAdd;
        _profilingPanel.add(_currComponent);
        _profilingPanel.validate();
        _profilingPanel.repaint();
    }

    /**
     *  Resets the viewpane
     *
     *@param  clean  clean information
     */
    private void resetViewPane(boolean clean) {
        // Empties the data and the diff pair and disables the format list. _isMergeTable keeps its
        // value, so after resetting a diff, storeCapture still takes the diff branch and returns
        // because the pair is null.
        _currInfo = null;
        _currCaptureEntry = null;
        _prevCaptureEntry = null;
        _saveOptList.setEnabled(false);
        // Only the clean action asks the server to reset its profiling history. A failure there is
        // reported and the view is still emptied.
        if (clean) {
            // With clean true, the selected server's profiling history is reset. A failure is
            // printed and reported, and the view is still emptied below.
            MainFrame.getMainFrame().showGlassPane();
            try {
                _connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).resetProfilingHistory();
            }
            catch (Throwable e) {
                e.printStackTrace();
                MainFrame.getMainFrame().hideGlassPane();
                new AdminToolErrorDialog("Profiling history could not be reset", e);
            }
            MainFrame.getMainFrame().hideGlassPane();
        }
        // The placeholder is added before the old component is removed, and only a repaint
        // follows.
        EmptyPanel panel = new EmptyPanel();
        _profilingPanel.add(panel);
        if (_currComponent != null) _profilingPanel.remove(_currComponent);
        _currComponent = panel;
        _profilingPanel.repaint();
    }

    /**
     *  Stores the dashboard information in the given directory
     *
     *@param  directory The directory where to store the information
     *@param  format    the storage format
     *@return           The name of the stored file
     *@exception  Exception
     */
    private String saveProfilingDashboard(String directory, int format) throws Exception {
        // While a diff is shown, the diff table is first written as its own HTML file; only the
        // path from the format branch below is returned. That diff file takes the first free HTML
        // name, so an HTML save in the same call lands on the next numbered name.
        if (_isMergeTable) saveProfilingDiff_HTML(directory);
        switch (format) {
            case XML_FORMAT:
                return saveProfilingDashboard_XML(directory);
            case HTML_FORMAT:
                return saveProfilingDashboard_HTML(directory);
            default:
                return "";
        }
    }

    /**
     *  Stores the diffs to HTML
     *
     *@param  directory          The directory where to store the HTML info
     *@return                    The name of the stored file
     *@exception  Exception      Errors
     */
    private String saveProfilingDiff_HTML(String directory) throws Exception {
        // File naming: <server>.profiling_dashboard.html, then <server>(1)..., (2)... until a name
        // is free. For example, if the plain and (1) names exist, this writes
        // <server>(2).profiling_dashboard.html.
        if (_currCaptureEntry == null || _prevCaptureEntry == null) return null;
        String fileName = directory + File.separator + _connPanel.getAdminModel().getServerInstanceName() + ".profiling_dashboard.html";
        File f = new File(fileName);
        int idx = 1;
        while (f.exists()) {
            fileName = directory + File.separator + _connPanel.getAdminModel().getServerInstanceName() + "(" + (idx++) + ").profiling_dashboard.html";
            f = new File(fileName);
        }
        filterCurrInfo();
        // This overload of the dumper receives the current _tableModel, so the output follows the
        // diff table last built by diffCaptures, including its per-cell diff text.
        String html = ProfilingInfoHtmlDumper.dump(_connPanel.getAdminModel().getConnection().getClusterName(), _connPanel.getAdminModel().getServerInstanceName(), "", _tableModel);
        // FileWriter uses the platform default charset, unlike the XML writer below, which writes
        // UTF-8 explicitly.
        FileWriter writer = new FileWriter(f);
        try {
            writer.write(html);
        } finally {
            writer.close();
        }
        return f.getAbsolutePath();
    }

    /**
     *  Stores the dashboard information to HTML
     *
     *@param  directory          The directory where to store the HTML info
     *@return                    The name of the stored file
     *@exception  Exception      Errors
     */
    private String saveProfilingDashboard_HTML(String directory) throws Exception {
        // Returns null when there is no data, which the caller reports as nothing to save. The
        // name is chosen the same way as for the diff file, so existing files are not overwritten.
        if (_currInfo == null) return null;
        String fileName = directory + File.separator + _connPanel.getAdminModel().getServerInstanceName() + ".profiling_dashboard.html";
        File f = new File(fileName);
        int idx = 1;
        while (f.exists()) {
            fileName = directory + File.separator + _connPanel.getAdminModel().getServerInstanceName() + "(" + (idx++) + ").profiling_dashboard.html";
            f = new File(fileName);
        }
        // The filtered collection is what gets written, so with "Display Roots Only" checked the
        // hidden methods are left out of the file.
        Collection entries = filterCurrInfo();
        String html = ProfilingInfoHtmlDumper.dump(_connPanel.getAdminModel().getConnection().getClusterName(), _connPanel.getAdminModel().getServerInstanceName(), "", entries);
        FileWriter writer = new FileWriter(f);
        try {
            writer.write(html);
        } finally {
            writer.close();
        }
        return f.getAbsolutePath();
    }

    /**
     *  stores the dashboard information to XML
     *
     *@param  directory              The directory where to store the information
     *@return                        The name of the stored file
     *@exception  Exception          Errors
     */
    private String saveProfilingDashboard_XML(String directory) throws Exception {
        // Returns null with no data. Otherwise it picks a free
        // <server>[(n)].profiling_dashboard.xml name, builds the whole document in memory and
        // writes it in one go.
        if (_currInfo == null) return null;
        String fileName = directory + File.separator + _connPanel.getAdminModel().getServerInstanceName() + ".profiling_dashboard.xml";
        File f = new File(fileName);
        int idx = 1;
        while (f.exists()) {
            fileName = directory + File.separator + _connPanel.getAdminModel().getServerInstanceName() + "(" + (idx++) + ").profiling_dashboard.xml";
            f = new File(fileName);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buffer.append("<" + PROFILING_INFO_TAG + " " + CLUSTER_NAME_ATTR + "=\"" + _connPanel.getAdminModel().getConnection().getClusterName() + "\" " + SERVER_INSTANCE_ATTR + "=\"" + _connPanel.getAdminModel().getServerInstanceName() + "\" " + REFRESH_DATE_ATTR + "=\"" + _lastRefreshDate + "\" " + ">\n");
        // The roots-only filter applies here too. A file saved with it checked no longer contains
        // the hidden methods, so loading it back shows only what was visible.
        Collection filteredCurrInfo = filterCurrInfo();
        for (Iterator it = filteredCurrInfo.iterator(); it.hasNext(); ) {
            PackageProfilingEntry packageEntry = (PackageProfilingEntry) it.next();
            // Package, class and method names go through ProfilingPanel.escapeXml. Times are
            // written with TimeFormatter, which the loader reads back through its String overload.
            buffer.append(indent(1) + "<" + PACKAGE_TAG + " " + NAME_ATTR + "=\"" + ProfilingPanel.escapeXml(packageEntry.getPackageName()) + "\" " + CUMUL_TIME_ATTR + "=\"" + TimeFormatter.format(packageEntry.getCumulativeTime()) + "\" " + ">\n");
            for (Iterator it2 = packageEntry.getClassProfilingEntries().iterator(); it2.hasNext(); ) {
                ClassProfilingEntry classEntry = (ClassProfilingEntry) it2.next();
                buffer.append(indent(2) + "<" + CLASS_TAG + " " + NAME_ATTR + "=\"" + ProfilingPanel.escapeXml(classEntry.getClassName()) + "\" " + CUMUL_TIME_ATTR + "=\"" + TimeFormatter.format(classEntry.getCumulativeTime()) + "\" " + ">\n");
                for (Iterator it3 = classEntry.getProfilingEntries().iterator(); it3.hasNext(); ) {
                    ProfilingEntry methodEntry = (ProfilingEntry) it3.next();
                    buffer.append(indent(3) + "<" + METHOD_TAG + " " + NAME_ATTR + "=\"" + ProfilingPanel.escapeXml(methodEntry.getMethodName()) + "\" " + COUNT_ATTR + "=\"" + methodEntry.getCount() + "\" " + MIN_TIME_ATTR + "=\"" + TimeFormatter.format(methodEntry.getMinTime()) + "\" " + MAX_TIME_ATTR + "=\"" + TimeFormatter.format(methodEntry.getMaxTime()) + "\" " + AVG_TIME_ATTR + "=\"" + TimeFormatter.format(methodEntry.getAverageTime()) + "\" " + CUMUL_TIME_ATTR + "=\"" + TimeFormatter.format(methodEntry.getCumulativeTime()));
                    // A method with no child calls becomes a self-closing element. Otherwise the
                    // element is opened, its children are written one level deeper (indent 4, so
                    // 16 spaces), and it is closed at indent 3.
                    if (methodEntry.getChildEntryList().size() == 0) buffer.append("\" />\n");
                    else {
                        buffer.append("\" >\n");
                        writeChildEntries(buffer, methodEntry.getChildEntryList(), 4);
                        buffer.append(indent(3) + "</" + METHOD_TAG + ">\n");
                    }
                }
                buffer.append(indent(2) + "</" + CLASS_TAG + ">\n");
            }
            buffer.append(indent(1) + "</" + PACKAGE_TAG + ">\n");
        }
        buffer.append("</" + PROFILING_INFO_TAG + ">");
        // The stream writer is set to UTF-8 to match the encoding named in the declaration written
        // first. The finally block closes the file even when the write fails.
        Writer writer = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
        try {
            writer.write(buffer.toString());
        } finally {
            writer.close();
        }
        return f.getAbsolutePath();
    }

    /**
     *  Writes the child entries in the given buffer
     *
     *@param  buffer        The buffer
     *@param  entries       the child method entries
     *@param  indentFactor  the indent factor for xml dump
     */
    private void writeChildEntries(StringBuffer buffer, Collection entries, int indentFactor) {
        // Writes child_method elements recursively, one indent level deeper per nesting level. A
        // null or empty list writes nothing, which ends the recursion.
        if (entries == null || entries.size() == 0) return;
        for (Iterator it3 = entries.iterator(); it3.hasNext(); ) {
            ProfilingEntry methodEntry = (ProfilingEntry) it3.next();
            buffer.append(indent(indentFactor) + "<" + CHILD_METHOD_TAG + " " + NAME_ATTR + "=\"" + ProfilingPanel.escapeXml(methodEntry.getMethodName()) + "\" " + COUNT_ATTR + "=\"" + methodEntry.getCount() + "\" " + MIN_TIME_ATTR + "=\"" + TimeFormatter
                    .format(methodEntry.getMinTime()) + "\" " + MAX_TIME_ATTR + "=\"" + TimeFormatter.format(methodEntry.getMaxTime()) + "\" " + AVG_TIME_ATTR + "=\"" + TimeFormatter.format(methodEntry.getAverageTime()) + "\" " + CUMUL_TIME_ATTR + "=\"" +
                    TimeFormatter.format(methodEntry.getCumulativeTime()));
            if (methodEntry.getChildEntryList().size() == 0) buffer.append("\" />\n");
            else {
                buffer.append("\" >\n");
                writeChildEntries(buffer, methodEntry.getChildEntryList(), indentFactor + 1);
                buffer.append(indent(indentFactor) + "</" + CHILD_METHOD_TAG + ">\n");
            }
        }
    }

    /**
     *  Indents a tab
     *
     *@param  indentFactor  the indent factor
     *@return               The indent string
     */
    private String indent(int indentFactor) {
        // Four spaces per level, so indent(3) yields 12 spaces and indent(0) an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < indentFactor; i++) {
            buffer.append("    ");
        }
        return buffer.toString();
    }

    //--------------------------------------------------------------------------
    //  IInfoPanel interface implementation
    //--------------------------------------------------------------------------

    /**
     *  Action will be performed when updating 
     */
    public void onUpdateServerInstance() {
    }

    /**
     *  Diffs a capture entry against the other existent captures
     *
     *@param  firstEntry the first entry to use in the diff
     */
    public void diffAgainstCaptures(CaptureEntry firstEntry) {
        // The dialog is modal and shows itself in its constructor, so the constructor returns only
        // after the user closes it. It lists every capture except firstEntry. Cancel, or Select
        // with no row chosen, leaves secondEntry null and no diff is made.
        CaptureEntrySelectionDialog dialog = new CaptureEntrySelectionDialog(firstEntry, _captures);
        CaptureEntry secondEntry = null;
        if (dialog.isOk()) secondEntry = dialog.getSelectedCaptureEntry();
        dialog.dispose();
        if (secondEntry == null) return;
        diffCaptures(firstEntry, secondEntry);
    }

    /**
     *  Diffs the two given captures
     *
     *@param  currEntry The current entry
     *@param  prevEntry The previous entry
     */
    public void diffCaptures(CaptureEntry currEntry, CaptureEntry prevEntry) {
        // Records the pair first, then builds the merged collection as _currInfo. The entries in
        // it carry origins and links to the previous capture's entries, which ProfilingInfoNode
        // uses for its diff text and styles.
        _currCaptureEntry = currEntry;
        _prevCaptureEntry = prevEntry;
        _currInfo = new ProfilingInfoEntriesMerger().mergeEntries(currEntry, prevEntry);
        if (_currInfo == null) {
            resetViewPane(false);
            return;
        }
        Collection profInfo = filterCurrInfo();
        ProfilingInfoNodeBuilder builder = new ProfilingInfoNodeBuilder();
        // true builds a diff model, whose cell styles come from each entry's origin. Setting
        // _isMergeTable makes storeCapture record a diff, and the format list is disabled while
        // the diff is shown.
        _tableModel = new ProfilingTableModel(builder.populateNodes(profInfo, _connPanel.getSelectedServerName()), true);
        _isMergeTable = true;
        _saveOptList.setEnabled(false);
        _table = new TreeTable(_tableModel);
        _table.setSortable(true);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(0, 0);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(1, 255);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(2, 255);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(3, 255);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(4, 255);
        ((SortableTreeTableModel) _table.getModel()).setSortableOption(5, 255);
        _table.setExpandAllAllowed(true);
        _table.setRowHeight(18);
        _table.setShowTreeLines(true);
        _table.setShowGrid(true);
        _table.setIntercellSpacing(new Dimension(1, 0));
        _table.setShowVerticalLines(true);
        _table.setShowHorizontalLines(false);
        _table.setShowLeafNodeTreeLines(true);
        _table.setSortingEnabled(true);
        _table.expandNextLevel();
        _table.expandNextLevel();
        _table.expandNextLevel();
        _table.setSelectRowWhenToggling(false);
        _table.getColumnModel().getColumn(0).setPreferredWidth(300);
        _table.getColumnModel().getColumn(1).setPreferredWidth(120);
        _table.getColumnModel().getColumn(1).setMaxWidth(120);
        _table.getColumnModel().getColumn(2).setPreferredWidth(80);
        _table.getColumnModel().getColumn(3).setPreferredWidth(80);
        _table.getColumnModel().getColumn(4).setPreferredWidth(80);
        _table.getColumnModel().getColumn(5).setPreferredWidth(80);
        _table.getColumnModel().getColumn(0).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(1).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(2).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(3).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(4).setCellRenderer(new ContainerTreeRenderer());
        _table.getColumnModel().getColumn(5).setCellRenderer(new ContainerTreeRenderer());

        _searchable = new TableSearchable(_table) {
            protected String convertElementToString(Object object) {
                if (object instanceof ProfilingInfoNode) {
                    ProfilingInfoNode node = (ProfilingInfoNode) object;
                    return node.toString();
                } else return super.convertElementToString(object);
            }
        };
        _searchable.setCaseSensitive(false);
        _searchable.setMainIndex(0);
        new JScrollPane(_table).getViewport().setBackground(Color.WHITE);
        JScrollPane compToAdd = new JScrollPane(_table);
        if (_currComponent != null) _profilingPanel.remove(_currComponent);
        _currComponent = compToAdd;
        _profilingPanel.add(_currComponent);
        _profilingPanel.validate();
        _profilingPanel.repaint();
    }

    /**
     *  The Profiling table model
     *
     */
    public static class ProfilingTableModel extends TreeTableModel implements StyleModel {
        /**
         *  the column names
         */
        protected final static String[] COLUMN_NAMES = {Strings.getResource(Strings.PLUGIN_NAME) + " / " + Strings.getResource(Strings.ENTITY_TYPE) + " / " + Strings.getResource(Strings.METHOD_NAME),
                Strings.getResource(Strings.INVOCATION_COUNT),
                Strings.getResource(Strings.MIN_ELAPSED_TIME_IN_MS),
                Strings.getResource(Strings.MAX_ELAPSED_TIME_IN_MS),
                Strings.getResource(Strings.AVG_ELAPSED_TIME_IN_MS),
                "Cumulative Time (in ms)"
        };

        /**
         *  is it a profiling diffs table
         */
        private boolean _isMergeTable = false;

        /**
         *  the cell background
         */
        static final Color BACKGROUND = new Color(247, 247, 247);

        /**
         *  the styles
         */
        static final CellStyle NO_MERGE_CELL_STYLE = new CellStyle();
        /**
         * Shared styles picked by getCellStyleAt. The NO_MERGE styles serve plain tables, and the
         * rest serve diff tables by origin: current only, in both, previous only. Each has a
         * child-call variant.
         */
        static final CellStyle NO_MERGE_CHILD_METHOD_CELL_STYLE = new CellStyle();
        static final CellStyle CURRENT_TREE_ITEM_CELL_STYLE = new CellStyle();
        static final CellStyle COMMON_TREE_ITEM_CELL_STYLE = new CellStyle();
        static final CellStyle PREVIOUS_TREE_ITEM_CELL_STYLE = new CellStyle();
        static final CellStyle CURRENT_TREE_ITEM_CHILD_METHOD_CELL_STYLE = new CellStyle();
        static final CellStyle COMMON_TREE_ITEM_CHILD_METHOD_CELL_STYLE = new CellStyle();
        static final CellStyle PREVIOUS_TREE_ITEM_CHILD_METHOD_CELL_STYLE = new CellStyle();

        static {
            // Every style uses the same light grey background. Child-call variants add a dark grey
            // foreground. By origin, the font is plain for current-only rows, bold for rows in
            // both captures, and struck through for previous-only rows. The base font is taken
            // from a new JLabel when the class loads.
            NO_MERGE_CELL_STYLE.setBackground(BACKGROUND);
            NO_MERGE_CHILD_METHOD_CELL_STYLE.setBackground(BACKGROUND);
            NO_MERGE_CHILD_METHOD_CELL_STYLE.setForeground(Color.DARK_GRAY);
            Font f = (new JLabel()).getFont();

            CURRENT_TREE_ITEM_CELL_STYLE.setBackground(BACKGROUND);
            CURRENT_TREE_ITEM_CELL_STYLE.setFont(f);
            COMMON_TREE_ITEM_CELL_STYLE.setBackground(BACKGROUND);
            COMMON_TREE_ITEM_CELL_STYLE.setFont(f.deriveFont(Font.BOLD));
            PREVIOUS_TREE_ITEM_CELL_STYLE.setBackground(BACKGROUND);
            Map attributes = f.getAttributes();
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            PREVIOUS_TREE_ITEM_CELL_STYLE.setFont(new Font(attributes));

            CURRENT_TREE_ITEM_CHILD_METHOD_CELL_STYLE.setBackground(BACKGROUND);
            CURRENT_TREE_ITEM_CHILD_METHOD_CELL_STYLE.setFont(f);
            CURRENT_TREE_ITEM_CHILD_METHOD_CELL_STYLE.setForeground(Color.DARK_GRAY);
            COMMON_TREE_ITEM_CHILD_METHOD_CELL_STYLE.setBackground(BACKGROUND);
            COMMON_TREE_ITEM_CHILD_METHOD_CELL_STYLE.setFont(f.deriveFont(Font.BOLD));
            COMMON_TREE_ITEM_CHILD_METHOD_CELL_STYLE.setForeground(Color.DARK_GRAY);
            PREVIOUS_TREE_ITEM_CHILD_METHOD_CELL_STYLE.setBackground(BACKGROUND);
            Map attributes2 = f.getAttributes();
            attributes2.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            PREVIOUS_TREE_ITEM_CHILD_METHOD_CELL_STYLE.setFont(new Font(attributes2));
            PREVIOUS_TREE_ITEM_CHILD_METHOD_CELL_STYLE.setForeground(Color.DARK_GRAY);
        }

        /**
         *  Constructor
         *
         *@param  data            the root rows
         *@param  isMergeTable    whether the table shows a diff of two captures
         */
        public ProfilingTableModel(List data, boolean isMergeTable) {
            // data is the root row list from ProfilingInfoNodeBuilder, which holds one container
            // row. The flag picks which branch getCellStyleAt uses.
            super(data);
            _isMergeTable = isMergeTable;
        }

        /**
         *  Gets the ColumnName attribute
         *
         *@param  column  the column index
         *@return         The ColumnName value
         */
        public String getColumnName(int column) {
            // Six columns, matching the six columns sized and rendered in the refresh methods.
            return COLUMN_NAMES[column];
        }

        /**
         *  Gets the column count
         *
         *@return    The ColumnCount value
         */
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        /**
         *  Return a cell style
         *
         *@param  rowIndex  the row index
         *@param  colIndex  the column index
         *@return           The CellStyle value
         */
        public CellStyle getCellStyleAt(int rowIndex, int colIndex) {
            // Plain table: the container, package, class and method rows share one style, child
            // calls get the grey-text style, and other node types get none. Rows that are not
            // nodes are styled only in column 0.
            Row row = getRowAt(rowIndex);
            if (!_isMergeTable) {
                if (row instanceof ProfilingInfoNode) {
                    ProfilingInfoNode node = (ProfilingInfoNode) row;
                    switch (node.getType()) {
                        case NodeType.CONTAINER_NODE_TYPE:
                        case NodeType.PACKAGE_NODE_TYPE:
                        case NodeType.CLASS_NODE_TYPE:
                        case NodeType.METHOD_NODE_TYPE:
                            return NO_MERGE_CELL_STYLE;
                        case NodeType.CHILD_METHOD_NODE_TYPE:
                            return NO_MERGE_CHILD_METHOD_CELL_STYLE;
                    }
                    return null;
                } else {
                    if (colIndex == 0) return NO_MERGE_CELL_STYLE;
                    else return null;
                }
            } else {
                // Diff table: column 0 is styled by node type and origin, while columns 1 to 5 use
                // the per-node styles from initValues, which color increases red and decreases
                // green. The container row holds a plain string with no entry, so it gets the
                // plain style.
                if (row instanceof ProfilingInfoNode) {
                    ProfilingInfoNode node = (ProfilingInfoNode) row;
                    AbstractProfilingEntry entry = node.getProfilingEntry();
                    if (entry == null) return NO_MERGE_CELL_STYLE;
                    switch (colIndex) {
                        case 0:
                            // origin: 1 = current capture only, 2 = in both captures, 3 = previous capture only
                            switch (node.getType()) {
                                case NodeType.CONTAINER_NODE_TYPE:
                                case NodeType.PACKAGE_NODE_TYPE:
                                case NodeType.CLASS_NODE_TYPE:
                                case NodeType.METHOD_NODE_TYPE:
                                    switch (entry.getOrigin()) {
                                        case 1:
                                            return CURRENT_TREE_ITEM_CELL_STYLE;
                                        case 2:
                                            return COMMON_TREE_ITEM_CELL_STYLE;
                                        case 3:
                                            return PREVIOUS_TREE_ITEM_CELL_STYLE;
                                    }
                                    return NO_MERGE_CELL_STYLE;
                                case NodeType.CHILD_METHOD_NODE_TYPE:
                                    switch (entry.getOrigin()) {
                                        case 1:
                                            return CURRENT_TREE_ITEM_CHILD_METHOD_CELL_STYLE;
                                        case 2:
                                            return COMMON_TREE_ITEM_CHILD_METHOD_CELL_STYLE;
                                        case 3:
                                            return PREVIOUS_TREE_ITEM_CHILD_METHOD_CELL_STYLE;
                                    }
                                    return NO_MERGE_CHILD_METHOD_CELL_STYLE;
                            }
                            return null;
                        case 1:
                            return node.getCountCellStyle();
                        case 2:
                            return node.getMinTimeCellStyle();
                        case 3:
                            return node.getMaxTimeCellStyle();
                        case 4:
                            return node.getAvgTimeCellStyle();
                        case 5:
                            return node.getCumulTimeCellStyle();
                    }
                    return null;
                } else {
                    if (colIndex == 0) return NO_MERGE_CELL_STYLE;
                    else return null;
                }
            }
        }

        /**
         *  Are the cell styling on
         *
         *@return    The CellStyleOn value
         */
        public boolean isCellStyleOn() {
            // Always on, so the table asks getCellStyleAt for every cell.
            return true;
        }

        /**
         *  Gets the column class
         *
         *@param  column  the column index
         *@return         The ColumnClass value
         */
        public Class<?> getColumnClass(int column) {
            // Column 0 is typed as the node so the tree column and its renderer receive the
            // ProfilingInfoNode; columns 1 to 5 hold the strings prepared in initValues.
            switch (column) {
                case 0:
                    return ProfilingInfoNode.class;
                default:
                    return String.class;
            }
        }
    }


    /**
     *  The profiling info node that represents container or method info,
     *  It provides a compare function and the hierarchy structure
     *
     */
    static class ProfilingInfoNode extends AbstractExpandableRow implements Comparable<ProfilingInfoNode> {


        /**
         *  the node object
         */
        private Object _obj = null;

        /**
         *  the children
         */
        private List _children = null;

        /**
         *  the node type
         */
        private NodeType _type = null;

        /**
         *  Cell styles to apply on the childnode
         */
        private CellStyle _countCellStyle = new CellStyle();
        /**
         * One style per value column, kept per node because font and color depend on that node's
         * origin and on whether each figure rose or fell.
         */
        private CellStyle _minTimeCellStyle = new CellStyle();
        private CellStyle _maxTimeCellStyle = new CellStyle();
        private CellStyle _avgTimeCellStyle = new CellStyle();
        private CellStyle _cumulTimeCellStyle = new CellStyle();

        /**
         *  the cell styles
         */
        private static Color BACKGROUND = new Color(247, 247, 247);
        /**
         * Red marks a figure that went up against the previous capture; a doubly darkened green
         * marks one that went down.
         */
        private static Color RED_FOREGROUND = Color.RED;
        private static Color GREEN_FOREGROUND = Color.GREEN.darker().darker();

        /**
         *  the value renderings from the original table
         */
        private String _cumulTime = "";
        /**
         * Display strings for columns 1 to 5. They start empty, so the container row and any node
         * without a matching entry show blank cells.
         */
        private String _count = "";
        private String _minTime = "";
        private String _maxTime = "";
        private String _avgTime = "";

        /**
         *  Html rendered values
         */
        private String _cumulTimeHtml = "";
        private String _countHtml = "";
        private String _minTimeHtml = "";
        private String _maxTimeHtml = "";
        private String _avgTimeHtml = "";

        /**
         * Base font shared by all nodes, taken from a new JLabel once when the class loads.
         * initValues derives the bold and struck-through variants from it.
         */
        static private Font _font = null;

        static {
            _font = (new JLabel()).getFont();
        }

        /**
         *  Constructor
         *
         *@param  obj             The object
         *@param  toAdd           The child nodes
         *@param  type            The node type
         */
        public ProfilingInfoNode(Object obj, ArrayList toAdd, NodeType type) {
            // A null child list becomes a new empty list. Given children get this node as their
            // parent, which extractMethodPath relies on when it walks upward. Backgrounds are set
            // before initValues adds fonts and foregrounds to the same style objects.
            _obj = obj;
            if (toAdd == null) _children = new ArrayList();
            else _children = toAdd;
            _type = type;
            if (toAdd != null) {
                Iterator it = toAdd.iterator();
                while (it.hasNext()) {
                    ProfilingInfoNode node = (ProfilingInfoNode) it.next();
                    node.setParent(this);
                }
            }
            initCellStyles();
            initValues();
        }

        /**
         *  Initializes the string values
         */
        private void initValues() {
            // Picks the font of all five value styles from the entry's origin. Any other origin
            // value leaves the default font.
            if (_obj != null && (_obj instanceof AbstractProfilingEntry)) {
                // origin: 1 = current capture only, 2 = in both captures, 3 = previous capture only
                switch (((AbstractProfilingEntry) _obj).getOrigin()) {
                    case 1:
                        _countCellStyle.setFont(_font);
                        _minTimeCellStyle.setFont(_font);
                        _maxTimeCellStyle.setFont(_font);
                        _avgTimeCellStyle.setFont(_font);
                        _cumulTimeCellStyle.setFont(_font);
                        break;
                    case 2:
                        Font f = _font.deriveFont(Font.BOLD);
                        _countCellStyle.setFont(f);
                        _minTimeCellStyle.setFont(f);
                        _maxTimeCellStyle.setFont(f);
                        _avgTimeCellStyle.setFont(f);
                        _cumulTimeCellStyle.setFont(f);
                        break;
                    case 3:
                        Map attributes = _font.getAttributes();
                        attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
                        f = new Font(attributes);
                        _countCellStyle.setFont(f);
                        _minTimeCellStyle.setFont(f);
                        _maxTimeCellStyle.setFont(f);
                        _avgTimeCellStyle.setFont(f);
                        _cumulTimeCellStyle.setFont(f);
                        break;
                }
            }
            // Package and class rows show only a cumulative time, with the difference from the
            // linked previous entry appended. Other objects, such as the container's string, show
            // nothing.
            if (_type.getType() != NodeType.METHOD_NODE_TYPE && _type.getType() != NodeType.CHILD_METHOD_NODE_TYPE) {
                if (_obj instanceof ClassProfilingEntry) {
                    ClassProfilingEntry classEntry = (ClassProfilingEntry) _obj;
                    String ct = TimeFormatter.format(classEntry.getCumulativeTime());
                    if (classEntry.getPreviousObject() != null) {
                        ClassProfilingEntry prevClassEntry = (ClassProfilingEntry) classEntry.getPreviousObject();
                        // The difference is cast to int, which truncates toward zero: 12.7 - 10.2
                        // = 2.5 gives " ( + 2 )" in red, -3.9 gives " ( - 3 )" in green, and a
                        // difference of 0.4 gives 0, so no suffix and no color.
                        int diff = (int) (classEntry.getCumulativeTime() - prevClassEntry.getCumulativeTime());
                        if (diff > 0) {
                            ct += " ( + " + diff + " )";
                            _cumulTimeCellStyle.setForeground(RED_FOREGROUND);
                        } else if (diff < 0) {
                            ct += " ( - " + (diff * -1) + " )";
                            _cumulTimeCellStyle.setForeground(GREEN_FOREGROUND);
                        }
                    }
                    _cumulTime = ct;
                } else if (_obj instanceof PackageProfilingEntry) {
                    PackageProfilingEntry pkgEntry = (PackageProfilingEntry) _obj;
                    String ct = TimeFormatter.format(pkgEntry.getCumulativeTime());
                    if (pkgEntry.getPreviousObject() != null) {
                        PackageProfilingEntry prevPkgEntry = (PackageProfilingEntry) pkgEntry.getPreviousObject();
                        int diff = (int) (pkgEntry.getCumulativeTime() - prevPkgEntry.getCumulativeTime());
                        if (diff > 0) {
                            ct += " ( + " + diff + " )";
                            _cumulTimeCellStyle.setForeground(RED_FOREGROUND);
                        } else if (diff < 0) {
                            ct += " ( - " + (diff * -1) + " )";
                            _cumulTimeCellStyle.setForeground(GREEN_FOREGROUND);
                        }
                    }
                    _cumulTime = ct;
                } else _cumulTime = "";
            } else {
                ProfilingEntry methEntry = null;
                if (_obj instanceof ProfilingEntry) methEntry = (ProfilingEntry) _obj;
                // A method-type node whose object is not a ProfilingEntry keeps all value strings
                // blank.
                if (methEntry == null) return;
                String countString = Integer.toString(methEntry.getCount());
                if (methEntry.getPreviousObject() != null) {
                    ProfilingEntry prevMethEntry = (ProfilingEntry) methEntry.getPreviousObject();
                    // Counts are ints, so the difference is exact: 5 calls now against 3 before
                    // shows "5 ( + 2 )" in red.
                    int diff = (methEntry.getCount() - prevMethEntry.getCount());
                    if (diff > 0) {
                        countString += " ( + " + diff + " )";
                        _countCellStyle.setForeground(RED_FOREGROUND);
                    } else if (diff < 0) {
                        countString += " ( - " + (diff * -1) + " )";
                        _countCellStyle.setForeground(GREEN_FOREGROUND);
                    }
                }
                _count = countString;
                String minTimeString = TimeFormatter.format(methEntry.getMinTime());
                if (methEntry.getPreviousObject() != null) {
                    ProfilingEntry prevMethEntry = (ProfilingEntry) methEntry.getPreviousObject();
                    int diff = (int) (methEntry.getMinTime() - prevMethEntry.getMinTime());
                    if (diff > 0) {
                        minTimeString += " ( + " + diff + " )";
                        _minTimeCellStyle.setForeground(RED_FOREGROUND);
                    } else if (diff < 0) {
                        minTimeString += " ( - " + (diff * -1) + " )";
                        _minTimeCellStyle.setForeground(GREEN_FOREGROUND);
                    }
                }
                _minTime = minTimeString;
                String maxTimeString = TimeFormatter.format(methEntry.getMaxTime());
                if (methEntry.getPreviousObject() != null) {
                    ProfilingEntry prevMethEntry = (ProfilingEntry) methEntry.getPreviousObject();
                    int diff = (int) (methEntry.getMaxTime() - prevMethEntry.getMaxTime());
                    if (diff > 0) {
                        maxTimeString += " ( + " + diff + ")";
                        _maxTimeCellStyle.setForeground(RED_FOREGROUND);
                    } else if (diff < 0) {
                        maxTimeString += " ( - " + (diff * -1) + ")";
                        _maxTimeCellStyle.setForeground(GREEN_FOREGROUND);
                    }
                }
                _maxTime = maxTimeString;
                String avgTimeString = TimeFormatter.format(methEntry.getAverageTime());
                if (methEntry.getPreviousObject() != null) {
                    ProfilingEntry prevMethEntry = (ProfilingEntry) methEntry.getPreviousObject();
                    int diff = (int) (methEntry.getAverageTime() - prevMethEntry.getAverageTime());
                    if (diff > 0) {
                        avgTimeString += " ( + " + diff + " )";
                        _avgTimeCellStyle.setForeground(RED_FOREGROUND);
                    } else if (diff < 0) {
                        avgTimeString += " ( - " + (diff * -1) + " )";
                        _avgTimeCellStyle.setForeground(GREEN_FOREGROUND);
                    }
                }
                _avgTime = avgTimeString;
                String cumulTimeString = TimeFormatter.format(methEntry.getCumulativeTime());
                if (methEntry.getPreviousObject() != null) {
                    ProfilingEntry prevMethEntry = (ProfilingEntry) methEntry.getPreviousObject();
                    int diff = (int) (methEntry.getCumulativeTime() - prevMethEntry.getCumulativeTime());
                    if (diff > 0) {
                        cumulTimeString += " ( + " + diff + " )";
                        _cumulTimeCellStyle.setForeground(RED_FOREGROUND);
                    } else if (diff < 0) {
                        cumulTimeString += " ( - " + (diff * -1) + " )";
                        _cumulTimeCellStyle.setForeground(GREEN_FOREGROUND);
                    }
                }
                _cumulTime = cumulTimeString;
            }
        }

        /**
         *  Initializes the cell styles
         */
        private void initCellStyles() {
            // Gives all five value styles the same light grey background used by
            // ProfilingTableModel's styles.
            _countCellStyle.setBackground(BACKGROUND);
            _minTimeCellStyle.setBackground(BACKGROUND);
            _maxTimeCellStyle.setBackground(BACKGROUND);
            _avgTimeCellStyle.setBackground(BACKGROUND);
            _cumulTimeCellStyle.setBackground(BACKGROUND);
        }

        /**
         *  Returns the count cell style
         *
         *@return    The count cell style
         */
        public CellStyle getCountCellStyle() {
            return _countCellStyle;
        }

        /**
         *  Returns the min time cell Style
         *
         *@return    The min time cell Style
         */
        public CellStyle getMinTimeCellStyle() {
            return _minTimeCellStyle;
        }

        /**
         *  Returns the max time cell Style
         *
         *@return    The max time cell Style
         */
        public CellStyle getMaxTimeCellStyle() {
            return _maxTimeCellStyle;
        }

        /**
         *  Returns the avg time cell Style
         *
         *@return    The avg time cell Style
         */
        public CellStyle getAvgTimeCellStyle() {
            return _avgTimeCellStyle;
        }

        /**
         *  Returns the cumul time cell Style
         *
         *@return    The cumul time cell Style
         */
        public CellStyle getCumulTimeCellStyle() {
            return _cumulTimeCellStyle;
        }


        /**
         *  Gets the object
         *
         *@return    The object
         */
        public Object getObject() {
            return _obj;
        }

        /**
         *  Gets the profiling entry
         *
         *@return    The profiling entry
         */
        public AbstractProfilingEntry getProfilingEntry() {
            // Returns null for the container row, whose object is the server name string.
            if (_obj instanceof AbstractProfilingEntry) return (AbstractProfilingEntry) _obj;
            else return null;
        }

        /**
         *  Returns the object's toString
         *
         *@return    The string representation of the contained object
         */
        public String toString() {
            // This text is the row label, the search text, the sort key within a type, and one
            // element of the path built by extractMethodPath.
            return _obj.toString();
        }

        /**
         *  Gets the type
         *
         *@return    The type
         */
        public int getType() {
            return _type.getType();
        }

        /**
         *  Compare two profiling info nodes
         *
         *@param  node  The other node
         *@return       The comparison result
         */
        public int compareTo(ProfilingInfoNode node) {
            // Rows of the same type sort by name without regard to case. For different types, the
            // lower type number sorts after the higher: a package (2) compared with a class (3)
            // returns 1.
            int t = node.getType();
            if (_type.getType() == t) {
                return _obj.toString().compareToIgnoreCase(node.toString());
            } else {
                return _type.getType() < t ? 1 : -1;
            }
        }

        /**
         *  sets the children (ignored)
         *
         *@param  children  the new children
         */
        public void setChildren(List<?> children) {
        }

        /**
         *  Add children
         *
         *@param  newChildren  the children to add
         */
        public void addChildren(List newChildren) {
            // Appended children are not given this node as parent, unlike those passed to the
            // constructor.
            _children.addAll(newChildren);
        }

        /**
         *  Returns the value at a given column
         *
         *@param  colIdx  the column index
         *@return         The value at the given column
         */
        public Object getValueAt(int colIdx) {
            // Column 0 returns the node itself so the tree column and its renderer receive the
            // ProfilingInfoNode; columns 1 to 5 return the precomputed strings.
            switch (colIdx) {
                case 0:
                    return this;
                case 1:
                    return _count;
                case 2:
                    return _minTime;
                case 3:
                    return _maxTime;
                case 4:
                    return _avgTime;
                case 5:
                    return _cumulTime;
                default:
                    return "";
            }
        }

        /**
         *  returns the children
         *
         *@return    The children value
         */
        public List<?> getChildren() {
            return _children;
        }
    }

    /**
     *  Node type
     *
     */
    class NodeType {
        /**
         * Type codes numbered from the top of the tree down. ProfilingInfoNode.compareTo orders
         * rows of different types by these numbers.
         */
        public static final int CONTAINER_NODE_TYPE = 1;
        public static final int PACKAGE_NODE_TYPE = 2;
        public static final int CLASS_NODE_TYPE = 3;
        public static final int METHOD_NODE_TYPE = 4;
        public static final int CHILD_METHOD_NODE_TYPE = 5;
        private int _type = CONTAINER_NODE_TYPE;

        public NodeType(int nodeType) {
            _type = nodeType;
        }

        public int getType() {
            return _type;
        }
    }

    /**
     *  The profiling info Node builder
     *
     */
    class ProfilingInfoNodeBuilder {
        /**
         * Returns a one-element list holding the container row, labelled with the name passed as
         * cluster. The refresh methods pass the selected server name. With null data the container
         * has no children.
         */
        public List populateNodes(Collection profInfo, String cluster) {
            if (profInfo == null) {
                ProfilingInfoNode containerNode = new ProfilingInfoNode(cluster, null, new NodeType(NodeType.CONTAINER_NODE_TYPE));
                ArrayList list = new ArrayList();
                list.add(containerNode);
                return list;
            }
            ArrayList list = new ArrayList();
            for (Iterator it = profInfo.iterator(); it.hasNext(); ) {
                PackageProfilingEntry entry = (PackageProfilingEntry) it.next();
                list.add(convertPackageProfilingEntry(entry));
            }
            ProfilingInfoNode containerNode = new ProfilingInfoNode(cluster, list, new NodeType(NodeType.CONTAINER_NODE_TYPE));
            ArrayList containerList = new ArrayList();
            containerList.add(containerNode);
            return containerList;
        }

        /**
         * Each converter builds its children first and then the node, so the node's constructor
         * can set itself as parent of every child.
         */
        public ProfilingInfoNode convertPackageProfilingEntry(PackageProfilingEntry packageEntry) {
            ArrayList entryList = new ArrayList();
            for (Iterator it = packageEntry.getClassProfilingEntries().iterator(); it.hasNext(); ) {
                ClassProfilingEntry entry = (ClassProfilingEntry) it.next();
                entryList.add(convertClassProfilingEntry(entry));
            }
            return new ProfilingInfoNode(packageEntry, entryList, new NodeType(NodeType.PACKAGE_NODE_TYPE));
        }

        public ProfilingInfoNode convertClassProfilingEntry(ClassProfilingEntry classEntry) {
            ArrayList entryList = new ArrayList();
            for (Iterator it = classEntry.getProfilingEntries().iterator(); it.hasNext(); ) {
                ProfilingEntry entry = (ProfilingEntry) it.next();
                entryList.add(convertProfilingEntry(entry));
            }
            return new ProfilingInfoNode(classEntry, entryList, new NodeType(NodeType.CLASS_NODE_TYPE));
        }

        /**
         * A top-level method becomes METHOD_NODE_TYPE, while every call beneath it, at any depth,
         * becomes CHILD_METHOD_NODE_TYPE through convertChildProfilingEntry.
         */
        public ProfilingInfoNode convertProfilingEntry(ProfilingEntry methodEntry) {
            ArrayList entryList = new ArrayList();
            for (Iterator it = methodEntry.getChildEntryList().iterator(); it.hasNext(); ) {
                ProfilingEntry entry = (ProfilingEntry) it.next();
                entryList.add(convertChildProfilingEntry(entry));
            }
            return new ProfilingInfoNode(methodEntry, entryList, new NodeType(NodeType.METHOD_NODE_TYPE));
        }

        /**
         * Recurses once per nesting level of child calls, mirroring the nesting built by
         * parseMethodElement or by the server.
         */
        public ProfilingInfoNode convertChildProfilingEntry(ProfilingEntry childMethodEntry) {
            ArrayList entryList = new ArrayList();
            for (Iterator it = childMethodEntry.getChildEntryList().iterator(); it.hasNext(); ) {
                ProfilingEntry entry = (ProfilingEntry) it.next();
                entryList.add(convertChildProfilingEntry(entry));
            }
            return new ProfilingInfoNode(childMethodEntry, entryList, new NodeType(NodeType.CHILD_METHOD_NODE_TYPE));
        }
    }

    /**
     *  The container renderer
     *
     */
    static class ContainerTreeRenderer extends DefaultTableCellRenderer {
        /**
         * Icons are loaded once, keyed by node kind. If loading throws, the error is printed and
         * later keys stay missing, so get returns null and the icon is cleared.
         */
        private static HashMap _icons = null;

        static {
            try {
                _icons = new HashMap();
                _icons.put("container_icon", Icons.getIcon(Icons.ROOT_TREE_ICON));
                _icons.put("package_icon", Icons.getIcon(Icons.PLUGIN_INFO_ICON));
                _icons.put("class_icon", Icons.getIcon(Icons.SESSION_INFO_ICON));
                _icons.put("activity_icon", Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON));
                _icons.put("child_activity_icon", Icons.getIcon(Icons.EDGE_ICON));
            }
            catch (Throwable th) {
                th.printStackTrace();
            }
        }

        /**
         *  Constructor
         *
         */
        public ContainerTreeRenderer() {
        }

        /**
         *  Overriden to center value columns and set the node icon on the tree column
         *
         *@param  table      the table
         *@param  value      the cell value
         *@param  isSelected whether the cell is selected
         *@param  hasFocus   whether the cell has the focus
         *@param  row        the row index
         *@param  column     the column index
         *@return            The TableCellRendererComponent value
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The default renderer first sets the text and colors. Value columns are then
            // centered. The tree column gets a tooltip with the node's text and an icon chosen by
            // the node's type.
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (column != 0) {
                setHorizontalTextPosition(SwingConstants.CENTER);
                setHorizontalAlignment(SwingConstants.CENTER);
                return comp;
            }
            if (!(value instanceof ProfilingInfoNode)) return comp;
            ProfilingInfoNode node = (ProfilingInfoNode) value;
            setToolTipText(value.toString());
            switch (node.getType()) {
                case NodeType.CONTAINER_NODE_TYPE:
                    setIcon((ImageIcon) _icons.get("container_icon"));
                    break;
                case NodeType.PACKAGE_NODE_TYPE:
                    setIcon((ImageIcon) _icons.get("package_icon"));
                    break;
                case NodeType.CLASS_NODE_TYPE:
                    setIcon((ImageIcon) _icons.get("class_icon"));
                    break;
                case NodeType.METHOD_NODE_TYPE:
                    setIcon((ImageIcon) _icons.get("activity_icon"));
                    break;
                case NodeType.CHILD_METHOD_NODE_TYPE:
                    setIcon((ImageIcon) _icons.get("child_activity_icon"));
                    break;
            }
            return comp;
        }
    }

    /**
     *  Cell renderer for the capture table
     *
     */
    static class CaptureTableRenderer implements TableCellRenderer {
        /**
         *  Constructor
         *
         */
        public CaptureTableRenderer() {
        }

        /*
         *  Only the icon and ID columns hold labels
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The label stored in the model cell is itself the rendered component, so selection
            // highlighting is not applied to it. This renderer is installed only on columns 0 and
            // 1.
            if (column != 0 && column != 1) return null;
            return (JLabel) value;
        }
    }


    /**
     *  the dashboard capture table model
     *
     */
    static class CaptureTableModel extends AbstractTableModel {
        /**
         *  the column names
         */
        private String[] columnNames = {"",
                "ID",
                "Capture TimeStamp"
        };

        /**
         *  The underlying data
         */
        private Object[][] data = {};

        /**
         * Builds the rows at once from the given collection. Later changes to that collection show
         * only after refresh is called again.
         */
        public CaptureTableModel(Collection captures) {
            refresh(captures);
        }

        /**
         * Locks the collection while reading it. Rows keep the collection's order, which is newest
         * first for the panel's list because entries are inserted at index 0.
         */
        public void refresh(Collection captures) {
            synchronized (captures) {
                if (captures == null || captures.size() == 0) {
                    data = new Object[0][columnNames.length];
                }
                data = new Object[captures.size()][columnNames.length];
                int idx = 0;
                for (Iterator it = captures.iterator(); it.hasNext(); ) {
                    CaptureEntry entry = (CaptureEntry) it.next();
                    updateRow(entry, idx);
                    idx++;
                }
            }
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data == null ? 0 : data.length;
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
                    return JLabel.class;
                case 1:
                    return JLabel.class;
                case 2:
                    return CaptureEntry.class;
                default:
                    return null;
            }
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
        }

        public void updateRow(CaptureEntry entry, int idx) {
            // Each refresh makes new labels: the capture icon and the capture's index as text.
            data[idx][0] = new JLabel(Icons.getIcon(Icons.CAPTURE_ICON));
            data[idx][1] = new JLabel(Integer.toString(entry.getIndex()));
            data[idx][2] = entry;
        }

        /**
         *  Returns an ImageIcon, or null if the path was invalid.
         *
         *@param  path         the resource path
         *@param  description  the icon description
         *@return              the icon or null
         */
        protected ImageIcon createImageIcon(String path, String description) {
            URL imgURL = getClass().getResource(path);
            if (imgURL != null) {
                return new ImageIcon(imgURL, description);
            } else {
                return null;
            }
        }
    }

    /**
     *  The capture entry that keeps the profiling info data between the call
     *  to stop/start
     *
     */
    static class CaptureEntry {

        /**
         *  the index incrementor
         */
        private static int _currIndex = 1;

        /**
         *  the underlying profiling info
         */
        private Collection _profilingEntries = null;

        /**
         *  The timestamp
         */
        private String _timeStamp = null;

        /**
         *  the index
         */
        private int _index = 0;

        /**
         *  is from file ?
         */
        private boolean _fromFile = false;

        /**
         * The counter is static, so indexes are shared by all captures, start at 1, rise by one
         * per capture and are not reused after removal. For example, after captures 1, 2 and 3,
         * removing 2 and storing again gives 4.
         */
        public static synchronized int getNextIndex() {
            return _currIndex++;
        }

        public CaptureEntry(Collection infoCollection, String timeStamp) {
            this(infoCollection, timeStamp, false);
        }

        /**
         * Stores the given collection as is, with the timestamp text shown in the table. fromFile
         * only adds the " (file)" suffix to the label.
         */
        public CaptureEntry(Collection infoCollection, String timeStamp, boolean fromFile) {
            _index = getNextIndex();
            _profilingEntries = infoCollection;
            _timeStamp = timeStamp;
            _fromFile = fromFile;
        }

        public int getIndex() {
            return _index;
        }

        public Collection getProfilingEntries() {
            return _profilingEntries;
        }

        public String getTimeStamp() {
            return _timeStamp;
        }

        /**
         * Shown in the capture table's third column, for example a timestamp followed by " (file)"
         * for a capture loaded from disk.
         */
        public String toString() {
            String s = getTimeStamp();
            if (_fromFile) s += " (file)";
            return s;
        }
    }

    /**
     *  The capture entries diff
     *
     */
    static class CaptureDiffEntry {

        /**
         *  the index incrementor
         */
        private static int _currIndex = 1;


        /**
         *  the underlying captures
         */
        private CaptureEntry _currEntry = null;
        /**
         * The two captures the diff compares. Clicking the diff row passes them back to
         * diffCaptures in this order: current first, previous second.
         */
        private CaptureEntry _previousEntry = null;

        /**
         *  The timestamp
         */
        private String _timeStamp = null;

        /**
         *  the index
         */
        private int _index = 0;

        /**
         * This counter is separate from CaptureEntry's, so a diff and a capture can share the same
         * ID number.
         */
        public static synchronized int getNextIndex() {
            return _currIndex++;
        }

        public CaptureDiffEntry(CaptureEntry currEntry, CaptureEntry previousEntry, String timeStamp) {
            _index = getNextIndex();
            _currEntry = currEntry;
            _previousEntry = previousEntry;
            _timeStamp = timeStamp;
        }

        public int getIndex() {
            return _index;
        }

        public CaptureEntry getCurrEntry() {
            return _currEntry;
        }

        public CaptureEntry getPreviousEntry() {
            return _previousEntry;
        }

        public String getTimeStamp() {
            return _timeStamp;
        }

        public String toString() {
            // Builds the label from the captures' indexes, for example "Diff Captures [5] - [3]".
            return "Diff Captures [" + getCurrEntry().getIndex() + "] - [" + getPreviousEntry().getIndex() + "]";
        }
    }

    /**
     *  the dashboard capture diff table model
     *
     */
    static class DiffTableModel extends AbstractTableModel {
        /**
         *  the column names
         */
        private String[] columnNames = {"",
                "ID",
                "Diff TimeStamp"
        };

        /**
         *  The underlying data
         */
        private Object[][] data = {};

        /**
         * Same layout as CaptureTableModel but over CaptureDiffEntry objects, with the diff's own
         * index in the ID column.
         */
        public DiffTableModel(Collection captureDiffs) {
            refresh(captureDiffs);
        }

        public void refresh(Collection captures) {
            synchronized (captures) {
                if (captures == null || captures.size() == 0) {
                    data = new Object[0][columnNames.length];
                }
                data = new Object[captures.size()][columnNames.length];
                int idx = 0;
                for (Iterator it = captures.iterator(); it.hasNext(); ) {
                    CaptureDiffEntry entry = (CaptureDiffEntry) it.next();
                    updateRow(entry, idx);
                    idx++;
                }
            }
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data == null ? 0 : data.length;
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
                    return JLabel.class;
                case 1:
                    return JLabel.class;
                case 2:
                    return CaptureDiffEntry.class;
                default:
                    return null;
            }
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
        }

        public void updateRow(CaptureDiffEntry entry, int idx) {
            // New labels on each refresh: the capture icon and the diff's index as text.
            data[idx][0] = new JLabel(Icons.getIcon(Icons.CAPTURE_ICON));
            data[idx][1] = new JLabel(Integer.toString(entry.getIndex()));
            data[idx][2] = entry;
        }

        /**
         *  Returns an ImageIcon, or null if the path was invalid.
         *
         *@param  path         the resource path
         *@param  description  the icon description
         *@return              the icon or null
         */
        protected ImageIcon createImageIcon(String path, String description) {
            URL imgURL = getClass().getResource(path);
            if (imgURL != null) {
                return new ImageIcon(imgURL, description);
            } else {
                return null;
            }
        }
    }

    /**
     *  Custom cell renderer for the diff table model
     *
     */
    static class DiffTableRenderer implements TableCellRenderer {
        /**
         *  Constructor
         *
         */
        public DiffTableRenderer() {
        }

        /*
         *  Only the icon and ID columns hold labels
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Returns the label stored in the cell for columns 0 and 1; the diff column keeps the
            // default renderer.
            if (column != 0 && column != 1) return null;
            return (JLabel) value;
        }
    }

    /**
     *  Renderer for the save options list
     *
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer {
        private Font uhOhFont;

        public ComboBoxRenderer() {
            // One label is reused for every item. It must be opaque for the background colors set
            // per item to be painted.
            setOpaque(true);
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        /**
         * Copies the list's selection or normal colors, adds the save icon, and shows the item's
         * text, "Save as XML" or "Save as HTML".
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            list.getSelectedIndex();
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setIcon(Icons.getIcon(Icons.SAVE_ICON));
            setText(value.toString());
            return this;
        }
    }

    /**
     *  Menu listener diffing a capture against a chosen one
     *
     */
    class DiffCaptureAgainstMenuListener implements ActionListener {
        private CaptureEntry _entry;

        public DiffCaptureAgainstMenuListener(CaptureEntry entry) {
            _entry = entry;
        }

        public void actionPerformed(ActionEvent e) {
            // Opens the capture chooser for this entry and diffs against whatever capture the user
            // picks.
            diffAgainstCaptures(_entry);
        }
    }

    /**
     *  Menu listener diffing a capture against the closest older capture
     *
     */
    class DiffCaptureAgainstPreviousMenuListener implements ActionListener {
        private CaptureEntry _entry;

        public DiffCaptureAgainstPreviousMenuListener(CaptureEntry entry) {
            _entry = entry;
        }

        public void actionPerformed(ActionEvent e) {
            // Needs at least two captures and an index above 1. It walks downward through indexes
            // in _capturesMap, which holds only live captures. With captures 1, 2 and 4 left,
            // diffing 4 finds no 3, takes 2, and calls diffCaptures(4, 2).
            if (_captures.size() <= 1) return;
            int idx = _entry.getIndex() - 1;
            if (idx < 1) return;
            CaptureEntry prevEntry = (CaptureEntry) _capturesMap.get(new Integer(idx));
            // skip indexes of removed captures
            while (prevEntry == null && --idx >= 1) prevEntry = (CaptureEntry) _capturesMap.get(new Integer(idx));
            if (prevEntry == null) return;
            diffCaptures(_entry, prevEntry);
        }
    }

    /**
     *  Menu listener removing a capture
     *
     */
    class RemoveCaptureMenuListener implements ActionListener {
        private CaptureEntry _entry;

        public RemoveCaptureMenuListener(CaptureEntry entry) {
            _entry = entry;
        }

        public void actionPerformed(ActionEvent e) {
            // The map and the list are updated together. The view is not reset, so a capture that
            // is currently displayed stays on screen, and diff records that reference it keep it.
            _capturesMap.remove(new Integer(_entry.getIndex()));
            _captures.remove(_entry);
            _captureTableModel.refresh(_captures);
            _captureTable.updateUI();
            _captureTable.validate();
            _captureInfoPanel.validate();
        }
    }


    /**
     *  the entry selection dialog for diffing
     *
     */
    static class CaptureEntrySelectionDialog extends JDialog {
        /**
         * _isOk is set by Select and cleared by Cancel. Closing the window another way leaves both
         * fields at their initial values, so the caller sees no selection.
         */
        private boolean _isOk = false;
        private CaptureEntry _selectedEntry = null;
        private JTable _table = null;
        private CaptureTableModel _model = null;

        /**
         *  Constructor
         *
         *@param  refEntry  the reference entry
         */
        public CaptureEntrySelectionDialog(CaptureEntry refEntry, Collection<CaptureEntry> groupEntries) {
            // Fills a capture table with every capture except the reference one, compared by
            // index, using the same column layout and renderer as the main capture table.
            getContentPane().setLayout(new GridLayout(1, 1));
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.setBorder(new TitledBorder("Select the capture : "));
            _table = new JTable();
            Collection newEntries = new Vector();
            for (Iterator<CaptureEntry> it = groupEntries.iterator(); it.hasNext(); ) {
                CaptureEntry entry = it.next();
                if (refEntry.getIndex() == entry.getIndex()) continue;
                newEntries.add(entry);
            }
            _model = new CaptureTableModel(newEntries);
            _table.setModel(_model);
            _table.setRowSelectionAllowed(true);
            CaptureTableRenderer rd = new CaptureTableRenderer();
            TableColumnModel model = _table.getColumnModel();
            model.getColumn(0).setCellRenderer(rd);
            model.getColumn(0).setPreferredWidth(20);
            model.getColumn(0).setMaxWidth(20);
            model.getColumn(1).setCellRenderer(rd);
            model.getColumn(1).setPreferredWidth(20);
            model.getColumn(1).setMaxWidth(20);
            model.getColumn(1).setMinWidth(20);
            _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            panel.add(new JScrollPane(_table), BorderLayout.CENTER);
            JPanel butPanel = new JPanel();
            butPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            JButton ok = new JButton("Select");
            ok.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Select marks the dialog as accepted even with no row chosen; in that
                            // case _selectedEntry stays null and diffAgainstCaptures makes no
                            // diff.
                            _isOk = true;
                            int idx = _table.getSelectedRow();
                            if (idx != -1) {
                                Object obj = _table.getValueAt(idx, 2);
                                CaptureEntry ce = (CaptureEntry) obj;
                                _selectedEntry = ce;
                            }
                            setVisible(false);
                        }
                    }
            );
            butPanel.add(ok);

            JButton cancel = new JButton("Cancel");
            cancel.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            _isOk = false;
                            _selectedEntry = null;
                            setVisible(false);
                        }
                    }
            );
            butPanel.add(cancel);
            panel.add(butPanel, BorderLayout.SOUTH);
            getContentPane().add(panel);
            // Modal and shown at the end of the constructor, centered on the screen, so
            // construction blocks until Select or Cancel hides the dialog.
            setModal(true);
            setSize(300, 400);
            setResizable(false);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
            setVisible(true);
        }

        public boolean isOk() {
            return _isOk;
        }

        public CaptureEntry getSelectedCaptureEntry() {
            return _selectedEntry;
        }
    }


    /**
     *  The diff profiling info entries merger intended to create a tree organization
     *  of profiling entries by merging the given ones
     *
     */
    class ProfilingInfoEntriesMerger {
        /**
         *  Returns the profiling entry that matches the given path
         *
         *@param  colls             the collection to search on
         *@param  path              the path to search
         *@return                   the retrived profiling enty
         */
        private AbstractProfilingEntry getCurrEntry(Collection colls, String[] path) {
            // A null or empty path finds nothing. Otherwise the search starts at the top level,
            // index 0.
            if (path == null || path.length == 0) return null;
            return getCurrEntry(colls, path, 0);
        }

        /**
         *  Returns the profiling entry that matches the given path
         *
         *@param  colls             the collection to search on
         *@param  path              the path to search
         *@param  idx               the start index
         *@return                   the retrived profiling enty
         */
        private AbstractProfilingEntry getCurrEntry(Collection colls, String[] path, int idx) {
            // Matches path[idx] against each entry's toString without regard to case and descends
            // into the first match. For path [p, C, m]: package "p", then class "C" among its
            // children, then method "m". If the first name match fails deeper down, later siblings
            // with the same name are not tried.
            if (idx > path.length - 1) return null;
            for (Iterator it = colls.iterator(); it.hasNext(); ) {
                AbstractProfilingEntry entry = (AbstractProfilingEntry) it.next();
                if (entry.toString().equalsIgnoreCase(path[idx])) {
                    if (idx == path.length - 1) return entry;
                    return getCurrEntry(entry.getChildProfilingEntries(), path, ++idx);
                }
            }
            return null;
        }

        /**
         *  Sets the origin of the given entries and descendants
         *
         *@param  entries  the entries
         *@param  origin   the origin
         */
        private void setEntriesOrigin(Collection entries, int origin) {
            // Sets the origin on every entry and all its descendants, depth first.
            for (Iterator it = entries.iterator(); it.hasNext(); ) {
                AbstractProfilingEntry entry = (AbstractProfilingEntry) it.next();
                entry.updateOrigin(origin);
                setEntriesOrigin(entry.getChildProfilingEntries(), origin);
            }
        }

        /**
         *  merges the given entries
         *
         *@param  firstEntry   the first entry to merge
         *@param  secondEntry  the second entry
         */
        public Collection mergeEntries(CaptureEntry firstEntry, CaptureEntry secondEntry) {
            // Both captures are passed through PackageProfilingEntry.duplicate, then tagged. Each
            // previous package is merged into the current tree. Previous packages with no match
            // are appended at the end, so the result is the current tree with previous-only
            // entries added.
            Collection currEntries = PackageProfilingEntry.duplicate(firstEntry.getProfilingEntries());
            Collection prevEntries = PackageProfilingEntry.duplicate(secondEntry.getProfilingEntries());
            // origin: 1 = current capture, 3 = previous capture
            setEntriesOrigin(currEntries, 1);
            setEntriesOrigin(prevEntries, 3);
            ArrayList toAdd = new ArrayList();
            for (Iterator it = prevEntries.iterator(); it.hasNext(); ) {
                AbstractProfilingEntry prevEntry = (AbstractProfilingEntry) it.next();
                mergeEntry(currEntries, toAdd, prevEntry, new String[]{prevEntry.getEntryName()});
            }
            currEntries.addAll(toAdd);
            return currEntries;
        }

        /**
         *  merges a single profiling entry
         *
         *@param  colls      the collection to search in
         *@param  prevEntry  the prev profiling entry
         *@param  path       the path
         */
        private void mergeEntry(Collection colls, ArrayList toAdd, AbstractProfilingEntry prevEntry, String[] path) {
            // The path holds getEntryName() values but is matched against toString(), so the two
            // must give the same text for an entry to be found. An entry with no match is handed
            // back to the caller, which attaches it under the matching parent or, at the top
            // level, to the result.
            AbstractProfilingEntry currEntry = getCurrEntry(colls, path);
            if (currEntry == null) {
                toAdd.add(prevEntry);
                return;
            }
            // origin 2: present in both captures
            currEntry.updateOrigin(2);
            // The link to the previous entry is what ProfilingInfoNode.initValues reads to append
            // "( + n )" or "( - n )" differences.
            currEntry.setPreviousObject(prevEntry);
            ArrayList toAdd2 = new ArrayList();
            for (Iterator it = prevEntry.getChildProfilingEntries().iterator(); it.hasNext(); ) {
                AbstractProfilingEntry child = (AbstractProfilingEntry) it.next();
                String[] path2 = new String[path.length + 1];
                for (int i = 0; i < path.length; i++) {
                    path2[i] = path[i];
                }
                path2[path.length] = child.getEntryName();
                // Each child lookup restarts from the top-level collection with the full, longer
                // path. Previous-only children collected in toAdd2 are attached under this matched
                // current entry, keeping the origin of 3 they were given at the start.
                mergeEntry(colls, toAdd2, child, path2);
            }
            // Example: the previous capture has p.C.m and p.C.k, and the current one has only
            // p.C.m. p, C and m get origin 2, m is linked to its previous entry, and k is appended
            // under C with origin 3, so it shows struck through.
            currEntry.addChildProfilingEntries(toAdd2);
        }
    }
}
