/*
 * Keeps an ordered list of WebiDocPrompt objects, built from XML, from already selected
 * WEBI_PROMPT nodes, or empty. Each constructor funnels into init. init requires five attributes
 * per element, then applies the five optional attributes through setters, then collects the DPID
 * child elements. add, delete, item and count edit or read the list by position. toString
 * concatenates each prompt's element, reproducing the form init reads.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiDocPrompt;
import com.torvevia.sdk.plugin.desktop.webi.IWebiDocPrompts;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
 * Helper class implementing IWebiDocPrompts.
 */
class WebiDocPrompts implements IWebiDocPrompts
{
        /**
         * The parsed DOM document, when this object is built from an XML string
         */
        private Document document = null;

        /**
         * The list of prompts
         */
        private List list = null;
       
        /**
         * Builds the prompts from their XML form
         */
        WebiDocPrompts(String xmlToParse) throws ParserConfigurationException, SAXException, IOException
        {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Input containing a DOCTYPE declaration is rejected with SAXException instead of
                // being parsed.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource  is = new InputSource(new StringReader(xmlToParse));
                document = builder.parse(is);
                Element webiDocProps = document.getDocumentElement();

                // WEBI_PROMPT elements are collected at any depth below the root, in document
                // order. Because toString emits no root element, its output needs an enclosing
                // element before it can be passed back here when more than one prompt is present.
                NodeList webiProps = webiDocProps.getElementsByTagName("WEBI_PROMPT");

                init(webiProps);

        }

        WebiDocPrompts(NodeList webiProps)
        {
                init(webiProps);
        }

        WebiDocPrompts()
        {
                init(null);
        }
       
        /**
         * Initialiser method
         */
        private void init(NodeList webiProps)
        {
                // A null node list yields an empty list, as the no-argument constructor relies on.
                int size = (webiProps==null)?0:webiProps.getLength();
                list = new ArrayList(size);

                for(int i=0;i<size;i++)
                {
                        Node n = webiProps.item(i);
                        NamedNodeMap attributes = n.getAttributes();
                        String locale,pid,question,response,type;

                        // These five attributes are mandatory: a missing one makes getNamedItem
                        // return null and this call throw NullPointerException, and the
                        // WebiDocPrompt constructor also refuses null values.
                        locale = attributes.getNamedItem("LOCALE").getNodeValue();
                        pid = attributes.getNamedItem("PID").getNodeValue();
                        question = attributes.getNamedItem("QUESTION").getNodeValue();
                        response = attributes.getNamedItem("RESPONSE").getNodeValue();
                        type      = attributes.getNamedItem("TYPE").getNodeValue();

                        IWebiDocPrompt p = new WebiDocPrompt(locale, pid, question, response, type);
                        list.add(p);

                        // optional attributes: missing or malformed values are ignored
                        String value = null;
                        // Each optional attribute is read in its own try, so a missing attribute
                        // or a bad number affects only that field, which then keeps its default of
                        // false or 0. A value other than exactly "yes" counts as false.
                        try
                        {
                                value = attributes.getNamedItem("OPTIONAL").getNodeValue();
                                boolean optional = "yes".equals(value);
                                p.setOptional(optional);
                        }
                        catch(Exception e){}

                        try
                        {
                                // A non-numeric ORDER such as "first" makes parseInt throw,
                                // leaving the order at 0.
                                value = attributes.getNamedItem("ORDER").getNodeValue();
                                int order = Integer.parseInt(value);
                                p.setOrder(order);
                        }
                        catch(Exception e){}

                        try
                        {
                                value = attributes.getNamedItem("ORIGIN").getNodeValue();
                                // The value is the word that toString writes; an unknown one gives -1.
                                int origin = WebiDocPrompt.ResponseOrigin.parseType(value);
                                p.setOrigin(origin);
                        }
                        catch(Exception e){}

                        try
                        {
                                value = attributes.getNamedItem("PERSISTENT").getNodeValue();
                                boolean persistent = "yes".equals(value);
                                p.setPersistent(persistent);
                        }
                        catch(Exception e){}

                        try
                        {
                                value = attributes.getNamedItem("INDEXAWARE").getNodeValue();
                                boolean indexaware = "yes".equals(value);
                                p.setIndexAware(indexaware);
                        }
                        catch(Exception e){}

                        // Only direct children named DPID count; their text content is appended as
                        // data provider IDs in document order.
                        NodeList childs = webiProps.item(i).getChildNodes();
                        for(int j=0;j<childs.getLength();j++)
                        {
                                if ("DPID".equals(childs.item(j).getNodeName()))
                                        p.setDataProvider(childs.item(j).getTextContent());
                        }
                }
        }

        /**
         * {@inheritDoc}
         */
        public IWebiDocPrompt add(String name)
        {
                // Unlike WebiDocDataProviders.add, this always appends a new prompt holding only
                // an ID, even when one with that ID already exists.
                IWebiDocPrompt p = new WebiDocPrompt(name);
                list.add(p);
                return p;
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
                list.remove(index);
        }

        /**
         * {@inheritDoc}
         */
        public IWebiDocPrompt item(int index)
        {
                return (IWebiDocPrompt)list.get(index);
        }

        /**
         * {@inheritDoc}
         */
        public String toString()
        {
                // Every entry is cast to WebiDocPrompt, so the list is expected to hold only that
                // class, as init and add ensure.
                StringBuffer s = new StringBuffer();
                for(int i=0;i<list.size();i++)
                {
                        WebiDocPrompt p = (WebiDocPrompt)list.get(i);
                        s.append(p.toString());
                }

                return s.toString();
        }
}
