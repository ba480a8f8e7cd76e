/*
 * Runs a CMS query described by a select-data request and flattens the resulting info objects into
 * a string map. execute gets a security session and builds the query text from the request's
 * select, from, where and order-by parts. It then reads each requested field of each row through
 * getStringValue, or through getStringValues for container properties. Any SDKException surfaces
 * as an unexpected-server communication exception.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.server.CommunicationException;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.MapServerResponse;
import com.torvevia.sdk.core.server.internal.requests.SelectDataFromCMSRequest;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SelectDataFromCMSCommand implements IServerCommand {

	@Override
	public IServerResponse execute(IServerContext ctx,
			IServerRequest request) {
		
		IServerResponse response = null;
		try{
			SelectDataFromCMSRequest cmsRequest = (SelectDataFromCMSRequest) request;
			String selectStatement = cmsRequest.getSelectStatement();
			Locale locale = cmsRequest.getLocale();
			Check.isNotNull(selectStatement, "selectStatement");
			
			// The context's session is asked for a security session first; when it has none, the
			// serialized session stored as a session property is resolved through the session
			// manager and its security session is used instead.
			ISecuritySession securitySession = ctx.getSession().getAdapter(ISecuritySession.class);
			
			// Fall back to the serialized session when the session offers no security session
			if(securitySession == null){
				String serializedSession = ctx.getSession().getProperties().getProperty("serialized.session");
				IEnterpriseSession eSession = CrystalEnterprise.getSessionMgr().getSession(serializedSession);
				securitySession = ((IEnterpriseSessionSecurity)eSession).getSecuritySession();
			}
	
			if(cmsRequest != null && securitySession != null) {
	
				IInfoStore infoStore = (IInfoStore) OCCAMgrFactory.getOCCAMgr().getOCCAFactory("InfoStore").makeOCCA("", securitySession);
				
				// The select list is split on commas only to find the property names to read back;
				// the query itself uses the unsplit statement.
				String[] selectFields = selectStatement.split(",");
				
				String topStatement = extractTopStatement(selectFields[0]);
				// A leading TOP clause is cut from the first field name but kept in the query: for
				// "TOP 10 SI_ID" the prefix is "TOP 10", so substring(7) leaves "SI_ID".
				if(topStatement != null){
					selectFields[0] = selectFields[0].substring(topStatement.length()+1);
				}
				
				StringBuilder query = new StringBuilder();
				query.append("SELECT " + selectStatement);
				query.append(" FROM " + cmsRequest.getFromStatement());
				if(cmsRequest.getWhereStatement() != null){
					query.append(" WHERE " + cmsRequest.getWhereStatement());
				}
				
				if(cmsRequest.getOrderByStatement() != null){
					query.append(" ORDER BY " + cmsRequest.getOrderByStatement());
				}
				
				IInfoObjects objs = infoStore.query(query.toString());
				Map<String, String> attributes = new HashMap<String, String>();
				// A null or empty result builds no map response, so execute falls through to a
				// BasicServerResponse.
				if(objs != null && !objs.isEmpty()){
					// rows[].length holds the row count, rows[i].FIELD holds a plain value, and
					// rows[i].FIELD.SUB holds each scalar member of a container property.
					attributes.put("rows[].length", String.valueOf(objs.size()));
					
					for(int i=0; i<objs.size(); i++){
						IInfoObject queryResult = (IInfoObject) objs.get(i);
						
						IProperties properties = queryResult.properties();
						
						for(int j=0; j<selectFields.length; j++){
							String selectField = trim(selectFields[j], " ");
							IProperty property = properties.getProperty(selectField);
							// Requested fields the object does not carry are skipped, so a row may
							// have fewer keys than the select list.
							if(property != null) {
								if(property.isContainer()) {
									IProperties subProperties = (IProperties)property.getValue();
									Map<String, String> subValues = getStringValues(queryResult, subProperties, locale);
									for(String key : subValues.keySet()) {
										attributes.put("rows["+i+"]."+selectField+"."+key, subValues.get(key));
									}
								} else {
									attributes.put("rows["+i+"]."+selectField, getStringValue(queryResult, properties, selectField, locale));
								}
							}
						}
					}
					
					MapServerResponse responseMap = new MapServerResponse();
					responseMap.setAttributes(attributes);
					response = responseMap;
				}
				
			}
			
			if(response == null){
				response = new BasicServerResponse();
			}
			
			return response;
			
		}catch(SDKException e){
			throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
		}
	}
	
	/**
	 * Returns everything before the last space when the text contains "top" in any case, else
	 * null; "SI_TOPIC" contains it but has no space, so it gives null.
	 */
	private String extractTopStatement(String selectStatement) {
		if(selectStatement.toLowerCase(Locale.ENGLISH).contains("top")){
			int lastIndexOf = selectStatement.lastIndexOf(' ');
			if(lastIndexOf != -1){
				return selectStatement.substring(0, lastIndexOf);
			}
		}
		
		return null;
	}

	/**
	 * Collects only the direct non-container members, naming each by passing its integer key to
	 * PropertyIDs.idToName; nested containers are left out.
	 */
	private Map<String, String> getStringValues(IInfoObject queryResult, IProperties properties, Locale locale) {
		Map<String, String> values = new HashMap<String, String>();
		
		Set<?> keys = properties.keySet();
		
		for(Object key : keys) {
			IProperty property = properties.getProperty(key);
			if(!property.isContainer()) {
				String name = PropertyIDs.idToName((Integer)key);
				String value = properties.getString(key);
				values.put(name, value);
			}
		}
		
		return values;
	}
	
	/**
	 * SI_ML_NAME and SI_ML_DESCRIPTION are read through the locale-aware title and description
	 * getters, and other values become their toString. A missing property or null value gives an
	 * empty string, and any Throwable is printed and also gives an empty string.
	 */
	private String getStringValue(IInfoObject infoObject, IProperties properties, String name, Locale locale) {
		try{
			IProperty property = properties.getProperty(name);
			if(property == null){
				return "";
			}
			
			if("SI_ML_NAME".equals(name)){
				return infoObject.getTitle(locale);
			}
			
			if("SI_ML_DESCRIPTION".equals(name)){
				return infoObject.getDescription(locale);
			}
			
			Object val = property.getValue();
			if(val instanceof String){
				return val.toString();
			}else if(val instanceof Integer){
				return Integer.toString((Integer)val);
			}else if(val instanceof Boolean){
				return Boolean.toString((Boolean)val);
			}else if(val instanceof Date){
				return ((Date)val).toString();
			}else if(val != null){
				return val.toString();
			}
			
			return "";
		}catch(Throwable e){
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Strips every leading and trailing copy of token by recursion: trim("  SI_NAME ", " ")
	 * removes one space per call until "SI_NAME" remains.
	 */
	private String trim(final String target, final String token) {
		int tokenLength = token.length();
		int targetLength = target.length();
		
		if (target.startsWith(token)) {
			return trim(target.substring(tokenLength), token);
		}
		if (target.endsWith(token)) {
			return trim(target.substring(0, targetLength - tokenLength), token);
		}
		return target;
	}

}
