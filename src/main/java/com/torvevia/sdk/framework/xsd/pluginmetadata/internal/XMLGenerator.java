/*
 * Serializes repository info objects into one XML document, using plugin XSD metadata held by
 * XSDManager to decide which elements appear and in what order. The static exportToXML builds one
 * XMLGenerator per object. Each generator writes its object's fragment into its own buffer through
 * generate, and the fragments are joined between a shared header and footer. Inside generate the
 * object's properties are copied into mutable bags, and each metadata-driven writer deletes what
 * it emits, so whatever is left is written as CustomProperties. A RelationResolver shared across
 * all objects supplies CUIDs for ID properties when option bit 0x80000 is set, and attached files
 * can also be copied into a zip stream or a directory.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.IStreamingFile;
import com.dranetor.sdk.properties.IProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Each instance serves one info object: the constructor creates its buffer and writer, and
 * generate closes the writer at the end, so generate is meant to run once per instance.
 */
class XMLGenerator
{
   private IInfoObject         infoObject = null;
   private RelationResolver    relationResolver = null;
   /**
    * The object's main property map; generate copies it into a mutable bag instead of editing it.
    */
   private IProperties         properties = null;
   /**
    * Stays null unless the object's processing info has at least one property; the writers treat
    * null as having no processing bag.
    */
   private IProperties         processingProperties = null;
   /**
    * Stays null unless the object's scheduling info has at least one property, in which case
    * generate nests it under SI_SCHEDULEINFO.
    */
   private IProperties         schedulingProperties = null;
   private XSDManager       xsdManager = null;
   /**
    * Receives only this object's fragment; exportToXML splices it between the shared header and
    * footer.
    */
   private ByteArrayOutputStream outputBuffer;
   private OutputStreamWriter     writer; // goes with the stream
   /**
    * Bit set read by the writers: bit 0x80000 makes isExported honour the export attribute and
    * makes ID properties resolve through the resolver, and the XMLOptions helpers test other bits.
    */
   private long               options = 0;
   // for exporting to local files in this directory
   private String             outputDirectory = null;
   // or to files stored in a zip file
   private ZipOutputStream       zipStream=null;
   
   /**
    * Written as the version attribute of the root io:InfoObjects element.
    */
   private static final long version = 11;
   /**
    * Name of the zip entry that receives the combined XML in the zip-only exportToXML.
    */
   public static final String BIAR_XML_FILENAME="BusinessObjects.xml";

   // if ZipOutputStream != null       then redirect all files to the zipped stream
   // if outputDirectory != null       then write all files to the outputDirectory
   // if outputDirectory == null       then get filenames from files collection
   // if XMLOptions.isExportFileFromFRS(options) then export files from frs
   public static InputStream exportToXML( IInfoStore infoStore, XSDManager xsdManager,
      IInfoObjects objects, String outputDirectory, ZipOutputStream zipStream, HashSet idSet, long options )
      throws XSDException
   {
      // Stays null when there are no objects, so the caller gets null rather than an empty
      // document.
      ByteArrayInputStream returnVal = null;
      // One resolver is shared by every per-object generator created below, and each generator
      // registers its object with it through addCuid.
      RelationResolver resolver = new RelationResolver( infoStore );

      try
      {
         if( objects.size() == 0 )
            return returnVal;
         // preload XSDs
         xsdManager.loadXSDs( objects );

         // The combined document is built here in three steps: header text through writer, then
         // the raw fragment bytes, then footer text.
         ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
         OutputStreamWriter    writer = new OutputStreamWriter( outputBuffer,"UTF-8");
         // Holds the fragment buffer returned by generate for each object, in the iteration order
         // of objects.
         ArrayList list = new ArrayList();
         IInfoObject iinfo;
   
         for( Iterator i = objects.iterator(); i.hasNext(); )
         {
            iinfo = (IInfoObject)i.next();
            String xsdID = null;
            // Objects whose kind cannot be read, or whose kind is null, are skipped and produce no
            // output.
            try { xsdID = iinfo.getKind(); } catch(SDKException sdke) {}
            if( xsdID == null )
               continue;
               
            XMLGenerator xmlgen;
            // Zip output takes precedence: when zipStream is given, the directory argument is not
            // passed on.
            if( zipStream == null)
               xmlgen = new XMLGenerator(iinfo, resolver, xsdManager, outputDirectory, options);
            else
               xmlgen = new XMLGenerator(iinfo, resolver, xsdManager, zipStream, options);
   
            PluginObjectMetaDataInfo metainfo = null;
            try { 
               // IDs are collected only when the output-ids option is on and a set was supplied.
               // The ID is added before the metadata lookup, so an object with no XSD is still
               // recorded.
               if(XMLOptions.isOutputIds(options) && idSet!=null)
                 idSet.add(new Integer(iinfo.getID()));
               // A missing XSD throws XSDNotFound, which is caught below: the object gets a
               // warning on stderr and adds no fragment, and the remaining objects continue.
               metainfo = xsdManager.getPluginObjectMetaDataInfo(xsdID); 
               list.add(xmlgen.generate(metainfo));
            
            }catch(XSDException.XSDNotFound notfound )
            {
               System.err.println("Warning: No XSD for " + iinfo.getID() + "-" + iinfo.getTitle());
            }
         }
         // writeCommonHeader flushes the writer, which pushes the header bytes into outputBuffer
         // before the fragments are copied in raw. Without that flush the header would land after
         // them.
         writeCommonHeader(writer, xsdManager);
         Iterator i = list.iterator();
         while( i.hasNext() )
         {
            // Each entry is the buffer returned by generate, whose writer was already flushed and
            // closed there, so its bytes are complete.
            ByteArrayOutputStream bytes = (ByteArrayOutputStream)i.next();
            byte [] buff = bytes.toByteArray();
            outputBuffer.write(buff, 0, buff.length);
            outputBuffer.flush();
         }
         // The footer also flushes, so toByteArray on the next line includes the closing root tag.
         writeCommonFooter(writer);
   
         returnVal = new ByteArrayInputStream(outputBuffer.toByteArray());
         writer.close();
      }
      catch(IOException ex){ throw new XSDException.InputOutputException(ex); }
      return returnVal;
   }
   
   /**
    * Zip-only variant. It builds the document with the main exportToXML and stores it as the
    * BIAR_XML_FILENAME entry of zipStream. It returns the Integer object IDs, which are gathered
    * only when XMLOptions.isOutputIds is on; otherwise the set is empty.
    */
   public static HashSet exportToXML( IInfoStore infoStore, XSDManager xsdManager,
      IInfoObjects objects, ZipOutputStream zipStream, long options )
      throws XSDException
   {
      HashSet args = new HashSet();
      try
      {
         // Generation runs to completion before the XML entry is opened. Any attached files copied
         // into the same zip during generate therefore become their own entries first, because a
         // ZipOutputStream holds only one open entry at a time.
         InputStream xmlData = XMLGenerator.exportToXML(infoStore, xsdManager, objects, null, zipStream, args, options);

         zipStream.putNextEntry(new ZipEntry(BIAR_XML_FILENAME));
         // Copies in 64 KiB chunks. read returns -1 at the end of the stream, so the loop stops at
         // the first count that is not positive.
         byte [] buff = new byte[65536];
         int bytesRead = 0;
         while( (bytesRead = xmlData.read(buff)) > 0 )
            zipStream.write(buff, 0, bytesRead);
         zipStream.closeEntry();
         xmlData.close();
      }
      catch(IOException ex){ throw new XSDException.InputOutputException(ex); }
      return args;
   }
   
   /**
    * Zip variant: attached files go into zipStream as entries, and outputDirectory stays null.
    */
   public XMLGenerator(IInfoObject obj, RelationResolver relationResolver, XSDManager xsdmanager, ZipOutputStream zipStream, long options)
   {
       this(obj, relationResolver, xsdmanager, options);
       this.zipStream = zipStream;
   }

   /**
    * Directory variant. A null directory stays null; otherwise a trailing slash is ensured so
    * local file names can be appended directly, e.g. "out" becomes "out/".
    */
   public XMLGenerator(IInfoObject obj, RelationResolver relationResolver, XSDManager xsdmanager, String outputDirectory, long options)
   {
      this(obj, relationResolver, xsdmanager, options);
      this.outputDirectory=outputDirectory;
      // make sure that there is a trailing /
      if(this.outputDirectory != null && !this.outputDirectory.endsWith("/") )
         this.outputDirectory = this.outputDirectory+"/";
      
   }
   /**
    * Shared setup: captures the property maps, opens the per-instance buffer and UTF-8 writer, and
    * registers the object with the shared resolver.
    */
   private XMLGenerator(IInfoObject obj, RelationResolver relationResolver, XSDManager xsdmanager, long options)
   {
      infoObject = obj;
      this.relationResolver = relationResolver;
      this.options = options;
      xsdManager = xsdmanager;
      properties = obj.properties();
      IProcessingInfo processingInfo = obj.getProcessingInfo();
      ISchedulingInfo schedulingInfo = obj.getSchedulingInfo();

      // An empty scheduling or processing map is treated like a missing one, so generate later
      // skips the SI_SCHEDULEINFO nesting or the processing bag.
      if(schedulingInfo!=null && ((Map)schedulingInfo.properties()).size() > 0)
         schedulingProperties = schedulingInfo.properties();
      
      if(processingInfo != null && ((Map)processingInfo.properties()).size() > 0)
         processingProperties = processingInfo.properties();


      // Buffer and writer belong to this instance alone; once generate closes the writer, the
      // instance can produce no more output.
      outputBuffer = new ByteArrayOutputStream();
      try
      {
         writer = new OutputStreamWriter(outputBuffer,"UTF8");
      }
      catch(UnsupportedEncodingException usee)
      {  usee.printStackTrace(); }

      relationResolver.addCuid(obj);
   }

