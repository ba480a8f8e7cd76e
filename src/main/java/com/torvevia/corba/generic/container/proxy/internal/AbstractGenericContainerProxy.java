/*
 * Converts a session proxy to and from a text form made of "key=value" lines, where the keys are
 * the numeric IDs from ProxySerializationConstants. On the way out, getSerializedSessionProxy
 * picks the writer for the current version. serializeSessionProxy_v1_0 then writes the spec
 * fields, the failover policy, the proxy's own class and, when one exists, the state context with
 * its string properties and excluded methods. On the way back, getSessionProxy reads each line
 * through parseLine into a Properties object and checks the version. deserializeSessionProxy_v1_0
 * then rebuilds a WorkSessionSpec and passes it to the four-argument getSessionProxy overload.
 * Both directions must agree on the same IDs, the "1"/"0" booleans and the indexed "18.i"/"19.i"
 * pairs.
 */
package com.torvevia.corba.generic.container.proxy.internal;

import static com.torvevia.corba.generic.container.proxy.internal.ProxySerializationConstants.*;

import com.torvevia.corba.generic.container.proxy.IGenericContainerProxy;
import com.torvevia.corba.generic.container.proxy.IProxyUpdatedListener;
import com.torvevia.corba.generic.container.proxy.IStateContext;
import com.torvevia.corba.generic.container.proxy.IWorkSessionProxy;
import com.torvevia.corba.generic.container.proxy.MethodDescriptor;
import com.torvevia.corba.generic.container.proxy.WorkSessionSpec;
import com.torvevia.generic.container.admin.ui.counters.Base64Encoder;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Abstract class implementing the common infrastructure for local proxies helpers.
 */
public abstract class AbstractGenericContainerProxy implements IGenericContainerProxy {

    /**
     * Writes a list of integers as one comma-separated line ("" for null), as it is sent to the
     * server in a server context.
     */
    public static String serializeIntegerList(List<Integer> someValues) {
        // A comma goes before every value except the first, which is detected by the buffer still
        // being empty. For example, [3, 1] gives "3,1", while both null and an empty list give "".
        StringBuffer result = new StringBuffer();
        if (someValues != null) {
            for (Integer value : someValues) {
                if (result.length() != 0)
                    result.append(',');
                result.append(value);
            }
        }
        return result.toString();
    }

    /* (non-Javadoc)
     * @see com.torvevia.corba.generic.container.proxy.IGenericContainerProxy#getSerializedSessionProxy(com.torvevia.corba.generic.container.proxy.IWorkSessionProxy)
     */
    public String getSerializedSessionProxy(IWorkSessionProxy aSessionProxy) throws Exception {
        
        // Only the 1.0 writer exists, so any other value of the current-version constant reaches
        // the exception below.
        String serializationVersion = CURRENT_SERIALIZATION_VERSION;
        
        /* switch here in case the serialization mechanism is modified.*/
        if (serializationVersion.equals(AURORA_SERIALIZATION_VERSION))
            return serializeSessionProxy_v1_0(aSessionProxy);
        
        throw new Exception("unsupported serialization version");
    }
    
    /**
     * Helper
     * 
     * @param aLine
     * @param someProperties
     * @throws Exception
     */
    private void parseLine(String aLine, Properties someProperties) throws Exception {
       
        // The line is split at the first '=', so a name can never contain '=' but a value can. For
        // example, "18.0=a=b" gives the name "18.0" and the value "a=b".
        int  currentPos = aLine.indexOf("=");
        // A line without '=', including an empty line, aborts the whole deserialization.
        if (currentPos == -1)
           throw new Exception("malformed property : '" + aLine + "'");

        String name  = aLine.substring(0, currentPos);
        String value =  "";
        
        // A line such as "7=" keeps the value "". If a name appears twice, the later line
        // overwrites the earlier one in the Properties.
        if (currentPos < aLine.length()-1) {
          value = aLine.substring(currentPos+1);
        } 
      
        someProperties.setProperty (name,value);
    }
    
