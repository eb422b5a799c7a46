/*
 * Shows a small focusable popup that lists problem codes for the video being watched and sends the
 * chosen code as a feedback report. A caller fills it with initLiveData or initVodData before it
 * is shown. These record the program details in shared fields, rebuild mComplaintInfos from one of
 * three fixed code tables and preselect the first entry. A list click changes the selected entry,
 * and the submit button passes its id to commitByOkGo, which builds a Feedback object and posts it
 * as JSON through commitFeedbackJson. Reports are rate-limited per stream type by a timestamp in
 * shared preferences, and the results of a send are announced as ComplaintRetInfoEvent objects on
 * the default EventBus.
 */
package com.privavel.view.popupwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.AppInfo;
import app.http.response.StringCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.base.ResponseThrowable;
import com.lzy.model.LzyResponse;
import com.privavel.adapter.ComplaintInfoAdapter;
import com.privavel.bean.ComplaintInfo;
import com.privavel.bean.ComplaintRetInfo;
import com.privavel.bean.ComplaintRetInfoEvent;
import com.privavel.bean.Feedback;
import com.privavel.service.DLService;
import com.privavel.util.Configs;
import com.privavel.util.DeviceUtil;
import com.privavel.util.Logger;
import com.sun.live.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * State lives in public mutable fields that the init methods overwrite on each call, so one
 * instance can be reused for successive programs; the last init call decides which stream type,
 * program and code table a submit uses.
 */
public class ComplaintPopupWindow extends PopupWindow {

    public Logger logger = Logger.getInstance();
    public Context mContext;
    public String mName;
    public int mSeason;
    public int mEpisode;
    public String mEpisodeTag;
    public int mProgramId = 0;
    public int mPathPos = 0;
    public String mSrc;
    /**
     * Fixed code tables built once by initComplaint; the init methods copy one of them into
     * mComplaintInfos, resolving each descId to text at that moment.
     */
    public ArrayList<Complaint> mLives = new ArrayList<>();
    public ArrayList<Complaint> mMovies = new ArrayList<>();
    public ArrayList<Complaint> mSeries = new ArrayList<>();
    /**
     * Backing list shared with the adapter once it exists; this class only clears and refills it
     * in place, so the adapter always sees the current codes.
     */
    public ArrayList<ComplaintInfo> mComplaintInfos = new ArrayList<>(6);
    public OkHttpClient mOkHttpClient;
    /**
     * Currently chosen entry: the init methods set it to the first item, a list click replaces it,
     * and the submit button sends nothing while it is null.
     */
    public ComplaintInfo mComplaintInfo;
    public View mContentView;
    public LayoutInflater mInflater;
    public ComplaintInfoAdapter mComplaintInfoAdapter;
    public ListView mComplaintListView;
    public Button mBtnSubmit;
    /**
     * 0 means live and 1 means VOD; it selects the preference key for rate limiting, the Feedback
     * season and episode values, and the URL and body in commitByOkHttp.
     */
    public int mStreamType = 0;
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Minimum gap between accepted reports of the same stream type: 5 × 60 × 1000 = 300000 ms.
     */
    public final long TIME_INTERVAL = 5 * 60 * 1000;//5分钟