   /**
    * Writes the object's element: the opening tag, every property named in the type's
    * ElementSequence in that order, then leftovers as CustomProperties. It returns the buffer; a
    * null metaInfo returns the still-empty buffer.
    */
   public ByteArrayOutputStream generate(PluginObjectMetaDataInfo metaInfo)
         throws IOException, XSDException
   {
      try{
      new OutputStreamWriter(outputBuffer,"UTF-8");
      
      if(metaInfo == null)
         return outputBuffer;
      
      String kindNoNS = metaInfo.getPluginType();
      String kind = infoObject.getKind();
      
      String ns = metaInfo.getPluginNameSpace();
      // The element name is the metadata's namespace prefix plus its plugin type, and the same
      // string is used for xsi:type, e.g. prefix "a" and type "Report" give <a:Report
      // xsi:type="a:Report">.
      kind = ns + ':' + kindNoNS;
      writer.write("<" + kind + " xsi:type=\"" + kind + "\">\n");
   
   
      ArrayList elementSequence;
      PluginPropertyMetaDataInfo targetInfo;
   
      PropertyBag metaPropBag = metaInfo.getMetaDataInfo();
      // ElementSequence lists property names in schema order, and each name is also a key of
      // metaPropBag that holds that property's PluginPropertyMetaDataInfo.
      elementSequence = (ArrayList)metaPropBag.getItem(IDHelper.nameToID("ElementSequence")).getValue();
      // Working copies: each writer deletes the entries it emits, so after the loop the bags hold
      // exactly what CustomProperties must carry.
      PropertyBag propBag = copyProperties(properties);
      PropertyBag procBag = copyProperties(processingProperties);
      
      // Scheduling properties are folded into the main bag as a single nested SI_SCHEDULEINFO bag,
      // so the metadata can address them like any other property.
      if(this.schedulingProperties != null && propBag != null)
      {
         propBag.setProperty("SI_SCHEDULEINFO", copyProperties(this.schedulingProperties));
      }


      // Rewrites the processing bag's files entry into a single integer before any writer reads
      // it; the object's ID is passed as the numFiles argument.
      resolveFilesProperty(procBag, infoObject.getID());


         // Write the ElementSequence of the type
      for(int i = 0; i < elementSequence.size(); i++)
      {
         String propName = (String)elementSequence.get(i);
         // The metadata for each sequence name is looked up by converting the name to its ID, the
         // same key scheme the instance bags use.
         targetInfo = (PluginPropertyMetaDataInfo)metaPropBag.get( IDHelper.nameToID(propName)).getValue();
         // Dispatch: names ending in :InfoObject are nested objects read from the main bag, and
         // entries without a nameID attribute are complex groups spanning both bags. All other
         // entries are single properties, taken from the processing bag or the main bag according
         // to their processingProp attribute.
         if(propName.endsWith(":InfoObject"))
         {
            if(properties != null)
               writeNestedObject(targetInfo, propBag);
         }
         else if(!hasNameId(targetInfo))
            writeComplexProperty(targetInfo, propBag, procBag);
         else
         {
            if(isProcessingProp(targetInfo))
               writeMetaProperty(targetInfo, procBag);
            else
               writeMetaProperty(targetInfo, propBag);
         }
      }
      // write the CustomProperties
   
   
      writeCustomProperties(propBag, procBag, ns);
   
   
      // Closing flushes the fragment into outputBuffer; the instance must not be asked to generate
      // again.
      writer.write("</" + kind + ">\n");
      writer.flush();
      writer.close();
      }
      catch(SDKException sdke)
      { throw new XSDException.CESDKException(sdke); }
      
      return outputBuffer;
   }
   
   /**
    * Writes every remaining entry generically as <element nameID="NAME">value</element>, choosing
    * the element from the Java type of the value and recursing into nested bags. Nested entries
    * are never marked processingProp, even when the outer bag is the processing bag.
    */
   private void writeBag(PropertyBag bag, boolean isProcessingProp) throws IOException
   {
      Iterator i = bag.allIterator();
      while(i.hasNext())
      {
         Property prop = (Property)i.next();
         Object value = prop.getValue();
         String propName = IDHelper.idToName(prop.getID());
         
         int flags = prop.getFlags();
         
         // Any value type not matched below, including nested bags, keeps the io:Bag element name.
         String elementName = "io:Bag";
         if(value instanceof Integer)
            elementName = "io:Integer";
         else if(value instanceof Boolean )
            elementName = "io:Bool";
         else if(value instanceof Boolean )
            elementName = "io:Bool";
         else if(value instanceof Double )
            elementName = "io:Double";
         else if(value instanceof Date )
         {
            elementName = "io:Date";
            value  = formatDate(value, null);
         }
         if(value instanceof String)
         {
            elementName = "io:String";
            value = escapeXml(value);
         }
         writer.write("<"+elementName+ " " + "nameID" + "=\"" + propName+"\"" );
         if( isProcessingProp )
            writer.write(" processingProp=\"true\"");
         // The mask 0xc7ffffff clears the bits 0x38000000, and a flags attribute is written only
         // when some other bit remains, e.g. stored flags 0x08000001 are written as flags="1".
         flags = flags & 0xc7ffffff;
         if( flags != 0 )
         {
            writer.write(" flags=" + "\"" + flags+"\"" );
         }
         writer.write(">");
         // A container writes its nested bag recursively in place of a text value.
         if (prop.isContainer())
            writeBag(prop.getPropertyBag(), false);
         else
            writer.write(value.toString());
         writer.write("</"+elementName+">");
      }
   }

   /**
    * Wraps whatever the writers left in both bags in <ns:CustomProperties>. Nothing is written
    * when the main bag is empty and the processing bag is absent or empty.
    */
   private void writeCustomProperties(PropertyBag propBag, PropertyBag procBag, String ns) throws IOException
   {
      if(propBag.isEmpty() && (procBag==null || procBag.isEmpty()) )
         return;

      writer.write("<" + ns + ":CustomProperties" + ">");
      writeBag(propBag, false);
      if( procBag != null )
         writeBag(procBag, true);
      writer.write("</"+ ns + ":CustomProperties"+ ">");
   }
   private void writeEmptyElement(String propName, String uid) throws IOException
   {
      writer.write("<" + propName+  "/>");
   }
   /**
    * Uses the same 0xc7ffffff mask as writeBag before deciding whether to write a flags attribute.
    * nestedType adds an xsi:type attribute, which writeContainerProperty uses when it resolves a
    * derived type.
    */
   private void writeOpenTag(String propName, int flags, String uid, String nestedType) throws IOException
   {
      writer.write("<" + propName);
      flags = flags & 0xc7ffffff;
      if( flags != 0 )
         writer.write(" flags=" + "\"" + flags+"\"" );
      if(nestedType != null)
         writer.write(" xsi:type=\"" + nestedType + "\"");
         
      writer.write(">");

   }
   private void writeOpenTag(String propName, int flags, String uid) throws IOException
   {
      writeOpenTag(propName, flags, uid, null );
   }
   /**
    * Deletes the bag entry mapped by targetInfo's nameID, so a skipped property does not reappear
    * under CustomProperties; a missing entry is ignored.
    */
   private void removeNamedProperty(PluginPropertyMetaDataInfo targetInfo,
                                PropertyBag bag)
   {
      Property prop = findNamedProperty(targetInfo, bag);
      if(prop != null)
      {
          bag.delete(prop.getID());
      }
   }                 
   /**
    * props holds Integer property IDs. Deletion is deferred to this point so the bag is not
    * modified while another loop is iterating it.
    */
   private void removeAll(PropertyBag bag, HashSet props)
   {
      for(Iterator i = props.iterator(); i.hasNext();)
         bag.delete((Integer)i.next());
   }

