/*
 * Sends the upgrade request through AppApi to a local MockWebServer and checks both directions of
 * the signing. The queued reply is sealed with encodeAES under CryptoUtil.aesKey and the token,
 * and the client must decode it into an Upgrade. The recorded request must carry the token in the
 * utctime header and a form whose key field decrypts to the package and version parameters and
 * whose dev field equals get_dev of the token. The static fields are set first because the client
 * reads them when it builds the request.
 */
package app.http.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import app.api.ApiClient;
import app.api.AppInfo;
import app.util.crypto.CryptoUtil;

import com.ai.jni.JniApi;
import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.privavel.base.MyApplication;
import com.privavel.bean.http.Upgrade;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A signed request carries key/dev made from the token, and its encrypted answer is read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignedRequestTest {

    @Test
    public void upgradeRequestRoundTrip() throws Exception {
        JniApi jni = new JniApi();
        MyApplication.sJniApi = jni;
        AppInfo.Current.packageName = "com.sun.live";
        AppInfo.Manifest.version = "7";
        // One value, ApiClient.signSalt, seals the reply and is expected back in the header and
        // inside dev, which ties the two directions together.
        String token = ApiClient.signSalt;
        String answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"version\":9,\"url\":\"u\"}}";
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(Base64.encodeToString(
                jni.encodeAES(CryptoUtil.aesKey, token.getBytes(), answer.getBytes()), Base64.NO_WRAP)));
        server.start();
        try {
            // blockingFirst waits for the single emission, so the assertions run only after the
            // reply was decrypted and parsed.
            Response<LzyResponse<Upgrade>> response = new AppApi().fetchUpgrade(server.url("/ptjapi5/v5/appnewest?").toString()).blockingFirst();
            assertEquals(9, response.body().data.getVersion());

            RecordedRequest request = server.takeRequest();
            assertEquals(token, request.getHeader("utctime"));
            Map<String, String> form = new HashMap<>();
            // The body is a form string; the split limit of 2 keeps any '=' padding inside a
            // Base64 value in the value half.
            for (String pair : request.getBody().readUtf8().split("&")) {
                String[] kv = pair.split("=", 2);
                // URLDecoder undoes the form escaping before the values are Base64-decoded below.
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            // Decrypting key with the same AES key must give exactly the comma-joined packname and
            // version set at the top.
            byte[] params = jni.decodeAES(CryptoUtil.aesKey, Base64.decode(form.get("key"), Base64.NO_WRAP));
            assertEquals("packname=com.sun.live,version=7", new String(params));
            // dev is compared in its Base64 form, computed here from the same token with a null
            // first argument.
            assertEquals(Base64.encodeToString(jni.get_dev(null, token.getBytes()), Base64.NO_WRAP), form.get("dev"));
        } finally {
            // Runs in finally so the server's port is released even when an assertion fails.
            server.shutdown();
        }
    }
}
