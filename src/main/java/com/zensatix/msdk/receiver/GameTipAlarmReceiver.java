/*
 * Reacts to an alarm broadcast by showing an overlay on the activity held in
 * ZensaTixCore.sContextReference and then booking the next alarm. An intent without a url carries
 * tips text and a showTime. That text goes into a layout picked by screen orientation, is added
 * over the activity's content, and is removed after showTime by a ViewRemover. An intent with a
 * url opens an AntiDialog on that url instead. Both paths pass action com.game.tip.alarm and code
 * 1001 to AlarmScheduler and copy their extras forward, so each alarm carries what the next one
 * needs.
 */
package com.zensatix.msdk.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixbevel.views.AntiDialog;
import com.zensatix.msdk.ZensaTixCore;
import com.zensatix.msdk.utils.AlarmScheduler;
import com.zensatix.msdk.utils.TimeConstants;
import com.zensatix.msdk.views.CustomTextView;

public class GameTipAlarmReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {

    ZensaTixCore.sendLog("进程名: " + getCurrentProcessName(context) + ",  sContextReference==null?" + (ZensaTixCore.sContextReference == null));

    ZensaTixCore.sendLog("接收到闹钟");

    // Without an intent or a live activity nothing is shown and no next alarm is scheduled, so the
    // chain stops here.
    if ((intent != null) && (ZensaTixCore.sContextReference != null)) {
      Activity activity = (Activity)ZensaTixCore.sContextReference.get();
      if (activity != null) {
        String url = intent.getStringExtra("url");

        // A missing or empty url selects the text tip path; any non-empty url falls through to the
        // dialog path below.
        if (TextUtils.isEmpty(url)) {
          ZensaTixCore.sendLog("成年人防近视跑马灯");
          String tips = intent.getStringExtra("tips");
          int showTime = intent.getIntExtra("showTime", 0);

          int margin = 90;

          LayoutInflater inflater = LayoutInflater.from(activity);

          View tipView = null;
          // Landscape uses side margins of 180 and portrait 90. Layouts are looked up by name at
          // runtime through getIdentifier in the context's package.
          if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int landscapeLayoutId = context.getResources().getIdentifier("sdk_game_tips_landscape_layout", "layout", context.getPackageName());
            margin = 180;
            tipView = inflater.inflate(landscapeLayoutId, null);
          } else {
            int portraitLayoutId = context.getResources().getIdentifier("sdk_game_tips_layout", "layout", context.getPackageName());
            margin = 90;
            tipView = inflater.inflate(portraitLayoutId, null);
          }

          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
          params.leftMargin = margin;
          params.rightMargin = margin;
          params.topMargin = 200;

          ZensaTixCore.sendLog("显示提示");

          // addContentView lays the tip over the activity's existing content without replacing it;
          // the text is filled in after the view is attached.
          activity.addContentView(tipView, params);

          ((CustomTextView)tipView.findViewById(context.getResources().getIdentifier("tv_tips", "id", context.getPackageName()))).setText(tips);

          // remove the tip again after showTime milliseconds
          tipView.postDelayed(new ViewRemover(this, tipView), showTime);

          Intent nextIntent = new Intent();
          nextIntent.setAction("com.game.tip.alarm");
          nextIntent.putExtra("tips", tips);
          nextIntent.putExtra("showTime", showTime);

          // The next text tip is due one TIME_UNIT later, whatever showTime is.
          AlarmScheduler.schedule(context, TimeConstants.TIME_UNIT, 1001, nextIntent);
          return;
        }
        //弹窗
        ZensaTixCore.sendLog("带弹窗的防近视");
        if ((activity == null) || ((activity != null) && (activity.isFinishing())))
          return;
        url = intent.getStringExtra("url");
        String forceType = intent.getStringExtra("forceType");

        // When the extra is absent this defaults to 999, which also sets the delay of the next
        // dialog alarm.
        int intervalTime = intent.getIntExtra("intervalTime", 999);
        // force_type is appended only if absent, joined with & when a query string exists: "a?b=1"
        // with forceType "2" becomes "a?b=1&force_type=2". The url is forwarded after this step,
        // so later alarms already contain force_type and skip it.
        if (!url.contains("force_type"))
        {
          url = url + (url.contains("?") ? "&" : "?") + "force_type=" + forceType;
        }
        ZensaTixCore.sendLog("url:　" + url);
        AntiDialog dialog = new AntiDialog(activity);
        dialog.setUrl(url);
        //弹窗可取消 除了强制1的情况
        dialog.setCancelable(!forceType.equals("1"));
        if (!activity.isFinishing()) {
          dialog.show();
        }

        Intent nextIntent = new Intent();
        nextIntent.setAction("com.game.tip.alarm");
        nextIntent.putExtra("url", url);
        nextIntent.putExtra("intervalTime", intervalTime);
        nextIntent.putExtra("forceType", "" + forceType);

        // The delay here is intervalTime multiples of TIME_UNIT, not a single unit as on the text
        // path.
        AlarmScheduler.schedule(context, intervalTime * TimeConstants.TIME_UNIT, 1001, nextIntent);
      }
    }
  }

  /**
   * Matches this process's pid against ActivityManager's running processes and returns that
   * entry's name, or null when none matches.
   */
  public static String getCurrentProcessName(Context context) {
    int pid = android.os.Process.myPid();
    String processName = null;
    ActivityManager manager = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);

    for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
      try {
        if (process.pid == pid) {
          processName = process.processName;
          return processName;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return processName;
  }
}
