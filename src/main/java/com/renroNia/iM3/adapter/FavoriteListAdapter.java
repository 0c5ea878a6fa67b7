/*
 * Lists saved shortcuts as rows of number and description, each with a delete icon, through a
 * BaseAdapter. Deleting removes the shortcut from the database through DBController_Shortcut, then
 * from the shared list, and then refreshes the list. Tapping a row opens WorkorderMainActivity on
 * a screen picked by the shortcut's Short_Type and passes the matching identifier as an extra.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.List;

public class FavoriteListAdapter extends BaseAdapterClass
{
    private Context context;
    /**
     * This is the caller's list itself, not a copy. The delete handler removes entries from it, so
     * the caller sees those removals too.
     */
    List<Shortcuts> arrayList;
    DBController_Shortcut controller_Shortcut;
    public FavoriteListAdapter(Context context, List<Shortcuts> list)
    {
        this.context=context;
       arrayList=list;
       controller_Shortcut=new DBController_Shortcut(context);
    }

    @Override
    public int getCount()
    {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Uses the position as the id, so ids shift when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A recycled row is reused as is. Both texts and both listeners are set again below, so
        // nothing from the previous item stays bound.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_favorite_wo, null);
        }
        TextView tvWOId = (TextView)view.findViewById(R.id.tv_WoId);
        TextView tvWODescription= (TextView)view.findViewById(R.id.tv_WoDescription);
        ImageView ivDelete= (ImageView)view.findViewById(R.id.iv_Delete);

        final  Shortcuts shortcuts= arrayList.get(position);

        tvWOId.setText(shortcuts.Wd_No);
        tvWODescription.setText(shortcuts.Wd_Description);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Deletes by Sr_No in the database, then drops the row from the list shown.
                controller_Shortcut.deleteFavoList(shortcuts.Sr_No);
                // List.remove(Object) drops the first element equal to this shortcut, regardless
                // of its current position.
                arrayList.remove(shortcuts);
                notifyDataSetChanged();
            }
        });



        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent woDetailIntent=null;
                // Short_Type picks the screen: 1 sends start_menu 5 with iwo_no, 2 sends 6 with
                // itask_no, and 3 sends 7 with sop_sr_no. Any other value starts nothing.
                if(shortcuts.Short_Type==1)
                {
                    woDetailIntent= new Intent(context,WorkorderMainActivity.class);
                    woDetailIntent.putExtra("start_menu", 5);
                    woDetailIntent.putExtra("iwo_no", shortcuts.IWO_No);
                    // NEW_TASK lets startActivity work when context is not an Activity, such as an
                    // application context.
                    woDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(woDetailIntent);
                }
                else if(shortcuts.Short_Type==2)
                {
                    woDetailIntent= new Intent(context,WorkorderMainActivity.class);
                    woDetailIntent.putExtra("start_menu", 6);
                    woDetailIntent.putExtra("itask_no", shortcuts.ITask_No);
                    woDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(woDetailIntent);
                }
                else if(shortcuts.Short_Type==3)
                {
                    woDetailIntent= new Intent(context,WorkorderMainActivity.class);
                    woDetailIntent.putExtra("start_menu", 7);
                    woDetailIntent.putExtra("sop_sr_no", shortcuts.SOP_Sr_No);
                    woDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(woDetailIntent);
                }
            }
        });

        return view;
    }
}
