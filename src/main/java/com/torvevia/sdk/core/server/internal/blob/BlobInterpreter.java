package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.IServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Proxy class to handle blobs.
 **/
public class BlobInterpreter {

    private static final ILogger LOGGER = LoggerFactory.getLogger(BlobInterpreter.class);

	/** Serialization id. **/
	private static final long	serialVersionUID	= 1L;

	/** The default chunk size. **/
	public static final int		DEFAULT_CHUNK_SIZE	= 1024 * 1024;
	/**
	 * property name to configure the chunk size (default 1024*1024).
	 **/
	public static final String	PROPERTY_CHUNK_SIZE	= "sdk.core.blob.max.chunk.size";

	/** the number of bytes for requesting chunk (on the server). **/
	private int					maxChunkSize;

	/** the blob id. **/
	private final String		blobID;

	/** the server. **/
	private final IServer		server;

	/** info. **/
	private BlobInfo			info;
	/** first buffered chunk size. **/
	private int					firstChunkSize;
	/** first buffered chunk. **/
	private byte[]				firstChunk;

	/**
	 * Constructor. Initializes a new blob object that can be used to retrieve chunks of data of a blob previously
	 * saved.
	 * 
	 * @param aBlobID
	 *            the blob id.
	 * @param aServer
	 *            the server.
	 **/
	public BlobInterpreter(final String aBlobID, final IServer aServer) {
	    LOGGER.log(Level.DEBUG, "<init>(String, IServer)");

		// Arguments are checked before the configuration is read, so invalid input fails without
		// touching the configuration.
		Check.isNotEmpty(aBlobID, "blobID");
		Check.isNotNull(aServer, "server");

		// property
		final String configuredSize = Core.getConfigProperty(PROPERTY_CHUNK_SIZE);

		// When the property is absent, the default of 1048576 bytes applies.
		if (configuredSize == null) {

            if (LOGGER.isEnabled(Level.DEBUG)) {
                LOGGER
                    .log(Level.DEBUG,
                         "Chunk size was not configured using the 'sdk.core.blob.max.chunk.size' property. Using default value (1048576 bytes)");
            }

			this.maxChunkSize = BlobInterpreter.DEFAULT_CHUNK_SIZE;
		} else {
			try {
				// Only a non-numeric value falls back to the default. Integer.parseInt rejects
				// surrounding whitespace, so " 2048" also takes the default.
				this.maxChunkSize = Integer.parseInt(configuredSize);

                if (LOGGER.isEnabled(Level.DEBUG)) {
                    LOGGER.log(Level.DEBUG, "Using configured chunk size of " + this.maxChunkSize + " bytes.");
                }

			} catch (final NumberFormatException e) {
				this.maxChunkSize = BlobInterpreter.DEFAULT_CHUNK_SIZE;

                if (LOGGER.isEnabled(Level.WARN)) {
                    LOGGER
                        .log(Level.WARN,
                             "The 'sdk.core.blob.max.chunk.size' property value is invalid, default value (1048576 bytes) will be used instead",
                             e);
                }
			}
		}

		this.blobID = aBlobID;
		this.server = aServer;
	}

	/**
	 * Returns the path.
	 * 
	 * @return path.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */

	public final String getPath() throws IOException {
		// The first call to any info getter makes a BlobInfoRequest server call, and the result is
		// cached afterwards.
		return getInfo().getPath();
	}

	/**
	 * Returns the mime type.
	 * 
	 * @return mime type
	 * @throws IOException
	 *             if an I/O error occurs.
	 * @see #getLength()
	 */
	public final String getMimeType() throws IOException {
		return getInfo().getMimeType();
	}

	/**
	 * Returns the length of the blob in bytes.
	 * 
	 * @return blob length
	 * @throws IOException
	 *             if an I/O error occurs.
	 * @see #getMimeType()
	 */
	public final int getLength() throws IOException {
		return getInfo().getTotalSize();
	}

	/**
	 * Returns a stream to read the bytes of a blob chunk. The bytes are read starting at the specified offset.
	 * 
	 * @param offset
	 *            the offset.
	 * @param count
	 *            the number of elements.
	 * @return a stream.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	protected final InputStream getChunk(final int offset, final int count) throws IOException {

	    if (LOGGER.isEnabled(Level.DEBUG)) {
	        LOGGER.log(Level.DEBUG, "getChunk(int, int), offset=" + offset + ", count=" + count);
        }

		// Example: with a total size of 100, offset 90 and count 10 pass, while count 11 fails.
		Check.isTrue(offset >= 0, "offset");
		Check.isTrue(count > 0, "count");
		Check.isTrue(offset + count <= getInfo().getTotalSize(), "");

		return getBlobChunk(getInfo().getDescriptor(), offset, count);

	}

	/**
	 * Closes the blob. This release all server-side resources.
	 * 
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	public final void close() throws IOException {
	    LOGGER.log(Level.DEBUG, "close()");

		// A descriptor of 0 means there is no server-side handle, so no CloseBlobRequest is sent.
		// getInfo may still make an info call here.
		if (getInfo().getDescriptor() == 0) {
            LOGGER.log(Level.DEBUG, "descriptor=0, no server call");
		} else {

			closeBlob(getInfo().getDescriptor());

		}
	}

	/**
	 * Returns the maximum chunk size.
	 * 
	 * @return the number of bytes.
	 */
	public final int getMaxChunkSize() {
		return maxChunkSize;
	}

