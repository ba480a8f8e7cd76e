package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.exception.common.AssertException;
import com.torvevia.sdk.core.exception.common.IndexOutOfBoundsException;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides the {@link InputStream} implementation for blob input streams.
 * 
 * &nbsp;
 */
public class BlobStream extends InputStream {

    /** Information logger. */
    private static final ILogger LOGGER = LoggerFactory.getLogger(BlobStream.class);

    /** Error message if the stream was closed. */
    private static final String CLOSED_STREAM = "The stream was closed.";

    /**
     * This field keep the last position marked by a call to {@link #mark(int)}.
     * 
     * The initial value set to 0, allow to {@link #reset()} the stream.
     */
    private int markPosition = 0;

    /** A value indicating whether the current chunk holds the mark set by {@link #mark(int)}. */
    private boolean chunkMarked;

    /** The metadata related to the blob to interpret. */
    private final BlobInterpreter blobInterpreter;

    /** The current low-level input stream. */
    private InputStream chunk;

    /** The maximum chunk size to request to read the next small chunk. */
    private int maxChunkSize;

    /** The number of bytes available from the current position. */
    private int availableCount;

    /** The current position from the beginning of the stream. */
    private int position;

    /** A value indicating whether the stream was closed. */
    private boolean closed;

    /**
     * Initializes a new instance of the {@link BlobStream} class.
     * 
     * @param interpreter
     *            The {@link BlobInterpreter} to use to interpret the input stream to provide.
     */
    public BlobStream(final BlobInterpreter interpreter) {
        // Check pre-conditions
        Check.isNotNull(interpreter, "interpreter");

        // Trace
        if (LOGGER.isEnabled(Level.DEBUG)) {
            // Guarded so the message is only built when DEBUG is on.
            LOGGER.log(Level.DEBUG, "<init>(BlobInterpreter)");
        }

        // Initialize the fields of the instance
        blobInterpreter = interpreter;
        // Starting chunk size comes from the interpreter. setMaxChunkSize can change it later, and
        // the new value applies only to the next chunk request.
        maxChunkSize = blobInterpreter.getMaxChunkSize();

        try {
            // At construction position is 0, so every byte of the blob is still available.
            availableCount = blobInterpreter.getLength();
        } catch (final IOException e) {
            // Wrapped in an unchecked AssertException, so the constructor declares no IOException.
            throw ExceptionBuilder.make(AssertException.class, e);
        }
    }

    /**
     * Gets the maximum number of bytes used to read chunks from the server.
     * 
     * @return The maximum number of bytes used to read chunks from the server.
     */
    public final int getMaxChunkSize() {
        LOGGER.log(Level.DEBUG, "getMaxChunkSize()");
        return maxChunkSize;
    }

    /**
     * Sets the maximum number of bytes used to read chunks from the server.
     * 
     * @param size
     *            The maximum number of bytes used to read chunks from the server.
     */
    public final void setMaxChunkSize(final int size) {
        if (LOGGER.isEnabled(Level.DEBUG)) {
            LOGGER.log(Level.DEBUG, "setMaxChunkSize(int), size=" + size);
        }

        // Check pre-conditions
        Check.isTrue(size > 0, "size");

        // A chunk that is already open keeps the size it was requested with.
        maxChunkSize = size;
    }

    /**
     * Gets the blob interpreter linked to this stream.
     * 
     * @return The blob interpreter linked to this stream.
     * 
     * @throws IOException
     *             Attempt to get this blob interpreter on a stream closed.
     */
    public final BlobInterpreter getBlobInterpreter() throws IOException {
        LOGGER.log(Level.DEBUG, "getBlobInterpreter()");

        // The interpreter stays reachable after close, but this getter refuses to return it.
        if (closed) {
            throw new IOException(CLOSED_STREAM);
        }

        return blobInterpreter;
    }

    // ---------------------------------------------------------------------
    // Overridden methods and properties
    // ---------------------------------------------------------------------

