/*
 * Gives each context its own object storage by handing every operation to an IStorageManager kept
 * in the context's shared data under STORAGE_MANAGER. Each public method checks its arguments,
 * looks the manager up through getStorageManager, then forwards the call. Size queries, persist,
 * retrieve, update, token listing and createCachedFileManager create the manager on first use.
 * Validity checks, purges, releases and removals pass create=false, so they do nothing or return
 * false when no manager exists yet. Creating a manager requires a CoreContextOwner, and the
 * lookup-and-store runs synchronized on this service instance.
 */
package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.internal.service.CoreContextOwner;
import com.torvevia.sdk.core.server.common.storage.IStorageManager;
import com.torvevia.sdk.core.server.common.storage.IStorageManagerService;
import com.torvevia.sdk.core.server.common.storage.StorageException;

import java.io.Serializable;
import java.util.List;

/**
 * The implementation of {@link IStorageManagerService}.
 */
public class StorageManagerServiceImpl implements IStorageManagerService
{
	@Override
	public int getStorageTokenMaxFailoverSize(IContext context)
	{
		Check.isNotNull(context, "context");

		// Uses create=true, so asking for a size on a fresh context builds and stores a manager
		// from the context's sizing keys.
		IStorageManager storageManager = getStorageManager(context);

		return storageManager.getStorageTokenMaxFailoverSize();
	}

	@Override
	public int getStorageTokenMaxStackSize(IContext context)
	{
		Check.isNotNull(context, "context");

		IStorageManager storageManager = getStorageManager(context);

		return storageManager.getStorageTokenMaxStackSize();
	}

	@Override
	public boolean isStorageTokenValid(IContext context, String storageToken)
	{
		Check.isNotNull(context, "context");
		Check.isNotNull(storageToken, "token");

		// With create=false no manager is built just to answer this; a context that has never
		// stored anything has no valid tokens, hence false.
		IStorageManager storageManager = getStorageManager(context, false);

		if (storageManager == null)
		{
			return false;
		}

		return storageManager.isStorageTokenValid(storageToken);
	}

	@Override
	public String persistObject(IContext context, Object obj)
	{
		// Passes a null register key through; persistObject does not check registerKey, so the
		// manager receives null.
		return this.persistObject(context, null, obj);
	}

	@Override
	public String persistObject(IContext context, Serializable registerKey, Object obj)
	{
		Check.isNotNull(context, "context");

		// Creating on demand lets the first persist on a context succeed without any setup call.
		IStorageManager storageManager = getStorageManager(context);

		return storageManager.persistObject(registerKey, obj);
	}

	@Override
	public void purge(IContext context)
	{
		Check.isNotNull(context, "context");

		// Purging a context that has no manager is a no-op rather than building one only to empty
		// it.
		IStorageManager storageManager = getStorageManager(context, false);
		if (storageManager != null)
		{
			storageManager.purge();
		}
	}

	@Override
	public void purge(IContext context, Serializable registerKey)
	{
		Check.isNotNull(context, "context");

		IStorageManager storageManager = getStorageManager(context, false);
		if (storageManager != null)
		{
			storageManager.purge(registerKey);
		}
	}

	@Override
	public void release(IContext context)
	{
		Check.isNotNull(context, "context");

		// As with purge, release does nothing when no manager was ever created.
		IStorageManager storageManager = getStorageManager(context, false);
		if (storageManager != null)
		{
			storageManager.release();
		}
	}

	@Override
	public void removeObject(IContext context, String storageToken)
	{
		Check.isNotNull(context, "context");
		Check.isNotNull(storageToken, "token");

		// Removing a token from a context without a manager does nothing and raises no error.
		IStorageManager storageManager = getStorageManager(context, false);
		if (storageManager != null)
		{
			storageManager.removeObject(storageToken);
		}
	}

	@Override
	public void removeObject(IContext context, String storageToken, boolean preserveLastRegisteredToken)
	{
		Check.isNotNull(context, "context");
		Check.isNotNull(storageToken, "token");

		IStorageManager storageManager = getStorageManager(context, false);
		if (storageManager != null)
		{
			storageManager.removeObject(storageToken, preserveLastRegisteredToken);
		}
	}

	@Override
	public List<Object> retrieveAllObjects(IContext context)
	{
		Check.isNotNull(context, "context");

		IStorageManager storageManager = getStorageManager(context);

		return storageManager.retrieveAllObjects();
	}

	@Override
	public Object retrieveObject(IContext context, String token)
	{
		Check.isNotNull(context, "context");
		Check.isNotNull(token, "token");

		// Retrieval creates the manager if absent, so storageManager is never null here; what an
		// unknown token returns is decided by the manager.
		IStorageManager storageManager = getStorageManager(context);

		return storageManager.retrieveObject(token);
	}

