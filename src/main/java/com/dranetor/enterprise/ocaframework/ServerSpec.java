/*
 * Names a server by four fixed fields (name, kind, APS and cluster) and carries two settable ones,
 * cookie and service name. equals and hashCode use only the four fixed fields, null-tolerant, so
 * setting the cookie or service name on a spec used as a map key does not move it.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * Names a server: its name, its kind ("aps", "fileserver", "pjs"...), the APS of its cluster and
 * the cluster. The cookie is the service id a server hands back for the service last asked for.
 */
public class ServerSpec
{
    private final String m_name;
    private final String m_kind;
    private final String m_aps;
    private final String m_cluster;
    private String m_cookie;
    private String m_serviceName;

    public ServerSpec(String name, String kind, String aps, String cluster)
    {
        m_name = name;
        m_kind = kind;
        m_aps = aps;
        m_cluster = cluster;
    }

    /**
     * The cluster stays null, so this spec equals only specs whose cluster is also null.
     */
    public ServerSpec(String name, String kind, String aps)
    {
        this(name, kind, aps, null);
    }

    /**
     * Copies all six fields, so the copy starts with the same cookie and service name, but later
     * sets on either one do not reach the other.
     */
    public ServerSpec(ServerSpec spec)
    {
        this(spec.m_name, spec.m_kind, spec.m_aps, spec.m_cluster);
        m_cookie = spec.m_cookie;
        m_serviceName = spec.m_serviceName;
    }

    public String getName()
    {
        return m_name;
    }

    public String getKind()
    {
        return m_kind;
    }

    public String getAPS()
    {
        return m_aps;
    }

    public String getCluster()
    {
        return m_cluster;
    }

    public String getCookie()
    {
        return m_cookie;
    }

    public void setCookie(String cookie)
    {
        m_cookie = cookie;
    }

    public String getServiceName()
    {
        return m_serviceName;
    }

    public void setServiceName(String serviceName)
    {
        m_serviceName = serviceName;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ServerSpec))
        {
            return false;
        }
        ServerSpec s = (ServerSpec) o;
        return java.util.Objects.equals(m_name, s.m_name) && java.util.Objects.equals(m_kind, s.m_kind)
                && java.util.Objects.equals(m_aps, s.m_aps) && java.util.Objects.equals(m_cluster, s.m_cluster);
    }

    public int hashCode()
    {
        return java.util.Objects.hash(m_name, m_kind, m_aps, m_cluster);
    }

    public String toString()
    {
        return "name=" + m_name + ",kind=" + m_kind + ",aps=" + m_aps + ",cluster=" + m_cluster;
    }
}
