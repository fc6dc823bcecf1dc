package com.prirenia.wall;

/**
 * Runs the download button's action: installs once the file is stored, else downloads.
 */
class InstallClickListener {

    private final DetailActivity activity;

    InstallClickListener(DetailActivity wall) {
        this.activity = wall;
    }

    void execute() {
        activity.startDownload();
    }
}
