package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.misc.CharacterHelper;
import com.dranetor.celib.misc.StringPatternHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper to parse LDAPHosts property in LDAP_DEF object, and token definition in a LDAP defintion (.xml) file.
 * It parses the hosts string, extracts host and db info, resolves the escape character and symbols (*,=,&).
 * It also unwrap the values if decrypt is needed.
 * Note: the host info here refers to the host and db info of the .xml file.
 */
class LDAPHostInfoHelper
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPHostInfoHelper");
    /**
     * A '^' before '*', '=' or '&' makes that character literal. SYMBOLS lists exactly the
     * characters escaped when an encrypted value is written back.
     */
    static final char ESCAPE_CHAR = '^';    // escape char used for parsing the host info
    static final char HOST_SEPARATOR = '*';
    static final char HOST_DB_ELEMENT_SEPARATOR = '=';
    static final char UNENCRYPTED_PWD_INDICATOR = '&';
    static final String HOST_SEPARATOR_STR = CharacterHelper.toString(HOST_SEPARATOR);
    static final String HOST_DB_ELEMENT_SEPARATOR_STR = CharacterHelper.toString(HOST_DB_ELEMENT_SEPARATOR);
    static final String UNENCRYPTED_PWD_INDICATOR_STR = CharacterHelper.toString(UNENCRYPTED_PWD_INDICATOR);
    static final char[] SYMBOLS = new char[] {HOST_SEPARATOR, HOST_DB_ELEMENT_SEPARATOR, UNENCRYPTED_PWD_INDICATOR};

    // LDAPHostInfoHelper parses only <host>=<db> token in a LDAP definition (xml) file, and needs to retrieve some host information so that it can find
    // if the host is defined either 'host=' is missed or it is associated to a remote host.
    // Here we use the java method to get the local host information.
    private static String s_shortHostName;
    private static String s_fqHostName;
    private static String s_ip;
    /**
     * This runs once per class load. If the local host cannot be resolved, all three names stay
     * null, and equals() against null is false. Then only entries without a 'host=' prefix can
     * match in findHostElement.
     */
    static
    {
        try
        {
            InetAddress netAddr = InetAddress.getLocalHost();
            s_shortHostName = netAddr.getHostName();
            try
            {
                // use reflection to get the FQDN
                Method method = InetAddress.class.getMethod("getCanonicalHostName", null);
                // Any failure here, including a missing method, falls back to the short name. So
                // s_fqHostName is set whenever getLocalHost succeeds.
                s_fqHostName = (String) method.invoke(netAddr, null);

            }
            catch (Exception e)
            {
                // just default to the HostName
                s_fqHostName = s_shortHostName;
            }
            s_ip = netAddr.getHostAddress();

        }
        catch (UnknownHostException e)
        {
            LOG.error("Fail to get local host", e);
        }
    }

    /**
     * Parse the user input host info, then wrap the values if doEncrypt is true.
     * The involved symbols (*, =, &) and escape character are reserved by LDAPHostInfoHelper, i.e. if they are in the dn or password of the host,
     * they will be properly escaped. CAREFUL: this function does not check the validity of the input parameters; bad input will produce bad output.
     * hostString:: hostElement [*hostElement]
     * hostElement:: [host=]dbElement
     * dbElement:: dbAttribute
     * dbAttribute:: encrypted | unencrypted
     * encrypted:: [^|<char>]*
     * unencrypted:: "&" + encrypted
     * The user can specify '*', '&', or '=' in unencrypted format, thus if a user does not put an '=', only a db info is given.
     * When doEncrypt is false, the elements are left unchanged.
     * When doEncrypt is true, elements that are not marked as unencrypted are left unchanged.
     *
     * @param hostInfoString  - input ldap host information. No escape char except escaping symbols.
     * @param doEncrypt       - whether to encrypt.
     * @return                ldap host information string. No escape char except escaping symbols. null if input is null.
     */
    static String validateUserInput(String hostInfoString, boolean doEncrypt)
    {
        // A null input returns null without touching the split helper. An empty list of entries
        // gives "".
        if (hostInfoString == null)
            return null;

        StringBuffer ret = new StringBuffer();

                // first: split the host clauses.
                List hosts = StringPatternHelper.split(hostInfoString, HOST_SEPARATOR_STR, ESCAPE_CHAR);
                Iterator iter = hosts.iterator();
                while (iter.hasNext())
                {
                    // second: split a host into host and db info.
                    String hostInfo = (String) iter.next();
            List dbElement = StringPatternHelper.split(hostInfo, HOST_DB_ELEMENT_SEPARATOR_STR, ESCAPE_CHAR);
                    String host = null;
                    String element = null;
                    if (dbElement.size() == 1)
                        element = (String) dbElement.get(0);
                    else
                    {
                        LOG.assertTrue(dbElement.size() == 2, "validateUserInput(): element isn't parsed correctly");
                        host = (String) dbElement.get(0);
                        element = (String) dbElement.get(1);
                    }

                    // third: wrap element.
                    // When doEncrypt is false, we assume that the string is encrypted and leave it unchanged.
                    // Note: it might be possible that a user actually forget '&', thus the assumption that the whole string is encrypted is wrong.
                    if (doEncrypt && !"".equals(element) && element.charAt(0) == UNENCRYPTED_PWD_INDICATOR)
                    {
                        // Only elements starting with '&' are encrypted: the marker is dropped,
                        // escapes are removed, the value is encrypted, then it is re-escaped so a
                        // '*', '=' or '&' in the ciphertext cannot split the string later.
                        // Example: 'srv=&pw' becomes 'srv=' plus the escaped ciphertext of 'pw'.
                        // The empty-string test keeps charAt(0) from throwing.
                        String realElement = StringPatternHelper.unformat(element.substring(1), ESCAPE_CHAR);
                        // should not encrypt element twice
                        element = StringPatternHelper.format(AuthUtil.encryptPassword(realElement), ESCAPE_CHAR, SYMBOLS);
                    }

                    // forth: concatenate host and element.
            if (ret.length() > 0)
            ret.append(HOST_SEPARATOR_STR);
                    // The host part is written back as given, and entries are rejoined with '*' in
                    // input order.
                    if (host != null)
                        ret.append(host).append(HOST_DB_ELEMENT_SEPARATOR_STR);
            ret.append(element);
                }

        return ret.toString();
    }

    /**
     * Get the best match for the host string. It is up to the (bad) input hostInfoString to contain escapting information.
     * @param hostInfoString - input string, industrial strength is required. No escape char except escaping symbols.
     * @param doDecrypt      - whether to decrypt the matched string.
     * @param matchPath    - the path of a file that contains useful information; used to determine which path elements should be chosen if there are multiple options.
     * @return the best match; "" if pattern is invalid or cannot find.
     */
    static String findBestMatch(String hostInfoString, boolean doDecrypt, String matchPath) throws SDKException
    {
        // Each match is already unescaped and, when doDecrypt is true, decrypted.
        List matches = findHostElement(hostInfoString, doDecrypt);
        int numHosts = matches.size();
        // With several matches and a matchPath, the first candidate under which matchPath names an
        // existing file wins. For example, with matches '/a' and '/b' and matchPath 'x.xml', '/b'
        // is returned when only /b/x.xml exists. If none qualifies, the result is "". Without a
        // matchPath the first match is returned.
        if ((matchPath != null) && (numHosts > 1))
        {
            // there is multiple answers.
            Iterator iter = matches.iterator();
            while (iter.hasNext())
            {
                String nextPath = (String) iter.next();
                File file = new File(nextPath, matchPath);
                if (file.isFile())
                    return nextPath;
            }
        }
        else if (numHosts > 0) // there is one answer
            return (String) matches.get(0);

        // else - nothing matches.
        return "";
    }

    /**
     * Find the host element and its db attribute matching this host.
     * If doDecrypt is true, we try to decrypt elements; otherwise, we do not change the element.
     * When doDecypt is true, a password string that is unencrypted will cause decrypt exception.
     * Considerable overlap with validateUserInput()
     *
     * @param hostInfoString  Contains information for multiple hosts. Industrial strength is required. No escape char except escaping symbols.
     * @param doDecrypt       Whether to decrypt element information.
     * @return                a collection of db info of this host, matched to local host.
     * @throws                SDKException: when there are errors in hostInfoString, when there is decription error.
     */
    static List findHostElement(String hostInfoString, boolean doDecrypt) throws SDKException
    {
        List matches = new ArrayList();

        // split host
        List hosts = StringPatternHelper.split(hostInfoString, HOST_SEPARATOR_STR, ESCAPE_CHAR);
        Iterator iter = hosts.iterator();
        while (iter.hasNext())
        {
            // split host
            String hostInfo = (String) iter.next();
            List dbElement = StringPatternHelper.split(hostInfo, HOST_DB_ELEMENT_SEPARATOR_STR, ESCAPE_CHAR);
            String host = null;
            String element = null;
            if (dbElement.size() == 1)
                element = (String) dbElement.get(0);
            else if (dbElement.size() == 2)
            {
                host = (String) dbElement.get(0);
                element = (String) dbElement.get(1);
            }
            else
                LOG.assertTrue(dbElement.size() <= 2, "Input host string error");

            // see if it is the local host
            if (element != null && (host == null || host.equals(s_shortHostName) || host.equals(s_fqHostName)
                || host.equals(s_ip)))
            {
                // A host matches when it is absent or equals this machine's short name, canonical
                // name or IP address. The comparison is case-sensitive. An entry that splits into
                // more than two parts leaves element null and is skipped.
                String bestMatch = StringPatternHelper.unformat(element, ESCAPE_CHAR);
                if (doDecrypt)
                {
                    // A decryption failure propagates as SDKException, and the matches gathered so
                    // far are discarded.
                    bestMatch = AuthUtil.decryptPassword(bestMatch);
                }
                matches.add(bestMatch);
            }
        }

        return matches;
    }
}
