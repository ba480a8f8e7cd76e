/*
 * Top-level Swing window of the admin tool: it shows a splash window from construction until init
 * finishes, then holds one tab per admin connection. init must be called after the constructor. It
 * stores the AdminToolConfig, sets up the look and feel, menus and tab pane, opens the first
 * connection according to the config's connection mode, and registers this frame as its own
 * WindowListener. The menu actions and the window-closing event share the tab pane, the Model
 * singleton's connection list, and the glass pane that blocks input during slow work.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.AdminConnectionFactory;
import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.dranetor.sdk.exception.SDKException;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.Lm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * This class is main frame, after init it shows mainly connection dialog.
 */

public class MainFrame extends JFrame implements WindowListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Set in init, so getMainFrame returns null until init has been called.
     */
    private static MainFrame _instance = null;
    private JTabbedPane _connPane = null;
    private SplashWindow _splashScreen = null;
    private GlassPaneWindow _glassPane = null;
    private AdminToolConfig _config = null;

    /**
     * width of main window.
     */
    final static int width = 800;
    
    /**
     * height of main window
     */
    final static int height = 600;

    class SplashWindow extends JFrame
    {
        public SplashWindow()
        {
            setUndecorated(true);
            JLabel splashImage = new JLabel(Icons.getIcon(Icons.SPLASH_SCREEN));
            getContentPane().add(splashImage, BorderLayout.CENTER);
            pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension labelSize = splashImage.getPreferredSize();
            // Centers the window: on a 1920x1080 screen with a 600x400 image, the top-left corner
            // lands at (660, 340).
            setLocation(screenSize.width / 2 - labelSize.width / 2, screenSize.height / 2 - labelSize.height / 2);
            splashImage = null;
            setVisible(true);
        }

        /**
         * Drops always-on-top and sends the window back before hiding it, so it cannot stay above
         * the main frame; disposal is left to the caller.
         */
        public void hideSplachScreen() {
            setAlwaysOnTop(false);
            toBack();
            setVisible(false);
        }
    }

    /**
     *  get instance of Main Frame
     */
    public static MainFrame getMainFrame() {
        return _instance;
    }

    /**
     * get config
     */
    public AdminToolConfig getConfig() {
        return _config;
    }

    /**
     * construct main frame.
     */
    public MainFrame() {
        _splashScreen = new SplashWindow();
        // Keeps the splash above other windows while init builds the frame; init clears this flag
        // before the first connection is opened.
        _splashScreen.setAlwaysOnTop(true);      
    }

    /**
     * init mainFrame with config, including menu, look & feel.
     * @param config
     */
    public void init(AdminToolConfig config) {
    
        _config = config;
    
        Lm.verifyLicense("Example Vendor", "Java Report Panel", "JIDE_LICENSE_KEY_PLACEHOLDER");
        LookAndFeelFactory.setProductsUsed(4);

        try {
            // Linux gets the GTK look and feel, systems whose separator is not "/" get the Windows
            // one, and any other system keeps the default. A failure is printed and startup
            // continues.
            if (_config.isLookAndFeelEnabled()) {
                String osName = System.getProperty("os.name");

                if (osName.equals("Linux")) {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
                }
                else if (!System.getProperty("file.separator").equals("/")) {
                    // Setting Windows look and feel.
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }

        // Created before any connection is opened, because the connection and view handlers call
        // showGlassPane and hideGlassPane, which use this field.
        _glassPane = new GlassPaneWindow(this);

        // The process ends when the window closes; the listener's windowClosing runs before that
        // and does the connection cleanup.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        _instance = this;
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the 800x600 frame: on a 1920x1080 screen it is placed at (560, 240).
        setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);
        setSize(width, height);

        String title = _config.getCaption();
        if (title == null) {
            title = Strings.getResource(Strings.MAINFRAME_TITLE);
        }
        setTitle(title);

        initMenus();
        
        _connPane = new JTabbedPane();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(_connPane, BorderLayout.CENTER);

        // Window size 1 maximizes and 2 iconifies; any other value keeps the normal 800x600 size.
        switch (_config.getMainWindowSize()) {
            case 1:
                setExtendedState(MAXIMIZED_BOTH);
                break;
            case 2:
                setExtendedState(ICONIFIED);
                break;
            default:
                break;
        }

        setVisible(_config.isMainWindowVisible());

        _splashScreen.setAlwaysOnTop(false);

        // The first connection is opened while init is still running, before the window listener
        // is added and before the splash is removed.
        onNewConnection();

        addWindowListener(this);
        
        _splashScreen.hideSplachScreen();
        
        // Once the main frame is set up, the splash is disposed and its reference dropped; it is
        // never shown again.
        _splashScreen.dispose();
        
        _splashScreen = null;
    }
    
    /*
     * method to add menu.
     */
    private void initMenus() {
        // Builds one menu holding the connect item (Ctrl+T), a view submenu for the counter-set
        // graph and, after a separator, the exit item. Each item calls the matching handler below.
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu(Strings.getResource(Strings.GEN_MENU));

        JMenuItem menuItem = new JMenuItem(Strings.getResource(Strings.CONNECT_MENUITEM));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                onNewConnection();
            }
        });
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
        menu.add(menuItem);
        JMenu viewMenu = new JMenu(Strings.getResource(Strings.VIEW_MENUITEM));
        JMenuItem newMenuItem = new JMenuItem(Strings.getResource(Strings.COUNTER_SET_GRAPH_VIEW_MENUITEM));
        newMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                onViewCounterSetGraph();
            }
        });
        viewMenu.add(newMenuItem);
        menu.add(viewMenu);
        menu.addSeparator();
        menuItem = new JMenuItem(Strings.getResource(Strings.EXIT_MENUITEM));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                onExit();
            }
        });
        menu.add(menuItem);
        menuBar.add(menu);

        this.setJMenuBar(menuBar);
    }

    private void onExit() {
        // Closes the Model's connections and then ends the process with status 0.
        Model.instance().closeConnections();
        System.exit(0);
    }

    /**
     * Lets the user pick a file and shows it in a 1024x768 ProfilingDashboardViewDialog centered
     * on screen.
     */
    @SuppressWarnings("unused")
    private void onViewProfilingDashboard()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = chooser.showDialog(this, null);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }

        try
        {
            showGlassPane();
            String path = chooser.getSelectedFile().getAbsolutePath();
            ProfilingDashboardViewDialog dlg = new ProfilingDashboardViewDialog(this, path);
            dlg.setSize(1024, 768);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            dlg.setLocation((screenSize.width - 1024) / 2, (screenSize.height - 768) / 2);
            // The glass pane covers only the building of the dialog. It is hidden before the
            // dialog is shown, and also in the catch, so a failure never leaves the frame blocked.
            hideGlassPane();
            dlg.setVisible(true);
        }
        catch (Throwable t)
        {
            hideGlassPane();
            t.printStackTrace();
            new AdminToolErrorDialog(Strings.getResource(Strings.PROFILING_DASHBOARD_VIEW_ERROR), t);
        }
    }

    private void onViewCounterSetGraph()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = chooser.showDialog(this, null);
        // A cancelled chooser returns before the glass pane is shown.
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try
        {
            showGlassPane();
            String path = chooser.getSelectedFile().getAbsolutePath();
            // The dialog is built at 1024x768 from the chosen file's absolute path and then
            // centered: on a 1920x1080 screen it is placed at (448, 156).
            CounterSetViewDialog dlg = new CounterSetViewDialog(1024, 768, path);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            dlg.setLocation((screenSize.width - 1024) / 2, (screenSize.height - 768) / 2);
            hideGlassPane();
            dlg.setVisible(true);
        }
        catch (Throwable t)
        {
            hideGlassPane();
            t.printStackTrace();
            new AdminToolErrorDialog(Strings.getResource(Strings.PROFILING_DASHBOARD_VIEW_ERROR), t);
        }
    }

    private void onNewConnection()
    {
        // Mode 1 opens a tab on the in-process container and mode 2 asks for a cluster connection;
        // any other mode does nothing.
        switch (_config.getConnectionMode())
        {
            case 1:
                onInprocConnection();
                break;
            case 2:
                onClusterConnection();
                break;
            default:
                break;
        }
    }

    private void onInprocConnection()
    {
        try
        {
            // Adds a tab with a fixed title for the config's in-process container. Errors are only
            // printed, so no tab appears and no dialog is shown.
            IAdminConnection conn = AdminConnectionFactory.createInprocAdminConnection(_config.getInprocContainer());
            AdminModelPanel panel = new AdminModelPanel(null, conn, "Inproc Generic Container instance");
            _connPane.addTab("Inproc Generic Container instance", Icons.getIcon(Icons.SERVER_INSTANCE_TAB_ICON), panel);
            _connPane.setSelectedComponent(panel);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    private void onClusterConnection() {
        ConnectionDialog dialog = null;
        try {
            // If building the dialog throws SDKException, a generic connection-error message is
            // shown and no connection is attempted.
            dialog = new ConnectionDialog(this);
        } catch (SDKException ex) {
            JOptionPane.showMessageDialog(this, Strings.getResource(Strings.CONNECTION_ERROR));
            return;
        }

        // Returns without connecting when the user did not confirm the dialog.
        if (!dialog.isOk()) {
            return;
        }

        try {
            showGlassPane();
            IAdminConnection conn = AdminConnectionFactory.createAdminConnection(dialog.getSystem(), dialog.getUser(), dialog.getPass(), dialog.getAuth());
            // The connection is added to the Model before the tab is built, so closeConnections on
            // exit or on window close also closes it. History is saved only after the connection
            // was created.
            Model.instance().addConnection(conn);
            dialog.saveHistory();

            ConnectionPanel panel = new ConnectionPanel(conn);

            // The tab title and tooltip are "system (user)". The custom tab component replaces the
            // default tab header and receives the pane and panel so it can act on this tab.
            String title = dialog.getSystem() + " (" + dialog.getUser() + ")";
            _connPane.addTab(title, Icons.getIcon(Icons.SERVER_CONNECTION_ICON), panel);
            _connPane.setSelectedComponent(panel);

            int tabIndex = _connPane.indexOfComponent(panel);
            _connPane.setToolTipTextAt(tabIndex, title);
            _connPane.setTabComponentAt(tabIndex, new ConnectionTabComponent(_connPane, panel, title, Icons
                    .getIcon(Icons.SERVER_CONNECTION_ICON)));
            hideGlassPane();
        } catch (Throwable t) {
            hideGlassPane();
            t.printStackTrace();
            // The failing system name is appended to the error message.
            new AdminToolErrorDialog(Strings.getResource(Strings.BAD_CONNECTION_ERROR) + dialog.getSystem(), t);
        }
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    /**
     *  close window event from system.
     */
    public void windowClosing(WindowEvent e)
    {
        try
        {
            Model.instance().closeConnections();
            // The in-process container is stopped and destroyed only in mode 1, only when the
            // config says this tool must stop it, and only when one is set. Other modes only close
            // the Model's connections.
            if (_config.getConnectionMode() == 1 && _config.mustStopInprocContainer() && _config
                    .getInprocContainer() != null)
            {
                _config.getInprocContainer().stop();
                _config.getInprocContainer().destroy();
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            new AdminToolErrorDialog(Strings.getResource(Strings.CLOSE_ALL_CONNS_ERROR), t);
        }
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }

    /**
     * show glass pane
     */
    public void showGlassPane()
    {
        // Both glass-pane methods delegate to the GlassPaneWindow created in init, so they depend
        // on init having run.
        _glassPane.showGlassPane();
    }

    /**
     * hide glass pane
     */
    public void hideGlassPane()
    {
        _glassPane.hideGlassPane();
    }
}
