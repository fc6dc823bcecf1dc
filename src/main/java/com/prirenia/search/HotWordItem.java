/*
 * Plain holder for one recommended word with a url and an int frequency. Nothing here checks the
 * values.
 */
package com.prirenia.search;

public class HotWordItem {
    private String url;
    private String word;
    /**
     * frequency stays 0 until setFrequency is called.
     */
    private int frequency;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
