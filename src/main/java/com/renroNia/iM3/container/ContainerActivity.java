/*
 * Hosts the container screens. It sets the container_management layout and makes the back image
 * finish the activity. On a fresh start it also places a ContainerTrailerFragment in
 * fragContainer.
 */
package com.renroNia.iM3.container;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.R;

public class ContainerActivity extends FragmentActivity {
    ImageView goBackHomeImageview;
    FrameLayout fragContainer;
    public FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_management);

        initView();
        manager = getSupportFragmentManager();
        // Only on first creation: after a recreation the fragment manager restores the fragment it
        // already holds, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            manager.beginTransaction().add(R.id.fragContainer, new ContainerTrailerFragment()).commit();
        }
    }

    public void initView() {
        goBackHomeImageview = (ImageView) findViewById(R.id.activity_containergo_back_home_imageview);

        fragContainer = (FrameLayout) findViewById(R.id.fragContainer);
        goBackHomeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole activity, together with every fragment it hosts.
                finish();
            }
        });
    }


}
