/*
 * Builds a USERINFO XML document that describes the caller and hands it to a deployment-specific
 * InitInstanceExecutor. execute gathers locale, client type, a digested client key, the scheduling
 * flag, the multilingual mode and the PVL from the request and the context. It also collects
 * context entries whose keys start with "WebiParam" or "Client" and passes them, with a UserInfo,
 * to createClientInfo, which serializes an anonymous IXmlWriteable. The encoded string goes to
 * executor.call, which fills a ByteArray holder. The string is then saved in the context under
 * FAILOVER_INFO, and the holder bytes plus the return code become the response.
 */
package com.torvevia.sdk.core.server.internal.commands;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.internal.CoreConstant;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.ByteArray;
import com.torvevia.sdk.core.server.common.Converter;
import com.torvevia.sdk.core.server.common.exec.InitInstanceExecutor;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.markup.xml.IXmlWriteable;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlException;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlUtilities;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlWriter;
import com.torvevia.sdk.core.server.internal.requests.InitInstanceRequest;
import com.torvevia.sdk.core.session.ISession;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Hex;

/**
 * Init instance command.
 */
public class InitInstanceCommand implements IServerCommand
{
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.IServerCommand#execute(com.torvevia.sdk.core.server.IServerContext, com.torvevia.sdk.core.server.IServerRequest)
     */
    @Override
    public IServerResponse execute(IServerContext ctx, IServerRequest request)
    {
        ISession session = ctx.getSession();

        final InitInstanceRequest initRequest = (InitInstanceRequest) request;

        // The same deployment type qualifies both the executor lookup and the CLIENT_TYPE
        // constant. For example, "DEFAULT" looks up the constant named "DEFAULT:CLIENT_TYPE".
        String deploymentType;
        if (ctx.getValue(IServerContext.DEPLOYMENT_TYPE.getName()) == null)
        {
            deploymentType = "DEFAULT";
        }
        else
        {
            deploymentType = (String) ctx.getValue(IServerContext.DEPLOYMENT_TYPE.getName());
        }

        // get the locale
        Locale locale = Locale.getDefault();
        // Falls back to the server JVM's default locale; its toString form, such as "en_US",
        // becomes the LOCALE attribute.
        if (initRequest.getLocale() != null)
        {
            locale = initRequest.getLocale();
        }

        // get the clientType
        String clientType;
        if (initRequest.getClientType() == null)
        {
            // "?" remains the client type only when the constant lookup throws CoreException; any
            // other exception from Core.create propagates out of execute.
            clientType = "?";
            try
            {
                CoreConstant configuredClientType =
                    Core.create(CoreConstant.class, Qualifiers.named(deploymentType + ":" + "CLIENT_TYPE"));
                clientType = configuredClientType.getValue();
            }
            catch (CoreException ce)
            {
                // disregard here..client type will keep the default value
            }
        }
        else
        {
            clientType = initRequest.getClientType();
        }

        // digest the client supplied key together with the server id
        String clientKey = null;
        String clientSuppliedKey = initRequest.getClientKey();
        // With no client key in the request, clientKey stays null and the KEY attribute is left
        // out of OPTIONS.
        if (clientSuppliedKey != null)
        {
            try
            {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(clientSuppliedKey.getBytes("UTF-8"));
                // The digest covers the client key bytes followed by the server key ID bytes, so
                // swapping the order changes the result. The 16-byte MD5 output becomes 32
                // lowercase hex characters.
                digest.update(ctx.getServerKey().getID().getBytes("UTF-8"));
                clientKey = String.valueOf(Hex.encodeHex(digest.digest()));
            }
            catch (NoSuchAlgorithmException ex)
            {
                // digest algorithm should surely exist
            }
            catch (UnsupportedEncodingException ex)
            {
                // UTF-8 is always supported; the client key stays null
            }
        }

        // get the OpenForScheduling key from my context
        String forScheduling = (String) ctx.getValue("OpenForScheduling");

        // get the MULTILINGUAL_MODE from the context
        String multilingual = (String) ctx.getValue("MULTILINGUAL_MODE");

        // Get the PVL from the request or the context (or nowhere / null)
        String pvl = initRequest.getPvl();
        // A PVL in the request wins over the context value; if both are absent, pvl stays null and
        // no PVL attribute is written.
        if (pvl == null)
        {
            pvl = (String) ctx.getValue("PVL");
        }

        // get all the context properties that start with 'WebiParam'
        Map<String, Object> webiParams = new HashMap<String, Object>();
        // Walks every context key and keeps those starting with "WebiParam", with a case-sensitive
        // match. Entries whose value is null are copied here but skipped when the XML is written.
        Iterator<String> itValues = ctx.getValueKeys();
        while (itValues.hasNext())
        {
            String key = itValues.next();
            if (key != null && key.startsWith("WebiParam"))
            {
                webiParams.put(key, ctx.getValue(key));
            }
        }

        // used to marshall a userInfo object to XML
        UserInfo userInfo = UserInfo.getDefault(session.getID(), clientType, clientKey, locale.toString());
        // Only the string "true", in any case, marks the user type as "bca". A missing
        // OpenForScheduling value is null, and equalsIgnoreCase(null) returns false.
        if (Boolean.valueOf("true".equalsIgnoreCase(forScheduling)))
        {
            // if we are here this means this is a client from a BCA
            userInfo.setUserType("bca");
        }
        userInfo.setMultilingualMode(multilingual);
        userInfo.setPVL(pvl);

        // create an instance of map that will hold all userInfo
        Map<String, Object> clientParams = new HashMap<String, Object>();
        // This is a second pass over the context keys, this time for the "Client" prefix. The
        // fixed puts below run afterwards, so for example a context entry "ClientType" is
        // overwritten by the UserInfo value.
        Iterator<String> itClientValues = ctx.getValueKeys();

        while (itClientValues.hasNext())
        {
            String key = itClientValues.next();
            if (key != null && key.startsWith("Client"))
            {
                clientParams.put(key, ctx.getValue(key));
            }
        }
        // add the user info values to clientParams
        clientParams.put("ClientType", userInfo.getClientType());
        clientParams.put("ClientVersion", userInfo.getVersion());
        clientParams.put("ClientOS", userInfo.getOS());
        clientParams.put("ClientUser", userInfo.getUserName());
        clientParams.put("ClientJRE", userInfo.getJRE());
        // Within execute this is always true, because getDefault passes REQUIRED_VERSION. The
        // protocol entries, including the constant "strict", are therefore always present and
        // CLIENTINFO is never empty.
        if (userInfo.getProtocolVersion() != null)
        {
            clientParams.put("ClientProtocolType", "strict");
            clientParams.put("ClientProtocolVersion", userInfo.getProtocolVersion());
        }

        // The XML is built before the executor runs, because the executor receives it as its input
        // bytes.
        String clientInfo = createClientInfo(userInfo, session, webiParams, clientParams);
        byte[] cInfo = Converter.encode(clientInfo);

        ByteArray holder = new ByteArray();
        final InitInstanceExecutor executor =
            Core.create(InitInstanceExecutor.class, Qualifiers.named(deploymentType));
        // FAILOVER_INFO is saved after this call whatever value val has, so even a failing init
        // leaves the client info in the context.
        int val = executor.call(ctx, holder, cInfo);
        // save the client info in the context as failover info
        ctx.setValue(InitInstanceCommand.FAILOVER_INFO, clientInfo);

        return createResponse(holder.getValue(), val);
    }

