package com.torvevia.sdk.core.server.internal.blob;

import java.io.Serializable;

/**
 * Represents a chunk of an {@link IBlob} that is sent to a remote {@link IServer}. A blob chunk is a fraction of the
 * {@link IBlob content} characterized by a start index (offset in bytes inside the blob) and a chunk size (number of
 * bytes).
 **/
public class BlobChunk implements Serializable {

	/** Serialization id. **/
	private static final long	serialVersionUID	= 1L;
	/** The blob chunk start index. **/
	private int					startIndex;
	/** The blob chunk size. **/
	private int					chunkSize;
	/** Whether the descriptor should be closed on server side. **/
	private boolean				closeDescriptor;

	/**
	 * java bean constructor.
	 */
	public BlobChunk() {
		// Leaves start index 0, chunk size 0 and closeDescriptor false until the setters run.
		super();
	}

	/**
	 * Constructor using default start index (0).
	 * 
	 * @param aChunkSize
	 *            the chunk size.
	 **/
	public BlobChunk(final int aChunkSize) {
		// Reads from the start, e.g. BlobChunk(1048576) asks for bytes 0 to 1048575. This is how
		// BlobInterpreter requests the first chunk.
		this(0, aChunkSize);
	}

	/**
	 * Constructor leaving the descriptor open.
	 * 
	 * @param aStartIndex
	 *            starting index
	 * @param aChunkSize
	 *            the chunk size
	 **/
	public BlobChunk(final int aStartIndex, final int aChunkSize) {
		// closeDescriptor is false, so the server-side descriptor stays usable for further chunk
		// requests.
		this(aStartIndex, aChunkSize, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param aStartIndex
	 *            start index
	 * @param aChunkSize
	 *            chunk size
	 * @param aCloseDescriptor
	 *            flag indicating that the descriptor should be closed (nullified) on server side.
	 **/
	public BlobChunk(final int aStartIndex, final int aChunkSize, final boolean aCloseDescriptor) {
		// Values are stored as given, with no range checks. BlobInterpreter.getChunk checks offset
		// and count before building a chunk.
		this.startIndex = aStartIndex;
		this.chunkSize = aChunkSize;
		this.closeDescriptor = aCloseDescriptor;
	}

	/**
	 * get start offset.
	 * 
	 * @return the startIndex
	 */
	public final int getStartIndex() {
		return startIndex;
	}

	/**
	 * @param aStartIndex
	 *            the startIndex to set
	 */
	public final void setStartIndex(final int aStartIndex) {
		this.startIndex = aStartIndex;
	}

	/**
	 * @return the chunkSize
	 */
	public final int getChunkSize() {
		return chunkSize;
	}

	/**
	 * @param aChunkSize
	 *            the chunkSize to set
	 */
	public final void setChunkSize(final int aChunkSize) {
		this.chunkSize = aChunkSize;
	}

	/**
	 * @return the closeDescriptor
	 */
	public final boolean isCloseDescriptor() {
		return closeDescriptor;
	}

	/**
	 * @param aCloseDescriptor
	 *            the closeDescriptor to set
	 */
	public final void setCloseDescriptor(final boolean aCloseDescriptor) {
		this.closeDescriptor = aCloseDescriptor;
	}

}
