/*
 * Builds the root context and validates context parameters by fanning out to the context factory
 * of each bundle configurator in the current Core environment. check merges every sub-factory's
 * map of rejected parameters into one map. create makes a CoreContext through Core, seeds its
 * shared data from the params, then creates and attaches one sub-context per bundle factory.
 * Bundles without a configurator or factory are skipped. With no environment, check returns an
 * empty map and create returns a bare core context.
 */
package com.torvevia.sdk.core.internal;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.config.IConfigurator;
import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.internal.dynenv.Bundle;
import com.torvevia.sdk.core.internal.service.AbstractContext;
import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.internal.service.IContextFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * An {@link IContextFactory} class for the bundle Core.
 * <p/>
 * Creates a {@link CoreContext} and adds the sub-contexts created by the factories of every bundle configurator.
 * 
 */
public final class CoreContextFactory implements IContextFactory
{
  @Override
  public Map<ContextParam, Exception> check(ContextParams params)
  {
    Map<ContextParam, Exception> badParams = new HashMap<ContextParam, Exception>();
    if (null != Core.getEnv()) {
      for (Bundle bundle : Core.getEnv().getBundles()) {
        IConfigurator configurator = bundle.getConfigurator();
        if (configurator != null) {
          IContextFactory ctxFactory = configurator.getContextFactory();
          if (null != ctxFactory) {
            Map<ContextParam, Exception> subBadParams = ctxFactory.check(params);
            // putAll means that if two factories reject the same ContextParam, the later bundle's
            // exception replaces the earlier one.
            badParams.putAll(subBadParams);
          }
        }
      }
    }
    return badParams;
  }

  @Override
  public IContext create(ContextParams params)
  {
    CoreContext coreCtx = Core.create(CoreContext.class);
    // Done before any sub-factory runs, so shared data exists before the first sub-context is
    // created and attached.
    coreCtx.createSharedData(params);

    // only bundle configurator can bring additional contexts
    if (null != Core.getEnv()) {
      for (Bundle bundle : Core.getEnv().getBundles()) {
        IConfigurator configurator = bundle.getConfigurator();
        if (configurator != null) {
          createSubContext(coreCtx, configurator.getContextFactory(), params);
        }
      }
    }

    return coreCtx;
  }

  private void createSubContext(CoreContext coreCtx, IContextFactory ctxFactory, ContextParams params)
  {
    if (null != ctxFactory) {
      IContext ctx = ctxFactory.create(params);
      // Only AbstractContext sub-contexts get a back-reference to the core context. Others are
      // still added, just without it.
      if (ctx instanceof AbstractContext) {
        ((AbstractContext) ctx).setCoreContext(coreCtx);
      }
      coreCtx.addSubContext(ctx);
    }
  }
}
