package com.zenlavik;

import java.util.HashMap;

class SetTextTask implements Runnable {

    final ScanTask parent;
    final HashMap results;
    final String key;

    SetTextTask(ScanTask parent, HashMap results, String key) {
        this.parent = parent;
        this.results = results;
        this.key = key;
    }

    @Override
    public void run() {
        parent.activity.titleText.setText((CharSequence) results.get(key));
    }

}
