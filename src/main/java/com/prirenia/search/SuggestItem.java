/*
 * Holder for one suggestion with its word, hits, link, kind and an enabled flag. kind and enabled
 * can be set but not read back through any getter.
 */
package com.prirenia.search;

public class SuggestItem {
    private int kind;
    /**
     * enabled starts true; the other fields start as 0 or null.
     */
    private boolean enabled = true;
    private String word;
    private int hits;
    private String link;

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getHits() {
        return this.hits;
    }

    public String getLink() {
        return this.link;
    }

    public String getWord() {
        return this.word;
    }
}
