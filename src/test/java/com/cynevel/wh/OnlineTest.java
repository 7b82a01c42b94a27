/*
 * Robolectric tests of the online dictionary, run against the StubServer that setUp starts. They
 * cover searching from the search screen, opening a result's detail, and submitting a new
 * hanyu/weiyu pair from the main screen. Each test begins with a fresh MainActivity. search()
 * fills the keyword box, presses the button and collects the ListView items once the loading
 * dialog closes, and hanyu() joins their hanyu fields so one assertion can check the whole list.
 * Failure paths are reached by turning off the shadow network or by pointing the proxy port at a
 * closed socket.
 */
package com.cynevel.wh;

import static com.cynevel.wh.TestSupport.alert;
import static com.cynevel.wh.TestSupport.await;
import static com.cynevel.wh.TestSupport.click;
import static com.cynevel.wh.TestSupport.next;
import static com.cynevel.wh.TestSupport.toast;
import static com.cynevel.wh.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.cynevel.wh.model.Word;
import com.cynevel.wh.ui.activity.MainActivity;
import com.cynevel.wh.ui.activity.SearchONLineActivity;
import com.cynevel.wh.ui.activity.WordDetailActivity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // StubServer.start keeps one server per JVM, so a word submitted in one test can still be
        // found by search in a later test.
        TestSupport.server();
        main = TestSupport.main();
    }

    private SearchONLineActivity openSearch() {
        click(main.findViewById(R.id.searchLayout));
        // next() asserts that the tap started SearchONLineActivity, then builds that activity from
        // the intent.
        return next(main, SearchONLineActivity.class);
    }

    /** Searches for the keyword and waits for the list (the loading dialog closes when the reply is in). */
    private static List<Word> search(final SearchONLineActivity search, String keyword) throws Exception {
        type(search, R.id.keyWordEdt, keyword);
        click(search.findViewById(R.id.searchBtn));
        final ListView listView = (ListView) search.findViewById(R.id.listView);
        // Precondition: the search click showed a dialog. If it did not, getLatestDialog is null
        // and the callable throws instead of waiting.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<Word> words = new ArrayList<Word>();
        for (int i = 0; i < listView.getCount(); i++) {
            words.add((Word) listView.getItemAtPosition(i));
        }
        return words;
    }

    private static String hanyu(List<Word> words) {
        StringBuilder sb = new StringBuilder();
        for (Word word : words) {
            sb.append(word.getHanyu_info()).append(' ');
        }
        // trim drops the trailing space, so ["学校", "学生"] gives "学校 学生" and an empty list gives "".
        return sb.toString().trim();
    }

    @Test
    public void searchListsMatchesAndOpensTheirDetail() throws Exception {
        SearchONLineActivity search = openSearch();
        // The server returns every entry whose hanyu or weiyu field contains the keyword, in the
        // order the entries were loaded, so this expects exactly these two and in this order.
        List<Word> words = search(search, "学");
        assertEquals("学校 学生", hanyu(words));

        ListView listView = (ListView) search.findViewById(R.id.listView);
        // A fresh row view for position 0 is built and clicked, so this relies on a click listener
        // set on the row itself, not on the ListView's item click.
        click(listView.getAdapter().getView(0, null, listView));
        WordDetailActivity detail = next(search, WordDetailActivity.class);
        assertEquals("مەكتەپ", ((TextView) detail.findViewById(R.id.detail_wy)).getText().toString());
    }

    @Test
    public void searchWithoutMatchesOrKeywordOrServer() throws Exception {
        SearchONLineActivity search = openSearch();
        // For no match the server returns an empty list, yet the screen is expected to hold one
        // entry: the keyword with a fixed weiyu note, plus a toast.
        List<Word> words = search(search, "没有这个词");
        assertEquals("没有这个词", hanyu(words));
        assertEquals("我们正在补充完善", words.get(0).getWeiyu_info());
        assertEquals("暂未查到该词", toast());

        // After the reset, a null latest dialog proves that a blank keyword opened no loading
        // dialog.
        ShadowDialog.reset();
        type(search, R.id.keyWordEdt, "  ");
        click(search.findViewById(R.id.searchBtn));
        assertNull(ShadowDialog.getLatestDialog());

        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so the
        // app's next request through the proxy is refused.
        ServerSocket closed = new ServerSocket(0);
        // Precondition: http.proxyPort is set, which server() also needs. Restoring a null value
        // in finally would throw.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            type(search, R.id.keyWordEdt, "学");
            click(search.findViewById(R.id.searchBtn));
            await(() -> alert() != null);
        } finally {
            // This runs in finally so the later tests reach the server again even if the wait
            // times out.
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("数据加载异常，请确认您的手机网络畅通！", alert());
    }

    @Test
    public void offlineSearchEntryOpensNothing() {
        TestSupport.offline(main);
        click(main.findViewById(R.id.searchLayout));
        assertEquals("您未连接网络不可使用该功能！", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void submittedPairIsFoundBySearch() throws Exception {
        // The pair is later found by its weiyu text alone, because the server matches either
        // field.
        type(main, R.id.hanyu, "火车票");
        type(main, R.id.weiyu, "بېلەت");
        click(main.findViewById(R.id.submit));
        // The reply arrives asynchronously, so the test polls for the success toast.
        await(() -> "提交成功".equals(toast()));

        assertEquals("火车票", hanyu(search(openSearch(), "بېلەت")));
    }

    @Test
    public void submitNeedsBothWordsAndTheNetwork() {
        click(main.findViewById(R.id.submit));
        assertEquals("请填写汉语", toast());
        type(main, R.id.hanyu, "火车");
        // A value made only of whitespace counts as missing, just like the empty hanyu field
        // before it.
        type(main, R.id.weiyu, " ");
        click(main.findViewById(R.id.submit));
        assertEquals("请填写维语", toast());

        // Both fields are now filled, so only the lost network can explain the alert that follows.
        TestSupport.offline(main);
        type(main, R.id.weiyu, "پويىز");
        click(main.findViewById(R.id.submit));
        assertEquals("您的手机网络已断开，请连接后重试。", alert());
        MainApplication.exit();
        assertTrue(main.isFinishing());
    }
}
