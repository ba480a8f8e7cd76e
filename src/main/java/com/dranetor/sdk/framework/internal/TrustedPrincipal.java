/*
 * Builds trusted-authentication passwords that show a user was authenticated without carrying that
 * user's own password. A static initializer reads one class-wide shared secret from a
 * configuration file when the class loads. Each instance holds a user name, a system name and,
 * optionally, its own secret, which then takes precedence. getPassword hashes a random string, the
 * current time and the user name, encrypts that digest with a key made from the secret, and joins
 * the result, the random string and the time behind a marker.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.DigestAlg;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.utility.BCMUtility;
import com.torvevia.foundation.commandline.Parameters;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.misc.PlatformHelper;
import com.dranetor.celib.stringhandler.CryptoException;
import com.dranetor.celib.stringhandler.CryptoFactory;
import com.dranetor.celib.stringhandler.StringHandlerException;
import com.dranetor.celib.stringhandler.StrongStringHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ITrustedPrincipal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This is an implementation of a trusted principal, which is the base for constructing
 * trusted tokens, which don't use the principal itself, but only the fact that the
 * principal had been authenticated.
 */

public class TrustedPrincipal implements ITrustedPrincipal
{

    /**
     * Essentially, if the password field starts with this
     * constant, then we'll do trusted-token-like authentication.
     */
    private static final String SPECIAL_TRUSTED_AUTH_MARKER = "\t!"; //$NON-NLS-1$
    /**
     * Separates the encrypted digest, the random string and the timestamp in the generated
     * password; the marker also begins with this character.
     */
    private static final String SEPARATOR = "\t"; //$NON-NLS-1$
 
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.framework.internal.TrustedPrincipal");

    /**
     * The shared secret, which is used for creating the encrypted password.
     */
    private static String m_sharedSecret = null;

    /**
     * The user name of the trusted principal.
     */
    private String m_userName = null;

    /**
     * The system name of the trusted principal.
     */
    private String m_cmsName = null;
    
    /**
     * The share secret used for this token
     */
    private String m_thisSharedSecret = null;
    
    /**
     * Set true only by the three-argument constructor, even when the secret it passes is null, in
     * which case getPassword fails instead of falling back to the class-wide secret.
     */
    private boolean m_hasThisSharedSecret;

    /**
     * Configuration file
     */
    /* determine where the shared secret file is */
    public static final String CONFIG_FILE = "TrustedPrincipal.conf"; //$NON-NLS-1$
    public static final String SHARED_SECRET_PROP_NAME = "SharedSecret"; //$NON-NLS-1$

