/*
 * Holds the shell's command registry: a static block registers one shared instance of each command
 * in a lookup map keyed by name, and in an insertion-ordered description map that help prints.
 * runCommand finds a command by name, resets its per-run state, has it parse the tokenizer's
 * tokens into m_args and its own fields, then runs it, optionally echoing the command line first.
 * Logon stores an enterprise session in ShellEnvironment, and logoff, quit and the dump commands
 * read it from there. The dump commands fetch server-admin data through IServerAdminMgr, format it
 * with DumpHelper as text, XML or properties, and write it to standard output or a file. The
 * static SERVICEMGR_CREATED flag links configSSL to logon: once a logon has been tried, SSL
 * settings are refused.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.SDKHelperManager;
import com.torvevia.sdk.coarsegrain.exception.CGException;
import com.torvevia.sdk.coarsegrain.srvadmin.DumpHelper;
import com.torvevia.sdk.coarsegrain.srvadmin.DumpHelper.Output;
import com.torvevia.sdk.coarsegrain.srvadmin.DumpHelper.Scope;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpCryptographicKeyInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpLicenseKeyInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpWebapp;
import com.torvevia.sdk.coarsegrain.srvadmin.IServerAdminMgr;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static-only holder; all state lives in static fields, so every caller in the process shares the
 * same command instances and the same SSL flag.
 */
class CommandDefinitions
{
    /**
     * Used only by dump_all, to log sections that could not be added to its output.
     */
    private static final ILogger LOG = LoggerManager.getLogger(CommandDefinitions.class);
	

	
	/**
	 * Maps each command name to its single shared instance; runCommand looks names up here, and a
	 * name must be unique or addCommand throws during class initialization.
	 */
	private static HashMap<String, CommandDefinition> m_commands = new HashMap<String, CommandDefinition>();
    /**
     * Same names in registration order, each mapped to its description; help walks this map, so
     * commands are listed in the order of the static block below.
     */
    private static LinkedHashMap<String, String> m_commandDescriptions = new LinkedHashMap<String, String>();
	
	/**Set once a logon has been attempted; SSL can only be configured before that.*/
	private static boolean SERVICEMGR_CREATED = false;
	
	/**
	 * Registration order here is the order help lists the commands in. A duplicate name throws
	 * IllegalStateException from this static initializer, which makes the class fail to
	 * initialize.
	 */
	static
	{
		addCommand(new ConfigSSLCommand());
		addCommand(new LogonCommand());
		addCommand(new LogoffCommand());
		addCommand(new QuitCommand());
		addCommand(new HelpCommand());
		addCommand(new DumpServerCommand());
		addCommand(new DumpServerByIDCommand());
		addCommand(new DumpServiceCommand());
		addCommand(new DumpWebAppCommand());
		addCommand(new DumpAllCommand());
	}

	
	/**
	 * Read-only view for help; callers can't add or remove entries through it, but it reflects the
	 * live map.
	 */
	public static Map<String, String> getCommandDescriptions()
	{
		return Collections.unmodifiableMap(m_commandDescriptions);
	}
	
	
	/**
	 * Same as the three-argument form, without echoing the command line.
	 */
	public static void runCommand(final String commandName, final Tokenizer optionsTokenizer) throws CGException
	{
	    runCommand(commandName, optionsTokenizer, false);
	}
	
	
	/**
	 * Lookup is exact and case-sensitive, so for example "Help" throws InvalidCommandException, as
	 * does any unregistered name.
	 */
	public static void runCommand(final String commandName, final Tokenizer optionsTokenizer, final boolean echoCmd) throws CGException
	{
		final CommandDefinition command = m_commands.get(commandName);
		if (command == null)
		{
			throw new CGException.InvalidCommandException(commandName);
		}
		// Command instances are reused across calls, so reset must come before setArguments;
		// without it, arguments and options from an earlier run would carry over into this one.
		command.reset();
		// Parsing errors surface here as CGException, before run is reached, so a malformed
		// command never executes.
		command.setArguments(optionsTokenizer);
		command.run(echoCmd);
	}
	
	
	private static void addCommand(final CommandDefinition command)
	{
     	// put returns the displaced entry, which is how a second registration under the same name
     	// is detected.
     	CommandDefinition oldCommand = m_commands.put(command.getName(), command);
    	if (oldCommand != null)
    	{
	   		throw new IllegalStateException("Duplicate command definitions for '" + oldCommand.getName() + "' command.");
    	}
        // Only reached for new names, so both maps always hold the same set of keys.
        m_commandDescriptions.put(command.getName(), command.getDescription());
	}
	
	
	/**
	 * Base of every command: subclasses supply the name and run; argument parsing defaults to
	 * plain tokens unless isNVArguments or setArguments is overridden.
	 */
	private abstract static class CommandDefinition
	{
		/**
		 * Parsed arguments of the current run, keyed by token in the order typed; values are null
		 * for bare tokens. Stays null until reset is first called, which runCommand does before
		 * parsing.
		 */
		protected LinkedHashMap<String, String> m_args;
		
		/**
		 * Empty by default; help then prints the name with no description column.
		 */
		public String getDescription()
		{
			return "";
		}
		public abstract String getName();
		public abstract void run(boolean echoCmd) throws CGException;
		
        /**
         * Gives each run a fresh map; subclasses extend this to clear their own per-run fields as
         * well.
         */
        public void reset()
		{
			m_args = new LinkedHashMap<String, String>();
		}
		
        /**
         * Picks the parsing style from isNVArguments; DumpCommand replaces this method with its
         * own option parser.
         */
        public void setArguments(final Tokenizer tokenizer) throws CGException
        {
            if (isNVArguments())
            {
                setNVArguments(tokenizer);
            }
            else
            {
                setSingleArguments(tokenizer);
            }
        }
		
