/*
 * Holds the string names used when reading and writing plugin schemas and InfoObject XML: XSD
 * attribute and element names, io: type names, node names for files, paths and folders, and a few
 * int codes. Every member is a static constant, and three of them are ids computed through
 * IDHelper when the class loads.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.dranetor.celib.properties.IDHelper;

/**
 * This class contains all the constants that are used by the PluginXMLEngine.
 *
 */
public class NodeCommon
{

	/**
	 * Attribute names are bare local names without any prefix.
	 */
	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_TYPE = "type";
	public static final String ATTRIBUTE_BASE = "base";
	public static final String ATTRIBUTE_MAXOCCURS = "maxOccurs";
	public static final String ATTRIBUTE_MINOCCURS = "minOccurs";
	public static final String ATTRIBUTE_SCHEMALOCATION = "schemaLocation";
	public static final String ATTRIBUTE_REF = "ref";
	public static final String ATTRIBUTE_VALUE = "value";
	public static final String ATTRIBUTE_NAMEID = "nameID";
	public static final String ATTRIBUTE_PROCESSING = "processingProp";
	public static final String ATTRIBUTE_EXPORT = "export";
	public static final String ATTRIBUTE_REQUIRED = "requiredDependency";
	public static final String ATTRIBUTE_FIXED = "fixed";
	public static final String ATTRIBUTE_FLAGS = "flags";
	public static final String ATTRIBUTE_VERSION = "version";
	public static final String ATTRIBUTE_USEBASETYPEFROM = "useBaseTypeFrom";

	/**
	 * Element names carry the xs: prefix literally, so a string comparison against a node name
	 * matches only a document that uses that exact prefix.
	 */
	public static final String NODE_XS_ELEMENT = "xs:element";
	public static final String NODE_XS_EXTENSION = "xs:extension";
	public static final String NODE_XS_COMPLEX_TYPE = "xs:complexType";
	public static final String NODE_XS_PATTERN = "xs:pattern";
	public static final String NODE_XS_ENUMERATION = "xs:enumeration";
	public static final String NODE_XS_SEQUENCE = "xs:sequence";
	public static final String NODE_XS_ALL = "xs:all";
	public static final String NODE_XS_SCHEMA = "xs:schema";
	public static final String NODE_XS_IMPORT = "xs:import";
	public static final String NODE_XS_RESTRICTION = "xs:restriction";
	public static final String NODE_XS_ATTRIBUTE = "xs:attribute";
	public static final String NODE_XS_SIMPLECONTENT = "xs:simpleContent";;
	public static final String NODE_XS_COMPLEXCONTENT = "xs:complexContent";;
	public static final String NODE_XS_ATTRIBUTEGROUP = "xs:attributeGroup";;
	public static final String NODE_XS_CHOICE = "xs:choice";
	public static final String NODE_XS_DATETIME = "xs:dateTime";
	public static final String NODE_XS_STRING = "xs:string";
	public static final String NODE_XS_INTEGER = "xs:integer";
	public static final String NODE_XS_BOOLEAN = "xs:boolean";
	public static final String NODE_INFOOBJECTS = "io:InfoObjects";
	public static final String NODE_XSI_TYPE = "xsi:type";
	public static final String NODE_XS_ANYTYPE = "xs:anyType";
	
	public static final String SCHEDULINGINFO = "SchedulingInfo";
	public static final String ITEM = "Item";
	/**
	 * The PLUGIN_ and PROCESSING_ values begin with a colon, so they never equal the plain FILES,
	 * PATH or FILE_ITEM names even where the words match.
	 */
	public static final String PLUGIN_FILES = ":Files";
	public static final String FILES = "Files";
	public static final String PROCESSING_FILES = ":ProcessingFiles";
	public static final String PLUGIN_PATH = ":Path";
	public static final String PATH = "Path";
	public static final String PLUGIN_FILE = ":File";
	public static final String FILE_ITEM = "File";
    /**
     * FILE_NAME and FOLDERNAME share the value Name, so a check on that string alone cannot tell a
     * file's name node from a folder's.
     */
    public static final String FILE_NAME = "Name";
    public static final String FILE_SIZE = "Size";
    public static final String FILE_PROPERTIES = "FileProperties";
	public static final String PROCESSINGINFO = "ProcessingInfo";
	public static final String INFOOBJECT = "InfoObject";
	public static final String COLLECTIONPOSTFIX = "Collection";

