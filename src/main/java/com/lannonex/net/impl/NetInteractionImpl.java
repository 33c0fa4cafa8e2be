/*
 * Maps each operation of NetInteraction onto a request to the forum or app-store server and turns
 * the reply into model objects. Most methods build a query string or a form body, usually with
 * Commons.appinfo appended, and send it through one of two static helpers: getXmlResult for GET
 * and getPostXmlResult for form POST. The two uploadPict methods write their own multipart POST
 * instead. The raw text then goes to MopXmlParser or MopJsonParser, and a null parse result
 * becomes an exception. The static context field is shared by every instance, and all request
 * paths read it to decide whether to route through a WAP proxy.
 */
package com.lannonex.net.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lannonex.data.Commons;
import com.lannonex.json.MopJsonParser;
import com.lannonex.model.ADInfo;
import com.lannonex.model.AppListItem;
import com.lannonex.model.AppType;
import com.lannonex.model.Config;
import com.lannonex.model.ResponeInfo;
import com.lannonex.model.SubBoardItem;
import com.lannonex.model.TopicContent;
import com.lannonex.model.TopicListItem;
import com.lannonex.model.TopicReply;
import com.lannonex.model.UserInfo;
import com.lannonex.model.Version;
import com.lannonex.net.NetInteraction;
import com.lannonex.utils.MopUtils;
import com.lannonex.utils.NetUtils;
import com.lannonex.utils.NetUtils.NetType;
import com.lannonex.xml.MopXmlParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Proxy.Type;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Stateless apart from the static context, so instances are interchangeable, and the static
 * helpers can also be called directly once a context has been set.
 */
public class NetInteractionImpl implements NetInteraction {

	/**
	 * Log tag, used only when getPostXmlResult logs a socket timeout.
	 */
	private static final String TAG = "NetInteractionImpl";
	/**
	 * Expressed in seconds; every use multiplies it by 1000, so connect and read timeouts are
	 * 30000 ms on all request paths.
	 */
	private static final int TIMEOUT = 30; // 连接超时时间(秒)
	/**
	 * Static, so the last constructor call that supplies a Context decides proxy routing for every
	 * instance and for direct calls to the static helpers.
	 */
	private static Context context;

	/**
	 * Leaves context unchanged: it stays null, or keeps whatever an earlier instance set.
	 */
	public NetInteractionImpl() {
	}

	public NetInteractionImpl(Context context) {
		// Writes the shared static field through an instance reference, which also changes the
		// context seen by all other instances.
		this.context = context;
	}