    /*
     * Read the shared secret
     */
    static
    {
    	// The home directory is resolved in order: first the system property, then the same key
    	// from the command-line parameters. If the config file under the parameter path is not a
    	// readable file, the code retries with that path's parent directory joined to the platform
    	// name, so /opt/app/auth becomes /opt/app/ plus the platform string. A system property is
    	// used as given, with no retry.
    	Parameters parameters = Parameters.getInstance();

        String configFilePath = null;
        StringBuffer configFilePathBuffer = null;
        File file = null;
        
        String trustedAuthHomePath = System.getProperty("bobj.trustedauth.home");
        
        if (trustedAuthHomePath == null) {
        	trustedAuthHomePath = parameters.getProperty("bobj.trustedauth.home");
        	
        	file = generateFile(trustedAuthHomePath);
        	
        	if (!validFile(file) && trustedAuthHomePath != null) {
        		// bobj.trustedauth.home is not a valid file; retry with the
        		// platform directory appended to its base directory.
        		String basePath = trustedAuthHomePath.substring(0, trustedAuthHomePath.lastIndexOf("/") + 1);
        		String platform64 = PlatformHelper.getPlatform(false);

        		trustedAuthHomePath = basePath + platform64;
        		
           	    file = generateFile(trustedAuthHomePath);
        	}
        } else {
    	    file = generateFile(trustedAuthHomePath);
        }

        configFilePath = file.getPath();
        
        if (validFile(file))
        {
          try
          {
              FileInputStream fis = null;

    	      fis = new FileInputStream(file);
    	
              // find secret in file
              int avail = fis.available();
        
              byte[] content = new byte[avail];
              fis.read(content);
              String contentStr = new String(content, "UTF-8");
        
              // single line file
              int carrigeReturnIndex = contentStr.indexOf("\r"); //$NON-NLS-1$
              String line = null;
              
              if (carrigeReturnIndex != -1) {
                  line = contentStr.substring(0, carrigeReturnIndex);
              }
              else {
            	  int lineFeedIndex = contentStr.indexOf("\n"); //$NON-NLS-1$
            	
            	  if (lineFeedIndex != -1)  {
            	      line = contentStr.substring(0, lineFeedIndex);
            	  }
            	  else {
            	  	  line = contentStr;
            	  }
              }
        
              // The secret is everything after the first '=', so SharedSecret=ab=c yields ab=c; a
              // line without '=' is taken whole, and the text before '=' is ignored.
              int equalSignIndex = line.indexOf("="); //$NON-NLS-1$
        
              if (equalSignIndex != -1)
              {
                  m_sharedSecret = line.substring(equalSignIndex + 1);
              }
              else
              {
                  m_sharedSecret = line;
              }
        
              fis.close();
          }
          catch (FileNotFoundException e)
          {
        	// Read failures are only logged, so m_sharedSecret stays null and getPassword later
        	// raises TrustedPrincipalConfigError for instances without their own secret.
        	if (LOG.isErrorEnabled())
            {
                LOG.error("Shared secret file is not found. File is:" + configFilePath, e); //$NON-NLS-1$
            }
          }
          catch (IOException e)
          {
            if (LOG.isErrorEnabled())
            {
              LOG.error("Shared secret file is not available. File is:" + configFilePath, e); //$NON-NLS-1$
            }
          }
        }
        else
        {
          if (LOG.isErrorEnabled())
          {
              LOG.error("Shared secret file is not found, or is not a file, or couldn't be read. The file is:" + configFilePath); //$NON-NLS-1$
          }
        }
    }

	/**
	 * A null home path becomes the literal text null, because StringBuffer.append writes that for
	 * a null string.
	 */
	private static File generateFile(String trustedAuthHomePath) {
		StringBuffer configFilePathBuffer = new StringBuffer();
        configFilePathBuffer.append(trustedAuthHomePath);
        configFilePathBuffer.append(File.separator);
        configFilePathBuffer.append(TrustedPrincipal.CONFIG_FILE);
        return new File(configFilePathBuffer.toString());
	}
    
    /**
     * The static block uses this both to trigger the platform retry and to decide whether to read
     * the file at all.
     */
    private static boolean validFile(File file) {
    	return file != null && file.exists() && file.isFile() && file.canRead();
    }
    
    /**
     * Create a TrustedPrincipal object for a given user.
     *
     */
    public TrustedPrincipal(String userName, String cmsName)
        throws SDKException
    {
            // With no secret of its own, this instance depends on the class-wide secret read at
            // load time.
            m_userName = userName;
            m_cmsName = cmsName;
            
            m_hasThisSharedSecret = false;

    }
    
    public TrustedPrincipal(String userName, String cmsName, String sharedSecret)
    	throws SDKException 
    {
        m_userName = userName;
        m_cmsName = cmsName;
        m_hasThisSharedSecret = true;
        m_thisSharedSecret = sharedSecret;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object another)
    {
        // A null argument or any other type gives false. hashCode uses only the user name, which
        // stays consistent because equal objects share it.
        if ((another instanceof TrustedPrincipal)
            && ((TrustedPrincipal) another).getName().equals(m_userName)
            && ((TrustedPrincipal) another).getCMSName().equals(m_cmsName))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return m_userName;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return m_userName.hashCode();
    }

    /**
     * @see com.dranetor.sdk.framework.ITrustedPrincipal#getName()
     */
    public String getName()
    {
        return m_userName;
    }

    /**
     * @see com.dranetor.sdk.framework.ITrustedPrincipal#getCMSName()
     */
    public String getCMSName()
    {
        return m_cmsName;
    }

