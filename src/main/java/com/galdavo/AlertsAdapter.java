/*
 * Shows a list of title/detail string pairs in a RecyclerView, one inflated card per pair. The
 * framework calls onCreateViewHolder, which delegates to createAlertViewHolder to inflate the card
 * and look up its two text views once. onBindViewHolder casts the holder, and bindViewHolder
 * copies the pair at that position into those views. The constructor keeps the caller's list as
 * given, so the item count and the contents follow that list.
 */
package com.galdavo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class AlertsAdapter extends RecyclerView.Adapter{

    /**
     * For each pair, first is shown as the card title and second as its details text.
     */
    private List<Pair<String,String>> alerts;
    private Context context;

    public AlertsAdapter(List<Pair<String,String>> alerts, Context context) {
        this.alerts = alerts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    public AlertsAdapter.AlertViewHolder createAlertViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.alert_card_layout, parent, false);
        return new AlertsAdapter.AlertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AlertViewHolder instances.
        bindViewHolder((AlertViewHolder) holder,position);
    }

    public void bindViewHolder(AlertViewHolder holder, int position) {
        Pair<String,String> alert = alerts.get(position);
        holder.titleView.setText(alert.first);
        holder.detailsView.setText(alert.second);

    }


    @Override
    public int getItemViewType(int position) {
        // Every position reports its own index as the view type, so onCreateViewHolder receives
        // that index as viewType; createAlertViewHolder does not use it.
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlertViewHolder(parent, viewType);
    }

    class AlertViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found by id once, when the card is inflated, so binding does not search the view tree
         * again.
         */
        TextView titleView, detailsView;
        public AlertViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.title);
            detailsView = (TextView)itemView.findViewById(R.id.details);

        }
    }
}