	/**
	 * get网络通信
	 * 
	 * @param reqUrl
	 *            请求URL地址
	 * @return 服务器响应内容，失败时为空字符串
	 * @throws Exception
	 *             通信异常
	 */
	public static String getXmlResult(String reqUrl) throws Exception {
		// Stays empty unless a 200 response is read to the end; any failure returns this empty
		// string rather than propagating.
		String result = "";
		HttpParams httpParams = new BasicHttpParams();
		// User agent is the platform's http.agent property followed by a client tag and version,
		// so server logs can tell these requests apart.
		HttpProtocolParams.setUserAgent(
				httpParams,
				System.getProperties().getProperty("http.agent")
						+ " ForumAndroidClient" + "3.1.4");
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpGet getRequest = new HttpGet(reqUrl);
		// Proxy lookup is skipped entirely while no context has been set, so such requests always
		// go direct.
		if (context != null) {
			NetType netType = NetUtils.getNetType(context);
			if (netType != null) {
				// On a WAP network type the proxy host and port reported by NetUtils become the
				// client's default route; otherwise the default direct route is kept.
				if (netType.isWap()) {
					HttpHost proxy = new HttpHost(netType.getProxy(),
							netType.getPort());
					client.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}
		}

		// Both timeouts go on the client params after the proxy is set; 30 × 1000 gives 30000 ms
		// to connect and 30000 ms between reads.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT
				* 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT * 1000);
		try {
			HttpResponse response = client.execute(getRequest);
			// A non-200 status throws here, and the catch below absorbs it, so a 404 reply body is
			// never returned to callers.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new Exception();
			}
			HttpEntity httpEntity = response.getEntity();
			// The body is decoded as UTF-8 whatever charset the response declares.
			result = EntityUtils.toString(httpEntity, "UTF-8");
		} catch (Exception e) {
		}
		// Callers receive "" on any failure, so their parser sees empty input and the usual
		// null-result check turns that into 网络异常.
		return result;
	}

	/**
	 * post网络通信
	 * 
	 * @param reqUrl
	 *            请求URL地址
	 * @param parameters
	 *            请求参数
	 * @return 服务器响应内容
	 * @throws Exception
	 *             通信异常
	 */
	public static String getPostXmlResult(String reqUrl, String parameters)
			throws Exception {
		HttpURLConnection urlCon = null;
		// Unlike getXmlResult, this passes the static context to NetUtils without first checking
		// it for null.
		NetType netType = NetUtils.getNetType(context);
		try {
			URL url = new URL(reqUrl);
			// A null network type or a non-WAP one opens a direct connection; only a WAP type
			// routes through an HTTP proxy built from its host and port.
			if (netType == null || !netType.isWap()) {
				urlCon = (HttpURLConnection) url.openConnection();
			} else {
				Proxy proxy = new Proxy(Type.HTTP, new InetSocketAddress(
						netType.getProxy(), netType.getPort()));
				urlCon = (HttpURLConnection) url.openConnection(proxy);
			}
			// The body must already be form-encoded by the caller; this method only sends it and
			// labels it as UTF-8 form data.
			urlCon.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			urlCon.setRequestMethod("POST");
			urlCon.setConnectTimeout(TIMEOUT * 1000); // 设置连接超时
			urlCon.setReadTimeout(TIMEOUT * 1000); // 设置读取超时
			// Output must be enabled before getOutputStream is called, or the body cannot be
			// written.
			urlCon.setDoOutput(true);
			// getBytes uses the platform default charset, so non-ASCII input relies on callers
			// having URL-encoded it to ASCII first.
			byte[] b = parameters.getBytes();
			urlCon.getOutputStream().write(b, 0, b.length);
			urlCon.getOutputStream().flush();
			urlCon.getOutputStream().close();
			BufferedReader rd;
			try {
				// Opening the input stream is the point where the request is sent and the status
				// checked; any failure there is rethrown as 连接错误, and the outer catch then turns
				// it into 网络异常.
				rd = new BufferedReader(new InputStreamReader(
						urlCon.getInputStream(), "UTF-8"));
			} catch (Exception e) {
				throw new Exception("连接错误");
			}
			String tempLine = rd.readLine();
			StringBuffer tempStr = new StringBuffer();
			// Lines are joined with the platform separator, so the returned text always ends with
			// one separator even when the reply did not.
			String crlf = System.getProperty("line.separator");
			while (tempLine != null) {
				tempStr.append(tempLine);
				tempStr.append(crlf);
				tempLine = rd.readLine();
			}
			String responseContent = tempStr.toString();
			rd.close();
			if (responseContent != null) {
				return responseContent;
			} else {
				throw new Exception("网络异常");
			}
		} catch (SocketTimeoutException e) {
			Log.d(TAG, e.toString());
			throw new Exception("网络连接超时");
		} catch (Exception e) {
			throw new Exception("网络异常");
		} finally {
			// The finally block disconnects on success and on failure alike, so the connection is
			// never reused after this call.
			if (urlCon != null) {
				urlCon.disconnect();
			}
		}
	}

	/**
	 * 首页头条接口
	 */
	@Override
	public List<TopicListItem> getTTHotPicture() throws Exception {
		List<TopicListItem> result = null;
		// Same endpoint as getHotPicture, with an extra columns=1 parameter placed ahead of the
		// shared app info.
		String xml = getXmlResult("http://m.forum.example/api/client/subject/top.xml"
				+ "?columns=1&" + Commons.appinfo);
		result = MopXmlParser.readXmlForTopicList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}
	
	/**
	 * 首页焦点图接口
	 */
	@Override
	public List<TopicListItem> getHotPicture() throws Exception {
		List<TopicListItem> result = null;
		String xml = getXmlResult("http://m.forum.example/api/client/subject/top.xml"
				+ "?" + Commons.appinfo);
		result = MopXmlParser.readXmlForTopicList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * 新闻详细内容
	 */
	@Override
	public TopicContent getTopicContent(int boardId, int subjectId, int stat)
			throws Exception {
		TopicContent result = null;
		StringBuilder url = new StringBuilder();
		url.append("http://m.forum.example");
		url.append("/api/client/subject/show.xml");
		url.append("?boardId=");
		url.append(boardId);
		url.append("&subjectId=");
		url.append(subjectId);
		url.append("&");
		url.append(Commons.appinfo);

		// A stat value above one million is appended after a literal "=0"; for example, stat
		// 1234567 yields the parameter stat=01234567. Smaller values add no stat parameter.
		if (stat > 1000000) {
			url.append("&stat=0");
			url.append(stat);
		}

		String xml = getXmlResult(url.toString());
		// Carriage-return entities are deleted from the body text before parsing here, while
		// getTopicReply turns them into newlines instead.
		xml = MopUtils.replace(xml, "&#xD;", "");
		result = MopXmlParser.readXmlForTopicContent(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * 跟帖评论
	 * 
	 * @throws Exception
	 */
	@Override
	public List<TopicReply> getTopicReply(int boardId, int subjectId, int page,
			int count, int feature) throws Exception {
		List<TopicReply> result = null;
		// Numeric arguments go straight into the query; only the shared app info follows them.
		String xml = getXmlResult("http://m.forum.example/api/client/subject/reply.xml" + "?boardId=" + boardId
				+ "&subjectId=" + subjectId + "&count=" + count + "&page="
				+ page + "&feature=" + feature + "&" + Commons.appinfo);
		// Each carriage-return entity becomes a newline, so line breaks in replies survive
		// parsing.
		xml = MopUtils.replace(xml, "&#xD;", "\n");
		result = MopXmlParser.readXmlForReply(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * 专题新闻列表
	 * 
	 * @throws Exception
	 */
	@Override
	public List<TopicListItem> getTopicList(String boardId) throws Exception {
		List<TopicListItem> result = null;
		// Uses the same hot-list endpoint as the three-argument overload, without page or count,
		// so the server applies its defaults.
		String xml = getXmlResult("http://m.forum.example/api/client/subject/hot.xml" + "?boardId=" + boardId
				+ "&" + Commons.appinfo);
		result = MopXmlParser.readXmlForTopicList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * 新闻列表
	 * 
	 * @throws Exception
	 */
	@Override
	public List<TopicListItem> getTopicList(String boardId, String page, String count)
			throws Exception {
		List<TopicListItem> result = null;
		String xml = getXmlResult("http://m.forum.example/api/client/subject/hot.xml" + "?boardId=" + boardId
				+ "&page=" + page + "&count=" + count + "&"
				+ Commons.appinfo);
		result = MopXmlParser.readXmlForTopicList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * 本地新闻列表
	 * 
	 * @throws Exception
	 */
	@Override
	public List<TopicListItem> getSubTopicList(String boardId, String curPage,
			String count, String orderFlag) throws Exception {
		List<TopicListItem> result = null;
		// Uses the list endpoint rather than the hot one, and adds orderFlag, which the hot-list
		// calls never send.
		String xml = getXmlResult("http://m.forum.example/api/client/subject/list.xml" + "?boardId=" + boardId
				+ "&page=" + curPage + "&count=" + count + "&orderFlag="
				+ orderFlag + "&" + Commons.appinfo);
		result = MopXmlParser.readXmlForTopicList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * Uses the same request as getVersion; only the parser differs, so the two can be served by
	 * one config document.
	 */
	@Override
	public Config getConfig() throws Exception {
		Config result = null;
		// appId is the literal followed directly by Commons.CHANNELID, with no separator, and
		// Commons.appinfo is not appended.
		String url = "/api/client/config.xml" + "?appId="
				+ "10218" + Commons.CHANNELID;
		String xml = getXmlResult("http://m.forum.example" + url);

		result = MopXmlParser.readXmlForConfig(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}

	}

	/**
	 * Reads the version entries from the same config reply that getConfig parses into a Config.
	 */
	@Override
	public ArrayList<Version> getVersion() throws Exception {
		ArrayList<Version> result = null;
		String url = "/api/client/config.xml" + "?appId="
				+ "10218" + Commons.CHANNELID;
		String xml = getXmlResult("http://m.forum.example" + url);
		result = MopXmlParser.readXmlForVersion(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * The version argument is not sent to the server; it is passed only to the parser along with
	 * the channel.
	 */
	@Override
	public ArrayList<SubBoardItem> getSubBoardList(int channel, String version)
			throws Exception {
		ArrayList<SubBoardItem> result = null;
		// Only the channel goes into the query; Commons.appinfo is not appended here.
		String xml = getXmlResult("http://m.forum.example/api/client/board/list.xml" + "?channel=" + channel);
		result = MopXmlParser.readXmlForSubBoardList(xml, channel, version);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public ResponeInfo postSuggest(String email, String userID, String content, String msgType) throws Exception {
		ResponeInfo result = null;
		String url = "/api/client/report/message.xml" + "?" + Commons.appinfo;
		StringBuilder postInfo = new StringBuilder();
		postInfo.append("email=");
		postInfo.append(email);
		postInfo.append("&userID=");
		postInfo.append(userID);
		postInfo.append("&content=");
		// URLEncoder throws if content is null, so a null message fails before any request is
		// made.
		postInfo.append(URLEncoder.encode(content, "UTF-8"));
		postInfo.append("&msgType=");
		postInfo.append(msgType);

		String xml = getPostXmlResult("http://m.forum.example" + url, postInfo.toString());
		result = MopXmlParser.readXmlForResponeInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * Title, body and key are URL-encoded; boardId, userId and hiddenName are sent as given.
	 */
	@Override
	public ResponeInfo publish(String boardId, String title, String userId,
			String key, String body, String hiddenName) throws Exception {
		ResponeInfo result = null;
		String url = "/api/client/subject/update.xml" + "?" + Commons.appinfo;
		StringBuilder postInfo = new StringBuilder();
		postInfo.append("boardId=");
		postInfo.append(boardId);
		postInfo.append("&title=");
		postInfo.append(URLEncoder.encode(title, "UTF-8"));
		postInfo.append("&body=");
		postInfo.append(URLEncoder.encode(body, "UTF-8"));
		postInfo.append("&userId=");
		postInfo.append(userId);
		postInfo.append("&key=");
		postInfo.append(URLEncoder.encode(key, "UTF-8"));
		postInfo.append("&hiddenName=");
		postInfo.append(hiddenName);
		String xml = getPostXmlResult("http://m.forum.example" + url, postInfo.toString());
		result = MopXmlParser.readXmlForResponeInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public ResponeInfo getSecurity(String tmpuid) throws Exception {
		ResponeInfo result = null;
		String url = "/api/client/account/verifyImgUrl.xml" + "?tmpuid=" + tmpuid + "&" + Commons.appinfo;
		String xml = getXmlResult("http://m.forum.example" + url);
		result = MopXmlParser.readXmlForResponeInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public ResponeInfo regist(String name, String password, String phone, String verifyCode, String tmpuid) throws Exception {
		ResponeInfo result = null;
		String url = "/api/client/account/signup.xml" + "?" + Commons.appinfo;
		StringBuilder postInfo = new StringBuilder();
		postInfo.append("name=");
		postInfo.append(URLEncoder.encode(name, "UTF-8"));
		postInfo.append("&password=");
		postInfo.append(URLEncoder.encode(password, "UTF-8"));
		postInfo.append("&phone=");
		postInfo.append(phone);
		postInfo.append("&verifyCode=");
		postInfo.append(verifyCode);
		postInfo.append("&tmpuid=");
		postInfo.append(tmpuid);
		String xml = getPostXmlResult("http://m.forum.example" + url, postInfo.toString());
		result = MopXmlParser.readXmlForResponeInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public ResponeInfo login(String name, String password, String stat) throws Exception {
		ResponeInfo result = null;
		StringBuilder url = new StringBuilder();
		url.append("http://m.forum.example");
		url.append("/api/client/account/signin.xml");
		url.append("?");
		url.append(Commons.appinfo);
		// stat is added only when it differs from the literal compared here; a null stat throws
		// before any request is made.
		if(!stat.equals("00000000")){
			url.append("&stat=");
			url.append(stat);
		}

		// The mobile parameter is sent only when Commons.phoneNum holds a non-empty value when the
		// call is made.
		if(Commons.phoneNum != null && Commons.phoneNum.length() > 0){
			url.append("&mobile=").append(Commons.phoneNum);
		}

		StringBuilder postInfo = new StringBuilder();
		postInfo.append("name=");
		postInfo.append(URLEncoder.encode(name, "UTF-8"));
		postInfo.append("&password=");
		postInfo.append(URLEncoder.encode(password, "UTF-8"));
		String xml = getPostXmlResult(url.toString(), postInfo.toString());
		result = MopXmlParser.readXmlForResponeInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public List<TopicListItem> getUserTopicList(String userId, String key, String page,
			String flag, String count) throws Exception {
		List<TopicListItem> result = null;
		String url = "/api/client/user/mylist.xml" + "?" + Commons.appinfo;
		StringBuilder postInfo = new StringBuilder();
		postInfo.append("userId=");
		postInfo.append(userId);
		postInfo.append("&key=");
		postInfo.append(key);
		postInfo.append("&page=");
		postInfo.append(page);
		postInfo.append("&count=");
		postInfo.append(count);
		postInfo.append("&flag=");
		postInfo.append(flag);
		String xml = getPostXmlResult("http://m.forum.example" + url, postInfo.toString());
		result = MopXmlParser.readXmlForTopicList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public UserInfo getUserInfo(String userId, String key) throws Exception {
		UserInfo result = null;
		String url = "/api/client/user/show.xml" + "?" + Commons.appinfo;
		StringBuilder postInfo = new StringBuilder();
		postInfo.append("userId=");
		postInfo.append(userId);
		postInfo.append("&key=");
		postInfo.append(key);
		String xml = getPostXmlResult("http://m.forum.example" + url, postInfo.toString());
		result = MopXmlParser.readXmlForUserInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public ResponeInfo collectTopic(String userId, String key, TopicListItem item) throws Exception {
		ResponeInfo result = null;
		String url = "/api/client/user/care.xml" + "?" + 
				"type=1" + 
				"&userId=" + userId +
				"&key=" + key + 
				"&boardId=" + item.boardId + 
				"&objectId=" + item.id + "&" +Commons.appinfo;
		String xml = getXmlResult("http://m.forum.example" + url);
		result = MopXmlParser.readXmlForResponeInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public ResponeInfo cancleCollectTopic(String userId, String key,
			TopicListItem item) throws Exception {
		ResponeInfo result = null;
		String url = "/api/client/user/care.xml" + "?" + "type=0" 
				+ "&userId=" + userId + "&key=" + key + "&boardId=" 
				+ item.boardId + "&objectId=" + item.id + "&" + Commons.appinfo;
		String xml = getXmlResult("http://m.forum.example" + url);
		result = MopXmlParser.readXmlForResponeInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public ResponeInfo reply(String boardId, String subjectId, String title, String userId,
			String key, String body, int hiddenName, int quoteFloor, int quoteId, String quoteName) throws Exception {
		ResponeInfo result = null;
		StringBuilder url = new StringBuilder();
		url.append("http://m.forum.example");
		url.append("/api/client/reply/update.xml");
		url.append("?");
		url.append(Commons.appinfo);
		StringBuffer postInfo = new StringBuffer();
		postInfo.append("boardId=");
		postInfo.append(boardId);
		postInfo.append("&userId=");
		postInfo.append(userId);
		postInfo.append("&subjectId=");
		postInfo.append(subjectId);
		postInfo.append("&body=");
		// Body and key are URL-encoded, while title is appended as given, so a title with reserved
		// characters changes how the form body is parsed.
		postInfo.append(URLEncoder.encode(body, "UTF-8"));
		postInfo.append("&key=");
		postInfo.append(URLEncoder.encode(key, "UTF-8"));
		postInfo.append("&title=");
		postInfo.append(title);
		postInfo.append("&hiddenName=");
		postInfo.append(hiddenName + "");
		// Quote fields are sent only when quoteName is non-empty and quoteFloor and quoteId are
		// both non-zero; if any is missing, the reply is posted with no quote.
		if(quoteName != null && quoteFloor != 0 && quoteId != 0 && !quoteName.equals("")){
			postInfo.append("&quoteFloor=");
			postInfo.append(URLEncoder.encode(quoteFloor + "", "UTF-8"));
			postInfo.append("&quoteId=");
			postInfo.append(quoteId + "");
			postInfo.append("&quoteName=");
			// The fixed suffix is removed from quoteName before encoding, so the server receives
			// the bare name.
			postInfo.append(URLEncoder.encode(quoteName.replace(" [来自新浪微博]", ""), "UTF-8"));
		}

		String xml = getPostXmlResult(url.toString(), postInfo.toString());

		result = MopXmlParser.readXmlForResponeInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}

	}

	@Override
	public ResponeInfo uploadPict(Bitmap bitmap) throws Exception {

		String newName = "image.jpg";

		String end = "\r\n";
		String twoHyphens = "--";
		// The boundary is fixed, so the image bytes are assumed never to contain the delimiter
		// line built from it.
		String boundary = "*****";
		URL url;
		String urlStr = "http://m.forum.example" + "/api/client/subject/uploadPic.xml" + "?" + Commons.appinfo;
		url = new URL(urlStr);
		HttpURLConnection con;
		NetType netType = NetUtils.getNetType(context);
		// Proxy choice follows the same rule as getPostXmlResult.
		if(netType != null && netType.isWap()){
			Proxy proxy = new Proxy(Type.HTTP, new InetSocketAddress(netType.getProxy(), netType.getPort()));
			con = (HttpURLConnection) url.openConnection(proxy);
		}else{
			con = (HttpURLConnection) url.openConnection();
		}

		// Both input and output must be enabled before the stream is opened, or the request cannot
		// be written and the reply cannot be read.
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setConnectTimeout(TIMEOUT*1000);
		con.setReadTimeout(TIMEOUT*1000);
		con.setRequestMethod("POST");
		con.setRequestProperty("Connection", "Keep-Alive");
		con.setRequestProperty("Charset", "UTF-8");
		con.setRequestProperty("Content-Type",
				"multipart/form-data;boundary=" + boundary);

		DataOutputStream ds = new DataOutputStream(con.getOutputStream());
		// Opening delimiter: two hyphens, the boundary, then CRLF, matching the boundary declared
		// in the Content-Type header.
		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; "
				+ "name=\"file1\";filename=\"" + newName + "\"" + end);
		// This blank line ends the part headers; without it, the server would read the image bytes
		// as headers.
		ds.writeBytes(end);
		// 图片超过800KB时逐步降低压缩质量
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality steps down from 100 to 50 to 10 while the result exceeds 800 × 1024 = 819200
		// bytes; for example, a 1.2 MB encoding at 100 is redone at 50, and if that gives 600 KB
		// it is sent. The quality-10 result is sent whatever its size.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();
		if (data.length > 800*1024) {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			data = baos.toByteArray();
			if (data.length > 800*1024) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
				data = baos.toByteArray();
			}

		}
		// Recycles the caller's bitmap, so it must not be drawn or reused after this call returns.
		bitmap.recycle();
		ds.write(data, 0, data.length);
		ds.writeBytes(end);
		// Closing delimiter: the boundary with two hyphens before and after it, then CRLF.
		ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
		ds.flush();

		// Reading the input stream completes the request; the reply is collected byte by byte
		// until end of stream and then decoded as UTF-8.
		InputStream input = con.getInputStream();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		ResponeInfo result;
		for (int ch; (ch = input.read()) != -1;) {
			response.write(ch);
		}
		result = MopXmlParser.readXmlForResponeInfo(new String(response
				.toByteArray(), "utf-8"));
		ds.close();
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public ResponeInfo uploadPict(byte[] bitmap) throws Exception {

		String newName = "image.jpg";

		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		URL url;
		String urlStr = "http://m.forum.example" + "/api/client/subject/uploadPic.xml" + "?" + Commons.appinfo;
		url = new URL(urlStr);
		HttpURLConnection con;
		NetType netType = NetUtils.getNetType(context);
		if(netType != null && netType.isWap()){
			Proxy proxy = new Proxy(Type.HTTP, new InetSocketAddress(netType.getProxy(), netType.getPort()));
			con = (HttpURLConnection) url.openConnection(proxy);
		}else{
			con = (HttpURLConnection) url.openConnection();
		}

		con.setDoInput(true);
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setConnectTimeout(TIMEOUT*1000);
		con.setReadTimeout(TIMEOUT*1000);
		con.setRequestMethod("POST");
		con.setRequestProperty("Connection", "Keep-Alive");
		con.setRequestProperty("Charset", "UTF-8");
		con.setRequestProperty("Content-Type",
				"multipart/form-data;boundary=" + boundary);

		DataOutputStream ds = new DataOutputStream(con.getOutputStream());
		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; "
				+ "name=\"file1\";filename=\"" + newName + "\"" + end);
		ds.writeBytes(end);
		// The array is written as the file content exactly as passed, so any encoding or size
		// limit is up to the caller.
		ds.write(bitmap, 0, bitmap.length);
		ds.writeBytes(end);
		ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
		ds.flush();

		InputStream input = con.getInputStream();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		ResponeInfo result;
		for (int ch; (ch = input.read()) != -1;) {
			response.write(ch);
		}
		result = MopXmlParser.readXmlForResponeInfo(new String(response
				.toByteArray(), "utf-8"));
		ds.close();
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public void imagePV(String url) throws Exception{
		getXmlResult("http://m.forum.example/api/stat/image.xml" + "?image=" + url);
	}

	@Override
	public ResponeInfo getMP(String userId, String key) throws Exception {
		ResponeInfo result = null;
		String url = "/api/client/account/receivemp.xml" + "?" + Commons.appinfo;
		StringBuilder postInfo = new StringBuilder();
		postInfo.append("userId=");
		postInfo.append(userId);
		postInfo.append("&key=");
		postInfo.append(key);
		String xml = getPostXmlResult("http://m.forum.example" + url, postInfo.toString());
		result = MopXmlParser.readXmlForResponeInfo(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public List<TopicListItem> getSearchTopic(String word, int page, int count, int sourceId)
			throws Exception {
		List<TopicListItem> result = null;
		// The search word is URL-encoded for the request, and the raw word is also passed to the
		// parser, which gets the term for highlighting.
		String xml = getXmlResult("http://m.forum.example/api/client/subject/search.xml" + "?word=" + URLEncoder.encode(word, "UTF-8")
				+ "&count=" + count + "&page=" + page + "&sourceId=" + sourceId
				+ "&" + Commons.appinfo);
		result = MopXmlParser.readXmlForTopicListHighLight(xml, word);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}


	/**
	 * 应用焦点图接口
	 */
	@Override
	public List<AppListItem> getAppHotPicture(String page_type)
			throws Exception {
		List<AppListItem> result = null;
		// The app-store endpoints return JSON, not XML, but they still use getXmlResult, which is
		// a plain UTF-8 GET.
		String xml = getXmlResult("http://app.forum.example/api/client/app/top.json" + "?page_type=" +
				page_type + "&client_type=4&product=1" +  "&" + Commons.appinfo);
		result = MopJsonParser.readJsonForAppHotPic(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}
	
	/**
	 * 应用列表接口
	 */
	@Override
	public List<AppListItem> getAppList(String page_type,String page,String count) throws Exception {
		List<AppListItem> result = null;
		// Here the count argument is sent as pageSize, not count as in the forum endpoints.
		String xml = getXmlResult("http://app.forum.example/api/client/app/list.json" + "?page_type=" +
				page_type + "&page="+ page +"&pageSize="+count+ 
				"&client_type=4&product=1" +  "&" + Commons.appinfo);
		result = MopJsonParser.readJsonForAppList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * 获取应用分类接口
	 */
	@Override
	public List<AppType> getAppTypeList() throws Exception {
		List<AppType> result = null;
		// Fixed client_type and product values plus app info; this call has no arguments.
		String xml = getXmlResult("http://app.forum.example/api/client/type/list.json" + "?" + "client_type=4&product=1" +  "&" + Commons.appinfo);
		result = MopJsonParser.readJsonForAppTypeList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	/**
	 * 获取推荐应用专题列表接口
	 */
	@Override
	public List<AppListItem> getReccomendAppList(String recommend_id,String page,String count) throws Exception{
		List<AppListItem> result = null;
		// Same paging and parser as getAppList, but the list is selected by recommend_id.
		String xml = getXmlResult("http://app.forum.example/api/client/recommend/list.json" + "?recommend_id=" +
				recommend_id + "&page="+ page +"&pageSize="+count+ 
				"&client_type=4&product=1" +  "&" + Commons.appinfo);
		result = MopJsonParser.readJsonForAppList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}
	
	@Override
	public AppListItem getAppDetail(String app_id, String is_search,String appStat) throws Exception {
		AppListItem result = null;
		// appStat is sent as position, and product is not included, unlike the list calls.
		String xml = getXmlResult("http://app.forum.example/api/client/app/show.json" + "?id=" +
				app_id + "&is_search="+ is_search + "&client_type=4" + "&position=" + appStat + "&" + Commons.appinfo);
		result = MopJsonParser.readJsonForAppDetail(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public List<AppListItem> getAppListByTypeid(String specific_type,
			String page, String count) throws Exception {
		List<AppListItem> result = null;
		// Selects by specific_type instead of page_type; the rest of the query matches getAppList.
		String xml = getXmlResult("http://app.forum.example/api/client/app/list.json" + "?specific_type=" +
				specific_type + "&page="+ page +"&pageSize="+count+ 
				"&client_type=4&product=1" +  "&" + Commons.appinfo);
		result = MopJsonParser.readJsonForAppList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public List<AppListItem> getAppListByKeyword(String searchWord, String page,
			String count) throws Exception {
		List<AppListItem> result = null;
		// Only the keyword is URL-encoded; page and count must already be URL-safe.
		String xml = getXmlResult("http://app.forum.example/api/client/app/search.json" + "?keyword=" +
				URLEncoder.encode(searchWord, "UTF-8") + "&page="+ page +"&pageSize="+count+ 
				"&client_type=4&product=1" +  "&" + Commons.appinfo);
		result = MopJsonParser.readJsonForAppList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}


	@Override
	public List<ADInfo> getADList() {
		StringBuilder url = new StringBuilder();
		// Uses a different host from the other endpoints and always sends ruleVer=1.0 after the
		// app info.
		url.append("http://dev.forum.example/api/client/shualiang/list.xml");
		url.append("?");
		url.append(Commons.appinfo);
		url.append("&");
		url.append("ruleVer=1.0");
		String xml;
		try {
			xml = getXmlResult(url.toString());
			return MopXmlParser.readXmlForADList(xml);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public List<TopicListItem> getExtendPicture(String pageType)
			throws Exception {
		List<TopicListItem> result = null;
		// The pageType is sent as type, and the reply goes through the extend-topic parser, which
		// getChaPicture shares.
		String xml = getXmlResult("http://m.forum.example/api/client/guanggao/list.xml" + "?type=" +
				pageType + "&" + Commons.appinfo);
		result = MopXmlParser.readXmlForExtendTopicList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

	@Override
	public List<TopicListItem> getChaPicture(String pageType) throws Exception {
		List<TopicListItem> result = null;
		// Same parser as getExtendPicture, but a different endpoint, with the page type sent as
		// page_type.
		String xml = getXmlResult("http://m.forum.example/api/client/quanping/list.xml" + "?page_type=" +
				pageType + "&" + Commons.appinfo);
		result = MopXmlParser.readXmlForExtendTopicList(xml);
		if (result != null) {
			return result;
		} else {
			throw new Exception("网络异常");
		}
	}

}
