/*
 * Implements the factory: init returns a new instance for the shared constant, and build passes
 * the XML to a new WebiDocProperties.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiDocProperties;
import com.torvevia.sdk.plugin.desktop.webi.WebiDocPropertiesFactory;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class WebiDocPropertiesFactoryImpl implements WebiDocPropertiesFactory
{
   public static WebiDocPropertiesFactory init()
   {
      return new WebiDocPropertiesFactoryImpl();
   }

   @Override
   public IWebiDocProperties build(String xmlToParse) throws SAXException, IOException, ParserConfigurationException
   {
      // Each call builds a new object, and any exception from the constructor propagates
      // unchanged.
      return new WebiDocProperties(xmlToParse);
   }
}
