/*
 * Checks the two prefetch services, each of which takes its work list from a sticky EventMessage
 * rather than from its start intent. A test posts the sticky message first, then creates and
 * starts the service, and polls until the fetched result shows up. Sticky events are removed after
 * each test so a leftover message cannot feed the service in a later test.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.manager.AppConfig;
import com.lannonex.activity.module.service.DownloadPostPartServer;
import com.lannonex.activity.module.service.DownloadVideoPartServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;
import net.gaoxin.easttv.framework.utils.coder.StringCoder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewerServicesTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@After
	public void tearDown() {
		EventBus.getDefault().removeAllStickyEvents();
	}

	/** Handed a page of posts, DownloadPostPartServer fetches each post's JSON, keeps it and reads its pictures. */
	@Test
	public void postJsonIsFetchedKeptAndRead() throws Exception {
		final Post post = new Post();
		post.setId("2001");
		String url = "http://staticize.example/post/2001.json";
		post.setJsonUrl(url);
		List<Post> page = new ArrayList<>();
		page.add(post);
		EventMessage message = EventMessage.obtain();
		// The message type selects which service picks the message up; data carries the list of
		// posts to fetch.
		message.type = EventEnum.SERVER_DOWNLOAD_POST_PART;
		message.data = page;
		// Sticky posting is needed because the service is only created afterwards; a plain post at
		// this point would reach no subscriber.
		EventBus.getDefault().postSticky(message);

		Robolectric.buildService(DownloadPostPartServer.class, new Intent()).create().startCommand(0, 1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The service fills the same Post object held here, so its gallery list becoming
				// non-empty signals that the JSON was fetched and read.
				return !post.getGalleryList().isEmpty();
			}
		}));
		assertEquals("http://images.example/pic/2001_1_400x300.jpg", post.getGalleryList().get(0).getPicUrl());
		assertEquals("办公室里最奇葩的同事是什么样的？", post.getTitle());
		// The kept copy is named by StringCoder.encode of the URL followed by the post id, inside
		// http_cache under NetworkManager's cache directory.
		assertTrue(new File(new File(NetworkManager.getCacheDir(), "http_cache"), StringCoder.encode(url + "2001")).isFile());
	}

	/** Handed a page of videos, DownloadVideoPartServer fetches each through the video cache proxy, which keeps it. */
	@Test
	public void videosArePreCached() throws Exception {
		final String url = "http://images.example/pic/2001_1_400x300.jpg";
		List<String> videos = new ArrayList<>();
		videos.add(url);
		EventMessage message = EventMessage.obtain();
		message.type = EventEnum.SERVER_DOWNLOAD_VIDEO_PART;
		// Here data is a list of URL strings rather than posts.
		message.data = videos;
		EventBus.getDefault().postSticky(message);

		Robolectric.buildService(DownloadVideoPartServer.class, new Intent()).create().startCommand(0, 1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppConfig.getInstance().getVideoCache().isCached(url);
			}
		}));
		// Once cached, the proxy URL for the same link is a file: URL instead of a network
		// address.
		assertTrue(AppConfig.getInstance().getVideoCache().getProxyUrl(url).startsWith("file:"));
	}
}
