package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.properties.IDHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A collection of XML tags, attribute names, etc used in XML exports/imports.
 */
abstract class Constants
{
	/**
	 * Fixed IDs to CUIDs lookup table, and its reverse (CUIDs to fixed IDs).
	 */
	final static Map s_fixedIDToCUID;
	final static Map s_fixedCUIDToID;
	
	static {
		// *** Fixed (constant) IDs of system objects and their CUIDs ***
		HashMap idToCUID = new HashMap();
		// cuidToID is the reverse of idToCUID and is only filled by the loop below, once idToCUID is complete.
		HashMap cuidToID = new HashMap();
		// IDs must be unique, because a repeated put silently replaces the earlier CUID. CUIDs
		// must also be unique, or the reverse map keeps only one of the IDs that share it. The
		// order of the puts does not matter.
		idToCUID.put(new Integer(4), "AXNWWTizCNNBrOt2AVUPfyE");
		idToCUID.put(new Integer(16), "AS5D8pcHVf9Fl8UCS3ATpIc");
		idToCUID.put(new Integer(17), "AYyTUnArtrRBvNtMLksi_0o");
		idToCUID.put(new Integer(18), "AWigQI18AAZJoXfRHLzWJ2c");
		idToCUID.put(new Integer(19), "AXhmigik4CBKra9ZYzR2ezE");
		idToCUID.put(new Integer(20), "AW7cVzZFpgFGjOVUdCiOpfE");
		idToCUID.put(new Integer(21), "AccQcXgPa09ItUYKNpuwo6A");
		idToCUID.put(new Integer(22), "Admn54NW6iJOjdI67VDKeZk");
		idToCUID.put(new Integer(23), "ASHnC0S_Pw5LhKFbZ.iA_j4");
		idToCUID.put(new Integer(24), "Aa.csD5VlndMiTmMDZpIy4Q");
		idToCUID.put(new Integer(25), "AfJefXvM1T9Mh1GYkmoOlP8");
		idToCUID.put(new Integer(26), "Afa_9tCOgo9Bv3vauA.Dl_g");
		idToCUID.put(new Integer(27), "AZTuljjHVn1LnsUsZK6gSos");
		idToCUID.put(new Integer(28), "AYZrzZ4fpX5JufNDGCq_rBg");
		idToCUID.put(new Integer(29), "AS_0674gIzdIiN4JlfAJPPg");
		idToCUID.put(new Integer(30), "AVhN2krRsY1HvJfH.Js9dFk");
		idToCUID.put(new Integer(41), "AYehkSvrLe1CsFqhXypUQ1I");
		idToCUID.put(new Integer(42), "AQa5hxfvK2FOgg0u6BqZ310");
		idToCUID.put(new Integer(43), "AdoctK9h1sBHp3I6uG0Sh7M");
		idToCUID.put(new Integer(44), "AdOUe77Fi0pGl_B_jDkxh_c");
		idToCUID.put(new Integer(45), "AaIf8uqN5AZAn7jke7q8ffw");
		idToCUID.put(new Integer(46), "AYYjM86wh3BFpIxkt4m0XBc");
		idToCUID.put(new Integer(47), "ATI2BcB9RGBFuBi5s1TwL7k");
		idToCUID.put(new Integer(48), "AVmJiqdOvoRBoU1vQCZydFE");
		idToCUID.put(new Integer(49), "AcUD83fMJzRDqb5l9u92aAA");
		idToCUID.put(new Integer(50), "AZnGyQGUDAJNmwHzFbR4VGY");
		idToCUID.put(new Integer(10), "AeLq4SaDG0dEqgPyY4C1Tp8");
		idToCUID.put(new Integer(11), "AcgOFGfhCzJEg.VjnPaidmI");
		idToCUID.put(new Integer(12), "AfRWaT5_131NlLLf5bRMLKY");
		idToCUID.put(new Integer(1), "AWiHvq39Xe9FtwJZUWJ31h0");
		idToCUID.put(new Integer(2), "AS3BN0tYDc5DtiS5dx5ehNg");
		idToCUID.put(new Integer(33), "AZ_UWzV9LMlAudQkGlipVWc");
		idToCUID.put(new Integer(95), "AXvZXmnw0m5FlCfZzIxMzBI");
		idToCUID.put(new Integer(98), "Af70yrP9E5NPjrwxzuyZoaU");
		idToCUID.put(new Integer(99), "AWItAeqx.FpBgqTpFH8LqwE");
		
		// Build the CUID-to-ID map from the finished table so the two maps always hold the same
		// pairs.
		for (Iterator itr = idToCUID.entrySet().iterator(); itr.hasNext();) {
			Map.Entry e = (Map.Entry)itr.next();
			cuidToID.put(e.getValue(), e.getKey());
		}

		// Both maps are read-only views, so a put or remove from any caller throws instead of
		// changing the shared tables.
		s_fixedIDToCUID = Collections.unmodifiableMap(idToCUID);
		s_fixedCUIDToID = Collections.unmodifiableMap(cuidToID);
	}

