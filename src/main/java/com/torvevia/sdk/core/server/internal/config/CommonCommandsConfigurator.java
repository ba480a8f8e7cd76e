/*
 * Registers the command-handling and XML-marshaling Guice modules as global modules, then binds
 * the blob factory and storage manager interfaces to their implementations, all inside the
 * constructor so the configuration is complete once the object exists.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.config.ModuleType;
import com.torvevia.sdk.core.server.common.blob.IBlobFactory;
import com.torvevia.sdk.core.server.common.storage.IStorageManagerService;
import com.torvevia.sdk.core.server.internal.blob.RemoteBlobFactoryImpl;
import com.torvevia.sdk.core.server.internal.storage.StorageManagerServiceImpl;
import com.torvevia.sdk.core.session.config.AbstractBySchemeConfigurator;

public class CommonCommandsConfigurator extends AbstractBySchemeConfigurator {

    /**
     * Construct this configurator object and add necessary configuration.
     */
    public CommonCommandsConfigurator() {
        addModule(new CommonCommandsModule(), ModuleType.GLOBAL);

        addModule(new CommonCommandsXMLMarshalerModule(), ModuleType.GLOBAL);

        // The blob factory uses a contextual binding while the storage manager uses a plain
        // service binding; the base class decides what that difference means.
        bindContextualService(IBlobFactory.class, RemoteBlobFactoryImpl.class);
        bindService(IStorageManagerService.class, StorageManagerServiceImpl.class);
    }

}
