package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.IView;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;

import java.util.HashSet;
import java.util.Set;

// A 'compiled' query.
// 
// A query is constructed by 'compiling' from a Node.
//
public class Query implements IQuery
{
	// Logger
	//
	
	private static final ILogger LOG = LoggerManager.getLogger(Query.class);
	
	// Data members
	//
	private final String m_sqlText;
	private final boolean m_projectsFiles;
	private final IFilter m_filter;
	
	/**
	 * compile() never passes a null filter. Queries without SI_ANCESTOR get
	 * InvariableFilter.ACCEPT.
	 */
	private Query(String sqlText, boolean projectsFiles, IFilter filter) 
	{
		m_sqlText = sqlText;
		m_projectsFiles = projectsFiles;
		m_filter = filter;
	}
	 
	
	// 'Compiles' the specified Node into a query.
	//
	static Query compile(Node root) throws ParseException 
	{
		// A fresh compiler is used for each call because it keeps per-query state in its fields.
		return new QueryCompiler().compile(root);
	}
	
	// Indicates whether or not the results returned by this query potentially 
	// contain the artificial SI_FILES result.
	//
	public boolean projectsFiles() 
	{
		return m_projectsFiles;
	}
	
	// The compiled SQL text of the query.
	//
	public String getSQLText() 
	{
		return m_sqlText;
	}
	
	// Gets the filter for this query.
	//
	public IFilter getFilter() 
	{
		return m_filter;
	}
	
	// The same query with another projection.
	//
	public Query select(String columns)
	{
		return new Query("SELECT " + columns + m_sqlText.substring("SELECT *".length()), m_projectsFiles, m_filter);
	}

	// SQL that counts the rows of this query, or null when a filter decides on rows in Java.
	//
	public String getCountQuery()
	{
		if (!m_filter.alwaysAccepts())
			return null;
		int orderBy = m_sqlText.lastIndexOf(" ORDER BY ");
		return "SELECT COUNT(*)" + m_sqlText.substring("SELECT *".length(), orderBy < 0 ? m_sqlText.length() : orderBy);
	}

	// The same query over another table.
	//
	Query from(String table)
	{
		return new Query(m_sqlText.replaceFirst("FROM INFOOBJECTS ", "FROM " + table + " "), m_projectsFiles, m_filter);
	}

	private static class QueryCompiler 
	{
		// This private class implements the logic of filtering object records
		// based on presence in an SI_ANCESTOR tree.
		private static class AncestorFilter implements IFilter 
		{
			// Data members
			//
			private final Set m_ancestors;
			private final boolean m_negateFilter;

			public static IFilter create(Set ancestors, boolean negateFilter) 
			{
				// An empty set can never match, so every record gets the same answer: rejected, or
				// accepted when negated.
				if (ancestors.size() == 0) {
					return InvariableFilter.get(negateFilter);
				} else if (ancestors.contains(new Integer(0))
						|| ancestors.contains(new Integer(4))) {
					// Ancestors 0 and 4 match every object.
					return InvariableFilter.get(!negateFilter);
				} else {
					// The set is shared, not copied, so the compiler must not change it
					// afterwards.
					return new AncestorFilter(ancestors, negateFilter); 
				}
			}
			
			private AncestorFilter(Set ancestors, boolean negateFilter) 
			{
				m_ancestors = ancestors;
				m_negateFilter = negateFilter;
			}
			
			// Accept() just walks the record's parent-chain until it hits
			// the root or finds an ancestor in the ancestor list.
			//
			public boolean accept(ObjectRecord record, IView view) throws OMException.StorageException 
			{
				ObjectRecord r = record;
				do {
					IInfoObject obj = r.getObject();
					int parentID = obj.getParentID();
					ObjectRecord parent = null;
					// A parent ID of 0 means the parent must be found by CUID unless the flag is
					// set. If that lookup fails or throws, parentID stays 0. create() keeps 0 out
					// of the set, so the walk goes on by reading ID 0.
					if (parentID == 0) {
						// we'll need to look up the parent
						if (!((IInternalInfoObject) obj).isFlagSet(134217728))
						{
							try
							{
								parent = view.read(obj.getParentCUID(), false);
								if (parent != null)
								{
									parentID = parent.getId();
								}
							}
							catch (SDKException sdke)
							{
								// Catch and squelch.
								LOG.warn(sdke);
							}
						}
						else if (parentID != 18) 
						{
							// These things have no parent
							parentID = 23;
						}
					}
					Decision d = decide(parentID);
					if (Decision.CONTINUE == d) {
						if (parent != null) {
							r = parent;
							continue;
						} else { 
							// A null read means the chain ended without a match. decideNow() then
							// accepts only when negated.
							r =  view.read(parentID, false);
							if (r == null) {
								d = decideNow();
							} else {
								continue; 
							}
						}
					}
					// d is ACCEPT or REJECT here. CONTINUE always either loops or is replaced by
					// decideNow().
					return Decision.ACCEPT == d;
				} while (true);
			}
			
