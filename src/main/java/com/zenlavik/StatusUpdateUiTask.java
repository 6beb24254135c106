package com.zenlavik;

class StatusUpdateUiTask implements Runnable {

    final StatusUpdateTask task;

    StatusUpdateUiTask(StatusUpdateTask task) {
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
