package com.torvevia.generic.container.admin.ui.net.boplicity.xmleditor;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
* Wrapper for an XML editor.
* 
*/
public class XmlEditorKit extends StyledEditorKit {

    /**
     * Fixed so serialized instances stay compatible across recompiles.
     */
    private static final long serialVersionUID = 2969169649596107757L;

    /**
     * One factory per kit, shared by every view the kit creates.
     */
    private ViewFactory xmlViewFactory;

    public XmlEditorKit() {
        this.xmlViewFactory = new XmlViewFactory();
    }

    @Override
    public ViewFactory getViewFactory() {
        return xmlViewFactory;
    }
    

    /**
     * Returns the type of content this EditorKit can edit.
     */
   @Override
    public String getContentType() {
        // MIME type this kit reports to JEditorPane.
        return "text/xml";
    }


}