   /**
    * Writes an element named after the property and fills it from the nested object type's
    * ElementSequence, reading every value from the one bag passed in.
    */
   private void writeNestedObject(PluginPropertyMetaDataInfo targetInfo,
                                  PropertyBag bag) throws IOException, XSDException
   {
      String uid = "";

      String propName = targetInfo.getPropertyName();
      writeOpenTag(propName, 0, uid);
      
      PluginObjectMetaDataInfo metaObjInfo = targetInfo.getNestedObjectMetaDataInfo();
      // The nested type's metadata has the same layout as a top-level type: an ElementSequence
      // list plus one metadata entry per listed name.
      PropertyBag metaPropBag = metaObjInfo.getMetaDataInfo();


      ArrayList elementSequence = (ArrayList)metaPropBag.getItem(IDHelper.nameToID("ElementSequence")).getValue();
      for(int i = 0; i < elementSequence.size(); i++)
      {
         Property targetProp = metaPropBag.getItem(IDHelper.nameToID((String)elementSequence.get(i)));
         PluginPropertyMetaDataInfo metaInfo = (PluginPropertyMetaDataInfo)targetProp.getValue();

         if(!isExported(metaInfo))
         {
               // Don't write out properties that aren't exported.
               // Remove this property from the bag so the bag is empty if needed

            removeNamedProperty(metaInfo, bag);
            
         }
         else if(!hasNameId(metaInfo))
            writeComplexProperty(metaInfo, bag, null);
         else
         {
            // A container writes its own placeholder when its entry is missing, but a simple
            // property inside a nested object is skipped rather than defaulted when absent.
            if(metaInfo.isContainer() != null)
               writeContainerProperty(metaInfo, bag);
            else
            {
               Property prop = findNamedProperty(metaInfo, bag);
               if(prop != null)
                  writeSimpleProperty((PluginPropertyMetaDataInfo)targetProp.getValue(), bag, prop, false);
            }
         }
      }
      writer.write("</" + propName + ">\n"); 
   }

   /**
    * With option bit 0x80000 clear, every property is exported. With the bit set, a property is
    * dropped only when its export attribute carries a fixed constraint that is false. Attributes
    * come from the property itself, or from its nested object when the property has none.
    */
   private boolean isExported( PluginPropertyMetaDataInfo targetInfo) 
   {
      if( (options & 0x80000L) == 0)
         return true;
      
      PropertyBag attrs = targetInfo.getPropertyAttributes();
      if(attrs==null)
         attrs = targetInfo.getNestedObjectMetaDataInfo().getAttributes();

      if(attrs != null)
      {
      	// An export attribute without a fixed constraint falls through to the default of true.
      	Property exportProp = attrs.get(IDHelper.nameToID("export"));
      	if(exportProp != null)
      	{
      	   PluginMetaDataAttribute attr = (PluginMetaDataAttribute)exportProp.getValue();
      	   PropertyBag exportConstraints = attr.getConstraints();
      	   Property fixedProperty = exportConstraints.get(IDHelper.nameToID("fixed"));
      	   if( fixedProperty != null )
      	   {
      	      return fixedProperty.getBoolean();
      	   }
      	}
      }
      
      return true;
   }
	/**
	 * True when a bag holds nothing worth writing: null, empty, or exactly one entry whose ID is
	 * one of the seven InfoObjectPropertyList IDs below, e.g. a bag holding only the iTotal entry.
	 */
	private boolean isEmptyOrCounter(PropertyBag propBag)
	{
	   if(propBag == null)
	      return true;
	   
	   int totalProps = propBag.size();
	   if(totalProps < 1)
	      return true;
	   
	   if(totalProps > 1)
	      return false;
	   
	   // Reached only with exactly one entry, so the iterator's first item is the only one.
	   Property lastOne = propBag.allIterator().next();
	   int propID = lastOne.getID();
	   return propID == InfoObjectPropertyList.iTotal
	   		|| propID == InfoObjectPropertyList.iNumRunTemplates
	   		|| propID == InfoObjectPropertyList.iNumLogons
	   		|| propID == InfoObjectPropertyList.iNumAlerts
	   		|| propID == InfoObjectPropertyList.iNumValues
	   		|| propID == InfoObjectPropertyList.iNumFolders
	   		|| propID == InfoObjectPropertyList.iNumPrompts;
	}
   /**
    * Base types are compared ignoring case.
    */
   private boolean isIdProperty(PluginPropertyMetaDataInfo propInfo)
   {
      return  propInfo.getPropertyBaseType().equalsIgnoreCase("io:IdProperty");
   }
   private boolean isAliasIdProperty(PluginPropertyMetaDataInfo propInfo)
   {
      return propInfo.getPropertyBaseType().equalsIgnoreCase("io:AliasIdProperty");
   }

   /**
    * Writes an ID property's content: the escaped raw value when option bit 0x80000 is clear,
    * otherwise the string returned by the resolver's getCuid, written unescaped.
    */
   private void writeIdValue(Property prop) throws XSDException, IOException
   {
      // depending on the export flag, 
      // either resolve idprops to globalids, or just write the raw pid
    if((options & 0x80000L) == 0)
    {
      Object o = prop.getValue();
      writer.write(escapeXml(o.toString()));
    }
    else
    {
      String globalID = relationResolver.getCuid(prop);
      writer.write(globalID);
    }
   }
   /**
    * Same choice as writeIdValue, but resolving through getAliasCuid.
    */
   private void writeAliasIdValue(Property prop) throws XSDException, IOException
   {
      // depending on the export flag, 
      // either resolve idprops to globalids, or just write the raw pid
    if((options & 0x80000L) == 0)
    {
      Object o = prop.getValue();
      writer.write(escapeXml(o.toString()));
    }
    else
    {
      String globalID = relationResolver.getAliasCuid(prop);
      writer.write(globalID);
    }
   }
   /**
    * Writes one nameID-mapped property from bag. A null bag, as when the object has no processing
    * properties, writes nothing, so that element is left out.
    */
   private void writeMetaProperty(PluginPropertyMetaDataInfo targetInfo,
                                  PropertyBag bag) throws IOException, XSDException
   {
      if(  bag == null)
      {
         return;
      }
      if( !isExported(targetInfo))
      {
         removeNamedProperty(targetInfo, bag);
         return;
      }
      
      // isContainer returns an object here rather than a boolean; any non-null value sends the
      // property to the container writer.
      if(targetInfo.isContainer() != null)
         writeContainerProperty(targetInfo, bag);
      else
      {
         Property prop = findNamedProperty(targetInfo, bag);
         writeSimpleProperty(targetInfo, bag, prop, false);
      }
   }   

   /**
    * Writes <propName>value</propName> for one scalar property. prop is the bag entry already
    * looked up by the caller, or null when the instance lacks it.
    */
   private void writeSimpleProperty(PluginPropertyMetaDataInfo targetInfo, PropertyBag bag, Property prop,
                           boolean makeGlobal)
      throws IOException, XSDException
   {
      try
      {
         final String propName = targetInfo.getPropertyName();
         final String propType = targetInfo.getPropertyType();
         Object value = null;
         PropertyBag constraints = targetInfo.getPropertyConstraints();
         final PropertyBag typeConstraints = targetInfo.getPropertyAttributes();
         // nameIDValue is the tag used to write the 'name' of the property
         String nameIDValue = getNameId(typeConstraints);
         
         // The entry is deleted first, so its value is consumed even when the element is then
         // omitted and never repeats under CustomProperties.
         if(prop!= null )
            bag.delete(prop.getID());
         // Missing value: an optional element (minOccurs "0") is dropped, and a required one gets
         // its type default, e.g. xs:boolean writes false and xs:integer writes 0.
         if(prop == null)
         {
            if(minOccursAllows(constraints)== false)
            {
               return;
            }
            if(makeGlobal)
               nameIDValue = XSDGenerator.trimNumFromName(nameIDValue);
            writeOpenTag(propName, 0,  nameIDValue);
            // The open tag is written with zero flags, since there is no instance entry to take
            // flags from.
            String defaultValue = defaultValue(propType);
            writer.write(defaultValue.toString());
         }
         else
         {
            // ID and alias ID properties skip flag handling and type formatting; their content
            // comes only from writeIdValue or writeAliasIdValue.
            if(isIdProperty(targetInfo))
            {
               writeOpenTag(propName, 0, nameIDValue);
               writeIdValue(prop);
            }
            else if(isAliasIdProperty(targetInfo))
            {
               writeOpenTag(propName, 0, nameIDValue);
               writeAliasIdValue(prop);
            }
            else
            {
               value = prop.getValue();
               // A present entry with a null value follows the same rule as a missing one: omitted
               // if optional, defaulted if required.
               if(value == null)
               {
                  if(minOccursAllows(constraints) == false)
                  {
                     return;
                  }
                  value = defaultValue(propType); 
               }
               
               if(makeGlobal)
                  nameIDValue = XSDGenerator.trimNumFromName(nameIDValue);
               // Bits named by the type's flags attribute are cleared before the tag is written.
               // If bit 0x800000 remains, the value is replaced by the type default, e.g. with no
               // flags attribute, flags 0x800000 on an xs:string write flags="8388608" and empty
               // content.
               int flags = applyFlagsMask(prop.getFlags(), typeConstraints);
               writeOpenTag(propName, flags, nameIDValue);
               // Write the object, replace the value if skipped
               if((flags & 0x800000)!=0)
               {
                  value = defaultValue(propType);
               }
               else if(propType != null)
               {
                  if( propType.equals("xs:dateTime"))
                     value = formatDate(value, targetInfo);
                  if( propType.equals("xs:string"))
                     value = escapeXml(value);
               }
               else
                  value = escapeXml(value);               
               writer.write( value.toString());
            }
         }
         writer.write("</" + propName + ">\n");
      }
      catch(IOException ex){ throw ex; }
   }

