/*
 * Keeps an ordered list of WebiDocDataProvider entries, built from XML, from an already selected
 * NodeList, or empty. Each of the three constructors funnels into init, which turns every WEBI_DP
 * element into one entry. After that the list is edited by index or through add, which looks
 * entries up by name. toString concatenates each entry's WEBI_DP element, producing the same
 * element form that the string constructor reads.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiDocDataProvider;
import com.torvevia.sdk.plugin.desktop.webi.IWebiDocDataProviders;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Helper class implementing IWebiDocDataProviders.
 */
class WebiDocDataProviders implements IWebiDocDataProviders
{
        /**
         * Attribute names used in the XML form
         */
        interface Fields
        {
                static final String DPID                        = "DPID";
                static final String DPNAME                = "DPNAME";
                static final String DSID                        = "DSID";
                static final String DSNAME                = "DSNAME";
        }
       
        /**
         * The parsed DOM document, when this object is built from an XML string
         */
        private Document document = null;
       
        /**
         * The list of data providers
         */
        private List list = null;

        /**
         * Builds the data providers from their XML form
         */
        WebiDocDataProviders(String xmlToParse)  throws ParserConfigurationException, SAXException, IOException
        {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // This parser feature makes parsing reject any input containing a DOCTYPE
                // declaration, so such strings fail with SAXException instead of being read.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource  is = new InputSource(new StringReader(xmlToParse));
                document = builder.parse(is);
                Element webiDocProps = document.getDocumentElement();

                // getElementsByTagName matches WEBI_DP elements at any depth below the root, in
                // document order, so list order follows their order in the XML.
                NodeList webiProps = webiDocProps.getElementsByTagName("WEBI_DP");

                init(webiProps);
        }
       
        /**
         * The caller has already selected the WEBI_DP nodes; each one must carry all four
         * attributes read in init.
         */
        WebiDocDataProviders(NodeList webiProps)
        {
                init(webiProps);
        }
       
        /**
         * A null node list makes init create an empty list.
         */
        WebiDocDataProviders()
        {
                init(null);
        }
       
        /**
         * Initialiser method
         */
        private void init(NodeList webiProps)
        {
                // A null list counts as zero items. The list is sized to the node count, for
                // example three WEBI_DP nodes give three entries.
                int size = (webiProps==null)?0:webiProps.getLength();
                list = new ArrayList(size);

                for(int i=0;i<size;i++)
                {
                        Node n = webiProps.item(i);
                        NamedNodeMap attributes = n.getAttributes();

                        // getNamedItem returns null for a missing attribute, so an element lacking
                        // any of the four attributes makes this line throw NullPointerException
                        // and construction fails.
                        String dpid = attributes.getNamedItem(Fields.DPID).getNodeValue();
                        String dpname =  attributes.getNamedItem(Fields.DPNAME).getNodeValue();
                        String dsid =  attributes.getNamedItem(Fields.DSID).getNodeValue();
                        String dsname =  attributes.getNamedItem(Fields.DSNAME).getNodeValue();
                       
                        list.add(new WebiDocDataProvider(dpid,dpname,dsid,dsname));
                }               
        }
       
        /**
         * {@inheritDoc}
         */
        public IWebiDocDataProvider add(String name)
        {
                IWebiDocDataProvider wddp = null;
                boolean isExist = false;                       
                // The loop stops at the first entry whose name equals the argument, which is then
                // returned unchanged. For example, with entries "A" and "B", add("B") returns the
                // existing B and count stays 2, while add("C") appends a new entry and count
                // becomes 3.
                for( int i=0; !isExist && i<list.size();i++)
                {
                        wddp = (IWebiDocDataProvider)list.get(i);
                        if (wddp.getName().equals(name))
                                isExist = true;
                }
                if (!isExist)
                {
                        wddp = new WebiDocDataProvider(name);
                        list.add(wddp);
                }

                return wddp;
        }

        /**
         * {@inheritDoc}
         */
        public void clear()
        {
                list.clear();
        }

        /**
         * {@inheritDoc}
         */
        public int count()
        {
                return list.size();
        }

        /**
         * {@inheritDoc}
         */
        public void delete(int index)
        {
                // Later entries shift down one place; an index outside 0..count()-1 makes the List
                // throw IndexOutOfBoundsException, as item does too.
                list.remove(index);
        }

        /**
         * {@inheritDoc}
         */
        public IWebiDocDataProvider item(int index)
        {
                return (IWebiDocDataProvider)list.get(index);
        }
       
        /**
         * {@inheritDoc}
         */
        public String toString()
        {
                // The elements are joined with no separator and no enclosing root, so an empty
                // list gives an empty string.
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i< list.size(); i++)
                {
                        IWebiDocDataProvider item =     item(i);
                        sb.append(item.toString());
                }
               
                return sb.toString();
        }
}
