package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashHandsOverToTheMainScreen() throws Exception {
		Host.reset();
		StartActivity start = Host.launch(StartActivity.class);
		Host.run(3000);
		assertTrue(start.isFinishing());
		MainActivity main = (MainActivity) Host.current;
		assertNotNull(main.getFragmentManager().findFragmentByTag("LiveFragment"));
		assertTrue(main.getFragmentManager().findFragmentById(ViewIds.fragment_menu) instanceof SideMenuFragment);
		assertNotNull(main.findViewById(ViewIds.include_live));

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertEquals(main.getString(StringResources.msg_back_again), ShadowToast.getTextOfLatestToast());
	}
}
