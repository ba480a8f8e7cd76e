package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class responsible for generating XSD documents for a specified type of InfoObject
 *
 */
public class XSDGenerator
{
	private IInfoObject info = null;
	private OutputStreamWriter writer = null;
	private boolean flag = false;

	/**
	 * Either argument may be null, and generate then writes nothing at all.
	 */
	public XSDGenerator( IInfoObject info, OutputStreamWriter writer )
	{
		this.info = info;
		this.writer = writer;
	}
	/**
	 * Writes one complete schema for the kind of the info object. IOExceptions pass through
	 * unchanged and SDKExceptions are wrapped in XSDException.CESDKException. The writer is
	 * neither flushed nor closed here; the caller owns it.
	 */
	public void generate() throws java.io.IOException,com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException
	{
		try
		{
			if( info == null || writer == null )
			{
				// nothing to generate from or nothing to write to
				return;
			}
			
		
			String kindName = this.info.getKind();
			// The prefix is bound to the same namespace as targetNamespace, so the closing element
			// can refer to the complex type as prefix:kind.
			String namespace = namespacePrefix(kindName);

			// write in the standard header etc
			writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
			writer.write("<xs:schema targetNamespace=\"http://enterprise.torvevia.com/"+kindName+"\" xmlns:"+namespace+"=\"http://enterprise.torvevia.com/"+kindName+"\" xmlns:io=\"http://enterprise.torvevia.com/InfoObject\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" elementFormDefault=\"qualified\" attributeFormDefault=\"unqualified\">\n");
			writer.write("<xs:import namespace=\"http://enterprise.torvevia.com/InfoObject\" schemaLocation=\"BusinessObjects_InfoObject.xsd\"/>\n");
			writer.write("<xs:annotation>\n");
			writer.write("<xs:documentation>\n");
			writer.write(description(kindName)+"\n");
			writer.write("BusinessObjects Copyright (c) 2004, All rights reserved.\n");
			writer.write("</xs:documentation>\n");
			writer.write("</xs:annotation>\n");

			// do the real work now . . .
			IProperties mainProps = info.properties();
			Integer[] propIDs = info.propertyIDs();
			int numPropIDs = propIDs.length;

			// if nothing exists which can be put within the complex type then
			// we will just be creating an empty schema
			if( numPropIDs == 0 )
			{
				// write the closing schema tag and then bail
				writer.write("</xs:schema>\n");
				return;
			}

			// bag is not empty, so write the complex type
			writer.write("<xs:complexType name=\""+kindName+"\">\n");
			writer.write("<xs:all>\n");

			// Elements inside xs:all may appear in any order in an instance, so the order written
			// here only shapes the schema text.
			writer.write("<xs:element name=\"InfoObject\" type=\"io:InfoObject\" minOccurs=\"1\"/>\n");

			// write the scheduling info here, if the object has any
			writeSchedulingInfo();

			// write the custom property element here
			writer.write(" <xs:element name=\"CustomProperties\" type=\"io:CustomProperties\" minOccurs=\"0\"/>\n");
			for( int i=0;i<numPropIDs;i++)
			{
				// get the property ID at index i and also get the property
				Integer id = propIDs[i];
				IProperty prop = mainProps.getProperty(id );

				// since we know now that we now have the property, we need to check what
				// property is currently being called
				String propName = IDHelper.idToName(id);
				// Properties listed as common are left out here and in writeProcessingInfo alike.
				if( InfoObjectPropertyList.isTypeCommon(propName) )
				{
					// we do nothing, skip these
					continue;
				}
				// The cast assumes every property of the info object is a Property, which
				// writeProperty needs for its flags and child bag.
				writeProperty(propName,(Property)prop);
 			}
			// Processing properties go into the same xs:all, after the object's own properties,
			// each marked with processingProp.
			writeProcessingInfo();
       writer.write("</xs:all>\n");
       writer.write("</xs:complexType>\n");
       writer.write("<xs:element name=\""+kindName+"\" type=\""+namespace+":"+kindName+"\"/>\n");
       writer.write("</xs:schema>\n");
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		catch (SDKException sdke)
		{
			throw new XSDException.CESDKException(sdke);
		}
	}
	private void writeProperty(String propName, Property prop) throws java.io.IOException
	{
		this.writeProperty(propName,prop,false);
	}
	/**
	 * processingInfo only reaches the element written directly for this property. Children of
	 * containers go through the two-argument overload and never carry processingProp.
	 */
	private void writeProperty(String propName, Property prop, boolean processingInfo) throws java.io.IOException
	{
      // check if the current property is part of the File def I needed to skip earlier
      if( propName.equals(InfoObjectPropertyList.files ) || propName.equals(InfoObjectPropertyList.path) )
      {
      	// special check for the user files information
      	if( propName.equals(InfoObjectPropertyList.files) && !processingInfo )
      	{
      		// The files property becomes one fixed FileProperties element and is dropped inside
      		// processing info. A path is written in both cases.
      		writeFileProperties();
      	}
      	// note that within fileproperties we do not have a path tag . . . it remains out
      	if( propName.equals(InfoObjectPropertyList.path) )
      	{
      		// then we send to write path
      		writePath();
      	}
      	return;
      }

      // check if the current property is a container - i.e. has children
      if( prop.isContainer() )
      {
      	// container properties are written as objects or collections, depending on their children
      	XSDGeneratorHelper helper = buildHelper(prop);
      	writeObject(propName,helper,processingInfo);
      	return;
      }

      // otherwise we are in fact a normal property with no kids, we write immediately with no ceremony!
      // at this level we also want to start working with the property mangled to ensure that trailing numbers are now missing off the names
      String name = trimNumFromName(propName);
			// The element loses its trailing digits but keeps the upper case name in nameID, e.g.
			// SI_VALUE3 gives element Value and nameID SI_VALUE.
			Object propValue = prop.getValue();
			int flags = prop.getFlags();
			String type = xsdTypeOf(propValue);
			this.writeSimpleProperty(name, type, flags,processingInfo);
	}

	// Splits the children of a container property: a count property marks a collection,
	// children without numbers in their names are kept in the property list, and the first
	// child whose name contains a number is taken as the element of the collection.
	private XSDGeneratorHelper buildHelper( Property editedProp )
	{

		boolean isCollection = false;
		boolean isRelation = false ;
		int numContacts = 0;
		ArrayList<Property> alList = new ArrayList<Property>();
		Property child = null;

		PropertyBag bag = editedProp.getPropertyBag();
		Iterator i = bag.allIterator();

    String propName = IDHelper.idToName( editedProp.getID());
		while( i.hasNext() )
		{
			Property elem = (Property)i.next();
			// pass elem through some condition tests:
			// 1. if it is the count property -> then it is a collection
			// 2. if it contains no number -> it goes into the property list
			// 3. otherwise the first numbered one is the collection element
			String name = IDHelper.idToName( elem.getID());
			if( isCountProperty(name) )
			{
				// parseInt throws NumberFormatException if the count value is not a plain integer.
				numContacts = Integer.parseInt(elem.getValue().toString());
				isCollection = true;
				continue;
			}

			// other wise check if the elemts contain numeric characters
			if( !containsNumber(name) )
			{
				// Unnumbered children keep the bag's iteration order, which becomes the order they
				// are written in.
				alList.add(elem);
			}
			else
			{
				// it does contain a number, only the first such property is kept
				if( child == null )
				{
					// Later numbered children are ignored, e.g. of SI_LOGON1 and SI_LOGON2 only
					// SI_LOGON1 shapes the item type.
					child = elem;
				}

				continue;
			}
		}

		// check if the property has the exclusive relation type flag defined
		isRelation = ( (editedProp.getFlags() & 0x200000) == 0)? false : true;

		// if this had only a count property then
		// it has to be relation - since it contains only a count property
		if( isCollection && child == null && isRelation )
		{
			// we know then that it is a relation element only
			bag.setProperty( "1",123L);
			// A child named "1" is added to the container's own bag, so the info object itself is
			// changed. It gives the relation a non-container item, which writeReferenceStructure
			// then types as io:IdProperty.
			child = bag.getItem("1");

		}
		// The list is handed over as it is, not copied.
		return new XSDGeneratorHelper(alList,child,isCollection,isRelation);
	}

	// Writes information for collection type of data
	private void writeCollectionElement(String propName,XSDGeneratorHelper helper, boolean processingInfo) throws java.io.IOException
	{
	 	// e.g. SI_PROMPTS gives the element Prompts and the item name Prompt.
	 	String actName = toCamelCase(propName);
	 	String name = dropLastChar(actName);
	 	writer.write("<xs:element name=\""+actName+"\" minOccurs=\"0\">\n");
	 	writer.write("<xs:complexType>\n");
	 	writer.write("<xs:complexContent>\n");
	 	Property child = helper.getProperty();
	 boolean ref = helper.isRelation();
	 	// Relations restrict io:Relation and collections io:Collection; in both cases the item is
	 	// written with maxOccurs unbounded.
	 	if( ref )
		{
			writer.write("<xs:restriction base=\"io:Relation\">\n");
		}
		else
		{
			writer.write("<xs:restriction base=\"io:Collection\">\n");
		}
	 	ArrayList propList = helper.getPropertyList();
	 	// check for container
	 	if( child == null || !child.isContainer() )
	 	{
	 		// we will treat it as a normal object
	 		writeReferenceStructure(child,propList,propName,name,ref);

	 	}
	 	else
	 	{
	 		// we treat it as a container object
	 		writeContainerStructure(child,propList,propName,name);

	 	}
	 	// Nested items never get processingProp; only the collection element itself does.
	 	this.writeProcessingProp(processingInfo);
		writer.write("</xs:restriction>\n");
 	 	writer.write("</xs:complexContent>\n");
	 	writer.write("</xs:complexType>\n");
	 	writer.write("</xs:element>\n");
	}
	// the structure of the collection element is taken from the children of the child property
	private void writeContainerStructure( Property child, ArrayList propList, String parentName,String name) throws java.io.IOException
	{

		// writes the container like structures up, we specify no order of occurance and allow the method
		// to expand itself here
		writer.write("<xs:sequence>\n");
		// The fields of each item come from the children of the first numbered child only; its
		// numbered siblings are not looked at.
		writer.write("<xs:element name=\""+name+"\" minOccurs=\"0\" maxOccurs=\"unbounded\">\n");
		writer.write("<!-- please make sure that the constrains are defined correctly -->\n");
		writer.write("<xs:complexType>\n");
		writer.write("<xs:all>\n");
		PropertyBag bag = child.getPropertyBag();
		Iterator i = bag.allIterator();
		while( i.hasNext() )
		{
 			Property prop = (Property)i.next();
 			String newName = IDHelper.idToName( prop.getID());
        // call writeProerty again now
        writeProperty(newName,prop);
		}

		writer.write("</xs:all>\n");
		writer.write("</xs:complexType>\n");
		writer.write("</xs:element>\n");


		// the reference elements that containers can have should be included here
		for( int k=0;k<propList.size();k++ )
		{
			// Unnumbered children of the collection follow the item element inside the same
			// sequence.
			Property prop = (Property)propList.get(k);
        // call writeProerty again now
     	writeProperty(IDHelper.idToName( prop.getID()),prop);
		}
		writer.write("</xs:sequence>\n");
		writer.write("<xs:attribute name=\"nameID\" type=\"xs:string\" use=\"optional\" fixed=\""+parentName+"\"/>\n");
	}

	private void writeReferenceStructure( Property aChild, ArrayList propList,String parentName, String name, boolean isRef ) throws java.io.IOException
	{
		String type = "";
		// With no numbered child, xsdTypeOf(null) gives io:Object.
		if( aChild == null )
		{
			// there is no element property, so the collection is written as io:Object and the developer is told
 			type = xsdTypeOf(aChild);
			writer.write("<!-- please make sure to specify the correct type -->\n");
		}
		else
		{
			// get value and try to parse it
			type = xsdTypeOf(aChild.getValue());
		}

		// writes the reference type of structures here
		writer.write("<xs:sequence>\n");
		if( propList.size() != 0 )
		{
			for( int k=0;k<propList.size();k++ )
			{
				Property prop = (Property)propList.get(k);

        		// call writeProerty again now
         		writeProperty(IDHelper.idToName( prop.getID()),prop);


			}
		}

		// relations always hold ids
		if( isRef )
		{
			// This is set after the value type is worked out, so for relations the child's value
			// never matters.
			type = "io:IdProperty";
		}
		// use the type to write it out here
		writer.write("<xs:element name=\""+name+"\" type=\""+type+"\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>\n");


		// end the sequence tag
		writer.write("</xs:sequence>\n");
		writer.write("<xs:attribute name=\"nameID\" type=\"xs:string\" use=\"optional\" fixed=\""+parentName+"\"/>\n");
	}


	private void writeSchedulingInfo() throws java.io.IOException
	{


		// No scheduling info, or an empty property map, means no SchedulingInfo element at all.
		ISchedulingInfo schInfo = info.getSchedulingInfo();

		if( schInfo == null )
		{
			return;
		}
		// otherwise get all the properties here
		Map map = schInfo.properties();

		if( map.size() == 0 )
		{
			return;
		}
		else
		{
			// Only the presence of scheduling properties is checked; their contents are described
			// by io:SchedulingInfo.
			writer.write("<xs:element name=\"SchedulingInfo\" type=\"io:SchedulingInfo\" minOccurs=\"1\"/>\n");
		}
	}
	private void writeProcessingInfo() throws java.io.IOException
	{
		IProcessingInfo pInfo = info.getProcessingInfo();

		if( pInfo == null )
		{
			return;
		}

		// otherwise get all the properties here
		IProperties map = pInfo.properties();

		if( map.size() == 0 )
		{
			return;
		}
		else
		{
			Set<Integer> idSet = (Set<Integer>)map.keySet();
            for (Iterator iterator = idSet.iterator(); iterator.hasNext();)
			{
                Integer id = (Integer)iterator.next();
				IProperty prop = map.getProperty(id);
				String propName = IDHelper.idToName(id);
				Object propValue = prop.getValue();

	      		if( InfoObjectPropertyList.isTypeCommon(propName) )
	      		{
	      			// we do nothing, skip these
	      			continue;
	      		}

	      		// Passing true adds processingProp to these elements and keeps a files property
	      		// here from writing FileProperties.
	      		writeProperty(propName,(Property)prop,true);
			}
		}
	}

	private void writeProcessingProp(boolean processingInfo) throws java.io.IOException
	{
		if( processingInfo )
		{
			this.writer.write("<xs:attribute name=\"processingProp\" type=\"xs:boolean\" use=\"optional\" fixed=\"true\"/>\n");

		}
	}
	/**
	 * Flags are written as a decimal fixed value after clearing the bits 0x38000000, e.g.
	 * 0x08000005 gives 5. If nothing is left, no flags attribute is written.
	 */
	private void writeFlags(int flags) throws java.io.IOException
	{
		// the bits 0x38000000 are masked out before writing
		int tempFlags = flags & 0xC7FFFFFF;
			// we only output in INTEGER format here not hex, so keep that in mind when building
			if( tempFlags != 0 )
			{
				this.writer.write("<xs:attribute name=\"flags\" type=\"xs:int\" use=\"optional\" fixed=\""+Integer.toString(tempFlags)+"\"/>\n");

			}

	}
	private void writeObject(String propName, XSDGeneratorHelper helper,boolean processingInfo  )throws java.io.IOException
	{
		// This is the typical, straightforward object case
		boolean isC = helper.isCollection();
		ArrayList propList = helper.getPropertyList();
		Property child = helper.getProperty();
		// A count property among the children decides the collection case, even when there are no
		// numbered children.
		if( isC )
		{
			// since it is a collection pass it over to the collection writer
			writeCollectionElement(propName,helper,processingInfo);
		}
		else
		{

	 		// this is the first stage where the object is a normal object and then we move further in to it
	 		writer.write("<xs:element name=\""+(toCamelCase(propName))+"\" minOccurs=\"0\">\n");
	 		writer.write("<xs:complexType>\n");
	 		writer.write("<xs:complexContent>\n");
	 		writer.write("<xs:restriction base=\"io:Object\">\n");
	 		// the children of the object are written recursively
	 		if( propList.size() > 0 )
	 		{
	 			writer.write("<xs:all>\n");
 				for( int k=0;k<propList.size();k++ )
 				{
 					Property prop = (Property)propList.get(k);

        				// call writeProperty again now
        				writeProperty(IDHelper.idToName( prop.getID()),prop);


 				}
 				writer.write("</xs:all>\n");
	 		}
	 		else
	 		{
	 			// Without unnumbered children a plain object gets only this note and no xs:all.
	 			// Numbered children are never written for plain objects.
	 			writer.write("<!-- Please create the structure correctly -->\n");
	 		}

	 		this.writeProcessingProp(processingInfo);
	 		// Unlike simple properties, nameID keeps the full name here, trailing digits included.
	 		writer.write("<xs:attribute name=\"nameID\" type=\"xs:string\" use=\"optional\" fixed=\""+propName+"\"/>\n");
	 		writer.write("</xs:restriction>\n");
	 		writer.write("</xs:complexContent>\n");
	 		writer.write("</xs:complexType>\n");
	 		writer.write("</xs:element>\n");


		}

	}
	private void writeSimpleProperty(String name, String type, int flags,boolean processingInfo) throws java.io.IOException
	{

		// The type is one of the io: types from xsdTypeOf; the restriction only adds attributes.
		writer.write("<xs:element name=\""+(toCamelCase(name))+"\" minOccurs=\"0\">\n");
		writer.write("<xs:complexType>\n");
		writer.write("<xs:simpleContent>\n");
		writer.write("<xs:restriction base=\""+type+"\">\n");
		this.writeProcessingProp(processingInfo);
  	writeFlags(flags);

		writer.write("<xs:attribute name=\"nameID\" type=\"xs:string\" use=\"optional\" fixed=\""+name+"\"/>\n");
		writer.write("</xs:restriction>\n");
		writer.write("</xs:simpleContent>\n");
		writer.write("</xs:complexType>\n");
		writer.write("</xs:element>\n");
	}

	private void writeFileProperties() throws java.io.IOException
	{
		writer.write("<xs:element name=\"FileProperties\" type=\"io:FileProperties\" minOccurs=\"1\"/>\n");
	}
	private void writePath() throws java.io.IOException
	{
		writer.write("<xs:element name=\"Path\" type=\"io:Path\" minOccurs=\"0\"/>\n");
	}
	// drops the first token and camel cases the rest, e.g. SI_SOME_NAME -> SomeName
	private String toCamelCase( String val )
	{
		// Names without an underscore keep their case, e.g. InfoObject stays InfoObject. A name
		// with nothing after its first underscore, such as SI_, gives an empty string.
		if( val.indexOf("_") == -1 )
		{
			// just return it
			return val;
		}
		else
		{
			StringBuffer camelStr = new StringBuffer();

			java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(val.toLowerCase(),"_");

			String tokenPass = tokenizer.nextToken();

			// otherwise we have to replace all the _char with char.toupper()
			while( tokenizer.hasMoreTokens() )
			{

 				String token = tokenizer.nextToken();
				// The rest of each token stays lower case, e.g. SI_NUM_FILES gives NumFiles.
				camelStr.append(token.toUpperCase().charAt(0));
				camelStr.append(token.substring(1));

			}

			return camelStr.toString();
		}
	}
	/**
	 * Throws StringIndexOutOfBoundsException on an empty string. A name without an underscore
	 * comes in unchanged, e.g. Files gives File.
	 */
	private String dropLastChar( String str )
	{
		// drops the last character of the name
		return str.substring(0,str.length()-1);
	}
	// builds the namespace prefix from the characters of the kind that are unchanged by upper casing
	private String namespacePrefix(String kindName)
	{
		StringBuffer namespace = new StringBuffer();
		int len = kindName.length();

		String capString = kindName.toUpperCase();
		// e.g. CrystalEnterprise.Report keeps C, E, the dot and R, giving ce.r. Digits and other
		// characters without case are kept too.
		for( int i=0;i<len;i++)
		{
			char c = kindName.charAt(i);
			if( c == capString.charAt(i) )
			{
				namespace.append(c);
			}
		}
		// A kind with a single capital, e.g. Folder, gets its second character added and gives fo.
		// A one-character kind throws here.
		if( namespace.length() == 1 )
		{
			// add one more letter into the String
			namespace.append( kindName.charAt(1) );
		}

		return namespace.toString().toLowerCase();
	}
	// takes in a plugin type and converts its name of a description which can be displayed within the xsd file
	private String description( String kindName)
	{

		// e.g. CrystalEnterprise.Report gives "CrystalEnterprise Report " with a trailing space.
		StringBuffer desc = new StringBuffer();
		java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(kindName,".");
		while( tokenizer.hasMoreTokens() )
		{
			// just ease of typing
			String pass = tokenizer.nextToken();

			desc.append(pass);
			desc.append(" ");
		}

			return desc.toString();

	}
	// maps the class of a property value to its xsd type
	private String xsdTypeOf( Object propValue )
	{
		// A value of any other class, including String, falls back to io:StringProperty. Long and
		// Integer both map to io:IntegerProperty.
		String type = "io:StringProperty";
		if( propValue == null )
		{
			return "io:Object";
		}
		if( propValue instanceof java.lang.Long )
		{

			type = "io:IntegerProperty";
		}
		if( propValue instanceof java.lang.Integer )
		{

			type = "io:IntegerProperty";
		}

		if( propValue instanceof java.lang.Boolean )
		{
			type = "io:BoolProperty";
		}
		if( propValue instanceof java.lang.Double )
		{
			type = "io:DoubleProperty";
		}
		if( propValue instanceof java.util.Date )
		{
			type = "io:DateTimeProperty";
		}

		return type;
	}

	private boolean isCountProperty( String propName )
	{
    // A count property marks its container as a collection in buildHelper, and its own value is
    // read as the item count.
    if( propName.equals("SI_TOTAL")
          || propName.equals("SI_NUM_FILES")
          || propName.equals("SI_NUM_PROMPTS")
          || propName.equals("SI_NUM_LOGONS")
          || propName.equals("SI_NUM_VALUES")
          || propName.equals(InfoObjectPropertyList.numAlerts)
          || propName.equals("SI_NUM_TEMPLATE_DAYS") )
    {
    	return true;
    }
    return false;

	}
	public static String trimNumFromName( String name )
	{

		String tmpName = name;
		int nameLength = name.length();
		// The name must not be empty, since its last character is read before the loop. Trailing
		// digits are stripped, e.g. SI_LOGON12 gives SI_LOGON. A name made only of digits is
		// returned unchanged.
		char c = name.charAt(nameLength-1);
		// keep on looking until it is nameLength is greated than zero
		while( nameLength > 0 && XSDGenerator.isNumber(c) )
		{
			tmpName = tmpName.substring(0,nameLength-1);
			nameLength = tmpName.length();
			if( nameLength > 0 )
			{
				c = tmpName.charAt(nameLength-1);
			}
		}

 		if( nameLength == 0 )
 		{
 			// means we had reached the zero length and had been popping out the numbers
 			// break so we can still have our name as it was
 			return name;
 		}
 		return tmpName;

	}
	public static boolean containsNumber( String str )
	{
		// this method is used to ascertain if the value of the string is a property or a numeric coded
		// representation of it
		boolean didFindNum = false;
 		int len = str.length();
 		for( int i=0;i<len;i++)
 		{
 			// check if this is a number
 			if( !didFindNum )
 			{

 					// Once a digit is found, the rest of the string is no longer tested.
 					didFindNum = isNumber(str.charAt(i));

  			}
 		}
 		return didFindNum;
	}
	public static boolean isNumber( char c )
	{

		boolean answer = false;
		switch(c)
		{
			case '0': answer = true; break;
			case '1': answer = true; break;
			case '2': answer = true; break;
			case '3': answer = true; break;
			case '4': answer = true; break;
			case '5': answer = true; break;
			case '6': answer = true; break;
			case '7': answer = true; break;
			case '8': answer = true; break;
			case '9': answer = true; break;
		}

		return answer;
	}

}
