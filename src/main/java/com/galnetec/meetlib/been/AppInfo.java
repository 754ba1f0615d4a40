/*
 * Plain bean describing the calling app, with no checks, so any field may stay null.
 * GalneTecManagerTest expects the manager to send name, icon, description and version nested under
 * dapp in the Base64 info part of each request link, with the scheme and redirect URL beside them.
 */
package com.galnetec.meetlib.been;

public class AppInfo {
    private String name;
    private String icon;
    private String description;
    private String version;
    /**
     * The wallet answers on this scheme; BadaExample builds its answer link as this value plus
     * ://result?params=.
     */
    private String dappCallbackScheme;
    private String dappRedirectURL;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDappCallbackScheme() {
        return dappCallbackScheme;
    }

    public void setDappCallbackScheme(String dappCallbackScheme) {
        this.dappCallbackScheme = dappCallbackScheme;
    }

    public String getDappRedirectURL() {
        return dappRedirectURL;
    }

    public void setDappRedirectURL(String dappRedirectURL) {
        this.dappRedirectURL = dappRedirectURL;
    }
}