    public ComplaintPopupWindow(Context context) {
        super(context);

        logger.info(ComplaintPopupWindow.class.getSimpleName());

        this.mContext = context;

        mComplaintInfos.clear();
        // The tables are filled here so they exist before any init call reads them.
        initComplaint();

        // Client used only by commitByOkHttp; a connection attempt longer than 20 seconds ends in
        // onFailure.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.p_complaint_pop, null);
        setContentView(mContentView);
        setWidth((int) context.getResources().getDimension(R.dimen.dp_130));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.ReviewsPopupWindow);
        // A non-null background lets the popup react to outside touches and the back key; an empty
        // ColorDrawable supplies one without any visible color.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_OUTSIDE here stops the default outside-touch dismissal, so the
                // popup stays open until the submit button or back key closes it, even though
                // outside touches are enabled.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        // initView must run before initListener, which uses the list view that initView looks up.
        initView();
        initListener();
    }

    /**
     * Pairs a numeric problem code, sent to the server as the error id, with the string resource
     * that labels it.
     */
    public class Complaint {
        public int id;
        public int descId;

        public Complaint(int id, int descId) {
            this.id = id;
            this.descId = descId;
        }
    }

    /**
     * Live offers 400–404 and 408; movies drop 401 and add 405 and 406; series are the movie set
     * plus 407. The order here is the display order, and the first entry of each table becomes the
     * default selection.
     */
    private void initComplaint() {
        mLives.add(new Complaint(400, R.string.c400));
        mLives.add(new Complaint(401, R.string.c401));
        mLives.add(new Complaint(402, R.string.c402));
        mLives.add(new Complaint(403, R.string.c403));
        mLives.add(new Complaint(404, R.string.c404));
        mLives.add(new Complaint(408, R.string.c408));

        mMovies.add(new Complaint(400, R.string.c400));
        mMovies.add(new Complaint(402, R.string.c402));
        mMovies.add(new Complaint(403, R.string.c403));
        mMovies.add(new Complaint(404, R.string.c404));
        mMovies.add(new Complaint(405, R.string.c405));
        mMovies.add(new Complaint(406, R.string.c406));
        mMovies.add(new Complaint(408, R.string.c408));

        mSeries.add(new Complaint(400, R.string.c400));
        mSeries.add(new Complaint(402, R.string.c402));
        mSeries.add(new Complaint(403, R.string.c403));
        mSeries.add(new Complaint(404, R.string.c404));
        mSeries.add(new Complaint(405, R.string.c405));
        mSeries.add(new Complaint(406, R.string.c406));
        mSeries.add(new Complaint(407, R.string.c407));
        mSeries.add(new Complaint(408, R.string.c408));
    }

    private void initListener() {
        mComplaintListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked entry becomes the one the submit button sends; the adapter receives
                // the clicked position along with the list.
                ComplaintInfo complaintInfo = (ComplaintInfo) parent.getAdapter().getItem(position);
                mComplaintInfo = complaintInfo;
                logger.info("OnItemClick: " + complaintInfo.getId() + "-" + complaintInfo.getName());
                mComplaintInfoAdapter.notifyDataSetChanged(position, mComplaintInfos);
            }
        });

        mComplaintListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only logs: a selection made by focus movement does not change mComplaintInfo, so
                // only a click changes what is submitted.
                ComplaintInfo complaintInfo = (ComplaintInfo) parent.getAdapter().getItem(position);
                logger.info("onItemSelected: " + complaintInfo.getId() + "-" + complaintInfo.getName()
                        + " vs " + mComplaintInfo.getId() + "-" + mComplaintInfo.getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initView() {
        mComplaintListView = (ListView) mContentView.findViewById(R.id.lv_first);
        mBtnSubmit = (Button) mContentView.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while no entry is chosen, but the window closes either way;
                // commitByOkGo may still refuse the send.
                if (mComplaintInfo != null) {

                    commitByOkGo(mComplaintInfo.getId());

                }
                dismiss();
            }
        });
    }

    /**
     * Prepares the popup for a live channel; cid is kept as mPathPos and later sent as the src or
     * pathPos value. Example: initLiveData("News", 3, 17) fills the six live codes, selects code
     * 400, and a submit then reports program 17 with src "3".
     */
    public void initLiveData(String name, int cid, int programId) {
        logger.info(name + " " + cid + " " + programId);
        mStreamType = 0;
        mName = name;
        mProgramId = programId;
        mPathPos = cid;
        mComplaintInfos.clear();
        for (int i = 0; i < mLives.size(); i++) {
            mComplaintInfos.add(new ComplaintInfo(mLives.get(i).id, mContext.getResources().getString(mLives.get(i).descId)));
        }

        // The adapter is built on the first call only and bound to the same list object, so later
        // calls just refill the list and notify.
        if (mComplaintInfoAdapter == null) {
            mComplaintInfoAdapter = new ComplaintInfoAdapter(mContext, mComplaintInfos);
            mComplaintListView.setAdapter(mComplaintInfoAdapter);
        }
        mComplaintInfoAdapter.notifyDataSetChanged(0, mComplaintInfos);
        mComplaintListView.setSelection(0);
        // Takes the first element, so the chosen table must be non-empty; all three tables built
        // in initComplaint are.
        mComplaintInfo = mComplaintInfos.get(0);
    }

    /**
     * A positive seasonId marks a series episode and picks the eight-code series table; zero or
     * negative picks the seven-code movie table. commitByOkGo sends the tag as the episode, while
     * episodeId is read only by getVodBody.
     */
    public void initVodData(String name, int seasonId, int episodeId, String tag, int programId) {
        logger.info(name + " " + seasonId + " " + episodeId + " " + programId + " " + tag);
        mName = name;
        mSeason = seasonId;
        mEpisode = episodeId;
        mEpisodeTag = tag;
        mProgramId = programId;
        mStreamType = 1;
        mComplaintInfos.clear();
        if (seasonId > 0) {
            for (int i = 0; i < mSeries.size(); i++) {
                mComplaintInfos.add(new ComplaintInfo(mSeries.get(i).id, mContext.getResources().getString(mSeries.get(i).descId)));
            }
        } else {
            for (int i = 0; i < mMovies.size(); i++) {
                mComplaintInfos.add(new ComplaintInfo(mMovies.get(i).id, mContext.getResources().getString(mMovies.get(i).descId)));
            }
        }

        if (mComplaintInfoAdapter == null) {
            mComplaintInfoAdapter = new ComplaintInfoAdapter(mContext, mComplaintInfos);
            mComplaintListView.setAdapter(mComplaintInfoAdapter);
        }
        mComplaintInfoAdapter.notifyDataSetChanged(0, mComplaintInfos);
        mComplaintListView.setSelection(0);
        mComplaintInfo = mComplaintInfos.get(0);
    }

    /**
     * Builds the Feedback for the current stream type and hands its JSON to commitFeedbackJson
     * with one retry allowed. An id of 0, or a report inside the rate-limit window, stops here;
     * the latter shows a toast and posts no event.
     */
    private void commitByOkGo(int eid) {
        if (eid == 0) return;

        if (!canCommitAdvice()) {
            Toast.makeText(mContext, R.string.advice2, Toast.LENGTH_SHORT).show();
            return;
        }

        final Feedback feedback = new Feedback();
        feedback.setErrid(eid);
        feedback.setVideotype(mStreamType);
        feedback.setVideoid(mProgramId);
        // Seconds since the epoch, whereas the rate-limit timestamp is kept in milliseconds.
        feedback.setUtctime(System.currentTimeMillis() / 1000);
        feedback.setVideoName(mName);
        // This class sets mPathPos only in initLiveData, so a VOD report carries whatever value it
        // last held.
        feedback.setSrc(mPathPos + "");
        feedback.setUsername("TV");

        String json = "";

        // Live reports carry the placeholder season -1 and episode "-1"; VOD reports carry the
        // stored season and episode tag.
        if (mStreamType == 0) {
            feedback.setSeason(-1);
            feedback.setEpisode("-1");
            json = new Gson().toJson(feedback);
        } else {
            feedback.setSeason(mSeason);
            feedback.setEpisode(mEpisodeTag);
            json = new Gson().toJson(feedback);
        }

        commitFeedbackJson(json, true);

    }

    /**
     * Alternative sender that posts a hand-built JSON map to a fixed live or VOD complaint host
     * instead of the Feedback object; it applies the same id and rate-limit checks.
     */
    private void commitByOkHttp(int eid) {
        if (eid == 0) return;

        if (!canCommitAdvice()) {
            Toast.makeText(mContext, R.string.advice2, Toast.LENGTH_SHORT).show();
            return;
        }

        RequestBody body = null;
        String url;
        if (mStreamType == 0) {
            url = Configs.COMPLAINT_HOST_LIVE;
        } else {
            url = Configs.COMPLAINT_HOST_VOD;
        }
        logger.error("commit--->url=" + url);
        if (mStreamType == 0) {
            body = getLiveBody("" + eid);
        } else {
            body = getVodBody("" + eid);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("cache-control", "no-cache")
                .build();

        // enqueue runs these callbacks on an OkHttp background thread, so the events below are
        // posted off the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.error("onFailure commit:" + e.getMessage());
                ComplaintRetInfoEvent event = new ComplaintRetInfoEvent(null, mContext.getResources().getString(R.string.submit_failed));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                logger.info("commit:" + response.protocol() + " code:" + response.code() + " " + response.message());
                // A response body can be read only once, so it is read into result before any
                // branch uses it.
                String result = response.body().string();
                logger.info("commit onResponse: " + result);
                // Success needs both HTTP 200 and a parsed code equal to the string "200"; only
                // then is the commit time saved. A parsed code such as "500" posts submit_failed
                // followed by the server message.
                if (200 == response.code()) {
                    // An empty body with HTTP 200 returns without posting any event.
                    if (TextUtils.isEmpty(result)) {
                        logger.warn("response is null");
                        return;
                    }
                    logger.error("onSuccess");
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                ComplaintRetInfo info = new Gson().fromJson(result, ComplaintRetInfo.class);
                                logger.info("info:" + info.getCode() + " " + info.getMsg());
                                if ("200".equals(info.getCode())) {
                                    saveCommitTime();
                                    ComplaintRetInfoEvent event = new ComplaintRetInfoEvent(info, mContext.getResources().getString(R.string.submit_success));
                                    EventBus.getDefault().post(event);
                                } else {
                                    ComplaintRetInfoEvent event = new ComplaintRetInfoEvent(info, mContext.getResources().getString(R.string.submit_failed) + " " + info.getMsg());
                                    EventBus.getDefault().post(event);
                                }
                            } catch (Exception e) {
                                // A body that Gson cannot parse is reported as submit_failed with
                                // " 200 Error" appended.
                                ComplaintRetInfoEvent event = new ComplaintRetInfoEvent(null, mContext.getResources().getString(R.string.submit_failed) + " 200 Error");
                                EventBus.getDefault().post(event);
                            }
                        }
                    } catch (Exception e) {
                        ComplaintRetInfoEvent event = new ComplaintRetInfoEvent(null, mContext.getResources().getString(R.string.submit_failed) + " 200 Error");
                        EventBus.getDefault().post(event);
                    }
                } else {
                    logger.error("onFailure commit:" + response.code());
                    ComplaintRetInfoEvent event = new ComplaintRetInfoEvent(null, mContext.getResources().getString(R.string.submit_failed) + " " + response.code());
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Posts the signed JSON to the upload host's feedback path, evaluates the reply off the main
     * thread and, on a transport error, may trigger a retry. loop is true on the first call and
     * false on the retry, which limits retries to one.
     */
    private void commitFeedbackJson(String feedbackJson, final boolean loop) {
        final String json = feedbackJson;
        // The URL is rebuilt on every call, so a retry uses the values of AppInfo.urlPrefix and
        // AppInfo.Hosts.uploadHost current at that time.
        String scheme = AppInfo.urlPrefix;
        String uploadHost = AppInfo.Hosts.uploadHost;
        String url = scheme + uploadHost + "/movieTraffic/uploadtraffic/feedback?";
        ApiClient.postSignedString(url, feedbackJson)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        logger.info("accept");
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Function<com.lzy.okgo.model.Response<LzyResponse<String>>, String>() {
                    @Override
                    public String apply(com.lzy.okgo.model.Response<LzyResponse<String>> t) throws Exception {
                        logger.info("apply isFromCache:" + t.isFromCache() + " isSuccessful:" + t.isSuccessful());
                        int code = t.body().code;
                        String msg = t.body().msg;
                        logger.info(code + " " + msg);

                        ComplaintRetInfo info = new ComplaintRetInfo();
                        info.setCode(code + "");
                        info.setMsg(msg);

                        // Here a body code of 0 means success, unlike the "200" rule in
                        // commitByOkHttp; only success starts a new rate-limit window.
                        if (code == 0) {
                            saveCommitTime();
                            ComplaintRetInfoEvent event = new ComplaintRetInfoEvent(info, mContext.getResources().getString(R.string.submit_success));
                            EventBus.getDefault().post(event);
                        } else {
                            ComplaintRetInfoEvent event = new ComplaintRetInfoEvent(info, mContext.getResources().getString(R.string.submit_failed) + " " + info.getMsg());
                            EventBus.getDefault().post(event);
                        }

                        // The server message is passed on only so onNext can log it.
                        return msg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        logger.info("onSubscribe");
                    }

                    @Override
                    public void onNext(String s) {
                        logger.info("onNext:" + s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A retry happens only on the first attempt and only when
                        // DLService.resolvedHosts has no entry for the current upload host; the
                        // retry runs with loop false, so a second failure ends here.
                        String currentUploadHost = AppInfo.Hosts.uploadHost;
                        String storedHost = DLService.resolvedHosts.get(currentUploadHost);
                        logger.info("onError:" + storedHost + " " + loop);
                        // retry once after the domain has been resolved again
                        if (loop && TextUtils.isEmpty(storedHost)) {

                            DLService.resolveDomain(new StringCallback() {
                                @Override
                                public void onSuccess(String domains) {
                                    logger.info("onSuccess:" + domains);
                                    commitFeedbackJson(json, false);
                                }

                                @Override
                                public void onError(ResponseThrowable e) {
                                    logger.info("onError:" + e.message);
                                }
                            }, null, false, false, AppInfo.Hosts.uploadHost);
                        }
                        // This failure event is posted even when a retry has just been started, so
                        // listeners may see submit_failed followed by the retry's own result.
                        ComplaintRetInfoEvent event = new ComplaintRetInfoEvent(null, mContext.getResources().getString(R.string.submit_failed));
                        EventBus.getDefault().post(event);

                    }

                    @Override
                    public void onComplete() {
                        logger.info("onComplete");

                    }
                });
    }

    /**
     * Live request body: every value is a string, pathPos is included while season and episode are
     * not, and the mac entry joins two device addresses with a dash.
     */
    private RequestBody getLiveBody(String exceptionId) {
        HashMap<String, String> map = new HashMap<>();
        map.clear();
        map.put("exceptionId", "" + exceptionId);
        map.put("programId", "" + mProgramId);
        map.put("programType", "" + mStreamType);
        map.put("programName", mName);
        map.put("appName", Configs.PKG_NAME);
        map.put("appVersion", DeviceUtil.getVersionName(mContext));
        map.put("boxModel", android.os.Build.MODEL);
        map.put("mac", DeviceUtil.getMac() + "-" + DeviceUtil.getWifiMac());
        map.put("pathPos", mPathPos + "");
        map.put("username", "TV");

        // The keys are plain strings, so the output is an ordinary JSON object of these pairs.
        String body = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(map);

        return RequestBody.create(JSON, body);
    }

    /**
     * VOD counterpart of getLiveBody: adds season and the numeric episode id and leaves out
     * pathPos.
     */
    private RequestBody getVodBody(String exceptionId) {
        HashMap<String, String> map = new HashMap<>();
        map.clear();
        map.put("exceptionId", "" + exceptionId);
        map.put("programId", "" + mProgramId);
        map.put("season", "" + mSeason);
        map.put("episode", "" + mEpisode);
        map.put("programType", "" + mStreamType);
        map.put("programName", mName);
        map.put("appName", Configs.PKG_NAME);
        map.put("appVersion", DeviceUtil.getVersionName(mContext));
        map.put("boxModel", android.os.Build.MODEL);
        map.put("mac", DeviceUtil.getMac() + "-" + DeviceUtil.getWifiMac());
        map.put("username", "TV");

        String body = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(map);

        return RequestBody.create(JSON, body);
    }

    /**
     * Reads the last successful report time for the current stream type and allows a new report
     * once 300000 ms have passed. Example: a stored "1000000" with the clock at 1200000 gives
     * 200000 < 300000, so false; at 1300000 the gap is exactly 300000 and the report is allowed. A
     * missing value allows it; a value Long.valueOf cannot parse refuses it.
     */
    private boolean canCommitAdvice() {
        String adviceTime = "";
        boolean canAdvice = false;
        // Separate keys mean a live report does not block a VOD report, and the reverse.
        String name = mStreamType == 0 ? "time_interval_live" : "time_interval_vod";

        try {
            // A failed read leaves adviceTime empty, which allows the report.
            adviceTime = mContext.getSharedPreferences("Aplayer_Shared", Context.MODE_PRIVATE).getString(name, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(adviceTime)) {
            try {
                if ((System.currentTimeMillis() - Long.valueOf(adviceTime)) < TIME_INTERVAL) {
                    return false;
                } else {
                    canAdvice = true;
                }
            } catch (Exception e) {
                canAdvice = false;
            }
        } else {
            canAdvice = true;
        }

        return canAdvice;
    }

    /**
     * Called in this class only after the server confirms success, so failed attempts do not start
     * the waiting period; apply writes asynchronously, and any exception is swallowed, leaving the
     * old timestamp in place.
     */
    private void saveCommitTime() {
        String name = mStreamType == 0 ? "time_interval_live" : "time_interval_vod";
        String value = System.currentTimeMillis() + "";
        try {
            SharedPreferences.Editor preferences = mContext.getSharedPreferences("Aplayer_Shared", Context.MODE_PRIVATE).edit();
            preferences.putString(name, value);
            preferences.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Both show overrides only delegate to PopupWindow; without a prior init call the list has no
     * adapter and submit only closes the window.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
