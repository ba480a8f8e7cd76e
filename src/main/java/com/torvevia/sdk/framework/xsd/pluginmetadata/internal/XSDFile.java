/*
 * Holds the namespace, kind and optional object metadata for one plugin schema, built either from
 * a schema file path or from metadata that is already loaded.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

public class XSDFile {
  private String nameSpace;
  private String kind;
  private PluginObjectMetaDataInfo pluginObjectMetaData;

  /**
   * The kind is taken from the last path segment, keeping the text between the first and last
   * occurrences of two given characters; pluginObjectMetaData stays null with this constructor.
   */
  public XSDFile(String fileName, String nameSpace) {
    this.nameSpace = nameSpace;
    this.kind = fileName.substring(fileName.lastIndexOf(47) + 1);
    this.kind = this.kind.substring(this.kind.indexOf(95) + 1, this.kind.lastIndexOf(46));
  }

  public XSDFile(PluginObjectMetaDataInfo pluginObjectMetaData) {
    this.nameSpace = pluginObjectMetaData.getPluginNameSpace();
    this.kind = pluginObjectMetaData.getPluginType();
    this.pluginObjectMetaData = pluginObjectMetaData;
  }

  public String getNameSpace() { return this.nameSpace; }

  public String getKind() { return this.kind; }

  public PluginObjectMetaDataInfo getPluginObjectMetaData() { return this.pluginObjectMetaData; }
}