    /**
     * {@inheritDoc}
     * 
     * @see java.io.InputStream#available()
     */
    @Override
    public final int available() throws IOException {
        LOGGER.log(Level.DEBUG, "available()");

        if (closed) {
            throw new IOException(CLOSED_STREAM);
        }

        // This is the number of bytes left to the end of the whole blob, not just in the current
        // chunk. It needs no server call.
        return availableCount;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.InputStream#close()
     */
    @Override
    public final void close() throws IOException {
        LOGGER.log(Level.DEBUG, "close()");

        // Closes the current chunk and then the interpreter. If either close throws, the finally
        // block still marks the stream closed.
        try {
            if (null != chunk) {
                chunk.close();
            }

            // Cannot fail: the field is final and the constructor rejects null.
            assert null != blobInterpreter;
            blobInterpreter.close();
        } finally {
            closed = true;
        }
    }

    /**
     * {@inheritDoc}<h3>Warning</h3>
     * The
     * {@code readLimit} parameter must be less than the MaxChunkSize property of the underlying server.
     * 
     * @see java.io.InputStream#mark(int)
     */
    @Override
    public final void mark(final int readLimit) {
        if (LOGGER.isEnabled(Level.DEBUG)) {
            LOGGER.log(Level.DEBUG, "mark(int), readLimit=" + readLimit);
        }
        // The mark is kept as a blob position, so reset can re-request data from here when no
        // chunk can rewind.
        markPosition = position;

        if (null != chunk) {
            // With no chunk open there is nothing to mark. A later reset then fetches a fresh
            // chunk from markPosition.
            chunk.mark(readLimit);
            chunkMarked = true;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.InputStream#markSupported()
     */
    @Override
    public final boolean markSupported() {
        LOGGER.log(Level.DEBUG, "markSupported()");
        // Always true, because reset can fall back to re-requesting from markPosition.
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.InputStream#read()
     */
    @Override
    public final int read() throws IOException {
        LOGGER.log(Level.DEBUG, "read()");

        // Prepare the result variable
        int result = -1;

        // Prepare the local variable
        final byte[] buffer = new byte[1];

        // Read from the current position
        final int count = read(buffer, 0, 1);

        // Read a byte as an unsigned value
        if (count != -1) {
            // The mask maps the byte to 0..255, so a 0xFF byte is not mistaken for the -1
            // end-of-stream value.
            result = buffer[0] & 0xFF;
        }

        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.InputStream#read(byte[], int, int)
     */
    @Override
    public final int read(final byte[] buffer, final int offset, final int count) throws IOException {
        // Trace
        if (LOGGER.isEnabled(Level.DEBUG)) {
            String bufferAsText = null;
            if (buffer != null) {
                bufferAsText = "{length=" + buffer.length + "}";
            }
            LOGGER.log(Level.DEBUG, "read(byte[], int, int), buffer=" + bufferAsText + ", offset=" + offset + ", count="
                    + count);
        }

        // Check pre-conditions
        Check.isNotNull(buffer, "buffer");

        if (offset < 0) {
            throw ExceptionBuilder.make(IndexOutOfBoundsException.class, "offset");
        }

        // Comparing against buffer.length - offset instead of offset + count avoids int overflow.
        // The offset check above guarantees this difference is not negative.
        if (count < 0 || count > buffer.length - offset) {
            throw ExceptionBuilder.make(IndexOutOfBoundsException.class, "count");
        }

        // Check the state of the stream
        if (closed) {
            throw new IOException(CLOSED_STREAM);
        }

        assert null != blobInterpreter;

        // Initialize the variables for the read loop
        int totalReadCount = 0;
        // The first read, or the first read after reset or skip drops the chunk, fetches a chunk
        // before copying anything.
        boolean moveToNextChunk = (chunk == null);
        int bufferOffset = offset;
        // The request is clamped to the bytes left in the blob, so no chunk is asked for past its
        // end. When availableCount is 0 the loop never runs.
        int countToRead = Math.min(count, availableCount);

        // Keeps pulling chunks until the full count is copied or the blob end is reached. A call
        // can therefore span several server requests.
        while (countToRead > 0) {
            // Check if we have to start reading from the next read-ahead buffer
            if (moveToNextChunk) {
                // Check wether we have a current buffer
                if (chunk != null) {
                    LOGGER.log(Level.DEBUG, "Closing current read-ahead buffer");

                    // Close the current read-ahead buffer
                    chunk.close();
                }

                LOGGER.log(Level.DEBUG, "Requesting next chunk");

                // Get the next read-ahead buffer
                // Prepare the maximum chunk size
                final int readAtMost = Math.min(availableCount, maxChunkSize);
                // The chunk requested starts at the current position and never extends past the
                // blob end. Example: length 10000, max 4096, position 8192 gives min(1808, 4096) =
                // 1808 bytes.
                this.chunk = blobInterpreter.getChunk(position, readAtMost);
                chunkMarked = false;

                // Stop requesting the next buffers because we can read it entirely
                moveToNextChunk = false;
            }

            // A chunk was either already open or fetched just above.
            assert null != chunk;

            // Read from the current chunk
            final int countRead = chunk.read(buffer, bufferOffset, countToRead);

            // -1 only means this chunk is used up. The next pass closes it and requests the
            // following chunk at the current position.
            if (countRead == -1) {
                // Enable reading from the next read-ahead buffer if we have just
                // received the end of this one
                LOGGER.log(Level.DEBUG, "Reached end of the read-ahead buffer");
                moveToNextChunk = true;

            } else {
                if (LOGGER.isEnabled(Level.DEBUG)) {
                    LOGGER.log(Level.DEBUG, "Read " + countRead + " bytes from current read-ahead buffer");
                }

                // Update the position
                position += countRead;

                // Update the buffer offset and the number of bytes still to read
                bufferOffset += countRead;
                // position, bufferOffset, totalReadCount and availableCount all move by the same
                // amount, so position + availableCount stays equal to the blob length.
                countToRead -= countRead;

                // Increment the total number of bytes read into the source stream
                totalReadCount += countRead;

                // Update the number of bytes available
                availableCount -= countRead;
            }
        }

        // A call that copied nothing reports end of stream.
        return (totalReadCount == 0 && count > 0) ? -1 : totalReadCount;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.InputStream#reset()
     */
    @Override
    public final void reset() throws IOException {
        LOGGER.log(Level.DEBUG, "reset()");

        // Must be computed before position is moved back. Without a chunk the term is 0 and
        // position is never below markPosition, so chunk.reset() below is only reached with a
        // chunk.
        final boolean closeChunk = !chunkMarked
                || position >= markPosition + (null != chunk ? chunk.available() : 0);

        position = markPosition;
        // Recomputed from the blob length, which can throw IOException.
        availableCount = blobInterpreter.getLength() - position;

        if (closeChunk) {
            // Close the buffer
            if (null != chunk) {
                chunk.close();
            }
            // A null chunk makes the next read request a new chunk starting at markPosition.
            chunk = null;
        } else {
            // Relies on the chunk.mark call made in mark(int) while this chunk was open.
            chunk.reset();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.InputStream#skip(long)
     */
    @Override
    public final long skip(final long skipCount) throws IOException {
        if (LOGGER.isEnabled(Level.DEBUG)) {
            LOGGER.log(Level.DEBUG, "skip(long), skipCount=" + skipCount);
        }

        // Check the state of the stream
        if (closed) {
            throw new IOException(CLOSED_STREAM);
        }

        // If we are not skipping bytes, there is nothing to do
        if (skipCount <= 0) {
            // Zero or negative counts leave position, chunk and availableCount untouched.
            return 0;
        }

        // Prepare the local variable
        int realSkipCount = 0;

        // Compute the new read position
        final int newReadPosition = position
                + (int) Math.min(skipCount, (long) blobInterpreter.getLength() - position);

        // Compute the last position in the current read-ahead buffer
        int lastReadPosition = position;
        // End of the data already held: current position plus bytes left in the open chunk.
        if (null != chunk) {
            lastReadPosition += chunk.available();
        }

        // Check whether the new read position is still inside the current read-ahead
        // buffer
        if (newReadPosition > lastReadPosition) {
            // Close the current read-ahead buffer
            if (null != chunk) {
                // The target lies past the open chunk, so it is dropped and the next read fetches
                // from the new position. Example: position 100 with 50 bytes left gives 150;
                // skipping 80 (target 180) drops the chunk, while skipping 30 skips inside it.
                chunk.close();
            }
            chunk = null;
        } else if (null != chunk) {
            // Move the current read-ahead buffer to the new read position
            chunk.skip(newReadPosition - position);
        }

        // Return the number of bytes really skipped
        realSkipCount = newReadPosition - position;

        // Update the position
        position = newReadPosition;

        // Update the number of bytes available
        availableCount = blobInterpreter.getLength() - position;

        // Clamped to the blob end. Example: length 500, position 480, skip 100 returns 20.
        return realSkipCount;
    }
}
