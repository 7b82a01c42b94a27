/*
 * Opens each category tile on the main screen and checks the offline word list it leads to, then
 * opens one row in the detail screen. Word objects are read straight from the list's adapter, so
 * the checks see the data behind the rows rather than their rendered text.
 */
package com.cynevel.wh;

import static com.cynevel.wh.TestSupport.click;
import static com.cynevel.wh.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.cynevel.wh.model.Word;
import com.cynevel.wh.ui.activity.MainActivity;
import com.cynevel.wh.ui.activity.SearchOFFLineActivity;
import com.cynevel.wh.ui.activity.WordDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineSearchTest {

    /**
     * Returns every adapter item in list order, cast to Word.
     */
    private static List<Word> words(SearchOFFLineActivity list) {
        ListView listView = (ListView) list.findViewById(R.id.listView);
        List<Word> words = new ArrayList<Word>();
        for (int i = 0; i < listView.getCount(); i++) {
            words.add((Word) listView.getItemAtPosition(i));
        }
        return words;
    }

    /** Each tile lists its own category only (a tile mapped to the wrong dr lists another's words). */
    @Test
    public void eachTileListsItsOwnCategoryShortestFirst() {
        MainActivity main = TestSupport.main();
        int[] tiles = {R.id.wenhouLayout, R.id.lvyouLayout, R.id.yiliaoLayouut, R.id.richangLayout, R.id.meishiLayout};
        String[] titles = {"问候称谓", "旅游交通", "医疗救助", "日常交流", "新疆美食"};
        String[] oneOfEach = {"你好", "火车站", "医院", "多少钱", "抓饭"};
        for (int i = 0; i < tiles.length; i++) {
            click(main.findViewById(tiles[i]));
            SearchOFFLineActivity list = next(main, SearchOFFLineActivity.class);
            assertEquals(titles[i], ((TextView) list.findViewById(R.id.titleTxt)).getText().toString());
            List<String> hanyu = new ArrayList<String>();
            for (Word word : words(list)) {
                // Rows must come in non-decreasing length of hanyu_info, so a two-character word
                // may not follow a three-character one.
                assertTrue(hanyu.isEmpty() || hanyu.get(hanyu.size() - 1).length() <= word.getHanyu_info().length());
                hanyu.add(word.getHanyu_info());
            }
            // Each category holds exactly five words.
            assertEquals(5, hanyu.size());
            for (int j = 0; j < oneOfEach.length; j++) {
                // The sample for this tile must appear and the other four must not, since i == j
                // holds only for the tile's own category.
                assertEquals(titles[i] + " " + oneOfEach[j], i == j, hanyu.contains(oneOfEach[j]));
            }
        }
    }

    @Test
    public void tappedRowShowsInDetail() {
        MainActivity main = TestSupport.main();
        click(main.findViewById(R.id.meishiLayout));
        SearchOFFLineActivity list = next(main, SearchOFFLineActivity.class);
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // Row 1 is read from the adapter before the click, so the detail screen can be compared
        // with it.
        Word word = words(list).get(1);
        // Clicks the row view that the adapter builds for position 1.
        click(listView.getAdapter().getView(1, null, listView));
        WordDetailActivity detail = next(list, WordDetailActivity.class);
        assertEquals(word.getHanyu_info(), ((TextView) detail.findViewById(R.id.detail_hy)).getText().toString());
        assertEquals(word.getWeiyu_info(), ((TextView) detail.findViewById(R.id.detail_wy)).getText().toString());
        click(detail.findViewById(R.id.detail_exit));
        assertTrue(detail.isFinishing());
    }
}