    /**
     * @see com.dranetor.sdk.framework.ITrustedPrincipal#getPassword()
     */
    public String getPassword() throws SDKException
    {
    	// A null or empty secret from whichever source is chosen raises
    	// TrustedPrincipalConfigError; the instance secret never falls back to the class-wide one.
    	String sharedSecret;
    	
    	if (m_hasThisSharedSecret) {
    		if (m_thisSharedSecret == null || m_thisSharedSecret.length() == 0) {
    			LOG.error("Couldn't find shared secret"); //$NON-NLS-1$
            	throw new SDKException.TrustedPrincipalConfigError();
    		}
    		sharedSecret = m_thisSharedSecret;
    	} else {
    		// Do we have shared secret?
            if (m_sharedSecret == null || m_sharedSecret.length() == 0)
            {
            	LOG.error("Couldn't find shared secret"); //$NON-NLS-1$
            	throw new SDKException.TrustedPrincipalConfigError();
            }
            sharedSecret = m_sharedSecret;
    	}

        // The same millisecond value is hashed and also appended as plain text, so the two copies
        // agree.
        long time = System.currentTimeMillis();
        try
        {
            StringBuffer password = new StringBuffer();

            // a little signaling, so that they know that this
            // isn't just any old password
            password.append(SPECIAL_TRUSTED_AUTH_MARKER);

            String randomString = getRandomString(10);
            // The digested text is random string, then time, then user name; for random string
            // Ab!cdEf#gh, time 1000 and user bob it is Ab!cdEf#gh1000bob.
            String token = randomString + Long.toString(time);

            token = token + m_userName;

            byte[] digest = BCM.digest(token.getBytes("UTF-8"), DigestAlg.SHA1); //$NON-NLS-1$

            StrongStringHandler crypt = new StrongStringHandler(CryptoFactory
                    .getCrypto("3DES")); //$NON-NLS-1$

            // The key is derived from the chosen secret on every call, and what gets encrypted is
            // the Base64 text of the SHA-1 digest followed by a NUL character.
            byte[] key = crypt.makeKey(sharedSecret);

            String digestStr = BCMUtility.base64encodeBinaryToText(digest) + "\0"; //$NON-NLS-1$

            String encrypted = crypt.pack(digestStr, key);

            // The final layout is marker, encrypted digest, tab, random string, tab, time, so the
            // random string and the time sit unencrypted beside the encrypted part.
            password.append(encrypted);
            password.append(SEPARATOR);
            password.append(randomString);
            password.append(SEPARATOR);
            password.append(Long.toString(time));

            return password.toString();

        }
        catch (StringHandlerException e)
        {
            // Each caught library failure is logged and turned into SDKException.Unexpected, so
            // callers see one error type for encoding, digest and encryption problems.
            if (LOG.isErrorEnabled())
            {
                LOG.error("Encryption error: " + e.getMessage(), e); //$NON-NLS-1$
            }
            throw new SDKException.Unexpected();
        }
        catch (UnsupportedEncodingException e)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("Unsupported encoding: " + e.getMessage(), e); //$NON-NLS-1$
            }
            throw new SDKException.Unexpected();
        }
        catch (SILibException e)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("generating digest error: " + e.getMessage(), e); //$NON-NLS-1$
            }
            throw new SDKException.Unexpected();
        }
        catch (BCMException e)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("BCM error: " + e.getMessage(), e); //$NON-NLS-1$
            }
            throw new SDKException.Unexpected();
        }
    }

    /**
     * Each character comes from the absolute value of BCM.random(), taken modulo 93 (0x7e - 0x21),
     * plus 33, so character codes fall between 33 and 125. For a random value of -200 the code is
     * 33 + 200 % 93 = 47, the character '/'.
     */
    private String getRandomString(int length)
    {
        StringBuffer buff = new StringBuffer();

        for (int i = 0; i < length; i++)
        {
            // map each random value to a printable character
            // starting at '!' (0x21)
            int positive;
            try {
                int rand = BCM.random();
                positive = rand >= 0 ? rand : rand * -1;
            } catch (UnexpectedError unexpectedError) {
            	// The library's UnexpectedError is rethrown wrapped, with the original error
            	// passed in.
            	throw new CryptoException.InternalCryptographicLibraryException(unexpectedError);
            }
            int val = 33 + (positive % (0x7e - 0x21));

            buff.append((char) val);
        }
        return buff.toString();
    }
}
