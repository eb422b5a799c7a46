/*
 * Runs as the map step of checkNextDomain's list download and turns the body into a JDomain. The
 * body is always parsed. Only a list whose raw text differs from manager.lastDomainJson replaces
 * fallbackDomain and activeDomain and is saved to shared preferences; an unchanged list comes out
 * as an empty text.
 */
package app.domain;

import com.lzy.okgo.model.Response;
import com.privavel.base.MyApplication;
import com.privavel.bean.http.JDomain;
import com.privavel.util.SharedPreferencesUtils;

import io.reactivex.functions.Function;

public class DomainParser implements Function {
    public final DomainManager manager;

    public DomainParser(DomainManager manager) {
        this.manager = manager;
    }

    @Override
    public Object apply(Object response) throws Exception {
        Response<String> jRaw = (Response<String>) response;
        String data = jRaw.body();
        manager.log.debug("apply isFromCache:" + jRaw.isFromCache() + " isSuccessful:" + jRaw.isSuccessful());
        // Parsing happens before the comparison, so a malformed body fails the chain even when its
        // text matches the stored one.
        JDomain lastDomain = manager.parseDomain(data);
        JDomain domain = null;
        // Compares raw Base64 text rather than parsed content; lastDomainJson itself is not
        // updated here.
        if (!manager.lastDomainJson.equals(data)) {
            manager.log.debug("JDomain not same");
            domain = lastDomain;
            // manager.domain is left untouched. The new list goes into fallbackDomain, so a
            // following checkFallbackDomain walks it.
            manager.fallbackDomain = lastDomain;
            manager.activeDomain = lastDomain;
            SharedPreferencesUtils.saveJavaDomain(MyApplication.instance, data);
        } else {
            manager.log.debug("JDomain is same");
        }
        // The reactive map takes no null: an unchanged list goes on as an empty text.
        return domain != null ? domain : "";
    }
}
