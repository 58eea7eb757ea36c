/*
 * Backs an ExpandableListView with two parallel lists: group titles and, for each group, its
 * DetailItem rows. Group index g selects both groups.get(g) and children.get(g), so both lists
 * must have the same length and order. Group rows inflate details_group and show the title. Child
 * rows inflate details_child and show the name and value. Ids are plain positions and are reported
 * as unstable.
 */
package com.xj.spark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.xj.spark.Bean.DetailItem;
import com.xj.spark.R;

import java.util.List;

/**
 * Parameter groups: group i is groups[i], and its rows are children[i].
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groups;
    private List<List<DetailItem>> children;

    public MyExpandableAdapter(Context context, List<String> groups, List<List<DetailItem>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if children holds fewer lists than groups has titles. An empty inner list gives a
        // group with no rows.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first row of every group has id 0). This is
        // acceptable only because hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.details_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_name)).setText(groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.details_child, parent, false);
        }
        // For example, groupPosition 1 and childPosition 0 read the first DetailItem of
        // children.get(1).
        DetailItem item = children.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.value)).setText(item.getValue());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false disables the parameter rows, so tapping them does not trigger
        // child-click handling.
        return false;
    }
}
