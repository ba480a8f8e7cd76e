package com.torvevia.generic.container.core_engine_factory;

/**
 * access mode to repository
 *
 */
public class RepoAccessMode
{
    /**
     * Online native access mode
     */
    public final static int _ONLINE_CLIENT      = 0x00000001;
    
    /**
     * onlone server access mode
     */
    public final static int _ONLINE_SERVER      = _ONLINE_CLIENT + 0x00000001;

    /**
     * online appserver access mode
     */
    public final static int _ONLINE_APPSERVER   = _ONLINE_SERVER + 0x00000001;
    
    /**
     * offline native access mode
     */
    public final static int _OFFLINE_CLIENT     = _ONLINE_APPSERVER + 0x00000001;
    
    /**
     * workgroup access mode (offline + data cache)
     */
    public final static int _WORKGROUP          = _OFFLINE_CLIENT + 0x00000001;
    
    /**
     * online/Native connection
     */
    public static final RepoAccessMode ONLINE_CLIENT    = new RepoAccessMode(_ONLINE_CLIENT);    

    /**
     * onlone/server connection
     */
    public static final RepoAccessMode ONLINE_SERVER    = new RepoAccessMode(_ONLINE_SERVER);

    /**
     * onlone/appserver connection
     */
    public static final RepoAccessMode ONLINE_APPSERVER = new RepoAccessMode(_ONLINE_APPSERVER);
    
    /**
     * offline/native connection
     */
    public static final RepoAccessMode OFFLINE_CLIENT   = new RepoAccessMode(_OFFLINE_CLIENT);    
    
    /**
     * workgroup connection
     */
    public static final RepoAccessMode WORKGROUP  = new RepoAccessMode(_WORKGROUP);
    
    /**
     * The default Value
     */
    private int _mode   = _WORKGROUP;

    /**
     * Constructor
     * @param value : the value designing the access
     */
    public RepoAccessMode( int value )
    {
        // Any int is kept as given. Only fromValue maps unknown values to WORKGROUP.
        _mode = value;        
    }
    /**
     * Constructor
     */
    public RepoAccessMode(  )
    {
    }
    
    /**
     * Get the repo access mode value
     * @return
     */
    public int value()
    {
        // This is the int that is written to the stream, and fromValue maps it back.
        return _mode;
    }

    /**
     * Get a RepoAccessMode From a value
     * @param value
     * @return
     */
    public static RepoAccessMode fromValue( int value )
    {
        RepoAccessMode result;
        // The values are ONLINE_CLIENT 1, ONLINE_SERVER 2, ONLINE_APPSERVER 3, OFFLINE_CLIENT 4
        // and WORKGROUP 5. Known values return the shared constants, so == works on results. Any
        // other value, for example 0 or 6, gives WORKGROUP.
        switch ( value )
        {
            case _ONLINE_CLIENT : result = ONLINE_CLIENT; break;
            case _ONLINE_SERVER : result = ONLINE_SERVER; break;
            case _ONLINE_APPSERVER : result = ONLINE_APPSERVER; break;
            case _OFFLINE_CLIENT : result = OFFLINE_CLIENT; break;
            case _WORKGROUP : result = WORKGROUP; break;        
            default : result = WORKGROUP;
        }
        return result;
    }
}
