/*
 * Defines a named relationship with one child endpoint and one parent endpoint, each with its own
 * edge-ownership flag and its own property infos; instances are created only through the nested
 * Builder, which adds property infos to the endpoint selected by a boolean.
 */
package com.torvevia.sdk.biar.internal.rel;

/**
 * Represents a set of related properties in the InfoObject data model.
 */
public class Relationship {
	
	private final String m_name;
	private final EndpointInfo m_childEndpoint;
	private final EndpointInfo m_parentEndpoint;

	/**
	 * The true passed for the child endpoint is what makes getEndpointInfo(true) and the child
	 * side refer to the same object.
	 */
	private Relationship(String name, boolean childOwnsEdges, boolean parentOwnsEdges) { 
		m_name = name;
		m_childEndpoint = new EndpointInfo(this, true, childOwnsEdges);
		m_parentEndpoint = new EndpointInfo(this, false, parentOwnsEdges);
	}

	/**
	 * @return Returns the name of the relationship.
	 */
	public String getName() {
		return m_name;
	}

	public EndpointInfo getEndpointInfo(boolean child) {
		return child ? m_childEndpoint : m_parentEndpoint;
	}
	
	static class Builder {
	
		private final Relationship m_rel;
		
		public Builder(String relationshipName, boolean childOwnsEdges, boolean parentOwnsEdges) {
			m_rel = new Relationship(relationshipName, childOwnsEdges, parentOwnsEdges);
		}
		
		/**
		 * Returns the PropertyInfo created by the chosen endpoint so callers can index it by name.
		 */
		public PropertyInfo addPropertyInfo(String propertyName, boolean childEndpoint, PropType type, boolean dynamic) {
			return m_rel.getEndpointInfo(childEndpoint).addPropertyInfo(propertyName, type, dynamic);
		}
	}
}
