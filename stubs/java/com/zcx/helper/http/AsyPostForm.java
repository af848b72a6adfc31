package com.zcx.helper.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;
import com.zcx.helper.http.note.HttpTimeout;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the zcx helper library's form post. The public instance fields of the Post class
 * and its superclasses (String, int, File, List of File named by fieldKey) go to @HttpServer +
 * @HttpInlet as a form, or as multipart when a file is present, on a worker thread. The JSON reply
 * is parsed on the main thread with TOAST reset first; then onSuccess (parser gave an object) or
 * onFail, then onEnd, each with the toast and the `what` given to execute.
 * The system property suyun.server (e.g. http://127.0.0.1:8090) replaces the scheme, host and
 * port of the @HttpServer address and keeps its path.
 */
public class AsyPostForm<T> {

    public static String TOAST = "";

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private final AsyCallBack<T> asyCallBack;

    public AsyPostForm(AsyCallBack<T> asyCallBack) {
        this.asyCallBack = asyCallBack;
    }

    protected T parser(JSONObject jsonObject) throws Exception {
        return null;
    }

    protected String fieldKey(String field, int index) {
        return field + index;
    }

    public void execute() {
        execute(null, false, 0);
    }

    public void execute(int what) {
        execute(null, false, what);
    }

    public void execute(boolean isShow) {
        execute(null, isShow, 0);
    }

    public void execute(boolean isShow, int what) {
        execute(null, isShow, what);
    }

    public void execute(Context context) {
        execute(context, true, 0);
    }

    public void execute(Context context, boolean isShow) {
        execute(context, isShow, 0);
    }

    public void execute(final Context context, final boolean isShow, final int what) {
        final List<Object[]> fields = fields();
        final String url = address();
        if (isShow) {
            Http.getInstance().show(context);
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    reply = post(url, fields);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String body = reply;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow) {
                            Http.getInstance().dismiss();
                        }
                        deliver(body, what);
                    }
                });
            }
        });
    }

    private void deliver(String body, int what) {
        TOAST = body == null ? "网络连接失败" : "";
        T result = null;
        JSONObject json = null;
        try {
            if (body != null) {
                json = new JSONObject(body);
                result = parser(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String toast = TOAST;
        try {
            if (result != null) {
                asyCallBack.onSuccess(toast, what, json, result);
            } else {
                asyCallBack.onFail(toast, what);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            asyCallBack.onEnd(toast, what);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String address() {
        String server = getClass().getAnnotation(HttpServer.class).value();
        String local = System.getProperty("suyun.server");
        if (local != null && !local.isEmpty()) {
            URI uri = URI.create(server);
            server = local.replaceAll("/+$", "") + (uri.getRawPath() == null ? "" : uri.getRawPath());
        }
        String inlet = getClass().getAnnotation(HttpInlet.class).value();
        return server.endsWith("/") || inlet.startsWith("/") ? server + inlet : server + "/" + inlet;
    }

    /** Name and value (String or File) of each form field, read now so later changes don't leak in. */
    private List<Object[]> fields() {
        List<Object[]> fields = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = getClass(); c != AsyPostForm.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || !seen.add(field.getName())) {
                    continue;
                }
                Object value;
                try {
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    continue;
                }
                if (value instanceof List) {
                    List<?> list = (List<?>) value;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof File) {
                            fields.add(new Object[]{fieldKey(field.getName(), i), list.get(i)});
                        }
                    }
                } else if (value instanceof File) {
                    fields.add(new Object[]{field.getName(), value});
                } else if (value != null) {
                    fields.add(new Object[]{field.getName(), String.valueOf(value)});
                }
            }
        }
        return fields;
    }

    private String post(String url, List<Object[]> fields) throws Exception {
        HttpTimeout timeout = getClass().getAnnotation(HttpTimeout.class);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout((timeout == null ? 15 : timeout.connect()) * 1000);
        connection.setReadTimeout((timeout == null ? 15 : timeout.read()) * 1000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        boolean multipart = false;
        for (Object[] field : fields) {
            multipart |= field[1] instanceof File;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (multipart) {
            String boundary = "----suyun" + System.nanoTime();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Object[] field : fields) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"";
                if (field[1] instanceof File) {
                    File file = (File) field[1];
                    body.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, body);
                    }
                } else {
                    body.write((head + "\r\n\r\n" + field[1]).getBytes("UTF-8"));
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            for (Object[] field : fields) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode((String) field[0], "UTF-8"))
                        .append('=').append(URLEncoder.encode((String) field[1], "UTF-8"));
            }
            body.write(form.toString().getBytes("UTF-8"));
        }
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            copy(in, reply);
        } finally {
            connection.disconnect();
        }
        return reply.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
