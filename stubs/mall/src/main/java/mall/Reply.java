package mall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: the reply envelope
 * {"status":0|1,"msg":"...","data":...}, always sent with HTTP 200. Status 0 means success only.
 */
public class Reply {
    final int status;
    final String msg;
    final Object data;
    final boolean hasData;

    private Reply(int status, String msg, Object data, boolean hasData) {
        this.status = status;
        this.msg = msg;
        this.data = data;
        this.hasData = hasData;
    }

    /** Success without data (BaseResult). */
    static Reply ok(String msg) {
        return new Reply(0, msg, null, false);
    }

    static Reply ok(String msg, Object data) {
        return new Reply(0, msg, data, true);
    }

    /** Failure without data (BaseResult, or CommonResult where null data means failure). */
    static Reply fail(String msg) {
        return new Reply(1, msg, null, false);
    }

    /** Failure keeping the data's shape, e.g. an empty list. */
    static Reply fail(String msg, Object data) {
        return new Reply(1, msg, data, true);
    }

    static Reply failList(String msg) {
        return fail(msg, new ArrayList<Object>());
    }

    Map<String, Object> envelope() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        if (hasData) m.put("data", data);
        return m;
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
