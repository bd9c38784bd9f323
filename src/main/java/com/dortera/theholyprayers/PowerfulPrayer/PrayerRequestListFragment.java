/*
 * Shows the prayer requests stored under the "Prayer" node of the Firebase Realtime Database,
 * newest first, and lets the user add one through AddPrayerRequestDialog. loadPrayerRequests
 * attaches a ValueEventListener that rebuilds the prayerRequests list from a full snapshot on each
 * change. PrayerRequestAdapter reads that field, so notifyDataSetChanged shows the new list.
 * onDestroyView removes the listener when the view goes away.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.Utils.AppUtils;
import com.dortera.theholyprayers.Utils.ConnectivityChecker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class PrayerRequestListFragment extends Fragment {
    private ListView listView;
    private ArrayList<PrayerRequest> prayerRequests;
    private PrayerRequestAdapter adapter;
    private String selectedFragment;
    private DatabaseReference databaseRef;
    private FloatingActionButton fab;
    private ProgressBar progressBar;
    private View rootView;
    private ValueEventListener prayerListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.prayerrequest_layout, null);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            selectedFragment = getArguments().getString("SelectedFragment");
        }
        loadPrayerRequests();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_mysterious, menu);
        // Uses the same shared menu as the prayer list, with its option group hidden.
        menu.setGroupVisible(R.id.grpMenuoption, false);
    }

    void loadPrayerRequests() {
        listView = (ListView) rootView.findViewById(R.id.lstvwItems);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

        databaseRef = FirebaseDatabase.getInstance().getReference();

        // When offline, this only warns and hides the spinner. The listener below is still
        // attached and fills the list if data arrives later.
        if (!ConnectivityChecker.getInstance(getActivity()).isNetworkConnected()) {
            Toast.makeText(getActivity(), "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }

        // Starts empty so the adapter can count rows before the first snapshot arrives.
        prayerRequests = new ArrayList<>();
        adapter = new PrayerRequestAdapter();
        listView.setAdapter(adapter);

        // newest requests first: the query is ordered by creation date, the list is filled in reverse
        prayerListener = databaseRef.child("Prayer").orderByChild("createdDate").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot rootSnapshot) {
                // Each event carries every child under "Prayer", so the list is rebuilt in full
                // rather than patched.
                ArrayList<PrayerRequest> tempPrayerRequests = new ArrayList<>();
                PrayerRequest prayerRequest;
                for (DataSnapshot snapshot : rootSnapshot.getChildren()) {
                    prayerRequest = snapshot.getValue(PrayerRequest.class);
                    tempPrayerRequests.add(prayerRequest);
                }

                // A new list object replaces the old one. The adapter reads the field on each
                // call, so it sees the new data after notifyDataSetChanged.
                prayerRequests = new ArrayList<>();
                if (tempPrayerRequests != null && tempPrayerRequests.size() > 0) {
                    // Copies in reverse of the createdDate order. Example: dates 20, 30 and 10
                    // arrive as 10, 20, 30 and are shown as 30, 20, 10. Since createdDate is a
                    // yyyyMMddHHmmss number, a larger value is later.
                    for (int i = tempPrayerRequests.size() - 1; i >= 0; i--) {
                        prayerRequests.add(tempPrayerRequests.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                // The spinner is hidden on the first delivery. The toast appears on every delivery
                // that finds the node empty.
                if (prayerRequests == null || prayerRequests.size() == 0) {
                    Toast.makeText(getActivity(), "No prayer request found.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Runs when Firebase cancels the listener. The list keeps whatever it last showed.
                Toast.makeText(getActivity(), "Error occured. Please try again later", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });

        //Add new PrayerRequest in android app
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful post in the dialog writes under "Prayer", which fires onDataChange
                // above. The new request then shows up without a manual refresh.
                AddPrayerRequestDialog dialog = new AddPrayerRequestDialog();
                dialog.show(getFragmentManager(), "Dialog Fragment");
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView attaches a new listener with the new view, so this one goes with the old
        databaseRef.child("Prayer").removeEventListener(prayerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    class PrayerRequestAdapter extends BaseAdapter {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return prayerRequests.size();
        }

        @Override
        public Object getItem(int position) {
            return prayerRequests.get(position);

        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, and these shift as newer requests are added at the top.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                final PrayerRequestViewHolder holder = new PrayerRequestViewHolder();
                convertView = inflater.inflate(R.layout.prayer_request_item, null);
                holder.prayerForView = (TextView) convertView.findViewById(R.id.tv_share_contact_name);
                holder.postedByView = (TextView) convertView.findViewById(R.id.tv_prayer_by_name);

                holder.prayerForView.setText(""
                        + prayerRequests.get(position).getPrayerFor());
                // The second line reads "-<name>, Posted <age>.". createdDate is turned into its
                // digit string before being passed to AppUtils.getTimeAgo.
                holder.postedByView.setText("-"
                        + prayerRequests.get(position).getPostedBy() + ", "
                        + "Posted " +
                        AppUtils.getTimeAgo(""
                                + prayerRequests.get(position).getCreatedDate()) + ".");
                convertView.setTag(holder);
            } else {
                final PrayerRequestViewHolder holder = (PrayerRequestViewHolder) convertView.getTag();
                // A recycled row shows an earlier request, so both text views are filled again.
                holder.prayerForView.setText(""
                        + prayerRequests.get(position).getPrayerFor());
                holder.postedByView.setText("-"
                        + prayerRequests.get(position).getPostedBy() + ", "
                        + "Posted " + AppUtils.getTimeAgo(""
                        + prayerRequests.get(position).getCreatedDate()) + ".");
            }
            return convertView;
        }

        public class PrayerRequestViewHolder {
            TextView prayerForView;
            TextView postedByView;
        }
    }
}
