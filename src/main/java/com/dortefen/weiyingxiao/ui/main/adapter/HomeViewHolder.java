/*
 * Holds the child views of one home row, looked up once from the layout that HomeAdapter inflated
 * for the given view type. Only the fields for that type are filled and the rest stay null;
 * HomeAdapter's binders read these package-private fields directly.
 */
package com.dortefen.weiyingxiao.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;

public class HomeViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set once from the adapter that created this holder.
     */
    final HomeAdapter adapter;

    // count data
    RelativeLayout container;
    TextView praiseCountText;
    TextView praiseUnitText;

    // today visitor view holder
    TextView todayVisitorText;
    TextView todayVisitorUnitText;
    TextView addVisitorText;

    // total visitor view holder
    TextView totalVisitorText;
    TextView totalVisitorUnitText;

    // rank
    LinearLayout rankLayout;
    TextView rankTitleText;
    TextView rankingText;

    // notice
    LinearLayout noticeLayout;
    TextView noticeText;

    // info view holder
    TextView infoText;
    Button shareButton;
    RelativeLayout noItemLayout;
    /**
     * Filled for both type 3 and type 4 rows; both binders attach the listener and item tag to it.
     */
    LinearLayout infoContainer;

    // alt info view holder
    TextView altInfoText;
    /**
     * Type 4 has its own button id (share_btn), so its views live in fields apart from the type 3
     * ones.
     */
    Button altShareButton;

    /**
     * viewType must be the one createItem used to inflate itemView. For any type other than
     * 2, 3 or 4, no child field is set.
     */
    public HomeViewHolder(HomeAdapter adapter, View itemView, int viewType) {
        super(itemView);
        this.adapter = adapter;
        switch (viewType) {
            case 2:
                // Each cast must match the view class in the layout, or construction throws
                // ClassCastException.
                container = (RelativeLayout) itemView.findViewById(R.id.container);
                praiseCountText = (TextView) itemView.findViewById(R.id.praise_count_text);
                praiseUnitText = (TextView) itemView.findViewById(R.id.praise_unit_text);
                todayVisitorText = (TextView) itemView.findViewById(R.id.today_visitor_text);
                todayVisitorUnitText = (TextView) itemView.findViewById(R.id.today_visitor_unit_text);
                addVisitorText = (TextView) itemView.findViewById(R.id.add_visitor_text);
                totalVisitorText = (TextView) itemView.findViewById(R.id.total_visitor_text);
                totalVisitorUnitText = (TextView) itemView.findViewById(R.id.total_visitor_unit_text);
                rankLayout = (LinearLayout) itemView.findViewById(R.id.rank_layout);
                rankTitleText = (TextView) itemView.findViewById(R.id.rank_title_text);
                rankingText = (TextView) itemView.findViewById(R.id.ranking_text);
                noticeLayout = (LinearLayout) itemView.findViewById(R.id.notice_layout);
                noticeText = (TextView) itemView.findViewById(R.id.notice_text);
                break;
            case 3:
                infoText = (TextView) itemView.findViewById(R.id.info_text);
                shareButton = (Button) itemView.findViewById(R.id.share_button);
                noItemLayout = (RelativeLayout) itemView.findViewById(R.id.no_item_layout);
                infoContainer = (LinearLayout) itemView.findViewById(R.id.infoContainer);
                break;
            case 4:
                // Same view id as infoText in type 3; keeping it in its own field leaves infoText
                // null here, which is what makes bindInfoItem skip type 4 holders.
                altInfoText = (TextView) itemView.findViewById(R.id.info_text);
                altShareButton = (Button) itemView.findViewById(R.id.share_btn);
                infoContainer = (LinearLayout) itemView.findViewById(R.id.infoContainer);
                break;
        }
    }
}