   /**
    * Writes a wrapper element for a group of properties that have no nameID of their own. Each
    * child is taken from the processing bag or the main bag according to its processingProp
    * attribute.
    */
   private void writeComplexProperty(PluginPropertyMetaDataInfo targetInfo,
                               PropertyBag propBag, PropertyBag procBag )
   throws IOException ,XSDException
   {
      if( !isExported(targetInfo))
      {
         return;
      }

      try
      {
         final String propName = targetInfo.getPropertyName();
         
         PluginObjectMetaDataInfo metaObjInfo = targetInfo.getNestedObjectMetaDataInfo();
         PropertyBag metaPropBag = metaObjInfo.getMetaDataInfo();
   
         if(metaPropBag == null)
            return;
         // The group's own minOccurs decides whether an empty wrapper may be skipped.
         PropertyBag constraints = targetInfo.getPropertyConstraints();
         boolean forceWrite = false;
         ArrayList elementSequence = (ArrayList)metaPropBag.getItem(IDHelper.nameToID("ElementSequence")).getValue();
         // For an optional group, the first pass only decides whether anything is worth writing.
         // An exported scalar child, or a container holding more than a count entry, forces the
         // wrapper. Unexported children and empty containers met before that point are deleted
         // from their bag.
         if (minOccursAllows(constraints) == false)
         {

            for (int j = 0; j < elementSequence.size(); j++)
            {
               Property metaPropInfo = metaPropBag.getItem(IDHelper.nameToID((String)elementSequence
                                                          .get(j)));
               PluginPropertyMetaDataInfo targetPropInfo = (PluginPropertyMetaDataInfo)metaPropInfo
                                                         .getValue();
               PropertyBag targetProperties = isProcessingProp(targetPropInfo)
                                                         ? procBag : propBag;
               Property targetProp = findNamedProperty(targetPropInfo, targetProperties);
               if(targetProp != null)
               {
                  if(!isExported(targetPropInfo))
                  {
                     targetProperties.delete(targetProp.getID()); 
                     continue;
                  }
                  boolean isBag = targetProp.isContainer();
                  if( !isBag || isBag && !isEmptyOrCounter(targetProp.getPropertyBag()) )
                  {
                     forceWrite = true;
                     break;
                  }
                  else if(isBag)
                  {
                     targetProperties.delete(targetProp.getID());
                  }
               }
            }
         }
         else
         {
            // A required group is always written, with defaults filling in its missing children.
            forceWrite = true;
         }
   
         if(forceWrite == false)
            return;
         writeOpenTag(propName, 0, "");
         for(int j = 0; j < elementSequence.size(); j++)
         {
            Property metaPropInfo = metaPropBag.getItem(IDHelper.nameToID((String)elementSequence.get(j)));
            PluginPropertyMetaDataInfo targetPropInfo = (PluginPropertyMetaDataInfo)
                                                metaPropInfo.getValue();
            PropertyBag targetProps = isProcessingProp(targetPropInfo)?procBag:propBag;
            Property prop = findNamedProperty(targetPropInfo, targetProps);
            String propType = targetPropInfo.getPropertyType();
            String targetPropName = targetPropInfo.getPropertyName();
            // The second pass writes children in ElementSequence order. Unexported children are
            // dropped from their bag, and missing required ones get a default element, e.g. a
            // missing xs:integer child becomes <name>0</name>.
            if( !isExported(targetPropInfo))
            {
               if(prop != null)
                  targetProps.delete(prop.getID()); 
            }
            else if(prop==null)
            {
               if(minOccursAllows(targetPropInfo.getPropertyConstraints()))
               {
                  writeOpenTag(targetPropName, 0, "");
                  if(propType!=null)
                  {
                     String defaultValue = defaultValue(propType);
                     writer.write(defaultValue.toString());
                  }
                  writer.write("</" + targetPropName + ">\n");
               }
            }
            else
            {
               // Present children are dispatched on whether the instance entry is a bag, not on
               // what the metadata says.
               if(prop.isContainer())
                  writeContainerProperty((PluginPropertyMetaDataInfo)metaPropInfo.getValue(), targetProps);
               else
                  writeSimpleProperty((PluginPropertyMetaDataInfo)metaPropInfo.getValue(), targetProps, prop, false);
            }
         }
         writer.write("</" + propName + ">\n");
      }
      catch(IOException ex){ throw ex; }
   }
   /**
    * Writes a property whose value lives under the bag entry named by its nameID attribute. That
    * entry may be a nested bag driven by nested metadata, or a plain scalar.
    */
   private void writeContainerProperty(PluginPropertyMetaDataInfo targetInfo,
                             PropertyBag bag)
      throws IOException, XSDException
   {
      try
      {
         final String propName = targetInfo.getPropertyName();
         final String propType = targetInfo.getPropertyType();
         
         // The property's declared nested type is the default metadata; the resolution below may
         // replace it.
         PluginObjectMetaDataInfo metaObjInfo = targetInfo.getNestedObjectMetaDataInfo();
         PropertyBag typeConstraints = targetInfo.getPropertyAttributes();
         if(typeConstraints==null)
            typeConstraints = metaObjInfo.getAttributes();
   
         String baseType = targetInfo.getPropertyBaseType();
   
         // look up the nameID -> PID mapping
         PluginMetaDataAttribute nameIDMapping = (PluginMetaDataAttribute)
            typeConstraints.get(IDHelper.nameToID("nameID")).getValue();
         // The nameID attribute's fixed constraint names the entry in bag. Attributes come from
         // the property, or from its nested object when the property has none.
         Property namePropContainer = findNameProperty(nameIDMapping, bag);
   
         String nestedTypeName = null;
         // If the attributes declare useBaseTypeFrom, an instance value selects a kind. The nested
         // type of that kind whose base type matches baseType then replaces the default metadata
         // and is announced through xsi:type.
         String nestedTypeBaseName = resolveBaseKind(typeConstraints, bag);
         if(nestedTypeBaseName != null)
         {
            PluginObjectMetaDataInfo xsdMeta = findNestedMetaData(nestedTypeBaseName, baseType);
            if(xsdMeta != null)
            {
            metaObjInfo = xsdMeta;
            nestedTypeName = metaObjInfo.getPluginNameSpace() + ":" + metaObjInfo.getPluginType();
            }
         }
         // Without any nested metadata there is nothing left to drive the output.
         if(metaObjInfo == null)
            return;
         PropertyBag metaPropBag = metaObjInfo.getMetaDataInfo();
         
         Property namePropInfo = null;
         if( namePropContainer != null)
            namePropInfo = namePropContainer;
              
         PropertyBag namedPropBag = null;
         if(namePropInfo != null)
            namedPropBag = namePropInfo.getPropertyBag();
         // there are some objects that do not have minimum fields - handle them here
         if(namePropInfo == null ||    // no such name
            metaPropBag==null && namePropInfo.isContainer())   // no metadata for the container
         {
            // Placeholder path for a missing entry, or for a container without metadata. Nothing
            // is written if either the nested type or the property is optional; otherwise an
            // element with the type default is written.
            if(minOccursAllows(metaObjInfo.getTypeContraints()) == false ||
               minOccursAllows(targetInfo.getPropertyConstraints()) == false)
            {
               return;
            }
            writeOpenTag(propName, 0, getNameId(typeConstraints));
            if(propType!=null)
            {
               String defaultValue = defaultValue(propType);
               writer.write(defaultValue.toString());
            }
            writer.write("</" + propName + ">\n");
            return;
         }
         else if (metaPropBag != null)
         {
            // With metadata present, a scalar entry counts as non-empty and a bag counts as empty
            // when isEmptyOrCounter says so. An empty entry for an optional property is deleted
            // and skipped.
            boolean isEmpty = true;
            if(namePropInfo.isContainer())
               isEmpty = isEmptyOrCounter(namedPropBag);
   		    PropertyBag namedConstraints = targetInfo.getPropertyConstraints();
            if(isEmpty && minOccursAllows(namedConstraints) == false)
            {
               bag.delete(namePropInfo.getID());
               return;
            }
            // The open tag carries the entry's flags minus the type's masked bits, its own name as
            // nameID, and the xsi:type chosen above when a derived type was found.
            writeOpenTag(propName, applyFlagsMask(namePropInfo.getFlags(), typeConstraints), IDHelper.idToName(namePropInfo.getID()), nestedTypeName);
            ArrayList elementSequence = (ArrayList)metaPropBag.getItem(IDHelper.nameToID("ElementSequence")).getValue();
            PropertyBag namePropProperties = namePropInfo.getPropertyBag();
            // the Files and Path containers are special cases with their own writers
            if( propName.equals("Files") || propName.endsWith(":Files"))
            {
               writeFiles(metaPropBag, elementSequence, namePropProperties );
               bag.delete(namePropInfo.getID());
            }
					else if(propName.endsWith(":Path"))
					{
						writePathFolders(metaPropBag, namePropProperties);
						bag.delete(namePropInfo.getID());
					}
            else
            {
               // General case: each child of the nested sequence is written from the entry's own
               // bag. For the collection base types, every container child is expanded once per
               // numbered entry by writeNumberedProperties.
               for(int j = 0; j < elementSequence.size(); j++)
               {
                  Property metaPropInfo = metaPropBag.getItem(IDHelper.nameToID((String)elementSequence.get(j)));
                  PluginPropertyMetaDataInfo targetPropInfo = (PluginPropertyMetaDataInfo)metaPropInfo
                                                            .getValue();
                  // if this is a container object ie StringCollection we will write all the fields 
						if( !isExported(targetPropInfo))
						{
						   // A single unexported child removes the whole container entry from bag.
						   bag.delete(namePropInfo.getID());
						}
						else if(isCollectionType(baseType) && targetPropInfo.isContainer() != null)
                  {
                     writeNumberedProperties(targetPropInfo, namedPropBag);
							// The collection entry is removed once its numbered items have been
							// consumed and at most a count entry remains.
							if(isEmptyOrCounter(namedPropBag))
                     	bag.delete(namePropInfo.getID());
                  }
                  else
                  {
                     PluginPropertyMetaDataInfo targetPropInfo1 = (PluginPropertyMetaDataInfo)metaPropInfo.getValue();
                     Property namedProp = findNamedProperty(targetPropInfo1, namedPropBag);
                     // if the name property for this item isn't found 
                     // write an empty element to prevent maxOccur errors
                     if(namedProp == null)
                     {
                        if(minOccursAllows( targetPropInfo1.getPropertyConstraints()))
                        {
                           writeOpenTag(propName, 0, getNameId(targetInfo.getPropertyAttributes()));
                           String defaultValue = defaultValue(propType);
                           writer.write(defaultValue.toString());
                        }
                     }
                     else if(namedProp.isContainer())
                        writeContainerProperty((PluginPropertyMetaDataInfo)metaPropInfo
                                               .getValue(), namedPropBag);
                     else
                        writeSimpleProperty((PluginPropertyMetaDataInfo)metaPropInfo
                                            .getValue(), namedPropBag, namedProp, false);
                  }
               }
            }
            writer.write("</" + propName + ">\n");
         }
         else
         {
            // Scalar entry with no nested metadata: it is written as escaped text, or as the type
            // default when bit 0x800000 survives the mask.
            int flags = applyFlagsMask(namePropInfo.getFlags(), typeConstraints);
            writeOpenTag(propName, flags, IDHelper.idToName(namePropInfo.getID()));
            Object o = namePropInfo.getValue();
                
            if((flags & 0x800000)!=0)
               o = defaultValue(propType);
            writer.write(escapeXml(o.toString()));
            writer.write("</" + propName + ">\n");
         }
         // Final cleanup: an entry whose bag the child writers emptied, or reduced to a count
         // entry, is removed so CustomProperties does not repeat it.
         if( namePropInfo != null && isEmptyOrCounter(namedPropBag))
         {
            bag.delete(namePropInfo.getID());
         }
      }
      catch(IOException ex){ throw ex; }
   }