		/**
		 * Each token becomes a key with a null value, so a repeated token is kept once. A null
		 * tokenizer leaves the map empty.
		 */
		private void setSingleArguments(final Tokenizer tokenizer) throws CGException
		{
			String token = null;
			if (tokenizer != null)
			{
				try
				{
					while ((token = tokenizer.nextToken()) != null)
					{
						m_args.put(token, null);
					}
				}
				catch (Tokenizer.TokenException e)
				{
					// The token the tokenizer failed on is reported as the bad parameter.
					throw new CGException.InvalidCommandParamException(getName(), e.getFailedToken());
				}
			}
		}
		
		/**
		 * Reads tokens two at a time as name and value; for example '-user a -pass b' gives
		 * {-user=a, -pass=b}. Names are not checked here and run ignores unknown ones; a repeated
		 * name keeps its first position but takes the last value.
		 */
		private void setNVArguments(final Tokenizer tokenizer) throws CGException
		{
		    try
		    {
    		    String name = null;
    		    while ((name = tokenizer.nextToken()) != null)
    		    {
                    String value = tokenizer.nextToken();
                    // An odd token count leaves a name without a value; for example '-user a
                    // -pass' fails, naming '-pass'.
                    if (value == null)
                    {
                        throw new CGException.InvalidCommandParamException(getName(), name);
                    }
                    m_args.put(name, value);
    		    }
		    }
 		    catch (Tokenizer.TokenException e)
 		    {
 		        throw new CGException.InvalidCommandParamException(getName(), e.getFailedToken());
 		    }
		}
		
		
		/**Returns whether the command arguments are expected in a name value pair.
		 * default=false.
		 */
		public boolean isNVArguments()
		{
		    return false;
		}
		
		
		
		/**
		 * Rebuilds the command line from the name and m_args in insertion order, adding a value
		 * only when it isn't null; for example dump_service with {-o=xml, abc=null} gives
		 * 'dump_service -o xml abc'. Arguments consumed without an m_args entry don't appear.
		 */
		public String getCommandToDisplay()
		{
			StringBuffer result = new StringBuffer();
			result.append(getName());
			Iterator<Map.Entry<String, String>> argEntries = m_args.entrySet().iterator();
			while (argEntries.hasNext())
			{
			    result.append(' ');
			    Map.Entry<String, String> entry = argEntries.next();
			    result.append(entry.getKey());
			    if (entry.getValue() != null)
			    {
			        result.append(' ');
			        result.append(entry.getValue());
			    }
			}
			return result.toString();
		}
		
		/** Outputs the string to the file if not null.
		 * Outputs to standard output if outputFilePath is null;
		 * @param outputFilePath The path of the file to write the string result to; if null write to standard output
		 * @param result The string to output to the specified target.
		 * @throws CGException
		 */
        protected void outputToFileOrStdOut(final String outputFilePath, final String result) throws CGException
        {
			// Standard output uses print, so no newline is added beyond what result already holds.
			if (outputFilePath == null)
			{
				System.out.print(result);
			}
			else
			{
		        File file = new File(outputFilePath);
		        //TODO check if exists, should we overwrite?
		        FileWriter writer = null;
		        try
		        {
					// FileWriter creates the file or truncates an existing one, and writes with
					// the platform default charset.
					writer = new FileWriter(file);
					writer.write(result);
			        writer.close();
				}
				catch (IOException e)
				{
					// Only the path is carried in the exception; the IOException itself is not
					// attached.
					throw new CGException.WriteFileException(outputFilePath);
				}
				finally
				{
					// Closes the writer on the failure path too; errors from this close are
					// ignored, so any WriteFileException is the one that reaches the caller.
					if (writer != null)
					{
						try
						{
							writer.close();
						}
						catch (IOException ignored)
						{
						}
					}
				}
			}
        }
	}
	
	
	/**
	 * Prints fixed usage and option text, then each registered command with its description laid
	 * out in a wrapped second column.
	 */
	private static class HelpCommand extends CommandDefinition
	{
		private HelpCommand()
		{
		}
		
		
		@Override
		public String getDescription()
		{
			return "This output.";
		}
		
		
		@Override
		public String getName()
		{
			return "help";
		}
				
		
		@Override
		public void run(boolean echoCmd)
		{
		    if (echoCmd)
		    {
		        System.out.println(getCommandToDisplay());
		    }
			// Layout: a two-space indent, descriptions starting at column 20, and a line break at
			// the first space or tab once a line has reached column 100.
			final int maxWindowSize = 100;
			final int tabSize = 2;
			final int secondColumnStartIndex = 20;
			
			System.out.println(new StringBuilder().append("\nUsage: $JAVA_HOME/bin/java -jar coarsegrain.jar [OPTIONS] [COMMAND1 ...]").toString());
			System.out.println(new StringBuilder().append("OPTIONS:").toString());
			System.out.println(new StringBuilder().append("  -console          After processing the COMMAND arguments, the process").toString());
			System.out.println(new StringBuilder().append("                    remains open for user commands. Off by default.").toString());
			System.out.println(new StringBuilder().append("  -pipe             Same as the -console option, but doesn't show a prompt.").toString());
			System.out.println(new StringBuilder().append("\nCOMMANDS:").toString());
			// lineIndex tracks the column of the line currently being built across all entries.
			Map<String, String> descriptions = CommandDefinitions.getCommandDescriptions();
			Iterator<Map.Entry<String, String>> descIt = descriptions.entrySet().iterator();
			StringBuffer commandDescriptions = new StringBuffer(256);
			
			int lineIndex = 0;
			while (descIt.hasNext())
			{
				Map.Entry<String, String> entry = descIt.next();
				String name = entry.getKey();
				String desc = entry.getValue();
				
				for (int i = 0; i < tabSize; ++i)//insert tab
				{
					commandDescriptions.append(' ');
				}
				lineIndex += tabSize;
				
				commandDescriptions.append(name);
				lineIndex += name.length();
				
				// Example: 'help' is 4 characters, so the column is 6 after indent and name, and
				// the do-while below adds 14 spaces to reach 20. A name that already reaches
				// column 20 still gets one space, since the do-while appends before testing.
				int descriptionIndex = 0;
				// Each outer pass pads to column 20, then copies characters until a newline or a
				// wrap point; an empty description skips this loop and leaves just the name.
				while (descriptionIndex < desc.length())
				{
					do//second column
					{
						commandDescriptions.append(' ');
					} while (++lineIndex < secondColumnStartIndex);
					
					while (descriptionIndex < desc.length())
					{
						char c = desc.charAt(descriptionIndex++);
						if (c == '\n')
						{
							// A newline in the description restarts the column at 0, so the next
							// outer pass pads the continuation with 20 spaces and lines it up
							// under the first line.
							lineIndex = 0;
							commandDescriptions.append(c);
							break;
						}
						else if (lineIndex >= maxWindowSize && (c == ' ' || c == '\t'))
						{
							// Wrapping replaces the space or tab itself with the newline, so the
							// continuation starts with the next word after 20 spaces of padding.
							lineIndex = 0;
							commandDescriptions.append('\n');
							break;
						}
						else
						{
							commandDescriptions.append(c);
							++lineIndex;
						}
					}
				}
				// Reset for the next command; a blank line separates entries, but none follows the
				// last one.
				lineIndex = 0;
				if (descIt.hasNext())
				{
					commandDescriptions.append("\n\n");
				}
			}
			System.out.println(commandDescriptions.toString());
		}
	}
	
	
	
