package com.zenlavik;

class RefreshUiTask implements Runnable {

    final RefreshTask task;

    RefreshUiTask(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (PreviewFragment.isPreviewVisible() && PreviewFragment.isDownloadMode()) {
            LiveFragment.getOrAdd(false);
        }
        else if (FileFragment.isFragmentVisible()) {
            if (FileFragment.isCameraFolder()) {
                LiveFragment.getOrAdd(false);
            }
            else {
                FileFragment.postRefresh();
            }
        }
    }

}