			public boolean alwaysAccepts()
			{
				return false;
			}

			private Decision decideNow() 
			{
				return m_negateFilter ? Decision.ACCEPT : Decision.REJECT;
			}
			
			private Decision decide(int ancestorID) 
			{
				// Boxed to match the Integer elements that compile0 adds.
				if (m_ancestors.contains(new Integer(ancestorID))) {
					return m_negateFilter ? Decision.REJECT : Decision.ACCEPT;
				} else {
					return Decision.CONTINUE;
				}
			}
			
			// 	Nested Classes
			//
			static private class Decision 
			{
				/**
				 * Decisions are compared with ==, so only these three instances carry meaning.
				 */
				public static final Decision ACCEPT = new Decision("Accept");
				public static final Decision CONTINUE = new Decision("Continue");
				public static final Decision REJECT = new Decision("Reject");
				
				// Data Members
				//
				private final String m_name;
				
				public Decision(String name) 
				{
					m_name = name;
				}
				
				public String toString() 
				{
					return m_name;
				}
			}
		}
		
		// An 'invariable filter' is a filter that blindly accepts or rejects everything  
		//
		private static class InvariableFilter implements IFilter 
		{
			public static final InvariableFilter ACCEPT = new InvariableFilter(true);
			public static final InvariableFilter REJECT = new InvariableFilter(false);
			
			public static InvariableFilter get(boolean accept) 
			{
				return accept ? ACCEPT : REJECT;
			}
			
			// Data Members
			//
			private final boolean m_accept;
			
			private InvariableFilter(boolean accept) 
			{
				m_accept = accept;
			}
			
			public boolean accept(ObjectRecord record, IView view) 
			{
				return m_accept;
			}

			public boolean alwaysAccepts()
			{
				return m_accept;
			}
		}
		
		// The SQL Query being built
		//
		private StringBuffer m_sqlText;
		
		// Whether or not we project files.
		//
		private boolean m_projectsFiles;
		
		// The ancestors (null if not filtering on SI_ANCESTOR)
		//
		private Set m_ancestors;
		
		// Whether or not we negate the values of the SI_ANCESTOR
		//
		private boolean m_negateAncestors;
		
		// The list expression holding the SI_ANCESTOR test
		//
		private Node m_ancestorExpr;

		public Query compile(Node root) throws ParseException 
		{
			// compile0 must run before emitSQL. It sets m_ancestorExpr, which emitSQL swaps for "1
			// = 1".
			compile0(root);
			m_sqlText = new StringBuffer();
			emitSQL(root);
			return new Query(
					m_sqlText.toString(), 
					m_projectsFiles, 
					m_ancestors == null ?
							(IFilter) InvariableFilter.ACCEPT 
									: AncestorFilter.create(m_ancestors, m_negateAncestors));
		}
		
