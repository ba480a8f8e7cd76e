package com.torvevia.sdk.monitoring.plugin.desktop.newdb;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Set;

/**
 * Extension of IInfoObject representing the functionality for the Database
 * WebME
 * 
 */
public interface INewDB extends IInfoObject
{

   /**
    * @return the user's name for this Database WebME
    * @throws SDKException
    */
   public String getUserName() throws SDKException;

   /**
    * @param user the user's name associated with this Database WebME
    */
   public void setUserName(String user);

   /**
    * @return the Database WebME's password.
    * @throws SDKException
    */
   public String getPassword() throws SDKException;

   /**
    * @param password the Database WebME's password.
    */
   public void setPassword(String password);

   /**
    * @return the URL of this Database WebME.
    * @throws SDKException
    */
   public String getDBUrl() throws SDKException;

   /**
    * @param DBURL the URL of this Database WebME.
    */
   public void setDBUrl(String DBURL);
   
   /**
    * The JDBC URL is kept under its own property, separate from the URL read by getDBUrl.
    */
   public String getJDBCUrl() throws SDKException ;
   
   public void setJDBCUrl(String jdbcUrl);
   
   /**
    * Takes a set but reads back as an array, in the order the set iterated when it was stored.
    */
   public void setChildMBeans(Set<String> childs);

   /**
    * Returns an empty array, not null, when no children were ever stored.
    */
   public String[] getChildMBeans();
   
}
