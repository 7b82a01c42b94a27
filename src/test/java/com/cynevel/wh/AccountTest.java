/*
 * Drives the register, login, user-centre, about and feedback screens reached from the main screen
 * under Robolectric. It checks dialogs, toasts, the saved-user file and what the stub server
 * received. Each test starts without the saved-user file, so the user centre shows the
 * not-logged-in text until a login or registration writes it. Server replies arrive
 * asynchronously, so steps that depend on them wait with await before asserting.
 */
package com.cynevel.wh;

import static com.cynevel.wh.TestSupport.alert;
import static com.cynevel.wh.TestSupport.await;
import static com.cynevel.wh.TestSupport.click;
import static com.cynevel.wh.TestSupport.next;
import static com.cynevel.wh.TestSupport.register;
import static com.cynevel.wh.TestSupport.toast;
import static com.cynevel.wh.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cynevel.wh.ui.activity.AboutActivity;
import com.cynevel.wh.ui.activity.LoginActivity;
import com.cynevel.wh.ui.activity.MainActivity;
import com.cynevel.wh.ui.activity.RegisterActivity;
import com.cynevel.wh.ui.activity.ResultActivity;
import com.cynevel.wh.ui.activity.UserActivity;
import com.cynevel.wh.util.Const;
import com.cynevel.wh.util.FileUtil;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
        // Removing the file makes every test start logged out, whatever an earlier test saved.
        FileUtil.deleteFile(Const.FILE_LOCATION + "data.md5");
        main = TestSupport.main();
    }

    /**
     * Clicks a row on the main screen and returns the activity of the given type that next finds
     * started from main.
     */
    private <T extends Activity> T openSetting(int row, Class<T> type) {
        click(main.findViewById(row));
        return next(main, type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String saved() throws Exception {
        // Trimmed because writeTxtToFile ends the line with CRLF.
        return new FileUtil().readFileSdcardFile(Const.FILE_LOCATION + "data.md5").trim();
    }

    @Test
    public void registerSavesTheUserAndRefusesATakenName() throws Exception {
        openSetting(R.id.setting_register, RegisterActivity.class);
        // The first registration of a name finishes the screen and saves the same
        // user:...,.,pa:... line that login writes.
        RegisterActivity register = register("alim", "pw1");
        assertTrue(register.isFinishing());
        assertEquals("用户注册成功", toast());
        assertEquals("user:alim,.,pa:pw1", saved());

        // A second registration with the taken name keeps the screen open and alerts instead.
        assertTrue(!register("alim", "pw2").isFinishing());
        assertEquals("注册失败，用户名已存在", alert());
    }

    @Test
    public void registerChecksItsFields() {
        RegisterActivity register = openSetting(R.id.setting_register, RegisterActivity.class);
        // With every field empty, the user name is the first thing checked.
        click(register.findViewById(R.id.register_submit));
        assertEquals("用户名不能为空", alert());

        type(register, R.id.register_username, "alim");
        type(register, R.id.register_password1, "pw1");
        type(register, R.id.register_password2, "pw");
        // pass_text gives live feedback while typing: the mismatch shows before submit, and submit
        // then alerts with its own wording.
        assertEquals("密码输入不一致", text(register, R.id.pass_text));
        click(register.findViewById(R.id.register_submit));
        assertEquals("两次输入的密码不一致", alert());

        type(register, R.id.register_password2, "pw1");
        assertEquals("密码输入一致", text(register, R.id.pass_text));
        // Ten digits trip the eleven-digit check, and the eleven-digit number afterwards clears
        // pass_text.
        type(register, R.id.register_tel, "1380013800");
        assertEquals("手机长度不是11位", text(register, R.id.pass_text));
        click(register.findViewById(R.id.register_submit));
        assertEquals("手机号位数不对", alert());
        type(register, R.id.register_tel, "13800138000");
        assertEquals("", text(register, R.id.pass_text));
    }

    @Test
    public void loginSavesTheUserShownInTheUserCentre() throws Exception {
        register("rahman", "pw1");
        // Registering also saves the user, so the file is deleted again to see the not-logged-in
        // text first.
        FileUtil.deleteFile(Const.FILE_LOCATION + "data.md5");
        assertEquals("尚未登录", text(openSetting(R.id.setting_user_center, UserActivity.class), R.id.user_name));

        final LoginActivity login = openSetting(R.id.setting_login, LoginActivity.class);
        type(login, R.id.login_username, "rahman");
        type(login, R.id.login_password, "wrong");
        click(login.findViewById(R.id.login_submit));
        // The login reply is asynchronous, so the test waits for the alert raised by onAjaxFail
        // before reading it.
        await(() -> alert() != null);
        assertEquals("登录失败，用户名或密码不对", alert());

        type(login, R.id.login_password, "pw1");
        click(login.findViewById(R.id.login_submit));
        // Success finishes the screen only after the file is written, so waiting for isFinishing
        // also covers the write.
        await(login::isFinishing);
        assertEquals("user:rahman,.,pa:pw1", saved());
        assertEquals("当前用户：rahman", text(openSetting(R.id.setting_user_center, UserActivity.class), R.id.user_name));
    }

    @Test
    public void aboutShowsTheAppName() {
        AboutActivity about = openSetting(R.id.setting_about_us, AboutActivity.class);
        // Collects all text under the window, so the app name is found wherever the layout puts
        // it.
        assertTrue(TestSupport.texts(about.getWindow().getDecorView()).contains("维汉双语词典"));
        click(about.findViewById(R.id.about_exit));
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackNeedsBothFieldsAndReachesTheServer() throws Exception {
        ResultActivity result = openSetting(R.id.setting_result, ResultActivity.class);
        type(result, R.id.result_email, "a@b.cn");
        click(result.findViewById(R.id.result_submit));
        // Only the email is filled, so the content check fires.
        assertEquals("提交的内容不能为空", alert());

        type(result, R.id.result_content, "请增加更多词语");
        click(result.findViewById(R.id.result_submit));
        await(() -> "回禀主子，反馈提交成功了".equals(toast()));
        // The last stored entry is the one just submitted, since the server's list may already
        // hold earlier feedback.
        List<Map<String, String>> feedback = TestSupport.server().feedback();
        assertEquals("请增加更多词语", feedback.get(feedback.size() - 1).get("content"));
    }
}
