/*
 * Checks how NetWorkStateReceiver turns connectivity broadcasts into NetStateBean events on the
 * default EventBus. A subscriber registered before each test and unregistered after records every
 * state code in arrival order. The helper sets the shadow ConnectivityManager's active network and
 * then calls onReceive directly, so each helper call is exactly one broadcast.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannonex.activity.bean.NetStateBean;
import com.lannonex.activity.module.receiver.NetWorkStateReceiver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NewerReceiversTest {

	public static class States {
		final List<Integer> seen = new ArrayList<>();

		@Subscribe
		public void on(NetStateBean state) {
			seen.add(state.getState());
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final States states = new States();

	@Before
	public void setUp() {
		EventBus.getDefault().register(states);
	}

	@After
	public void tearDown() {
		// The default bus outlives the test instance, so unregistering keeps this subscriber from
		// collecting events in later tests.
		EventBus.getDefault().unregister(states);
	}

	private void network(int type, NetworkInfo.DetailedState state, NetWorkStateReceiver receiver) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null state sets no active network at all, which differs from a network reported as
		// DISCONNECTED; the coarse State is CONNECTED only when the detailed one is.
		shadowOf(cm).setActiveNetworkInfo(state == null ? null
				: ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED
						? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Each network change is told as wifi (1001), mobile (1002) or none (1003); wifi staying on is told once. */
	@Test
	public void networkChangesAreToldOnce() {
		NetWorkStateReceiver receiver = new NetWorkStateReceiver();
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED, receiver);
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED, receiver);
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED, receiver);
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED, receiver);
		network(ConnectivityManager.TYPE_WIFI, null, receiver);
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED, receiver);
		// Six broadcasts give five events: the repeated wifi CONNECTED is dropped, but
		// DISCONNECTED and no network each report 1003 without being merged, and wifi coming back
		// reports 1001 again.
		assertEquals(java.util.Arrays.asList(1001, 1002, 1003, 1003, 1001), states.seen);
	}
}
