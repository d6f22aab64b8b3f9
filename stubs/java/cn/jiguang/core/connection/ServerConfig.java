// Stand-in for the push SDK's cn.jiguang.core.connection.ServerConfig (client library not served): the push servers a
// discovery reply names. The reply format here is this stand-in's own: {"hosts": [...], "ports": [...]}.
package cn.jiguang.core.connection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig {
    private final List<String> mHosts = new ArrayList<>();
    private final List<Integer> mPorts = new ArrayList<>();

    public void parseHostList(String json) throws Exception {
        JSONArray hosts = new JSONObject(json).getJSONArray("hosts");
        for (int i = 0; i < hosts.length(); i++) {
            mHosts.add(hosts.getString(i));
        }
    }

    public void parsePortList(String json) throws Exception {
        JSONArray ports = new JSONObject(json).getJSONArray("ports");
        for (int i = 0; i < ports.length(); i++) {
            mPorts.add(ports.getInt(i));
        }
    }

    // Hosts and ports go in pairs.
    public boolean isInvalid() {
        return mHosts.isEmpty() || mHosts.size() != mPorts.size();
    }

    public String getHost() { return mHosts.isEmpty() ? null : mHosts.get(0); }
    public int getPort() { return mPorts.isEmpty() ? 0 : mPorts.get(0); }
    public List<String> getHosts() { return mHosts; }
    public List<Integer> getPorts() { return mPorts; }
}
