package com.torvevia.sdk.coarsegrain.shell.internal;

/**
 * Splits a command line into tokens separated by blanks; a token in double quotes keeps its blanks
 * ("" is an empty token) and \" or \\ inside quotes stand for the character.
 */
class Tokenizer
{
    private final String m_line;
    private int m_pos = 0;

    Tokenizer(String line)
    {
        m_line = line;
    }

    /** @return the next token, or null at the end of the line */
    String nextToken() throws TokenException
    {
        while (m_pos < m_line.length() && Character.isWhitespace(m_line.charAt(m_pos)))
            m_pos++;
        if (m_pos >= m_line.length())
            return null;
        StringBuilder token = new StringBuilder();
        if (m_line.charAt(m_pos) == '"')
        {
            int start = m_pos++;
            while (m_pos < m_line.length() && m_line.charAt(m_pos) != '"')
            {
                char c = m_line.charAt(m_pos++);
                if (c == '\\' && m_pos < m_line.length())
                    c = m_line.charAt(m_pos++);
                token.append(c);
            }
            if (m_pos++ >= m_line.length())
                throw new TokenException(m_line.substring(start));
            return token.toString();
        }
        while (m_pos < m_line.length() && !Character.isWhitespace(m_line.charAt(m_pos)))
            token.append(m_line.charAt(m_pos++));
        return token.toString();
    }

    static class TokenException extends Exception
    {
        private final String m_failedToken;

        TokenException(String failedToken)
        {
            super("Unterminated token: " + failedToken);
            m_failedToken = failedToken;
        }

        String getFailedToken()
        {
            return m_failedToken;
        }
    }
}
