/*
 * Backs an expandable list of text groups, each with its own list of child strings, where
 * firstItems and secondItems are indexed in parallel so group i's children sit at
 * secondItems.get(i). Group rows show the title fake-bold with an up arrow while expanded, and
 * plain with a down arrow while collapsed. Child rows show the string at their position. Ids are
 * just positions. The three public update methods all end in notifyDataSetChanged;
 * setSelectChildItems first replaces the stored selection list.
 */
package com.hg.grzj.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.grzj.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListviewAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "ExpandableListviewAdapt";

    private Context context;
    private List<String> firstItems;
    private List<String> selectChildItems;
    private List<List<String>> secondItems;

    /**
     * secondItems needs an entry for every group index; the selection list starts empty.
     */
    public ExpandableListviewAdapter(Context context, List<String> firstItems, List<List<String>> secondItems) {
        this.context = context;
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        selectChildItems = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return firstItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as 0 children, so that group shows nothing under it instead of
        // throwing.
        List<String> strings = secondItems.get(groupPosition);
        return strings != null ? strings.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return firstItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return secondItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions and child ids are positions within a group, so the same
        // child id appears in every group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static class GroupViewHolder {
        TextView parentTv;
        ImageView imgArrow;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is rebuilt and its views looked up on every call, whether or not convertView
        // is reused.
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.szgf_item_servicecenter_parent, null);
            convertView.setTag(groupViewHolder);
        }
        groupViewHolder.parentTv = convertView.findViewById(R.id.item_parent_tv);
        groupViewHolder.imgArrow = convertView.findViewById(R.id.img_arrow);
        groupViewHolder.parentTv.setText(firstItems.get(groupPosition));
        if (isExpanded) {
            // setPaintFlags replaces all paint flags instead of adding one: expanded rows get only
            // fake bold, collapsed rows only kerning, which also clears fake bold on a reused row.
            groupViewHolder.parentTv.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            groupViewHolder.imgArrow.setImageResource(R.drawable.wp_arrow_up_red);
        } else {
            groupViewHolder.parentTv.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
            groupViewHolder.imgArrow.setImageResource(R.drawable.wp_arrow_down_gray);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the layout root's layout
            // params without adding the view here.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.szgf_item_servicecenter_child, parent, false);
        }
        String stringItem = secondItems.get(groupPosition).get(childPosition);
        TextView item_child_tv = convertView.findViewById(R.id.item_child_tv);
        item_child_tv.setText(stringItem);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Gives the 1-based place of a child's string in the selection list, or 0 when absent: with
     * selection ["b","a"] and child "a", indexOf gives 1 and the result is 2. Matching is by
     * string, so equal strings in different groups share one result.
     */
    private int getChildIndex(int groupPosition, int childPosition) {
        String string = secondItems.get(groupPosition).get(childPosition);
        int index = selectChildItems.indexOf(string);
        return ++index;
    }

    /**
     * Stores the caller's list itself and then redraws the list.
     */
    public void setSelectChildItems(ArrayList<String> selectChildItems) {
        this.selectChildItems = selectChildItems;
        notifyDataSetChanged();
    }

    /**
     * Neither argument is read here; the call only triggers a redraw from the current lists.
     */
    public void updateChildData(int groupPosition, List<String> childItems) {
        notifyDataSetChanged();
    }

    public void updateChildView() {
        notifyDataSetChanged();
    }
}
