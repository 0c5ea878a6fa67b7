/*
 * Shows a two-level tree, taken from one root object, as an expandable list. The root's children
 * are the groups and their children are the rows. Each group or row view is inflated once and
 * keeps its widgets in a holder stored as the view's tag, then is re-bound on reuse. Tapping the
 * selector icon on either level passes the item's title, with "&amp;" turned back into "&", and
 * its IClassCode to the hosting CreatePartActivity. The context given to the constructor must
 * therefore be that activity, or the cast in the click handler throws.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.CreatePartActivity;
import com.renroNia.iM3.util.CommonFunctions;

public class SecondLevelAdapter extends BaseExpandableListAdapter {

    LayoutInflater inflater;
    Context mContext;
    /**
     * Root of the tree. Group i is child.children.get(i), and its rows are that group's children
     * list.
     */
    public com.renroNia.iM3.objects.Object child;
    /**
     * Reassigned on every getGroupView call before it is used, so it only ever refers to the
     * holder of the view being bound.
     */
    ViewHolder holder;
    ChildViewHolder childViewHolder;

    public SecondLevelAdapter(com.renroNia.iM3.objects.Object child, Context mContext) {
        this.child = child;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public com.renroNia.iM3.objects.Object getChild(int groupPosition, int childPosition) {
        // Follows the path root.children[groupPosition].children[childPosition]. A position out of
        // range throws IndexOutOfBoundsException.
        return child.children.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // This local shadows the field of the same name, which is the root, for the rest of this
        // method.
        final com.renroNia.iM3.objects.Object child = getChild(groupPosition, childPosition);

        if (convertView == null) {
            // The parent is passed only for layout parameters. With attachToRoot false, the list
            // view attaches the row itself.
            convertView = inflater.inflate(R.layout.item_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.title = (TextView) convertView.findViewById(R.id.itemChildTitle);
            childViewHolder.Selector = (ImageView) convertView.findViewById(R.id.itemChildSelector);
            childViewHolder.arrow = (ImageView) convertView.findViewById(R.id.itemChildarrow);
            convertView.setTag(childViewHolder);
        } else
            childViewHolder = (ChildViewHolder) convertView.getTag();

        // The last row of a group gets group_down and every other row gets group_up. This marks
        // where the group ends.
        if (isLastChild) {
            childViewHolder.arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_down));
        } else {
            childViewHolder.arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_up));
        }

        // Row titles are trimmed and have "&amp;" turned back into "&". A null title throws here.
        childViewHolder.title.setText(child.title.trim().replace("&amp;","&"));
        // The item goes in the tag, and the listener is set again on each bind. A recycled row
        // therefore reports the item it shows now, not the one it showed when it was created.
        childViewHolder.Selector.setTag(child);
        childViewHolder.Selector.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				com.renroNia.iM3.objects.Object item = (com.renroNia.iM3.objects.Object) arg0.getTag();
				Log.v("inAdapter", item.IClassCode+"");
				((CreatePartActivity)mContext).setValueToClassCode(item.title.replace("&amp;", "&"),item.IClassCode);
				
			}
		});

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Logs the size on every call. The list view calls this often while laying out.
        Log.v("In-size",child.children.get(groupPosition).children.size()+"");
        return child.children.get(groupPosition).children.size();
    }

    @Override
    public com.renroNia.iM3.objects.Object getGroup(int groupPosition) {
        return child.children.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        Log.v("In-size1",child.children.size()+"");
        return child.children.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        com.renroNia.iM3.objects.Object groupItem = getGroup(groupPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_parent, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.itemParentTitle);
            holder.Selector = (ImageView) convertView.findViewById(R.id.itemParentSelector);
            holder.arrow = (ImageView) convertView.findViewById(R.id.itemParentarrow);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Expanded groups show group_down and collapsed ones show group_up.
        if (isExpanded) {
            holder.arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_down));
        } else {
            holder.arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_up));
        }
        // Group titles go through CommonFunctions.setDisplayText, while row titles use trim and
        // replace.
        holder.title.setText(CommonFunctions.setDisplayText(groupItem.title));
        holder.Selector.setTag(groupItem);
        holder.Selector.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				com.renroNia.iM3.objects.Object item = (com.renroNia.iM3.objects.Object) arg0.getTag();
				
				((CreatePartActivity)mContext).setValueToClassCode(item.title.replace("&amp;", "&"),item.IClassCode);
				
			}
		});

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    private static class ViewHolder {
        TextView title;
        ImageView Selector;
        ImageView arrow;
    }

    private static class ChildViewHolder {
        TextView title;
        ImageView Selector;
        ImageView arrow;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

        super.registerDataSetObserver(observer);
    }

    /**
     * Logs every call and passes only non-null observers on to the base class.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        String LOG_TAG = "SecondLevelAdapter";
        Log.d(LOG_TAG, "Unregistering observer");
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
