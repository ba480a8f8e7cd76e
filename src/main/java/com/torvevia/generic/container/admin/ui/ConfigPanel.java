/*
 * Shows the selected server's container configuration file in a read-only XML pane. The content is
 * fetched only when the refresh button is pressed. onUpdateServerInstance empties the pane, so a
 * newly chosen server shows nothing until it is refreshed. A failed fetch empties the pane, prints
 * the stack trace and opens an error dialog.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.net.boplicity.xmleditor.XmlTextPane;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The container configuration panel to display the container configuration file.
 */
public class ConfigPanel extends JPanel implements IInfoPanel
{
    /**
     * Provides the connection and the selected server name, both read again on each refresh.
     */
    private AdminModelPanel _connPanel       = null;
    private JPanel _topPanel       = null;
    private JPanel _viewPanel      = null;
    private XmlTextPane _viewPane  = null;

    /**
     * Constructor
     *
     * @param connPanel The connections panel
     */
    public ConfigPanel(AdminModelPanel connPanel) 
    {
        super();
        _connPanel  = connPanel;
        
        setLayout(new BorderLayout());
        String text  = Strings.getResource(Strings.DESCRIPTOR_FILE_CONTENT);
        setBorder(new TitledBorder(text));

        _topPanel  = createTopPanel();
        _viewPanel = createViewPanel();

        add(_topPanel,  BorderLayout.PAGE_START);
        add(_viewPanel, BorderLayout.CENTER);
    }

    private JPanel createTopPanel()
    {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        JButton refreshBtn = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        refreshBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        refreshBtn.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
        // The glass pane covers the window during the fetch, and finally removes it even if
        // refreshContent throws.
        refreshBtn.addActionListener(
                new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e) 
                        {
                            try
                            {
                                MainFrame.getMainFrame().showGlassPane();
                                refreshContent();
                            }
                            finally
                            {
                                MainFrame.getMainFrame().hideGlassPane();
                            }
                        }        
                    }
                );
        
        topPanel.add(refreshBtn);

        return topPanel;
    }
    
    private JPanel createViewPanel()
    {
        JPanel viewPanel = new JPanel();
        viewPanel.setLayout(new GridLayout(1,1));
        _viewPane        = new XmlTextPane();
        // Read-only, so the pane only ever shows what refreshContent or clearContent puts there.
        _viewPane.setEditable(false);
        viewPanel.add(new JScrollPane(_viewPane));

        return viewPanel;
    }
    
    private void refreshContent()
    {
        String content = "";
        try
        {
            // Any failure in this chain lands in the catch block. That includes a missing
            // connection, an unknown server, or a null file content, which makes formatContent
            // throw.
            content = formatContent(_connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).getContainerConfigurationFile());    
            _viewPane.setText(content);
        }
        catch(Throwable e)
        {
            // Empties the pane so that no earlier server's file is left showing next to the error
            // dialog.
            _viewPane.setText("");
            e.printStackTrace();
            new AdminToolErrorDialog(Strings.getResource(Strings.CONFIG_RETRIEVAL_ERROR), e);
        }
    }
    
    private String formatContent(String content)
    {
        // Each tab character becomes two spaces; for example, a line starting with a tab and then
        // "<a/>" becomes two spaces followed by "<a/>".
        return content.replaceAll("\t", "  ");
    }
    
    private void clearContent()
    {
        _viewPane.setText("");
    }

    /**
     * Called when the server instance changes; the pane then stays empty until the next refresh.
     */
    public void onUpdateServerInstance() 
    {
        clearContent();
    }
}
