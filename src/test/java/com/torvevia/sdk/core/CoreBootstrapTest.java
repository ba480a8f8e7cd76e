/*
 * Checks Core's bootstrap and lookup: init with extra properties, reading them back, service
 * lookup, qualifier listing and create. Services looked up twice must be the same instance, while
 * create returns a new object each call. Asking for an unbound qualifier must throw.
 */
package com.torvevia.sdk.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.IServerService;
import com.torvevia.sdk.core.server.common.storage.IStorageManagerService;
import com.torvevia.sdk.core.server.internal.mock.MockServer;
import com.torvevia.sdk.core.server.marshalling.IMarshalingService;

import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Bootstrap and lookup: the configurators listed in sdk.core.config are started by Core. */
class CoreBootstrapTest {

    @AfterEach
    void stopCore() {
        Core.signal(9);
    }

    @Test
    void servicesOfTheConfiguredConfiguratorsAreBound() {
        Properties props = new Properties();
        props.setProperty("my.key", "my.value");
        // init returns true when the core starts, and properties passed to it can be read back by
        // key.
        assertTrue(Core.init(props));
        assertEquals("my.value", Core.getConfigProperty("my.key"));

        // one configurator each: ServerConfigurator, CommonCommandsConfigurator
        IServerService servers = Core.getService(IServerService.class);
        // A service lookup returns the same instance on each call.
        assertSame(servers, Core.getService(IServerService.class));
        assertNotNull(Core.getService(IMarshalingService.class));
        assertNotNull(Core.getService(IStorageManagerService.class));
        // The mock server is registered as an IServer under the qualifier named "mock".
        assertTrue(Arrays.asList(Core.getAvailableQualifiers(IServer.class)).contains(Qualifiers.named("mock")));
        // instances are new on each create
        assertTrue(Core.create(ContextParams.class) != Core.create(ContextParams.class));

        // A qualifier with no binding raises CoreException rather than returning null.
        assertThrows(CoreException.class, () -> Core.create(IServer.class, Qualifiers.named("nothing")));
    }
}
