package com.torvevia.generic.container.admin.ui.net.boplicity.xmleditor;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
* A factory class to create an XmlView.
* 
*/
public class XmlViewFactory implements ViewFactory {

    /**
     * Every element, whatever its kind, gets an XmlView.
     */
    public View create(Element elem) {
        return new XmlView(elem);
    }

}
