/*
 * Escapes values into "name=value;" pairs and wraps connection strings in an encrypted, base64
 * form. buildParam and encodeParam both put a backslash before each '=', ';' and '\'. buildParam
 * does this through regex replacement and turns blank values into three spaces; encodeParam
 * inserts the backslashes in place. encodeEncrypted applies the cipher, then UTF-8, then base64,
 * and decodeEncrypted undoes these steps in reverse order. getXmlValue and getIntParam pull single
 * values back out of a decoded string.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.sdk.exception.SDKException;

import java.io.UnsupportedEncodingException;

public class ConnectionStringHelper
{
  private static final ILogger logger = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.publication.internal.BOHelper");

  /**
   * Keys for the flat name=value; string that DataConnectionImpl.buildConnectionString assembles
   * through buildParam.
   */
  static String versionKey = "VERSION";
  static String userKey = "USER";
  static String passwordKey = "PASSWORD";
  static String datasourceKey = "DATASOURCE";
  static String databaseKey = "DATABASE";
  static String dbTypeKey = "DBTYPE";
  final static String serverKey = "SERVER";
  final static String odbcUserKey = "ODBC_USER";
  final static String odbcPasswordKey = "ODBC_PASSWORD";
  final static String boDrvConnectModeKey = "BO_DRV_CONNECT_MODE";
  final static String boDsnKey = "BO_DSN";

  /**
   * Network-layer names, compared case-insensitively with the NetworkLayer attribute to choose
   * which parameters a connection string carries; relationalType is the value written for DBTYPE.
   */
  final static String relationalType = "Relational";
  final static String oracleOciLayer = "Oracle OCI";
  final static String sybaseCtlLayer = "Sybase CTL";
  final static String oleDbLayer = "OLE DB";

  /**
   * Keys of the attribute PropertyBag held by ConnectionInfo.
   */
  final static String networkLayerKey = "NetworkLayer";
  final static String rdmsNameKey = "RdmsName";
  final static String connectKey = "Connect";
  final static String paramKey = "Param";

  final static String equalsSign = "=";
  final static String semicolon = ";";
  /**
   * A regex pattern that matches one literal backslash, for use with replaceAll in escapeValue.
   */
  final static String backslash = "\\\\";

  /**
   * build a parameter (key=value;)
  */
  static String buildParam(String sParamName, String sParamValue)
  {
    String szParam = "";
    szParam += sParamName;
    szParam += equalsSign;

    // Escaping runs before trimming, so a value of only spaces trims to empty and is written as
    // three spaces: buildParam("USER", " ") gives "USER=   ;".
    String sParam = escapeValue(sParamValue);

    // empty values should become 3 spaces
    sParam = sParam.trim();
    if (sParam == null || sParam.length() == 0)
      sParam = "   ";

    szParam += sParam;
    szParam += semicolon;

    return szParam;
  }

  static String encodeParam(String paramName, String paramValue)
  {
    StringBuffer buffer = new StringBuffer(paramValue);
    //escape the value
    for(int index = 0; index<buffer.length(); index++)
    {
      // Inserting the backslash shifts the matched character one place right; index++ steps past
      // it so it is not escaped again. Example: "a;b\" becomes "a\;b\\".
      if(buffer.charAt(index) == '=' || buffer.charAt(index) == ';' || buffer.charAt(index) == '\\')
      {
        buffer.insert(index, '\\');
        index++;
      }
    }

    StringBuffer strbuf = new StringBuffer();
    //append the param to string buffer
    strbuf.append(paramName);
    strbuf.append('=');
    strbuf.append(buffer);
    strbuf.append(';');

    //return the parameter
    return strbuf.toString();
  }

  /**
   * Backslashes are doubled first so that the backslashes added later for '=' and ';' are not
   * doubled as well; "x=1" becomes "x\=1". The replacement strings double their backslashes
   * because replaceAll reads a single backslash there as an escape.
   */
  static String escapeValue(String sValue)
  {
    // escape \
    String sResult = sValue.replaceAll(backslash, "\\\\\\\\");

    // escape = and ;
    sResult = sResult.replaceAll(equalsSign, "\\\\=");
    sResult = sResult.replaceAll(semicolon, "\\\\;");

    return sResult;
  }

  static String encodeEncrypted(String str)
    throws SDKException
  {
    String str64 = "";

    try
    {
      // The cipher output is turned into UTF-8 bytes so it can be base64 encoded.
      String passwordEncript = PasswordCipher.encrypt(str);
      byte bytes[] = passwordEncript.getBytes("UTF8");
      str64 = EncodeUtils.base64EncodeCxlib(bytes);
    }
    catch (UnsupportedEncodingException ex){
      logger.info("Catch UnsupportedEncodingException:" + ex.getMessage(), ex);
      throw new SDKException.EncryptionError(ex);
    }

    return str64;
  }

  static String decodeEncrypted(String str)
    throws SDKException
  {
    String str64 = "";

    try
    {
      byte bytes[] = EncodeUtils.base64DecodeCxlib(str);
      str64 = new String(bytes, "UTF8");
    }
    catch (UnsupportedEncodingException ex)
    {
      logger.info("Catch UnsupportedEncodingException:" + ex.getMessage(), ex);
      throw new SDKException.EncryptionError(ex);
    }

    // Decryption runs only after the base64 text has been decoded back into the cipher's string
    // form.
    str64 = PasswordCipher.decrypt(str64);

    return str64;
  }

  static int getIntParam(String str, String tagName)
    throws SDKException
  {
    int n = 0;
    String s1;
    try
    {
      s1 = getXmlValue(str, tagName);
      // A missing tag yields an empty string and so 0; non-numeric text raises
      // NumberFormatException, which is rethrown as EncryptionError.
      if (s1.length() > 0)
        n = Integer.valueOf(s1).intValue();

      return n;
    }
    catch (Exception err)
    {
      throw new SDKException.EncryptionError(err);
    }
  }

  static String getXmlValue(String transID, String tagName)
    throws SDKException
  {
    int p, p0, p1;
    String val, tagValue;

    tagValue = "";
    try
    {
      // Only the first occurrence of tagName counts. The value runs from just after the next '>'
      // to the next '<', so searching "HINT" in ID="HINT" Type="String">x</Parameter> yields "x".
      // If a '<' comes before that '>', substring throws and the error becomes EncryptionError.
      p = transID.indexOf(tagName);
      if (p >= 0)
      {
        val = transID.substring(transID.indexOf(tagName));
        p0  = val.indexOf('>') + 1;
        p1  = val.indexOf('<');
        tagValue = val.substring(p0, p1);
      }

    }
    catch (Exception err)
    {
      throw new SDKException.EncryptionError(err);
    }

    return  tagValue;
  }
}
