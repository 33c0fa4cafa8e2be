package com.lannonex.activity;

import com.lannonex.model.AppListItem;
import com.lannonex.net.NetFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchAppsTest {
	@Test
	public void net() throws Exception {
		TestBackend.start();
		List<AppListItem> l = NetFactory.getInstance(RuntimeEnvironment.getApplication()).getAppList("-1", "1", "20");
		System.out.println("LIST " + l.size() + " " + l.get(0).app_title + " pages=" + l.get(0).totalPage);
		System.out.println("HOT " + NetFactory.getInstance(RuntimeEnvironment.getApplication()).getAppHotPicture("-1").size());
		System.out.println("REC " + NetFactory.getInstance(RuntimeEnvironment.getApplication()).getReccomendAppList("0", "1", "20").size());
		System.out.println("TYPES " + NetFactory.getInstance(RuntimeEnvironment.getApplication()).getAppTypeList().size());
		System.out.println("BYTYPE " + NetFactory.getInstance(RuntimeEnvironment.getApplication()).getAppListByTypeid("21", "1", "20").size());
		System.out.println("KW " + NetFactory.getInstance(RuntimeEnvironment.getApplication()).getAppListByKeyword("天气", "1", "20").size());
		AppListItem d = NetFactory.getInstance(RuntimeEnvironment.getApplication()).getAppDetail("401", "0", "x");
		System.out.println("DETAIL " + d.app_title + " " + d.app_size + " " + d.images);
	}
}
