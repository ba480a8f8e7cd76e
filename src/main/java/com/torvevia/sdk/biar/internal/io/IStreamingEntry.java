package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.internal.nio.IBinaryData;

/**
 * An entry of an archive that is read as a stream.
 */
public interface IStreamingEntry extends IBinaryData {
}
