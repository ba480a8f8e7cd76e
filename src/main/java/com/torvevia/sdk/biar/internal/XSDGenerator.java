package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writes the XSD of an object's kind (of the InfoObject XSD when there is no object), as the
 * XSDManager finds it: the schema that an archive holding the object names in its
 * xsi:schemaLocation.
 */
class XSDGenerator
{
	private final IEnterpriseSession m_session;
	private final IInfoObject m_obj;
	private final IInfoStore m_infoStore;
	private final OutputStreamWriter m_out;

	XSDGenerator(IEnterpriseSession session, IInfoObject obj, IInfoStore infoStore, OutputStreamWriter out, long options)
	{
		m_session = session;
		m_obj = obj;
		m_infoStore = infoStore;
		m_out = out;
	}

	void generate() throws XSDException, IOException
	{
		String kind;
		try {
			kind = m_obj == null ? "InfoObject" : m_obj.getKind();
		}
		catch (SDKException e) {
			throw new XSDException.CESDKException(e);
		}
		XSDFile xsd = new XSDManager(m_session, m_infoStore).getXSD(kind);
		if (xsd == null)
			throw new XSDException.XSDNotFound(kind, "");
		m_out.write(xsd.getText());
	}
}
