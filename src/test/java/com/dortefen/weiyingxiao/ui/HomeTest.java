/*
 * Drives the home tab end to end: each test logs in through the harness against the server's
 * seeded data, then reads or taps rows of the home list. In that list, position 0 is the
 * pull-to-zoom header, 1 the count row, and 2 onward the posts. Taps are checked through the next
 * activity the app starts, so each start must be read with nextStarted or webPage before the next
 * tap. reload skips the server and hands items straight to the adapter.
 */
package com.dortefen.weiyingxiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.ui.main.adapter.HomeAdapter;
import com.dortefen.weiyingxiao.ui.vdetail.activity.VDetailActivity;
import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.weiyingxiao.vo.HomeCountVO;
import com.dortefen.weiyingxiao.vo.HomeInfoVO;
import com.dortefen.wyxlib.libcommon.activity.ShareCenterActivity;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHarness {

    /**
     * Counts every adapter row, headers included, so a first page of ten posts gives 12.
     */
    int count() {
        return rows().getAdapter().getItemCount();
    }

    /** the web page screen the app opens next: its url */
    String webPage() {
        // Takes the oldest start not yet read, so it must follow the tap it checks.
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("intent_url");
    }

    @Test
    public void headerShowsCountsRankAndNoticeFromServer() throws Exception {
        logIn();
        View counts = row(1);
        // the seed: 21 likes and 10 visits (none today) on merchant1's posts, the only merchant visited
        assertEquals("21", text(counts, R.id.praise_count_text));
        assertEquals("0", text(counts, R.id.today_visitor_text));
        assertEquals("10", text(counts, R.id.total_visitor_text));
        assertEquals("商家访客排行", text(counts, R.id.rank_title_text));
        assertEquals("第1名", text(counts, R.id.ranking_text));
        // read gives an empty string when the file is absent, which would only match an empty
        // notice.
        assertEquals(read("wapp/notice.txt").trim(), text(counts, R.id.notice_text));
    }

    static void touch(View view, int action, float y) {
        // The down time is 0 and x stays at 100, so only y changes across a gesture; idling after
        // each event lets the list react before the next one.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
        idle();
    }

    @Test
    public void postsPageByTenAndPullRefreshes() {
        logIn();
        assertEquals(1 + 1 + 10, count());
        // Scrolling to the last post loads the next page, which adds two more posts.
        rows().smoothScrollToPosition(11);
        waitFor(() -> count() == 1 + 1 + 12);
        // The list is back at the top before the 600 px drag from y 100 to 700; the refresh drops
        // the second page, so the count returns to 12.
        rows().scrollToPosition(0);
        idle();
        View list = main.findViewById(R.id.pull_to_zoom_view);
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 150);
        touch(list, MotionEvent.ACTION_MOVE, 700);
        touch(list, MotionEvent.ACTION_UP, 700);
        waitFor(() -> count() == 1 + 1 + 10);
    }

    @Test
    public void merchantWithoutPostsSeesNoItemRow() {
        logIn("merchant3", "qwerty99");
        // merchant3 has no posts, so the header and count row are followed by a single no-item
        // row.
        assertEquals(1 + 1 + 1, count());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.no_item_layout).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.infoContainer).getVisibility());
        // Rank 0 gives the same unranked text as the model's parsing rule.
        assertEquals("未上榜", text(row(1), R.id.ranking_text));
    }

    /** a reload as the presenter hands it to the list, on the rows' holders */
    void reload(String rankTitle, HomeInfoVO post) {
        // Only the rank title is set on the counts. The adapter keeps its own first row, so the
        // two items land at positions 1 and 2.
        HomeCountVO counts = new HomeCountVO();
        counts.setRankTitle(rankTitle);
        HomeContentVO header = new HomeContentVO();
        header.setHomeCountVO(counts);
        HomeContentVO row = new HomeContentVO();
        row.setHomeInfoVO(post);
        ((HomeAdapter) rows().getAdapter()).setItems(Arrays.asList(header, row));
        idle();
    }

    @Test
    public void reloadShowsRankAndPostAgain() {
        logIn("merchant3", "qwerty99");
        HomeInfoVO post = new HomeInfoVO();
        post.setInfoCotent("招牌牛肉面");
        // the rank came without a title, then with one; the no-item row's holder now shows a post
        reload(null, post);
        // A null title hides the whole rank layout rather than showing an empty title.
        assertEquals(View.GONE, row(1).findViewById(R.id.rank_layout).getVisibility());
        reload("商家访客排行", post);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.rank_layout).getVisibility());
        // The holder at position 2 was bound as the no-item row, so the rebind must make the post
        // container visible again.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.infoContainer).getVisibility());
        assertEquals("招牌牛肉面", text(row(2), R.id.info_text));
    }

    @Test
    public void tapsOpenRankMineTabLikesAndDetail() {
        logIn();
        row(1).findViewById(R.id.rank_layout).performClick();
        // The rank layout opens the rank list, and a tap elsewhere on the count row opens the like
        // messages.
        assertEquals("http://wapp.example/ranklist/page", webPage());
        row(1).performClick();
        assertEquals("http://wapp.example/mycenter/sysmsglist?type=zan", webPage());
        row(1).findViewById(R.id.notice_layout).performClick();
        // The notice opens no screen; it only moves the pager to page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        row(3).findViewById(R.id.info_text).performClick();
        Intent detail = nextStarted();
        assertEquals(VDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 3 holds the second post, id 2011; the first post, id 2012, is the one shared
        // and opened below.
        assertEquals("2011", detail.getStringExtra("key_infoid"));
    }

    @Test
    public void sharedPostIsReportedAndMarked() throws Exception {
        logIn();
        assertEquals("分享", text(row(2), R.id.share_button));
        // The share centre's timeline choice hands over to the app's own WXEntryActivity.
        row(2).findViewById(R.id.share_button).performClick();
        ShareCenterActivity share = start(ShareCenterActivity.class, nextStarted());
        find(share, R.id.text_wx_timeline).performClick();
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", nextStarted().getComponent().getClassName());
        // WeChat answers that the share went out
        app.sendBroadcast(new Intent("action_share_callback_success"));
        // The success broadcast must both relabel the button and report the share, which the
        // server logs as a tab-separated infoid line.
        waitFor(() -> "已分享".equals(text(row(2), R.id.share_button)));
        assertTrue(read("wapp/shares.txt").contains("\tinfoid\t2012\n"));
    }

    @Test
    public void detailHasTabPerPageAndSharesToTimeline() throws Exception {
        logIn();
        row(2).findViewById(R.id.info_text).performClick();
        VDetailActivity detail = start(VDetailActivity.class, nextStarted());
        TabLayout tabs = detail.findViewById(R.id.tabs);
        // The tabs appear only after the detail data arrives, hence the wait for two.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("信息详情", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("访客记录", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        WebView page = web(detail.findViewById(R.id.viewpager));
        // The first WebView in the pager belongs to the detail tab and loads the first post's
        // page, id 2012.
        assertEquals("http://w.classifieds.example/wsh/2012", shadowOf(page).getLastLoadedUrl());
        // the page listens for the share button, as its script does
        shadowOf(page).getWebViewClient().onLoadResource(page, "wubawyxapp://listen?req_sn=1&value="
                + URLEncoder.encode("{\"eventName\":\"viewShare\"}", "UTF-8"));
        // After the page subscribed through a resource load on the app's own scheme, the right nav
        // button answers it by loading a javascript url that lists the share targets.
        detail.findViewById(R.id.nav_button_right1).performClick();
        idle();
        assertEquals("javascript:WubawyxApp.notifyWeb('viewShare','{\"shareTo\":[\"wx_timeline\"]}')", shadowOf(page).getLastLoadedUrl());
    }

    /** the first WebView under a view */
    static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        // Depth first, children in order; a view that is not a ViewGroup ends the loop at once,
        // and null means no WebView below.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void topNewsLoadsOnce() {
        logIn();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        WebView news = web(main.findViewById(R.id.fragment_topnews_container));
        assertEquals("http://mobile.example/topnews/list", shadowOf(news).getLastLoadedUrl());
        // the user follows a link, leaves the app and comes back: the page stays
        news.loadUrl("http://mobile.example/topnews/1");
        // A full stop and restart of the main screen must keep the followed link rather than load
        // the list again.
        mainScreen.pause().stop().restart().start().resume();
        idle();
        assertEquals("http://mobile.example/topnews/1", shadowOf(news).getLastLoadedUrl());
    }
}
