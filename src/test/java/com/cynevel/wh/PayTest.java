/*
 * Robolectric tests of the VIP payment screen, opened from the main screen's setting_pay entry
 * after the saved user file data.md5 is deleted. The payment result is steered through
 * PayTask.setResultStatus, and the order and VIP state live in StubServer. submit() picks the
 * third plan, presses the pay button and waits for a given toast. The register helper creates a
 * user on the server and saves it locally. After a paid order the user's VIP is active, so a
 * second payment is refused.
 */
package com.cynevel.wh;

import static com.cynevel.wh.TestSupport.alert;
import static com.cynevel.wh.TestSupport.await;
import static com.cynevel.wh.TestSupport.click;
import static com.cynevel.wh.TestSupport.next;
import static com.cynevel.wh.TestSupport.register;
import static com.cynevel.wh.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cynevel.wh.ui.activity.MainActivity;
import com.cynevel.wh.ui.activity.PayActivity;
import com.cynevel.wh.util.Const;
import com.cynevel.wh.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The six plan radio ids in price order. Index i pairs with money[i] in
     * planTapChecksOnlyThatPlan.
     */
    private static final int[] PLANS = {R.id.pay_radio1, R.id.pay_radio2, R.id.pay_radio3,
            R.id.pay_radio4, R.id.pay_radio5, R.id.pay_radio6};

    private PayActivity pay;

    @Before
    public void setUp() {
        TestSupport.server();
        // Deleting the file means each test starts with no saved user. The server keeps its users
        // for the whole JVM and rejects a name that already exists, so each test registers a
        // different name.
        FileUtil.deleteFile(Const.FILE_LOCATION + "data.md5");
        MainActivity main = TestSupport.main();
        click(main.findViewById(R.id.setting_pay));
        pay = next(main, PayActivity.class);
    }

    private void submit(String expectedToast) throws Exception {
        // PLANS[2] is the 5.00 plan, which StubServer maps to 30 days of VIP.
        click(pay.findViewById(PLANS[2]));
        click(pay.findViewById(R.id.pay_submit));
        await(() -> expectedToast.equals(toast()));
    }

    @Test
    public void paidPlanExtendsTheVipOnce() throws Exception {
        register("buyer", "pw1");
        // PayTask answers 6001 by default, so the first attempt ends with the failure toast.
        submit("支付失败");

        PayTask.setResultStatus("9000");
        try {
            submit("支付成功");
        } finally {
            // resultStatus is static, so it is put back in finally to keep the next test on the
            // default answer.
            PayTask.setResultStatus("6001");
        }
        assertTrue(pay.isFinishing());
        // This takes the MainActivity intent that the finished pay screen started and checks its
        // class.
        next(pay, MainActivity.class);
        // check_vip.php answers "1" while vipUntil lies in the future, which is 30 days ahead
        // after the paid order, so no new payment is started.
        submit("不需要开vip");
    }

    @Test
    public void planTapChecksOnlyThatPlan() {
        String[] money = {"1.00", "3.00", "5.00", "12.00", "16.00", "20.00"};
        for (int plan = 0; plan < PLANS.length; plan++) {
            click(pay.findViewById(PLANS[plan]));
            // For plan 3 (index 3) the button reads "确认支付12.00元", and only pay_radio4 may be
            // checked.
            assertEquals("确认支付" + money[plan] + "元", ((TextView) pay.findViewById(R.id.pay_submit)).getText().toString());
            for (int i = 0; i < PLANS.length; i++) {
                assertEquals(i == plan, ((RadioButton) pay.findViewById(PLANS[i])).isChecked());
            }
        }
    }

    @Test
    public void payNeedsASavedUserWithTheRightPassword() throws Exception {
        click(pay.findViewById(R.id.pay_submit));
        assertEquals("用户信息不存在，请先去注册用户", alert());

        register("payer", "pw1");
        // The file now names payer with a password the server does not hold, so the login during
        // payment fails.
        FileUtil.deleteFile(Const.FILE_LOCATION + "data.md5");
        new FileUtil().writeTxtToFile("user:payer,.,pa:wrong", Const.FILE_LOCATION, "data.md5");
        click(pay.findViewById(R.id.pay_submit));
        await(() -> "用户名或密码不对，请先登录".equals(alert()));
    }
}
