package com.torvevia.generic.container.admin.ui.net.boplicity.xmleditor;

import javax.swing.JTextPane;

/**
 * A text pane that shows XML with its syntax in colour, through XmlEditorKit.
 */
public class XmlTextPane extends JTextPane {

    private static final long serialVersionUID = 1L;

    public XmlTextPane() {
        setEditorKitForContentType("text/xml", new XmlEditorKit());
        setContentType("text/xml");
    }
}
