package com.zenlavik;

class ShowSelectionTask implements Runnable {

    final PostUpdateTask parent;

    ShowSelectionTask(PostUpdateTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.dialog.isViewShown()) {
            parent.activity.showConnecting(parent.dialog, parent.ssid);
        }
    }

}
