package com.torvevia.sdk.biar.om.internal.importer;

/**
 * Sizes of the parallel archive import.
 */
public final class ImportParameters
{
    /** Objects per chunk handed between the import threads. */
    public static final int CHUNK_CAPACITY = 250;

    /** Batch importer threads working at once. */
    public static final int NUM_CONCURRENT_BATCHES = 4;

    private ImportParameters()
    {
    }
}
