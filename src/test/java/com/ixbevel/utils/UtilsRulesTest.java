package com.ixbevel.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixbevel.account.ui.adapter.AccountListAdapter;
import com.ixbevel.bean.UserInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Rules the account and channel jobs rest on: the saved-account file and the stored encodings. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        context.deleteFile("gd_accounts");
    }

    @Test
    public void savedAccountsKeepOneEntryPerNameAndListNewestFirst() {
        assertEquals(0, AccountTools.getAccountFromFile(context).size());
        AccountTools.setAccountToFile(context, user("alice01", "p1"));
        AccountTools.setAccountToFile(context, user("bobby02", "p2"));
        // Saving alice01 again replaces her entry rather than adding a second one, so the file
        // holds 2 names, not 3.
        AccountTools.setAccountToFile(context, user("alice01", "p3"));

        List<UserInfo> list = AccountTools.getAccountFromFile(context);
        assertEquals(2, list.size());
        // the drop-down lists the file backwards: the last login comes first
        AccountListAdapter adapter = new AccountListAdapter(context, list, null);
        assertEquals("alice01", ((UserInfo) adapter.getItem(0)).getUname());
        // The stored password stays encoded, and decoding it gives the last one saved, p3, not p1.
        assertEquals("p3", ZipString.zipString2Json(((UserInfo) adapter.getItem(0)).getUpwd()));
        assertEquals("bobby02", ((UserInfo) adapter.getItem(1)).getUname());

        // Deleting a name that was never saved leaves the list unchanged.
        AccountTools.delAccountFromFile(context, "nobody");
        AccountTools.delAccountFromFile(context, "alice01");
        list = AccountTools.getAccountFromFile(context);
        assertEquals(1, list.size());
        assertEquals("bobby02", list.get(0).getUname());
    }

    @Test
    public void storedEncodingAndSettingsDecodeBack() {
        assertEquals("密码 pass", ZipString.zipString2Json(ZipString.json2ZipString("密码 pass")));
        // A string not in the encoded form decodes to an empty string, and null encodes to an
        // empty string.
        assertEquals("", ZipString.zipString2Json("not-zipped"));
        assertEquals("", ZipString.json2ZipString(null));
        // the settings' app key is stored encoded and must give the server's key back
        String key = AssetsUtils.readProperties(context, "multiconfig").getProperty("key");
        // The app key is decoded with the msdk package's ZipString, not the one in this package.
        assertEquals(StubServer.APP_KEY, com.zensatix.msdk.utils.ZipString.zipString2Json(key));
        assertEquals(StubServer.GAME_ID, Util.getGameID(context));
        assertEquals(StubServer.PARTNER_ID, Util.getPaternerID(context));
        assertEquals(StubServer.REFER, Util.getRefer(context));
    }

    private static UserInfo user(String name, String password) {
        UserInfo info = new UserInfo();
        info.setUname(name);
        info.setUpwd(ZipString.json2ZipString(password));
        return info;
    }
}