   /**
    * Expands a collection bag into repeated elements named after targetPropInfo. One element is
    * written for each entry whose name contains a number according to XSDGenerator.containsNumber,
    * in the bag's iteration order; other entries stay in the bag.
    */
   private void writeNumberedProperties(PluginPropertyMetaDataInfo targetPropInfo,
                         PropertyBag namedPropBag) throws IOException, XSDException
   {
      try
      {
         Iterator i;
         HashSet uselessProps = new HashSet();

         for(i = namedPropBag.allIterator(); i.hasNext();)
         {
            Property prop = (Property)i.next();
            String propName = IDHelper.idToName(prop.getID());
   
            if(XSDGenerator.containsNumber(propName))
            {
               String xsdName = targetPropInfo.getPropertyName();
               writer.write("<" + xsdName + ">");
               // A numbered bag entry is written field by field from the nested ElementSequence.
               // It is scheduled for removal only if those writes consumed all of its fields.
               if(prop.isContainer())
               {
                  PluginObjectMetaDataInfo metaObjInfo = targetPropInfo.getNestedObjectMetaDataInfo();
                  PropertyBag metaPropBag = metaObjInfo.getMetaDataInfo();
   
                  metaObjInfo.getPluginType();
                  ArrayList elementSequence = (ArrayList)metaPropBag.getItem(IDHelper.nameToID("ElementSequence")).getValue();
                  PropertyBag file = prop.getPropertyBag();
                  // Iterate through this crystals returned Items
                  for(int j = 0; j < elementSequence.size(); j++)
                  {
                     PluginPropertyMetaDataInfo targetPropInfo1 = (PluginPropertyMetaDataInfo)
                                             metaPropBag.getItem(IDHelper.nameToID((String)(elementSequence.get(j)))).getValue();
                     if(targetPropInfo1.isContainer() != null)
                        writeContainerProperty(targetPropInfo1, prop.getPropertyBag());
                     else
                     {
                        writeSimpleProperty(targetPropInfo1, file, findNamedProperty(targetPropInfo1, file), false);
                     }
                  }
                  
                  if(file.isEmpty())
                     uselessProps.add(prop.getID());
               }
               else
               {
                  // A numbered scalar entry is written as an ID value or as escaped text, and is
                  // always scheduled for removal.
                  if( targetPropInfo.getPropertyBaseType().equalsIgnoreCase("io:IdProperty"))
                     writeIdValue(prop);
                  else
                  {
                     Object o = prop.getValue();
                     writer.write(escapeXml(o.toString()));
                  }                  
                  uselessProps.add(prop.getID());
               }
               writer.write("</" + targetPropInfo.getPropertyName() + ">\n");
            }
         }
         /**
          * Remove all the properties with _%d suffiz's that we've already written.
          * Prevents writing invalid XML
          */
         removeAll(namedPropBag, uselessProps);
      }
      catch(IOException ex){ throw ex; }

   }

