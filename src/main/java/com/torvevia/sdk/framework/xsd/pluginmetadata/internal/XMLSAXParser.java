/*
 * Turns an XML export of InfoObjects into property bags, one per imported object, collected in an
 * XMLImportInfoObjects holder. startElement pushes an XMLElementContent (schema metadata from
 * XSDManager plus an attribute bag) onto contentStack. characters appends text to the top entry.
 * endElement pops that entry and folds its value into the parent's bag through processContent. The
 * flags inInfoObjects and inInfoObject, together with depth, track where the parser is; Id and
 * relation values are handed to RelationResolver to be resolved once parsing ends.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XMLSAXParser extends DefaultHandler {
  private IInfoObjects infoObjects = null;
  private IEnterpriseSession session = null;
  private IPluginMgr pluginMgr = null;
  private IInfoStore infoStore = null;
  private XSDManager xsdManager = null;
  private RelationResolver relationResolver = null;
  private boolean inInfoObject = false;
  private boolean inInfoObjects = false;
  private String infoObjectElementName = null;
  private String infoObjectKind = null;
  /**
   * Number of live entries in contentStack; index 0 is the object-level entry created for the
   * first InfoObject element.
   */
  private int depth = 0;
  /**
   * Raw list used as a stack, with entries added and removed at index depth.
   */
  private ArrayList contentStack = null;
  private long errorContext = 0;
  private XMLImportInfoObjects propertyBagHolder = null;
  /**
   * Stays -1 until registerImport succeeds for the first object; processContent uses it to reach
   * the current object's holder.
   */
  private int currentHolderIndex = -1;
  /**
   * Set when an object element opens and cleared once its kind is registered, which happens when
   * the first nested element closes.
   */
  private boolean needsKindLookup = false;
  /**
   * Maps namespace prefixes to plugin names; it is filled from the root element's xmlns
   * declarations and read by findSubstitutionType.
   */
  private HashMap prefixMap = new HashMap();

  /**
   * Only contentStack is set up here; xsdManager, relationResolver and propertyBagHolder stay
   * null.
   */
  XMLSAXParser() { this.contentStack = new ArrayList(); }

  /**
   * infoStore must be non-null, because the plugin manager is read from it straight away.
   */
  XMLSAXParser(IEnterpriseSession session, IInfoStore infoStore, XSDManager xsdManager, RelationResolver relationResolver, String xmlfile, long errorContext) throws XSDException {
    this.xsdManager = xsdManager;
    this.relationResolver = relationResolver;
    this.session = session;
    this.pluginMgr = infoStore.getPluginMgr();
    this.infoStore = infoStore;
    this.errorContext = errorContext;
    this.contentStack = new ArrayList();
    this.propertyBagHolder = new XMLImportInfoObjects();
   }

  /**
   * Read after parsing finishes, to get one holder per registered object.
   */
  XMLImportInfoObjects getInfoObjectPropertiesHolder() { return this.propertyBagHolder; }

  public void startDocument() throws SAXException {}

  public void endDocument() throws SAXException {}

  /**
   * Before the io:InfoObjects root, every element except the root is ignored; the root turns on
   * inInfoObjects and records namespace prefixes. Inside the root, an element outside an object
   * opens a new object whose kind comes from xsi:type. Any other element pushes a property entry.
   */
  public void startElement(String namespaceURI, String simpleName, String qName, Attributes attrs) throws SAXException {
    // Parsers that are not namespace aware pass an empty local name, so the qualified name is used
    // instead.
    if (simpleName.equals("")) simpleName = qName;
    if (this.inInfoObjects) {
      if (attrs == null) return;
      if (!this.inInfoObject) {
        // An element without xsi:type is reported and skipped without entering object mode.
        this.infoObjectKind = getKindFromType(attrs);
        if (this.infoObjectKind == null) {
          System.err.println(new StringBuffer().append("Something is wrong.").append(simpleName).append(" is suppose to be of an InfoObject").toString());
          return;
         }
        this.inInfoObject = true;
        this.infoObjectElementName = simpleName;
        this.needsKindLookup = true;
        // This branch runs only for the first object. The entry at index 0 persists for the whole
        // parse, because closing an object element does not pop it.
        if (this.depth < 1) {
          PluginPropertyMetaDataInfo container = new PluginPropertyMetaDataInfo();
          try {
            container.setNestedObjectMetaDataInfo(this.xsdManager.getPluginObjectMetaDataInfo(this.infoObjectKind));
            XMLElementContent content = new XMLElementContent(container, attributesToBag(attrs));
            this.contentStack.add(this.depth, content);
            this.depth++;
           } catch (XSDException e) {
            throw new SAXException(e);
           }
         } else {
          try {
            // Later objects reuse entry 0. Its metadata and attributes are replaced only when the
            // kind differs from the previous object's kind.
            PluginPropertyMetaDataInfo currentObject = ((XMLElementContent)this.contentStack.get(0)).getPluginPropertyMetaDataInfo();
            if (!currentObject.getNestedObjectMetaDataInfo().getPluginType().equalsIgnoreCase(this.infoObjectKind)) {
              currentObject.setNestedObjectMetaDataInfo(this.xsdManager.getPluginObjectMetaDataInfo(this.infoObjectKind));
              XMLElementContent content = (XMLElementContent)this.contentStack.get(0);
              content.setPluginPropertyMetaDataInfo(currentObject);
              content.setAttributes(attributesToBag(attrs));
             }
           } catch (XSDException e) {
            throw new SAXException(e);
           }
         }
       } else {
        // An xsi:type on a property element can select a substitution type from another plugin's
        // schema. It overrides the lookup by element name.
        PluginPropertyMetaDataInfo container = findSubstitutionType(attrs.getValue("xsi:type"));
        // Default lookup: the element name is looked up in the nested object metadata of the
        // parent entry at depth-1, so at least one entry must already be on the stack.
        if (container == null) container = (PluginPropertyMetaDataInfo)((XMLElementContent)this.contentStack.get(this.depth - 1)).getPluginPropertyMetaDataInfo().getNestedObjectMetaDataInfo().getMetaDataInfo().getItem(simpleName).getValue();
        XMLElementContent content = new XMLElementContent(container, attributesToBag(attrs));
        this.contentStack.add(this.depth, content);
        this.depth++;
       }
     } else if (simpleName.equalsIgnoreCase("io:InfoObjects")) {
      this.inInfoObjects = true;
      collectNamespaces(attrs);
     }
   }

  /**
   * Closing the object element ends object mode but leaves entry 0 in place, and closing the root
   * clears both flags. Any other element inside an object pops the top entry and merges it into
   * the entry below.
   */
  public void endElement(String namespaceURI, String simpleName, String qName) throws SAXException {
    if (simpleName.equals("")) simpleName = qName;
    try {
      if (this.inInfoObject && simpleName.equalsIgnoreCase(this.infoObjectElementName)) {
        this.propertyBagHolder.getHolder(this.currentHolderIndex).getInfoObjectProperties();
        this.inInfoObject = false;
       } else if (this.inInfoObjects && simpleName.equalsIgnoreCase("io:InfoObjects")) {
        this.inInfoObjects = false;
        this.inInfoObject = false;
       } else if (this.inInfoObject) {
        XMLElementContent content = (XMLElementContent)this.contentStack.remove(this.depth - 1);
        this.depth--;
        // Only the first property to close in an object registers its kind. If registerImport
        // throws, the catch below reports the error, currentHolderIndex keeps its old value and
        // needsKindLookup stays set, so the next property retries the registration.
        if (this.needsKindLookup) {
          this.currentHolderIndex = registerImport(this.infoObjectKind);
          this.needsKindLookup = false;
         }
        // The parent's bag is read, filled by processContent and stored back, so the parent entry
        // keeps the updated bag.
        PropertyBag thisInfoObjectProps = ((XMLElementContent)this.contentStack.get(this.depth - 1)).getPropertyBagForInfoObject();
        // The parent's nameID is passed so processContent can recognise items of a named
        // collection.
        processContent(((XMLElementContent)this.contentStack.get(this.depth - 1)).getAttributes().getString("nameID"), thisInfoObjectProps, content);
        ((XMLElementContent)this.contentStack.get(this.depth - 1)).setPropertyBagForInfoObject(thisInfoObjectProps);
       }
     } catch (XSDException e) {
      // Errors are written through PluginXMLEngine per element and not rethrown, so parsing
      // continues with the next element.
      PluginXMLEngine.writeError(e, this.errorContext);
     } catch (IOException ex) {
      PluginXMLEngine.writeError(ex, this.errorContext);
     }
   }

  /**
   * SAX may deliver one text node in several chunks, so each chunk is appended to the top entry's
   * value.
   */
  public void characters(char[] ch, int start, int length) throws SAXException {
    String stringVal = new String(ch, start, length);
    stringVal.replaceAll("&amp;", "&");
    stringVal.replaceAll("&lt;", "<");
    stringVal.replaceAll("&gt;", ">");
    stringVal.replaceAll("&quot;", "\"");
    // The test requires depth of at least 2, so the object-level entry at index 0 never receives
    // text.
    if (this.depth - 1 > 0) {
      String prevStr = ((XMLElementContent)this.contentStack.get(this.depth - 1)).getStringValue();
      String newStr = new StringBuffer().append(prevStr).append(stringVal).toString();
      ((XMLElementContent)this.contentStack.get(this.depth - 1)).setStringValue(newStr);
     }
   }

  /**
   * For every xmlns declaration whose URI starts with the enterprise base URI, the declared prefix
   * maps to the rest of the URI. For example, xmlns:ab pointing at that base plus "Folder" maps ab
   * to Folder.
   */
  private void collectNamespaces(Attributes attrs) {
    if (attrs != null) {
      int length = attrs.getLength();
      for (int i = 0; i < length; i++)
        if (attrs.getQName(i).startsWith("xmlns:")) {
          String nameSpace = attrs.getValue(i);
          if (nameSpace.startsWith("http://enterprise.torvevia.com/")) {
            String prefix = attrs.getQName(i).substring("xmlns:".length());
            String plugin = nameSpace.substring("http://enterprise.torvevia.com/".length());
            this.prefixMap.put(prefix, plugin);
           }
         }
     }
   }

  /**
   * The text before the character searched for is treated as a prefix, mapped to a plugin, and
   * that plugin's properties are scanned for one whose property type equals the whole kind,
   * ignoring case. Returns null when the character is missing, the prefix is unknown, the metadata
   * load throws (swallowed) or nothing matches, and the caller then falls back.
   */
  PluginPropertyMetaDataInfo findSubstitutionType(String kind) {
    if (kind == null || kind.indexOf(58) < 0) return null;
    String prefix = kind.substring(0, kind.indexOf(58));
    String plugin = (String)this.prefixMap.get(prefix);
    if (plugin == null) return null;
    PluginObjectMetaDataInfo xml = null;
    try {
      xml = this.xsdManager.getPluginObjectMetaDataInfo(plugin);
     } catch (XSDException e) {}
    if (xml == null) return null;
    for (Iterator iter = xml.getMetaDataInfo().allIterator(); iter.hasNext(); ) {
      Property item = (Property)iter.next();
      if (item.getValue() instanceof PluginPropertyMetaDataInfo) {
        PluginPropertyMetaDataInfo element = (PluginPropertyMetaDataInfo)item.getValue();
        if (element.getPropertyType().equalsIgnoreCase(kind)) return element;
       }
     }
    return null;
   }

  /**
   * The index is the current bag size, with a minimum of 1, and it is written both as SI_TOTAL and
   * as the property name. An empty bag stores under "1" and then holds SI_TOTAL and "1", so the
   * next call stores under "2".
   */
  private void addCountedProperty(String type, PropertyBag propSetToUse, XMLElementContent content) {
    int s = propSetToUse.size();
    if (s == 0) s = 1;
    Integer size = new Integer(s);
    propSetToUse.setProperty("SI_TOTAL", size);
    addTypedProperty(type, propSetToUse, Integer.toString(size.intValue()), content);
   }

  /**
   * A type without the character gets the io: prefix. Comparisons ignore case. Unrecognised types,
   * including an empty base type, return false so that processContent treats the element as a
   * container or a plain string. Both Id kinds store the raw string and register it with
   * RelationResolver; the last argument marks the alias kind.
   */
  private boolean addTypedProperty(String type, PropertyBag propSetToUse, String id, XMLElementContent content) {
    if (type.indexOf(58) < 0) type = new StringBuffer().append("io:").append(type).toString();
    if (type.equalsIgnoreCase("io:StringProperty") || type.equalsIgnoreCase("io:GuidProperty")) setStringProperty(propSetToUse, id, content.getStringValue());
     else if (type.equalsIgnoreCase("io:DoubleProperty")) setDoubleProperty(propSetToUse, id, content.getStringValue());
     else if (type.equalsIgnoreCase("io:IntegerProperty")) setIntProperty(propSetToUse, id, content.getStringValue());
     else if (type.equalsIgnoreCase("io:BoolProperty")) setBoolProperty(propSetToUse, id, content.getStringValue());
     else if (type.equalsIgnoreCase("io:DateTimeProperty")) setDateProperty(propSetToUse, id, content.getStringValue());
     else if (type.equalsIgnoreCase("io:IdProperty")) {
      setStringProperty(propSetToUse, id, content.getStringValue());
      this.relationResolver.addPropertyToUpdate(propSetToUse, id, content.getStringValue(), isRequired(content), false);
     } else if (type.equalsIgnoreCase("io:AliasIdProperty")) {
      setStringProperty(propSetToUse, id, content.getStringValue());
      this.relationResolver.addPropertyToUpdate(propSetToUse, id, content.getStringValue(), isRequired(content), true);
     } else return false;
    return true;
   }

  /**
   * A property counts as required unless its constraints carry minOccurs of exactly "0". Missing
   * constraints or a missing minOccurs also mean required.
   */
  private boolean isRequired(XMLElementContent content) {
    PropertyBag restrictions = content.getPluginPropertyMetaDataInfo().getPropertyConstraints();
    if (restrictions == null) return true;
    Property minOccureProp = restrictions.get(IDHelper.nameToID("minOccurs"));
    if (minOccureProp == null) return true;
    if (((String)minOccureProp.getValue()).equals("0")) return false;
    return true;
   }

  /**
   * The attributes nameID, processingProp, requiredDependency and flags decide where and how the
   * value is stored. A required dependency is recorded on the current object even when the flags
   * later cause the value itself to be dropped.
   */
  private void processContent(String parentName, PropertyBag parentBag, XMLElementContent content) throws IOException, XSDException {
    String finalPropName = content.getAttributes().getString("nameID");
    String borrowed = content.getAttributes().getString("processingProp");
    content.getPluginPropertyMetaDataInfo().getPropertyType();
    String baseType = content.getPluginPropertyMetaDataInfo().getPropertyBaseType();
    String depInfo = content.getAttributes().getString("requiredDependency");
    boolean isGenerated = false;
    if ((borrowed != null) && (borrowed.equalsIgnoreCase("true"))) isGenerated = true;
    boolean requiredDep = false;
    if ((depInfo != null) && (depInfo.equalsIgnoreCase("true"))) requiredDep = true;
    if (requiredDep) {
      String val = content.getStringValue();
      this.propertyBagHolder.getHolder(this.currentHolderIndex).addDependency(val);
     }
    Property flagProp = content.getAttributes().get("flags");
    if (flagProp != null) {
      long flags = Long.parseLong((String)flagProp.getValue());
      // Encrypted or read-only values are not imported at all.
      if (XMLOptions.isEncrypted(flags)) return;
      if (XMLOptions.isReadOnly(flags)) return;
     }
    PropertyBag propSetToUse = parentBag;
    // Because && binds tighter than ||, the last test means that both names are null. Direct
    // children of the object (depth is 1 after the pop), generated properties and unnamed elements
    // under unnamed parents go into the object's own bag.
    if ((this.depth == 1) || (isGenerated) || (finalPropName == null) && (parentName == null)) {
      propSetToUse = this.propertyBagHolder.getHolder(this.currentHolderIndex).getInfoObjectProperties();
      if (isGenerated) {
        Integer si_ProcessInfo = IDHelper.nameToID("SI_PROCESSINFO");
        // SI_PROCESSINFO is created as a container on first use, and later generated properties
        // reuse it.
        if (!propSetToUse.containsKey(si_ProcessInfo)) propSetToUse.addItem(si_ProcessInfo, null, Property.CONTAINER);
        propSetToUse = propSetToUse.getPropertyBag(si_ProcessInfo);
       }
     }
    // An unnamed element under a named parent is a collection item; the parent's name picks the
    // counter and item-name scheme.
    if ((parentName != null) && (finalPropName == null)) {
      if ((parentName.equalsIgnoreCase("SI_DEFAULT_VALUES")) || (parentName.equalsIgnoreCase("SI_CURRENT_VALUES"))) addNestedCollection(propSetToUse, "SI_NUM_VALUES", "SI_VALUE", content.getPropertyBagForInfoObject());
       else if (parentName.equalsIgnoreCase(InfoObjectPropertyList.prompts)) addNestedCollection(propSetToUse, "SI_NUM_PROMPTS", "SI_PROMPT", content.getPropertyBagForInfoObject());
       else if (parentName.equalsIgnoreCase(InfoObjectPropertyList.runTemplates)) addNestedCollection(propSetToUse, "SI_NUM_TEMPLATE_DAYS", "SI_TEMPLATE_DAY", content.getPropertyBagForInfoObject());
       else if (parentName.equalsIgnoreCase(InfoObjectPropertyList.logonInfo)) addNestedCollection(propSetToUse, "SI_NUM_LOGONS", "SI_LOGON", content.getPropertyBagForInfoObject());
       else if (parentName.equalsIgnoreCase(InfoObjectPropertyList.alerts)) addNestedCollection(propSetToUse, InfoObjectPropertyList.numAlerts, InfoObjectPropertyList.alert, content.getPropertyBagForInfoObject());
       else if (parentName.equalsIgnoreCase(InfoObjectPropertyList.files)) addFileProperty(propSetToUse, content.getPropertyBagForInfoObject());
       else if (baseType == null) addIndexedBag(propSetToUse, content.getPropertyBagForInfoObject());
       else addCountedProperty(baseType, propSetToUse, content);
     } else {
      // Named properties try the typed setters first. If that fails, a container becomes a nested
      // bag, or a string when its base type is xs:anyType. Anything else is stored as a string.
      if (baseType == null) baseType = "";
      boolean addedProp = addTypedProperty(baseType, propSetToUse, finalPropName, content);
      if (!addedProp) {
        Boolean isContainer = content.getPluginPropertyMetaDataInfo().isContainer();
        if ((isContainer != null) && (isContainer.booleanValue())) {
          String orignalType = content.getPluginPropertyMetaDataInfo().getNestedObjectMetaDataInfo().getPluginBaseType();
          if ((orignalType != null) && (orignalType.equalsIgnoreCase("xs:anyType"))) {
            setStringProperty(propSetToUse, finalPropName, content.getStringValue());
           } else {
            // A files container with no file items still gets SI_NUM_FILES set to 0.
            if ((finalPropName != null) && (finalPropName.equalsIgnoreCase(InfoObjectPropertyList.files))) ensureZeroCount(content.getPropertyBagForInfoObject(), "SI_NUM_FILES");
            boolean isRelation = baseType.equalsIgnoreCase("io:Relation");
            boolean required = isRequired(content);
            addChildBag(propSetToUse, finalPropName, content.getPropertyBagForInfoObject(), isRelation, required);
           }
         } else setStringProperty(propSetToUse, finalPropName, content.getStringValue());
       }
     }
  }

  private void setStringProperty(PropertyBag propSetToUse, String prop, String value) { propSetToUse.setProperty(prop, value); }

  /**
   * The value must match the pattern with milliseconds and is read as GMT. An unparsable value is
   * logged and the property is left unset.
   */
  private void setDateProperty(PropertyBag propSetToUse, String prop, String value) {
    DateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    parser.setTimeZone(TimeZone.getTimeZone("GMT"));
    try {
      Date dateValue = parser.parse(value);
      propSetToUse.setProperty(prop, dateValue);
     } catch (ParseException ex) {
      System.err.println(new StringBuffer().append("Date parsing error: ").append(ex.getMessage()).toString());
     }
  }

  /**
   * A NumberFormatException from non-numeric text is not caught here and propagates out of
   * endElement, which catches only XSDException and IOException.
   */
  private void setDoubleProperty(PropertyBag propSetToUse, String prop, String value) {
    propSetToUse.setProperty(prop, Double.valueOf(value));
  }

  /**
   * Any text other than "true", ignoring case, yields false.
   */
  private void setBoolProperty(PropertyBag propSetToUse, String prop, String value) { propSetToUse.setProperty(prop, Boolean.valueOf(value)); }

  private void setIntProperty(PropertyBag propSetToUse, String prop, String value) {
    propSetToUse.setProperty(prop, Integer.valueOf(value));
  }

  // Each file entry occupies two properties (SI_FILEn and SI_VALUEn)
  private void addFileProperty(PropertyBag propSetToUse, PropertyBag content) {
    // The bag holds the file pairs plus SI_NUM_FILES, so its size is odd once non-empty. Trace: an
    // empty bag gives index 1 and size 3 afterwards, then 3/2+1 gives index 2 and size 5, then
    // index 3.
    int s = propSetToUse.size();
    int i = 0;
    if (s != 0) i = s / 2;
    Integer size = new Integer(i + 1);
    String fileName = content.getString("SI_FILE");
    int fileVal = content.getInt("SI_VALUE");
    propSetToUse.setProperty(new StringBuffer().append("SI_FILE").append(size.toString()).toString(), fileName);
    propSetToUse.setProperty(new StringBuffer().append("SI_VALUE").append(size.toString()).toString(), fileVal);
    propSetToUse.setProperty("SI_NUM_FILES", size);
   }

  /**
   * Writes 0 only when the count is absent, so an existing count is kept.
   */
  private void ensureZeroCount(PropertyBag parentBag, String numFileIDString) {
    Property numFiles = parentBag.get(numFileIDString);
    if (numFiles == null) {
      Integer value = new Integer(0);
      parentBag.setProperty(numFileIDString, value);
     }
  }

  /**
   * The index is the bag size, with a minimum of 1. An empty bag yields the counter set to 1 and
   * item 1, and the bag size is then 2, so the next item is item 2. This works only while the bag
   * holds nothing but the counter and its items.
   */
  private void addNestedCollection(PropertyBag propSetToUse, String numIDString, String nestedPropString, PropertyBag content) {
    int s = propSetToUse.size();
    if (s == 0) s = 1;
    Integer size = new Integer(s);
    propSetToUse.setProperty(numIDString, size);
    propSetToUse.setProperty(new StringBuffer().append(nestedPropString).append(size.toString()).toString(), content);
   }

  /**
   * Sized the same way as addNestedCollection, with bags stored under "1", "2" and so on, and
   * SI_TOTAL tracking the count.
   */
  private void addIndexedBag(PropertyBag propSetToUse, PropertyBag content) {
    int s = propSetToUse.size();
    if (s == 0) s = 1;
    Integer size = new Integer(s);
    propSetToUse.setProperty(size.toString(), content);
    propSetToUse.setProperty("SI_TOTAL", size);
   }

  /**
   * Without a name, the child's properties are merged into the parent after RelationResolver
   * repoints pending updates to the parent bag. A named child is stored as a nested bag only when
   * it is non-empty, and it is registered as a relation when its type is io:Relation.
   */
  private void addChildBag(PropertyBag parentBag, String childName, PropertyBag childProperties, boolean isRelation, boolean required) throws IOException, XSDException {
    if (childName == null) {
      this.relationResolver.updateToNewParentBag(childProperties, parentBag, false);
      for (Iterator childIter = childProperties.allIterator(); childIter.hasNext(); ) {
        Property prop = (Property)childIter.next();
        // Copy into the parent with the 0x08000000 flag bit cleared
        parentBag.addItem(prop.getID(), prop.getValue(), prop.getFlags() & -134217729);
       }
     } else if (!childProperties.isEmpty()) {
      parentBag.setProperty(childName, childProperties);
      if (isRelation) this.relationResolver.addRelationToUpdate(parentBag, childName, required);
     }
  }

  /**
   * The qualified name is used when the local name is empty. Attributes with the same name
   * overwrite each other.
   */
  private PropertyBag attributesToBag(Attributes attrs) {
    PropertyBag props = new PropertyBag();
    for (int i = 0; i < attrs.getLength(); i++) {
      String name = attrs.getLocalName(i);
      String value = attrs.getValue(i);
      if (name.equals("")) name = attrs.getQName(i);
      props.setProperty(name, value);
     }
    return props;
  }

  /**
   * When the character is absent, indexOf gives -1, so the whole value is returned. Returns null
   * when there is no xsi:type.
   */
  private String getKindFromType(Attributes attrs) {
    String type = attrs.getValue("xsi:type");
    if (type != null) return type.substring(type.indexOf(58) + 1);
    return null;
  }

  /**
   * Unsupported kinds throw ImportObjectNotInfoObject. A supported kind is appended, and the index
   * of the new last entry is returned.
   */
  private int registerImport(String infoObjectKind) throws XSDException {
    if (this.xsdManager.isSupportedKind(infoObjectKind)) {
      this.propertyBagHolder.add(infoObjectKind);
      return this.propertyBagHolder.size() - 1;
     }
    throw new XSDException.ImportObjectNotInfoObject(infoObjectKind);
  }
}
