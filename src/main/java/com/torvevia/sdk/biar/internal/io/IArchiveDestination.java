package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.internal.nio.IBinaryDataDest;

import java.util.Properties;

/**
 * An archive being exported.
 */
public interface IArchiveDestination extends IBinaryDataDest {

  /** The archive's meta information, or null when it keeps none. */
  Properties getArchiveMetaInfo();
}
