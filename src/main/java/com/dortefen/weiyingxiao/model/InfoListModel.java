/*
 * Loads one page of the info list. fetchInfoList POSTs the page number and page size, and the
 * InfoListMapFunc step then turns the ApiResult data into HomeInfoVO objects with parseInfoList.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.vo.HomeInfoVO;
import com.dortefen.wyxlib.libcommon.entity.WeiyingShareInfoBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 资讯列表数据服务接口
 */
public class InfoListModel extends BaseModel{
    /**
     * Expects a JSON array. Every field is required, because each get call throws JSONException on
     * a missing key, so one bad entry fails the whole page. An empty array gives an empty list.
     */
    final List<HomeInfoVO> parseInfoList(String jsonData) throws JSONException{
        JSONArray jsonArray = new JSONArray(jsonData);
        List<HomeInfoVO> resultList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String infoTitle = jsonObject.getString("infoTitle");
            Boolean isShare = jsonObject.getBoolean("isShare");
            String shareTitle = jsonObject.getString("shareTitle");
            String shareDesc = jsonObject.getString("shareDesc");
            String sharePicUrl = jsonObject.getString("sharePic");
            // infoUrl serves both as the item's link and as the share URL built below.
            String infoUrl = jsonObject.getString("infoUrl");
            long infoId = jsonObject.getLong("infoId");
            HomeInfoVO vo = new HomeInfoVO();
            vo.setInfoCotent(infoTitle);
            vo.setInfoUrl(infoUrl);
            vo.setShared(isShare);
            vo.setInfoId(infoId);
            // The share info is built from shareTitle, shareDesc, infoUrl and sharePic.
            vo.setShareInfo(new WeiyingShareInfoBuilder().setTitle(shareTitle).setDesc(shareDesc).setUrl(infoUrl).setIcon(sharePicUrl).build());
            resultList.add(vo);
        }
        return resultList;
    }

    public Observable<List<HomeInfoVO>> fetchInfoList(int page, int pageSize) {
        // Page and size are sent as decimal strings: page 2 with size 20 sends pageNum=2 and
        // pageSize=20.
        return requestApiByPost("http://api.example/info/list",
                true, new String[] { "pageNum", String.valueOf(page), "pageSize",String.valueOf(pageSize)})
                .flatMap(new InfoListMapFunc(this))
                .subscribeOn(Schedulers.io());
    }

}
