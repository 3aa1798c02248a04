/*
 * Shows the home screen list as rows of HomeContentVO data inside a HeaderFooterAdapter, which
 * owns the header rows that shift every data position. createItem inflates one of three layouts by
 * view type and passes that type to HomeViewHolder, which looks up only that layout's child views.
 * bindItem takes the row's data and sends it to the binder for the same type: counts, the main
 * info row, or the other info row. Every clickable view gets the one listener passed to the
 * constructor, and data is attached as view tags so the listener can tell rows apart.
 * markInfoShared flips an info row's shared flag and refreshes only that row.
 */
package com.dortefen.weiyingxiao.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.utils.StringUtil;
import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.weiyingxiao.vo.HomeCountVO;
import com.dortefen.weiyingxiao.vo.HomeInfoVO;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.ui.pulltozoom.HeaderFooterAdapter;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends HeaderFooterAdapter<HomeViewHolder> {
    /**
     * Owned by the adapter: setItems and addItems copy elements in, so later changes to the
     * caller's list don't show until the next set or add call.
     */
    private List<HomeContentVO> items;
    /**
     * Shared by every clickable view the binders wire up; rows are told apart only by the tags set
     * next to it.
     */
    private View.OnClickListener clickListener;

    public HomeAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
        items = new ArrayList<HomeContentVO>();
    }

    /**
     * Clears first, then copies; passing null makes addAll throw after the old rows are already
     * gone.
     */
    public void setItems(List<HomeContentVO> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends, but refreshes the whole list, so every visible row rebinds rather than only the new
     * ones.
     */
    public void addItems(List<HomeContentVO> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public int getDataCount() {
        // Counts data rows only; markInfoShared adds getHeaderCount() to turn a data index into an
        // adapter position.
        return items.size();
    }


    /**
     * Linear scan that stops at the first info row whose id matches, so a later row with the same
     * id keeps its old flag.
     */
    public void markInfoShared(Long infoId) {
        for (int i = 0; i < items.size(); i++) {
            HomeContentVO vo = items.get(i);
            if (vo == null) {
                continue;
            }
            HomeInfoVO infoVO = null;
            if (null != vo.getHomeInfoVO()) {
                infoVO = vo.getHomeInfoVO();
            } else {
                continue;
            }
            // longValue unboxes, so a null infoId throws NullPointerException once a row with an
            // info part is reached.
            if (infoVO.getInfoId() == infoId.longValue()) {
                infoVO.setShared(true);
                // Example: with one header row and a match at data index 2, adapter position 3 is
                // refreshed.
                notifyItemChanged(getHeaderCount() + i);
                break;
            }
        }

    }

    @Override
    public HomeViewHolder createItem(ViewGroup parent, int viewType) {
        View view;
        // Type 2 is the count row, 3 the main info row and 4 the info row; any other type also
        // gets the type 4 layout, but HomeViewHolder sets no fields for it.
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_count, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_info_main, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_info, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_info, parent, false);
                break;
        }
        // The type goes to the holder so it finds only the views that this layout contains.
        return new HomeViewHolder(this, view, viewType);
    }

    @Override
    public void bindItem(HomeViewHolder holder, int position) {
        HomeContentVO infoItem = null;
        // An out-of-range position leaves infoItem null and returns, so a recycled holder keeps
        // its previous content.
        if (0 <= position && position < items.size()) {
            infoItem = items.get(position);
        }
        if (null == infoItem || holder == null) {
            return;
        }
        // Both parts are read even though each type uses one; a null part makes its binder return
        // early, leaving the views as they were.
        HomeCountVO countVO = null;
        if (null != infoItem.getHomeCountVO()) {
            countVO = infoItem.getHomeCountVO();
        }
        HomeInfoVO infoVO = null;
        if (null != infoItem.getHomeInfoVO()) {
            infoVO = infoItem.getHomeInfoVO();
        }
        // view type is looked up at the absolute position, after the header rows
        switch (this.getItemViewType(getHeaderCount() + position)) {
            // Types 3 and 4 both bind the info part. Any other type uses the type 4 binding, which
            // matches the fallback in createItem.
            case 2:
                bindCountItem(countVO, holder);
                break;
            case 3:
                bindInfoItem(infoVO, holder);
                break;
            case 4:
                bindShareItem(infoVO, holder);
                break;
            default:
                bindShareItem(infoVO, holder);
                break;
        }
    }

    /**
     * Count texts change only when the new value is non-empty, so an empty value keeps whatever
     * the recycled view last showed.
     */
    private void bindCountItem(final HomeCountVO infoItem, final HomeViewHolder holder) {
        if (infoItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(infoItem.getPraiseCount())) {
            holder.praiseCountText.setText(infoItem.getPraiseCount());
        }
        if (infoItem.isShowPraiseCountUnit()) {
            holder.praiseUnitText.setVisibility(View.VISIBLE);
        } else {
            holder.praiseUnitText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(infoItem.getTodayVisitorCount())) {
            holder.todayVisitorText.setText(infoItem.getTodayVisitorCount());
        }
        if (infoItem.isShowTodayVisitorUnit()) {
            holder.todayVisitorUnitText.setVisibility(View.VISIBLE);
        } else {
            holder.todayVisitorUnitText.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE, so the added-visitor text keeps its space in the layout.
        if (infoItem.isCanShowAddVisitor()) {
            holder.addVisitorText.setText(infoItem.getAddVisitorCount());
            holder.addVisitorText.setVisibility(View.VISIBLE);
        } else {
            holder.addVisitorText.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(infoItem.getTotalVisitorCount())) {
            holder.totalVisitorText.setText(infoItem.getTotalVisitorCount());
        }
        if (infoItem.isShowTotalVisitorCountUnit()) {
            holder.totalVisitorUnitText.setVisibility(View.VISIBLE);
        } else {
            holder.totalVisitorUnitText.setVisibility(View.GONE);
        }

        // No rank title hides the whole rank block; with a title, a missing ranking falls back to
        // the default string.
        if (StringUtil.isNullOrEmpty(infoItem.getRankTitle())) {
            holder.rankLayout.setVisibility(View.GONE);
        } else {
            holder.rankLayout.setVisibility(View.VISIBLE);
            holder.rankTitleText.setText(infoItem.getRankTitle());
            holder.rankingText.setVisibility(View.VISIBLE);
            if (!StringUtil.isNullOrEmpty(infoItem.getRanking())) {
                holder.rankingText.setText(infoItem.getRanking());
            } else {
                holder.rankingText.setText(R.string.home_rank_default);
            }
            holder.rankLayout.setClickable(true);
            holder.rankLayout.setOnClickListener(clickListener);
            // The same tag key carries a HomeInfoVO on info rows, so the listener gets either type
            // under home_count_item_key.
            holder.rankLayout.setTag(R.id.home_count_item_key, infoItem);
        }
        // Unlike the rank layout, the notice layout and the container below get the listener but
        // no tag.
        if (!StringUtil.isNullOrEmpty(infoItem.getNotice())) {
            holder.noticeText.setText(infoItem.getNotice());
            holder.noticeLayout.setVisibility(View.VISIBLE);
            holder.noticeLayout.setClickable(true);
            holder.noticeLayout.setOnClickListener(clickListener);
        } else {
            holder.noticeLayout.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(clickListener);
    }

    /**
     * A holder built for type 4 has no infoText, so this returns without binding; isNoItem swaps
     * the content for the empty-state layout.
     */
    private void bindInfoItem(final HomeInfoVO infoItem, final HomeViewHolder holder) {
        if (infoItem == null || holder.infoText == null || holder.shareButton == null) {
            return;
        }
        if (infoItem.isNoItem()) {
            holder.noItemLayout.setVisibility(View.VISIBLE);
            holder.infoContainer.setVisibility(View.GONE);
        } else {
            holder.noItemLayout.setVisibility(View.GONE);
            holder.infoContainer.setVisibility(View.VISIBLE);

            // Empty content skips all text, tag and listener setup, leaving what an earlier
            // binding put on the recycled views.
            if (!TextUtils.isEmpty(infoItem.getInfoCotent())) {
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(infoItem.getInfoCotent());
                // Two tags on one view: the info URL under the dialog key and the whole item under
                // the item key.
                holder.infoText.setTag(R.id.home_key_generic_dialog, infoItem.getInfoUrl());
                holder.infoText.setTag(R.id.home_count_item_key, infoItem);
                holder.infoText.setOnClickListener(clickListener);
                holder.infoContainer.setOnClickListener(clickListener);
                holder.infoContainer.setTag(R.id.home_count_item_key, infoItem);
            }
            // Picks up changes from markInfoShared, which refreshes this row after setting the
            // flag.
            if (infoItem.isShared()) {
                holder.shareButton.setText(AppUtil.getInstance().getString(R.string.home_shared));
            } else {
                holder.shareButton.setText(AppUtil.getInstance().getString(R.string.home_share));
            }
            ShareInfo shareInfo = infoItem.getShareInfo();
            // The button is made visible and given its share data only when share info exists;
            // otherwise its visibility is left as it was.
            if (shareInfo != null) {
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.shareButton.setTag(R.id.home_share_key, shareInfo);
                holder.shareButton.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Does what bindInfoItem does on the type 4 fields, but isNoItem is never checked, so this row
     * has no empty state.
     */
    private void bindShareItem(final HomeInfoVO infoItem, final HomeViewHolder holder) {
        if (infoItem == null) {
            return;
        }
        // alt info
        if (!TextUtils.isEmpty(infoItem.getInfoCotent())) {
            holder.altInfoText.setVisibility(View.VISIBLE);
            holder.altInfoText.setText(infoItem.getInfoCotent());
            holder.altInfoText.setTag(R.id.home_key_generic_dialog, infoItem.getInfoUrl());
            holder.altInfoText.setTag(R.id.home_count_item_key, infoItem);
            holder.altInfoText.setOnClickListener(clickListener);
            holder.infoContainer.setOnClickListener(clickListener);
            holder.infoContainer.setTag(R.id.home_count_item_key, infoItem);
        }
        // alt share button
        if (infoItem.isShared()) {
            holder.altShareButton.setText(AppUtil.getInstance().getString(R.string.home_shared));
        } else {
            holder.altShareButton.setText(AppUtil.getInstance().getString(R.string.home_share));
        }
        ShareInfo shareInfo = infoItem.getShareInfo();
        if (shareInfo != null) {
            holder.altShareButton.setVisibility(View.VISIBLE);
            holder.altShareButton.setTag(R.id.home_share_key, shareInfo);
            holder.altShareButton.setOnClickListener(clickListener);
        }
    }

}
