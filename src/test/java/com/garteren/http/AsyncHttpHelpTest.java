/*
 * Sends UserManager requests to the test mall server and checks which callback they reach. A
 * parsed success goes to done, while a failed status or a failed connection goes to error with a
 * message. The callbacks arrive asynchronously, so each test stores whichever one fires in result
 * or error. It then polls with waitFor until one of them is set.
 */
package com.garteren.http;

import com.bm.yl.MallTest;
import com.bm.yl.api.UserManager;
import com.bm.yl.model.Guide;
import com.bm.yl.model.User;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AsyncHttpHelpTest extends MallTest {
    /**
     * JUnit makes a new instance for each test method, so both fields start null in every test.
     */
    private Object result;
    private String error;

    @Test
    public void guidePagesArriveAsTheirResultType() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("devNum", "device-1");
        UserManager.getInstance().GetGuide(RuntimeEnvironment.getApplication(), map, new ServiceCallback<CommonListResult<Guide>>() {
            @Override
            public void done(int what, CommonListResult<Guide> obj) {
                result = obj;
            }

            @Override
            public void error(String msg) {
                error = msg;
            }
        });
        // Ending the wait on either field lets an error reach the assertions instead of waiting
        // for a result that never comes.
        waitFor(() -> result != null || error != null);
        CommonListResult<Guide> guides = (CommonListResult<Guide>) result;
        assertEquals(3, guides.data.size());
        assertEquals("guide1.jpg", guides.data.get(0).getImgName());
    }

    @Test
    public void aFailedStatusGoesToErrorWithTheServersMessage() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", "13800000001");
        map.put("password", "wrong");
        map.put("type", "");
        UserManager.getInstance().login(RuntimeEnvironment.getApplication(), map, new ServiceCallback<CommonResult<User>>() {
            @Override
            public void done(int what, CommonResult<User> obj) {
                result = obj;
            }

            @Override
            public void error(String msg) {
                error = msg;
            }
        });
        waitFor(() -> result != null || error != null);
        // A null result shows done was never called for the failed status, and the check only
        // needs 密码 somewhere in the server's message.
        assertNull(result);
        assertEquals(true, error.contains("密码"));
    }

    @Test
    public void anUnreachableServerGoesToError() throws Exception {
        // Port 1 on the loopback address is given as mall.url, so no server answers and the
        // request cannot connect.
        System.setProperty("mall.url", "http://127.0.0.1:1/");
        UserManager.getInstance().GetGuide(RuntimeEnvironment.getApplication(), new HashMap<String, String>(), new ServiceCallback<CommonListResult<Guide>>() {
            @Override
            public void done(int what, CommonListResult<Guide> obj) {
                result = obj;
            }

            @Override
            public void error(String msg) {
                error = msg;
            }
        });
        waitFor(() -> result != null || error != null);
        assertNull(result);
        // On a connection failure the error carries this fixed text rather than anything from a
        // server.
        assertEquals("网络连接失败，请检查网络", error);
    }
}