   /**
    * Replaces the files sub-bag of the processing bag with the integer taken from the last segment
    * of its path, so later writers see a plain number instead of a nested bag.
    */
   private void resolveFilesProperty(PropertyBag fileProps, int numFiles)
   {
   	
      if( fileProps != null)
      {
         PropertyBag subNode = fileProps.getPropertyBag(InfoObjectPropertyList.files);
         if(subNode != null)
         {
            String path = subNode.getString(InfoObjectPropertyList.path);
            if(path != null)
            {
               // fileID looks like /8/
               int lastSlash = path.lastIndexOf('/', path.length() - 2);
               // The path must end with '/' and its last segment must be an integer, or parseInt
               // throws. Example: "/x/123/" has length 7, lastIndexOf('/', 5) is 2, and
               // substring(3, 6) gives 123.
               int fileID = Integer.parseInt(path.substring(lastSlash + 1, path.length() - 1 ));
               fileProps.delete(IDHelper.nameToID(InfoObjectPropertyList.files));
					// The integer is re-added unless option bit 0x80000 is set and the integer
					// equals numFiles; in that case the entry is dropped entirely.
					if(numFiles != fileID || (options&0x80000L)==0)
						fileProps.addItem(InfoObjectPropertyList.files, new Integer(fileID), 0);
            }
         }
      }
   }
   /**
    * File content is copied only when there is a destination (a directory or a zip) and the
    * XMLOptions FRS export option is on.
    */
   private boolean hasFileExport()
   {
      return (outputDirectory != null || zipStream != null) 
             && XMLOptions.isExportFileFromFRS(options);
   }
   /**
    * Writes the Files container: one io:File element per file counted by SI_NUM_FILES, then the
    * Path element, then the file contents when hasFileExport holds. Without SI_NUM_FILES nothing
    * is written.
    */
   private void writeFiles(PropertyBag metaFileBag, ArrayList elementSequence, PropertyBag props)
      throws IOException, XSDException
   {
      try
      {
         Property sNumFiles = props.getItem(IDHelper.nameToID("SI_NUM_FILES"));
         if(sNumFiles == null)
         {
            return;
         }
         int numFiles = ((Integer)sNumFiles.getValue()).intValue();
         // Slots are 1-based in property names: SI_FILE1 and SI_VALUE1 fill fArray[0]. A suffix of
         // 0, or one above SI_NUM_FILES, would index outside the array.
         FileValue fArray[] = new FileValue[numFiles];
         for(int i=0; i<fArray.length; i++)
            fArray[i] = new FileValue();
         // populate these FileValue structures
   
         Iterator i;
         for(i = props.allIterator(); i.hasNext();)
         {
            Property prop = (Property)i.next();
            String propName = IDHelper.idToName(prop.getID());
   
            // Every entry other than the path and the count must end in a number, since
            // parseTrailingNumber parses its suffix.
            if(!propName.equals(InfoObjectPropertyList.path) && !propName.equals("SI_NUM_FILES"))
            {
               int fileCounter = parseTrailingNumber(propName);
               String fileProperty = XSDGenerator.trimNumFromName(propName);
               FileValue file = fArray[fileCounter-1];
               if(fileProperty.equals("SI_FILE"))
               {
                  file.setName(prop.getValue());
               }
               else if(fileProperty.equals("SI_VALUE"))
               {
                  file.setSize(prop.getValue());
               }
            }
         }
         /**
          * Iterate one the metadata and get the basic structure.
          * Write it, closeup the tag
          */
         Iterator iter = elementSequence.iterator();
         ArrayList actualFileNames = new ArrayList();
         while(iter.hasNext())
         {
            String metaPropName = (String)iter.next();
            // Only ElementSequence names ending in :File or :Path produce output here.
            if(metaPropName.endsWith(":File"))
            {
               String fileTag;
               // With zero files, no io:File element is written at all.
               if(numFiles > 0)
               {
                  Property propInfo = metaFileBag.getItem(IDHelper.nameToID(metaPropName));
                  PluginPropertyMetaDataInfo metaInfo =
                     (PluginPropertyMetaDataInfo)propInfo.getValue();
                  PluginObjectMetaDataInfo nestedInfo = metaInfo.getNestedObjectMetaDataInfo();
                  PropertyBag metaData = nestedInfo.getMetaDataInfo();
                  ArrayList cleverSequence = (ArrayList)metaData.getItem(IDHelper.nameToID("ElementSequence")).getValue();
                  fileTag = "io:File";
                  for(int j=0; j< fArray.length; j++)
                  {
                     FileValue f = fArray[j];
                     writer.write("<" + fileTag + ">\n");
                     for(int k=0;k<cleverSequence.size();k++)
                     {
                        String cleverFName = (String)cleverSequence.get(k);
                        String cleverFNType = ((PluginPropertyMetaDataInfo)
                           metaData.getItem(IDHelper.nameToID(cleverFName)).getValue()).getPropertyType();
                        String uid = null;   // if attached to a uid fill this in
                        Object value = null;
   
                        // Child elements are matched by suffix: one ending in Name gets the
                        // SI_FILE value, and one ending in Size gets the SI_VALUE value. Any other
                        // child, or an empty value, gets its type default.
                        if(cleverFName.endsWith("Name"))
                        {
                           value = f.getName();
                           uid = "SI_FILE";
                           actualFileNames.add(value);
                        }
                        else if(cleverFName.endsWith("Size"))
                        {
                           value = f.getSize();
                           uid = "SI_VALUE";
                        }
                        if(value==null || value.toString().equals(""))
                        {
                           value =defaultValue(cleverFNType);
                        }
                        writeOpenTag(cleverFName, 0, uid);
                        
                        if(cleverFNType.equals("xs:string"))
                        {
								value = escapeXml(value);
                        }  
                        writer.write(value.toString());
                        writer.write("</" + cleverFName + ">\n");
                     }
                     writer.write("</" + fileTag + ">\n");
                  }
               }
            }
            else if (metaPropName.endsWith(":Path"))
            {
               PluginPropertyMetaDataInfo metaInfo =(PluginPropertyMetaDataInfo)(metaFileBag.getItem(IDHelper.nameToID(metaPropName))).getValue();
               // The path entry is found through the Path metadata's nameID attribute, like any
               // other named property.
               Property fileProp = findNamedProperty(metaInfo, props);
               if(fileProp == null)
               {
						if(minOccursAllows(metaInfo.getPropertyConstraints()))
							writeEmptyElement(metaPropName, getNameId(metaInfo.getPropertyAttributes()));
               }
               else
               {
                  String path = (String)fileProp.getValue();
                  // With file export on, the Path element is omitted; otherwise it is written as
                  // an ordinary simple property and consumed from props.
                  if( !hasFileExport() )
                  {
                     writeSimpleProperty(metaInfo, props, fileProp, false);
                  }
               }
            }
         }
         
         // The content copy runs after all XML for the container has been written, and it reads
         // SI_FILES from the object's live properties rather than from the copied bag.
         if(hasFileExport())
            try
            {
               PropertyBag allFiles = ((Property)(infoObject.properties()).get(IDHelper.nameToID("SI_FILES"))).getPropertyBag();
               // Files are copied only when the SI_FILES bag has more than one entry.
               if(allFiles.size() > 1)
               {
                  List file = infoObject.getFiles();
                  if( file != null)
                  {
                     for(int j = 0; j<file.size();j++)
                     {
                        IRemoteFile remfile = (IRemoteFile)file.get(j);
                        // Local names come from XSDManager.getNthLocalFilename with the object's
                        // CUID and a 1-based index. The same name serves as the zip entry name or
                        // as the file name under outputDirectory.
                        String localFilename = XSDManager.getNthLocalFilename(infoObject.getCUID(),j+1);
                        // Zip output streams each file chunk by chunk into its own entry, and
                        // closes that entry before the next putNextEntry.
                        if(zipStream!=null)
                        {
                           zipStream.putNextEntry(new ZipEntry(localFilename));
                           IStreamingFile streamingFile = remfile.getStreamingFile();
                           streamingFile.openFile();
                           for(;streamingFile.hasNextChunk();)
                           {
                              byte[] buff = streamingFile.nextChunk();
                              zipStream.write(buff,0, buff.length);
                           }
                           zipStream.closeEntry();
                           streamingFile.closeFile();
                        }
                        else
                        {
                           String localPath = this.outputDirectory + localFilename;
                           // Directory output creates the directory tree first, then downloads
                           // each file into it.
                           new File(outputDirectory).mkdirs();
                           remfile.download(localPath);
                           ((IFile)remfile).commit();
                        }
                     }
                  }
               }
            }
            catch(SDKException sdke)
            {
               throw new XSDException.CESDKException(sdke);
            }
            catch(SDKRuntimeException sdke)
            { 
               throw new XSDException.CESDKException(sdke);
            }

       }
      catch(IOException ex){ throw ex; }
   }
   
   /**
    * Writes one io:PathFolder element per folder counted by the numFolders entry. Its Id, Name and
    * ObjectType children are filled from the numbered SI_FOLDER_ID, SI_FOLDER_NAME and
    * SI_FOLDER_OBTYPE entries, e.g. SI_FOLDER_NAME2 fills the second element.
    */
   private void writePathFolders( PropertyBag metaFileBag, PropertyBag props)
            throws IOException
	{
		final String TAG = "io:PathFolder";
		PluginPropertyMetaDataInfo metaInfo =(PluginPropertyMetaDataInfo)(metaFileBag.getItem(IDHelper.nameToID(TAG))).getValue();
		PluginObjectMetaDataInfo nestedInfo = metaInfo.getNestedObjectMetaDataInfo();
		PropertyBag metaData = nestedInfo.getMetaDataInfo();
		ArrayList cleverSequence = (ArrayList)metaData.getItem(IDHelper.nameToID("ElementSequence")).getValue();

		try
		{
			Property sNumFiles = props.getItem(IDHelper.nameToID(InfoObjectPropertyList.numFolders));
		   // The count entry must be present. Its value sizes the array, and every other entry's
		   // numeric suffix must lie between 1 and that count.
		   int numFiles = ((Integer)sNumFiles.getValue()).intValue();
		   PathValue[] fArray = new PathValue[numFiles];
			for(int i=0; i<fArray.length; i++)
				fArray[i] = new PathValue();
			
			Iterator i;
			for(i=props.allIterator(); i.hasNext();)
			{
				Property prop = (Property)i.next();
				String propName = IDHelper.idToName(prop.getID());
				if(!propName.equals(InfoObjectPropertyList.numFolders))
				{
					int fileCounter = parseTrailingNumber(propName);
					String fileProperty = XSDGenerator.trimNumFromName(propName);
					PathValue file = fArray[fileCounter-1];
					if(fileProperty.equals("SI_FOLDER_ID"))
					{
						file.setFolderID(prop.getValue());
					}
					else if(fileProperty.equals("SI_FOLDER_OBTYPE"))
					{
						file.setFolderType(prop.getValue());
					}
					else if(fileProperty.equals("SI_FOLDER_NAME"))
					{
						file.setFolderName(prop.getValue());
					}
				}
			}
			
			for(int j=0; j< fArray.length; j++)
			{
				PathValue f = fArray[j];
				writer.write("<" + TAG + ">\n");
            for(int k=0;k<cleverSequence.size();k++)
            {
               String fname = (String)cleverSequence.get(k);
               String fType = ((PluginPropertyMetaDataInfo)
                  metaData.getItem(IDHelper.nameToID(fname)).getValue()).getPropertyType();
               String uid = null;   // if attached to a uid fill this in
               Object value = null;

               if(fname.endsWith("Id"))
               {
                  value = f.getFolderID();
                  uid = "SI_FOLDER_ID";
               }
               else if(fname.endsWith("Name"))
               {
                  value = f.getFolderName();
                  uid = "SI_FOLDER_NAME";

               }
               else if(fname.endsWith("ObjectType"))
               {
                  value = f.getFolderType();
                  uid = "SI_FOLDER_OBTYPE";
               }
					// A child matched by none of the three suffixes, or one with an empty value,
					// gets its type default.
					if(value==null || value.toString().equals(""))
								value =defaultValue(fType);
               writeOpenTag(fname, 0, uid);
               
               if(fType.equals("xs:string"))
               {
						value = escapeXml(value);
               }  
               writer.write(value.toString());
               writer.write("</" + fname + ">\n");
            }
            writer.write("</" + TAG + ">\n");
			}
		}
		catch(IOException ex){ throw ex; }
	}
   
   
   /**
    * Formats a Date in GMT, by default as yyyy-MM-dd'T'HH:mm:ss.SSS. A metadata xs:pattern
    * constraint, when present, is converted into the format instead.
    */
   private String formatDate(Object value, PluginPropertyMetaDataInfo metaInfo)
   {
      String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
      if(metaInfo!=null)
      {
         PropertyBag constraints = metaInfo.getPropertyConstraints();
         if(constraints != null )
         {
            Property pperty = constraints.get(IDHelper.nameToID("xs:pattern"));
            if( pperty != null )
            {
               String regex = (String)pperty.getValue();
               // turn the xs:pattern regex into a SimpleDateFormat pattern
               regex = regex.replaceFirst("\\\\d\\\\d\\\\d\\\\d", "yyyy").replaceFirst("\\\\d\\\\d", "MM").
                           replaceFirst("\\\\d\\\\d", "dd").replaceFirst("T", "'T'").replaceFirst("\\\\d\\\\d", "HH").
                           replaceFirst("\\\\d\\\\d", "mm").replaceFirst("\\\\d\\\\d", "ss").replaceFirst("\\\\d\\\\d\\\\d", "SSS");
               // Example: the pattern \d\d\d\d-\d\d-\d\dT\d\d:\d\d:\d\d becomes
               // yyyy-MM-dd'T'HH:mm:ss. The four-digit replacement must run before the two-digit
               // ones, or MM would take half of the year.
               pattern = regex;
            }
         }
      }
      // Fixing the time zone to GMT makes the text independent of the JVM's default time zone.
      SimpleDateFormat sdf = new SimpleDateFormat(pattern);
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      return sdf.format(value);
    }
   
