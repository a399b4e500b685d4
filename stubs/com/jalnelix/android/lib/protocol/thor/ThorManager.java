// Stand-in for the maker's Thor client (not available): builds the service proxies that call the gateway.
package com.jalnelix.android.lib.protocol.thor;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

/**
 * getService(X.class) gives a proxy of the service interface X. Each @ThorApi method POSTs its request, as
 * fastjson, to &lt;gateway&gt;/&lt;scope&gt;/&lt;name&gt;/&lt;version&gt; off the main thread and answers its
 * ThorCallback on the main thread. The gateway is the system property "wdb.thor.gateway".
 * A reply is {"status":{"code":0,"message":""},"result":...}; a code other than 0 is an error status.
 */
public class ThorManager {
    private static final String GATEWAY_PROPERTY = "wdb.thor.gateway";
    private static final String DEFAULT_GATEWAY = "http://localhost:8808";
    private static final ThorManager INSTANCE = new ThorManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "thor-call");
        thread.setDaemon(true);
        return thread;
    });

    private ThorManager() {
    }

    public static ThorManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return service.getName() + "@thor";
                }
            }
            ThorApi api = method.getAnnotation(ThorApi.class);
            if (api == null) {
                throw new UnsupportedOperationException(method + " has no @ThorApi");
            }
            call(api, method, args);
            return null;
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
    }

    @SuppressWarnings("unchecked")
    private void call(ThorApi api, Method method, Object[] args) {
        int index = args.length - 1;
        ThorCallback<Object> callback = (ThorCallback<Object>) args[index];
        Object request = index > 0 ? args[0] : null;
        Type resultType = resultType(method.getGenericParameterTypes()[index], callback);
        String path = "/" + api.scope() + "/" + api.name() + "/" + api.version();
        String body = JSON.toJSONString(request == null ? new JSONObject() : request);
        executor.execute(() -> {
            try {
                JSONObject reply = post(System.getProperty(GATEWAY_PROPERTY, DEFAULT_GATEWAY) + path, body);
                JSONObject status = reply.getJSONObject("status");
                int code = status == null ? 0 : status.getIntValue("code");
                String message = status == null ? "" : status.getString("message");
                if (code != 0) {
                    fail(callback, new ThorException(code, message));
                    return;
                }
                Object result;
                try {
                    result = JSON.parseObject(JSON.toJSONString(reply.get("result")), resultType);
                } catch (RuntimeException e) {
                    fail(callback, new ThorException(ThorCode.HTTP_ERROR_STATUS_CODE.getCode(), "数据解析失败", e));
                    return;
                }
                ThorStatus thorStatus = new ThorStatus(code, message);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(thorStatus, result));
                }
            } catch (ThorException e) {
                fail(callback, e);
            }
        });
    }

    private void fail(ThorCallback<Object> callback, ThorException e) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(e));
        }
    }

    /**
     * The callback's type argument: from the method's parameter type; for a wildcard (or none) from the
     * callback object's generic superclass when that fits the wildcard's bound, else the bound.
     */
    private static Type resultType(Type parameterType, Object callback) {
        Type type = parameterType instanceof ParameterizedType
                ? ((ParameterizedType) parameterType).getActualTypeArguments()[0] : null;
        if (type instanceof Class || type instanceof ParameterizedType) {
            return type;
        }
        Type bound = type instanceof WildcardType && rawClass(((WildcardType) type).getUpperBounds()[0]) != null
                ? ((WildcardType) type).getUpperBounds()[0] : Object.class;
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ThorCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (rawClass(argument) != null && rawClass(bound).isAssignableFrom(rawClass(argument))) {
                    return argument;
                }
            }
        }
        return bound;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : null;
    }

    private static JSONObject post(String url, String body) throws ThorException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(15_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int httpCode = connection.getResponseCode();
            if (httpCode != HttpURLConnection.HTTP_OK) {
                throw new ThorException(ThorCode.HTTP_ERROR_STATUS_CODE_NOT_200.getCode(), "服务异常(HTTP " + httpCode + ")");
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                text = bytes.toString("UTF-8");
            } catch (IOException e) {
                throw networkError(ThorCode.IO_ERROR_READ_BYTES, e);
            }
            try {
                // kept in the server's key order, so the result is parsed as if read straight from the reply
                JSONObject reply = JSON.parseObject(text, Feature.OrderedField);
                if (reply == null) {
                    throw new ThorException(ThorCode.HTTP_ERROR_STATUS_CODE.getCode(), "服务异常(空回复)");
                }
                return reply;
            } catch (RuntimeException e) {
                throw new ThorException(ThorCode.HTTP_ERROR_STATUS_CODE.getCode(), "服务异常(回复无法解析)", e);
            }
        } catch (ThorException e) {
            throw e;
        } catch (SocketTimeoutException e) {
            throw networkError(ThorCode.IO_ERROR_TIMEOUT, e);
        } catch (InterruptedIOException e) {
            throw networkError(ThorCode.IO_ERROR_INTERRUPTED, e);
        } catch (ConnectException e) {
            throw networkError(ThorCode.IO_ERROR_CONNECT, e);
        } catch (UnknownHostException e) {
            throw networkError(ThorCode.IO_ERROR_DNS, e);
        } catch (SSLException e) {
            throw networkError(ThorCode.IO_ERROR_SSL, e);
        } catch (IOException e) {
            throw networkError(ThorCode.IO_ERROR, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static ThorException networkError(ThorCode code, IOException cause) {
        return new ThorException(code.getCode(), "网络不太顺畅，请稍后重试", cause);
    }
}
