/*
 * Picks a working config host by walking domain lists, then runs the time and device checks
 * against it. A JDomain holds parallel api and ptj lists, and apiIndex points at the next entry to
 * try. Each attempt sets the shared AppInfo host and ptj names before TokenLoader asks that host
 * for the server time. checkNextDomain walks the current list and, once it is used up, downloads a
 * fresh Base64 JSON list for DomainParser. checkFallbackDomain walks the fallback list, skips
 * hosts already in the current list, and ends with a token load. requestTokenFor signs the device
 * check with the time it fetched.
 */
package app.domain;

import android.util.Base64;

import app.util.RequestHelper;

import app.api.ApiClient;
import app.api.AppInfo;
import app.api.LzyStringConverter;
import app.http.listener.DomainListener;
import app.http.listener.StreamListener;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.util.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.lzy.model.LzyResponse;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.privavel.bean.http.ApiBean;
import com.privavel.bean.http.JDomain;
import com.privavel.bean.http.PtjBean;
import com.privavel.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DomainManager extends BasePresenter<StreamListener> implements DomainListener {

  /**
   * Raw Base64 text of the last known domain list. DomainParser compares each download against it,
   * so it must be set before that chain runs.
   */
  public String lastDomainJson;
  /**
   * The list that checkNextDomain walks and that checkFallbackDomain checks for duplicates.
   */
  public JDomain domain;
  /**
   * The list that checkFallbackDomain walks; DomainParser replaces it whenever a downloaded list
   * differs from the stored one.
   */
  public JDomain fallbackDomain;
  /**
   * DomainParser sets this together with fallbackDomain; nothing in this class reads it.
   */
  public JDomain activeDomain;
  /**
   * Index of the next api/ptj pair to try. Both walks share it and advance it after each attempt.
   */
  public int apiIndex;
  public Logger log = Logger.getInstance();
  public TokenLoader tokenLoader = new TokenLoader();
  public DomainLoader domainLoader = new DomainLoader();

  /**
   * Ready only while a view is attached to this presenter.
   */
  public boolean isReady() {
    return isViewAttached();
  }

  /**
   * The device check (a licence check): a POST beside getutc, signed with the server time just
   * fetched. Its numeric status goes to StatusHandler, which starts the streams only for status 1.
   */
  public static void requestTokenFor(DomainManager manager, String utc) {
    // The URL uses the host chosen by the last domain attempt, so this must run after a walk has
    // set configHost.
    String url = AppInfo.urlPrefix + AppInfo.Hosts.configHost + "/api5/desktop/v5/checkdev?";
    String params = RequestHelper.requestParams();
    manager.log.debug("token:" + utc + " params:" + params);
    HttpHeaders headers = new HttpHeaders();
    // utc does the job here that signSalt does in ApiClient.postSignedString: it is both the
    // header value and the key that encrypts the params text.
    headers.put("utctime", utc);
    HttpParams httpParams = new HttpParams();
    httpParams.put("key", CryptoUtil.encrypt(params, utc));
    httpParams.put("dev", CryptoUtil.encodeDevice(utc));
    // Runs on the io scheduler and delivers the wrapped status text to DeviceStatusObserver on the
    // main thread.
    new PostRequest<LzyResponse<String>>(url)
        .headers(headers)
        .params(httpParams)
        .cacheMode(CacheMode.NO_CACHE)
        .converter(new LzyStringConverter())
        .adapt(new ObservableResponse<LzyResponse<String>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DeviceStatusObserver(manager));
  }

  /**
   * Static entry point that callbacks use to continue the fallback walk.
   */
  public static void resumeFallback(DomainManager manager) {
    manager.checkFallbackDomain();
  }

  // Tries the next domain of the current list; when none is left, reloads the domain config.
  public final void checkNextDomain() {
    List<ApiBean> api = domain.getApi();
    List<PtjBean> ptj = domain.getPtj();
    // Example: with three entries and apiIndex 1, entry 1 is tried and apiIndex becomes 2; once
    // apiIndex reaches 3, the else branch reloads the list.
    int size = api.size();
    log.debug("" + apiIndex + "/" + size);
    if (apiIndex < size) {
      AppInfo.Hosts.configHost = api.get(apiIndex).getName().trim();
      // ptj is read at the same index as api, so it needs at least as many entries.
      AppInfo.DomainInfo.ptjName = ptj.get(apiIndex).getName().trim();
      log.debug("" + apiIndex + "/" + size + " domain:" + AppInfo.Hosts.configHost + " " + AppInfo.DomainInfo.ptjName);
      // Uses the uncached getutc request with retryOnError on; NextDomainCallback decides what
      // happens after this host answers or fails.
      tokenLoader.loadDomain(new NextDomainCallback(this), view, true, true, true);
      // Advanced so that the next call tries the following entry.
      apiIndex++;
    } else {
      BaseView view = this.view;
      Observable observable = ApiClient.getUpdateConfig();
      observable.as(view.bindLifecycle());
      // DomainParser runs on the computation scheduler. It hands either a changed list or, when
      // the list is unchanged, an empty text to DomainConfigObserver on the main thread.
      observable.subscribeOn(Schedulers.io())
          .doOnSubscribe(new SubscribeLoadingAction(this, view, true))
          .observeOn(Schedulers.computation())
          .map(new DomainParser(this))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new DomainConfigObserver(this, view, true));
    }
  }

  // Tries the fallback domains that are not in the current list, then requests a token.
  public final void checkFallbackDomain() {
    List<ApiBean> last = fallbackDomain.getApi();
    List<PtjBean> ptj = fallbackDomain.getPtj();
    int size = last.size();
    log.debug("" + apiIndex + "/" + size);
    boolean isFallbackInCurrentDomains = false;

    List<ApiBean> domains = domain.getApi();
    int domainSize = domains.size();
    for (int i = 0; i < domainSize; i++) {
      // The index bound keeps last.get from reading past the fallback list once it is used up.
      // Hosts are trimmed before comparing, so padding spaces don't hide a duplicate.
      if (apiIndex < size && last.get(apiIndex).getName().trim().equals(domains.get(i).getName().trim())) {
        log.debug("found:" + i);
        isFallbackInCurrentDomains = true;
        break;
      }
    }

    if (apiIndex < size) {
      if (isFallbackInCurrentDomains) {
        // A host already in the current list is skipped by recursing with the next index; for
        // example, if fallback entries 0 and 1 are both duplicates, two recursions land on entry
        // 2.
        apiIndex++;
        checkFallbackDomain();
      } else {
        AppInfo.Hosts.configHost = last.get(apiIndex).getName().trim();
        AppInfo.DomainInfo.ptjName = ptj.get(apiIndex).getName().trim();
        log.debug("" + apiIndex + "/" + size + " domain:" + AppInfo.Hosts.configHost + " " + AppInfo.DomainInfo.ptjName);
        tokenLoader.loadDomain(new FallbackDomainCallback(this), view, true, true, true);
        apiIndex++;
      }
    } else {
      // Once every fallback entry is used, loadToken answers from the 90 second token cache if an
      // entry is there; otherwise it requests getutc with one retry.
      tokenLoader.loadToken(new LogErrorCallback(this), view, true, true);
    }
  }

  public static void loadDomains(DomainManager manager, String url) {
    // Downloads the domain list from url with loading shown; DomainListCallback handles the
    // result.
    manager.domainLoader.load(new DomainListCallback(manager), manager.view, true, url, true);
  }

  // The domain config arrives as Base64 encoded JSON.
  public final JDomain parseDomain(String data) {
    // The decoded bytes become text in the platform default charset. Malformed Base64 makes decode
    // throw IllegalArgumentException, and bad JSON makes Gson throw.
    String domainJson = new String(Base64.decode(data.getBytes(), Base64.NO_WRAP));
    return new Gson().fromJson(domainJson, JDomain.class);
  }
}