    /**
     * Rebuild a session proxy from a previous serialized session.<br/>
     * Serialization version must match current
     * 
     * @param aSerializedForm
     * @return the session proxy
     */
    public IWorkSessionProxy getSessionProxy(String aSerializedForm) throws Exception {
       // Same as the two-argument form, with no listener.
       return getSessionProxy(aSerializedForm, null);
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.corba.generic.container.proxy.IGenericContainerProxy#getSessionProxy(java.lang.String, com.torvevia.corba.generic.container.proxy.IProxyUpdatedListener)
     */
    public IWorkSessionProxy getSessionProxy(String aSerializedForm, IProxyUpdatedListener aListener) throws Exception {
      
      // Extract properties
      Properties properties = new Properties();
      
      // Each text line becomes one property. readLine accepts \n, \r or \r\n endings, so a value
      // that contains a line break would be read back as a separate, probably malformed, line.
      StringReader reader     = new StringReader(aSerializedForm);
      BufferedReader bufreader = new BufferedReader(reader);
      
      String line                 = null;  
      
      while ((line = bufreader.readLine()) != null) {
        parseLine(line,properties);
      }
      
      // A missing version key, or any value other than "1.0", is rejected before any other field
      // is interpreted.
      String serializationVersion = properties.getProperty (ID_SERIALIZATION_VERSION);
      if (serializationVersion == null || (!serializationVersion.equals(AURORA_SERIALIZATION_VERSION))) {
          throw new Exception("unsupported serialization version");
      }
      
      return deserializeSessionProxy_v1_0(properties, aListener);
    }
    
    /**
     * Helper
     * 
     * @param someProperties
     * @param aPropertyId
     * @return the integer value of this property
     */
    private int getIntProperty(Properties someProperties, String aPropertyId) {
       
       // A missing or unparsable value falls back to 0. For example, "12" gives 12, while "abc" or
       // a missing key gives 0, so a damaged numeric field does not stop deserialization.
       int result = 0;
       String prop = someProperties.getProperty(aPropertyId);
       if (prop != null) {
          try {
            result = Integer.parseInt(prop);
          } catch (Throwable t) {
            result = 0;
          }
       }
       
       return result;
    }
    
    /**
     * Helper
     * 
     * @param someProperties
     * @param aPropertyId
     * @return the boolean value of this property
     */
    private boolean getBoolProperty(Properties someProperties, String aPropertyId) {
      // Only the exact value 1 counts as true. This matches the serializer writing "1" or "0";
      // "true", a missing key or "2" all read as false.
      return getIntProperty(someProperties, aPropertyId) == 1 ? true : false;
    }
    
    /**
     * Helper
     * 
     * @param aClassName
     * @return the Class instance for the given class name 
     */
    private Class getClassFromString(String aClassName) {
       try {
        // The thread's context class loader is preferred, and this class's own loader is used only
        // when no context loader is set.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
          cl = this.getClass().getClassLoader();
        }
        return cl.loadClass(aClassName);
       } catch (Throwable t) {
         // Any failure, such as a class that cannot be found, gives null, so the caller's spec
         // field or work proxy class simply stays unset.
         return null;
       }
    }
    
    /**
     * Helper
     * 
     * @param aClassName
     * @param anExpectedType
     * @return the Class instance for the given class name, loaded without initialization
     * @throws Exception if the class cannot be found or is not of the expected type
     */
    private Class loadClassOfType(String aClassName, Class anExpectedType) throws Exception {
        // initialize=false means static initializers do not run before the type check. Unlike
        // getClassFromString, this uses this class's own loader and lets ClassNotFoundException
        // propagate.
        Class result = Class.forName(aClassName, false, AbstractGenericContainerProxy.class.getClassLoader());
        if (!anExpectedType.isAssignableFrom(result))
            throw new Exception("unexpected class : '" + aClassName + "'");
        return result;
    }
    
