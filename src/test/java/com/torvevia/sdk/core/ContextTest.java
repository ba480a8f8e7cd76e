/*
 * Exercises contexts built from ContextParams with the mock scheme. Creating a context copies the
 * params into its shared data and adds a session made by the scheme. Contextual services are kept
 * one per context, and the storage service keeps objects under tokens, passing the context on each
 * call. Each test ends with Core.signal(9) in stopCore, and the second test shows a context still
 * gets services after that signal.
 */
package com.torvevia.sdk.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.server.common.blob.IBlobFactory;
import com.torvevia.sdk.core.server.common.storage.IStorageManagerService;
import com.torvevia.sdk.core.server.internal.mock.MockScheme;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Contexts: params, shared data with the scheme's session, per-context services and storage. */
class ContextTest {

    @AfterEach
    void stopCore() {
        Core.signal(9);
    }

    @Test
    void contextHoldsSessionServicesAndStorageUntilDestroyed() {
        // LOCALE and PVL get different locales so the checks at 299 and 300 prove each is stored
        // under its own key.
        ContextParams params = Core.create(ContextParams.class)
            .put(IScheme.KEY, MockScheme.SCHEME)
            .put(ContextParams.LOCALE, Locale.FRENCH)
            .put(ContextParams.PVL, Locale.GERMAN);
        // An empty result from validate means the params are complete enough to create a context.
        assertTrue(params.validate().isEmpty());
        IContext ctx = params.createContext();

        ISession session = (ISession) CoreContext.getSharedData(ctx, IScheme.SESSION);
        assertNotNull(session);
        assertSame(MockScheme.SCHEME, CoreContext.getSharedData(ctx, IScheme.KEY));
        assertEquals(Locale.FRENCH, CoreContext.getSharedData(ctx, ContextParams.LOCALE));
        assertEquals(Locale.GERMAN, CoreContext.getSharedData(ctx, ContextParams.PVL));

        // a contextual service is one per context
        IBlobFactory blobs = Core.getService(IBlobFactory.class, ctx);
        assertSame(blobs, Core.getService(IBlobFactory.class, ctx));

        // The storage service is looked up without a context; the context is passed to each
        // storage call.
        IStorageManagerService storage = Core.getService(IStorageManagerService.class);
        String token = storage.persistObject(ctx, "stored value");
        assertTrue(storage.isStorageTokenValid(ctx, token));
        assertEquals("stored value", storage.retrieveObject(ctx, token));
        // updateObject returns true for an existing token, and the new value replaces the old
        // under the same token.
        assertTrue(storage.updateObject(ctx, token, "new value"));
        assertEquals("new value", storage.retrieveObject(ctx, token));

        // Destroying the context removes both the session and the scheme key from its shared data.
        ctx.destroy();
        assertNull(CoreContext.getSharedData(ctx, IScheme.SESSION));
        assertFalse(((CoreContext) ctx).getSharedData().containsKey(IScheme.KEY));
    }

    @Test
    void contextServesServicesAfterTheCoreIsRestarted() {
        IContext ctx = Core.create(ContextParams.class).put(IScheme.KEY, MockScheme.SCHEME).createContext();
        assertNotNull(Core.getService(IBlobFactory.class, ctx));
        // The service is looked up again after the signal and must still be found; the second
        // signal comes before destroy, so destroy also runs after it.
        Core.signal(9);
        assertNotNull(Core.getService(IBlobFactory.class, ctx));
        Core.signal(9);
        ctx.destroy();
    }

    @Test
    void storageKeepsEveryObjectWhenAnOverflowedOneIsUpdated() {
        // With FAIL_OVER_SIZE and OVERFLOW_THRESHOLD both set to 2, the third object goes past the
        // limit; updating a then must leave b and c readable.
        IContext ctx = Core.create(ContextParams.class).put(IScheme.KEY, MockScheme.SCHEME)
            .put(IStorageManagerService.FAIL_OVER_SIZE, 2)
            .put(IStorageManagerService.OVERFLOW_THRESHOLD, 2).createContext();
        IStorageManagerService storage = Core.getService(IStorageManagerService.class);
        String a = storage.persistObject(ctx, "a");
        String b = storage.persistObject(ctx, "b");
        String c = storage.persistObject(ctx, "c");
        assertTrue(storage.updateObject(ctx, a, "new a"));
        assertEquals("new a", storage.retrieveObject(ctx, a));
        assertEquals("b", storage.retrieveObject(ctx, b));
        assertEquals("c", storage.retrieveObject(ctx, c));
        ctx.destroy();
    }
}
