/*
 * Stores serialized objects under generated string tokens and passes them to a chain of persist
 * strategies: an in-memory tier, an optional file tier, then a registered-token tier. Each
 * persisted token is also registered under a caller key in a shared map, and every strategy call
 * receives that map, so tokens can later be listed or purged per key. Tokens are fixed-length
 * strings built from a type prefix, the epoch, a revision counter and random bytes. writeExternal
 * and readExternal must keep the same field order, and each restore raises the epoch and rebuilds
 * the random generator.
 */
package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.common.storage.IStorageManager;
import com.torvevia.sdk.core.server.common.storage.StorageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class ClusterStorageManager implements IStorageManager, Externalizable
{
  private static final long serialVersionUID = 0x00000001l;

  /**
   * enumeration of storage token types
   */
  public enum StorageTokenType
  {
    INVALID_TYPE, REP_TYPE, WID_TYPE;
    // prefix stored in manager configuration
    String getPrefix()
    {
      switch (this)
      {

        case REP_TYPE:
          return "REP_";
        case WID_TYPE:
          return "WID_";
        default:
          return "";
      }
    }
  }

  // single char prefixes for storage token types
  private static final char REP_TYPE_PREFIX = 'r';
  /**
   * getStorageTokenType maps the first token character back to a type, and 'r' and 'w' are the
   * only characters it recognises.
   */
  private static final char WID_TYPE_PREFIX = 'w';
  private static final char EPOCH_PREFIX = 'e';

  private transient static final ILogger LOGGER = LoggerFactory.getLogger(ClusterStorageManager.class);

  /**
   * Transient revision counter that writeExternal does not write, so it is zero on construction
   * and after a restore, and purge() also resets it. createToken reads and increments it under the
   * instance lock.
   */
  private transient int revId;
  private StorageConfiguration configuration;
  /**
   * Also transient; initRandom recreates it in the constructor and at the end of readExternal.
   */
  private transient Random random;

  /**
   * Every token is padded with '0' to exactly 22 characters. The 6 random bytes become 6 to 12 hex
   * characters, and with the 10-character header that gives 16 to 22, so the result always fits.
   */
  private static final int LENGTH_STORAGE_TOKEN = 22;
  private static final int LENGTH_SECURE_KEY = 6;

  // epoch, incremented on each restore
  private int epoch;
  // storage token type
  private StorageTokenType type;
  // storage token type prefix
  private char typePrefix;
  // persist strategy
  private AbstractPersistStrategy persistStrategy;
  // map of registered tokens
  private Map<Serializable, List<String>> registeredTokens;
  // configuration prefix
  private String configPrefix;
  // maximum token stack size
  private int maxStackSize;
  // failover size
  private int failoverSize;

  // zero padding for 4 hex digit fields
  private static final String PAD0 = "0000";
  private static final String PAD1 = "000";
  private static final String PAD2 = "00";
  private static final String PAD3 = "0";
  private static final String PADP = "";

  public ClusterStorageManager()
  {
    if (LOGGER.isEnabled(Level.DEBUG))
    {
      LOGGER.log(Level.DEBUG, "ClusterStorageManager()");
    }
  }

  public ClusterStorageManager(StorageTokenType type)
  {
    this(type, null);
  }

  /**
   * A null params keeps a default StorageConfiguration. Either way setupPersistStrategy builds the
   * chain, and a fresh random UUID serves as the cluster id in its StorageContext.
   */
  public ClusterStorageManager(StorageTokenType type, com.torvevia.sdk.core.server.internal.storage.StorageConfiguration.Params params)
  {
    this.type = type;
    // every token type uses the WID prefix
    typePrefix = WID_TYPE_PREFIX;

    initRandom();

    final String clusterId = UUID.randomUUID().toString();

    if (params != null)
    {
      final StorageConfiguration configuration = new StorageConfiguration(type.getPrefix(), params);
      setConfiguration(configuration, clusterId);
    }
    else
    {
      configuration = new StorageConfiguration();
      setupPersistStrategy(clusterId);
    }
  }

  /**
   * Classifies a token by its first character only. A null or empty token, or any other leading
   * character, yields INVALID_TYPE, which retrieveObject uses to report a malformed token.
   */
  public static StorageTokenType getStorageTokenType(String token)
  {
    if (token == null || token.length() < 1)
    {
      return StorageTokenType.INVALID_TYPE;
    }

    switch (token.charAt(0))
    {
      case REP_TYPE_PREFIX:
        return StorageTokenType.REP_TYPE;
      case WID_TYPE_PREFIX:
        return StorageTokenType.WID_TYPE;
      default:
        return StorageTokenType.INVALID_TYPE;
    }
  }

  /**
   * Writes the fields in a fixed order that readExternal reads back exactly, so changing one side
   * without the other breaks restore. revId and random are transient and are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // persist strategy
    out.writeObject(persistStrategy);

    // configuration
    persistStrategy.setupConfiguration(configuration);
    out.writeObject(configuration);

    // epoch
    out.writeInt(epoch);
    // storage token type
    out.writeObject(type);
    // storage token prefix
    out.writeChar(typePrefix);
    // prefix in configuration
    out.writeObject(configPrefix);
    // maximum stack size
    out.writeInt(maxStackSize);
    // failover size
    out.writeInt(failoverSize);
    // registered tokens
    out.writeObject(registeredTokens);
    if (LOGGER.isEnabled(Level.INFO))
    {
      LOGGER.log(Level.INFO, "ClusterStorageManager externalized");
    }
  }

  /**
   * Reads the fields in writeExternal's order. The epoch is stored plus one, so tokens created
   * after a restore embed a different epoch value than earlier ones, even though revId starts
   * again at zero.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // persist strategy
    persistStrategy = (AbstractPersistStrategy) in.readObject();

    // configuration
    configuration = (StorageConfiguration) in.readObject();
    // The restored strategy is handed the configuration object that was just read.
    persistStrategy.setupConfiguration(configuration);

    // epoch
    epoch = in.readInt() + 1;
    // storage token type
    type = (StorageTokenType) in.readObject();
    // storage token prefix
    typePrefix = in.readChar();

    // prefix in configuration
    configPrefix = (String) in.readObject();

    // maximum stack size
    maxStackSize = in.readInt();

    // failover size
    failoverSize = in.readInt();

    // registered tokens
    registeredTokens = (HashMap) in.readObject();

    if (LOGGER.isEnabled(Level.INFO))
    {
      LOGGER.log(Level.INFO, "ClusterStorageManager restored");
    }

    // random is transient, so it must be rebuilt here, or createToken would call nextBytes on a
    // null generator.
    initRandom();
  }

  /**
   * Prefers the SHA1PRNG algorithm. If that algorithm is unavailable, the exception is logged and
   * a default SecureRandom is used instead, so random is never left null.
   */
  private void initRandom()
  {
    try
    {
      this.random = SecureRandom.getInstance("SHA1PRNG");
    }
    catch (NoSuchAlgorithmException xn)
    {
      if (LOGGER.isEnabled(com.torvevia.sdk.core.logging.Level.ERROR))
      {
        LOGGER.log(com.torvevia.sdk.core.logging.Level.ERROR, "cannot initialize random number generator " + xn);
      }
    }

    if (this.random == null)
    {
      this.random = new SecureRandom();
      if (LOGGER.isEnabled(com.torvevia.sdk.core.logging.Level.ERROR))
      {
        LOGGER.log(com.torvevia.sdk.core.logging.Level.ERROR,
            "Cannot initialize SHA1PRNG random number generator. Falling back to the default secure random number generator.");
      }
    }
  }

  /*--------------------------------------------------------------------------*/
  /**
   * setup persist strategy
   *
   * @param clusterId
   */
  private void setupPersistStrategy(String clusterId)
  {
    // The context captures the current epoch, which is zero in a newly constructed manager because
    // only the constructors reach this method.
    final StorageContext myContext = new StorageContext(clusterId, epoch);
    // set prefix
    configPrefix = type.getPrefix();
    // maximum stack size
    maxStackSize = configuration.getMaxTokenStackSize(configPrefix);
    // failover size
    failoverSize = configuration.getFailoverSize(configPrefix);

    final RegisteredTokenPersistStrategy rtps = new RegisteredTokenPersistStrategy(null, // next
                                                                                        // strategy
        myContext, configPrefix);

    // file persist strategy
    FilePersistStrategy fps = null;
    // Tier sizes, e.g. maxStackSize 10 and failoverSize 3: memory holds 3 and the file tier gets
    // 10 - 3 = 7. With maxStackSize 0 the file tier is created with size 0, and with maxStackSize
    // 3 and failoverSize 3 there is no file tier.
    if (maxStackSize == 0)
    {
      // no maximum stack size
      fps = new FilePersistStrategy(rtps, // next strategy
          myContext, 0, // maximum stack size
          configPrefix, configuration);
    }
    else if (maxStackSize <= failoverSize)
    {
      // maximum stack size not larger than failover size
      // no file persist strategy
      fps = null;
    }
    else
    {
      // create FilePersistStrategy
      fps = new FilePersistStrategy(rtps, // next strategy
          myContext, maxStackSize - failoverSize, // maximum stack size
          configPrefix, configuration);
    }

    // The in-memory tier is always the head of the chain. It links to the file tier when one
    // exists, otherwise directly to the registered-token tier.
    if (fps == null)
    {
      persistStrategy = new InMemoryPersistStrategy(rtps, // next
                                                          // strategy
          myContext, failoverSize, // maximum stack size
          configPrefix, configuration);
    }
    else
    {
      persistStrategy = new InMemoryPersistStrategy(fps, // next
                                                         // strategy
          myContext, failoverSize, // maximum stack size
          configPrefix, configuration);
    }

    // Starts empty; this same map is passed into every strategy call that registers, removes or
    // checks tokens.
    registeredTokens = new HashMap<Serializable, List<String>>();
  }

  /*--------------------------------------------------------------------------*/
  /**
   * @return all objects
   */
  public List<Object> retrieveAllObjects()
  {
    return persistStrategy.retrieveAllObjects();
  }

  /**
   * Appends each byte as unpadded lowercase hex, so one byte yields one or two characters; this is
   * why the random part varies in length.
   */
  private static void appendAsHex(final byte[] inbytes, StringBuffer buffer)
  {
    for (int i = 0; i < inbytes.length; i++)
    {
      buffer.append(Integer.toHexString(0xFF & inbytes[i]));
    }
  }

  private static String makeFixedLengthToken(int length, char prefix, int revId, int epoch, byte[] randomBytes)
  {
    StringBuffer tokenBuffer = new StringBuffer(length);
    // Masking to 16 bits keeps the field to at most 4 hex digits. For example, epoch 26 gives
    // "1a", whose length 2 selects PAD2, producing "001a".
    String epochHex = Integer.toHexString(epoch & 0xFFFF); // 4 hex digits -->
                                                           // 16 bits
    String epochPad = null;
    switch (epochHex.length())
    {
      case 0:
        epochPad = PAD0;
        break;
      case 1:
        epochPad = PAD1;
        break;
      case 2:
        epochPad = PAD2;
        break;
      case 3:
        epochPad = PAD3;
        break;
      default:
        epochPad = PADP;
        break;
    }

    // Same scheme for the revision: 70000 masks to 4464, whose hex form "1170" needs no padding.
    final String revHex = Integer.toHexString(revId & 0xFFFF); // 4 hex digits
                                                               // --> 16 bits
    String revPad = null;
    switch (revHex.length())
    {
      case 0:
        revPad = PAD0;
        break;
      case 1:
        revPad = PAD1;
        break;
      case 2:
        revPad = PAD2;
        break;
      case 3:
        revPad = PAD3;
        break;
      default:
        revPad = PADP;
        break;
    }
    tokenBuffer.append(prefix).append(EPOCH_PREFIX).append(epochPad).append(epochHex).append(revPad)
        .append(revHex);

    appendAsHex(randomBytes, tokenBuffer);

    // A positive diff is filled with trailing '0' characters. A negative diff means the header
    // plus the random hex exceeded the requested length, and the token is rejected.
    int diff = length - tokenBuffer.length();

    if (diff < 0)
    {
      LOGGER.log(Level.ERROR, "Storage token too long.");
      throw new IllegalStateException(Messages.getString("ClusterStorageManager.storageTokenTooLong"));
    }
    for (int i = 0; i < diff; ++i)
    {
      tokenBuffer.append('0');
    }
    return tokenBuffer.toString();
  }

  /**
   * Random bytes are drawn outside the lock. Only the counter read and increment are synchronized,
   * so concurrent callers each take a different revision value.
   */
  private String createToken()
  {
    final byte[] randombytes = new byte[LENGTH_SECURE_KEY];
    random.nextBytes(randombytes);

    int oldRevId;
    int oldEpoch;
    synchronized (this)
    {
      oldRevId = revId; // ok , overflow
      oldEpoch = epoch;
      ++revId;
    }

    return makeFixedLengthToken(LENGTH_STORAGE_TOKEN, typePrefix, oldEpoch, oldRevId, randombytes);
  }

  /**
   * Clears the key map, then purges each strategy by following getNextStrategy until the chain
   * ends, and finally restarts the revision counter.
   */
  public void purge()
  {
    // reset persist strategy stack
    AbstractPersistStrategy ps = persistStrategy;
    registeredTokens.clear();
    while (ps != null)
    {
      ps.purge();
      ps = ps.getNextStrategy();
    }
    revId = 0;
  }

  /**
   * Like purge, but calls release on each tier and then frees the configuration's temporary
   * directory; revId is left unchanged.
   */
  public void release()
  {
    // release persist strategy stack
    AbstractPersistStrategy ps = persistStrategy;
    registeredTokens.clear();
    while (ps != null)
    {
      ps.release();
      ps = ps.getNextStrategy();
    }
    configuration.releaseTempDir();
  }

  /**
   * Always reports false.
   */
  public boolean isDistributable()
  {
    return false;
  }

  @Override
  public String persistObject(Serializable key, Object object)
  {
    // The token is created before serialization so the failure message can name it. Any Throwable
    // from serialization is wrapped in a StorageException.
    String token = createToken();

    byte[] bytes = null;
    try
    {
      bytes = PersistHelper.objectToBytes(object);
    }
    catch (final Throwable e)
    {
      throw new StorageException(Messages.getString("InMemoryPersistStrategy.couldNotUpdate", token), e);
    }

    // The bytes are stored first, and only then is the token registered under key in the shared
    // map.
    persistStrategy.persistObject(registeredTokens, token, bytes);
    persistStrategy.registerToken(registeredTokens, key, token);

    return token;
  }

  public Object retrieveObject(String token)
  {
    Object myObject = persistStrategy.retrieveObject(token);
    if (myObject == null)
    {
      // A missing object is reported as MALFORMED_TOKEN when the first character is not a known
      // prefix, otherwise as OBSOLETE_TOKEN.
      if (ClusterStorageManager.getStorageTokenType(token) == StorageTokenType.INVALID_TYPE)
      {
        // token has no known type prefix
        LOGGER.log(Level.ERROR, "Malformed token: " + token);
        throw new StorageException(StorageException.StorageExceptionType.MALFORMED_TOKEN,
            Messages.getString("ClusterStorageManager.malformedToken", token));
      }
      LOGGER.log(Level.ERROR, "The token " + token + " is probably too old, could not be found in token history.");
      throw new StorageException(StorageException.StorageExceptionType.OBSOLETE_TOKEN,
          Messages.getString("ClusterStorageManager.tokenNotFound", token));

    }

    return myObject;
  }

  public boolean updateObject(Serializable key, String token, Object object) throws StorageException
  {
    byte[] bytes = null;
    try
    {
      bytes = PersistHelper.objectToBytes(object);
    }
    catch (final Throwable e)
    {
      throw new StorageException(Messages.getString("InMemoryPersistStrategy.couldNotUpdate", token), e);
    }

    // The result is whatever the head strategy returns.
    return persistStrategy.updateObject(registeredTokens, token, bytes);
  }

  public Object removeObject(String token)
  {
    return removeObject(token, true);
  }

  /**
   * When preserveLastRegisteredToken is set and the strategy reports the token as the last one
   * registered, the object stays in place and null is returned. Otherwise the object is removed
   * and the token unregistered, in that order.
   */
  public Object removeObject(String token, boolean preserveLastRegisteredToken)
  {
    if (preserveLastRegisteredToken)
    {
      // check for last registered token
      if (persistStrategy.isLastRegisteredToken(registeredTokens, token))
      {
        // return without removing token
        return null;
      }
    }

    final Object obj = persistStrategy.removeObject(registeredTokens, token);
    persistStrategy.unregisterToken(registeredTokens, token);
    return obj;

  }

  @Override
  public int getStorageTokenMaxStackSize()
  {
    return maxStackSize;
  }

  @Override
  public int getStorageTokenMaxFailoverSize()
  {
    return failoverSize;
  }

  /**
   * Validity is decided solely by the checkObject call on the head of the strategy chain.
   */
  @Override
  public boolean isStorageTokenValid(String token)
  {
    // try memory/file token
    return persistStrategy.checkObject(token);
  }

  public StorageConfiguration getConfiguration()
  {
    return this.configuration;
  }

  private void setConfiguration(StorageConfiguration configuration, String clusterId)
  {
    this.configuration = configuration;
    setupPersistStrategy(clusterId);
  }

  @Override
  public void purge(Serializable registerKey)
  {
    if (registerKey != null)
    {
      // get registered tokens
      List<String> list = registeredTokens.get(registerKey);
      if (list != null)
      {
        // The tokens are copied to an array before the loop, so the loop does not iterate the live
        // list while each removal is handed the registered map. The key is dropped afterwards.
        String[] tokens = list.toArray(new String[list.size()]);
        for (String token : tokens)
        {
          persistStrategy.removeObjectWithoutDeserialization(registeredTokens, token);
        }
        // remove key from registered map
        registeredTokens.remove(registerKey);
      }
    }
  }

  @Override
  public List<String> getAllStorageTokens(Serializable registerKey)
  {
    // Returns the stored list itself, not a copy. A null or unknown key gives an immutable empty
    // list.
    if (registerKey != null)
    {
      final List<String> list = registeredTokens.get(registerKey);
      if (list != null)
      {
        return list;
      }
    }
    return Collections.emptyList();
  }
}
