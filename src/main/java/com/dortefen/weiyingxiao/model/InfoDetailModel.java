/*
 * Fetches the pages of one info item: it POSTs the id, and then InfoDetailMapFunc turns the
 * ApiResult data into VDetailPage objects through parseLinks.
 */
package com.dortefen.weiyingxiao.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.weiyingxiao.ui.vdetail.model.VDetailPage;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 资讯详情数据服务
 */
public class InfoDetailModel extends BaseModel {

    /**
     * Expects a JSON array of objects, each with a string title and url. getString throws
     * JSONException when either one is missing, and that fails the whole list. An empty array
     * gives an empty list.
     */
    final List<VDetailPage> parseLinks(String data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data);

        List<VDetailPage> resultList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String title = jsonObject.getString("title");
            String url = jsonObject.getString("url");
            VDetailPage page = new VDetailPage(title, url);
            resultList.add(page);
        }
        return resultList;
    }

    /**
     * infoId is sent as the "infoid" form value. The whole chain, including the request, is
     * subscribed on the IO scheduler.
     */
    public Observable<List<VDetailPage>> fetchDetail(final String infoId) {
        // Because needEncode is true, infoId is added to the form as a value that is already
        // encoded.
        return requestApiByPost("http://api.example/info/detail", true, new String[]{"infoid", infoId})
                .flatMap(new InfoDetailMapFunc(this, infoId))
                .subscribeOn(Schedulers.io());
    }
}
