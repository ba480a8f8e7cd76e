package com.torvevia.sdk.monitoring.probe.internal;

import java.io.File;

/**
 * The ScriptProbeBean object represents the properties of a script-based probe
 * 
 */
public class ScriptProbeBean
{
    /**
     * Name of probe
     */
    private String  probeName;

    /**
     * Description of probe
     */
    private String  probeDescription;

    /**
     * User defined timeout
     */
    private Integer timeout           = 100;

    /**
     * Single or multiple
     */
    private String  type              = "hybrid";

    /**
     * true if the script file is to be invoked on the command line
     */
    private Boolean isCommandLine;

    /**
     * alternatively contains the actual command which needs to be invoked
     * eg:ping
     */
    private String  cmd               = "";

    /**
     * the script location
     */
    private File    scriptFile;

    /**
     * alternatively, the name of the script file within the temp dir
     */
    private String  filename          = "";
    
    /**
     * The delimiter used in the output of the command or the script file
     */
    private String  delimiter         = "";
    
    /**
     * the flag to determine whether to use RVM or not for command line based probes
     */
    private Boolean enableVM;
    
    /**
     * flag for first row is column names
     */
    private Boolean isFirstRowColNames;
    
    /**
     * Anchor Column
     */
    private Integer anchorCol;
    
    /**
     * Metric Columns
     */
    private String metricCols;

    /**
     * Constructor
     */
    public ScriptProbeBean()
    {
        // Defaults are command-line mode on, VM off, first row not taken as column names, anchor
        // column -1, and empty metric columns and description. cmd, filename and delimiter start
        // empty, timeout is 100 and type is "hybrid". probeName and scriptFile stay null until
        // set.
        isCommandLine = true;
        enableVM = false;

        isFirstRowColNames = false;
        anchorCol = -1;
        metricCols = "";
        probeDescription="";
    }

    /**
     * @return the probeName
     */
    public String getProbeName()
    {
        return probeName;
    }

    /**
     * @param probeName
     *            the probeName to set
     */
    public void setProbeName(String probeName)
    {
        this.probeName = probeName;
    }

    /**
     * @return true if the script file is to be invoked on the command line
     */
    public Boolean isCommandLine()
    {
        // The Boolean getters return whatever was set, including null, and unboxing null at a call
        // site throws NullPointerException.
        return isCommandLine;
    }

    /**
     * @param isCommandLine
     */
    public void setCommandLine(Boolean isCommandLine)
    {
        // Unlike the String and Integer setters here, the Boolean setters accept null.
        this.isCommandLine = isCommandLine;
    }
    
    /**
     * @return the delimiter used in the command or script file
     */
    public String getDelimiter()
    {
        return delimiter;
    }

    /**
     * set the delimiter used in the command or script file
     * @param delimiter
     */
    public void setDelimiter(String delimiter)
    {
        // Null is ignored here and in the other String and Integer setters, keeping the previous
        // value, so those getters never return null.
        if (delimiter != null)
        {
            this.delimiter = delimiter;
        }
    }

    /**
     * @return true if the command needs to be invoked on the RVM
     */
    public Boolean isEnableVM()
    {
        return enableVM;
    }

    /**
     * set false to invoke from a command line
     * @param enableVM
     */
    public void setEnableVM(Boolean enableVM)
    {
        this.enableVM = enableVM;
    }
    
    /**
     * @return the flag to determine first row contains column names or not.
     */
    public Boolean isFirstRowColNames()
    {
        return isFirstRowColNames;
    }

    /**
     * set the flag to determine first row contains column names or not.
     * @param isFirstRowColNames
     */
    public void setFirstRowColNames(Boolean isFirstRowColNames)
    {
        this.isFirstRowColNames = isFirstRowColNames;
    }
    
    /**
     * @return the anchor column
     */
    public Integer getAnchorCol()
    {
        return anchorCol;
    }

    /**
     * set anchor column
     * @param anchorCol anchor column
     */
    public void setAnchorCol(Integer anchorCol)
    {
        // A null anchor keeps the current value, which is -1 unless set before.
        if (anchorCol != null)
        {
            this.anchorCol = anchorCol;
        }
    }
    
    /**
     * @return the metric columns
     */
    public String getMetricCols()
    {
        return metricCols;
    }

    /**
     * set metric columns
     * @param metricCols metric columns
     */
    public void setMetricCols(String metricCols)
    {
        if (metricCols != null)
        {
            this.metricCols = metricCols;
        }
    }

    /**
     * @return the actual command which needs to be invoked
     */
    public String getCommand()
    {
        return cmd;
    }

    /**
     * @param cmd - the actual command which needs to be invoked
     */
    public void setCommand(String cmd)
    {
        if (cmd != null)
        {
            this.cmd = cmd;
        }
    }

    /**
     * @return The script location
     */
    public File getScriptFile()
    {
        return scriptFile;
    }

    /**
     * Set the Script location
     * @param scriptFile
     */
    public void setScriptFile(File scriptFile)
    {
        // Accepts null; the file is stored as given, with no existence check.
        this.scriptFile = scriptFile;
    }

    /**
     * @return the name of the script file within the temp dir
     */
    public String getFilename()
    {
        return filename;
    }

    /**
     * @param filename - the name of the script file within the temp dir
     */
    public void setFilename(String filename)
    {
        if (filename != null)
        {
            this.filename = filename;
        }
    }
    
    /**
     * @return the timeout
     */
    public Integer getTimeout()
    {
        return timeout;
    }

    /**
     * @param timeout
     *            the timeout to set
     */
    public void setTimeout(Integer timeout)
    {
        // Unlike ProbeBean.setTimeout, a null timeout is ignored here.
        if (timeout != null)
        {
            this.timeout = timeout;
        }
    }
    
    /**
     * @return the type
     */
    public String getType()
    {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type)
    {
        if (type != null)
        {
            this.type = type;
        }
    }

    /**
     * @return the probeDescription
     */
    public String getProbeDescription()
    {
        return probeDescription;
    }

    /**
     * @param probeDescription
     *            the probeDescription to set
     */
    public void setProbeDescription(String probeDescription)
    {
        if (probeDescription != null)
        {
            this.probeDescription = probeDescription;
        }
    }

}