	/**
	 * All fields are implicitly public static final. The Integer IDs are obtained from
	 * IDHelper.define when this interface is initialized. The int copies further down are declared
	 * after them so the Integers they unwrap are already set.
	 */
	interface Attribute
	{
		String
			NAME = "name",
			TYPE = "type",

			// Other "magic" attributes
			BASE = "base",
			MAXOCCURS = "maxOccurs",
			MINOCCURS = "minOccurs",
			NAMESPACE = "namespace",
			REF = "ref",
			VALUE = "value",

			NAMEID = "nameID", // referenced name ID
			PROCESSING = "processingProp", // how this property should be processed in import/export
			IMPORT = "import",
			EXPORT = "export",
			EXPORT_WS = "exportToWS", // export this value in exportToWS(format = kExportModel_plain);
			SUPPRESSIFREADONLY = "suppressIfReadOnly", // this might be set to false to override readonly attribute
			REQUIRED = "requiredDependency", // is this prop required to be present when importing archived folder
			FIXED = "fixed", // fixed-value, constant id
			FLAGS = "flags", // admin flags for the prop: MEMBER_OF_PROP - set to '1' if this property is member of parent property,
							 // ROOT_ELEMENT - if this is the root element of the infoobject. 
			VERSION = "version", // properties version            
			SUBSTTYPE_PROP = "useBaseTypeFrom", // used to implement substitution type, name property that carries the
							// targert type discriminator PI attribute.
			SUBSTTYPE_PROP_VALUE = "useBaseTypeValue", // used to implement substitution types, value of the discriminator PI attribute
			SUBSTTYPE_GETMETHOD = "substTypeGetMethod", // used to implement substitution types, name of the getter method in the base type
			SUBSTTYPE_ENUM = "substTypeEnum", // used to implement substitution types, the list of all possible types for the base type

			BASE64ENCODED = "base64encoded",
			GETMETHOD = "getMethodJ",
			GETMETHOD_PARAMETERPROP = "getMethodJParameterProp",
			GETMETHOD_SESSIONPARAM = "getMethodJSessionParam",
			SETMETHOD = "setMethodJ",
			SETMETHOD_NTHPARAMETER = "setMethodJNthParameter",
			USEPARAMETER = "useParameter",
			COUNTNAMEID = "countNameID", // used by bag to refer to bag-size property
			ELEMENTBASEID = "elementBaseID", // used by bag to refer to first element of bag
			PREVENTCREATE = "preventCreate", // used to prevent creation of the property regardless of the access, etc.
			PREVENTUPDATE = "preventUpdate", // used to prevent update of the property regardless of the access, etc.
			PREVENTMIGRATE = "preventMigrate", // used to prevent migration of the property regardless of the access, etc.
			IGNORE_PROPERTYNOTFOUND = "ignorePropertyNotFound", // used to ignore not found property when creating/updating objects, i.e.
													  // do not create/update property if the property is not in the source.
			ID = "id", // used by "Id" element to store numeric property ID.
			DEFAULTVALUE = "defaultValue", // used to provide default value for a property in case the corresponding attribute is not present/not specified.
			ALLOWZEROCUID = "allowZeroCuid", // allow zero cuid for cuid-type reference properties.
			USE_EXPANSION = "useExpansion", // new type of dependencies expansion where only dependencies with this flag set to 'yes' are expanded on the object.

			HASH_KEY = "key", // The key used for hashing values.

			XSI_SCHEMALOCATION = "xsi:schemaLocation",
			XSI_TYPE = "xsi:type",

			XMLNS_PREFIX = "xmlns:";

		// Session parameter names
		interface SessionParameterNames
		{
			/**
			 * Key for the session parameter that carries the locale.
			 */
			String LOCALE = "Locale";
		}

		// IDHelper IDs of the attribute names
		Integer
			NAME_ID = IDHelper.define(NAME),
			TYPE_ID = IDHelper.define(TYPE),
			FIXED_ID = IDHelper.define(FIXED),

