/*
 * Declares a factory that parses an XML string into document properties through one shared
 * instance.
 */
package com.torvevia.sdk.plugin.desktop.webi;

import com.torvevia.sdk.plugin.desktop.webi.internal.WebiDocPropertiesFactoryImpl;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface WebiDocPropertiesFactory
{
   /**
    * Built once when the interface initializes, so every caller shares it.
    */
   static final WebiDocPropertiesFactory INSTANCE = WebiDocPropertiesFactoryImpl.init();
  IWebiDocProperties build(String xmlToParse) throws SAXException, IOException, ParserConfigurationException;
}
