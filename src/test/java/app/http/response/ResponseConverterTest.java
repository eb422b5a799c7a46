/*
 * Drives TokenConverter, which reads plain JSON, and LzyStringConverter, which reads Base64 of an
 * AES-sealed JSON body, through real OkHttp Response objects. Each failure is read as the code
 * carried by ResponseThrowable: 9997 for a nonzero server code, 9995 for an empty body, 9998 for
 * broken JSON and 9994 for a body that does not decrypt. The converters also write the failure
 * kind to UMCrash.customLogs, whose newest entry is checked after the bad inputs. setUp installs a
 * fresh JniApi because both sealing and decryption go through MyApplication.sJniApi.
 */
package app.http.response;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import app.api.LzyStringConverter;
import app.api.TokenConverter;
import app.util.crypto.CryptoUtil;

import com.ai.jni.JniApi;
import com.lzy.base.ResponseThrowable;
import com.lzy.okgo.convert.Converter;
import com.privavel.base.MyApplication;
import com.privavel.bean.Buffering;
import com.umeng.umcrash.UMCrash;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The error codes the converters raise, read through real OkHttp responses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseConverterTest {

    @Before
    public void setUp() {
        // A new JniApi before each test, so both tests read sJniApi as a set value.
        MyApplication.sJniApi = new JniApi();
    }

    /**
     * Wraps a body in a minimal 200 response; Response.Builder requires the request, protocol and
     * message, and the URL is never contacted.
     */
    static Response http(String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://localhost/api").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/plain"), body)).build();
    }

    /**
     * Seals JSON as the server would: encodeAES under the given key with a fixed second argument,
     * then Base64 without line breaks; another key yields a body the converter cannot open.
     */
    static String sealed(byte[] key, String json) {
        return Base64.encodeToString(MyApplication.sJniApi.encodeAES(key, "1700000000000".getBytes(), json.getBytes()), Base64.NO_WRAP);
    }

    /**
     * Returns the code of the ResponseThrowable the converter throws, or 0 when it returns
     * normally; any other throwable propagates and fails the test.
     */
    static int codeOf(Converter<?> converter, String body) throws Throwable {
        try {
            converter.convertResponse(http(body));
        } catch (ResponseThrowable e) {
            return e.code;
        }
        return 0;
    }

    @Test
    public void plainConverter() throws Throwable {
        // On success the parsed data exposes utc as a long, hence 5L.
        assertEquals(5L, new TokenConverter().convertResponse(http("{\"code\":0,\"msg\":\"ok\",\"data\":{\"utc\":5}}")).data.utc);
        assertEquals(9997, codeOf(new TokenConverter(), "{\"code\":3,\"msg\":\"no\"}"));
        // An empty body is rejected with 9995 before any parsing.
        assertEquals(9995, codeOf(new TokenConverter(), ""));
        // A truncated object is valid input up to its end but not as a whole, so it gives the
        // parse code 9998.
        assertEquals(9998, codeOf(new TokenConverter(), "{\"code\":"));
        // The 9998 case just before leaves PARSE_ERROR as the newest log entry, so the last
        // element is read rather than searched for.
        assertEquals(Buffering.PARSE_ERROR.getName(), UMCrash.customLogs.get(UMCrash.customLogs.size() - 1)[0]);
    }

    @Test
    public void decryptingConverter() throws Throwable {
        byte[] key = CryptoUtil.aesKey;
        assertEquals("hi", new LzyStringConverter().convertResponse(http(sealed(key, "{\"code\":0,\"msg\":\"ok\",\"data\":\"hi\"}"))).data);
        assertEquals(9997, codeOf(new LzyStringConverter(), sealed(key, "{\"code\":2,\"msg\":\"banned\"}")));
        assertEquals(9995, codeOf(new LzyStringConverter(), ""));
        assertEquals(9998, codeOf(new LzyStringConverter(), sealed(key, "{\"code\":")));
        // Sealed under another key, the body does not decrypt.
        assertEquals(9994, codeOf(new LzyStringConverter(), sealed("other".getBytes(), "{\"code\":0}")));
        // Likewise, the undecryptable body just before must leave DECRYPT_ERROR as the newest
        // entry.
        assertEquals(Buffering.DECRYPT_ERROR.getName(), UMCrash.customLogs.get(UMCrash.customLogs.size() - 1)[0]);
    }
}