			NAMEID_ID = IDHelper.define(NAMEID),
			FLAGS_ID = IDHelper.define(FLAGS),
			PROCESSING_ID = IDHelper.define(PROCESSING),
			MINOCCURS_ID = IDHelper.define(MINOCCURS),
			MAXOCCURS_ID = IDHelper.define(MAXOCCURS),
			IMPORT_ID = IDHelper.define(IMPORT),
			EXPORT_ID = IDHelper.define(EXPORT),
			EXPORT_WS_ID = IDHelper.define(EXPORT_WS),
			SUPPRESSIFREADONLY_ID = IDHelper.define(SUPPRESSIFREADONLY),
			BASE64ENCODED_ID = IDHelper.define(BASE64ENCODED),
			SUBSTTYPE_PROP_ID = IDHelper.define(SUBSTTYPE_PROP),
			SUBSTTYPE_PROP_VALUE_ID = IDHelper.define(SUBSTTYPE_PROP_VALUE),
			SUBSTTYPE_GETMETHOD_ID = IDHelper.define(SUBSTTYPE_GETMETHOD),
			SUBSTTYPE_ENUM_ID = IDHelper.define(SUBSTTYPE_ENUM),
			COUNTNAMEID_ID = IDHelper.define(COUNTNAMEID),
			ELEMENTBASEID_ID = IDHelper.define(ELEMENTBASEID),
			USEPARAMETER_ID = IDHelper.define(USEPARAMETER),
			REQUIRED_ID = IDHelper.define(REQUIRED),
			GETMETHOD_ID = IDHelper.define(GETMETHOD),
			GETMETHOD_PARAMETERPROP_ID = IDHelper.define(GETMETHOD_PARAMETERPROP),
			GETMETHOD_SESSIONPARAM_ID = IDHelper.define(GETMETHOD_SESSIONPARAM),
			SETMETHOD_ID = IDHelper.define(SETMETHOD),
			SETMETHOD_NTHPARAMETER_ID = IDHelper.define(SETMETHOD_NTHPARAMETER),
			PREVENTCREATE_ID = IDHelper.define(PREVENTCREATE),
			PREVENTUPDATE_ID = IDHelper.define(PREVENTUPDATE),
			PREVENTMIGRATE_ID = IDHelper.define(PREVENTMIGRATE),
			IGNORE_PROPERTYNOTFOUND_ID = IDHelper.define(IGNORE_PROPERTYNOTFOUND),
			DEFAULTVALUE_ID = IDHelper.define(DEFAULTVALUE),
            ALLOWZEROCUID_ID = IDHelper.define(ALLOWZEROCUID),
			USE_EXPANSION_ID = IDHelper.define(USE_EXPANSION);


		// int values of the attribute name IDs
		int
			NAME_ID_I = NAME_ID.intValue(),
			TYPE_ID_I = TYPE_ID.intValue(),
			FIXED_ID_I = FIXED_ID.intValue();

	}

	interface Element
	{
		/**
		 * INFOOBJECT, INFOOBJECTS and CUSTOM_PROPERTIES reuse the Type constants, so an element
		 * name and its type name cannot drift apart.
		 */
		String
			ATTRIBUTED_ITEM = "AttributedItem", STRING = "String",
			INTEGER = "Integer", DOUBLE = "Double", BOOL = "Bool",
			DATE = "Date", FILE = "File", PATH_FOLDER = "PathFolder", RUID = "RUID",

			INFOOBJECT = Type.INFOOBJECT,
			INFOOBJECTS = Type.INFOOBJECTS,

			PATH = "Path", SIZE = "Size",

			ID = "Id", // Refer to the attribute of the same name
			NAME = "Name",
			OBJECT_TYPE = "ObjectType",

			CUSTOM_PROPERTIES = Type.CUSTOM_PROPERTIES,
			ITEM = "Item", VALUE = "Value",
			CUSTOM_RELATION = "CustomRelation",

			ATTRIBUTES = "Attributes",
			BAG = "Bag";
	}

	/**
	 * Names of XML schema types used in exports and imports.
	 */
	interface Type
	{
		/**
		 * RIGHTENUM_SUFFIX is meant to be appended to another name rather than used alone.
		 */
		String
			GENERIC_INFOOBJECT = "GenericInfoObject",
			INFOOBJECT = "InfoObject",
			INFOOBJECTS = "InfoObjects",
			FILES = "Files",
			CUSTOM_PROPERTIES = "CustomProperties",

			SECURITY_INFO = "SecurityInfo",
			SYSTEM_LIMITENUM = "SystemLimitEnum",
			SYSTEM_RIGHTENUM = "SystemRightEnum",
			RIGHTENUM_SUFFIX = "_RightEnum";
	}
}
