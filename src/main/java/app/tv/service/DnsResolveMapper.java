/*
 * Logs, and then parses a DNS-over-HTTPS response body for one host into a GDNS_Root with the
 * shared Gson.
 */
package app.tv.service;

import com.lzy.okgo.model.Response;
import com.privavel.bean.http.GDNS_Root;
import com.privavel.service.DLService;

import app.util.GsonHolder;

import io.reactivex.functions.Function;

/**
 * Reads a DNS-over-HTTPS answer for the given host into a GDNS_Root.
 */
public class DnsResolveMapper implements Function<Response<String>, GDNS_Root> {
    public final String host;

    public DnsResolveMapper(String host) {
        this.host = host;
    }

    @Override
    public GDNS_Root apply(Response<String> response) throws Exception {
        DLService.logger.log("apply " + host + " isFromCache:" + response.isFromCache() + " isSuccessful:" + response.isSuccessful());
        // The body is parsed even when the response wasn't successful. Gson returns null for a
        // null body.
        return GsonHolder.gson.fromJson(response.body(), GDNS_Root.class);
    }
}
