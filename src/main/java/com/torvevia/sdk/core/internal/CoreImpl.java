package com.torvevia.sdk.core.internal;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.config.ModuleType;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.event.ICoreListener;
import com.torvevia.sdk.core.internal.config.CoreConfig;
import com.torvevia.sdk.core.internal.dynenv.Bundle;
import com.torvevia.sdk.core.internal.dynenv.DynamicEnvironment;
import com.torvevia.sdk.core.internal.guice.GenericFactory;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Implementation of the main CORE class.
 * 
 * @see Core
 */
public class CoreImpl implements ICore
{
  /**
   * The main injector, used for creating, injecting global objects.
   */
  private GenericFactory mainFactory;

  /**
   * Factories associated to the different contexts ever created. Implemented as a {@link WeakHashMap}, as if an entry
   * key is not accessible, there is no need to keep its factory.
   */
  private final Map<IContext, GenericFactory> contextualFactories = new WeakHashMap<IContext, GenericFactory>();

  /**
   * Configuration entries registered by the Core.
   */
  private CoreConfig configuration;

  /**
   * Core environment, to be stored after the launch of the Core.
   */
  private DynamicEnvironment environment;

  /**
   * Listeners that Core class should execute on Core events.
   */
  private final List<ICoreListener> listeners = new ArrayList<ICoreListener>();

  /**
   * Starts with an empty CoreConfig; there is no main factory until setEnvironment or
   * setMainFactory is called.
   */
  public CoreImpl()
  {
    setConfiguration(new CoreConfig());
  }

  @Override
  public final GenericFactory getMainFactory()
  {
    return mainFactory;
  }

  @Override
  public final void setMainFactory(GenericFactory factory)
  {
    this.mainFactory = factory;
  }

  @Override
  public final void setEnvironment(DynamicEnvironment env)
  {
    // Assigned before the factory is built, so that printOutDiagnostic can read the bundles and
    // report if building fails.
    this.environment = env;
    // A null environment still yields a factory with no modules, so the main factory is not left
    // null.
    if (env == null) {
      // Empty factory
      mainFactory = new GenericFactory(null);
      this.environment = null;
    } else {
      List<Module> allModules = new ArrayList<Module>();
      // Add all modules
      allModules.add(new CoreModule());
      allModules.addAll(environment.getModules(ModuleType.GLOBAL));

      try {
        mainFactory = new GenericFactory(allModules);
      } catch (CoreException e) {
        // Prints diagnostics to standard error, then rethrows the same exception.
        printOutDiagnostic(e);
        throw e;
      }
    }

    setMainFactory(mainFactory);
  }

  @Override
  public final DynamicEnvironment getEnvironment()
  {
    return this.environment;
  }

  @Override
  public final List<ICoreListener> getListeners()
  {
    // Returns the live list, not a copy, so changes made by callers affect this core.
    return listeners;
  }

  @Override
  public final void setConfiguration(CoreConfig conf)
  {
    configuration = conf;
  }

  @Override
  public final CoreConfig getConfiguration()
  {
    return configuration;
  }

  @Override
  public final Map<IContext, GenericFactory> getContextualFactories()
  {
    // Live map; an entry goes away once its context is no longer strongly reachable.
    return this.contextualFactories;
  }

  /**
   * In a case of a Core startup failure, this method prints diagnostic information to the standard error.
   */
  private void printOutDiagnostic(CoreException cause)
  {
    System.err.println("Unable to initialize the Core Framework. You can find bellow:");
    System.err.println();
    System.err.println(" A) Resolution suggestions");
    System.err.println(" B) Discovery Mechanism Report");
    System.err.println(" C) Exception Stacktrace");
    System.err.println();
    System.err.println("A) Resolution suggestions");
    System.err.println("Configuration");
    System.err.println("=> Make sure your configuration is ok");
    System.err.println();
    // Finds configurator classes that appear in more than one bundle, which points to a bundle
    // present twice on the classpath.
    if (this.environment != null && this.environment.getBundles() != null) {
      List<Class<?>> configuratorTypes = new ArrayList<Class<?>>();

      for (Bundle bundle : environment.getBundles()) {
        if (bundle != null && bundle.getConfigurator() != null) {
          configuratorTypes.add(bundle.getConfigurator().getClass());
        }
      }

      Set<Class<?>> duplicateConfigurators = new HashSet<Class<?>>();
      for (Class<?> configuratorClass : configuratorTypes) {
        // Each class is counted against the whole list, which is quadratic in the bundle count;
        // the set keeps each duplicate only once.
        Integer[] indexes = indexesOf(configuratorTypes, configuratorClass);
        if (indexes.length > 1) {
          duplicateConfigurators.add(configuratorClass);
        }
      }

      for (Class<?> duplicateConfigurator : duplicateConfigurators) {
        System.err.println("This configurator is duplicated: '" + duplicateConfigurator.getName() + "'");
        System.err.println(" Bundle locations:");
        for (Bundle bundle : environment.getBundles()) {
          if (bundle != null && bundle.getConfigurator() != null
                && duplicateConfigurator.equals(bundle.getConfigurator().getClass())) {
            System.err.println(" " + bundle.getOrigin());
          }
        }
        System.err.println("=> A bundle must appear only once in the classpath, please clean up.");
        System.err.println();
      }
    }
    System.err.println();
    System.err.println("B) Discovery Mechanism Report");
    if (environment == null) {
      System.err.println("No report available.");
    } else {
      String[] reportParts = environment.getReport();
      for (int i = 0; i < reportParts.length; i++) {
        System.err.println(reportParts[i]);
      }
    }

    System.err.println();
    System.err.println("C) Exception stack trace");
    cause.printStackTrace(System.err);

  }

  /**
   * Looks for equals() matches in all elements of the list and returns their indexes
   * 
   * @param list
   *          the list to search
   * @param value
   *          the value to look for, may be null
   * @return The array of matches
   */
  private static Integer[] indexesOf(List<?> list, Object value)
  {
    // null elements match only a null value. Example: [A, B, A] searched for A gives {0, 2}; a
    // value not in the list gives an empty array.
    List<Integer> indexes = new ArrayList<Integer>();
    for (int i = 0; i < list.size(); i++) {
      Object element = list.get(i);
      if (element == null) {
        if (value == null) {
          indexes.add(i);
        }
      } else if (element.equals(value)) {
        indexes.add(i);
      }
    }
    return indexes.toArray(new Integer[indexes.size()]);
  }

}