		// Farts through the AST setting the appropriate flags for this query.
		//
		private void compile0(Node node) throws ParseException 
		{
			if (node.getID() == 1) {
				// Start at the beginning, and walk the tree looking for SI_FILES
				// or '*'
				//
				for (Token t = node.getFirst(); t != node.getLast().next; t = t.next) {
					if (t.kind == 21 && "SI_FILES".equalsIgnoreCase(t.image)
							|| "*".equals(t.image)) { 
						m_projectsFiles = true;
						break;
					}
				}
			} else if (node.getID() == 16) {
				// The following code will only handle the first occurance of SI_ANCESTOR.
				//
				if ("SI_ANCESTOR".equals(node.getFirst().image)) {
					// Only one SI_ANCESTOR is allowed per query, so a second one is rejected.
					if (m_ancestorExpr != null) {
						throw new ParseException(node.getFirst(), "Illegal use of SI_ANCESTOR");
					}
					
					// Let's assume that syntax of SI_ANCESTOR will be either:
					//		SI_ANCESTOR(SI_ID) = value
					//		SI_ANCESTOR(SI_ID) != value
					//
					//		value = SI_ANCESTOR(SI_ID)
					//		value != SI_ANCESTOR(SI_ID)
					//
					//		SI_ANCESTOR(SI_ID) IN value, value, value...
					//
					Node columnExpr = null;
					boolean selectionFound = false;
					Node prev = node;
					Node n = node.jjtGetParent();
					// Climbs from SI_ANCESTOR to node 4. Kinds 5, 7, 10, 11 and 12 may not combine
					// it with siblings. Node 6 may have siblings only above the comparison node.
					// Any other kind on the path is rejected.
					while (!selectionFound) {
						switch (n.getID()) {
							case 4 : 
								selectionFound = true;
								break;
							case 5 : 
							case 7 : 
							case 10 : 
							case 11 : 
							case 12 : 
								if (n.jjtGetNumChildren() > 1) {
									throw new ParseException(node.getFirst(), "Illegal use of SI_ANCESTOR");
								}
								break;
							case 6 : 
								if (m_ancestorExpr == null && n.jjtGetNumChildren() > 1) {
									throw new ParseException(node.getFirst(), "Illegal use of SI_ANCESTOR");
								}
								break;
							case 9 :
								if (n.jjtGetNumChildren() > 1) {
									if (m_ancestorExpr != null) {
										throw new ParseException(node.getFirst(), "Illegal use of SI_ANCESTOR");
									}
									// The first multi-child node 9 is the comparison. columnExpr
									// is the child on the SI_ANCESTOR side, so the operand is the
									// other child.
									m_ancestorExpr = n;
									columnExpr = prev;
								}
								break;
							case 14 :
							case 16 :
								break;
							default:
								throw new ParseException(node.getFirst(), "Illegal use of SI_ANCESTOR");
						}
						prev = n;
						n = n.jjtGetParent();
					}
					
					
					if (!selectionFound || m_ancestorExpr == null) {
						throw new ParseException(node.getFirst(), "Illegal use of SI_ANCESTOR");
					}
					Node constExpr = null;
					for (int i = 0; i < m_ancestorExpr.jjtGetNumChildren(); i++) {
						Node child = m_ancestorExpr.jjtGetChild(i);
						// Kinds 19 and 20 carry the operator. A 24 or 11 token negates, because
						// the SQL itself only gets "1 = 1".
						switch (child.getID()) {
							case 19 :
								if (child.getFirst().kind == 23) {
									// Nothing, the default is EQ
								} else if (child.getFirst().kind == 24) {
									m_negateAncestors = true;
								} else {
									throw new ParseException(node.getFirst(), "Illegal use of SI_ANCESTOR");
								}
								break;
							case 20 :
								if (child.getFirst().kind == 11) {
									m_negateAncestors = true;
								}
								break;
							case 10 :
								if (child != columnExpr) {
									constExpr = child;
								}
								break;
							case 17 :
								if (child != columnExpr) {
									constExpr = child;
								}
								break;
							default:
								// The parser is assumed never to put other node kinds under a
								// comparison.
								throw new Error("Programming Error");
						}
						
					}
						
					// Now process the integer value
					//
					m_ancestors = new HashSet();
					int sign = 1;
					boolean done = false;
					do {
						switch(constExpr.getID()) {
							case 17 :
								for (int i = 0; i < constExpr.jjtGetNumChildren(); i++) {
									// Non-strict: list entries that are not integer constants are
									// skipped rather than rejected.
									Integer constant = extractIntegerConstant(constExpr.jjtGetChild(i), false);
									if (constant != null) {
										m_ancestors.add(constant);
									}
								}
								done = true;
								break;
							case 5 :
							case 6 :
							case 7 :
							case 9 :
							case 10 :
							case 11 :
								if (constExpr.jjtGetNumChildren() > 1) {
									throw new ParseException(node.getFirst(), "Illegal use of SI_ANCESTOR");
								}
								break;
							case 14 :
								break;
							case 12 : 
							{
								// An odd child count keeps the sign and an even count flips it.
								// For example, 2 children give sign *= -1 and 3 give sign *= 1.
								int arity = constExpr.jjtGetNumChildren() % 2;
								sign *= -1 + 2 * arity;
								break;
							}
							case 15 : {
								// Strict: a non-integer here raises ParseException. The outer sign
								// multiplies any sign from leading tokens.
								m_ancestors.add(new Integer(sign * extractIntegerConstant(constExpr, true).intValue()));
								done = true;
								break;
							}
							default:
								throw new ParseException(node.getFirst(), "Illegal use of SI_ANCESTOR");
						}
						if (!done) {
							// Descends through the last child until a list (17) or constant (15)
							// ends the walk.
							constExpr = constExpr.jjtGetChild(constExpr.jjtGetNumChildren() - 1);
						}
					} while (!done);
				}
			} else {
				for (int i = 0; i < node.jjtGetNumChildren(); i++) {
					compile0(node.jjtGetChild(i));
				}
			}
		}
		
