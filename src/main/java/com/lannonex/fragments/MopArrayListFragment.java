/*
 * Displays one large picture inside a fragment. Local files go to a zoomable PhotoView, and remote
 * images go to a WebView page. newInstance stores the URL in the arguments, onCreate reads it
 * back, and onCreateView either shows a file directly or starts an ImageLoader download with
 * BigPicImageLoadingListener. loadImageHtml wraps the cached copy or the remote URL in an HTML
 * page, switches the visible view to the WebView and attaches a touch listener that nudges the
 * page upward after each touch.
 */
package com.lannonex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.commons.lang3.StringEscapeUtils;

import uk.co.senab.photoview.PhotoView;

public class MopArrayListFragment {

	@SuppressLint({ "SetJavaScriptEnabled", "SdCardPath" })
	public static class BigPicArrayListFragment extends Fragment {

		public static BigPicArrayListFragment newInstance(String string,
				int scale) {
			// Arguments survive fragment recreation, which is why the URL is read back from them
			// in onCreate.
			BigPicArrayListFragment f = new BigPicArrayListFragment();
			// Supply the image url as an argument.
			Bundle args = new Bundle();
			args.putString("bigpicurlItem", string);
			f.setArguments(args);

			return f;
		}

		String imageUrl;
		PhotoView photoView;
		float initialScale = 1.0f;
		FragmentActivity activity;
		ProgressBar progressBar;
		public WebView webView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			activity = getActivity();
			// Without arguments the URL becomes an empty string, and onCreateView then leaves the
			// layout's views as inflated.
			imageUrl = getArguments() != null ? getArguments().getString(
					"bigpicurlItem") : "";

		}

		public PhotoView getPhotoView() {
			return photoView;
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				final ViewGroup container, Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.activity_big_pic_item, null);
			photoView = (PhotoView) root.findViewById(R.id.photo_view);
			progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
			webView = (WebView) root.findViewById(R.id.large);
			if (imageUrl != null && !imageUrl.equals("")) {
				// Local file URLs need no download, so the PhotoView shows them and the progress
				// bar is hidden at once.
				if (imageUrl.startsWith("file:/")) {
					photoView.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(imageUrl, photoView,
							MopUtils.getThemedImageOptionsSquare((Context) activity));
					progressBar.setVisibility(View.GONE);

				} else {
					String url = imageUrl.trim().replaceAll("\\{picwidth\\}",
							"_500x");
					try {
						// The listener is given this fragment and the container, the same pair of
						// values that loadImageHtml takes.
						ImageLoader.getInstance().loadImage(url,
								new BigPicImageLoadingListener(this, container));
					} catch (Exception e) {
						// Failures while starting the load are only logged, so the root view is
						// still returned.
						Log.i("BigPicArrayListFragment", e.toString());
					}
				}
			}

