/*
 * Adapts one day's EPG list for an ExpandableListView. Each programme is a group row, and its
 * description, when there is one, is the single child row. Group and child rows use the same
 * one-TextView layout. Rows are white, and the group at mCurrentPos gets the pressed colour.
 */
package app.tv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.privavel.bean.EpgItem;
import com.privavel.util.EpgUtils;
import com.sun.live.R;

import java.util.List;

/**
 * One day's EPG for the ExpandableListView of the channel panel: a group per programme
 * ("HH:mm title", the current one highlighted) whose only child is its description.
 */
public class EpgListAdapter extends BaseExpandableListAdapter {

    public Context mContext;
    public LayoutInflater mInflater;
    public List<EpgItem> mList;
    /**
     * Row of the programme on air, or -1 for none.
     */
    public int mCurrentPos = -1;

    public EpgListAdapter(Context context, List<EpgItem> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    /**
     * Swaps the list and redraws, keeping the current mCurrentPos.
     */
    public void setData(List<EpgItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * The position is set before the redraw, so the new highlight shows in the same pass.
     */
    public void setData(List<EpgItem> list, int currentPos) {
        this.mCurrentPos = currentPos;
        setData(list);
    }

    @Override
    public int getGroupCount() {
        // A null list shows no groups. The other getters expect a non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty description gives zero children, so that group has nothing to expand.
        return TextUtils.isEmpty(mList.get(groupPosition).getDesc()) ? 0 : 1;
    }

    @Override
    public EpgItem getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getDesc();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView = textRow(convertView, parent);
        EpgItem item = mList.get(groupPosition);
        // Shows the first element of the split time range, then two spaces, then the title.
        textView.setText(EpgUtils.splitTimeRange(item.getTime())[0] + "  " + item.getTitle());
        textView.setTextColor(mContext.getResources().getColor(
                groupPosition == mCurrentPos ? R.color.mediacontroller_bg_pressed : R.color.white));
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textView = textRow(convertView, parent);
        textView.setText(getChild(groupPosition, childPosition));
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        return textView;
    }

    /**
     * Reuses the recycled row when there is one. The root of epg_list_item must be a TextView or
     * the cast fails.
     */
    private TextView textRow(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.epg_list_item, parent, false);
        }
        return (TextView) convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Description rows can't be selected.
        return false;
    }
}
