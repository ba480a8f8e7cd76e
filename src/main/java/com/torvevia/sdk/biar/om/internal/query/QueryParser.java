/*
 * Turns a query text into a syntax tree and hands its root to Query.compile. tokenize reads the
 * whole reader first and chains every token through next, ending in one EOF token, so the parser
 * can look one token ahead through m_token.next. The recursive methods then descend from or down
 * to sign, one node kind per level. open records the current token as a node's first, and close
 * sets its last to m_previous, so each node spans exactly the tokens consumed between the two
 * calls.
 */
package com.torvevia.sdk.biar.om.internal.query;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses the object manager's query language:
 * <pre>
 * SELECT projection FROM table [, table] [WHERE condition] [ORDER BY expression [ASC|DESC], ...]
 * </pre>
 * Conditions combine comparisons (=, !=, &lt;&gt;, &lt;, &lt;=, &gt;, &gt;=, LIKE, [NOT] IN (list))
 * with AND, OR, NOT and parentheses; SI_ANCESTOR(SI_ID) = n selects the descendants of n.
 * The syntax tree (see Node) has these node kinds: 0 query, 1 projection, 2 FROM, 4 WHERE, 5 OR,
 * 6 AND, 7 NOT term, 8 NOT, 9 comparison, 10 sum, 11 product, 12 sign, 13 minus, 14 operand,
 * 15 constant, 16 column or function, 17 list, 19 comparison operator, 20 IN operator, 21 additive
 * operator, 22 multiplicative operator, 23 ORDER BY, 24 ordering.
 */
public class QueryParser
{
	// token kinds
	private static final int EOF = 0, SELECT = 1, FROM = 2, WHERE = 3, ORDER = 4, BY = 5, ASC = 6, AND = 7,
			DESC = 8, OR = 9, IN = 10, NOT = 11, LIKE = 12, COMMA = 13, LPAREN = 14, RPAREN = 15, STAR = 16,
			STRING = 18, INTEGER = 19, DECIMAL = 20, IDENTIFIER = 21, PLUS = 22, EQ = 23, NE = 24, LT = 25,
			LE = 26, GT = 27, GE = 28, SLASH = 29, MINUS = 30;

	/**
	 * Keyword lookup is case-insensitive because tokenize upper-cases each word before looking it
	 * up.
	 */
	private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();
	static {
		String[] words = { "SELECT", "FROM", "WHERE", "ORDER", "BY", "ASC", "AND", "DESC", "OR", "IN", "NOT", "LIKE" };
		// Must stay in the same order as words, since entry i of one array pairs with entry i of
		// the other.
		int[] kinds = { SELECT, FROM, WHERE, ORDER, BY, ASC, AND, DESC, OR, IN, NOT, LIKE };
		for (int i = 0; i < words.length; i++)
			KEYWORDS.put(words[i], Integer.valueOf(kinds[i]));
	}

	private final Reader m_reader;
	private Token m_token;
	private Token m_previous;

	public QueryParser(Reader reader)
	{
		m_reader = reader;
	}

	/**
	 * Parses the whole text and compiles it.
	 */
	public Query Parse() throws ParseException
	{
		m_token = tokenize();
		Node root = new Node(0, null, m_token);
		Node select = open(1, root);
		expect(SELECT);
		// A star ends the projection; otherwise one or more comma-separated identifiers are
		// required.
		if (m_token.kind == STAR) {
			advance();
		} else {
			do {
				expect(IDENTIFIER);
			} while (accept(COMMA));
		}
		close(select);
		Node from = open(2, root);
		expect(FROM);
		do {
			expect(IDENTIFIER);
		} while (accept(COMMA));
		close(from);
		if (m_token.kind == WHERE) {
			Node where = open(4, root);
			advance();
			or(where);
			close(where);
		}
		if (m_token.kind == ORDER) {
			Node orderBy = open(23, root);
			advance();
			expect(BY);
			do {
				Node item = open(24, orderBy);
				sum(item);
				if (m_token.kind == ASC || m_token.kind == DESC)
					advance();
				close(item);
			} while (accept(COMMA));
			close(orderBy);
		}
		// A trailing token, such as a stray closing parenthesis, is rejected here instead of being
		// ignored.
		if (m_token.kind != EOF)
			throw new ParseException(m_token, "Unexpected token");
		close(root);
		return Query.compile(root);
	}

