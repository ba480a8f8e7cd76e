package com.torvevia.sdk.core.server.common.storage;

/**
 * This exception is thrown by a storage manager if a problem occurs.
 */
public class StorageException extends RuntimeException {

	/**
	 * The serial id number.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The storage exception type
	 */
	public enum StorageExceptionType {
		/**
		 * In case of file system error where getting lock or reading/writting files
		 */
		INTERNAL_ERROR,

		/**
		 * The given token was ok but its format
		 * is different than actual supported token format
		 */
		MALFORMED_TOKEN,

		/**
		 * the given token is not pointing on a file anymore
		 * but it is well formated
		 */
		OBSOLETE_TOKEN,

		/**
		 * The storage directory has been deleted.
		 */
		FILESYSTEM_ERROR
	}

	/**
	 * the storage exception type
	 */
	private final StorageExceptionType type;

	/**
	 * Constructor for the StorageException class.
	 */
	private StorageException() {
		super();
		// Only this constructor leaves type null, and it is not called within this class.
		this.type = null;
	}

	/**
	 * Constructs a new <code>StorageException</code> with the provided description message.
	 * 
	 * @param msg
	 *            the description message.
	 */
	public StorageException(final String msg) {
		// Constructors without a type default to INTERNAL_ERROR.
		this(StorageExceptionType.INTERNAL_ERROR, msg);
	}

	/**
	 * Constructs a new <code>StorageException</code> with the provided description message and a cause.
	 * 
	 * @param msg
	 *            the description.
	 * @param cause
	 *            the cause.
	 */
	public StorageException(final String msg, final Throwable cause) {
		this(StorageExceptionType.INTERNAL_ERROR, msg, cause);
	}

	/**
	 * Constructs a new <code>StorageException</code> with the provided description message.
	 * 
	 * @param msg
	 *            the description message
	 * @param type
	 *            the exception type
	 */
	public StorageException(StorageExceptionType type, final String msg) {
		// Unchecked, so callers are not forced to handle it despite the declared throws clauses.
		super(msg);
		this.type = type;
	}

	/**
	 * Constructs a new <code>StorageException</code> with the provided description message and a cause.
	 * 
	 * @param msg
	 *            the description.
	 * @param cause
	 *            the cause.
	 * @param type
	 *            the exception type
	 */
	public StorageException(final StorageExceptionType type, final String msg, final Throwable cause) {
		super(msg, cause);
		this.type = type;
	}

	/**
	 * Returns the type of exception.
	 * 
	 * @return a <code>StorageExceptionType</code> object.
	 */
	public StorageExceptionType getType() {
		// Can still be null when a caller passes a null type explicitly.
		return type;
	}

}
