/*
 * Supplies the pages of a swipeable intro pager from four parallel arrays indexed by page
 * position: image, title, description and background colour. instantiateItem inflates a page,
 * fills it from the arrays and adds it to the container. It then returns the view itself as the
 * page key; isViewFromObject matches that key by identity and destroyItem removes the same view
 * again.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.renroNia.iM3.R;

public class SlideAdapter extends PagerAdapter {

    // list of images
    public int [] list_images = {
            R.drawable.app_logo,
            R.drawable.app_logo,
            R.drawable.app_logo,
            R.drawable.app_logo

    };

    // list of titles
    public String [] list_title = {
            "iM3 SCM Lite",
            "iM3 SCM Lite",
            "iM3 SCM Lite",
            "iM3 SCM Lite"
    };

    // list of descriptions
    public String [] list_description ={
            "iM3 provides robust and integrated business modules automating the common supply chain practices for Commodity Support. ",
            " Managing the flow of commodities and forecasting based on needs provides an advantage to our customers managing costs and providing a level service giving them a competitive advantage.",
            "Our integration via EDI, XML or proprietary methodology with iM3's proven integration, moves information quickly from business process to business process, supporting the fast paced environment typical of commodity suppliers.",
            "Thank You"


    };

    // list background color
    public int [] list_color = {
            R.color.white,
            R.color.white,
            R.color.white,
            R.color.white



    };

    Context context;
    LayoutInflater inflater;

    public SlideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count comes from list_title alone, so the other three arrays must be at least
        // as long, or instantiateItem throws ArrayIndexOutOfBoundsException.
        return list_title.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key is the view itself, so an identity comparison is enough; the cast requires
        // every key to be a LinearLayout.
        return view == (LinearLayout)o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflate Layout

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly a few lines
        // below.
        View view = inflater.inflate(R.layout.slide,container,false);
        LinearLayout layoutslide = (LinearLayout)view.findViewById(R.id.slidelinearlayout);
        ImageView slideimg = (ImageView)view.findViewById(R.id.slideimg);
        TextView slidetitle = (TextView)view.findViewById(R.id.slidetitle);
        TextView slidedescription = (TextView)view.findViewById(R.id.slidedescription);

        slideimg.setImageResource(list_images[position]);
        slidetitle.setText(list_title[position]);
        slidedescription.setText(list_description[position]);
        // list_color holds colour resource ids, which ContextCompat turns into actual colour
        // values before use.
        layoutslide.setBackgroundColor(ContextCompat.getColor(context, list_color[position]));

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of the slide layout to be a LinearLayout, the same view that
        // instantiateItem returned for this page.
        container.removeView((LinearLayout)object);
    }
}
