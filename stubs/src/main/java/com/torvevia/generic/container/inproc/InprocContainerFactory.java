// Stand-in for the factory of the in-process generic container library.
package com.torvevia.generic.container.inproc;

import com.torvevia.generic.container.server.ContainerServer;

/**
 * Stand-in for the factory of the in-process generic container library. A container it creates
 * is the in-memory container server of the stubs, with the plugins of a webi container; the
 * first one created is the process-wide singleton until it is destroyed.
 */
public final class InprocContainerFactory {

    private static final String CONTAINER_NAME = "InprocContainer";

    private static IInprocContainer _singleton = null;

    private InprocContainerFactory() {
    }

    public static synchronized IInprocContainer getInprocContainerSingleton() {
        return _singleton;
    }

    public static synchronized IInprocContainer createContainer() {
        IInprocContainer container = new ContainerServer(CONTAINER_NAME, ContainerServer.KIND_WEBI, null);
        if (_singleton == null) {
            _singleton = container;
        }
        return container;
    }

    public static IInprocContainer createContainer(String clientDescriptor, boolean start)
            throws InprocContainerException {
        IInprocContainer container = createContainer();
        container.init(clientDescriptor, null, new String[0]);
        if (start) {
            container.start(false);
        }
        return container;
    }

    public static synchronized void destroyContainer(IInprocContainer container) throws InprocContainerException {
        container.stop();
        container.destroy();
        if (_singleton == container) {
            _singleton = null;
        }
    }
}
