/*
 * Shows a dialog where the user types a prayer request and an optional name, and saves it as a
 * PrayerRequest under the "Prayer" node of the Firebase Realtime Database. onCreateDialog builds
 * the view and the two buttons. onResume then takes over the POST button's clicks, so a failed
 * check leaves the dialog open. The stored createdDate is the local time as a yyyyMMddHHmmss
 * number, and PrayerRequestListFragment sorts requests by that value.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.Utils.ConnectivityChecker;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddPrayerRequestDialog extends DialogFragment {

    private EditText postedByInput, petitionInput;

    /**
     * Formats the current local time from year down to second, giving a 14-digit string. Read as a
     * long, a later moment is a larger number, so sorting by createdDate is chronological.
     * Locale.US keeps the digits ASCII so that Long.parseLong accepts them.
     */
    private static String currentTimestamp() {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Calendar cal = Calendar.getInstance();
        String dateObj = curFormater.format(cal.getTime());

        try {
            Date date = curFormater.parse(dateObj);
            Timestamp timestamp = new Timestamp(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateObj;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_prayer_request_add, null);
        petitionInput = (EditText) view.findViewById(R.id.edittxtPetition);
        postedByInput = (EditText) view.findViewById(R.id.edittxtPostedBy);

        builder.setView(view);
        builder.setTitle("Add Prayer Request");

        // Does nothing by itself. With a DialogInterface listener, AlertDialog closes after every
        // click, even when the petition is empty. So onResume puts a View listener on this button,
        // and that listener decides when to dismiss.
        builder.setPositiveButton("POST", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                AddPrayerRequestDialog.this.dismiss();
            }
        });


        return builder.create();
    }

    @Override

    public void onResume() {
        super.onResume();
        // getButton only returns buttons once the dialog has been shown, and DialogFragment shows
        // it in onStart, before onResume. getDialog is null when the fragment has no dialog.
        final android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) getDialog();
        if (dialog != null) {

            Button positiveButton = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);

            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty petition keeps the dialog open with an inline error and moves focus
                    // to that field. The name field is optional.
                    if (petitionInput.getText().toString().length() == 0) {
                        petitionInput.setError("Please enter your prayer request");
                        petitionInput.requestFocus();

                    } else {
                        if (ConnectivityChecker.getInstance(getActivity()).isNetworkConnected()) {
                            DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference();
                            DatabaseReference prayersReference = databaseRef.child("Prayer");
                            PrayerRequest prayerRequest = new PrayerRequest();
                            // A blank name is stored as "Anonymous".
                            if (postedByInput.getText() != null && postedByInput.getText().toString().length() > 0) {
                                prayerRequest.setPostedBy(postedByInput.getText().toString());
                            } else {
                                prayerRequest.setPostedBy("Anonymous");
                            }
                            prayerRequest.setPrayerFor(petitionInput.getText().toString());
                            prayerRequest.setCreatedDate(Long.parseLong(currentTimestamp()));
                            // push() on the root only supplies a fresh unique key; the record is
                            // written under Prayer/<key>. The write is not awaited, so the toast
                            // and dismiss happen at once, and any listener on "Prayer" receives
                            // the new child.
                            prayersReference.child(databaseRef.push().getKey()).setValue(prayerRequest);
                            Toast.makeText(getActivity(), "Posted successfully...", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            // When offline, nothing is written and the dialog stays open, so the
                            // typed text is kept.
                            Toast.makeText(getActivity(), "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

}
