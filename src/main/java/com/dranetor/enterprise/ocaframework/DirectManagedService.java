/*
 * Wraps a CORBA object so it can be handed out as an IManagedService. Every accessor returns null
 * or false and every setter or terminate does nothing; only invoke does real work, by reflectively
 * calling the given method on the wrapped object and unwrapping what it throws.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * Adapts a com.dranetor.thirdparty.org.omg.CORBA.Object into an IManagedService.
 */
public class DirectManagedService implements IManagedService
{

   /**
    * Target of every reflective call in invoke; it is set once by the constructor.
    */
   private com.dranetor.thirdparty.org.omg.CORBA.Object m_obj;


   /**
    * Creates a new DirectManagedService.
    * The given com.dranetor.thirdparty.org.omg.CORBA.Object is used by the <b>invoke</b> method.
    */
   public DirectManagedService(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
   {
      m_obj = obj;
   }


   public String getSvc()
   {
      return null;
   }


   public ServerSpec getSvr()
   {
      return null;
   }


   public String getAPS()
   {
      return null;
   }


   public String getURI()
   {
      return null;
   }


   public String getID()
   {
      return null;
   }


   public String getCookie()
   {
      return null;
   }


   public void setCookie( String cookie )
   {
   }


   public void setID( String id )
   {
   }


   public String getToken()
   {
      return null;
   }


   public void setToken( String fToken )
   {
   }


   public byte[] getKey()
   {
      return null;
   }


   public void setKey( byte[] key )
   {
   }


   public IStubHelper getHelper()
   {
      return null;
   }


   public boolean isDead()
   {
      // Always reports the wrapper as live, since it has no connection state of its own to check.
      return false;
   }


   public void terminate( Exception cause )
   {
   }


   public Object invoke(
      java.lang.reflect.Method idlNarrowMethod,
      Object[] args2,
      java.util.Map possibleUserExceptions )
      throws Exception
   {
      try
      {
         // args2 and possibleUserExceptions are not inspected; args2 is passed straight to
         // Method.invoke.
         return idlNarrowMethod.invoke( m_obj, args2 );
      }
      catch( IllegalAccessException e )
      {
         throw e;
      }
      catch( IllegalArgumentException e )
      {
         throw e;
      }
      catch( java.lang.reflect.InvocationTargetException e )
      {
         // The exception thrown inside the called method arrives wrapped, so it is unwrapped
         // before rethrowing.
         Throwable t = e.getTargetException();
         if( t instanceof Exception )
         {
            throw (Exception)t;
         }
         else
         {
            // A non-Exception throwable such as an Error cannot be thrown through the declared
            // throws clause, so it is wrapped in an Error.
            throw new Error( t );
         }
      }
   }
}
