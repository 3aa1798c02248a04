/*
 * Checks the model layer's parsing rules without any UI. HomeCountModel turns rank and home-count
 * JSON into display text and flags, and ApiResult maps an answer's code and data to a State.
 * BaseModel's GET request is run against the patch server and blocked on for its single result.
 */
package com.dortefen.weiyingxiao.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.dao.api.State;
import com.dortefen.weiyingxiao.vo.HomeCountVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets its own model.
     */
    HomeCountModel model = new HomeCountModel();

    String rank(int rank) throws Exception {
        // Only the rank varies in this minimal JSON: 1000 gives the capped 999+ text, 999 is shown
        // as is, and 0 gives the unranked text.
        return model.parseRankInfo("{\"title\":\"t\",\"url\":\"u\",\"rank\":" + rank + "}").getRanking();
    }

    @Test
    public void rankAndCountsReadAsTheHeaderShowsThem() throws Exception {
        assertEquals("第999+名", rank(1000));
        assertEquals("第999名", rank(999));
        assertEquals("未上榜", rank(0));
        HomeCountVO counts = model.parseHomeCount("{\"shared\":0,\"totalVisitorCount\":123456,\"lastVisitorCount\":0,"
                + "\"todayVisitorCount\":9999,\"totalZanCount\":\"10000\",\"rankTitle\":\"x\",\"rankNumber\":0,\"noticeTitle\":\"null\"}");
        // Visitors are shown in units of ten thousand with one decimal, so 123456 becomes 12.3
        // with the unit flag set, while 9999 stays below the unit and is shown whole. The like
        // count arrives as the string 10000 and still becomes 1.0.
        assertEquals("12.3", counts.getTotalVisitorCount());
        assertTrue(counts.isShowTotalVisitorCountUnit());
        assertEquals("9999", counts.getTodayVisitorCount());
        assertFalse(counts.isShowTodayVisitorUnit());
        assertEquals("1.0", counts.getPraiseCount());
        assertFalse("no visitors yesterday", counts.isCanShowAddVisitor());
        assertNull("\"null\" is no notice", counts.getNotice());
    }

    @Test
    public void onlyCodeMinusOneAsksForLoginAndAnAnswerNeedsData() {
        ApiResult ok = ApiResult.parse("{\"code\":0,\"data\":[{\"a\":1}]}");
        assertEquals(State.SUCC, ok.getState());
        assertEquals("[{\"a\":1}]", ok.getData());
        // A data key holding null still counts, so code -1 gives NEEDLOGIN only with that key
        // present. The same code without the key, any other non-zero code and text that is not
        // JSON all give ERROR.
        assertEquals(State.NEEDLOGIN, ApiResult.parse("{\"code\":-1,\"data\":null}").getState());
        assertEquals(State.ERROR, ApiResult.parse("{\"code\":-2,\"data\":1}").getState());
        assertEquals(State.ERROR, ApiResult.parse("{\"code\":-1}").getState());
        assertEquals(State.ERROR, ApiResult.parse("<html>").getState());
    }

    @Test
    public void getSendsItsParameters() {
        // the patch server answers a patch only for the app version asked in the query
        ApiResult patch = new BaseModel().requestApiByGet("http://patch.example/patch/check", new String[] {"appVer", "1.0.0"})
                .toBlocking().single();
        // The answer's data is also the failure message, so a failing run shows what the server
        // sent instead of a patch.
        assertTrue(patch.getData(), patch.getData().contains("\"patchVersion\":\"2\""));
    }
}