		// Reads an optionally negated integer constant starting at the node's first token.
		//
		private Integer extractIntegerConstant(Node n, boolean strict) throws ParseException 
		{
			int sign = 1;
			Token curr = n.getFirst();
			// Each leading kind-30 token flips the sign, so two of them before 5 give 5.
			while (curr.kind == 30) {
				sign *= -1;
				curr = curr.next;
			}
			if (curr.kind == 19) {
				// Integer.parseInt throws an unchecked NumberFormatException for values outside
				// the int range, not a ParseException.
				int constant = Integer.parseInt(curr.image);
				return new Integer(sign * constant);
			} else if (strict) {
				throw new ParseException(curr, "Expected an integer constant.");
			} else {
				return null;
			}
		}
		
		private void emitSQL(Node node) 
		{
			// Compared by identity. Only the node recorded by compile0 is replaced.
			if (node == m_ancestorExpr) {
				// Bit of a hack here for making SI_ANCESTOR filters work. It basically boils down to the fact that
				// ancestory filters are dealt with by a custom object IFilter, so the SI_ANCESTOR expression is
				// replaced by a condition that is always true.
				m_sqlText.append("1 = 1");
			} else {
				switch (node.getID())
				{
					case 0 : 
					case 9 :
					case 10 :
					case 11 :
					case 12 :
						for (int i = 0; i < node.jjtGetNumChildren(); i++) {
							emitSQL(node.jjtGetChild(i));
						}
						break;
					case 1 : 
						// Always selects every column. compile0 only records whether SI_FILES or
						// "*" was named.
						m_sqlText.append("SELECT * ");
						break;
					case 2 : 
						m_sqlText.append("FROM INFOOBJECTS ");
						break;
					case 4 : 
						m_sqlText.append("WHERE ");
						emitSQL(node.jjtGetChild(0));
						break;
					case 5 :
						emitSQL(node.jjtGetChild(0));
						for (int i = 1; i < node.jjtGetNumChildren(); i++) {
							m_sqlText.append(" OR ");
							emitSQL(node.jjtGetChild(i));
						}
						break;
					case 6 :
						emitSQL(node.jjtGetChild(0));
						for (int i = 1; i < node.jjtGetNumChildren(); i++) {
							m_sqlText.append(" AND ");
							emitSQL(node.jjtGetChild(i));
						}
						break;
					case 7 :
						for (int i = 0; i < node.jjtGetNumChildren(); i++) {
							Node child = node.jjtGetChild(i);
							// Node 8 marks negation and is emitted as "NOT " in place.
							if (child.getID() == 8) {
								m_sqlText.append("NOT ");
							} else {
								emitSQL(child);
							}
						}
						break;
					case 13 :
						m_sqlText.append('-');
						break;
					case 14 :
					{
						Node child = node.jjtGetChild(0);
						switch (child.getID()) {
							case 5 :
								m_sqlText.append('(');
								emitSQL(child);
								m_sqlText.append(')');
								break;
							case 15 :
							case 16 :
								m_sqlText.append(child.getFirst().image);
								break;
						}
						break;
					}
					case 17 :
						m_sqlText.append('(');
						if (node.jjtGetNumChildren() > 0) {
							m_sqlText.append(node.jjtGetChild(0).getFirst().image);
							for (int i = 1; i < node.jjtGetNumChildren(); i++) {
								m_sqlText.append(", ").append(node.jjtGetChild(i).getFirst().image);
							}
						}
						m_sqlText.append(')');
						break;
					case 19 :
					case 20 :	
					case 21 :
					case 22 :
					{
						m_sqlText.append(' ');
						// Tokens are copied verbatim, each followed by a space.
						for (Token t = node.getFirst(); t != node.getLast().next; t = t.next) {
							m_sqlText.append(t.image).append(' ');
						}
						break;
					}
					case 23 : 
						m_sqlText.append(" ORDER BY ");
						emitSQL(node.jjtGetChild(0));
						for (int i = 1; i < node.jjtGetNumChildren(); i++) {				
							m_sqlText.append(", ");
							emitSQL(node.jjtGetChild(i));
						}
						break;
					case 24 :
					{
						emitSQL(node.jjtGetChild(0));
						Token last = node.getLast();
						// Kind 6 or 8 is appended only when it is the node's last token.
						if (last.kind == 6 || last.kind == 8) {
							m_sqlText.append(' ').append(last.image);
						}
						break;
					}
					default:
						// Any node ID not listed raises an Error, not a ParseException. New
						// grammar nodes need a case here.
						throw new Error("Programming error.");
				}
			}
		}
	}
}