	private void or(Node parent) throws ParseException
	{
		Node n = open(5, parent);
		do {
			and(n);
		} while (accept(OR));
		close(n);
	}

	private void and(Node parent) throws ParseException
	{
		Node n = open(6, parent);
		do {
			not(n);
		} while (accept(AND));
		close(n);
	}

	private void not(Node parent) throws ParseException
	{
		Node n = open(7, parent);
		// Each NOT becomes its own kind-8 leaf, so "NOT NOT a = 1" gives two leaves before the
		// comparison.
		while (m_token.kind == NOT) {
			leaf(8, n);
		}
		comparison(n);
		close(n);
	}

	private void comparison(Node parent) throws ParseException
	{
		Node n = open(9, parent);
		sum(n);
		int k = m_token.kind;
		// Reading m_token.next never runs past the chain here, because a token of kind NOT is not
		// the final EOF token.
		if (k == EQ || k == NE || k == LT || k == LE || k == GT || k == GE || k == LIKE
				|| (k == NOT && m_token.next.kind == LIKE)) {
			Node op = open(19, n);
			// The optional NOT and the operator share one kind-19 node, so "NOT LIKE" spans two
			// tokens.
			accept(NOT);
			advance();
			close(op);
			// Without an operator, the comparison keeps its single sum child.
			sum(n);
		} else if (k == IN || (k == NOT && m_token.next.kind == IN)) {
			Node op = open(20, n);
			accept(NOT);
			advance();
			close(op);
			Node list = open(17, n);
			expect(LPAREN);
			do {
				// Lists take only literal constants, so "IN (-1)" or "IN (a)" fails here.
				if (m_token.kind != STRING && m_token.kind != INTEGER && m_token.kind != DECIMAL)
					throw new ParseException(m_token, "Expected a constant");
				leaf(15, list);
			} while (accept(COMMA));
			expect(RPAREN);
			close(list);
		}
		close(n);
	}

	private void sum(Node parent) throws ParseException
	{
		Node n = open(10, parent);
		product(n);
		// Operators are siblings of the operands in one sum node: "a + b - c" gives product, 21,
		// product, 21, product.
		while (m_token.kind == PLUS || m_token.kind == MINUS) {
			leaf(21, n);
			product(n);
		}
		close(n);
	}

	private void product(Node parent) throws ParseException
	{
		Node n = open(11, parent);
		sign(n);
		while (m_token.kind == STAR || m_token.kind == SLASH) {
			leaf(22, n);
			sign(n);
		}
		close(n);
	}

	private void sign(Node parent) throws ParseException
	{
		Node n = open(12, parent);
		// Leading minus signs become kind-13 leaves; "--5" gives two of them before the operand.
		while (m_token.kind == MINUS) {
			leaf(13, n);
		}
		Node operand = open(14, n);
		if (m_token.kind == LPAREN) {
			advance();
			or(operand);
			expect(RPAREN);
		} else if (m_token.kind == STRING || m_token.kind == INTEGER || m_token.kind == DECIMAL) {
			leaf(15, operand);
		} else {
			Node column = open(16, operand);
			expect(IDENTIFIER);
			// A column may take one parenthesized identifier, as in SI_ANCESTOR(SI_ID).
			if (accept(LPAREN)) {
				expect(IDENTIFIER);
				expect(RPAREN);
			}
			close(column);
		}
		close(operand);
		close(n);
	}

	private Node open(int id, Node parent)
	{
		return new Node(id, parent, m_token);
	}