	/**
	 * Logs on using name-value arguments and stores the resulting session in ShellEnvironment for
	 * later commands.
	 */
	private static class LogonCommand extends CommandDefinition
	{
        private static final String CMS_OP = "-cms";
        private static final String USER_OP = "-user";
        private static final String PASS_OP = "-pass";
        private static final String AUTH_OP = "-auth";
        
        private static final String NAME = "logon";
        
        private LogonCommand()
        {
        }
        
        @Override
        public String getDescription()
        {
            return new StringBuilder().append(
                      "Logs onto the CMS. By default it'll logon to the CMS at " +
                      "localhost:6400 using secEnterprise authentication. The user and password " +
                      "parameters are mandatory:\ni.e.\n")
                      .append(getName()).append(" [").append(CMS_OP).append(" <CMS>] [")
                      .append(AUTH_OP).append(" <secEnterprise,secLDAP,etc>] ")
                      .append(USER_OP).append(" <username> ").append(PASS_OP).append(" <password>")
                      .toString();
        }
        
        
        @Override
        public String getName()
        {
            return NAME;
        }
        
        
        @Override
        public void run(boolean echoCmd) throws CGException
        {
            // Values are as typed after each option name; any other names present in m_args are
            // ignored.
            String cms = m_args.get(CMS_OP);
            String user = m_args.get(USER_OP);
            String pass = m_args.get(PASS_OP);
            String auth = m_args.get(AUTH_OP);
            
            // user and pass are required; cms and auth fall back to 'localhost' and
            // 'secEnterprise' when absent.
            if (user == null)
            {
                throw new CGException.MissingCommandParamException(getName(), USER_OP);
            }
            if (pass == null)
            {
                throw new CGException.MissingCommandParamException(getName(), PASS_OP);
            }
            if (cms == null)
            {
                cms = "localhost";
            }
            if (auth == null)
            {
                auth = "secEnterprise";
            }
            // Swaps the password for asterisks only while echoing, then puts it back; re-putting
            // an existing key keeps its place in the LinkedHashMap, so the echoed order still
            // matches what was typed.
            if (echoCmd)
            {
                //Mask the password
                m_args.put(PASS_OP, "*****");
                System.out.println(getCommandToDisplay());
                m_args.put(PASS_OP, pass);
            }
            try
            {
                // Set before the logon call, so even a failed logon makes configSSL refuse from
                // then on.
                SERVICEMGR_CREATED = true;
                // SDK failures are wrapped as CESDKException; on failure setEnterpriseSession is
                // not called, so the stored session is unchanged.
                IEnterpriseSession es = CrystalEnterprise.getSessionMgr().logon(user, pass, cms, auth);
                ShellEnvironment.getInstance().setEnterpriseSession(es);
            }
            catch (SDKException sdke)
            {
                throw new CGException.CESDKException(sdke);
            }
        }
        
        
        
        /**
         * Arguments come as pairs such as '-user name', parsed by setNVArguments.
         */
        @Override
        public boolean isNVArguments()
        {
            return true;
        }
	}
	

	
	/**
	 * Ends the stored session if there is one; with no session it only echoes.
	 */
	private static class LogoffCommand extends CommandDefinition
	{
		private LogoffCommand()
		{
		}
		
		
		@Override
		public String getDescription()
		{
			return "Log out of the CMS and end your current session.";
		}
		
		
		@Override
		public String getName()
		{
			return "logoff";
		}
		

		@Override
		public void run(boolean echoCmd) throws CGException
		{
		    if (echoCmd)
		    {
		        System.out.println(getCommandToDisplay());
		    }
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();
			if (es != null)
			{
				es.logoff();
				// Clearing the session makes later dump commands throw NotLoggedOnException until
				// the next logon.
				ShellEnvironment.getInstance().setEnterpriseSession(null);
			}
		}
	}
	
	
	/**
	 * Logs off like logoff, then ends the JVM.
	 */
	private static class QuitCommand extends CommandDefinition
	{
		private QuitCommand()
		{
		}
		
		
		@Override
		public String getDescription()
		{
			return "Logoff the current session and ends the process.";
		}
		
		
		@Override
		public String getName()
		{
			return "quit";
		}
		

