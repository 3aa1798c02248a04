/*
 * Fills a grid with menu entries, each showing an icon looked up by resource name, a title and an
 * unread marker. setMenus swaps the list only for non-empty input, and getView reads the entry at
 * the given position again each time, reusing convertView when the grid passes one.
 */
package com.dortefen.weiyingxiao.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.vo.MenuVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单Grid
 * 
 */
public class MenuGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Public and changeable from outside; a caller who edits it directly must call
     * notifyDataSetChanged itself.
     */
    public List<MenuVo> menus = new ArrayList<MenuVo>();

    public MenuGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }
    
    public void setMenus(List<MenuVo> menus) {
    	// Null or empty input is ignored, so the old menus stay and the grid can't be cleared this
    	// way.
    	if(menus != null && !menus.isEmpty()) {
    		this.menus.clear();
    		this.menus.addAll(menus);
    		notifyDataSetChanged();
    	}
    }
    

    @Override
    public int getCount() {
        if (null != menus) {
            return menus.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Any lookup error, such as an out-of-range position, is swallowed and null is returned.
        Object object = null;
        try {
            object = menus.get(position);
        } catch (Exception e) {
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root view's XML layout params are not applied.
            convertView = inflater.inflate(R.layout.item_mine_menu, null);
        }
        ImageView unreadLabel = (ImageView) convertView.findViewById(R.id.staff_spare_menu_item_label);
        // A desc of exactly "1" shows the unread marker; INVISIBLE keeps its space so icons stay
        // aligned.
        if ("1".equals(menus.get(position).getDesc())) {
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.menu_img);
        // The menu code is taken as a drawable name; getIdentifier returns 0 when none matches,
        // and a background resource of 0 clears the background.
        int resID = context.getResources().getIdentifier(menus.get(position).getCode(), "drawable",
                                                         context.getPackageName());
        img.setBackgroundResource(resID);

        TextView name = (TextView) convertView.findViewById(R.id.menu_name);
        name.setText(menus.get(position).getName());
        return convertView;
    }
}
