// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.entity;

/** What a player should open: a URL or a local path, with an optional start position in ms. */
public class DataSource {

    private final String data;
    private String title;
    private int startPos;

    public DataSource(String data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    /** The URL or path handed to the player. */
    public String getData() {
        return data;
    }

    /** Where playback begins, in ms. */
    public int getStartPos() {
        return startPos;
    }
}
