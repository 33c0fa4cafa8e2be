package com.tencent.connect.a;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.OpenConfig;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

public class a {
  // Reads the "Common_ta_enable" switch from the settings of the token's app.
  public static boolean a(Context context, QQToken token) {
    return OpenConfig.getInstance(context, token.getAppId()).getBoolean("Common_ta_enable");
  }
  
  // Turns the statistics service on or off to match the setting above.
  public static void b(Context context, QQToken token) {
    if (a(context, token))
      StatConfig.setEnableStatService(true); 
    else
      StatConfig.setEnableStatService(false);
  }
  
  /**
   * Options are set before the final start call; the app key is the token's app id prefixed with
   * "Aqc".
   */
  public static void c(Context context, QQToken token) {
    b(context, token);
    String appKey = "Aqc" + token.getAppId();
    StatConfig.setAutoExceptionCaught(false);
    StatConfig.setEnableSmartReporting(true);
    StatConfig.setSendPeriodMinutes(1440);
    StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
    StatConfig.setStatReportUrl("http://cgi.connect.qq.com/qqconnectutil/sdk");
    StatService.startStatService(context, appKey, "1.6.2");
  }
  
  public static void d(Context context, QQToken token) {
    b(context, token);
    // Nothing is reported when the token's getOpenId() is null.
    if (token.getOpenId() != null)
      StatService.reportQQ(context, token.getOpenId()); 
  }
  
  public static void a(Context context, QQToken token, String event, String... args) {
    // Re-applies the switch before every report, so each event follows the current setting.
    b(context, token);
    StatService.trackCustomEvent(context, event, args);
  }
}
