package com.torvevia.sdk.core.config;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.internal.config.impl.ModuleInfoImpl;
import com.torvevia.sdk.core.internal.service.IContextFactory;
import com.torvevia.sdk.core.model.Qualifier;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.service.IContextualService;
import com.torvevia.sdk.core.service.IService;
import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Scopes;
import com.google.inject.name.Names;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility methods to construct an {@link IConfigurator} implementation.
 *
 */
public abstract class AbstractConfigurator implements IConfigurator {

    /** Module infos */
    private final List<ModuleInfo> moduleInfos = new ArrayList<ModuleInfo>();

    /** Context factory. */
    private IContextFactory contextFactory;

    /**
     * Construction.
     */
    protected AbstractConfigurator() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IContextFactory getContextFactory() {
        // Null until a subclass calls setContextFactory; nothing here sets a default.
        return this.contextFactory;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final List<ModuleInfo> getModuleInfos() {
        // Returns the live list, not a copy, so anything added through it becomes part of the
        // configuration. The modules keep the order in which they were added.
        return this.moduleInfos;
    }

    /**
     * Sets the context factory.
     * 
     * @param myContextFactory
     *            the context factory
     */
    protected final void setContextFactory(final IContextFactory myContextFactory) {
        this.contextFactory = myContextFactory;
    }

    /**
     * Adds a module to the configuration.
     * 
     * @param myModule
     *            the module to add
     * @param type
     *            the module type
     */
    protected final void addModule(final Module myModule, final ModuleType type) {
        this.getModuleInfos().add(new ModuleInfoImpl(myModule, type));
    }

    /**
     * Binds a service interface to an implementation.
     * 
     * @param iService
     *            the service interface
     * @param service
     *            the service implementation
     */
    protected final <T extends IService> void bindService(final Class<T> iService,
        final Class<? extends T> service) {
        // Each call wraps its binding in a separate module. Binding the same unqualified interface
        // twice yields two modules for one key, which Guice rejects when both go into one
        // injector.
        final Module tmpModule = new AbstractModule() {

            @Override
            protected void configure() {
                // Singleton scope gives one implementation instance per injector built from this
                // module.
                this.bind(iService).to(service).in(Scopes.SINGLETON);
            }
        };
        this.moduleInfos.add(new ModuleInfoImpl(tmpModule, ModuleType.GLOBAL));
    }

    /**
     * Binds a service interface to an implementation.
     * 
     * @param iService
     *            the service interface
     * @param service
     *            the service implementation
     * @param qualifier
     *            the service's qualifier
     */
    protected final <T extends IService> void bindService(final Class<T> iService,
        final Class<? extends T> service, final Qualifier qualifier) {
        Check.isNotNull(qualifier, "qualifier");
        // The LATEST qualifier is refused, so only concrete qualifiers can name a binding.
        if (Qualifiers.latest().equals(qualifier)) {
            throw new CoreException("Binding to the LATEST version does not make sense.");
        }
        final Module tmpModule = new AbstractModule() {

            @Override
            protected void configure() {
                // This runs only when the injector configures the module, not when bindService is
                // called. A qualifier ID that is not a String therefore fails with a
                // ClassCastException at injector creation.
                final String name = qualifier.getID();
                // Bound under the qualifier's name, so lookups need the same name. This is a
                // separate key from the unqualified binding of the same interface.
                this.bind(iService).annotatedWith(Names.named(name)).to(service).in(Scopes.SINGLETON);
            }
        };
        this.moduleInfos.add(new ModuleInfoImpl(tmpModule, ModuleType.GLOBAL));
    }

    /**
     * Binds a contextual service interface to an implementation.
     * 
     * @param iService
     *            the service interface
     * @param service
     *            the service implementation
     */
    protected final <T extends IContextualService> void bindContextualService(final Class<T> iService,
        final Class<? extends T> service) {
        final Module tmpModule = new AbstractModule() {

            @Override
            protected void configure() {
                this.bind(iService).to(service).in(Scopes.SINGLETON);
            }
        };
        // CONTEXTUAL modules are created for each context, so this singleton is one instance per
        // context injector.
        this.moduleInfos.add(new ModuleInfoImpl(tmpModule, ModuleType.CONTEXTUAL));
    }

    /**
     * Binds message keys to the constants of an enum.
     * For each constant of {@code anEnum}, the message key constant named
     * <strong>enumSimpleName</strong>_<strong>constantName</strong> is bound under that name, if present.
     * 
     * @param anEnum
     *            the enum whose constants get a message key
     * @param keys
     *            the message key enum containing the qualified constants
     */
    protected final void bindEnumToMessageKey(final Class<? extends Enum<?>> anEnum, final Class<? extends Enum<? extends MessageKey>> keys) {
        Module tmpModule = new AbstractModule() {

            @Override
            protected void configure() {
                final Enum<?>[] constants = anEnum.getEnumConstants();
                final Enum<?>[] mskeys = keys.getEnumConstants();
                for (final Enum<?> cst : constants) {
                    // For example, enum Color with constant RED looks for a key whose toString()
                    // is "Color_RED".
                    final String qName = anEnum.getSimpleName() + "_" + cst.name();
                    for (final Enum<?> k : mskeys) {
                        // Matching uses toString() rather than name(), so a key enum that
                        // overrides toString must return the qualified name. Constants with no
                        // matching key are skipped without error.
                        if (k.toString().equals(qName)) {
                            this.bind(MessageKey.class).annotatedWith(Names.named(qName)).toInstance((MessageKey) k);
                            // Only the first matching key is bound. A second key with the same
                            // text would otherwise produce a duplicate binding for the same name.
                            break;
                        }
                    }
                }
            }
        };
        this.moduleInfos.add(new ModuleInfoImpl(tmpModule, ModuleType.GLOBAL));
    }
}