   /**
    * Escapes &, <, > and " in place, moving the index past each inserted entity. Example: for a<b,
    * the '<' at index 1 becomes &lt;, i becomes 4, and the loop increment resumes at b (index 5).
    */
   private String escapeXml(Object value)
   {
      StringBuffer sb = new StringBuffer(value.toString());
      for(int i=0; i<sb.length(); i++)
      {
         char c = sb.charAt(i);
         if(c=='&')
         {
            sb.replace(i, i+1, "&amp;");
            // The index jumps past the inserted entity, so its own '&' is not escaped again. "&"
            // becomes "&amp;" (5 chars), and i+=4 plus the loop's ++ lands on the next original
            // character.
            i+=4;
         }
         if(c=='<')
         {
            sb.replace(i, i+1, "&lt;");
            i+=3;
         }
         if(c=='>')
         {
            sb.replace(i, i+1, "&gt;");
            i+=3;
         }
         if(c=='"')
         {
            sb.replace(i, i+1, "&quot;");
            // &quot; is six characters, so the index skips five.
            i+=5;
         }
         if((c < 0x20) && c!=0x0a && c!=0x09 && c!=0x0D)
         {
            String newStr = "&amp;#" + Integer.toString(c) + ";";
            sb.replace(i, i+1, newStr);
            i+=newStr.length() - 1;
         }
      }
      return sb.toString();
   }
   
   /**
    * Collects the trailing run of characters accepted by XSDGenerator.isNumber, prepending each so
    * their order is kept, and parses the run with new Integer. The run must form a valid integer,
    * or a NumberFormatException is thrown.
    */
   private int parseTrailingNumber(String propName)
   {
      int propLen = propName.length();
      String s = propName;
      // make a number from the trailing digits
      StringBuffer num = new StringBuffer();
      for(char charAt = s.charAt(propLen-1); propLen>0 && XSDGenerator.isNumber(charAt);
                       propLen=s.length(),charAt=s.charAt(propLen-1))
      {
         num= new StringBuffer(""+charAt+num);
         s = s.substring(0, propLen-1);
      }
      return new Integer(num.toString()).intValue();
   }
   /**
    * Placeholder text for missing or skipped values: false for xs:boolean, 0 for xs:integer, and
    * the empty string for any other type or a null type.
    */
   private String defaultValue(String propType)
   {
      String defaultValue= "";
      if(propType==null)
         return defaultValue;
      
      if(propType.equals("xs:boolean"))
         defaultValue = "false";
      else if(propType.equals("xs:integer"))
         defaultValue = "0";
      
      return defaultValue;
   }
   
   /**
    * Copies each top-level ID and value of the repository map into a new PropertyBag, so deletions
    * by the writers leave the object's own property map unchanged. A null input gives null.
    */
   private PropertyBag copyProperties(IProperties repProperties)
   {
      PropertyBag returnVal = null;

      if(repProperties==null)
         return returnVal; 

         // Make a copy of the properties bag so that we can delete as we traverse
      returnVal = new PropertyBag();
      for(Iterator prop = ((Map)repProperties).keySet().iterator(); prop.hasNext();)
      {
         Object key = prop.next();
         Property value= (Property)repProperties.getProperty(key);
         returnVal.setProperty(value.getID(), value.getValue());
      }
      
      
      return returnVal;
   }
   
   // Get the real plugin name.
   /*   Here in a snippet
            - <PluginMetadataInfo>
         - <MetadataInfo>
              <name>Subtype</name> 
            - <Properties>
                 <ST_ID>io:IntegerProperty</ST_ID> 
                 <ST_PropertyID>8256</ST_PropertyID> 
                 <ST_Name>useBaseTypeFrom</ST_Name> 
                 <ST_PropertyTypeInfo /> 
               - <ST_PropertyMetadataValue>
                  - <ST_MetadataAttribute>
                       <name>flags</name> 
                       <value>0</value> 
                       <owner>nestedAttributes</owner> 
                       <immutable>0</immutable> 
                       <required>0</required> 
                     - <ST_Constraints>
                      - <ST_FixedValue>
                           <name>flags</name> 
                           <owner />
                           <type>xs:nonNegativeInteger</type> 
                         - <ST_Value>
                              <value>144115188075855872</value> 
                              <lowerBound>0</lowerBound> 
                              <upperBound>0</upperBound> 
                              <delimiter /> 
                              <nonLocalizeable>0</nonLocalizeable> 
                           </ST_Value>
                        </ST_FixedValue>
                     </ST_Constraints>
                  </ST_MetadataAttribute>
                  
               - <ST_MetadataAttribute>
                    <name>nameID</name> 
                    <value>Query</value> 
                    <owner>nestedAttributes</owner> 
                    <immutable>0</immutable> 
                    <required>0</required> 
                  - <ST_Constraints>
                     - <ST_FixedValue>
                          <name>fixed</name> 
                          <owner />
                          <type>xs:nonNegativeInteger</type> 
                        - <ST_Value>
                             <value>InfoObject</value> 
                             <lowerBound>0</lowerBound> 
                             <upperBound>0</upperBound> 
                             <delimiter /> 
                             <nonLocalizeable>0</nonLocalizeable> 
                          </ST_Value>
                       </ST_FixedValue>
                    </ST_Constraints>
                 </ST_MetadataAttribute>
                 
               - <ST_MetadataAttribute>
                  - <ST_MetadataAttribute>
                       <name>useBaseTypeFrom</name> 
                       <value />
                     - <ST_Constraints>
                      - <ST_FixedValue>
                           <name>fixed</name> 
                           <owner />
                           <type>xs:nonNegativeInteger</type> 
                         - <ST_Value>
                              <value>SI_PROGID</value> 
                              <lowerBound>0</lowerBound> 
                              <upperBound>0</upperBound> 
                              <delimiter /> 
                              <nonLocalizeable>0</nonLocalizeable> 
                           </ST_Value>
                        </ST_FixedValue>
                     </ST_Constraints>
                  </ST_MetadataAttribute>
               </ST_PropertyMetadataValue>
            </Properties>
         </MetadataInfo>
         - <MetadataInfo>
            - <Properties>
                 <ST_ID>io:StringProperty</ST_ID> 
                 <ST_PropertyID>256</ST_PropertyID> 
                 <ST_Name>SI_PROGID</ST_Name> 
                 <ST_PropertyTypeInfo />
                 <ST_PropertyMetadataValue>
                   - <ST_MetadataAttribute>
                      - <ST_MetadataAttribute>
                          <name>exec</name> 
                          <value>true</value> 
                          <owner>value</owner> 
                          <immutable>0</immutable> 
                          <required>0</required> 
                       </ST_MetadataAttribute>
   */      
   // From the a value property in SI_ExecProperties of the Query Object,
   // go thru that list of properties, find the value for SI_PROGID, use it
   // to find the proper Metadata obj
   private String resolveBaseKind( PropertyBag instanceProperties, PropertyBag xsdProperties)
   {
      // Callers pass the type's attribute bag as instanceProperties and the instance bag as
      // xsdProperties. The useBaseTypeFrom attribute's fixed constraint names an instance property
      // (SI_PROGID in the snippet above), and RelationResolver.getKindForProgid turns that
      // property's value into a kind.
      Property prop = instanceProperties.get(IDHelper.nameToID("useBaseTypeFrom"));

      if(prop==null)
         return null;
      
      PluginMetaDataAttribute attr = (PluginMetaDataAttribute)prop.getValue();
      PropertyBag attrProps = attr.getConstraints();
      Property progIDProperty = attrProps.get(IDHelper.nameToID("fixed"));
      if(progIDProperty==null)
         return null;
      String progIDValue = xsdProperties.getString(IDHelper.nameToID(progIDProperty.getString()));
      return relationResolver.getKindForProgid(progIDValue);
   }

