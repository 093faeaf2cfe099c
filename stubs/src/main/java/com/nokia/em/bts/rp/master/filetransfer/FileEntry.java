// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Describes one file and where it is served from. Alias names read and write one field each:
 * address/server/host, user/userName, name/identifier/fileName/rawName, content/charData.
 */
public class FileEntry {
    private String host;
    private int port = 21;
    private String userName;
    private char[] password;
    private String path;
    private String name;
    private String description;
    private String attribute;
    private char[] content;
    private String version;
    private String status;
    private String type = "";
    private String category = "";

    public FileEntry() {
    }

    public FileEntry(String address, int port, String userName, char[] password) {
        this.host = address;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public FileEntry(String name, String host, String userName, char[] password) {
        this.name = name;
        this.host = host;
        this.userName = userName;
        this.password = password;
    }

    public void setAddress(String address) { this.host = address; }
    public void setServer(String server) { this.host = server; }
    public void setHost(String host) { this.host = host; }
    public String getAddress() { return host; }
    public String getHost() { return host; }

    public int getPort() { return port; }

    public void setUser(String user) { this.userName = user; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserName() { return userName; }

    public void setPassword(char[] password) { this.password = password; }
    public char[] getPassword() { return password; }

    public void setPath(String path) { this.path = path; }
    public String getPath() { return path; }

    public void setName(String name) { this.name = name; }
    public void setIdentifier(String identifier) { this.name = identifier; }
    public String getName() { return name; }
    public String getFileName() { return name; }
    public char[] getRawName() { return name == null ? new char[0] : name.toCharArray(); }

    public void setDescription(String description) { this.description = description; }
    public void setAttribute(String attribute) { this.attribute = attribute; }

    public void setContent(char[] content) { this.content = content; }
    public void setCharData(char[] charData) { this.content = charData; }

    public void setVersion(String version) { this.version = version; }
    public void setStatus(String status) { this.status = status; }

    public void setType(String type) { this.type = type; }
    public String getType() { return type; }
    public void setCategory(String category) { this.category = category; }
    public String getCategory() { return category; }
}