	/**
	 * Gets blob information from the server. If not already set, call the server to retrieve the information.
	 * 
	 * @return blob information
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private BlobInfo getInfo() throws IOException {
		// Fetched once and never refreshed, so later server-side changes to the blob are not seen.
		if (info == null) {
			info = getBlobInfo().getBlobInfo();
		}
		return info;
	}

	/**
	 * Returns a stream to read the bytes of a blob chunk. The bytes are read starting at the specified offset. The
	 * first chunk is fetched once and buffered; requests inside it are served from that buffer.
	 * 
	 * @param descriptor
	 *            int.
	 * @param offset
	 *            the offset.
	 * @param count
	 *            the number of elements.
	 * @return a stream.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	protected final InputStream getBlobChunk(final int descriptor, final int offset, final int count) throws IOException {

	    if (LOGGER.isEnabled(Level.DEBUG)) {
	        LOGGER.log(Level.DEBUG, "getBlobChunk(int, int, int), descriptor=" + descriptor + ", offset=" + offset + ", count="
                    + count);
	    }


		// The first call fetches the first maxChunkSize bytes by blob id and buffers them. Every
		// later call reuses that buffer.
		int chunkDescriptor = descriptor;
		if (firstChunk == null) {

			final BlobResponse response = getBlob(blobID, new BlobChunk(maxChunkSize));

			final InputStream stream = new ByteArrayInputStream(response.getBlobResult().getBlobData());

			// available() on a ByteArrayInputStream is the full remaining length, so the buffer
			// holds the whole response payload.
			firstChunk = new byte[stream.available()];
			firstChunkSize = stream.read(firstChunk);
			// info must already be loaded. getChunk calls getInfo first, but a direct call to this
			// method would throw NullPointerException. The descriptor from this response replaces
			// the one from the info request.
			info.setDescriptor(response.getBlobInfo().getDescriptor());
			chunkDescriptor = info.getDescriptor();
		}

		// These asserts are only evaluated when assertions are enabled.
		assert server != null;

		assert info != null;

		assert firstChunkSize > 0;

		assert firstChunk != null;

		InputStream returnedStream = null;

		// Example: with a 1048576-byte first chunk, offset 1000 and count 500 are served locally,
		// while offset 1048000 and count 1000 go to the server.
		if (offset + count <= firstChunkSize) {

            LOGGER.log(Level.DEBUG, "Chunk request fullfilled from initial (getBlob) buffer");

			// The stream reads from firstChunk without copying it. The stream cannot write, so the
			// buffer stays intact for later calls.
			returnedStream = new ByteArrayInputStream(firstChunk, offset, count);

		} else {

            LOGGER.log(Level.DEBUG, "Requesting chunk from server");

			// The descriptor is left open, so further chunk requests can reuse it.
			final BlobResponse response = getBlobChunk(chunkDescriptor, new BlobChunk(offset, count));

			returnedStream = new ByteArrayInputStream(response.getBlobResult().getBlobData());
		}

		return returnedStream;
	}

	/**
	 * Retrieves blob related information from the server.
	 * 
	 * @return the result of the call.
	 **/
	protected final BlobResponse getBlobInfo() {

	    if (LOGGER.isEnabled(Level.DEBUG)) {
	        LOGGER.log(Level.DEBUG, "getBlobInfo(String), blobID=" + blobID);
	    }

		// Throws ClassCastException if the server answers with another response type. The same
		// applies to the other server calls below.
		return (BlobResponse) server.process(new BlobInfoRequest(blobID));

	}

	/**
	 * Retrieves the first blob chunk of a previously saved blob.
	 * 
	 * @param aBlobID
	 *            the blob id.
	 * @param aBlobChunk
	 *            the initial blob chunk.
	 * @return the result of the call.
	 **/
	protected final BlobResponse getBlob(final String aBlobID, final BlobChunk aBlobChunk) {

		if (LOGGER.isEnabled(Level.DEBUG)) {
	        String chunkAsText = null;
	        if (aBlobChunk == null) {
	            chunkAsText = "null";
	        } else {
	           chunkAsText = String.format("{startIndex=%1$s, chunkSize=%2$s}", aBlobChunk.getStartIndex(), aBlobChunk.getChunkSize());
	        }
	        LOGGER.log(Level.DEBUG, "getBlob(String, BlobChunk, BlobInfo), blobID=" + aBlobID + ", blobChunk=" + chunkAsText);
		}

		return (BlobResponse) server.process(new BlobRequest(aBlobID, aBlobChunk));
	}

	/**
	 * Retrieves a blob chunk of a blob.
	 * 
	 * @param blobDescriptor
	 *            int.
	 * @param blobChunk
	 *            the initial blob chunk.
	 * @return the result of the call.
	 **/
	protected final BlobResponse getBlobChunk(final int blobDescriptor, final BlobChunk blobChunk) {

		if (LOGGER.isEnabled(Level.DEBUG)) {
		    String chunkAsText = null;
		    if (blobChunk == null) {
	            chunkAsText = "null";
		    } else {
		        chunkAsText = String.format("{startIndex=%1$s, chunkSize=%2$s}", blobChunk.getStartIndex(), blobChunk.getChunkSize());
		    }
	        LOGGER.log(Level.DEBUG, "getBlobChunk(int, BlobChunk), descriptor=" + blobDescriptor + ", blobChunk=" + chunkAsText);
		}

		return (BlobResponse) server.process(new BlobChunkRequest(blobDescriptor, blobChunk));
	}

	/**
	 * Closes the blob for the specified descriptor. This release all server-side resources.
	 * 
	 * @param desc
	 *            the descriptor.
	 * @return the server response.
	 */
	protected final BlobResponse closeBlob(final int desc) {

	    if (LOGGER.isEnabled(Level.DEBUG)) {
	        LOGGER.log(Level.DEBUG, "closeBlob(int), descriptor=" + desc);
	    }

		return (BlobResponse) server.process(new CloseBlobRequest(desc));

	}
}
