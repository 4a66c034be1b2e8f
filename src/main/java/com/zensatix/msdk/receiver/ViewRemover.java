/*
 * Runnable posted by GameTipAlarmReceiver that detaches its tip view from the FrameLayout parent
 * holding it when run.
 */
package com.zensatix.msdk.receiver;

import android.view.View;
import android.widget.FrameLayout;

class ViewRemover
        implements Runnable
{
  final GameTipAlarmReceiver receiver;
  final View view;

  ViewRemover(GameTipAlarmReceiver receiver, View view)
  {
    this.receiver = receiver;
    this.view = view;
  }

  @Override
  public void run()
  {
    ((FrameLayout)this.view.getParent()).removeView(this.view);
  }
}
