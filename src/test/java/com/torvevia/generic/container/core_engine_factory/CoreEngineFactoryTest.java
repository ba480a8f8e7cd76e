/*
 * Configures a factory from an engines file, in which each non-comment line names an engine id,
 * optionally followed by "= class". The same config also carries a repository access name. After
 * init, both configured engines are exposed and each one echoes its argument with a success
 * status. After dispose, an engine taken earlier returns null with a failed status. A config that
 * points to a missing file makes init throw.
 */
package com.torvevia.generic.container.core_engine_factory;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The core engine factory over the native library's stand-in: engines from the config file, commands, dispose.
 */
class CoreEngineFactoryTest {

  @TempDir
  Path dir;

  @Test
  void factoryRunsTheEnginesOfItsConfigAndRefusesABadOne() throws Exception {
    // CMS names no class and UNV names one explicitly; the line starting with # gives no engine,
    // because only two names are expected.
    Path engines = Files.writeString(dir.resolve("engines.cfg"),
        "# id[=class]\nCMS\nUNV = com.torvevia.generic.container.core_engine_factory.internal.DefaultCoreEngine\n");
    CoreEngineFactoryConfig config = new CoreEngineFactoryConfig();
    config.setConfigFileName(engines.toString());
    config.getRepoAccessConfig().setConfigName("repo1");
    CoreEngineFactory factory = new CoreEngineFactory();
    factory.init(config);

    // The names are sorted before comparing, so the test does not depend on the order the factory
    // returns them in.
    assertEquals(List.of("CMS", "UNV"), factory.getCoreEngineNames().stream().sorted().toList());
    assertEquals("repo1", factory.getRepoAccessConfigName());
    for (String id : new String[] { "CMS", "UNV" }) {
      CoreEngineInvocationStatus status = new CoreEngineInvocationStatus();
      assertEquals("hello " + id, factory.getCoreEngine(id).executeMethod("echo", "hello " + id, status));
      assertEquals(CoreEngineInvocationStatus.INVOCATION_SUCCESS, status.getStatus());
    }

    ICoreEngine cms = factory.getCoreEngine("CMS");
    factory.dispose();
    CoreEngineInvocationStatus status = new CoreEngineInvocationStatus();
    // The engine reference obtained before dispose still accepts calls but returns null and
    // reports INVOCATION_FAILED.
    assertNull(cms.executeMethod("echo", "x", status));
    assertEquals(CoreEngineInvocationStatus.INVOCATION_FAILED, status.getStatus());

    config.setConfigFileName(dir.resolve("missing.cfg").toString());
    // The same config object is reused with only the file name changed, so the exception comes
    // from the missing file alone.
    assertThrows(CoreEngineFactoryException.class, () -> new CoreEngineFactory().init(config));
  }
}