		@Override
		public void run(boolean echoCmd) throws CGException
		{
		    if (echoCmd)
		    {
		        System.out.println(getCommandToDisplay());
		    }
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();
			if (es != null)
			{
				es.logoff();
				ShellEnvironment.getInstance().setEnterpriseSession(null);
			}
			// Both streams are flushed before System.exit ends the JVM, so pending output is
			// written; the exit code is always 0.
			System.err.flush();
			System.out.flush();
			System.exit(0);
		}
	}
	
	

    /**
     * Sets JVM system properties for SSL from name-value arguments; it has an effect only before
     * any logon has been tried.
     */
    private static class ConfigSSLCommand extends CommandDefinition
    {
        
        /**
         * Accepted spellings of a true value, matched case-insensitively by isTrueValue.
         */
        private final String ON = "on";
        private final String ENABLED = "enabled";
        private final String ONE = "1";
        private final String TRUE = "true";
        
        //Command parameter names
        private final String ENABLE_SSL_PARAM = "-enableSSL";
        private final String CERT_DIR_PARAM = "-certDir";
        private final String TRUSTED_CERT_PARAM = "-trustedCert";
        private final String CLIENT_CERT_PARAM = "-sslCert";
        private final String CLIENT_KEY_PARAM = "-sslKey";
        private final String PASSPHRASE_PARAM = "-passphrase";
        private final String ENABLE_FIPS_PARAM = "-enableFips";
        
        private ConfigSSLCommand()
        {
        }
        
        
        @Override
        public String getDescription()
        {
            return new StringBuilder().append("Configures SSL by using the passed in parameters." +
                      " The command supports up to seven parameters. Each parameter is a name value " +
                      "pair separated by a space. The value can be surrounded by double quotes.\n" +
                      "i.e.\n").append(getName()).append(" ").append(ENABLE_SSL_PARAM).append(" <value> ")
                      .append(CERT_DIR_PARAM).append(" <certificateDir> ")
                      .append(TRUSTED_CERT_PARAM).append(" <sslTrustedCertificateFile> ")
                      .append(CLIENT_CERT_PARAM).append(" <sslClientCertificateFile> ")
                      .append(CLIENT_KEY_PARAM).append(" <sslClientKeyFile> ")
                      .append(PASSPHRASE_PARAM).append(" <passphraseFile> ")
                      .append(ENABLE_FIPS_PARAM).append(" <value>")
                      .toString();
        }
        
        
        @Override
        public String getName()
        {
            return "configSSL";
        }

        
        @Override
        public void run(boolean echoCmd) throws CGException
        {
            if (echoCmd)
            {
                System.out.println(getCommandToDisplay());
            }
            // The refusal is only printed, not thrown, so commands after it still run.
            if(SERVICEMGR_CREATED)
            {
                System.out.println("Unable to configure SSL. Configuration must be done before logon");
                return;
            }
            
            // Without a true -enableSSL nothing is set, including the certificate arguments and
            // -enableFips.
            String tempValue = m_args.get(ENABLE_SSL_PARAM);
            //If the param is there and it is set to true we will configure the system
            if (isTrueValue(tempValue))
            {                
                // System properties are process-wide and stay set for the rest of the run.
                System.setProperty("businessobjects.orb.oci.protocol", "ssl");
                
                //See if they wanted to set all the cert properties
                tempValue = m_args.get(CERT_DIR_PARAM);
                // Each certificate property is set only when its argument was given; absent ones
                // keep whatever value the JVM already had.
                if (tempValue != null)
                    System.setProperty("certDir", tempValue);
                
                tempValue = m_args.get(TRUSTED_CERT_PARAM);
                if (tempValue != null)
                    System.setProperty("trustedCert", tempValue);
                
                tempValue = m_args.get(CLIENT_CERT_PARAM);
                if (tempValue != null)
                    System.setProperty("sslCert", tempValue);
                
                tempValue = m_args.get(CLIENT_KEY_PARAM);
                if (tempValue != null)
                    System.setProperty("sslKey", tempValue);
                
                tempValue = m_args.get(PASSPHRASE_PARAM);
                if (tempValue != null)
                    System.setProperty("passphrase", tempValue);
                
                // Any true spelling turns FIPS on by setting fips to '1'; other values leave the
                // property untouched.
                tempValue = m_args.get(ENABLE_FIPS_PARAM);
                if (isTrueValue(tempValue))
                    System.setProperty("fips", "1");
            }
        }
        
        
        /** This function will determine if the string is truth.
         * @param val The value to check for truth.
         * @return True if the string represents a true value.
         */
        private boolean isTrueValue(String val)
        {
            // For example 'ON' and 'Enabled' give true, while 'yes', '0' and null give false.
            return(val != null && (val.equalsIgnoreCase(TRUE) || val.equalsIgnoreCase(ON) || val.equalsIgnoreCase(ONE) || val.equalsIgnoreCase(ENABLED)));
        }
        
        
        
        @Override
        public boolean isNVArguments()
        {
            return true;
        }
    }
	

	/**
	 * Shared parsing for the dump commands: leading -o and -f options, subclass options through
	 * loadSpecificOption, then positional parameters collected in order for run.
	 */
	private static abstract class DumpCommand extends CommandDefinition
	{
		public static final String OUTPUT_OPTION = "-o";
		public static final String FILE_OPTION = "-f";
		public static final String SCOPE_OPTION = "-scope";
		public static final String SCVS_ONLY_OPTION = "-scvsOnly";
		
		/**
		 * Positional parameters in order; being a set, a repeated value is kept once, so
		 * 'dump_service abc abc' passes with one parameter.
		 */
		private LinkedHashSet<String> m_cmdParams = new LinkedHashSet<String>();
		/**
		 * Null means no -o was given; the run methods then fall through to text output.
		 */
		private String m_outputFormat = null;
		/**
		 * Null means the result goes to standard output.
		 */
		private String m_filePath = null;
		
