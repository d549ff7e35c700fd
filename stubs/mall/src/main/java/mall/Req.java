package mall;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: one request.
 * GET parameters come from the query string; a POST brings multipart/form-data (text fields and
 * files, the files kept as name and size) or a url-encoded form. A value that is missing, empty
 * or the text "null" counts as absent.
 */
public class Req {

    public static class Upload {
        final String name;
        final int size;

        Upload(String name, int size) {
            this.name = name;
            this.size = size;
        }
    }

    final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, List<Upload>> files = new HashMap<>();

    Req(String path) {
        this.path = path;
    }

    static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req(path);
        r.form(ex.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                int b = type.indexOf("boundary=");
                String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
                r.multipart(body, boundary);
            } else {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void form(String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                params.put(k, v);
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so offsets found in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(fileName, next - dataStart));
                } else {
                    params.put(name, new String(body, dataStart, next - dataStart, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    /** The value, or null when it is missing, empty or "null". */
    String get(String key) {
        String v = params.get(key);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() || "null".equals(v) ? null : v;
    }

    int num(String key, int def) {
        String v = get(key);
        if (v == null) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    List<Upload> files(String field) {
        List<Upload> l = files.get(field);
        return l == null ? new ArrayList<Upload>() : l;
    }

    /** One page of the list after pageIndex (or pageNum) and pageSize; all of it without a pageSize. */
    <T> List<T> page(List<T> all) {
        int size = num("pageSize", 0);
        if (size <= 0) return all;
        int index = Math.max(1, num("pageIndex", num("pageNum", 1)));
        int from = (index - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
