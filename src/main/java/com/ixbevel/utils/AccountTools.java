package com.ixbevel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixbevel.bean.UserInfo;
import com.zensatix.common.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的账号列表（应用私有文件，JSON），最近登录的在后（账号列表倒序显示）
 */
public class AccountTools {

    /**
     * This is a private app file name, used for both reading and writing. Renaming it loses the
     * accounts already saved.
     */
    private static final String ACCOUNT_FILE = "gd_accounts";

    /**
     * 保存账号：同名账号替换，并放到最后
     */
    public static synchronized void setAccountToFile(Context context, UserInfo userInfo) {
        // Null or nameless accounts are ignored, so a save never writes an entry without a uname.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUname())) {
            return;
        }
        List<UserInfo> list = getAccountFromFile(context);
        // remove matches by UserInfo.equals. Adding the account again moves it to the end, which
        // the reversed list shows first.
        list.remove(userInfo);
        list.add(userInfo);
        // This reads and then rewrites the whole file. The class lock keeps two saves in this
        // process from overwriting each other.
        writeAccounts(context, list);
    }

    /**
     * 读取账号列表，没有时返回空列表
     */
    public static synchronized List<UserInfo> getAccountFromFile(Context context) {
        // This list is returned even after a read or parse error. An error inside the loop leaves
        // it holding the entries parsed so far.
        List<UserInfo> list = new ArrayList<UserInfo>();
        FileInputStream in = null;
        try {
            in = context.openFileInput(ACCOUNT_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The whole file is read before parsing. A 2.5 KB file takes three reads of the 1 KB
            // buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                UserInfo userInfo = new UserInfo();
                // optString gives an empty string for a missing key, so entries saved without
                // alias or upwd still load.
                userInfo.setUname(item.optString("uname"));
                userInfo.setUpwd(item.optString("upwd"));
                userInfo.setAlias(item.optString("alias"));
                list.add(userInfo);
            }
        } catch (FileNotFoundException e) {
            // 还没有保存过账号
        } catch (Exception e) {
            LogUtils.e("read account file failed", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return list;
    }

    /**
     * 按账号名删除
     */
    public static synchronized void delAccountFromFile(Context context, String uname) {
        List<UserInfo> list = getAccountFromFile(context);
        UserInfo target = new UserInfo();
        target.setUname(uname);
        // The target has only uname set, so this relies on UserInfo.equals. The file is rewritten
        // only when an entry was removed.
        if (list.remove(target)) {
            writeAccounts(context, list);
        }
    }

    private static void writeAccounts(Context context, List<UserInfo> list) {
        FileOutputStream out = null;
        try {
            JSONArray array = new JSONArray();
            for (UserInfo userInfo : list) {
                JSONObject item = new JSONObject();
                item.put("uname", userInfo.getUname());
                // A null password or alias is written as an empty string; uname is written as is.
                item.put("upwd", userInfo.getUpwd() == null ? "" : userInfo.getUpwd());
                item.put("alias", userInfo.getAlias() == null ? "" : userInfo.getAlias());
                array.put(item);
            }
            // The JSON is built before the file is opened, so an error while building it leaves
            // the old file untouched.
            out = context.openFileOutput(ACCOUNT_FILE, Context.MODE_PRIVATE);
            out.write(array.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            // Write errors are only logged, and callers get no signal.
            LogUtils.e("write account file failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