		private DumpCommand()
		{
		}
		
		/**
		 * Parses all the arguments and sets m_outputFormat and m_filePath if
		 * encountered.
		 */
		@Override
		public void setArguments(final Tokenizer tokenizer) throws CGException
		{
			try
			{
				String currentArg = null;
				// Options are recognized only before the first positional parameter; after it
				// every token, even '-o', is a parameter. For example 'dump_server -o xml aps -f
				// x' reads aps, -f and x as parameters, and dump_server then rejects x as a third.
				boolean readOptions = true;
				while ((currentArg = tokenizer.nextToken()) != null)
				{
					if (readOptions && currentArg.equals(OUTPUT_OPTION))
					{
						// The next token is taken as the value without checking whether it is
						// itself an option name.
						m_outputFormat = tokenizer.nextToken();
						if (m_outputFormat == null)
						{
							throw new CGException.MissingCommandParamException(getName(), OUTPUT_OPTION + " <xml|text|properties>");
						}
						// Only xml, text and properties are accepted, compared case-sensitively.
						if (!(isOutputProperties() || isOutputText() || isOutputXML()))
						{
							throw new CGException.InvalidCommandParamException(getName(), OUTPUT_OPTION + " " + m_outputFormat);
						}
						// Options are recorded in m_args so the echoed command line shows them.
						m_args.put(currentArg, m_outputFormat);
					}
					else if (readOptions &&  currentArg.equals(FILE_OPTION))
					{
						m_filePath = tokenizer.nextToken();
						if (m_filePath == null)
						{
							throw new CGException.MissingCommandParamException(getName(), FILE_OPTION + " <outputFilePath>");
						}
						m_args.put(currentArg, m_filePath);
					}
					else
					{
						boolean specificOptionLoaded = false;
						if (readOptions)
						{
							// A subclass returning true has consumed the option and any value it
							// needs from the tokenizer.
							specificOptionLoaded = loadSpecificOption(currentArg, tokenizer);
						}
						if (!specificOptionLoaded)
						{
							// Turns option reading off for all remaining tokens.
							readOptions = false;
							m_cmdParams.add(currentArg);
							// A null value makes the echoed line show the parameter on its own.
							m_args.put(currentArg, null);
						}
					}
				}
			}
			catch (Tokenizer.TokenException e)
			{
				throw new CGException.InvalidCommandParamException(getName(), e.getFailedToken());
			}
		}

		/**
		 * This method is supposed to be implemented by its subclasses. Subclass
		 * should implement this method to handle its specific arguments.
		 * 
		 * @param currentOption
		 * @param options
		 * @return true if the option was handled, false otherwise.
		 * @throws CGException
		 */
		protected boolean loadSpecificOption(final String currentOption, final Tokenizer options) throws CGException
		{
			// Default: no subclass options, so the first token that isn't -o or -f starts the
			// parameters.
			return false;
		}
		
		@Override
		public void reset()
		{
			// Clears the per-run fields so a format, file path or parameters from an earlier run
			// don't apply to this one.
			super.reset();
			m_cmdParams = new LinkedHashSet<String>();
			m_outputFormat = null;
			m_filePath = null;
		}
		
		protected boolean isOutputXML()
		{
			return ("xml".equals(m_outputFormat));
		}
		
		protected boolean isOutputProperties()
		{
			return ("properties".equals(m_outputFormat));
		}
		
		protected boolean isOutputText()
		{
			return ("text".equals(m_outputFormat));
		}
		protected String getOutputFilePath()
		{
			return m_filePath;
		}
		
		protected LinkedHashSet<String> getParameters()
		{
			return m_cmdParams;
		}
	}
	
	/**
	 * Dumps the servers of a given kind, optionally limited to one service container, at the
	 * chosen scope.
	 */
	private static class DumpServerCommand extends DumpCommand
	{
		private DumpServerCommand()
		{
		}
		
		
		@Override
		public String getDescription()
		{
			return new StringBuilder().append("Outputs all the information of a" +
					" server. This command takes at least one parameter, the first mandatory" +
					" parameter is the Server kind (SI_SERVER_KIND) and optionally, the second" +
					" parameter is" +
					"the " +
					"Service " +
					"Container's CUID.\ni.e.\n")
					.append(getName()).append(" [").append(OUTPUT_OPTION).append(" <xml|properties|text>] ")
					.append("[").append(FILE_OPTION).append(" <outputFilePath>] ")
					.append("[").append(SCOPE_OPTION).append(" <all|config|version|dynamic>] ")
					.append("<serverKind> [<serviceContainerCuid>]\n")
					.append("The default options are set to '")
					.append(OUTPUT_OPTION).append(" text ")
					.append(SCOPE_OPTION).append(" dynamic'")
					.toString();
		}
		
		
		@Override
		public String getName()
		{
			return "dump_server";
		}

		/**
		 * Detail level passed to DumpHelper; reset sets it to DYNAMIC, which is what a run without
		 * -scope uses.
		 */
		private Scope m_scope;
		
		@Override
		public void reset()
		{
			super.reset();
			m_scope = Scope.DYNAMIC;
		}
		