    /**
     * Deserialize session proxy v1.0
     * 
     * @param someProperties
     * @param aListener
     * @return the proxy
     * @throws Exception
     */
    private IWorkSessionProxy deserializeSessionProxy_v1_0(Properties someProperties, IProxyUpdatedListener aListener) throws Exception {
        
        // Missing string properties stay null in the spec. The serializer never omits these keys
        // but writes "" for null.
        WorkSessionSpec spec = new WorkSessionSpec();
        spec.setWorkEntityType   (someProperties.getProperty(ID_ENTITY_TYPE));
        spec.setContainerPluginType (someProperties.getProperty(ID_PLUGIN_TYPE));
        spec.setWorkSessionId       (someProperties.getProperty(ID_ENTITY_ID));
        spec.setServerGroup      (getIntProperty(someProperties, ID_SERVER_GROUP));
        spec.setServerMode       (getIntProperty(someProperties, ID_SERVER_MODE));
        String serverName        = someProperties.getProperty(ID_SERVER_NAME);
        // The serializer writes "" for a null server name, so "" is mapped back to null here.
        if (serverName != null && serverName.length()==0)
          serverName = null;
        spec.setServerName(serverName);
        
        String narrowerClassName = someProperties.getProperty(ID_NARROWER_CLASS);
        // An empty name means the class was null when serialized. An unloadable name also leaves
        // the class null, because getClassFromString returns null.
        if (narrowerClassName != null && narrowerClassName.length()!=0)
          spec.setNarrowerClass(getClassFromString(narrowerClassName));
        
        String proxyClassName    = someProperties.getProperty(ID_PROXY_CLASS);
        if (proxyClassName != null && proxyClassName.length()!=0)
          spec.setProxyClass(getClassFromString(proxyClassName));
                
        // Numbers come back through getIntProperty and flags through getBoolProperty, mirroring
        // the "1"/"0" encoding used on the way out.
        spec.getFailoverPolicy().setInvocationRetryCount (getIntProperty(someProperties, ID_INVOCATION_RETRY_COUNT));
        spec.getFailoverPolicy().setInvocationRetryDelay (getIntProperty(someProperties, ID_INVOCATION_RETRY_DELAY));
        spec.getFailoverPolicy().setFailoverEnabled      (getBoolProperty(someProperties,ID_FAILOVER_ENABLED));
        spec.getFailoverPolicy().setRecoveryEnabled      (getBoolProperty(someProperties,ID_RECOVERY_ENABLED));
        spec.getFailoverPolicy().setInvocationRetryEnabled(getBoolProperty(someProperties, ID_INVOCATION_RETRY_ENABLED));
        
        String workProxyClassName = someProperties.getProperty(ID_WORK_PROXY_CLASS);
        Class workProxyClass = null;
        if (workProxyClassName != null && workProxyClassName.length()!=0)
          workProxyClass = getClassFromString(workProxyClassName);
        // The recorded proxy class must implement IWorkSessionProxy. A name that cannot be loaded
        // leaves workProxyClass null and passes this check.
        if (workProxyClass != null && !IWorkSessionProxy.class.isAssignableFrom(workProxyClass))
          throw new Exception("unexpected class : '" + workProxyClassName + "'");
        
        
        /* Getting state context*/
        String stateContextClassName = someProperties.getProperty(ID_STATE_CONTEXT_CLASS);
        // A state context is rebuilt only when the serializer wrote its class name, that is, when
        // the spec had one.
        if (stateContextClassName != null && stateContextClassName.length()!=0) {
            // The class must implement IStateContext and offer an accessible no-argument
            // constructor, otherwise an exception ends deserialization.
            IStateContext stateContext = (IStateContext)loadClassOfType(stateContextClassName, IStateContext.class).newInstance();
            
            int currentPos = 0;
            String count = someProperties.getProperty (ID_STATE_CONTEXT_PROPERTY_COUNT);
            if (count != null && count.length()!=0) {
                // Unlike getIntProperty, a count that is not a number throws NumberFormatException
                // here instead of falling back to 0.
                currentPos = Integer.parseInt(count);
            }
            
            // Entries are read as pairs indexed 0 to count-1. For example, a count of "2" reads
            // 18.0/19.0 and then 18.1/19.1. A pair with a missing or empty name is skipped.
            for (int i=0; i < currentPos; i++) {
                
                String ename = someProperties.getProperty (ID_STATE_CONTEXT_PROPERTY_NAME + "." + i);
                String evalue = someProperties.getProperty (ID_STATE_CONTEXT_PROPERTY_VALUE + "." + i);
                if (ename != null && ename.length()!=0) {
                    
                    // A missing value becomes "". Every other value is decoded, so every restored
                    // property is a String.
                    if (evalue == null)
                        evalue = "";
                    else
                        evalue = Base64Encoder.decode(evalue);
                    
                    stateContext.setProperty(ename, evalue);
                }
            }
            
            String excludedMethods = someProperties.getProperty(ID_EXCLUDED_METHODS);
            if (excludedMethods != null && excludedMethods.length()!= 0) {
                // The excluded-methods list travels as a single encoded value under its own key,
                // separate from the indexed pairs.
                deserializeExcludedMethods (Base64Encoder.decode(excludedMethods), stateContext);
            }
            
            // The context is attached to the spec only after all of its properties, including
            // excluded methods, are restored.
            spec.setStateContext(stateContext);
        }
              
        // Passes the rebuilt spec, the checked work proxy class (possibly null) and the caller's
        // listener to the four-argument overload.
        return getSessionProxy(spec, workProxyClass, true, aListener);
    }
    
