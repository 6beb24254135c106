/*
 * Clears the fragment's busy state, but only while a recording start is pending and the fragment
 * is attached.
 */
package com.zenlavik;

class ResumeTask implements Runnable {
    final LiveFragment fragment;

    ResumeTask(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.startingRecord && this.fragment.isAdded()) {
            this.fragment.setBusy(false);
        }
    }
}