		@Override
		public void run(boolean echoCmd) throws CGException
		{
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();
			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}
			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);
			// Takes one or two parameters, the server kind and then an optional service container
			// CUID; a third is rejected.
			Iterator<String> paramIt = getParameters().iterator();
			if (!paramIt.hasNext())
			{
				throw new CGException.MissingCommandParamException(getName(), "serverKind");
			}
			String serverType = paramIt.next();
			String serviceContainerCUID = null;
			if (paramIt.hasNext())
			{
				serviceContainerCUID = paramIt.next();
			}
			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}
			// Echo comes after validation, so rejected commands are not echoed.
			if (echoCmd)
			{
			    System.out.println(getCommandToDisplay());
			}
			IDumpServerInfo[] servers;

			// The two-argument overload is used only when a container CUID was given.
			if (serviceContainerCUID != null)
			{
				servers = srvadmin.dumpServer(serverType, serviceContainerCUID);
			}
			else
			{
				servers = srvadmin.dumpServer(serverType);
			}
		
			String result;
			// Falls back to text output when -o was absent.
			if (isOutputXML())
			{
				result = DumpHelper.toXML(servers, m_scope);
			}
			else if (isOutputProperties())
			{
				result = DumpHelper.toProperties(servers, m_scope);
			}
			else
			{
				result = DumpHelper.toString(servers, m_scope);
			}
			
			outputToFileOrStdOut(getOutputFilePath(), result);
		}

		@Override
		protected boolean loadSpecificOption(final String currentOption, final Tokenizer tokenizer) throws CGException
		{
			// Reads the token after -scope and maps all, config, version or dynamic to a Scope,
			// case-sensitively.
			if (currentOption.equals(SCOPE_OPTION))
			{
				String scopeStr;
				try
				{
					scopeStr = tokenizer.nextToken();
				}
				catch (Tokenizer.TokenException e)
				{
					// A token the tokenizer fails on is still checked as a scope name, so it is
					// rejected unless it matches one of the four.
					scopeStr = e.getFailedToken();
				}
				if (scopeStr == null)
				{
					throw new CGException.MissingCommandParamException(getName(), SCOPE_OPTION + " <all|config|version|dynamic>");
				}
				if (scopeStr.equals("all"))
				{
					m_scope = Scope.ALL;
				}
				else if (scopeStr.equals("config"))
				{
					m_scope = Scope.CONFIGURATION;
				}
				else if (scopeStr.equals("version"))
				{
					m_scope = Scope.VERSION;
				}
				else if (scopeStr.equals("dynamic"))
				{
					m_scope = Scope.DYNAMIC;
				}
				else
				{
					throw new CGException.InvalidCommandParamException(getName(), SCOPE_OPTION + " " + scopeStr);
				}
				// Recorded in m_args so the echo shows the scope.
				m_args.put(currentOption, scopeStr);
				return true;
			}
			else
			{
				// Other tokens go back to DumpCommand, which treats them as positional parameters.
				return false;
			}
		}
	}
	
	/**
	 * Dumps one web application by its CUID; it takes no scope option.
	 */
	private static class DumpWebAppCommand extends DumpCommand
	{
		private DumpWebAppCommand()
		{
		}
		
		
		@Override
		public String getDescription()
		{
			return new StringBuilder().append("Outputs all the information of a" +
					" web application. This command requires the application object's CUID. \ni.e.\n")
					.append(getName()).append(" [").append(OUTPUT_OPTION).append(" <xml|properties|text>] ")
					.append("[").append(FILE_OPTION).append(" <outputFilePath>] ")
					.append("<webAppCuid>\n")
					.append("The default options are set to '")
					.append(OUTPUT_OPTION).append(" text") //TODO this we can put the values in one places 
					.append("'")	
					.toString();
		}
		
		
		@Override
		public String getName()
		{
			return "dump_webapp";
		}
		
		
		@Override
		public void run(boolean echoCmd) throws CGException
		{
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();
			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}
			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);
			// Exactly one parameter, the CUID, is accepted.
			Iterator<String> paramIt = getParameters().iterator();
			if (!paramIt.hasNext())
			{
				throw new CGException.MissingCommandParamException(getName(), "webAppCuid");
			}
			String cuid = paramIt.next();
			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}
            if (echoCmd)
            {
                System.out.println(getCommandToDisplay());
            }
			
			IDumpWebapp webapp = null;
			webapp = srvadmin.dumpWebapp(cuid);

			
			String result;
			// Falls back to text output when -o was absent.
			if (isOutputXML())
			{
				result = DumpHelper.toXML(webapp);
			}
			else if (isOutputProperties())
			{
				result = DumpHelper.toProperties(webapp);
			}
			else
			{
				result = DumpHelper.toString(webapp);
			}
			
			outputToFileOrStdOut(getOutputFilePath(), result);
		}
	}
	
	/**
	 * Dumps the service with the given CUID together with its parameters.
	 */
	private static class DumpServiceCommand extends DumpCommand
	{
		private DumpServiceCommand()
		{
		}
		
		
		@Override
		public String getDescription()
		{
			return new StringBuilder().append(
					"Outputs all the information of a" +
					" Service. This command requires the Service's CUID.\ni.e.\n")
					.append(getName()).append(" [").append(OUTPUT_OPTION).append(" <xml|properties|text>] ")
					.append("[").append(FILE_OPTION).append(" <outputFilePath>] ")
					.append("<serviceCuid>\n")
					.append("The default options are set to '")
					.append(OUTPUT_OPTION).append(" text") //TODO this we can put the values in one places
					.append("'")	
					.toString();
		}
		
		
		@Override
		public String getName()
		{
			return "dump_service";
		}
		
		
		@Override
		public void run(boolean echoCmd) throws CGException
		{
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();
			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}
			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);
			// Exactly one parameter, the CUID, is accepted.
			Iterator<String> paramIt = getParameters().iterator();
			if (!paramIt.hasNext())
			{
				throw new CGException.MissingCommandParamException(getName(), "serviceCuid");
			}
			String serviceCUID = paramIt.next();
			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}
            if (echoCmd)
            {
                System.out.println(getCommandToDisplay());
            }
			IDumpServiceAndParameter[] services = null;
			// dumpService returns an array, which DumpHelper formats as a whole.
			services = srvadmin.dumpService(serviceCUID);
			
			
			String result;
			if (isOutputXML())
			{
				result = DumpHelper.toXML(services);
			}
			else if (isOutputProperties())
			{
				result = DumpHelper.toProperties(services);
			}
			else
			{
				result = DumpHelper.toString(services);
			}
			
			outputToFileOrStdOut(getOutputFilePath(), result);
		}
	}
	
	

	/**
	 * Dumps a single server found either by numeric ID or by CUID.
	 */
	private static class DumpServerByIDCommand extends DumpCommand
	{
		private DumpServerByIDCommand()
		{
		}
		
		
		@Override
		public String getDescription()
		{
			return new StringBuilder().append(
					"Outputs all the information of a" +
					" server. This command requires an id parameter, either the ID or CUID.\ni.e.\n")
					.append(getName()).append(" [").append(OUTPUT_OPTION).append(" <xml|properties|text>] ")
					.append("[").append(FILE_OPTION).append(" <outputFilePath>] ")
					.append("[").append(SCOPE_OPTION).append(" <all|config|version|dynamic>] ")
					.append("<ID|CUID>\n")
					.append("The default options are set to '")
					.append(OUTPUT_OPTION).append(" text ")
					.append(SCOPE_OPTION).append(" dynamic'")
					.toString();
		}
		
		
		@Override
		public String getName()
		{
			return "dump_server_by_id";
		}

		
		/**
		 * Own scope field, separate from DumpServerCommand's; loadSpecificOption copies the parsed
		 * value into it.
		 */
		private Scope m_scope;
		
		@Override
		public void reset()
		{
			super.reset();
			m_scope = Scope.DYNAMIC;
		}
		
		@Override
		public void run(boolean echoCmd) throws CGException
		{
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();
			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}
			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);
			Iterator<String> paramIt = getParameters().iterator();
			if (!paramIt.hasNext())
			{
				throw new CGException.MissingCommandParamException(getName(), "ID");
			}
			String serverUID = paramIt.next();
			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}
            if (echoCmd)
            {
                System.out.println(getCommandToDisplay());
            }
			IDumpServerInfo server;
			// A parameter that parses as an int, such as '1234', goes to the numeric overload;
			// anything else fails parseInt and goes to the string overload.
			try
			{
				int id = Integer.parseInt(serverUID);
				server = srvadmin.dumpServerByUID(id);
			}
			catch (NumberFormatException e)
			{
				server = srvadmin.dumpServerByUID(serverUID);
			}
			
			String result;
			// A null result is reported as this plain message whatever format was asked for.
			if (server == null)
			{
				result = "Server does not exist.\n";
			}
			else if (isOutputXML())
			{
				result = DumpHelper.toXML(server, m_scope);
			}
			else if (isOutputProperties())
			{
				result = DumpHelper.toProperties(server, m_scope);
			}
			else
			{
				result = DumpHelper.toString(server, m_scope);
			}
		
			outputToFileOrStdOut(getOutputFilePath(), result);
		}

		@Override
		protected boolean loadSpecificOption(final String currentOption, final Tokenizer tokenizer) throws CGException
		{
			// -scope, as the help lists it, is read as dump_server reads it.
			DumpServerCommand scopeReader = new DumpServerCommand()
			{
				@Override
				public String getName()
				{
					return DumpServerByIDCommand.this.getName();
				}
			};
			// reset is needed before parsing: it creates the reader's m_args, which
			// loadSpecificOption writes into, and sets its scope default.
			scopeReader.reset();
			boolean loaded = scopeReader.loadSpecificOption(currentOption, tokenizer);
			if (loaded)
			{
				// Copies the parsed scope and the -scope entry into this command so run and the
				// echo see them; nothing is copied when the token was not -scope.
				m_scope = scopeReader.m_scope;
				m_args.putAll(scopeReader.m_args);
			}
			return loaded;
		}
	}
	

	
	/**
	 * Builds one combined dump of servers, web apps, license keys, cryptographic keys, app info,
	 * auth info and settings.
	 */
	private static class DumpAllCommand extends DumpCommand
	{
		private DumpAllCommand()
		{
		}
		
		
		@Override
		public String getDescription()
		{
			return new StringBuilder().append(
					"Outputs all the information of all servers, services " +
					"and web applications.\ni.e.\n")
					.append(getName()).append(" [").append(OUTPUT_OPTION).append(" <xml|properties|text>] ")
					.append("[").append(FILE_OPTION).append(" <outputFilePath>] ")
					.append("[").append(SCOPE_OPTION).append(" <all|config|version|dynamic>] ")
					.append("[").append(SCVS_ONLY_OPTION).append("]\n")
					.append("The default options are set to '")
					.append(OUTPUT_OPTION).append(" text ")
					.append(SCOPE_OPTION).append(" dynamic'")
					.toString();
		}
		
		
		@Override
		public String getName()
		{
			return "dump_all";
		}
		
		private Scope m_scope;
		/**
		 * Set by -scvsOnly; it is not recorded in m_args, so the echoed command line omits it.
		 */
		private boolean m_scvsOnly = false;
		
		@Override
		protected boolean loadSpecificOption(final String currentOption, final Tokenizer tokenizer) throws CGException
		{
			// Same scope parsing as dump_server, with error messages naming dump_all.
			if (currentOption.equals(SCOPE_OPTION))
			{
				String scopeStr;
				try
				{
					scopeStr = tokenizer.nextToken();
				}
				catch (Tokenizer.TokenException e)
				{
					scopeStr = e.getFailedToken();
				}
				if (scopeStr == null)
				{
					throw new CGException.MissingCommandParamException(getName(), SCOPE_OPTION + " <all|config|version|dynamic>");
				}
				if (scopeStr.equals("all"))
				{
					m_scope = Scope.ALL;
				}
				else if (scopeStr.equals("config"))
				{
					m_scope = Scope.CONFIGURATION;
				}
				else if (scopeStr.equals("version"))
				{
					m_scope = Scope.VERSION;
				}
				else if (scopeStr.equals("dynamic"))
				{
					m_scope = Scope.DYNAMIC;
				}
				else
				{
					throw new CGException.InvalidCommandParamException(getName(), SCOPE_OPTION + " " + scopeStr);
				}
				m_args.put(currentOption, scopeStr);
				return true;
			}
			else if (currentOption.equals(SCVS_ONLY_OPTION))
			{
				// Takes no value, so no further token is consumed.
				m_scvsOnly = true;
				return true;
			}
			else
			{
				return false;
			}			
		}
		
	
		@Override
		public void reset()
		{
			super.reset();
			// Both options return to their defaults for each run.
			m_scope = Scope.DYNAMIC;
			m_scvsOnly = false;
		}
		
		
		@Override
		public void run(boolean echoCmd) throws CGException
		{
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();
			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}
			
			
            // CUIDs of the app objects matched by the query below; each one is dumped as a web app
            // later.
            LinkedList<String> cuids = new LinkedList<String>();
            try
            {
                // The InfoStore query runs before parameters are checked, so it is made even when
                // the command is then rejected.
                IInfoStore infoStore = (IInfoStore) es.getService("InfoStore");
                IInfoObjects objs = infoStore.query("SELECT SI_CUID FROM CI_APPOBJECTS WHERE SI_PARENTID=99 AND SI_HAS_CVTEMPLATE=1");
                for (Object obj : objs)
                {
                    cuids.add(((IInfoObject) obj).getCUID());
                }
            }
            catch (SDKException sdke)
            {
                throw new CGException.CESDKException(sdke);
            }
            
            
			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);
			Iterator<String> paramIt = getParameters().iterator();
			// dump_all takes no positional parameters; the first one found is reported as invalid.
			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}
            if (echoCmd)
            {
                System.out.println(getCommandToDisplay());
            }
			IDumpServerInfo[] servers = srvadmin.dumpAllServers();
			
			
			Output outputOpt;
			if (isOutputXML())
			{
				outputOpt = Output.XML;
			}
			else if (isOutputProperties())
			{
				outputOpt = Output.PROPERTIES;
			}
			else
			{
				outputOpt = Output.TEXT;
			}
		
			
			// Collects every section into one output, using the chosen scope and format.
			DumpHelper result = new DumpHelper(m_scope, outputOpt);
			
			   
            try
            {
                // With -scvsOnly a server is kept if its own getSCVID is not null, or otherwise if
                // any of its services has one; the break stops at the first such service so a
                // server is added once.
                if (m_scvsOnly)
                {
                    LinkedList<IDumpServerInfo> scvServers = new LinkedList<IDumpServerInfo>();
                    for (IDumpServerInfo server : servers)
                    {
                        if (server.getSCVID() == null)
                        {
                            for (IDumpServiceAndParameter service : server.getDumpServerService())
                            {
                                if (service.getSCVID() != null)
                                {
                                    scvServers.add(server);
                                    break;
                                }
                            }
                        }
                        else
                        {
                            scvServers.add(server);
                        }
                    }
                    result.addDumpEntry(scvServers.toArray(new IDumpServerInfo[0]));
                }
                else
                {
                    result.addDumpEntry(servers);
                }
            }
            catch (Exception e)
            {
                // Each section has its own try block, so a failure is logged and that section left
                // out while the rest still goes into the output.
                LOG.info("fail to add DumpEntry servers",e);
            }
			
            
            // A web app that fails is skipped on its own; the loop goes on with the next CUID.
            for (String cuid : cuids)
            {
                try
                {
					IDumpWebapp webapp = null;
					webapp = srvadmin.dumpWebapp(cuid);

					    
                    result.addDumpEntry(webapp);
                }
                catch (Exception e)
                {
                    LOG.info("fail to add DumpEntry IDumpWebapp",e);
                }
            }
            
			
			try
            {
				List<IDumpLicenseKeyInfo> licenseKeys = srvadmin.dumpLicenseKeys();
				result.addDumpEntry(licenseKeys);
			}
			catch (Exception e)
			{
				LOG.info("fail to add DumpEntry IDumpLicenseKeyInfo",e);
			}
			
			try
			{
				IDumpCryptographicKeyInfo[] cryptographicKeys = srvadmin.dumpCryptographicKeys();
				result.addDumpEntry(cryptographicKeys);
			}
			catch (Exception e)
			{
				LOG.info("fail to add DumpEntry IDumpCryptographicKeyInfo",e);
			}
			
			try
			{

					IDumpAppsInfo appInfo = null;
					appInfo = srvadmin.dumpAppsInfo();

				result.addDumpEntry(appInfo);
			}
			catch (Exception e)
			{
				LOG.info("fail to add DumpEntry IDumpAppsInfo",e);
			}
			
            // Only SDKException is caught here; any other exception from this section leaves run
            // before anything is output.
            try
            {
                IDumpAuthInfo dumpAuthInfo = srvadmin.dumpAuthInfo();
                result.addDumpEntry(dumpAuthInfo);
            }
            catch (SDKException e)
            {
                // Printed to standard error and logged at error level, unlike the other sections,
                // which log at info.
                e.printStackTrace();
                LOG.error("fail to add DumpEntry IDumpAuthInfo",e);
            }
            
            try
            {
                IDumpSettingsInfo dumpSettingsInfo = srvadmin.dumpSettingsInfo();
                result.addDumpEntry(dumpSettingsInfo);
            }
            catch (Exception e)
            {
               LOG.info("fail to add DumpEntry IDumpSettingsInfo",e);
            }
            
			// The helper is closed once all sections are added, and its text is then written out.
			result.close();
		
			outputToFileOrStdOut(getOutputFilePath(), result.getOutput());
		}
	}

}
