// Stand-in for the easyandroid ShimmerRecyclerView, written from the app's callers.
package com.androidbigguy.easyandroid.ShimmerRecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A RecyclerView that can show grey placeholder rows in place of its adapter while data loads. */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 10;

    private Adapter realAdapter;
    private final Adapter<ViewHolder> shimmerAdapter = new Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // These placeholder rows are static grey views with nothing bound, unlike the
            // library's ShimmerRecyclerView, whose placeholder rows carry an animated shimmer.
            View row = new View(parent.getContext());
            row.setBackgroundColor(Color.LTGRAY);
            float density = parent.getResources().getDisplayMetrics().density;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (72 * density));
            params.setMargins(0, 0, 0, (int) (8 * density));
            row.setLayoutParams(params);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    };

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        if (getAdapter() != shimmerAdapter) {
            realAdapter = getAdapter();
            setAdapter(shimmerAdapter);
        }
    }

    public void hideShimmerAdapter() {
        if (getAdapter() == shimmerAdapter) {
            setAdapter(realAdapter);
        }
    }
}