    /**
     * Ensures that the given value is not null
     * @param aValue
     * @return same string or an empty string if null was provided
     */
    private String formatString(String aValue) {
        // Writing "" instead of the text "null" lets the reader map empty values back to null.
        if (aValue == null)
            return "";
        
        return aValue;
    }
    
    
    /**
     * Write the property into the string buffer writer
     * 
     * @param aName
     * @param aValue
     * @param aWriter
     * @throws Exception
     */
    private void writeProperty(String aName, String aValue, StringWriter aWriter) throws Exception {
        // Each property is one "name=value" line, which is the exact shape parseLine expects when
        // reading.
        aWriter.write(aName + "=" + aValue + "\n");
    }
    
    /**
     * Session proxy serialization method specific to version 1.0 of the API.
     * 
     * @param aSessionProxy
     * @return the serialized form of this session proxy
     * @throws Exception
     */
    private String serializeSessionProxy_v1_0(IWorkSessionProxy aSessionProxy) throws Exception {
        
        StringWriter writer = new StringWriter();
               
        // The version line comes first, although the reader loads everything into Properties and
        // does not depend on line order.
        writeProperty (ID_SERIALIZATION_VERSION,    AURORA_SERIALIZATION_VERSION, writer);
        writeProperty (ID_ENTITY_TYPE,     formatString(aSessionProxy.getSessionSpec().getWorkEntityType()), writer);
        writeProperty (ID_PLUGIN_TYPE,     formatString(aSessionProxy.getSessionSpec().getContainerPluginType()), writer);
        writeProperty (ID_ENTITY_ID,       formatString(aSessionProxy.getSessionSpec().getWorkSessionId()), writer);
        writeProperty (ID_SERVER_GROUP,    Integer.toString(aSessionProxy.getSessionSpec().getServerGroup()), writer);
        writeProperty (ID_SERVER_MODE,     Integer.toString(aSessionProxy.getSessionSpec().getServerMode()), writer);
        writeProperty (ID_SERVER_NAME,     formatString(aSessionProxy.getSessionSpec().getServerName()), writer); 
        
        // A null class is written as "", which the reader skips.
        String narrowerClassName = aSessionProxy.getSessionSpec().getNarrowerClass() == null ? "" : aSessionProxy.getSessionSpec().getNarrowerClass().getName();
        writeProperty (ID_NARROWER_CLASS,  narrowerClassName, writer);
        
        String proxyClassName    = aSessionProxy.getSessionSpec().getProxyClass() == null ? "" : aSessionProxy.getSessionSpec().getProxyClass().getName();
        writeProperty (ID_PROXY_CLASS,     proxyClassName, writer);
        
        writeProperty(ID_INVOCATION_RETRY_COUNT,    Integer.toString(aSessionProxy.getSessionSpec().getFailoverPolicy().getInvocationRetryCount()), writer);
        writeProperty(ID_INVOCATION_RETRY_DELAY,    Integer.toString(aSessionProxy.getSessionSpec().getFailoverPolicy().getInvocationRetryDelay()), writer);
        // Booleans are written as "1" or "0" so that getBoolProperty can read them back.
        writeProperty(ID_FAILOVER_ENABLED,          aSessionProxy.getSessionSpec().getFailoverPolicy().isFailoverEnabled() ? "1" : "0", writer);
        writeProperty(ID_RECOVERY_ENABLED,          aSessionProxy.getSessionSpec().getFailoverPolicy().isRecoveryEnabled() ? "1" : "0", writer);
        writeProperty(ID_INVOCATION_RETRY_ENABLED,  aSessionProxy.getSessionSpec().getFailoverPolicy().isInvocationRetryEnabled() ? "1" : "0", writer);
       
        // The runtime class of the proxy itself is recorded so that deserialization can check it
        // against IWorkSessionProxy and pass it on.
        writeProperty(ID_WORK_PROXY_CLASS,          aSessionProxy.getClass().getName(), writer);
        
        IStateContext stateContext = aSessionProxy.getSessionSpec().getStateContext();
        if (stateContext != null) {
            
            // This class name must be loadable by AbstractGenericContainerProxy's class loader
            // when the text is read back.
            writeProperty(ID_STATE_CONTEXT_CLASS,       stateContext.getClass().getName(), writer);
            
            HashMap props = stateContext.getPropertyMap();
            if (props == null) {
                // A null property map is written as a count of 0, so the reader restores no pairs.
                writeProperty(ID_STATE_CONTEXT_PROPERTY_COUNT, Integer.toString(0), writer);
            } else {
                
                // currentPos counts only the pairs actually written, so the indices stay
                // contiguous. For example, {a:"x", b:null, c:5} writes only index 0 and a count of
                // 1.
                int currentPos = 0;
                Iterator it = props.entrySet().iterator();
                while (it.hasNext()) {

                    Map.Entry entry = (Map.Entry)it.next();
                    String pName    = (String)entry.getKey();
                    Object pValue   = entry.getValue();
                    
                    // Null values are skipped. Non-String values are dropped unless they are under
                    // the excluded-methods key.
                    if (pValue == null)
                        continue;
                    
                    if (pValue instanceof String) {
                        
                        // The name is written as is, but the value is encoded, and the reader
                        // decodes every value.
                        String encodedString = Base64Encoder.encode((String)pValue);
                        writeProperty (ID_STATE_CONTEXT_PROPERTY_NAME + "." + currentPos, pName, writer);
                        writeProperty (ID_STATE_CONTEXT_PROPERTY_VALUE + "." + currentPos, encodedString, writer);
                        currentPos++;
                        
                    } else if (pName.equals(IStateContext.EXCLUDED_METHODS_FOR_FAILOVER)) {
                        
                        // The value is cast to a Collection whose elements
                        // serializeExcludedMethods then casts to MethodDescriptor, so any other
                        // content throws ClassCastException.
                        String methodsData = serializeExcludedMethods((Collection)pValue);
                        writeProperty(ID_EXCLUDED_METHODS, methodsData , writer);
                    }
                }
                
                // The count is written after the pairs, which works because the reader looks keys
                // up rather than reading in sequence.
                writeProperty(ID_STATE_CONTEXT_PROPERTY_COUNT, Integer.toString(currentPos), writer);
            }
        }
        
        return writer.toString();
    }
    
