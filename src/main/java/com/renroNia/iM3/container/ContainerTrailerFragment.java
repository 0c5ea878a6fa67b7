/*
 * Shows a choice between containers and trailers. It inflates container_trailer_fragment and sets
 * the header and both button captions through masterLanguage lookups under fixed keys. Pressing
 * either button builds a ContainerFragment from that button's displayed caption and opens it
 * through openFragment on the activity's support fragment manager.
 */
package com.renroNia.iM3.container;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;

public class ContainerTrailerFragment extends MasterFragment   {

    Button btnContainer, btnTrailer;
    TextView tvHeader;
    private FragmentManager manager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.container_trailer_fragment, container, false);


        tvHeader = view.findViewById(R.id.container_management_header1);
        // Each lookup passes a fixed key together with the text the layout already holds for that
        // view.
        tvHeader.setText(masterLanguage.getMaping("containertrailermangement",tvHeader.getText().toString()));

        btnContainer = view.findViewById(R.id.bt_Container);
        btnContainer.setText(masterLanguage.getMaping("container",btnContainer.getText().toString()));

        btnTrailer = view.findViewById(R.id.bt_Trailer);
        btnTrailer.setText(masterLanguage.getMaping("trailer",btnTrailer.getText().toString()));

        manager = getFragmentManager();

        btnTrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caption as currently shown becomes the argument of newInstance, so the next
                // screen receives the translated word rather than the fixed key.
                ContainerFragment containerFragment = ContainerFragment.newInstance(btnTrailer.getText().toString());
                openFragment(getActivity().getSupportFragmentManager(), containerFragment);
            }
        });

        btnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the trailer button; only the caption passed on differs, which is
                // all that tells the two choices apart downstream.
                ContainerFragment containerFragment = ContainerFragment.newInstance(btnContainer.getText().toString());
                openFragment(getActivity().getSupportFragmentManager(), containerFragment);
            }
        });
        return view;
    }
}
