/*
 * Lists every launchable activity on the device in a wearable list and saves the one the user taps
 * as the selected app. When the watch layout stub has inflated, loadApps queries the package
 * manager and hands the results to AppsAdapter, which binds each AppDetail to an AppViewHolder. A
 * tap writes that entry's package and class name to the shared SettingsStore, commits it and
 * closes the activity.
 */
package co.branevik.wear.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.branevik.wear.R;
import co.branevik.wear.WearWatchmakerApplication;
import co.caldevo.common.model.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class ChooseAppActivity extends Activity {
    private WearableListView mListView;
    private SettingsStore mSettingsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_color_settings);
        mSettingsStore = WearWatchmakerApplication.getInstance().getSettingsStore();

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The list lookup has to wait for this callback, because the stub's round or rectangular
        // child layout does not exist until it inflates.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                mListView = (WearableListView) findViewById(R.id.activity_color_settings_list);
                mListView.setAdapter(new AppsAdapter(ChooseAppActivity.this, loadApps()));
            }
        });
    }

    /**
     * Builds one AppDetail per activity that answers a MAIN intent in the LAUNCHER category, so an
     * app with two launcher activities gives two rows. Rows keep the order the package manager
     * returns. Labels and icons are loaded up front on the UI thread, before the list appears.
     */
    private List<AppDetail> loadApps() {
        PackageManager manager = getPackageManager();
        List<AppDetail> apps = new ArrayList<>();

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> availableActivities = manager.queryIntentActivities(i, 0);

        for(ResolveInfo ri:availableActivities){
            AppDetail app = new AppDetail();
            app.label = ri.loadLabel(manager);
            app.packageName = ri.activityInfo.packageName;
            // Storing the activity class with the package lets the saved selection name one exact
            // launcher entry rather than just the app.
            app.className = ri.activityInfo.name;
            app.icon = ri.activityInfo.loadIcon(manager);
            apps.add(app);
        }

        return apps;
    }

    private class AppsAdapter extends WearableListView.Adapter {
        private final LayoutInflater mLayoutInflater;
        private final List<AppDetail> mAppDetails;

        private AppsAdapter(Context context, List<AppDetail> appDetails) {
            mLayoutInflater = LayoutInflater.from(context);
            mAppDetails = appDetails;
        }

        @Override
        public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(
                    mLayoutInflater.inflate(R.layout.preference_color_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
            ((AppViewHolder) holder).setData(mAppDetails.get(position));
        }

        @Override
        public int getItemCount() {
            return mAppDetails.size();
        }
    }

    private class AppViewHolder extends WearableListView.ViewHolder implements View.OnClickListener {
        private final TextView mTextView;
        private final int mIconSize;
        private AppDetail mAppDetail;

        public AppViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            // Icon edge in pixels, read once per holder so each bind can size the drawable without
            // another resource lookup.
            mIconSize = itemView.getResources().getDimensionPixelSize(R.dimen.icon_size);

            mTextView = (TextView) itemView.findViewById(android.R.id.text1);
        }

        public void setData(AppDetail details) {
            this.mAppDetail = details;
            // setCompoundDrawables draws nothing for a drawable without bounds, so the icon gets a
            // square mIconSize box before it is attached to the left of the label.
            this.mAppDetail.icon.setBounds(0, 0, mIconSize, mIconSize);
            mTextView.setText(mAppDetail.label);
            mTextView.setCompoundDrawables(this.mAppDetail.icon, null, null, null);
        }

        @Override
        public void onClick(View v) {
            // setData runs before the row can be tapped, so the saved package and class belong to
            // the tapped row.
            mSettingsStore.setSelectedApp(mAppDetail.packageName, mAppDetail.className);
            mSettingsStore.commit(null);
            finish();
        }
    }

    private static class AppDetail {
        CharSequence label;
        Drawable icon;
        String packageName;
        String className;
    }
}
