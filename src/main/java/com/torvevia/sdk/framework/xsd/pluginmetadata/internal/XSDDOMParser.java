package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.IDHelper;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XSDDOMParser 
{
	/**
	 * Pairs the key under which a common type was found with that type's metadata.
	 */
	private class XSDBaseClass
	{
		public String Name;
		public PluginObjectMetaDataInfo MetaInfo;
		public XSDBaseClass(String name, PluginObjectMetaDataInfo metaInfo)
		{
			this.Name = name;
			this.MetaInfo = metaInfo;
		}
	}
	DocumentBuilder m_parser = null;
	Document m_XSDDocument = null;
	XSDManager m_XSDMgr = null;
	PropertyBag commonPluginMetaDataBag = null;
	/**
	 * This schema's top-level types, keyed as prefix:type, consulted by resolveType.
	 */
	PropertyBag pluginTypeBag = new PropertyBag();
	String currentImportNamespace = null;
    String kind = null;

	/**
	 * Keyed by the schemaLocation of an xs:import and shared by all parser instances. The value
	 * holds the types read from that location when it was first loaded.
	 */
	static HashMap s_CommonXsd = new HashMap(4);

	/**
	 * Runs once per class load. If no JAXP DocumentBuilderFactory can be found and none is
	 * configured, Xerces is used when the context class loader can load it. The property is set
	 * JVM-wide, so it affects every later newInstance call in the process. If Xerces is missing
	 * too, nothing is set and later newInstance calls are left to fail the same way.
	 */
	static 
	{
		
		try 
		{
			DocumentBuilderFactory.newInstance();
		} 
		catch (FactoryConfigurationError e) 
		{
			if (System.getProperty("javax.xml.parsers.DocumentBuilderFactory") == null) 
			{
	            String factoryImpl = "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl";
	            // Verify that the class exists
	            try 
	            {
	            	Thread.currentThread().getContextClassLoader().loadClass(factoryImpl);
	                // if it succeeds, set the factory impl name as system property
	                System.setProperty("javax.xml.parsers.DocumentBuilderFactory", factoryImpl);
	            } 
	            catch (ClassNotFoundException fnfe) 
	            {
	                // The factory impl isn't present.
	            }
	        }
		}
	
	}
	
	
    /**
     * Constructor
     */
	public XSDDOMParser(String kind, XSDManager mgr) throws XSDException
	{
		// The XSD for kind is read and parsed here. CreateMetadataInfo then walks the stored
		// document.
		this.m_XSDMgr = mgr;
        this.kind = kind;
		
		// Get an instance of factory
	    DocumentBuilderFactory dbf =
	        DocumentBuilderFactory.newInstance();
	    // Features must be set before newDocumentBuilder; builders already created do not pick
	    // them up.
	    disableExternalEntities(dbf);
        
        Reader reader;
	    try {
	        // Get a builder from the factory
	        m_parser = dbf.newDocumentBuilder();
	        
	        reader = m_XSDMgr.getXSD(kind);
	        m_XSDDocument = m_parser.parse (new InputSource(reader));
	      
	    } 
        catch (org.xml.sax.SAXException sxe) 
        {
           throw new XSDException.XSDParsingException(sxe);
    	} 
        catch (ParserConfigurationException pce) 
        {
    		throw new XSDException.XSDParsingException(pce);
        }
        catch (IOException e)
        {
            throw new XSDException.InputOutputException(e);
        }	    
	}

	/**
	 * Turns off loading of external entities and DTDs where the parser supports it
	 * @param dbf
	 */
	private static void disableExternalEntities(DocumentBuilderFactory dbf)
	{
		// All three features share one try, so if an earlier one is unsupported the later ones are
		// not attempted.
		try
		{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException pce)
		{
			// Keep the default configuration if the features are unsupported
		}
	}

	/**
	 * Looks up the prefix that corresponds to the target namespace for this schema doc
	 * @param schema
	 * @return
	 */
	private String getPrefixForNamespace(Node schema)
	{
		String prefix = null;
		
		NamedNodeMap schemaAttribs = schema.getAttributes();
		// Precondition: the schema element carries a targetNamespace attribute, or this
		// dereferences null.
		String targetNamespace = schemaAttribs.getNamedItem("targetNamespace").getNodeValue();
		int nAttribs = schemaAttribs.getLength();
		for (int i = 0; i < nAttribs; i++)
		{
			Node nsNode = schemaAttribs.item(i);
			String name = nsNode.getNodeName();
			// The namespace match ignores case, and the first xmlns: declaration matching wins.
			// For xmlns:abc="urn:x" with targetNamespace="urn:x" the result is "abc". It is null
			// when the target namespace is bound only as the default xmlns.
			if (name.startsWith("xmlns:") && nsNode.getNodeValue().equalsIgnoreCase(targetNamespace))
			{
				prefix = name.substring("xmlns:".length());
				break;
			}
		}
		
		return prefix;
	}
	
	/**
	 * Parses the DOM. Called after constructor
	 * @return
	 * @throws XSDException
	 */
	public PluginObjectMetaDataInfo CreateMetadataInfo() throws XSDException
	{
		PluginObjectMetaDataInfo pluginMetaDataInfo = null;
	    
	    if (m_XSDDocument== null)
	    {
	        throw new XSDException.NoDOMDocumentException(new Exception("Null DOMParser"));
	    }
	    
	    // Skips leading siblings such as comments until the root element, which must use the
	    // literal prefix xs.
	    Node schema = m_XSDDocument.getFirstChild();
	    for (; !"xs:schema".equals(schema.getNodeName()); schema  = schema.getNextSibling())
    	{
	    	;
    	}
	    
	    String prefix = getPrefixForNamespace(schema);
	    
	    // loop over children of schema level
	    NodeList l = schema.getChildNodes();
	    for (int i = 0; i < l.getLength(); i++)
	    {
	    	Node n = l.item(i);
	    	String name = n.getNodeName();
	    	
	    	// Imports are handled in document order, so an xs:import must come before the
	    	// complexTypes that use its types. Imports without schemaLocation are ignored.
	    	if (name.equalsIgnoreCase("xs:import"))
	    	{
	    		NamedNodeMap imports = n.getAttributes();	    		
	    		Node loc = imports.getNamedItem("schemaLocation");
	    		if (loc != null)
	    		{
	    			String locStr = loc.getNodeValue();
	    			loadCommonXsd(locStr);
	    		}
	    	}
	    	else if (name.equalsIgnoreCase("xs:complexType"))
	    	{
	    		// Each top-level complexType starts a new result, so with several only the last is
	    		// returned and registered. The result is null when there are none.
	    		pluginMetaDataInfo = new PluginObjectMetaDataInfo();
                pluginMetaDataInfo.setPluginNameSpace(prefix);
	    		parseNode(1, pluginMetaDataInfo, null, n); 
	    	}
	    }
        m_XSDMgr.addToXSDMap(this.kind, new XSDFile(pluginMetaDataInfo));
	    
	    return pluginMetaDataInfo;
	}
	
	/**
	 * Any colon counts as already qualified: ("Title", "abc") gives "abc:Title", ("io:Title",
	 * "abc") is unchanged. A null nameSpace yields "null:Title".
	 */
	private String qualifyName(String name, String nameSpace)
	{
		// We expect to have to qualify the plugin type
		if (name.indexOf(':') >= 0)
		{
			return name; // already qualified
		}
		
		return nameSpace + ":" + name;
	}
	
	/**
	 * Loads a common XSD referenced by an xs:import.
	 * @param prefix The schema location of the common XSD to be loaded
	 * @throws XSDException
	 */
	private void loadCommonXsd(String prefix) throws XSDException
	{
		// A cache hit adds the stored types to this parser's common bag. Types from imports
		// loaded earlier by this parser are kept.
		if (s_CommonXsd.containsKey(prefix))
		{
			addCommonTypes((PropertyBag) s_CommonXsd.get(prefix));
			return;
		}
		
		// On a cache miss an existing bag is extended, and the bag cached below holds only this
		// import's types.
		if (this.commonPluginMetaDataBag == null)
		{
			this.commonPluginMetaDataBag = new PropertyBag();
		}
		PropertyBag importBag = new PropertyBag();
		
		DocumentBuilderFactory dbf =
	        DocumentBuilderFactory.newInstance();
		disableExternalEntities(dbf);
		
        DocumentBuilder parser = null;
        Document d = null;
	    
	    try 
	    {
	        parser = dbf.newDocumentBuilder();
	        Reader r = this.m_XSDMgr.getCommonXSD(prefix);
	        d = parser.parse (new InputSource(r));
	    } 
        catch (org.xml.sax.SAXException sxe) 
        {
           throw new XSDException.XSDParsingException(sxe);
    	} 
        catch (IOException ioe)
        {
           throw new XSDException.InputOutputException(ioe);
        }
        catch (ParserConfigurationException pce)
        {
           throw new XSDException.XSDParsingException(pce);
       	}
	    Node schema = d.getFirstChild();
	    for (; !"xs:schema".equals(schema.getNodeName()); schema  = schema.getNextSibling())
	    {
	    	;
	    }

        String nameSpace = getPrefixForNamespace(schema);
        // While this is non-null, parseElement qualifies property names with the import's prefix
        // and parseComplexType keeps imported types out of pluginTypeBag.
        this.currentImportNamespace = nameSpace;
	    
        XSDFile importFile = new XSDFile(prefix, nameSpace);
	    m_XSDMgr.addToXSDMap(importFile.getKind(), importFile);
        
	    // loop over children of schema level
	    NodeList l = schema.getChildNodes();
	    for (int i = 0; i < l.getLength(); i++)
	    {
	    	Node n = l.item(i);
	    	String name = n.getNodeName();
	    	// Attribute groups are registered alongside complex types so that an xs:attributeGroup
	    	// ref can be resolved from the common bag.
	    	if (name.equalsIgnoreCase("xs:complexType") || name.equalsIgnoreCase("xs:attributeGroup"))
	    	{
	    		PluginObjectMetaDataInfo pluginMetaDataInfo = new PluginObjectMetaDataInfo();
	    		parseNode(1, pluginMetaDataInfo, null, n);

                // We have a type that can be imported by user-defined XSDs.  When qualifying non-native types,
                // we need to use the namespace they were declared in.
                    String type = qualifyName(pluginMetaDataInfo.getPluginType(), nameSpace);
                    
                    pluginMetaDataInfo.setPluginType(type);
	    		
	    		this.commonPluginMetaDataBag.addItem(type, pluginMetaDataInfo,0);
	    		importBag.addItem(type, pluginMetaDataInfo,0);
	    	}
	    }
        
        // Stop hacking in type attributes
        this.currentImportNamespace = null;
	    
	    // Only reached after a complete parse. An exception above leaves the location uncached, so
	    // a later import parses it again.
	    s_CommonXsd.put(prefix, importBag);
	}

	/**
	 * Adds every type of the given bag to this parser's common bag.
	 */
	private void addCommonTypes(PropertyBag types)
	{
		if (this.commonPluginMetaDataBag == null)
		{
			this.commonPluginMetaDataBag = new PropertyBag();
		}
		Iterator iter = types.allIterator();
		while (iter.hasNext())
		{
			Property prop = (Property) iter.next();
			this.commonPluginMetaDataBag.addItem(IDHelper.idToName(prop.getID()), prop.getValue(), 0);
		}
	}
	
	/**
	 * Recursively walks the DOM tree building the metadata collection
	 * @param level			The depth of recursion or the state to be parsed.
	 * @param metaDataInfo 
	 * @param propertyMetaDataInfo
	 * @param n Node to be parsed
	 */
	private void parseNode(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{
		// Names are matched ignoring case and only with the xs prefix. Any other node, e.g.
		// xs:annotation or xs:enumeration, is skipped together with its subtree.
		String name = n.getNodeName();
    	
    	if (name.equalsIgnoreCase("xs:attributeGroup"))
    	{
    		parseAttributeGroup(metaDataInfo, n);
    	}
    	else if (name.equalsIgnoreCase("xs:attribute"))
    	{
    		parseAttribute(level, metaDataInfo, propertyMetaDataInfo, n);
    	}
    	else if (name.equalsIgnoreCase("xs:complexType"))
    	{
    		parseComplexType(level, metaDataInfo, propertyMetaDataInfo, n);
    	}
    	else if (name.equalsIgnoreCase("xs:simpleContent"))
    	{
    		parseSimpleContent(level, metaDataInfo, propertyMetaDataInfo, n);
    	}
    	else if (name.equalsIgnoreCase("xs:complexContent"))
    	{
    		parseComplexContent(level, metaDataInfo, propertyMetaDataInfo, n);
    	}
    	else if (name.equalsIgnoreCase("xs:sequence"))
    	{
    		parseSequence(level, metaDataInfo, propertyMetaDataInfo, n);
    	}
    	else if (name.equalsIgnoreCase("xs:all"))
    	{
    		// xs:all and xs:choice are handled exactly like xs:sequence, so every alternative
    		// becomes an ordinary property.
    		parseSequence(level, metaDataInfo, propertyMetaDataInfo, n);
    	}
    	else if (name.equalsIgnoreCase("xs:choice"))
    	{
    		parseSequence(level, metaDataInfo, propertyMetaDataInfo, n);
    	}
    	else if (name.equalsIgnoreCase("xs:element"))
    	{
    		parseElement(level, metaDataInfo, propertyMetaDataInfo, n);
    	}
    	else if (name.equalsIgnoreCase("xs:extension"))
    	{
    		parseExtension(level, metaDataInfo, propertyMetaDataInfo, n);
    	}    		    	
    	else if (name.equalsIgnoreCase("xs:restriction"))
    	{
    		parseRestriction(level, metaDataInfo, propertyMetaDataInfo, n);
    	}    		    	
    	else if (name.equalsIgnoreCase("xs:pattern"))
    	{
    		parsePattern(level, metaDataInfo, propertyMetaDataInfo, n);
    	}
    	
	}
	
	private void parseAttributeGroup(PluginObjectMetaDataInfo metaDataInfo, Node n)
	{
		NamedNodeMap attribs = n.getAttributes();
		Node nameNode = attribs.getNamedItem("ref");
		// A named group becomes the plugin type, and its children are parsed at level 1 without a
		// property, so their attributes land on the type itself.
		if (nameNode == null)
		{
			// Get the named attribute group
			String name = attribs.getNamedItem("name").getNodeValue();
			metaDataInfo.setPluginType(name);
	    	NodeList children = n.getChildNodes();
	    	for (int i = 0; i < children.getLength(); i++)
	        {
	            Node instance = children.item(i);
	            
	            if (!this.isWhitespaceOrComment(instance))
	            {
	            	parseNode(1, metaDataInfo, null, instance);
	            }
	        }
			return;
		}
		String ns = nameNode.getNodeValue();

		// Check to see if this attribute group is in a common references XSD
		if (ns.indexOf("io:") >= 0)
		{
			Property propMetaData = commonPluginMetaDataBag.getItem(ns);
			// no pointers to pointers..
			metaDataInfo.setAttributes(((PluginObjectMetaDataInfo) propMetaData.getValue()).getAttributes().copy());
		}
	}

	/**
	 * Parse an attribute node
	 * @param level This attribute is either on the base type (1) or a property type (2+)
	 * @param metaDataInfo The base type meta info
	 * @param propertyMetaDataInfo The property type meta info for property via nestedMetaDataInfo, may be null in level 1
	 * @param n current xml node
	 */
	private void parseAttribute(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{
		NamedNodeMap attribs = n.getAttributes();
		PluginMetaDataAttribute attribute = null;
		PropertyBag metaPropertyAttributesBag = null;
		
		// Level 1 without a property targets the type's own attributes. Every other case targets
		// the property, which must then be non-null.
		if (level == 1)
		{
			if (propertyMetaDataInfo == null)
			{
				metaPropertyAttributesBag = metaDataInfo.getAttributes();
			}
			else
			{
				metaPropertyAttributesBag = propertyMetaDataInfo.getPropertyAttributes();
			}
		}
		else // ie property
		{
			metaPropertyAttributesBag = propertyMetaDataInfo.getPropertyAttributes();
		}
		
		if (metaPropertyAttributesBag == null)
		{
			metaPropertyAttributesBag = new PropertyBag();
		}
		
		attribute = new PluginMetaDataAttribute();
		PropertyBag attribContraints = attribute.getConstraints();
		
		int nAttribs = attribs.getLength();
		
		for (int j=0; j < nAttribs; j++)
		{
			Node attr = attribs.item(j);
			String attribName = attr.getNodeName();
			Integer attribId = IDHelper.nameToID(attribName);
			String attribValue = attr.getNodeValue();
			
			// Only name and type become fields. Every other attribute, e.g. use or default, is
			// stored as a constraint keyed by its id.
			if (attribId.intValue() ==  NodeCommon.ATTRIBUTE_NAME_ID_I)
			{
				attribute.setName(attribValue);
			}
			else if (attribId.intValue() == NodeCommon.ATTRIBUTE_TYPE_ID_I)
			{
				attribute.setType(attribValue);
			}
			else
			{
				if (attribContraints == null)
				{
					attribContraints = new PropertyBag();
				}
				attribContraints.addItem(attribId, attribValue,0);
			}
		}
		
		// Add constraints to the attribute
		attribute.setConstraints(attribContraints);
		
		// we now have a full plugin meta data attribute
		Integer pkey = IDHelper.nameToID(attribute.getName());
		metaPropertyAttributesBag.addItem(pkey, attribute,0);
		
		// Add the attributes to the current meta data structure
		if (level == 1)
		{
			// Attributes are on the plugin 
			if (propertyMetaDataInfo == null)
			{
				metaDataInfo.setAttributes(metaPropertyAttributesBag);
			}
			else
			{
				propertyMetaDataInfo.setPropertyAttributes(metaPropertyAttributesBag);
			}
		}
		else
		{
			propertyMetaDataInfo.setPropertyAttributes(metaPropertyAttributesBag);
		}
	}
	
	private void parseComplexType(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{
		NamedNodeMap attribs = n.getAttributes();
		Node name = attribs.getNamedItem("name");
		
		if (name != null)
		{
			String nameString = name.getNodeValue();
			metaDataInfo.setPluginType(nameString);
		}			
		//parse the rest of the attributes
		PropertyBag typeConstraints = null;
		int attrLength = attribs.getLength();
		
		typeConstraints = metaDataInfo.getTypeContraints();
		
		for(int index = 0; index< attrLength;index++)
		{
			Node attr = attribs.item(index);
			Integer attrName = IDHelper.nameToID(attr.getNodeName());
			String attrValue = attr.getNodeValue();
			
			// Every attribute except name, e.g. abstract or mixed, is kept as a type constraint.
			if(attrName.intValue() != NodeCommon.ATTRIBUTE_NAME_ID_I)
			{//ignore the name attribute
				//add the constraints into the bag
				if(typeConstraints == null)
				{
					typeConstraints = new PropertyBag();
				}
				
				typeConstraints.addItem(attrName,attrValue,0);
			}
		}
		
		//add the constraints to the object
		metaDataInfo.setTypeContraints(typeConstraints);
		
    	NodeList children = n.getChildNodes();
    	for (int i = 0; i < children.getLength(); i++)
        {
            Node instance = children.item(i);

            if (!this.isWhitespaceOrComment(instance))
            {
            	parseNode(level, metaDataInfo,propertyMetaDataInfo, instance);
            }
        }
    	
        // Only top-level types of the main schema are registered, keyed as prefix:type, e.g.
        // "abc:Report". resolveType looks up an element's type attribute verbatim, so it matches
        // only when written in that qualified form.
        if (propertyMetaDataInfo == null && this.currentImportNamespace == null)
    	{
    		this.pluginTypeBag.addItem(metaDataInfo.getPluginNameSpace() + ":" + metaDataInfo.getPluginType(), metaDataInfo,0);
    	}
	}

	/**
	 * Only the first child that is not text or a comment is parsed; later siblings are ignored.
	 * There must be at least one such child.
	 */
	private void parseSimpleContent(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{
		Node first;
		for (first = n.getFirstChild(); this.isWhitespaceOrComment(first); first = first.getNextSibling())
		{
			;
		}
		parseNode(level, metaDataInfo, propertyMetaDataInfo, first);
	}
	
	private void parseComplexContent(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{
		// We are dealing with a complex type on the property
    	if (level == 2)
    	{
    		PluginObjectMetaDataInfo metaCBase = new PluginObjectMetaDataInfo();
    		metaCBase.setPluginNameSpace(metaDataInfo.getPluginNameSpace());
	    	NodeList children = n.getChildNodes();
	    	for (int i = 0; i < children.getLength(); i++)
	        {
	            Node instance = children.item(i);

	            if (!this.isWhitespaceOrComment(instance))
	            {
	            	parseNode(1, metaCBase, propertyMetaDataInfo, instance);
	            }
	        }
	    	
	    	// Set our required container information
	    	propertyMetaDataInfo.setIsContainer(new Boolean(true));
	    	propertyMetaDataInfo.setNestedObjectMetaDataInfo(metaCBase);
	    	
	        
    	}
    	else // plain old type
    	{
	    	NodeList children = n.getChildNodes();
	    	for (int i = 0; i < children.getLength(); i++)
	        {
	            Node instance = children.item(i);

	            if (!this.isWhitespaceOrComment(instance))
	            {
	            	parseNode(level, metaDataInfo,propertyMetaDataInfo, instance);
	            }
	        }
    	}
	}
	
	private void parseSequence(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{

		// We are dealing with a complex type on the property, a complextype of the metaDataInfo should have handled this
    	if (level == 2)
    	{
    		PluginObjectMetaDataInfo metaCBase = new PluginObjectMetaDataInfo();
    		metaCBase.setPluginNameSpace(metaDataInfo.getPluginNameSpace());

	    	NodeList children = n.getChildNodes();
	    	for (int i = 0; i < children.getLength(); i++)
	        {
	            Node instance = children.item(i);

	            if (!this.isWhitespaceOrComment(instance))
	            {	

		            // Parses the element underneath the sequence
                    PluginPropertyMetaDataInfo propMetaInfoNested = new PluginPropertyMetaDataInfo();
	            	parseNode(1, metaCBase, propMetaInfoNested, instance);
	            
	            	PropertyBag metaDataInfoBagNested = metaCBase.getMetaDataInfo();
	            	if (metaDataInfoBagNested == null)
	            	{
	            		metaDataInfoBagNested = new PropertyBag();
	            	}
	            	// Create a entry
	            	metaDataInfoBagNested.addItem(propMetaInfoNested.getPropertyId(), propMetaInfoNested,0);
	            	metaCBase.setMetaDataInfoBag(metaDataInfoBagNested);
	            }
	        }
	    	
	    	// Set our required container information
	    	propertyMetaDataInfo.setIsContainer(new Boolean(true));
	    	propertyMetaDataInfo.setNestedObjectMetaDataInfo(metaCBase);
    	}
    	else // plain old type
    	{
	    	NodeList children = n.getChildNodes();
	    	for (int i = 0; i < children.getLength(); i++)
	        {
	            Node instance = children.item(i);

	            if (!this.isWhitespaceOrComment(instance))
	            {
	            	String nodeName = instance.getNodeName();
	            	
	            	// At other levels each xs:element becomes its own property on the type. Other
	            	// children such as nested sequences keep the caller's property.
	            	if (nodeName.equalsIgnoreCase("xs:element"))
	            	{
			            // Parses the element underneath the sequence (if a property q child)
                        PluginPropertyMetaDataInfo propMetaInfo = new PluginPropertyMetaDataInfo();
		            	parseNode(level, metaDataInfo,propMetaInfo, instance);
			            
		            	// add the property name to the list of properties on this type
		            	PropertyBag metaDataInfoBag = metaDataInfo.getMetaDataInfo();
		            	if ( metaDataInfoBag == null)
		            	{
		            		metaDataInfoBag = new PropertyBag();
		            	}
		            	metaDataInfoBag.addItem(propMetaInfo.getPropertyId(), propMetaInfo,0);
		            	metaDataInfo.setMetaDataInfoBag(metaDataInfoBag);
	            	}
	            	else
	            	{
	            		parseNode(level, metaDataInfo,propertyMetaDataInfo, instance);
	            	}
	            }
	        }
    	}
	}
	
	/**
	 * Parse an xs:element.  This element should be considered a property on the type declared by the parent.
	 * Children of the element are parsed with the level switched between 1 and 2, so a nested
	 * metadata structure can be built for complex child types
	 * @param level The level (state variable) of the parser
	 * @param metaDataInfo 
	 * @param propertyMetaDataInfo
	 * @param n
	 */
	private void parseElement(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{
		NamedNodeMap attribs = n.getAttributes();
		int nAttribs = attribs.getLength();
		
		if (propertyMetaDataInfo == null)
		{
			propertyMetaDataInfo = new PluginPropertyMetaDataInfo();
		}
		
		PropertyBag attribConstraints = propertyMetaDataInfo.getPropertyConstraints();
		
		// Because of our declaration ambiguity, we need to check each level for the name, then fill the object out if matches are found
		for (int j=0; j < attribs.getLength(); j++)
		{
			Node attr = attribs.item(j);
			String attribName = attr.getNodeName();
			Integer attribNameId = IDHelper.nameToID(attribName);
			String attribValue = attr.getNodeValue();
			
			if (attribNameId.intValue() == NodeCommon.ATTRIBUTE_NAME_ID_I)
			{
                String propertyName = null;
                // Names are qualified by the import's prefix while an import is walked, otherwise
                // by the enclosing type's prefix. For example, name="Title" in a schema with
                // prefix abc becomes "abc:Title".
                if (this.currentImportNamespace != null)
                {
                    propertyName = qualifyName(attribValue, this.currentImportNamespace);
                }
                else
                {
                    propertyName = qualifyName(attribValue, metaDataInfo.getPluginNameSpace());
                }

                propertyMetaDataInfo.setPropertyName(propertyName);
			}
			else if (attribNameId.intValue() == NodeCommon.ATTRIBUTE_TYPE_ID_I)
			{
                // attributes of form apl:type must be resolved in the apl namespace and should not be qualified by this type's namespace
                propertyMetaDataInfo.setPropertyType(attribValue);
				propertyMetaDataInfo.setPropertyBaseType(attribValue);

				PluginObjectMetaDataInfo pInfo = resolveType(attribValue, metaDataInfo);
				if (pInfo != null)
				{
					propertyMetaDataInfo.setIsContainer(new Boolean(true));
					propertyMetaDataInfo.setNestedObjectMetaDataInfo(pInfo);
				}
			}
			else  
			{
				// Attributes other than name and type, such as minOccurs, are kept as property
				// constraints keyed by their id.
				if (attribConstraints == null)
				{
					attribConstraints = new PropertyBag();
				}
				
				attribConstraints.addItem(attribNameId, attribValue,0);
			}
		}
		
		// Set the accumulated bag constraints
		propertyMetaDataInfo.setPropertyConstraints(attribConstraints);

		
		if (metaDataInfo.getMetaDataInfo() == null)
		{
			metaDataInfo.setMetaDataInfoBag(new com.dranetor.celib.properties.PropertyBag());
		}
		
		// The ELEMENT_SEQUENCE_ID entry holds an ArrayList of property names in first-seen
		// document order. A name already in the list is not added again.
		Property baseProp = metaDataInfo.getMetaDataInfo().get(NodeCommon.ELEMENT_SEQUENCE_ID);
		ArrayList seq = null;
		
		if (baseProp == null)
		{
			seq = new ArrayList();
		}
		else
		{
			seq = (ArrayList) baseProp.getValue();
		}
		
		
		if (!seq.contains(propertyMetaDataInfo.getPropertyName()))
		{
			seq.add(propertyMetaDataInfo.getPropertyName());

			// Set this back
			metaDataInfo.getMetaDataInfo().addItem(NodeCommon.ELEMENT_SEQUENCE_ID, seq, 0);
		}
		
		
		
		// Recurse to handle complex sequences, etc..
		// level 1 switches to 2, any other level switches to 1
		int nextLevel = 0;
		// The level alternates 1 to 2, and 2 (or any other value) back to 1. A top-level
		// xs:element is parsed at 1 and its anonymous complexType at 2. At 2, parseSequence and
		// parseComplexContent build a nested object whose own elements start again at 1.
		if (level == 1)
	    {
		   nextLevel = 2;
	    }
	    else
	    {
		   nextLevel = 1;
	    }

    	NodeList children = n.getChildNodes();
    	for (int i = 0; i < children.getLength(); i++)
        {
            Node instance = children.item(i);
            
            if (!this.isWhitespaceOrComment(instance))
            {
            	parseNode(nextLevel, metaDataInfo, propertyMetaDataInfo, instance);
            }
        }
	}
	
	private void parseExtension(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{
		NamedNodeMap attribs = n.getAttributes();
		Node base = attribs.getNamedItem("base");
		
		// Base processing.  First get the record from the global list if its a generic type
		if (base != null)
		{	
			if (level == 1)
			{
				if (metaDataInfo == null)
				{
					metaDataInfo = new PluginObjectMetaDataInfo();
				}
			}
			else
			{
				if (propertyMetaDataInfo == null)
				{
					propertyMetaDataInfo = new PluginPropertyMetaDataInfo();
				}
			}
			
			String bTypeStr = base.getNodeValue();
		
			// Lookup for a common type...
			if (bTypeStr.indexOf("io:") >= 0)
			{
				Property propBase = commonPluginMetaDataBag.getItem(bTypeStr);
				
				PluginObjectMetaDataInfo metaCBase = (PluginObjectMetaDataInfo) propBase.getValue();
				
				if (level == 1)
				{
					// Need to copy properties to avoid cross field and shared pointer issues...
					NodeList children = n.getChildNodes();
			    	for (int i = 0; i < children.getLength(); i++)
			        {
			            Node instance = children.item(i);
			            
			            if (!this.isWhitespaceOrComment(instance))
			            {
			            	parseNode(level, metaDataInfo, propertyMetaDataInfo, instance);
			            }
			        }
					// Copy the Meta Data info bag from the base type if it exists
					mergeMetaData(metaCBase, metaDataInfo);
				}
			}
			else // local base type
			{
				// For a local base only the name is recorded; nothing is merged.
				if (level == 1)
				{
					metaDataInfo.setPluginBaseType(bTypeStr);
				}
				else
				{
					propertyMetaDataInfo.setPropertyBaseType(bTypeStr);					
				}
			}
		}
		
    	NodeList children = n.getChildNodes();
    	for (int i = 0; i < children.getLength(); i++)
        {
            Node instance = children.item(i);
            
            if (!this.isWhitespaceOrComment(instance))
            {
            	parseNode(level, metaDataInfo, propertyMetaDataInfo, instance);
            }
        }
	}
	
	/**
	 * Flattens an inherited objects data bags into a single data bag.  This
	 * also keeps the link to the base type in a seperate instance object.  It also
	 * is cyclic in that inherited meta data object bags will merrily trickle up the
	 * inheritance chain into the derived type.
	 * @param base
	 * @param derived
	 */
	private void mergeMetaData(PluginObjectMetaDataInfo base, PluginObjectMetaDataInfo derived)
	{
		// The derived type records the common base's type name as its base type.
		derived.setPluginBaseType(base.getPluginType());
		
		PropertyBag baseMetaDataInfoBag = base.getMetaDataInfo();
		PropertyBag derivedMetaDataInfoBag = derived.getMetaDataInfo();
		
		// Copy the base type if it exists and its not null
		if (derivedMetaDataInfoBag == null)
		{
			derived.setMetaDataInfoBag(baseMetaDataInfoBag);
		}
		else // Add properties to the current bag...
		{
			if (baseMetaDataInfoBag != null)
			{
				Iterator iter = baseMetaDataInfoBag.allIterator();
				while (iter.hasNext())
				{
					Property prop = (Property) iter.next();
					
					// ArrayList values are element sequences. The result keeps the base order and
					// then appends derived names not already present, e.g. base [a, b] and derived
					// [b, c] give [a, b, c]. The list is cloned so the base type's list is left
					// unchanged.
					if (prop.getValue() instanceof ArrayList)
					{
						ArrayList propList = (ArrayList) prop.getValue();
						// Need to clone, as some instances through out the system have references to these in the lists
						propList = (ArrayList) propList.clone();
						
						// This is a element sequence array merge it
						// Basically, look for duplicates in the base list and apend them to the new list
						// if indeed they dont exist in the base list
						ArrayList derivedList = (ArrayList) derivedMetaDataInfoBag.get(NodeCommon.ELEMENT_SEQUENCE_ID).getValue();
						
						for (int j = 0; j < derivedList.size(); j++)
						{
							if (!propList.contains(derivedList.get(j)))
							{
								propList.add(derivedList.get(j));
							}
						}
						
						// Add the new expandedd list back to the derived type bag
						derivedMetaDataInfoBag.addItem("ElementSequence", propList, 0);
						continue;
					}
					
					PluginPropertyMetaDataInfo propinfo = ((PluginPropertyMetaDataInfo) prop.getValue());
					Integer id = propinfo.getPropertyId();
					
					// Dont overwrite existing items
					if (derivedMetaDataInfoBag.getItem(id) == null)
					{
						derivedMetaDataInfoBag.addItem(id, propinfo, 0);
					}
				}
			}
				
		}
		
		// Types include type contraints
		PropertyBag derivedTypeConstraintsBag = derived.getTypeContraints();
		PropertyBag baseTypeConstraintsBag = base.getTypeContraints();
		
		// Copy the base type if it exists
		if (derivedTypeConstraintsBag == null)
		{
			derived.setTypeContraints(baseTypeConstraintsBag);
		}
		else // Add properties to the current bag...
		{
			mergeBag(baseTypeConstraintsBag, derivedTypeConstraintsBag, derivedMetaDataInfoBag);
		}
		
		// Object include attributes
		PropertyBag derivedAtrributesBag = derived.getAttributes();
		PropertyBag baseAttributesBag = base.getAttributes();
		
		// Copy the base type if it exists
		if (derivedAtrributesBag == null)
		{
			derived.setAttributes(baseAttributesBag);
		}
		else // Add properties to the current bag...
		{
			mergeBag(baseAttributesBag, derivedAtrributesBag, derivedMetaDataInfoBag);
		}
	}
	
	/**
	 * For each property of the source bag whose id is missing from the target bag,
	 * adds that property to the target bag
	 * @param source
	 * @param target
	 * @param derivedMetaDataInfoBag
	 */
	private void mergeBag(PropertyBag source, PropertyBag target,PropertyBag derivedMetaDataInfoBag)
	{
		if (source != null)
		{
			Iterator iter = source.allIterator();
			
			while (iter.hasNext())
			{
				Property prop = (Property) iter.next();
				String propId = IDHelper.idToName(prop.getID());
				String value = prop.getString();
				
				Property takeProp = target.getItem(propId);
				
				if (takeProp == null)
				{
					target.addItem(propId, prop.getValue(),0);
				}
			}
		}
	
	}
	
	/**
	 * This method will iterate through the types defined in common XSD's returning the object containing the meta data for this type.
	 * @param n The node in the DOM containing this type
	 * @return An object containing meta information.  Null if not resolved.
	 */
	private XSDBaseClass resolveBaseType(Node n)
	{

		// Tries the base attribute as written, then with "io:" prepended. The returned Name is the
		// key that matched. Returns null when neither form is a common type.
		Property p = null;
		String nodeVal = n.getNodeValue();
		if (commonPluginMetaDataBag == null)
		{
			return null;
		}
		
		p = commonPluginMetaDataBag.getItem(nodeVal);
		
		// Try to prepend the prefix & check (support for new bebavior)
		if (p == null)
		{
			nodeVal = "io:" + nodeVal;
			p = commonPluginMetaDataBag.getItem(nodeVal);
			if (p == null)
			{
				return null;
			}
		}
		
		return new XSDBaseClass(nodeVal, (PluginObjectMetaDataInfo)p.getValue());
	}
	
	/**
	 * This method will iterate through the types defined in common XSD's and the top level complexTypes in this XSD returning the object containing the meta data for this type. 
	 * @param type The name of this type
	 * @param metaDataInfo  The metaDataInfo within which this type is defined.
	 * @return An object containing meta information.  Null if not resolved.
	 */
	private PluginObjectMetaDataInfo resolveType(String type, PluginObjectMetaDataInfo metaDataInfo)
	{
		
		// Lookup order: the common types as written, the common types with "io:" prepended, this
		// schema's top-level types, then a self-reference when the type equals "io:" plus the
		// enclosing type's name.
		Property p = (commonPluginMetaDataBag == null) ? null : commonPluginMetaDataBag.getItem(type);
		
		// Try to prepend the prefix & check (support for new bebavior)
		if (p == null)
		{
			p = (commonPluginMetaDataBag == null) ? null : commonPluginMetaDataBag.getItem("io:" + type);
			if (p == null)
			{
				p = pluginTypeBag.getItem(type);
				if(p == null)
				{
					//if plugin type is same as type
					if(type.equals("io:"+metaDataInfo.getPluginType()))
					{
						return metaDataInfo;
					}
				}
			}
		}
		
		return (p == null) ? null : (PluginObjectMetaDataInfo)p.getValue();
	}
	
	/**
	 * Parses an XSD restriction.
	 * @param level
	 * @param metaDataInfo
	 * @param propertyMetaDataInfo
	 * @param n
	 */
	private void parseRestriction(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{
		// Used for simpleType xs:restriction
		if (level == 2 )
		{
			// Process the attributes
			// Get the local types attributes
			NamedNodeMap attribs = n.getAttributes();
			
			Node attribbase = attribs.getNamedItem("base");
			
			if (attribbase != null)
			{	
				XSDBaseClass bcls = resolveBaseType(attribbase);
					
				// Simple types are attributes with base classes
				if (bcls != null)
				{
					propertyMetaDataInfo.setPropertyBaseType(bcls.Name);
					propertyMetaDataInfo.setPropertyType(bcls.MetaInfo.getPluginBaseType());
				}

			}
	
			// Process enums	
		   	NodeList children = n.getChildNodes();
		   	for (int i = 0; i < children.getLength(); i++)
		    {
		        Node instance = children.item(i);

		        if (!this.isWhitespaceOrComment(instance))
		        {

		        	// Children keep the same level so an xs:pattern here is recorded by
		        	// parsePattern.
		        	parseNode(level, metaDataInfo, propertyMetaDataInfo, instance);

		        }
	    	}
		}
		else 
		{
			
	    	NamedNodeMap enumAttrib = n.getAttributes();
	    	Node value = enumAttrib.getNamedItem("base");
	    	
	    	if (value != null)
	    	{
	    		 XSDBaseClass bcls = resolveBaseType(value);

                 // When no property is in scope, the restriction applies to the type itself and
                 // only its base type is set.
                 if (bcls != null && propertyMetaDataInfo != null)
                 {
                     // we reach here only if this restriction is either an element
                     // definition or within an attribute declaration
                     propertyMetaDataInfo.setPropertyBaseType(bcls.Name);
                     propertyMetaDataInfo.setPropertyType(bcls.MetaInfo.getPluginBaseType());
                 }
                 else if (bcls != null)
                 {
                     metaDataInfo.setPluginBaseType(bcls.MetaInfo.getPluginBaseType());
                 }
	    	}
	    	
	    	// When you have fmt:baseFormatTypes, there are enums underneath this...bad
	    	if (propertyMetaDataInfo != null)
	    	{
	    		propertyMetaDataInfo.setIsContainer(new Boolean(true));
	    	}
	    	NodeList children = n.getChildNodes();
		   	for (int i = 0; i < children.getLength(); i++)
		    {
		        Node instance = children.item(i);

		        if (!this.isWhitespaceOrComment(instance))
		        {
		        	parseNode(level, metaDataInfo, propertyMetaDataInfo, instance);
		        }
	    	}
		}
	}
		
	/**
	 * Records the value of an xs:pattern node as a property constraint
	 * @param level The parser state
	 * @param metaDataInfo Global metadata info
	 * @param propertyMetaDataInfo Metainfo for this property
	 * @param n Xml node to parse
	 */
	private void parsePattern(int level, PluginObjectMetaDataInfo metaDataInfo, PluginPropertyMetaDataInfo propertyMetaDataInfo, Node n)
	{
		// Patterns are only recorded at level 2
		if (level == 2)
		{
			NamedNodeMap attribs = n.getAttributes();
			int nAttribs = attribs.getLength();

			if (propertyMetaDataInfo == null)
			{	
				propertyMetaDataInfo = new PluginPropertyMetaDataInfo();
			}
			
			// Read the pattern value
			Node enumNode = attribs.getNamedItem("value");
			if (enumNode != null)
			{
				String enumString = enumNode.getNodeName();
				String eNodeVal = enumNode.getNodeValue();
				PropertyBag enumBag =  propertyMetaDataInfo.getPropertyConstraints();
				if (enumBag == null)
				{
					enumBag = new PropertyBag();
				}
				
				enumBag.addItem("xs:pattern", eNodeVal, 0);
				
				// Re-assign
				propertyMetaDataInfo.setPropertyConstraints(enumBag);				
			}
		}
	}
	
	/**
	 * Checks a node to see if it is a comment or whitespace
	 * @param n
	 * @return
	 */
	private static boolean isWhitespaceOrComment(Node n)
	{
		// Every text node counts, not only whitespace, so text content is never parsed. Processing
		// instructions pass through and match nothing in parseNode.
		return ((n.getNodeType() == Node.TEXT_NODE) || (n.getNodeType() == Node.COMMENT_NODE));
		
	}
	
}
