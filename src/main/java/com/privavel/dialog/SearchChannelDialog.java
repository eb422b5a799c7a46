/*
 * Every key press or spoken name goes through setKeyword, which refills mResults from category 0
 * in place and refreshes the adapter. A clicked row or an exact spoken match sets mLiveProgram and
 * dismisses the dialog for its owner to read; clearData resets both the pick and the keyword
 * before the dialog is shown again.
 */
package com.privavel.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.domain.ChannelDataManager;

import com.privavel.adapter.TextgridAdapter;
import com.privavel.bean.http.LiveChannel;
import com.sun.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds channels of the all-channels list (category 0) by number, name or search name from what
 * is typed on its key pad (the keys reach doClick through the activity). The channel clicked is
 * kept for getLiveProgram and the dialog closes.
 */
public class SearchChannelDialog extends BaseDialog {

    public TextView mSearchText;
    public ListView mResultView;
    public TextgridAdapter mAdapter;
    /**
     * The same list object the adapter shows, so row positions index it directly.
     */
    public List<LiveChannel> mResults = new ArrayList<LiveChannel>();
    public String mKeyword = "";
    /**
     * Stays null until a row is clicked or speech finds an exact match.
     */
    public LiveChannel mLiveProgram;

    public SearchChannelDialog(Context context, int requestId) {
        super(context, requestId);
        setContentView(R.layout.layout_search_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSearchText = (TextView) findViewById(R.id.search_text);
        mResultView = (ListView) findViewById(R.id.search_result);
        mAdapter = new TextgridAdapter(context, mResults);
        mResultView.setAdapter(mAdapter);
        mResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLiveProgram = mResults.get(position);
                dismiss();
            }
        });
    }

    /**
     * Without this a reopened dialog would still return the previous pick.
     */
    public void clearData() {
        mLiveProgram = null;
        setKeyword("");
    }

    public void showDialog() {
        show();
    }

    /**
     * Searches for a spoken channel name; a channel of exactly that name is taken at once.
     */
    public void speechSearch(String name) {
        setKeyword(name.trim());
        // Only channels already matched by setKeyword are checked; an exact name always is among
        // them since it contains the key. With no exact match the dialog stays open showing the
        // results.
        for (LiveChannel channel : mResults) {
            if (mKeyword.equalsIgnoreCase(trim(channel.getDname()))
                    || mKeyword.equalsIgnoreCase(trim(channel.getSearchname()))) {
                mLiveProgram = channel;
                dismiss();
                return;
            }
        }
    }

    /**
     * A key of the key pad: delete, clear, or the key's text typed.
     */
    public void doClick(View view) {
        if (view.getId() == R.id.search_del) {
            // Drops the last character; on an empty keyword it stays empty.
            setKeyword(mKeyword.length() > 0 ? mKeyword.substring(0, mKeyword.length() - 1) : "");
        } else if (view.getId() == R.id.search_clear) {
            setKeyword("");
        } else if (view instanceof TextView) {
            setKeyword(mKeyword + ((TextView) view).getText());
        }
    }

    public LiveChannel getLiveProgram() {
        return mLiveProgram;
    }

    private void setKeyword(String keyword) {
        mKeyword = keyword;
        mSearchText.setText(keyword);
        mResults.clear();
        if (keyword.length() > 0) {
            // The number is matched as a prefix, names as substrings, e.g. typing "1" finds orders
            // "1", "12" and "101" plus any name containing "1"; Locale.US keeps lowercasing
            // independent of the device language.
            String key = keyword.toLowerCase(Locale.US);
            List<LiveChannel> channels = ChannelDataManager.getChannelsByClassify(0);
            // A null list from the data manager yields no results rather than an error.
            for (int i = 0; channels != null && i < channels.size(); i++) {
                LiveChannel channel = channels.get(i);
                if (trim(channel.getOrder()).startsWith(key)
                        || trim(channel.getDname()).toLowerCase(Locale.US).contains(key)
                        || trim(channel.getSearchname()).toLowerCase(Locale.US).contains(key)) {
                    mResults.add(channel);
                }
            }
        }
        mAdapter.notifyDataSetChanged(mResults);
    }

    /**
     * Null-safe, so channels with missing fields simply never match.
     */
    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
