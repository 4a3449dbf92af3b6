/*
 * Plain data holder for one server's address, credentials and flag file, plus two display fields
 * that adapters set and read. Being Serializable, an instance can be put into an Intent or Bundle
 * as an extra.
 */
package com.sec.vpn.vpn;

import java.io.Serializable;

/**
 * A VPN server as read from assets/servers.json, with the state of its carousel page or row: bg
 * "1" for the highlighted page, "0" otherwise; connected 0 (not), 1 (connecting) or 2 (connected).
 */
public class Server implements Serializable {
    private String serverName;
    private String serverIP;
    private String flag;
    private String userName;
    private String pass;
    /**
     * Defaults to "0", so a new server is drawn as a side page until marked.
     */
    private String bg = "0";
    /**
     * Defaults to 0, not connected.
     */
    private int connected;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    /**
     * File name of the flag image under assets/flag/.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The same flag image as an asset URI, which Glide loads directly.
     */
    public String getFlagId() {
        return "file:///android_asset/flag/" + flag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public int getConnected() {
        return connected;
    }

    public void setConnected(int connected) {
        this.connected = connected;
    }
}
