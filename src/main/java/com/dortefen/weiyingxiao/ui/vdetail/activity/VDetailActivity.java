/*
 * Shows a list of detail pages as tabs over a ViewPager, each page a web fragment. start launches
 * it with an info id, and the presenter made in createPresenter loads the pages and calls
 * showPages, which fills the adapter and builds one custom tab view per page. The share button
 * goes through the presenter's shareTab back to sharePage. initContentView must have created the
 * adapter before either of those view methods runs.
 */
package com.dortefen.weiyingxiao.ui.vdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.ui.vdetail.adapter.VDetailPagerAdapter;
import com.dortefen.weiyingxiao.ui.vdetail.contract.VDetailPresenter;
import com.dortefen.weiyingxiao.ui.vdetail.contract.VDetailView;
import com.dortefen.weiyingxiao.ui.vdetail.presenter.VDetailPresenterImpl;
import com.dortefen.weiyingxiao.ui.vdetail.model.VDetailPage;
import com.dortefen.wyxlib.libcommon.base.BaseActivity;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewFragment;

import java.util.List;

/**
 * Shows one tab per detail page in a pager. The share button shares the current tab's page to WeChat timeline.
 */
public class VDetailActivity extends BaseActivity implements View.OnClickListener,VDetailView{

    private VDetailPagerAdapter pagerAdapter;

    private TabLayout tabLayout;

    /**
     * Package-private so VDetailTabSelectedListener can switch pages when a tab is picked.
     */
    ViewPager viewPager;

    private TextView shareButton;
    private ImageView backButton2;

    /**
     * Inflated with a null parent, so the root's layout attributes are not applied at this point;
     * the view starts unselected and showPages marks only the first one selected.
     */
    private View createTabView(VDetailPage page) {

        View v = LayoutInflater.from(this).inflate(R.layout.item_vdetail_tab, null);
        TextView pageTitleTV = (TextView) v.findViewById(R.id.infodetail_title);
        pageTitleTV.setText(page.getTitle());
        v.setSelected(false);
        return v;
    }

    public static final void start(Context context,String infoId){
        // Nothing starts when infoId is null or empty or context is null; the toast is shown
        // instead.
        if(!TextUtils.isEmpty(infoId) && context !=null){
            Intent intent = new Intent(context,VDetailActivity.class);
            // The presenter reads the id back under this same key in init.
            intent.putExtra("key_infoid",infoId);
            context.startActivity(intent);
        }else{
            Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showPages(List<VDetailPage> pages) {
        // Pages go into the adapter first because setupWithViewPager creates its tabs from the
        // adapter's count, so getTabAt(i) finds a tab for each page index.
        pagerAdapter.setPages(pages);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new VDetailTabSelectedListener(this));

        for(int i=0;i<pages.size();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View v = createTabView(pages.get(i));
            // With three pages, tabs 0 to 2 get custom views and only tab 0's view is marked
            // selected.
            if(i == 0){
                v.setSelected(true);
            }
            tab.setCustomView(v);
        }
    }

    /**
     * The adapter returns null when there are no pages yet, so the null check skips the share
     * then.
     */
    @Override
    public void sharePage(int tabIndex) {
        WebViewFragment page = (WebViewFragment) pagerAdapter.getItem(tabIndex);
        if (page != null){
            page.share(2);
        }
    }

    @Override
    public void showError() {
        // the toast has told the user; the pager stays without pages
    }

    @Override
    public ActivityPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initContentView() {
        hideNavBar();
        viewPager =(ViewPager) findViewById(R.id.viewpager);
        tabLayout =(TabLayout) findViewById(R.id.tabs);
        shareButton = (TextView) findViewById(R.id.nav_button_right1);
        backButton2 = (ImageView) findViewById(R.id.back_button2);
        shareButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        pagerAdapter = new VDetailPagerAdapter(this,getSupportFragmentManager());
        // Keeps up to two pages on each side of the current one alive, so with three tabs every
        // web page stays loaded while switching.
        viewPager.setOffscreenPageLimit(2);//根据自己实际需求来修改
        viewPager.setAdapter(pagerAdapter);
    }

    public VDetailPresenter newPresenter() {
        return new VDetailPresenterImpl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Asks the presenter to share the page of the tab that is currently selected.
            case R.id.nav_button_right1:
                // Before showPages runs there are no tabs and this is -1; the adapter then has no
                // fragments, so sharePage gets null and shares nothing.
                int position = tabLayout.getSelectedTabPosition();
                ((VDetailPresenter) this.presenter).shareTab(position);
                break;

            case R.id.back_button2:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdetail_activity);
    }
}