	@Override
	public boolean updateObject(IContext context, String storageToken, Object obj)
	{
		// Delegates with a null register key, which the four-argument overload accepts since it
		// checks only context and storageToken.
		return this.updateObject(context, null, storageToken, obj);
	}

	@Override
	public boolean updateObject(IContext context, Serializable registerKey, String storageToken, Object obj)
	{
		Check.isNotNull(context, "context");
		Check.isNotNull(storageToken, "token");

		IStorageManager storageManager = getStorageManager(context);

		return storageManager.updateObject(registerKey, storageToken, obj);
	}

	public CachedFileManager createCachedFileManager(IContext context)
	{
		// The cast expects the stored manager to be a ClusterStorageManager; any other
		// IStorageManager under STORAGE_MANAGER would raise ClassCastException.
		ClusterStorageManager storageManager = (ClusterStorageManager) getStorageManager(context);

		return new CachedFileManager(storageManager.getConfiguration());
	}

	@Override
	public List<String> getAllStorageTokens(IContext context, Serializable registerKey)
	{
		Check.isNotNull(context, "context");
		// Unlike persist and update, listing tokens requires a non-null register key.
		Check.isNotNull(registerKey, "registerKey");

		IStorageManager storageManager = getStorageManager(context);

		return storageManager.getAllStorageTokens(registerKey);
	}

	/**
	 * Retrieve the storage manager from the CoreContext, creating it if it does not exist
	 * 
	 * @param context
	 *            the IContext
	 * 
	 * @return the IStorageManager
	 */
	private synchronized IStorageManager getStorageManager(IContext context)
	{
		return this.getStorageManager(context, true);
	}

	/**
	 * Retrieve the storage manager from the CoreContext
	 * 
	 * @param context
	 *            the IContext
	 * @param create
	 *            true to create the IStorageManager if it does not exist in the CoreContext
	 * 
	 * @return the IStorageManager
	 */
	private synchronized IStorageManager getStorageManager(IContext context, boolean create)
	{
		// Every call first tries the manager already stored in the context's shared data, so it is
		// built once per context.
		IStorageManager storageManager = (IStorageManager) CoreContext.getSharedData(context, STORAGE_MANAGER);

		if (storageManager == null)
		{
			if (!create)
			{
				return null;
			}

			// Only a CoreContextOwner exposes the CoreContext the new manager is stored into, so
			// any other context gets a StorageException with INTERNAL_ERROR.
			if (!(context instanceof CoreContextOwner))
			{
				throw new StorageException(StorageException.StorageExceptionType.INTERNAL_ERROR, Messages
						.getString("ClusterStorageManager.notinitialized"));
			}

			// When none of the three sizing keys is set, the manager is built with its own default
			// configuration instead of Params.
			if (CoreContext.getSharedData(context, IStorageManagerService.FAIL_OVER_SIZE) == null
					&& CoreContext.getSharedData(context, IStorageManagerService.MAX_TOKEN_STACK_SIZE) == null
					&& CoreContext.getSharedData(context, IStorageManagerService.OVERFLOW_THRESHOLD) == null)
			{
				storageManager = new ClusterStorageManager(ClusterStorageManager.StorageTokenType.WID_TYPE);
			}
			else
			{
				Integer maxStorageSize = (Integer) CoreContext.getSharedData(context, IStorageManagerService.FAIL_OVER_SIZE);
				Integer maxStackSize = (Integer) CoreContext.getSharedData(context, IStorageManagerService.MAX_TOKEN_STACK_SIZE);
				Integer threshold = (Integer) CoreContext.getSharedData(context, IStorageManagerService.OVERFLOW_THRESHOLD);

				// Each missing key becomes 0; for example, with only FAIL_OVER_SIZE set to 5 this
				// yields Params(5, 0, 0). A stored value that is not an Integer makes the casts
				// above throw ClassCastException.
				StorageConfiguration.Params params = new StorageConfiguration.Params(maxStorageSize == null ? 0 : maxStorageSize, maxStackSize == null ? 0
						: maxStackSize, threshold == null ? 0 : threshold);

				storageManager = new ClusterStorageManager(ClusterStorageManager.StorageTokenType.WID_TYPE, params);
			}

			CoreContext coreContext = ((CoreContextOwner) context).getCoreContext();
			// Storing the manager lets later calls on the same context reuse it, and
			// synchronization keeps two threads calling through this service instance from both
			// creating one.
			coreContext.getSharedData().put(STORAGE_MANAGER, storageManager);
		}

		return storageManager;
	}
}
