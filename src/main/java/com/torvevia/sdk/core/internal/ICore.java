/*
 * Contract for the Core's central state: main factory, dynamic environment, configuration,
 * listeners and per-context factories. Guice's @ImplementedBy makes CoreImpl the default binding.
 */
package com.torvevia.sdk.core.internal;

import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.event.ICoreListener;
import com.torvevia.sdk.core.internal.config.CoreConfig;
import com.torvevia.sdk.core.internal.dynenv.DynamicEnvironment;
import com.torvevia.sdk.core.internal.guice.GenericFactory;
import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;

/**
 * Interface of the main CORE class.
 * @see Core
 */
@ImplementedBy(CoreImpl.class)
public interface ICore
{
  GenericFactory getMainFactory();

  void setMainFactory(GenericFactory factory);

  /**
   * In CoreImpl this also rebuilds the main factory from the environment's GLOBAL modules, or
   * makes an empty one when env is null.
   */
  void setEnvironment(DynamicEnvironment env);

  DynamicEnvironment getEnvironment();

  List<ICoreListener> getListeners();

  void setConfiguration(CoreConfig conf);

  CoreConfig getConfiguration();

  Map<IContext, GenericFactory> getContextualFactories();
}