	public static final String FOLDERITEM = "PathFolder";
	public static final String FOLDEROBJTYPE = "ObjectType";
	public static final String FOLDERNAME = "Name";
	public static final String FOLDERID = "Id";
	
	/**
	 * ELEMENT_START and ELEMENT_END reuse the values 1 and 2 that the FOCUS codes below also use,
	 * so an int alone does not say which group it came from.
	 */
	public static final int ELEMENT_START = 1;
	public static final int ELEMENT_END = 2;
	public static final String ELEMENT_SEQUENCE = "ElementSequence";
	/**
	 * The same io: prefix begins every NODE_TYPE_ name below and the custom value types.
	 */
	public static final String BASETYPEPREFIX = "io:";

	public static final int FOCUS_PLUGINOBJECT = 1;
	public static final int FOCUS_PLUGINPROPERTY = 2;

	public static final String NODE_TYPE_STRING = "io:StringProperty";
	public static final String NODE_TYPE_INTEGER = "io:IntegerProperty";
	public static final String NODE_TYPE_BOOLEAN = "io:BoolProperty";
	public static final String NODE_TYPE_DOUBLE = "io:DoubleProperty";
	public static final String NODE_TYPE_DATETIME = "io:DateTimeProperty";
	public static final String NODE_TYPE_OBJECT = "io:Object";
	public static final String NODE_TYPE_ID = "io:IdProperty";
	public static final String NODE_TYPE_GUID = "io:GuidProperty";
	public static final String NODE_TYPE_ALIASID = "io:AliasIdProperty";
	public static final String NODE_TYPE_COLLECTION = "io:Collection";
	public static final String NODE_TYPE_RELATION = "io:Relation";
	public static final String NODE_TYPE_GUID_COLLECTION = "io:GuidCollection";

	/**
	 * Starts with a colon, unlike the io: custom value types that follow it.
	 */
	public static final String NODE_TYPE_CUSTOM_PROPS = ":CustomProperties";
	public static final String NODE_TYPE_CUSTOM_INTEGER = "io:Integer";
	public static final String NODE_TYPE_CUSTOM_STRING = "io:String";
	public static final String NODE_TYPE_CUSTOM_BOOL = "io:Bool";
	public static final String NODE_TYPE_CUSTOM_DATE = "io:Date";
	public static final String NODE_TYPE_CUSTOM_DOUBLE = "io:Double";
	public static final String NODE_TYPE_CUSTOM_BAG = "io:Bag";
	
	/**
	 * Namespace root kept as a plain string, next to the xmlns: prefix used when writing namespace
	 * declarations.
	 */
	public static final String HEADER_ROOT_NAMESPACE = "http://enterprise.torvevia.com/";
	public static final String HEADER_XMLNS = "xmlns:";
	

	/**
	 * Computed by IDHelper.nameToID at class initialization, so these are not compile-time
	 * constants and cannot serve as switch case labels; the names they are derived from are
	 * literal constants, so their place in the file does not matter.
	 */
	public static final int ATTRIBUTE_NAME_ID_I = IDHelper.nameToID(ATTRIBUTE_NAME).intValue();
	public static final int ATTRIBUTE_TYPE_ID_I = IDHelper.nameToID(ATTRIBUTE_TYPE).intValue();
	/**
	 * Kept as the Integer that nameToID returns instead of being unboxed like the two ints above.
	 */
	public static final Integer ELEMENT_SEQUENCE_ID = IDHelper.nameToID(ELEMENT_SEQUENCE);
}
