package com.torvevia.sdk.core.exception;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.internal.exception.ExceptionInfoImpl;
import com.torvevia.sdk.core.internal.exception.InternalBaseException;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Allows to create a new Exception. The Exception should be annotated with {@link ErrorCode} and {@link ErrorPrefix}.
 * If not, the Code equals to 0 and the Prefix to ???<br/>
 * <br/>
 * Usage:<br/>
 * ExceptionBuilder.make(MyBadException.class, params) or<br/>
 * ExceptionBuilder.make(MyBadException.class, cause)
 * 
 * @see IBaseException
 * @see #make(Class, Throwable)
 */
public final class ExceptionBuilder
{
  /**
   * Allow to log in case of processing failure
   */
  private static final ILogger LOGGER = LoggerFactory.getLogger(ExceptionBuilder.class);

  /**
   * Static utility, never instantiated.
   */
  private ExceptionBuilder()
  {
  }

  /**
   * Creates a new {@link IExceptionInfo} from an exception
   * 
   * @param clazz
   *          the class of the exception
   * @return a new {@link IExceptionInfo}
   */
  private static <T extends Throwable> IExceptionInfo createInfo(Class<T> clazz)
  {
    // Both annotations are read reflectively, so they need RUNTIME retention. ErrorPrefix is also
    // found on a superclass because it is @Inherited; ErrorCode is not, so each subclass needs its
    // own.
    ErrorPrefix prefix = clazz.getAnnotation(ErrorPrefix.class);
    ErrorCode code = clazz.getAnnotation(ErrorCode.class);
    // Fallbacks for a missing annotation: a warning is logged and the exception is still built.
    String prefixValue = "???";
    int codeValue = 0;
    if (prefix == null) {
      LOGGER.log(Level.WARN, "@" + ErrorPrefix.class.getSimpleName() + " not found on " + clazz);
    } else {
      prefixValue = prefix.value();
    }
    if (code == null) {
      LOGGER.log(Level.WARN, "@" + ErrorCode.class.getSimpleName() + " not found on " + clazz);
    } else {
      codeValue = code.value();
    }
    return new ExceptionInfoImpl(prefixValue, codeValue, clazz);
  }

  /**
   * Create a real <code>clazz</code> instance with message parameters.
   * 
   * @param clazz
   *          the exception's class
   * @param messageParameters
   *          the parameters for an exception.
   * @return a new instance of clazz
   */
  public static <T extends Throwable> T make(Class<T> clazz, Serializable... messageParameters)
  {
    return make(clazz, null, messageParameters);
  }

  /**
   * Create a real <code>clazz</code> instance from a <code>cause</code>.
   * 
   * @param clazz
   *          the exception's class to wrap
   * @param cause
   *          the real exception
   * @return a new instance of clazz
   */
  public static <T extends Throwable> T make(Class<T> clazz, Throwable cause)
  {
    // The cast makes messageParameters a null array rather than an array holding a single null.
    return make(clazz, cause, (Serializable[]) null);
  }

  /**
   * Create a real <code>clazz</code> instance.
   * 
   * @param clazz
   *          the exception's class
   * @return a new instance of clazz
   */
  public static <T extends Throwable> T make(Class<T> clazz)
  {
    return make(clazz, null, (Serializable[]) null);
  }

  /**
   * Create a real <code>clazz</code> instance.
   * 
   * @param clazz
   *          the exception's class
   * @param cause
   *          the real exception
   * @param messageParameters
   *          the parameters for an exception.
   * @return a new instance of clazz
   */
  public static <T extends Throwable> T make(Class<T> clazz, Throwable cause, Serializable... messageParameters)
  {
    T exception = null;
    try {
      IExceptionInfo info = createInfo(clazz);
      // Only a public no-arg constructor is found, because getConstructor ignores non-public ones.
      Constructor<T> constructor = searchRealConstructor(clazz);
      if (constructor == null) {
        throw new CoreException(
                "Unable to throw the exception '" + clazz + "', the zero-arg constructor is not available. Add it to fix this problem.",
                cause);
      }
      exception = doMake(constructor, info, cause, messageParameters);
      // fillInStackTrace re-records the trace from inside make, replacing the one captured during
      // reflective construction in doMake.
      return (T) exception.fillInStackTrace();
    } catch (Exception ex) {
      // Every failure, including the CoreException thrown above, reaches the caller wrapped in a
      // CoreException.
      throw new CoreException(ex);
    }
  }

  /**
   * Return a zero-arg constructor for the given class.
   * 
   * @param clazz
   *          the exception's class search a constructor
   * @param paramTypes
   *          the constructor's parameter types
   * @return The associated constructor, or null if none is available
   */
  private static <T extends Throwable> Constructor<T> searchRealConstructor(Class<T> clazz, Class<?>... paramTypes)
  {
    // Returns null instead of throwing when the constructor is missing or not accessible; both
    // cases are only logged at DEBUG. With no paramTypes it looks up the no-arg constructor.
    Constructor<T> constructor = null;
    try {
      constructor = clazz.getConstructor(paramTypes);
    } catch (SecurityException e) {
      LOGGER.log(Level.DEBUG, "Constructor not accessible", e);
    } catch (NoSuchMethodException e) {
      LOGGER.log(Level.DEBUG, "Constructor not found", e);
    }
    return constructor;
  }

  /**
   * Creates a new exception from its constructor.
   * 
   * @param <T>
   *          Specific runtime exception
   * @param constructor
   *          exception's constructor
   * @param info
   *          information about the exception
   * @param cause
   *          real cause of the exception
   * @param messageParameters
   *          message parameters of the exception
   * 
   * @return a new exception with or without cause
   */
  private static <T extends Throwable> T doMake(Constructor<T> constructor, IExceptionInfo info, Throwable cause,
                                                Serializable[] messageParameters)
  {
    try {
      // Only the no-arg constructor is used; info, parameters and cause are applied afterwards
      // through setters.
      T newException = constructor.newInstance();
      // Only InternalBaseException types receive info, parameters and cause; for other Throwables
      // these arguments are not applied.
      if (newException instanceof InternalBaseException) {
        ((InternalBaseException) newException).setMessageParameters(messageParameters);
        ((InternalBaseException) newException).setInfo(info);
        if (cause != null) {
          // initCause fails once a cause is set, including one set by the constructor, so that
          // case is reported here as a CoreException.
          if (newException.getCause() != null) {
            // cause already set in constructor
            throw new CoreException("Cause is already defined by constructor, can not overwrite it", newException);
          }
          newException.initCause(cause);
        }
      }
      return newException;
    } catch (InstantiationException e) {
      // Reflective failures, including an exception thrown by the constructor itself, become a
      // CoreException.
      throw new CoreException(e);
    } catch (IllegalAccessException e) {
      throw new CoreException(e);
    } catch (InvocationTargetException e) {
      throw new CoreException(e);
    }
  }

}