    /**
     * Helper
     */
    private String serializeExcludedMethods(Collection anExcludedMethods) {
        
        // Each method becomes a "className=methodName" line, and the whole block is encoded into a
        // single outer value.
        StringBuffer result = new StringBuffer();
        Iterator itMethod  = anExcludedMethods.iterator();
        while (itMethod.hasNext()) {
            
            MethodDescriptor method = (MethodDescriptor) itMethod.next();
            result.append (method.getOperationsClass().getName() + "=" + method.getMethodName() + "\n");
        }
                
        return Base64Encoder.encode(result.toString());
    }
    
    /**
     * Helper
     */
    private void deserializeExcludedMethods(String aSerializedList, IStateContext aStateContext) throws Exception {
        
        Vector result = new Vector();
        StringReader reader = new StringReader(aSerializedList);
        BufferedReader bufreader = new BufferedReader(reader);
        
        String line                 = null;  
        // The decoded block is read line by line, with the same split at the first '=' that
        // parseLine uses.
        while ((line = bufreader.readLine()) != null) {
            
            int  currentPos = line.indexOf("=");
            // A line with no '=' or with nothing after it, meaning no method name, is skipped
            // rather than rejected.
            if (currentPos == -1 || currentPos==line.length()-1) {
                continue;
            }

            String className  = line.substring(0, currentPos);
            String methodName =  line.substring(currentPos+1);
            // The class is loaded without initialization through this class's loader. An unknown
            // class name throws and aborts the whole deserialization.
            result.add (new MethodDescriptor(Class.forName(className, false, AbstractGenericContainerProxy.class.getClassLoader()), methodName));
        }
        
        // The list is stored as a Vector, which satisfies the Collection cast used when the
        // context is serialized again.
        aStateContext.setProperty(IStateContext.EXCLUDED_METHODS_FOR_FAILOVER, result);
    }
	
}
