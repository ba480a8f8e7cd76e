/*
 * Builds a Swing form for the log settings held inside a server command line, and converts between
 * that command line and the form in both directions. updateControls parses a command line string
 * with CommandLineParser, loads it into a LogConfiguration and copies each value into a control.
 * The update button runs the reverse path: applyLogsSettings fetches the parent's current command
 * line, writes the control values into a LogConfiguration, applies them to the parsed CommandLine
 * and hands the dumped string back to the parent. Every control field is created by the
 * construction chain, so both directions require the constructor to have finished.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The command line logs configuration panel.
 */
public class CommandLineLogsPanel extends JPanel
{
    /**
     * Supplies the command line that is read when applying, and receives the rewritten command
     * line afterwards.
     */
    private ServerInstanceInfoPanel _parent        = null;
    private String _cmdLine             = "";
    private JCheckBox _logActiveCB    = null;
    /**
     * The selected index is used directly as the importance number: the first entry is 0 and the
     * last of the nine is 8.
     */
    private JComboBox _levelCB        = null;
    /**
     * Only the yes button of each yes/no pair is read when applying; the no buttons are set only
     * by updateControls.
     */
    private JRadioButton _keepRB      = null;
    private JRadioButton _noKeepRB    = null;
    /**
     * Must hold a decimal integer when settings are applied, because its text goes straight to
     * Integer.parseInt.
     */
    private JTextField _sizeTF        = null;
    private JRadioButton _intercepRB  = null;
    private JRadioButton _noIntercepRB= null;
    private JTextField _logPathTF     = null;

    private JRadioButton _sdktraceRB = null;
    private JRadioButton _noSdktraceRB = null;
    private JRadioButton _reqtraceRB = null;
    private JRadioButton _noReqtraceRB = null;

    /**
     * Constructor
     *
     * @param parent The owning panel
     */
    public CommandLineLogsPanel(ServerInstanceInfoPanel parent) 
    {
        super();
        _parent = parent;
        setBorder(new TitledBorder(Strings.getResource(Strings.CMDLINE_LOGS_CONFIG)));
        // A one-by-one grid makes the single child fill all the space inside the titled border.
        setLayout(new GridLayout(1,1));
        add(createLogsConfigPanel(), BorderLayout.CENTER);
    }

    /**
     * Stacks the top, center and bottom sections vertically, each aligned to the left edge.
     */
    private JPanel createLogsConfigPanel()
    {
        JPanel logConfigPanel = new JPanel();
        logConfigPanel.setLayout(new BoxLayout(logConfigPanel, BoxLayout.Y_AXIS));

        JPanel topLogsConfigPanel = createTopLogsConfigPanel();
        topLogsConfigPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        logConfigPanel.add(topLogsConfigPanel);
        // Keeps the maximum width but caps the maximum height at the preferred height, so the
        // vertical BoxLayout cannot stretch the section taller. For example, a preferred height of
        // 30 gives a maximum height of 30. The same step is repeated for each section below.
        Dimension d = topLogsConfigPanel.getMaximumSize();
        d.height = (int) topLogsConfigPanel.getPreferredSize().getHeight();
        topLogsConfigPanel.setMaximumSize(d);

        JPanel centerLogsConfigPanel = createCenterLogsConfigPanel();
        centerLogsConfigPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        logConfigPanel.add(centerLogsConfigPanel);
        d = centerLogsConfigPanel.getMaximumSize();
        d.height = (int) centerLogsConfigPanel.getPreferredSize().getHeight();
        centerLogsConfigPanel.setMaximumSize(d);

        JPanel bottomLogsConfigPanel = createBottomLogsConfigPanel();
        bottomLogsConfigPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        logConfigPanel.add(bottomLogsConfigPanel);
        d = bottomLogsConfigPanel.getMaximumSize();
        d.height = (int) bottomLogsConfigPanel.getPreferredSize().getHeight();
        bottomLogsConfigPanel.setMaximumSize(d);

        return logConfigPanel;
    }

