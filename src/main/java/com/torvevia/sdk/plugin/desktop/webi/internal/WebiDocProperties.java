/*
 * Holds a document's named properties as an in-memory list of WebIDocProperty objects. The list is
 * filled from an XML string, from a ready DOM node list, or left empty for a new document. All
 * three constructors end in init, which reads the NAME and VALUE attributes of each node into the
 * list. After construction the list is changed and queried through add, delete, item and
 * itemByName. add reuses an existing entry with the same name instead of appending a second one.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiDocProperties;
import com.torvevia.sdk.plugin.desktop.webi.IWebiDocProperty;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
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
 * class to manage properties through parsing doc xml
 * 
 */
class WebiDocProperties implements IWebiDocProperties
{

  private List properties;
  private Document document;

  /**
   * @param xmlToParse
   */
  WebiDocProperties( String xmlToParse ) throws SAXException, IOException, ParserConfigurationException
  {
    document = null;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // do not accept a DOCTYPE or resolve external entities
    factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
    factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
    factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
    factory.setXIncludeAware( false );
    factory.setExpandEntityReferences( false );
    DocumentBuilder builder = factory.newDocumentBuilder();
    InputSource inputSource = new InputSource( new StringReader( xmlToParse ) );
    // Malformed XML makes parse throw SAXException, which the constructor passes on, so no object
    // is created.
    document = builder.parse( inputSource );
    Element webiDocProps = document.getDocumentElement();
    // getElementsByTagName matches WEBI_PROP elements at any depth below the root, in document
    // order, so that order becomes the list's index order.
    NodeList webiProps = webiDocProps.getElementsByTagName( "WEBI_PROP" );
    init( webiProps );
  }

  WebiDocProperties()
  {
    // create a prop list for a new WEBI doc
    document = null; // no xml to parse.
    init( null );
  }

  /**
   * @param webiProps
   */
  public WebiDocProperties( NodeList webiProps )
  {

    // create from a list of props
    init( webiProps );
  }

  /**
   * @param webiProps
   */
  private void init( NodeList webiProps )
  {

    // A null node list, as passed by the no-argument constructor, gives an empty list rather than
    // an error.
    int size = ( webiProps == null ) ? 0 : webiProps.getLength();
    properties = new ArrayList( size );
    for( int i = 0; i < size; i++ )
    {
      // grab data from xml.
      Node item = webiProps.item( i );
      NamedNodeMap attributes = item.getAttributes();
      // Each node must carry both NAME and VALUE. getNamedItem returns null for a missing
      // attribute, and the chained getNodeValue then throws NullPointerException.
      String name = attributes.getNamedItem( "NAME" ).getNodeValue();
      String value = attributes.getNamedItem( "VALUE" ).getNodeValue();
      properties.add( new WebIDocProperty( name, value ) );
    }

  }

  public IWebiDocProperty add( String name )
  {

    IWebiDocProperty wdp = null;
    // A name already present returns the existing entry, so repeated adds of one name keep a
    // single entry; duplicates read from the XML are not merged, and itemByName finds only the
    // first of them.
    wdp =itemByName(name);
    if(wdp ==null)
    {
      wdp = new WebIDocProperty( name );
      properties.add( wdp );
    }
    return wdp;
  }

  public void clear()
  {

    properties.clear();
  }

  public int count()
  {

    return properties.size();
  }

  public void delete( int index )
  {

    properties.remove( index );
  }

  public IWebiDocProperty item( int index )
  {

    return (IWebiDocProperty)properties.get( index );
  }

  public IWebiDocProperty itemByName( String name )
  {

    Iterator iter = properties.iterator();
    while( iter.hasNext() )
    {
      IWebiDocProperty wdp = (IWebiDocProperty)iter.next();
      if( wdp.getName().equals( name ) )
      {
        return wdp;
      }
    }
    return null;
  }

  public String toString()
  {

    StringBuffer sb = new StringBuffer();
    for( int i = 0; i < properties.size(); i++ )
    {
      sb.append( item( i ).toString() );
    }
    return sb.toString();
  }

}
