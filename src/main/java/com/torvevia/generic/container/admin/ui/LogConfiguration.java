/*
 * Holds logging settings and copies them between a CommandLine and fields. update reads the trace
 * level, interceptors, maximum log file size, keep flag, SDK and request tracing and the logging
 * path. updateCommandLine writes the current values back, removing old entries first. The trace
 * level is kept as an IMPORTANCE_ code, parsed from a letter and written back as a lowercase
 * letter. Setters change only the fields until updateCommandLine is called.
 */
package com.torvevia.generic.container.admin.ui;

public class LogConfiguration
{
  /**
   * Overwrites every field from cmd, so values set earlier through setters are lost.
   */
  public void update( CommandLine cmd )
  {
    _trace = cmd.hasOption( TRACE );
    // A bare trace option means level A. Otherwise a non-empty trace argument turns tracing on and
    // parses its level: "M" gives IMPORTANCE_M, while "off" turns tracing off again.
    if( !_trace )
    {
      String s = cmd.getArgument( TRACE );
      if( s != null && s.length() != 0 )
      {
        _trace = true;
        convertImportance( s );
      }
    }
    else
      _importance = IMPORTANCE_A;

    // Interceptors stay on unless the nointerceptors option is present.
    _hasInterceptors = !cmd.hasOption( NO_INTERCEPTORS );
    
    String size = cmd.getArgument( LOG_FILE_MAX_SIZE );
    if( size != null && size.length() != 0 )
    {
      // A non-numeric size throws NumberFormatException from parseInt and leaves the fields after
      // this point unchanged.
      _size = Integer.parseInt( size );
    }
    else
    {
      // A missing or empty size falls back to 10000, the same as the field's default.
      _size = 10000; // default value
    }

    String keep = cmd.getArgument( KEEP );
    // Only "on", in any letter case, enables keep; any other value disables it.
    if( keep.equalsIgnoreCase("on"))
      _keep = true;
    else
      _keep = false;      

    _sdkTrace    = cmd.hasOption( SDK_TRACE );
    _reqTrace    = cmd.hasOption( REQ_TRACE );

    _logPath = cmd.getArgument( LOGGING_PATH );
  }

  /**
   * Letter codes are matched case-insensitively, and an unknown code gives IMPORTANCE_A, the same
   * as "A".
   */
  private void convertImportance( String importance )
  {
    if( importance.equalsIgnoreCase( "off" ))
    {
      _trace = false;
      _importance = IMPORTANCE_OFF;
    }
    else if( importance.equalsIgnoreCase( "XS" ))
      _importance = IMPORTANCE_XS;
    else if( importance.equalsIgnoreCase( "S" ))
      _importance = IMPORTANCE_S;
    else if( importance.equalsIgnoreCase( "M" ))
      _importance = IMPORTANCE_M;
    else if( importance.equalsIgnoreCase( "L" ))
      _importance = IMPORTANCE_L;
    else if( importance.equalsIgnoreCase( "XL" ))
      _importance = IMPORTANCE_XL;
    else if( importance.equalsIgnoreCase( "W" ))
      _importance = IMPORTANCE_W;
    else if( importance.equalsIgnoreCase( "E" ))
      _importance = IMPORTANCE_E;
    else if( importance.equalsIgnoreCase( "A" ))
      _importance = IMPORTANCE_A;
    else
      _importance = IMPORTANCE_A;
  }

  public boolean isTrace()
  {
    return _trace;
  }

  public void setTrace( boolean b )
  {
    _trace = b;
  }

  public int getLogFileMaxSize()
  {
    return _size;
  }

  public void setLogfileMaxSize( int i )
  {
    _size = i;
  }

  public boolean isKeep()
  {
    return _keep;
  }

  public void setKeep( boolean b )
  {
    _keep = b;
  }

  public boolean hasInterceptors()
  {
    return _hasInterceptors;
  }

  public void setInterceptors( boolean b )
  {
    _hasInterceptors = b;
  }

  public int getImportance()
  {
    return _importance;
  }

  public void setImportance( int i )
  {
    _importance = i;
  }

  public boolean hasSDKTrace()
  {
    return _sdkTrace;
  }