			return root;

		}

		@SuppressLint("NewApi") void loadImageHtml(ViewGroup container, String imageUrl) {
			// JavaScript must be on for the page's onLoad and onResize script. Wide viewport
			// together with overview mode fits the page to the screen.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// setDisplayZoomControls exists only from Honeycomb, so older versions skip the call
			// and keep the default zoom control display.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.getSettings().setDisplayZoomControls(false);
			}
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			int color = container.getContext().getResources().getColor(R.color.transparent);
			webView.setBackgroundColor(color);
			
			// The disk cache path for the URL is turned into a file URL, with /mnt/sdcard/
			// rewritten to /sdcard/.
			String localImageUrl = "file://"+ImageLoader.getInstance()
					.getDiskCache().get(imageUrl).getAbsolutePath()
					.replace("/mnt/sdcard/", "/sdcard/");
			// The built string is used when File reports that it exists; otherwise the remote URL
			// is loaded instead.
			String realUrl = localImageUrl == null || new File(localImageUrl).exists() ? localImageUrl
					: imageUrl;
			// The URL is escaped for use inside a JavaScript string literal. The script loads it
			// into an Image to learn its natural size, then shows it and sizes hiddenBar to
			// ceil(30 * scale). scale is the larger-over-smaller ratio of natural to displayed
			// width, so a 1000px image shown at 500px gives scale 2 and a 60px bar pulled up by a
			// -60px margin. Body clicks call toggleOverlayDisplay on the page's Android object.
			String loadimage = "<html>\n"
					+ "<head>\n"
					+ "     <style>\n"
					+ "          html,body{background:black;margin:0;padding:0;}"
					+ "          *{-webkit-tap-highlight-color:rgba(0, 0, 0, 0);}\n"//取消webView上点击时会有的灰色框框
					+ "     </style>\n"
					+ "     <script type=\"text/javascript\">\n"
					+ "     var imgUrl = \""
					+ StringEscapeUtils.escapeEcmaScript(realUrl)
					+ "\";"
					+ "     var objImage = new Image();\n"
					+ "     var realWidth = 0;\n"
					+ "     var realHeight = 0;\n"
					+ "\n"
					+ "     function onLoad() {\n"
					+ "          objImage.onload = function() {\n"
					+ "               realWidth = objImage.width;\n"
					+ "               realHeight = objImage.height;\n"
					+ "\n"
					+ "               document.gagImg.src = imgUrl;\n"
					+ "               onResize();\n"
					+ "          }\n"
					+ "          objImage.src = imgUrl;\n"
					+ "     }\n"
					+ "\n"
					+ "     function onResize() {\n"
					+ "          var scale = 1;\n"
					+ "          var newWidth = document.gagImg.width;\n"
					+ "          if (realWidth > newWidth) {\n"
					+ "               scale = realWidth / newWidth;\n"
					+ "          } else {\n"
					+ "               scale = newWidth / realWidth;\n"
					+ "          }\n"
					+ "\n"
					+ "          hiddenHeight = Math.ceil(30 * scale);\n"
					+ "          document.getElementById('hiddenBar').style.height = hiddenHeight + \"px\";\n"
					+ "          document.getElementById('hiddenBar').style.marginTop = -hiddenHeight + \"px\";\n"
					+ "     }\n"
					+ "     </script>\n"
					+ "</head>\n"
					+ "<body onload=\"onLoad()\" onresize=\"onResize()\" onclick=\"Android.toggleOverlayDisplay();\">\n"
					+ "     <table style=\"width: 100%;height:100%;\">\n"
					+ "          <tr style=\"width: 100%;\">\n"
					+ "               <td valign=\"middle\" align=\"center\" style=\"width: 100%;\">\n"
					+ "                    <div style=\"display:block\">\n"
					+ "                         <img name=\"gagImg\" src=\"\" width=\"100%\" style=\"\" />\n"
					+ "                    </div>\n"
					+ "                    <div id=\"hiddenBar\" style=\"position:absolute; width: 100%; background: transparent;\"></div>\n"
					+ "               </td>\n" + "          </tr>\n"
					+ "     </table>\n" + "</body>\n" + "</html>";
			// The asset base URL lets relative references in the page resolve from the app's
			// assets.
			webView.loadDataWithBaseURL("file:///android_asset/", loadimage, "text/html", "utf-8", null);
			webView.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.GONE);
			bindTouchListener();
		}
		private void bindTouchListener() {
			// setOnTouchListener replaces any earlier listener, so repeated loads never stack
			// handlers.
			webView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					// Acts only at the end of a touch, and only while the page is scrolled below
					// its top.
					if (action == MotionEvent.ACTION_UP) {
						int scrollY = webView.getScrollY();
						if (scrollY > 0) {
							// getScale() * 100 / 100 equals getScale(), so the step is 100 divided
							// by the zoom: at zoom 2.0 the page scrolls back 50px, and at 0.5 it
							// scrolls back 200px.
							int scale = Math
									.round(100 / (webView.getScale() * 100 / 100));
							webView.scrollBy(0, -scale);
						}
					}
					// Returning false leaves the event to the WebView, so its own scrolling and
					// zooming still work.
					return false;
				}
			});

		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}
}
