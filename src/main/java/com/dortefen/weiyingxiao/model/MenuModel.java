/*
 * Serves the menu lists and click reporting. Three GET requests each go through their own map
 * function, and all of them parse with the shared parseMenus. clickMenu instead POSTs the menu key
 * and maps the reply to a Boolean. Every method subscribes the whole chain on the IO scheduler.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.vo.MenuVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 菜单服务接口
 */
public class MenuModel extends BaseModel {

    /**
     * Expects a JSON array of objects holding string code, name, url, desc and alias plus a
     * boolean showShare. A missing key throws JSONException, and the caller's subscriber then
     * receives onError.
     */
    final List<MenuVo> parseMenus(String data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data);
        List<MenuVo> resultList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String code = jsonObject.getString("code");
            String name = jsonObject.getString("name");
            String url = jsonObject.getString("url");
            String desc = jsonObject.getString("desc");
            String alias = jsonObject.getString("alias");
            Boolean showShare = jsonObject.getBoolean("showShare");
            resultList.add(new MenuVo(code,name, url, desc, alias, showShare));
        }
        return resultList;
    }

    public Observable<List<MenuVo>> fetchRankMenus() {
        // null params add no query parameters, so the URL is requested as written.
        return requestApiByGet("http://api.example/ranklist/listmenu", null)
                .flatMap(new RankMenuMapFunc(this))
                .subscribeOn(Schedulers.io());
    }


    public Observable<Boolean> clickMenu(String key) {
        // key is sent as the "menu" form value, and the value is marked as already encoded.
        return requestApiByPost("http://api.example/mycenter/menuclick", true, new String[]{"menu", key})
                .flatMap(new MenuClickMapFunc(this))
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<MenuVo>> fetchCommonMenus() {
        return requestApiByGet("http://api.example/mycenter/listcommmenu", null)
                .flatMap(new CommonMenuMapFunc(this))
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<MenuVo>> fetchMineMenus() {
        // This request goes through RecruitMenuMapFunc, which logs the data as recruitment menus.
        return requestApiByGet("http://api.example/mycenter/listmenu", null)
                .flatMap(new RecruitMenuMapFunc(this))
                .subscribeOn(Schedulers.io());
    }
}