  public void setSDKTrace( boolean b )
  {
    _sdkTrace = b;
  }

  public boolean hasRequestTrace()
  {
    return _reqTrace;
  }

  public void setRequestTrace( boolean b )
  {
    _reqTrace = b;
  }

  public String getLoggingPath()
  {
    return _logPath;
  }

  public void setLoggingPath( String s )
  {
    _logPath = s;
  }


  /**
   * Each entry is removed before being added again, so repeated calls leave no duplicates. Trace
   * is always written as an argument, never as a bare option, so after a round trip a bare trace
   * option becomes trace with "a".
   */
  public void updateCommandLine( CommandLine cmd )
  {
    // Remove old stuff
    if( _trace )
    {
      cmd.removeOption( TRACE );
      cmd.removeArgument( TRACE );

      // Add new stuff
      cmd.addArgument( TRACE, convertImportance());
    }
    else
    {
      cmd.removeOption( TRACE );
      cmd.removeArgument( TRACE );
    }

    // Request trace
    cmd.removeOption( REQ_TRACE );
    if( _reqTrace ) cmd.addOption( REQ_TRACE );

    // SDK trace
    cmd.removeOption( SDK_TRACE );
    if( _sdkTrace ) cmd.addOption( SDK_TRACE );

    // No Interceptors
    cmd.removeOption( NO_INTERCEPTORS );
    if( !_hasInterceptors ) cmd.addOption( NO_INTERCEPTORS );

    // The Keep Argument
    cmd.removeArgument( KEEP );
    cmd.addArgument( KEEP, _keep ? "on" : "off" );

    // The Logfile Max Size Option
    cmd.removeArgument( LOG_FILE_MAX_SIZE );
    // A size of zero or less writes no argument, so the next update reads the default of 10000.
    if( _size > 0 )
      cmd.addArgument( LOG_FILE_MAX_SIZE, Integer.toString( _size ));

    // Now add the logging path
    cmd.removeArgument( LOGGING_PATH );
    cmd.addArgument( LOGGING_PATH, _logPath );
  }

  /**
   * The reverse of the String version, giving lowercase codes that it parses back to the same
   * level. An unmatched value gives "a".
   */
  private String convertImportance()
  {
    switch( _importance  )
    {
      case IMPORTANCE_OFF : return "off";
      case IMPORTANCE_XS : return "xs";
      case IMPORTANCE_S : return "s";
      case IMPORTANCE_M : return "m";
      case IMPORTANCE_L : return "l";
      case IMPORTANCE_XL : return "xl";
      case IMPORTANCE_W : return "w";
      case IMPORTANCE_E : return "e";
      case IMPORTANCE_A : return "a";
    }

    return "a";
  }

  private static final String LOGGING_PATH      = "loggingPath";
  private static final String LOG_FILE_MAX_SIZE = "maxlogfilesize";
  private static final String KEEP              = "keep";
  private static final String SDK_TRACE         = "sdktrace";
  private static final String REQ_TRACE         = "reqtrace";
  private static final String TRACE             = "trace";
  private static final String NO_INTERCEPTORS   = "nointerceptors";

  /**
   * The levels are ordered 0 to 8, from off through XS to A.
   */
  public static final int IMPORTANCE_OFF = 0;
  public static final int IMPORTANCE_XS = 0x01;
  public static final int IMPORTANCE_S  = 0x02;
  public static final int IMPORTANCE_M  = 0x03;
  public static final int IMPORTANCE_L  = 0x04;
  public static final int IMPORTANCE_XL = 0x05;
  public static final int IMPORTANCE_W  = 0x06;
  public static final int IMPORTANCE_E  = 0x07;
  public static final int IMPORTANCE_A  = 0x08;

  /**
   * These defaults apply until update or a setter runs: tracing off, size 10000, keep on,
   * interceptors on, level A, empty path.
   */
  private boolean _trace = false;
  private int     _size = 10000;
  private boolean _keep = true;
  private boolean _hasInterceptors = true;
  private int     _importance = IMPORTANCE_A;
  private boolean _sdkTrace = false;
  private boolean _reqTrace = false;
  private String  _logPath   = "";
}
