/*
 * Retries after a hardware error. It sets ready so PlaybackStarter disables acceleration, then
 * clicks play, which runs setup because isPrepared was cleared.
 */
package com.zenlavik;

import com.zenlavik.widget.ChoiceListener;
import com.zenlavik.widget.DialogBuilder;

class RetryClickListener implements ChoiceListener {

	PlaybackStateListener owner;

	RetryClickListener(PlaybackStateListener host) {
		owner = host;
	}

	@Override
	public void onChoose(DialogBuilder dialog, int which) {
		owner.owner.host.fragment.ready = true;
		owner.owner.holder.playView.callOnClick();
	}
}
