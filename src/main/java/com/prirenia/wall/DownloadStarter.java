package com.prirenia.wall;

/**
 * Runs the download button's action: installs once the file is stored, else downloads.
 */
class DownloadStarter {

    private final DetailActivity activity;

    DownloadStarter(DetailActivity wall) {
        this.activity = wall;
    }

    void execute() {
        activity.startDownload();
    }
}