   /**
    * The nameID attribute's fixed constraint holds a property name. The matching bag entry is
    * returned, or null when there is no fixed constraint or no such entry.
    */
   private Property findNameProperty(PluginMetaDataAttribute nameIDMapping, PropertyBag bag)
   {
      Property nameProp = nameIDMapping.getConstraints().get(IDHelper.nameToID("fixed"));
      if(nameProp == null )
         return null;
      return bag.get(IDHelper.nameToID((String)nameProp.getValue()));
    }
   /**
    * Loads the metadata for the resolved kind and returns the first nested object type, in
    * iteration order, whose plugin base type equals baseType ignoring case. Returns null when none
    * matches.
    */
   private PluginObjectMetaDataInfo findNestedMetaData(String nestedNamePID, String baseType) throws XSDException
   {
      PluginObjectMetaDataInfo pluginObj = xsdManager.getPluginObjectMetaDataInfo(nestedNamePID);
      
      // find the nested object whose base type matches
      PropertyBag properties = pluginObj.getMetaDataInfo();
      for(Iterator i = properties.allIterator();i.hasNext();)
      {
         Property prop = (Property)i.next();
         if(prop.getValue() instanceof PluginPropertyMetaDataInfo)
         {
            PluginObjectMetaDataInfo metaObject = ((PluginPropertyMetaDataInfo)prop.getValue())
                                                    .getNestedObjectMetaDataInfo();
            if(metaObject==null)
               continue;
            
            if( baseType.equalsIgnoreCase(metaObject.getPluginBaseType()))
            {
               return metaObject;
            }
         }
      }
      
      return null;

   }
   
   /**
    * Returns null when the bag is null, or when neither the property nor its nested object carries
    * attributes.
    */
   private Property findNamedProperty(PluginPropertyMetaDataInfo targetInfo, PropertyBag bag)
   {
      // The attributes live either on the property or on its nested object.
      Property namePropInfo = null;

      if(bag != null)
      {
         PropertyBag typeConstraints = targetInfo.getPropertyAttributes();
         if(typeConstraints==null)
            typeConstraints = targetInfo.getNestedObjectMetaDataInfo().getAttributes();
         
         if(typeConstraints != null)
         {
            PluginMetaDataAttribute nameIDMapping = (PluginMetaDataAttribute)
                typeConstraints.get(IDHelper.nameToID("nameID")).getValue();
            namePropInfo = findNameProperty(nameIDMapping, bag);
         }
      }

      return namePropInfo;
   }

   /**
    * Returns the fixed constraint of the nameID attribute, or null when the bag has no nameID
    * attribute.
    */
   private String getNameId(PropertyBag bag)
   {
       String value = null;
       Property nameIDProp = bag.get(IDHelper.nameToID("nameID"));
       if(nameIDProp != null)
       {
           PluginMetaDataAttribute attr = (PluginMetaDataAttribute)nameIDProp.getValue();
           Property constraints = attr.getConstraints().get(IDHelper.nameToID("fixed"));
           value = (String)constraints.getValue();
       }
       return value;
   }
   
   /**
    * The flags attribute's fixed constraint is a decimal bit set whose bits are cleared from
    * currentFlags, e.g. flags 19 with fixed "3" gives 16. Without that attribute the flags pass
    * through unchanged.
    */
   private int applyFlagsMask(int currentFlags, PropertyBag attrBag)
   {      
      Property prop = attrBag.get(IDHelper.nameToID("flags"));
      if(prop!=null)
      {
         PluginMetaDataAttribute attr = (PluginMetaDataAttribute)prop.getValue();
         String sigNumOfBits = (String)attr.getConstraints().get(IDHelper.nameToID("fixed")).getValue();
         int bits = Integer.parseInt(sigNumOfBits);
         currentFlags &= ~bits;
      }
      return currentFlags;
   }
   
   /**
    * Base types whose container children are expanded per numbered entry by
    * writeNumberedProperties.
    */
   private boolean isCollectionType(String baseType)
   {
      return baseType.equals("io:Collection") ||
             baseType.equals("io:Relation") ||
             baseType.equals("io:GuidCollection");
   }
   /**
    * The property's own attributes decide when they exist. Only without them are the nested
    * object's attributes consulted, and with neither the result is false.
    */
   private boolean hasNameId(PluginPropertyMetaDataInfo targetInfo)
   {
      PropertyBag attrs = targetInfo.getPropertyAttributes();
      if(attrs == null)
         attrs = targetInfo.getNestedObjectMetaDataInfo().getAttributes();
      else
      	return getNameId(attrs)!=null;
      
      if(attrs != null)
         return getNameId(attrs)!=null;
      return false;
   }

   /**
    * Decided by the fixed boolean of the processingProp attribute; a missing attribute or
    * constraint means the property belongs to the main bag.
    */
   private boolean isProcessingProp(PluginPropertyMetaDataInfo targetInfo)
   {
      PropertyBag attrBag = targetInfo.getPropertyAttributes();

      if(attrBag != null)
      {
        Property pProp = attrBag.get(IDHelper.nameToID("processingProp"));
        if(pProp != null )
        {
           PluginMetaDataAttribute attr = (PluginMetaDataAttribute)pProp.getValue();
           Property constrainttProp = attr.getConstraints().get(IDHelper.nameToID("fixed"));
           
           if(constrainttProp != null)
           {
              return constrainttProp.getBoolean();
           }
        }
      }
      
      return false;
   }
   /**
    * Returns false only when the constraints hold minOccurs equal to the string "0", meaning the
    * element may be omitted, and callers then write no placeholder. No constraints, or no
    * minOccurs, gives true.
    */
   private boolean minOccursAllows(PropertyBag typeConstraints)
   {
      if(typeConstraints==null)  // The simplestype has no restricts 
         return true;

      Property minOccursProp = typeConstraints.get(IDHelper.nameToID("minOccurs"));

      if(minOccursProp == null)
         return true;

      
      if(((String)minOccursProp.getValue()).equals("0"))
         return false;
      return true;
   }
   
   /**
    * Opens the io:InfoObjects root with one xmlns declaration per XSD in the manager's map, and a
    * schemaLocation list pairing each namespace URI with its XSD file name, followed by the
    * version attribute.
    */
   static void writeCommonHeader(OutputStreamWriter writer, XSDManager xsd)
      throws IOException
   {
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      writer.write("<!-- generated by XMLGenerator -->\n");
      writer.write("<io:InfoObjects ");

      Iterator xIter = xsd.getXSDMap().values().iterator();
       while(xIter.hasNext())
      {
         XSDFile xsdFile = (XSDFile)xIter.next();


         writer.write("xmlns:" + xsdFile.getNameSpace()+ "=\"" +  "http://enterprise.torvevia.com/" 
		        + xsdFile.getKind() + "\" "); 
      }
      writer.write("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"");
       xIter = xsd.getXSDMap().values().iterator();
         while(xIter.hasNext())
      {
         XSDFile xsdFile = (XSDFile)xIter.next();
         writer.write(" http://enterprise.torvevia.com/" + xsdFile.getKind() + " " 
	        + XSDManager.getXSDFileNameForKind(xsdFile.getKind()));
      }
      writer.write("\"");
      writer.write(" version=\"" + version + "\"");
      writer.write(">\n");
      // The flush is needed because the caller appends raw bytes to the same underlying buffer
      // next.
      writer.flush();
   }
   
   /**
    * Closes the root element and flushes, so the closing tag reaches the buffer before the caller
    * reads its bytes.
    */
   static void writeCommonFooter(OutputStreamWriter writer) throws IOException
   {
      writer.write("</io:InfoObjects>\n");
      writer.flush();
   }
}
