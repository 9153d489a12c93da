/*
 * Holds update details as text (version, title, content, button label, name, download URL and
 * rank), each with a plain getter and setter.
 */
package com.pellavia.istore.mode;

public class VersionData {
    /**
     * Version and Rank are Strings, so any ordering or numeric check has to parse them first;
     * compared as text, "10" sorts before "9".
     */
    private String Version;
    private String Title;
    private String Content;
    private String Button;
    private String Name;
    /**
     * DownUrl is stored as given; no format check happens here.
     */
    private String DownUrl;
    private String Rank;

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public String getDownUrl() {
        return DownUrl;
    }

    public void setDownUrl(String downUrl) {
        DownUrl = downUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getButton() {
        return Button;
    }

    public void setButton(String button) {
        Button = button;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
