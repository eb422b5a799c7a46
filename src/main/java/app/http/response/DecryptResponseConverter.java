/*
 * Turns an HTTP response into the requested type T, decrypting the body when T is an LzyResponse
 * that carries data. The target type comes from rawClass, from resolvedType, or from the
 * subclass's generic argument, and is cached in resolvedType after the first lookup. LzyResponse
 * bodies are decrypted through CryptoUtil, parsed by RequestHelper, and rejected unless code is 0;
 * other types are read straight from the body. Failures surface as ResponseThrowable carrying one
 * of the codes 9994, 9995, 9997 or 9998.
 */
package app.http.response;

import app.util.RequestHelper;

import android.text.TextUtils;

import app.domain.TokenLoader;

import app.util.crypto.CryptoUtil;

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
public class DecryptResponseConverter<T> implements Converter<T> {

    public Logger logger = Logger.getInstance();

    /**
     * When set, rawClass takes over while resolvedType is still null, and the body goes through
     * readBody without any type being cached.
     */
    public Class<T> rawClass;
    /**
     * Cached target type; once filled from the generic superclass, later calls skip the
     * reflection.
     */
    public Type resolvedType;

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (resolvedType == null) {
            //以下代码是通过泛型解析实际参数,泛型必须传
            if (rawClass != null) {
                return readBody(response, rawClass);
            } else {
                // Without rawClass, this cast needs a subclass that fixes T, e.g. new
                // DecryptResponseConverter<LzyResponse<Upgrade>>(){}; a plain instance has Object
                // as its superclass, which is not a ParameterizedType.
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
            // For LzyResponse<List<AdBean>>, rawType is LzyResponse and typeArgument is
            // List<AdBean>, which selects the decrypting branch below.
            Type typeArgument = type.getActualTypeArguments()[0];
            if (rawType != LzyResponse.class) {//参数不是LzyResponse
                logger.debug("!= LzyResponse");
                // A parameterized type other than LzyResponse is parsed straight from the stream,
                // with no decryption and no code check.
                Object data = RequestHelper.fromJson(jsonReader, type);
                response.close();
                return (T) data;
            } else {  //有数据
                if (typeArgument == Void.class) {//没有返回数据
                    logger.debug("Void.class");
                    // LzyResponse<Void> carries no data, so the body is read as a SimpleResponse
                    // and converted, with no decryption and no code check.
                    SimpleResponse simpleResponse = RequestHelper.fromJson(jsonReader, SimpleResponse.class);
                    response.close();
                    return (T) simpleResponse.toLzyResponse();
                } else {
                    logger.debug("No Void.class");
                    // The whole body is read into one string because decryption works on the
                    // complete text.
                    String json = body.string();
                    if (TextUtils.isEmpty(json)) {
                        ResponseThrowable ex = new ResponseThrowable(new IllegalStateException("BODY_NULL"), 9995, "BODY_NULL");
                        throw ex;
                    }
                    String decryptData = CryptoUtil.decrypt(json);
                    // An empty result from decrypt counts as failure; the request URL is put
                    // before the body for both the crash log and the 9994 message.
                    if (TextUtils.isEmpty(decryptData)) {
                        json = response.request().url() + "\r\n" + json;
                        UMCrash.generateCustomLog(MyApplication.sUID + " " + TokenLoader.serverMessage + " " + json + " " + Buffering.DECRYPT_ERROR.getName(), Buffering.DECRYPT_ERROR.getName());
                        ResponseThrowable ex = new ResponseThrowable(new IllegalStateException("DECRYPT_ERROR"), 9994, "DECRYPT_ERROR:" + json);
                        throw ex;
                    }
                    LzyResponse lzyResponse = null;
                    try {
                        // A parse failure becomes 9998, and its message holds the exception text
                        // followed by the decrypted payload.
                        lzyResponse = RequestHelper.fromJson(decryptData, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                        response.close();

                        ResponseThrowable ex = new ResponseThrowable(new IllegalStateException("PARSE_ERROR"), 9998, "PARSE_ERROR:" + e.getMessage() + " " + decryptData);
                        throw ex;
                    }
                    response.close();
                    // Only code 0 counts as success; any other server code becomes 9997, carrying
                    // that code and msg.
                    if (lzyResponse.code != 0) {
                        ResponseThrowable ex = new ResponseThrowable(new IllegalStateException("CODE_ERROR"), 9997, "CODE_ERROR " + lzyResponse.code + " " + lzyResponse.msg);
                        throw ex;
                    }
                    return (T) lzyResponse;
                }
            }
        } else if (resolvedType instanceof Class) {
            // A plain Class target, such as String or a bean class, is handled by readBody.
            return readBody(response, (Class<?>) resolvedType);
        } else if (resolvedType != null) {
            // Other Type kinds, such as a generic array type, are parsed from the stream by
            // RequestHelper.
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
     * String, JSONObject and JSONArray get the raw body text; any other class goes through Gson.
     * Returns null when the class or the body is null.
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
