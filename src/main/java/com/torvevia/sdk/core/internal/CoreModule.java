/*
 * Global Guice module, which CoreImpl.setEnvironment installs ahead of the bundles' GLOBAL
 * modules. It binds the localization service, CoreContextFactory as the context factory and the
 * logger factory. When sdk.core.logging.auto is "on", ignoring case, it also adds a LogInterceptor
 * on IService subclasses.
 */
package com.torvevia.sdk.core.internal;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.internal.guice.MethodFromInterfaceMatcher;
import com.torvevia.sdk.core.internal.logging.FoundationLoggerFactory;
import com.torvevia.sdk.core.internal.logging.LogInterceptor;
import com.torvevia.sdk.core.internal.service.IContextFactory;
import com.torvevia.sdk.core.internal.service.LocalizationServiceImpl;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.service.ILocalizationService;
import com.torvevia.sdk.core.service.IService;
import com.google.inject.AbstractModule;
import com.google.inject.matcher.Matchers;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Guice Module for Core, on the global side.
 * 
 */
public final class CoreModule extends AbstractModule
{
  /**
   * {@inheritDoc}
   */
  @Override
  protected void configure()
  {
    // Eager singleton, so the localization service is built when the injector is created, not on
    // first use.
    bind(ILocalizationService.class).to(LocalizationServiceImpl.class).asEagerSingleton();
    // Unscoped, so each injection of IContextFactory gets a new CoreContextFactory.
    bind(IContextFactory.class).to(CoreContextFactory.class);
    // always enabled
    bind(LoggerFactory.class).to(FoundationLoggerFactory.class);
    if (isLoggingAuto()) {
      bindInterceptor(Matchers.subclassesOf(IService.class), new MethodFromInterfaceMatcher(null),
            new MethodInterceptor[] {new LogInterceptor()});
    }
  }

  private boolean isLoggingAuto()
  {
    final String auto = Core.getConfigProperty("sdk.core.logging.auto");
    return "on".equalsIgnoreCase(auto);
  }
}