    /**
     * Top row with the activation checkbox and the icon button that applies the form to the
     * command line.
     */
    private JPanel createTopLogsConfigPanel()
    {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        String        text = Strings.getResource(Strings.ACTIVATE_LOGS);
        _logActiveCB      = new JCheckBox(text);
        JPanel activePanel = new JPanel();
        activePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        activePanel.add(_logActiveCB);
        topPanel.add(activePanel);

        // The checkbox's maximum height is capped at its preferred height, and its width limit is
        // left unchanged.
        Dimension d = _logActiveCB.getMaximumSize();
        d.height = (int) _logActiveCB.getPreferredSize().getHeight();
        _logActiveCB.setMaximumSize(d);

        JButton updateBtn = new JButton(Icons.getIcon(Icons.LOG_CMDLINE_UPDATE_ICON));
        updateBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        updateBtn.setToolTipText(Strings.getResource(Strings.CMDLINE_LOG_UPDATE_TOOLTIP));
        
        // The glass pane is shown while the settings are applied, and the finally block hides it
        // again even if applying throws.
        updateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try
                {
                    MainFrame.getMainFrame().showGlassPane();
                    applyLogsSettings();
                }
                finally
                {
                    MainFrame.getMainFrame().hideGlassPane();
                }
            }
        });
        topPanel.add(updateBtn);

        return topPanel;
    }

    /**
     * Bottom section holding the logging path field in a single left-aligned row.
     */
    private JPanel createBottomLogsConfigPanel()
    {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
        
        String text = Strings.getResource(Strings.LOGGING_PATH);
        JLabel logpathLabel = new JLabel(text, Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
        
        _logPathTF = new JTextField();
        
        // Fifty columns only sets the preferred width; it does not limit how much text can be
        // entered.
        _logPathTF.setColumns(50);

        JPanel logPathPanel = new JPanel();
        logPathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        logPathPanel.add(logpathLabel);
        logPathPanel.add(_logPathTF);
        bottomPanel.add(logPathPanel);
        Dimension d = logPathPanel.getMaximumSize();
        d.height = (int) logPathPanel.getPreferredSize().getHeight();
        logPathPanel.setMaximumSize(d);

        return bottomPanel;
    }

    /**
     * Places the left and right bordered columns side by side; FlowLayout wraps the right one
     * underneath when the width is too small.
     */
    private JPanel createCenterLogsConfigPanel()
    {
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        centerPanel.add(createLogsConfigLeftPanel());

        JPanel rightPanel = createLogsConfigRightPanel();
        centerPanel.add(rightPanel);

        return centerPanel;
    }

    /**
     * Left column with the importance combo box, the keep yes/no pair and the size field, each row
     * height-capped as above.
     */
    private JPanel createLogsConfigLeftPanel()
    {
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        leftPanel.setBorder(new TitledBorder(""));
        
        String text = Strings.getResource(Strings.IMPORTANCE_SEVERITY);
        JLabel importanceLabel = new JLabel(text, Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
                
        // The order of this array defines the importance numbering: choosing the third entry
        // yields index 2, and that number is passed to setImportance.
        String[] impArray = {Strings.getResource(Strings.OFF),
                Strings.getResource(Strings.XS),
                Strings.getResource(Strings.S),
                Strings.getResource(Strings.M),
                Strings.getResource(Strings.L),
                Strings.getResource(Strings.XL),
                Strings.getResource(Strings.WARNING),
                Strings.getResource(Strings.ERROR),
                Strings.getResource(Strings.ASSERT)
        };
        
        _levelCB = new JComboBox(impArray);
        // Non-editable, so the selected index is always one of the nine listed positions, or -1 if
        // nothing is selected.
        _levelCB.setEditable(false);

        JPanel cmbPanel = new JPanel();
        cmbPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        cmbPanel.add(importanceLabel);
        cmbPanel.add(_levelCB);
        leftPanel.add(cmbPanel);
        Dimension d = cmbPanel.getMaximumSize();
        d.height = (int) cmbPanel.getPreferredSize().getHeight();
        cmbPanel.setMaximumSize(d);

        text = Strings.getResource(Strings.KEEP);
        
        JLabel keepLabel = new JLabel(text, Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
        
        _keepRB      = new JRadioButton(Strings.getResource(Strings.YES));
        _noKeepRB    = new JRadioButton(Strings.getResource(Strings.NO));
        
        // The group makes yes and no mutually exclusive, but neither is selected until
        // updateControls sets one.
        ButtonGroup grp = new ButtonGroup();
        grp.add(_keepRB);
        grp.add(_noKeepRB);

        JPanel keepPanel = new JPanel();
        keepPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        keepPanel.add(keepLabel);
        keepPanel.add(_keepRB);
        keepPanel.add(_noKeepRB);
        leftPanel.add(keepPanel);
        d = keepPanel.getMaximumSize();
        d.height = (int) keepPanel.getPreferredSize().getHeight();
        keepPanel.setMaximumSize(d);

        text = Strings.getResource(Strings.SIZE);
        JLabel sizeLabel = new JLabel(text, Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
        _sizeTF      = new JTextField();
        _sizeTF.setColumns(10);
        JPanel sizePanel = new JPanel();
        sizePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        sizePanel.add(sizeLabel);
        sizePanel.add(_sizeTF);
        leftPanel.add(sizePanel);
        d = sizePanel.getMaximumSize();
        d.height = (int) sizePanel.getPreferredSize().getHeight();
        sizePanel.setMaximumSize(d);

        return leftPanel;
    }

    /**
     * Right column with three yes/no pairs: SDK trace, request trace and interceptors. Each pair
     * has its own ButtonGroup.
     */
    private JPanel createLogsConfigRightPanel()
    {
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        rightPanel.setBorder(new TitledBorder(""));

        // SDKTRACE:
        //
        
        String text = Strings.getResource(Strings.HAS_SDK_TRACE);
        
        JLabel sdktraceLabel = new JLabel(text, Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
        
        _sdktraceRB      = new JRadioButton(Strings.getResource(Strings.YES));
        _noSdktraceRB    = new JRadioButton(Strings.getResource(Strings.NO));
        
        ButtonGroup grp = new ButtonGroup();
        grp.add(_sdktraceRB);
        grp.add(_noSdktraceRB);

        JPanel sdkPanel = new JPanel();
        sdkPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        sdkPanel.add(sdktraceLabel);
        sdkPanel.add(_sdktraceRB);
        sdkPanel.add(_noSdktraceRB);
        rightPanel.add(sdkPanel);

        Dimension d = sdkPanel.getMaximumSize();
        d.height = (int) sdkPanel.getPreferredSize().getHeight();
        sdkPanel.setMaximumSize(d);
    
        text = Strings.getResource(Strings.HAS_REQ_TRACE);
        
        JLabel reqtraceLabel = new JLabel(text, Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
        
        _reqtraceRB      = new JRadioButton(Strings.getResource(Strings.YES));
        _noReqtraceRB    = new JRadioButton(Strings.getResource(Strings.NO));
        
        ButtonGroup grp2 = new ButtonGroup();
        grp2.add(_reqtraceRB);
        grp2.add(_noReqtraceRB);

        JPanel reqPanel = new JPanel();
        reqPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        reqPanel.add(reqtraceLabel);
        reqPanel.add(_reqtraceRB);
        reqPanel.add(_noReqtraceRB);
        rightPanel.add(reqPanel);

        d = reqPanel.getMaximumSize();
        d.height = (int) reqPanel.getPreferredSize().getHeight();
        reqPanel.setMaximumSize(d);


        text = Strings.getResource(Strings.HAS_INTERCEPTORS);
        JLabel interceptLabel = new JLabel(text, Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
        _intercepRB   = new JRadioButton(Strings.getResource(Strings.YES));
        _noIntercepRB = new JRadioButton(Strings.getResource(Strings.NO));

        ButtonGroup grp3 = new ButtonGroup();
        grp3.add(_intercepRB);
        grp3.add(_noIntercepRB);

        JPanel intercepPanel = new JPanel();
        intercepPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        intercepPanel.add(interceptLabel);
        intercepPanel.add(_intercepRB);
        intercepPanel.add(_noIntercepRB);
        rightPanel.add(intercepPanel);

        d = intercepPanel.getMaximumSize();
        d.height = (int) intercepPanel.getPreferredSize().getHeight();
        intercepPanel.setMaximumSize(d);

        return rightPanel;
    }

    /**
     * Rebuilds the parent's command line from the form. It parses the current string, overlays the
     * form values through LogConfiguration, and sends the dumped result back to the parent.
     */
    private void applyLogsSettings() 
    {
        // If this is null or empty, nothing is parsed or written, and the button press has no
        // effect.
        String commandLine = _parent.getCurrentCommandLine();

        LogConfiguration lc = new LogConfiguration();
                
        // Handle possible null or empty command line.
        //
        if (commandLine != null && commandLine.length()!=0)
        {
            // Create a command line and refresh its content.
            //
            CommandLineParser parser = new CommandLineParser(commandLine);
            parser.parse();

            // Each boolean comes from the yes button alone, so a pair with neither button selected
            // counts as false.
            lc.setTrace(_logActiveCB.isSelected());
            lc.setImportance(_levelCB.getSelectedIndex());
            lc.setInterceptors(_intercepRB.isSelected());
            lc.setKeep(_keepRB.isSelected());
            // Empty or non-numeric text, such as "" or "10k", makes parseInt throw a
            // NumberFormatException here. That happens before the command line is rewritten, so
            // the parent stays unchanged.
            lc.setLogfileMaxSize(Integer.parseInt(_sizeTF.getText()));
            lc.setLoggingPath(_logPathTF.getText());
            lc.setRequestTrace(_reqtraceRB.isSelected());
            lc.setSDKTrace(_sdktraceRB.isSelected());

            // The parser already filled this CommandLine in place. updateCommandLine writes the
            // log settings into it, and dumpCommandLine turns it back into a string.
            CommandLine cmdLine = parser.getCommandLine();
            lc.updateCommandLine(cmdLine);
            String strCmdLine = cmdLine.dumpCommandLine();

            // Pushes the rewritten string into the parent's command line field.
            _parent.updateCmdLineTF(strCmdLine);
        }
    }
    /**
     * Update the controls from the given command line.
     * 
     * @param content The command line
     */
    public void updateControls(String content)
    {
        // Handle null or empty command line.
        //
        if (content == null || content.length()==0) return;

        // Create a command line parser and refresh its content.
        //
        CommandLineParser parser = new CommandLineParser(content);
        // Splits the string into the exec name, the options and the option/value arguments held by
        // the parser's CommandLine.
        parser.parse();

        // Refresh the logs configuration.
        //
        LogConfiguration logConfig = new LogConfiguration();
        // Reads the log settings from the parsed command line into a fresh LogConfiguration before
        // any control is touched.
        logConfig.update(parser.getCommandLine());
        _logActiveCB.setSelected(logConfig.isTrace());
        _intercepRB.setSelected(logConfig.hasInterceptors());
        // Each yes/no pair is written together, so that the button matching the value is the one
        // left selected in its group.
        _noIntercepRB.setSelected(!logConfig.hasInterceptors());
        _keepRB.setSelected(logConfig.isKeep());
        _noKeepRB.setSelected(!logConfig.isKeep());
        // The importance must fall between -1 and 8, because JComboBox.setSelectedIndex throws
        // IllegalArgumentException for any index outside its nine entries.
        _levelCB.setSelectedIndex(logConfig.getImportance());
        _logPathTF.setText(logConfig.getLoggingPath());
        // The size is shown in decimal; for example, 1024 becomes the text "1024".
        _sizeTF.setText(Integer.toString(logConfig.getLogFileMaxSize()));
        _reqtraceRB.setSelected(logConfig. hasRequestTrace());
        _noReqtraceRB.setSelected(!logConfig. hasRequestTrace());
        _sdktraceRB.setSelected(logConfig.    hasSDKTrace());
        _noSdktraceRB.setSelected(!logConfig.    hasSDKTrace());
      
        // Re-lays out the panel after the control contents have changed.
        validate();
    }
}
