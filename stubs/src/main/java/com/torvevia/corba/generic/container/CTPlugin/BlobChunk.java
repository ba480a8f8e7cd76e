// Stand-in for the BlobChunk struct of the container-plugin IDL.
package com.torvevia.corba.generic.container.CTPlugin;

/**
 * Stand-in for the BlobChunk struct: the part of a blob to read, and whether to close its descriptor after it of the container-plugin IDL (its generated class is not
 * available).
 */
public final class BlobChunk {
    public int start;
    public int size;
    public boolean close;

    public BlobChunk(int aStart, int aSize, boolean aClose) {
        start = aStart;
        size = aSize;
        close = aClose;
    }
}
