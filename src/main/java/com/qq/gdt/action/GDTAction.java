/*
 * Provides the static entry points for action reporting. Both init overloads delegate to the
 * GDTActionCore singleton. logAction reports an action only after that singleton says
 * initialization succeeded. Each report then passes an environment check and validation of its
 * type and parameters. After that it either enters the activate/start logic or is sent directly.
 */
package com.qq.gdt.action;

import android.content.Context;

import com.qq.gdt.action.c.ReportSender;
import com.qq.gdt.action.d.ActionTypeNames;
import com.qq.gdt.action.d.ActionTypes;
import com.qq.gdt.action.d.EnvChecker;
import com.qq.gdt.action.d.Logger;

import org.json.JSONObject;

public class GDTAction {
    /**
     * GDTActionCore.init calls a() once on success. On each failed check it calls a(String) with
     * the same message it logs. A repeat init after success calls neither method.
     */
    public interface a {
        void a();
        void a(String errorMsg);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        init(context, userActionSetId, appSecretKey, null);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey, a initListener) {
        GDTActionCore.getInstance().init(context, userActionSetId, appSecretKey, initListener);
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (!GDTActionCore.getInstance().isInitialized()) {
            Logger.e("GDTAction未进行初始化，请先调用GDTAction的init方法成功初始化SDK后，再调用其他数据上报方法！");
            return;
        }

        if (!EnvChecker.canReport(GDTActionCore.getInstance().getContext(), false)) {
            return;
        }

        if (!ActionTypes.isValidType(actionType) || !ActionTypes.isValidParams(actionParam)) {
            return;
        }

        String actionTypeId = ActionTypes.toTypeId(actionType);

        // Some action types are routed into the activation/start logic in GDTActionCore instead of being
        // sent as a plain record.
        if (ActionTypes.isActivateOrStart(actionTypeId)) {
            GDTActionCore.getInstance().reportActivateAndStart(false, actionParam);
        } else {
            // Passing a null callback means nothing is recorded after this send, unlike the
            // activate and start reports, which write timestamps from their callbacks.
            ReportSender.send(new ActionRecord(ActionTypeNames.fromTypeId(actionTypeId), actionParam), null);
        }
    }
}
