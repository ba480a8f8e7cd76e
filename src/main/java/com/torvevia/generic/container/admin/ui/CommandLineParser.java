package com.torvevia.generic.container.admin.ui;

import java.util.Collection;
import java.util.Vector;

/**
 * A command line is made of an exec name and several options and arguments.
 *
 */
public class CommandLineParser 
{
    private CommandLine _cmdLine = null;
        
    /**
     * A helper class to construct several words separated by spaces into a single token.
     * This helper class is used to parse quoted values with spaces in the middle.
     */
    public class Token
    {
        private String _token       = "";
        private boolean _isFirstToken = true;
 
        /**
         * Add a token to the contained one (with a separating space).
         *
         * @param token The token to add to the contained one.
         */
        public void addToken(String token)
        {
            if (_isFirstToken)
                _isFirstToken = false;
            else
                _token += " ";
            
            _token += token;
        }
         
        /**
         * Return the token.
         * 
         * @return The token.
         */
        public String getToken()
        {
            return _token.trim();
        }
    }
        
    /**
     * Constructor.
     *
     * @param commandLine The string command line to parse.
     */
    public CommandLineParser(String commandLine)
    {
        _cmdLine = new CommandLine(commandLine);
    }
    
    /**
     * This method creates a command line pending on the command line string.
     */
    public void parse() 
    {
        Collection tokens = new Vector();
 
        // Splitting on single spaces yields empty strings for runs of spaces. These are skipped
        // below, so spaces inside a quoted value collapse to one.
        String[] tmpTokens = _cmdLine.getCommandLine().split(" ");
        Token    token     = null;
        for (int i = 0; i < tmpTokens.length; i++)
        {
            String tmpToken = tmpTokens[i].trim();
            if (tmpToken.length()==0) continue;
            
            // A quoted value is collected from its opening piece to its closing piece, with the
            // quote characters removed. For example, "a and b" become the one token a b. Text
            // after an opening quote is emitted only when a closing piece is seen.
            boolean bStartToken = tmpToken.startsWith("\"");
            boolean bEndToken   = tmpToken.endsWith("\"");
            if (bStartToken || bEndToken)
            {
                if (bStartToken)
                {
                    token = new Token();
                    tmpToken = tmpToken.substring(1);
                    bEndToken = tmpToken.endsWith("\"");
                }                
        
                if (bEndToken && (token != null))
                {
                    token.addToken(tmpToken.substring(0, tmpToken.length() - 1));
                    tokens.add(token.getToken());
                    token = null;
                }
                else if (bStartToken)
                    token.addToken(tmpToken);
            }
            else if (token != null)
                token.addToken(tmpToken);
            else
                tokens.add(tmpToken);
        }
 
        String[] outTokens = (String[])tokens.toArray(new String[]{});

        Object option = null;
        for (int i = 0; i < outTokens.length; i++)
        {
            String act = outTokens[i];
            // A dash token followed by a token that does not start with a dash becomes a
            // name/value argument, and the value is consumed. For example, "java -Xmx 512 -v"
            // gives exec java, argument Xmx=512 and option v. A value starting with a dash is read
            // as the next option instead.
            if (act.startsWith("-"))
            {
                // An option without value is either the last token or followed by another option.
                boolean bIsOption = (i >= outTokens.length - 1) ||
                                    (outTokens[i + 1].startsWith("-"));
             
                if (bIsOption)
                    _cmdLine.addOption(act.substring(1));
                else
                {
                    _cmdLine.addArgument(act.substring(1), outTokens[i + 1]);
                    i++;
                }
            }
            else if (i == 0)
                _cmdLine.setExec(act);
        }
    }
    
    /**
     * Get the command line contained in the parser.
     *
     * @return The command line contained in the parser.
     */
    public CommandLine getCommandLine()
    {
        return _cmdLine;
    }
 
}