	private void close(Node n)
	{
		// close must come after the calls that consume the node's tokens, or the span ends too
		// early.
		n.setLast(m_previous);
	}

	/** A node of the one token at hand. */
	private void leaf(int id, Node parent)
	{
		Node n = open(id, parent);
		advance();
		close(n);
	}

	private void advance()
	{
		m_previous = m_token;
		m_token = m_token.next;
	}

	private boolean accept(int kind)
	{
		// On a mismatch, nothing is consumed and the position stays unchanged.
		if (m_token.kind != kind)
			return false;
		advance();
		return true;
	}

	private void expect(int kind) throws ParseException
	{
		if (!accept(kind))
			throw new ParseException(m_token, "Unexpected token");
	}

	private Token tokenize() throws ParseException
	{
		StringBuilder text = new StringBuilder();
		try {
			char[] buf = new char[1024];
			// read returns -1 at the end of the stream, which stops the loop.
			for (int n; (n = m_reader.read(buf)) > 0;)
				text.append(buf, 0, n);
		} catch (IOException ioe) {
			throw new ParseException(null, ioe.getMessage());
		}
		Token first = null, last = null;
		int i = 0, len = text.length();
		while (true) {
			while (i < len && Character.isWhitespace(text.charAt(i)))
				i++;
			Token t;
			if (i >= len) {
				// Columns are 1-based, so the EOF token sits one past the last character.
				t = new Token(EOF, "", i + 1);
			} else {
				int start = i;
				char c = text.charAt(i);
				int kind;
				if (Character.isLetter(c) || c == '_') {
					while (i < len && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'))
						i++;
					Integer keyword = KEYWORDS.get(text.substring(start, i).toUpperCase());
					kind = keyword != null ? keyword.intValue() : IDENTIFIER;
				} else if (Character.isDigit(c)) {
					while (i < len && Character.isDigit(text.charAt(i)))
						i++;
					kind = INTEGER;
					// "12." becomes a DECIMAL with image "12."; a leading dot fails as an
					// unexpected character.
					if (i < len && text.charAt(i) == '.') {
						i++;
						while (i < len && Character.isDigit(text.charAt(i)))
							i++;
						kind = DECIMAL;
					}
				} else if (c == '\'') {
					i++;
					while (true) {
						if (i >= len)
							throw new ParseException(new Token(STRING, text.substring(start), start + 1), "Unterminated string");
						// A doubled quote stays inside the string: 'it''s' is one STRING token,
						// and its image keeps the quotes as written.
						if (text.charAt(i++) == '\'') {
							if (i < len && text.charAt(i) == '\'')
								i++;
							else
								break;
						}
					}
					kind = STRING;
				} else {
					// Two-character operators are tried first so that "<=" is not split into "<"
					// and "="; at the last character two is empty and matches none.
					String two = i + 1 < len ? text.substring(i, i + 2) : "";
					if (two.equals("!=") || two.equals("<>")) {
						kind = NE;
						i += 2;
					} else if (two.equals("<=")) {
						kind = LE;
						i += 2;
					} else if (two.equals(">=")) {
						kind = GE;
						i += 2;
					} else {
						int p = "=<>,()*+-/".indexOf(c);
						if (p < 0)
							throw new ParseException(new Token(EOF, String.valueOf(c), i + 1), "Unexpected character");
						// The index in the punctuation string picks the kind at the same position,
						// so '(' at index 4 gives LPAREN.
						kind = new int[] { EQ, LT, GT, COMMA, LPAREN, RPAREN, STAR, PLUS, MINUS, SLASH }[p];
						i++;
					}
				}
				t = new Token(kind, text.substring(start, i), start + 1);
			}
			if (first == null)
				first = t;
			else
				last.next = t;
			last = t;
			// The chain ends only at EOF, which every path eventually produces.
			if (t.kind == EOF)
				return first;
		}
	}
}