    /**
     * The three session properties are read once, outside the writer, so the anonymous class
     * captures them as effectively final locals. The writer emits USERINFO children in a fixed
     * order: OPTIONS, CLIENT, CLIENTINFO, WICDZPARAMETERS.
     */
    private String createClientInfo(final UserInfo userInfo, final ISession session,
                                    final Map<String, Object> webiParams, final Map<String, Object> clientParams)
    {
        String serializedSession = (String) session.getProperties().get("serialized.session");
        String connectionMode = (String) session.getProperties().get("connectionMode");
        String configName = (String) session.getProperties().get("inproc.configname");

        IXmlWriteable clientInfo = new IXmlWriteable()
        {
            @Override
            public void writeXml(XmlWriter writer)
                throws XmlException
            {
                writer.startElement("USERINFO");
                writeOptions(writer);
                writeClient(writer);
                writeClientInfo(writer);
                writeWICDZParameters(writer);
                writer.endElement("USERINFO");
            }

            private void writeOptions(XmlWriter writer)
                throws XmlException
            {
                writer.startElement("OPTIONS");

                // Null values are dropped by writeAttrIfNotNull rather than written as empty
                // attributes.
                writeAttrIfNotNull(writer, "LOCALE", userInfo.getLocale());
                // Set MULTILINGUAL_MODE:Off only when multilingualMode is explicitly set to false
                if ("false".equalsIgnoreCase(userInfo.getMultilingualMode()))
                  writer.attribute(null, "MULTILINGUAL_MODE", "off");
                
                writeAttrIfNotNull(writer, "PVL", userInfo.getPvl());
                writeAttrIfNotNull(writer, "KEY", userInfo.getClientKey());
                // CONFIGNAME appears only when the session has that property, and its value is
                // Base64-encoded like the serialized session and the session ID below.
                if ( configName != null )
                {
                  writer.attribute("CONFIGNAME", Converter.encodeBase64(configName));
                }
                // Unlike the surrounding attributes, CONNECTION_MODE, SERIALIZEDSESSION and
                // SESSIONLOGONTOKEN are written without a null check.
                writer.attribute("CONNECTION_MODE", connectionMode);
                writer.attribute("SERIALIZEDSESSION", Converter.encodeBase64(serializedSession));
                writer.attribute("SESSIONLOGONTOKEN", Converter.encodeBase64(session.getID()));
                writeAttrIfNotNull(writer, "USERTYPE", userInfo.getUserType());

                writer.endElement("OPTIONS");
            }

            private void writeClient(XmlWriter writer)
            {
                writer.startElement("CLIENT");
                writeAttrIfNotNull(writer, "TYPE", userInfo.getClientType());
                writeAttrIfNotNull(writer, "VERSION", userInfo.getVersion());
                writeAttrIfNotNull(writer, "OS", userInfo.getOS());
                writeAttrIfNotNull(writer, "USER", userInfo.getUserName());
                writeAttrIfNotNull(writer, "JRE", userInfo.getJRE());
                // This mirrors the ClientProtocolType and ClientProtocolVersion entries added in
                // execute, placing them as a nested PROTOCOL element after the CLIENT attributes.
                if (userInfo.getProtocolVersion() != null)
                {
                    writer.startElement("PROTOCOL");
                    writer.attribute(null, "NEGOTIATION", "strict");
                    writer.attribute(null, "GLOBALVERSION", userInfo.getProtocolVersion());
                    writer.endElement("PROTOCOL");
                }
                writer.endElement("CLIENT");
            }

            private void writeClientInfo(final XmlWriter writer)
            {
                // The whole CLIENTINFO element is omitted when the map is null or empty, not just
                // its parameters.
                if (clientParams != null && !clientParams.isEmpty())
                {
                    writer.startElement("CLIENTINFO");
                    Set<String> keyParams = clientParams.keySet();
                    // The maps are HashMaps, so the PARAMETER order in the output is unspecified
                    // and can differ between runs.
                    for (String keyParam : keyParams)
                    {
                        // check if the value of the key is null or not
                        if (keyParam == null || (clientParams.get(keyParam) == null))
                        {
                            continue;
                        }
                        else
                        {
                            writer.startElement("PARAMETER");
                            writer.attribute(null, "NAME", keyParam); //$NON-NLS-1$
                            writer.attribute(null, "VALUE", clientParams.get(keyParam).toString()); //$NON-NLS-1$
                            writer.endElement("PARAMETER");
                        }
                    }
                    writer.endElement("CLIENTINFO");
                }
            }

            private void writeWICDZParameters(final XmlWriter writer)
            {
                // When no context key starts with "WebiParam", no WICDZPARAMETERS element is
                // written at all.
                if (webiParams != null && !webiParams.isEmpty())
                {
                    writer.startElement("WICDZPARAMETERS");
                    Set<String> keyParams = webiParams.keySet();
                    for (String keyParam : keyParams)
                    {
                        // check if the value of the key is null or not
                        if (keyParam == null || (webiParams.get(keyParam) == null))
                        {
                            continue;
                        }
                        else
                        {
                            writer.startElement("PARAMETER");
                            writer.attribute(null, "NAME", keyParam); //$NON-NLS-1$
                            writer.attribute(null, "VALUE", webiParams.get(keyParam).toString()); //$NON-NLS-1$
                            writer.endElement("PARAMETER");
                        }
                    }
                    writer.endElement("WICDZPARAMETERS");
                }
            }

            private void writeAttrIfNotNull(XmlWriter writer, String attName, String attValue)
            {
                if (attValue != null)
                {
                    writer.attribute(null, attName, attValue);
                }
            }
        };

        // The finished document is serialized to a string once; execute reuses that same string
        // for both the executor input and the failover value.
        return XmlUtilities.toString(clientInfo);
    }

    /**
     * Creates the response from the returned data and return code.
     */
    protected IServerResponse createResponse(byte[] data, int returnCode)
    {
        // A protected hook, so subclasses can wrap the executor's bytes and return code in another
        // response type.
        return new BasicServerResponse(data, returnCode);
    }
    
    /**
     * This is the context key under which execute leaves the USERINFO XML after each init call.
     */
    public static final String FAILOVER_INFO 
        = "InitInstanceCommand.initinstance.failover.info";
}
