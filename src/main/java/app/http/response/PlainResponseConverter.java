/*
 * Turns an HTTP response into the requested type T, parsing the JSON directly with no decryption
 * step. Type resolution, the Void path, the non-LzyResponse path and readBody work as in
 * DecryptResponseConverter. For an LzyResponse with data, the body text is parsed and accepted
 * only when code is 0. A parse failure is written to the crash log with sUID,
 * TokenLoader.serverMessage and the request URL before it is thrown.
 */
package app.http.response;

import app.util.RequestHelper;

import android.text.TextUtils;

import app.domain.TokenLoader;

import com.google.gson.stream.JsonReader;
import com.lzy.base.ResponseThrowable;
import com.lzy.model.LzyResponse;
import com.lzy.model.SimpleResponse;
import com.lzy.okgo.convert.Converter;
import com.privavel.base.MyApplication;
import com.privavel.bean.Buffering;
import com.privavel.util.Logger;
import com.umeng.umcrash.UMCrash;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：解析数据
 */
public class PlainResponseConverter<T> implements Converter<T> {

    public Logger logger = Logger.getInstance();

    /**
     * Used only while resolvedType is null; when set, the body goes to readBody and no type is
     * cached.
     */
    public Class<T> rawClass;
    /**
     * Holds the resolved target type so that the generic superclass is inspected only once per
     * converter.
     */
    public Type resolvedType;

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (resolvedType == null) {
            //以下代码是通过泛型解析实际参数,泛型必须传
            if (rawClass != null) {
                return readBody(response, rawClass);
            } else {
                // Needs a subclass that fixes T when rawClass is unset; otherwise the superclass
                // is not a ParameterizedType and the cast fails.
                Type genType = getClass().getGenericSuperclass();
                resolvedType = ((ParameterizedType) genType).getActualTypeArguments()[0];
            }
        }

        if (resolvedType instanceof ParameterizedType) {
            ParameterizedType type = (ParameterizedType) resolvedType;
            if (type == null) {
                return null;
            }

            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            JsonReader jsonReader = new JsonReader(body.charStream());
            Type rawType = type.getRawType();
            Type typeArgument = type.getActualTypeArguments()[0];
            // Types such as Map<String, Object> skip the LzyResponse handling and are parsed
            // directly.
            if (rawType != LzyResponse.class) {//参数不是LzyResponse
                logger.debug("!= LzyResponse");
                Object data = RequestHelper.fromJson(jsonReader, type);
                response.close();
                return (T) data;
            } else {  //有数据
                // LzyResponse<Void> is parsed as a SimpleResponse and converted, with no code
                // check.
                if (typeArgument == Void.class) {//没有返回数据
                    logger.debug("Void.class");
                    SimpleResponse simpleResponse = RequestHelper.fromJson(jsonReader, SimpleResponse.class);
                    response.close();
                    return (T) simpleResponse.toLzyResponse();
                } else {
                    logger.debug("No Void.class");
                    String json = body.string();
                    // An empty body is reported as 9995 before any parse is tried.
                    if (TextUtils.isEmpty(json)) {
                        ResponseThrowable ex = new ResponseThrowable(new IllegalStateException("BODY_NULL"), 9995, "BODY_NULL");
                        throw ex;
                    }
                    LzyResponse lzyResponse = null;
                    try {
                        lzyResponse = RequestHelper.fromJson(json, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                        response.close();
                        // Both the crash log and the 9998 message get "<exception message>
                        // <url>\r\n<raw body>", so the failing request can be traced.
                        json = e.getMessage() + " " + response.request().url() + "\r\n" + json;

                        UMCrash.generateCustomLog(MyApplication.sUID + " " + TokenLoader.serverMessage + " " + json + " " + Buffering.PARSE_ERROR.getName(), Buffering.PARSE_ERROR.getName());
                        ResponseThrowable ex = new ResponseThrowable(new IllegalStateException("PARSE_ERROR"), 9998, json);
                        throw ex;
                    }
                    response.close();
                    // A nonzero server code becomes 9997, carrying the code and msg from the
                    // parsed response.
                    if (lzyResponse.code != 0) {
                        ResponseThrowable ex = new ResponseThrowable(new IllegalStateException("CODE_ERROR"), 9997, "CODE_ERROR " + lzyResponse.code + " " + lzyResponse.msg);
                        throw ex;
                    }
                    return (T) lzyResponse;
                }
            }
        } else if (resolvedType instanceof Class) {
            // Class targets are routed to readBody, the same path used when rawClass is set.
            return readBody(response, (Class<?>) resolvedType);
        } else if (resolvedType != null) {
            ResponseBody body = response.body();
            if (body == null) return null;
            JsonReader jsonReader = new JsonReader(body.charStream());
            T t = RequestHelper.fromJson(jsonReader, resolvedType);
            response.close();
            return t;
        }
        return null;
    }

    /**
     * Builds String, JSONObject or JSONArray from the full body text and sends any other class
     * through RequestHelper; a null class or body yields null.
     */
    public final T readBody(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class) {
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            return (T) new JSONArray(body.string());
        } else {
            T t = RequestHelper.fromJson(jsonReader, rawType);
            response.close();
            return t;
        }
    }

}
