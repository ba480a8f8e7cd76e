/*
 * Holds one security principal: a numeric ID, a name, its assigned rights, limits and roles, and
 * inheritance and advanced flags. IDs parsed from strings skip the first character, so "p42" gives
 * 42. Each kind of entry has one untyped array field that both of its setters fill, and the
 * getters cast it back to the requested array type. Most getters raise a shared counter before
 * returning and lower it in a finally block.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;

class Principal implements ISecurityPrincipal, IPrincipal
{
  private int m_id;
  private String m_value; // value of the principal
  /**
   * Holds whichever array setRights or setRights2 stored last, and the array keeps its own runtime
   * type.
   */
  private Object[] m_rights;
  private Object[] m_limits;
  private Object[] m_roles;
  private boolean m_inheritGroup;
  private boolean m_inheritFolder;
  private boolean m_inherited;
  private boolean m_isAdvanced;

  /**
   * The pair's name minus its first character must be a decimal int, otherwise
   * NumberFormatException is thrown. New principals inherit from groups and folders, count as
   * inherited and are not advanced.
   */
  Principal(nameValuePair pair)
  {
    m_id = Integer.parseInt(pair.name.substring(1));
    m_value = pair.value;
    m_inheritFolder = true;
    m_inheritGroup = true;
    m_inherited = true;
    m_isAdvanced = false;
  }

  /**
   * Same ID rule as the pair constructor, with an empty name instead of a value.
   */
  Principal(String id)
  {
    m_id = Integer.parseInt(id.substring(1));
    m_value = "";
    m_inheritFolder = true;
    m_inheritGroup = true;
    m_inherited = true;
    m_isAdvanced = false;

  }

  /**
   * Takes the ID as given, with no parsing; the advanced flag always starts false.
   */
  Principal(int id, String value, boolean isIF, boolean isIG, boolean isInherited)
  {
    m_id = id;
    m_value = value;
    m_inheritFolder = isIF;
    m_inheritGroup = isIG;
    m_inherited = isInherited;
    m_isAdvanced = false;
  }


  public void setRights(ISecurityRight[] rights)
  {
    m_rights = rights;
  }

  public void setLimits(ISecurityLimit[] limits)
  {
    m_limits = limits;
  }

  /**
   * Overwrites the same field that setRights fills, so only the latest call is kept.
   */
  public void setRights2(ISecurityRightAdmin[] rights)
  {
    m_rights = rights;
  }

  public void setLimits2(ISecurityLimitAdmin[] limits)
  {
    m_limits = limits;
  }

  public void setRoles(ISecurityRoleAdmin[] roles)
  {
    m_roles = roles;
  }

  /**
   * @return int
   */
  public int getID()
  {
  	// The counter is lowered in finally, so it stays balanced even when the return or a cast
  	// throws.
  	LoggingContextAspect.ajc$cflowCounter$0.inc();
    try 
    {
    	return m_id;
  	} 
    finally 
	{
  		LoggingContextAspect.ajc$cflowCounter$0.dec();
  	}
  }
  /**
   * @return String
   */
  public String getName()
  {
  	LoggingContextAspect.ajc$cflowCounter$0.inc();
    try 
    {
    	return m_value;
  	} 
    finally 
	{
  		LoggingContextAspect.ajc$cflowCounter$0.dec();
  	}
  }

  /**
   * @return ISecurityRightAdmin[]
   */
  public ISecurityRightAdmin[] getRights()
  {
  	LoggingContextAspect.ajc$cflowCounter$0.inc();
    try 
    {
    	// The cast checks the stored array's runtime type, so it succeeds for an array set by
    	// setRights2; it returns null if neither setter has run.
    	return (ISecurityRightAdmin[])m_rights;
  	} 
    finally 
	{
  		LoggingContextAspect.ajc$cflowCounter$0.dec();
  	}
  }

  /**
   * @return ISecurityLimitAdmin[]
   */
  public ISecurityLimitAdmin[] getLimits()
  {
  	LoggingContextAspect.ajc$cflowCounter$0.inc();
    try 
    {
    	return (ISecurityLimitAdmin[])m_limits;
  	} 
    finally 
	{
  		LoggingContextAspect.ajc$cflowCounter$0.dec();
  	}
  }

  /**
   * @return ISecurityRoleAdmin[]
   */
  public ISecurityRoleAdmin[] getRoles()
  {
  	LoggingContextAspect.ajc$cflowCounter$0.inc();
    try 
    {
    	// Returns null until setRoles has been called.
    	return (ISecurityRoleAdmin[])m_roles;
  	} 
    finally 
	{
  		LoggingContextAspect.ajc$cflowCounter$0.dec();
  	}
  }

  public ISecurityRight[] getExplicitRights()
  {
    // Reads the same field as getRights, without the counter bracket.
    return (ISecurityRight[])m_rights;
  }

  public ISecurityLimit[] getExplicitLimits()
  {
    return (ISecurityLimit[])m_limits;
  }


  /**
   * @return boolean
   */
  public boolean isInheritGroups()
  {
  	LoggingContextAspect.ajc$cflowCounter$0.inc();
    try 
    {
    	return m_inheritGroup;
  	} 
    finally 
	{
  		LoggingContextAspect.ajc$cflowCounter$0.dec();
  	}
  }

  /**
   * @return boolean
   */
  public boolean isInheritFolders()
  {
  	LoggingContextAspect.ajc$cflowCounter$0.inc();
    try 
    {
    	return m_inheritFolder;
  	} 
    finally 
	{
  		LoggingContextAspect.ajc$cflowCounter$0.dec();
  	}
  }

  /**
   * @return boolean
   */
  public boolean isInherited()
  {
  	LoggingContextAspect.ajc$cflowCounter$0.inc();
    try 
    {
    	return m_inherited;
  	} 
    finally 
	{
  		LoggingContextAspect.ajc$cflowCounter$0.dec();
  	}
  }

  public void setInherited(boolean aBoolean)
  {
    // Only this flag and the advanced flag can change after construction; the group and folder
    // flags are fixed.
    m_inherited = aBoolean;
  }

  /**
   * @return boolean
   */
  public boolean isAdvanced()
  {
  	LoggingContextAspect.ajc$cflowCounter$0.inc();
    try 
    {
    	return m_isAdvanced;
  	} 
    finally 
	{
  		LoggingContextAspect.ajc$cflowCounter$0.dec();
  	}
  }

  public void setAdvanced(boolean aBoolean)
  {
    m_isAdvanced = aBoolean;
  }
}
