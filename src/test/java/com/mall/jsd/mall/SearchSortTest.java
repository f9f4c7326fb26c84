package com.mall.jsd.mall;

import static com.mall.jsd.mall.MallHomeTest.product;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.activity.MallActivity;
import com.mall.jsd.activity.SearchActivity;
import com.mall.jsd.activity.SortDetailActivity;
import com.mall.jsd.activity.SortSearchActivity;
import com.mall.jsd.util.PerferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keyword search and the category pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchSortTest extends MallFlow {

    @Test
    public void searchByKeyword() {
        MallActivity mall = mall();
        click(mall, R.id.tv_search);
        SearchActivity s = next(SearchActivity.class);
        RecyclerView rv = list(s.getWindow().getDecorView(), R.id.rv_data, 5);
        assertEquals(5, rv.getAdapter().getItemCount());
        type(s, R.id.et_search, "滤芯");
        click(s, R.id.tv_search);
        // Search results arrive from the server asynchronously, so the test polls until the
        // adapter drops from 5 rows to the 2 hits instead of asserting at once.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View hit = row(s, R.id.rv_data, 0);
        assertEquals("机油滤芯", text(hit, R.id.tv_title));
        hit.performClick();
        assertEquals("曼牌+机油滤芯", text(product(), R.id.tv_number));
    }

    @Test
    public void emptyKeywordAndNoMatch() {
        click(mall(), R.id.tv_search);
        SearchActivity s = next(SearchActivity.class);
        RecyclerView rv = list(s.getWindow().getDecorView(), R.id.rv_data, 5);
        // The searchProduct request count is recorded here so the equality check after the
        // empty-keyword submit proves that nothing was sent.
        int sent = server.requests("/member/searchProduct");
        ((EditText) s.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的关键字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("/member/searchProduct"));
        type(s, R.id.et_search, "轮胎");
        click(s, R.id.tv_search);
        // A keyword with no match still leaves one row, the adapter's empty-state row, whose text
        // is checked next.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("暂无数据", text(row(s, R.id.rv_data, 0), R.id.tv_empty_text));
    }

    @Test
    public void categoriesLeadToTheirProducts() {
        MallActivity mall = mall();
        click(mall, R.id.tv_tab_sort);
        View oil = row(mall, R.id.rv_content, 0);
        assertEquals("机油", text(oil, R.id.tv_title));
        // The sub-categories sit in a list nested inside the first category row; index 1 is the
        // second sub-category.
        View semi = row(oil, R.id.rv_data, 1);
        assertEquals("半合成机油", text(semi, R.id.tv_sort_name));
        semi.performClick();
        SortSearchActivity goods = next(SortSearchActivity.class);
        assertEquals("半合成机油", text(goods, R.id.tv_title));
        assertEquals(1, list(goods.getWindow().getDecorView(), R.id.rv_data, 1).getAdapter().getItemCount());
        assertEquals("半合成机油 10W-40", text(row(goods, R.id.rv_data, 0), R.id.tv_title));

        // Tapping the category's own title, not one of its sub-categories, opens the detail page
        // that lists all of that category's products (2 here).
        oil.findViewById(R.id.tv_title).performClick();
        SortDetailActivity all = next(SortDetailActivity.class);
        assertEquals(2, list(all.getWindow().getDecorView(), R.id.rv_data, 2).getAdapter().getItemCount());
        assertEquals("全合成机油 5W-30", text(row(all, R.id.rv_data, 0), R.id.tv_title));

        // Choosing the second entry in the title list reloads the content list asynchronously, so
        // the test waits for the new category to appear in the first row.
        row(mall, R.id.rv_title, 1).performClick();
        waitFor(() -> "行车记录仪".equals(text(row(mall, R.id.rv_content, 0), R.id.tv_title)));
        assertEquals("前后双录", text(row(row(mall, R.id.rv_content, 0), R.id.rv_data, 0), R.id.tv_sort_name));
        // With a blank shop_id, the backend refuses the request with its missing-parameter
        // message, and the app shows that message as a toast.
        PerferencesUtils.getIns().putString("shop_id", "");
        row(mall, R.id.rv_title, 0).performClick();
        waitForToast("缺少参数shopId");
    }
}
