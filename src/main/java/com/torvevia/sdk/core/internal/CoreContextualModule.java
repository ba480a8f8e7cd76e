/*
 * Guice module for the contextual side. When the config property sdk.core.logging.auto is on, it
 * wraps methods of IContextualService subclasses, as selected by MethodFromInterfaceMatcher, with
 * a LogInterceptor; otherwise it binds nothing.
 */
package com.torvevia.sdk.core.internal;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.internal.guice.MethodFromInterfaceMatcher;
import com.torvevia.sdk.core.internal.logging.LogInterceptor;
import com.torvevia.sdk.core.service.IContextualService;
import com.google.inject.AbstractModule;
import com.google.inject.matcher.Matchers;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Guice Module for Core, on the contextual side.
 */
public final class CoreContextualModule extends AbstractModule
{
  /**
   * {@inheritDoc}
   */
  @Override
  protected void configure()
  {
    if (isLoggingAuto()) {
      bindInterceptor(Matchers.subclassesOf(IContextualService.class), new MethodFromInterfaceMatcher(null),
            new MethodInterceptor[] {new LogInterceptor()});
    }
  }

  private boolean isLoggingAuto()
  {
    final String auto = Core.getConfigProperty("sdk.core.logging.auto");
    // The check ignores case. A missing property counts as off, since equalsIgnoreCase(null)
    // returns false.
    return "on".equalsIgnoreCase(auto);
  }
}
