/*
 * Builds a two-level expandable tree. Each child of root becomes a top-level group, and that
 * group's single child is a nested CustExpListview driven by a SecondLevelAdapter for the same
 * child object. All nested lists and adapters are created once in the constructor, each gets the
 * three listeners passed in, and all are kept in lsfirst. Tapping a group's selector image hands
 * the group's title and IClassCode to the hosting CreatePartActivity.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.CreatePartActivity;
import com.renroNia.iM3.widget.CustExpListview;

public class RootAdapter extends BaseExpandableListAdapter {
    private com.renroNia.iM3.objects.Object root;
    private final LayoutInflater inflater;
    /**
     * Holds one Entry per group, in the same order as root.children. It is public so callers can
     * reach each nested list and its adapter.
     */
    public Entry[] lsfirst;
    private Context context;

    public RootAdapter(Context context, com.renroNia.iM3.objects.Object root,ExpandableListView.OnGroupClickListener onGroupClick,
    		ExpandableListView.OnChildClickListener onChildClick, ExpandableListView.OnGroupExpandListener onGroupExpand) {

    	this.root=root;
        inflater = LayoutInflater.from(context);
        this.context=context;
        // Filled as a local array and assigned to the field only after every nested list is built.
        Entry[] lsfirst=new Entry[root.children.size()];
        for(int i=0;i<root.children.size();i++)
        {
        	CustExpListview lsexp=new CustExpListview(context);
        	SecondLevelAdapter sadpt = new SecondLevelAdapter(root.children.get(i),context);
        	lsexp.setAdapter(sadpt);
        	lsexp.setGroupIndicator(null);
        	
        	// Listeners go on the nested lists, so clicks and expansions inside a group are
        	// reported through them.
        	lsexp.setOnChildClickListener(onChildClick);
        	lsexp.setOnGroupClickListener(onGroupClick);
        	lsexp.setOnGroupExpandListener(onGroupExpand);

        	
        	lsfirst[i]=new Entry(lsexp,sadpt);
        }
        this.lsfirst =lsfirst;
    }

    
    /**
     * Pairs a prebuilt nested list with the adapter that feeds it.
     */
    public class Entry {
        public final CustExpListview cls;
        public final SecondLevelAdapter sadpt;

        public Entry(CustExpListview cls, SecondLevelAdapter sadpt) {
            this.cls = cls;
            this.sadpt=sadpt;
   
        }
    }
    
    
    @Override
    public int getGroupCount() {
        return root.children.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, which is the whole nested list for that group.
        return 1;
    }

    @Override
    public com.renroNia.iM3.objects.Object getGroup(int groupPosition) {
        return root.children.get(groupPosition);
    }

    @Override
    public com.renroNia.iM3.objects.Object getChild(int groupPosition, int childPosition) {
        // The child is the same object as the group, since the nested list represents that object.
        return root.children.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only position 0 exists in each group, so every child id is 0.
        return childPosition;
    }
  
    @Override
    public boolean hasStableIds() {
        return true;
    }

    
    private static class GroupViewHolder {
        TextView title;
        ImageView Selector;
        ImageView arrow;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        
        // Returns the prebuilt nested list and ignores convertView, so the same view object is
        // shown each time the group expands.
        return lsfirst[groupPosition].cls;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final  com.renroNia.iM3.objects.Object item = getGroup(groupPosition);
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_root, parent, false);
            holder = new GroupViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.itemRootTitle);
            holder.Selector =(ImageView) convertView.findViewById(R.id.itemRootSelector);
            holder.arrow= (ImageView) convertView.findViewById(R.id.itemRootarrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The title is trimmed and any "&amp;" is shown as "&". For example, "A &amp; B " shows as
        // "A & B".
        holder.title.setText(item.title.trim().replace("&amp;", "&"));
        // The tag carries the current item so the listener reads the group this recycled view now
        // shows.
        holder.Selector.setTag(item);
        
        holder.Selector.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The context must be a CreatePartActivity. Any other context makes this cast fail
				// with ClassCastException.
				com.renroNia.iM3.objects.Object tag = (com.renroNia.iM3.objects.Object)v.getTag();
				((CreatePartActivity) context).setValueToClassCode(tag.title.replace("&amp;", "&"), tag.IClassCode);
				
			}
		});
        
        // Shows the down arrow when expanded and the up arrow when collapsed. This is set on every
        // bind because views are recycled.
        if (isExpanded) {
        	
        	holder.arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.downarrow));
        }
        else {
        	
        	holder.arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.uparrow));
        }

        return convertView;
    }
    

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
