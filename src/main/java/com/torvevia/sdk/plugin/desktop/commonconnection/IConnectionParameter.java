package com.torvevia.sdk.plugin.desktop.commonconnection;

/**
 * Do not use this interface
 * <p>Represents a single connection parameter. Common connections have
 * parameters, which are used to store enterprise connection information for
 * the connection. Parameters are stored in a prefined aarea of an InfoObject's
 * properties.</p>
 * 
 */
public interface IConnectionParameter
{

    /**
     * Returns the name of the set of parameters for an InfoObject.
     * @return the name of the given connection parameter
     * @exception com.dranetor.sdk.exception.SDKException When the operation cannot be completed for a known
     *     reason
     */
    public String getName() throws com.dranetor.sdk.exception.SDKException;

    /**
     * Sets the name of the connection parameter
     * @param name the name of the given connection parameter
     * @exception com.dranetor.sdk.exception.SDKException When the operation cannot be completed for a known
     *     reason
     */
    public void setName(String name) throws com.dranetor.sdk.exception.SDKException;

    /**
     * Returns the type of the connection parameter value
     * @return the type of the given connection parameter value
     * @exception com.dranetor.sdk.exception.SDKException When the operation cannot be completed for a known
     *     reason
     */
    public int getType() throws com.dranetor.sdk.exception.SDKException;

    /**
     * Sets the type of the connection parameter value
     * @param type the type of the given connection parameter value
     * @exception com.dranetor.sdk.exception.SDKException When the operation cannot be completed for a known
     *     reason
     */
    public void setType(int type) throws com.dranetor.sdk.exception.SDKException;

    /**
     * Returns the value of the connection parameter name.
     * @return The value of the connection parameter.
     */
    public String getValue();

    /**
     * Sets the value of the connection parameter name.
     * @param value The value of the connecton parameter.
     * @exception com.dranetor.sdk.exception.SDKException When the operation cannot be completed for a known
     *     reason
     */
    public void setValue(String value) throws com.dranetor.sdk.exception.SDKException;

    /**
     * Constants for the type of a connection parameter value.
     */

  public interface CeConnectionParameterType
 {

      /**
       * Value is boolean
       */
    static public final int BOOLEAN_TYPE = 0 ;

      /**
       * Value is a string
       */
    static public final int STRING_TYPE = 1 ;

      /**
       * Value is an Int
       */
    static public final int INTEGER_TYPE = 2 ;
  };


}
