/*
 * Shows a contact form whose submission is gated behind an AdColony interstitial, with a Facebook
 * banner ad at the top. onCreateView configures AdColony and requests an ad; the listener stores
 * the filled ad in the shared `ad` field, which the submit button shows. Only when the ad closes
 * does sendMessage read the four fields and post them on a background AsyncTask, whose reply
 * string picks a success or retry dialog. The back key, whether pressed on any field or on the
 * focused root view, goes to MainActivity.
 */
package com.valnevex.zoomcash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.HashMap;

public class ContactUs extends Fragment  {
    /**
     * Read only in sendMessage, after an ad has closed, not when the button is tapped.
     */
    EditText name,email,mobile,message;

    /**
     * Filled on the main thread in sendMessage so that doInBackground reads plain strings instead
     * of touching views off the UI thread.
     */
    String stremail, strname, strmessage, strmobile;
    ProgressDialog loading;
    Toolbar toolbar;

    Button submit;
    @Nullable
    private AdView bannerAdViewTop;
    @Nullable
    private AdView bannerAdViewBottom;
    private RelativeLayout one,two;

    // Ad and view variables
    private AdColonyInterstitial ad;
    /**
     * Reused for the first request and every re-request, so the confirmation and results dialogs
     * apply to each ad.
     */
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitialListener listener;

    // Ad id's
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    /**
     * The same zone is passed to configure and to every requestInterstitial call; a request for a
     * zone not given to configure would not match.
     */
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

    private final String TAG = "AdColony";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_contact_us,container,false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The toolbar belongs to the host activity, so it is looked up there rather than in
        // rootView; its title is rewritten each time this view is created.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Contact Us");

        // Banner
        one = rootView.findViewById(R.id.one);
        // Destroys a banner left over from an earlier view before making a new one; onDestroyView
        // normally nulls it already.
        if (bannerAdViewTop != null) {
            bannerAdViewTop.destroy();
            bannerAdViewTop = null;
        }
        bannerAdViewTop = new AdView(getContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        one.addView(bannerAdViewTop);
        bannerAdViewTop.loadAd();

        submit = rootView.findViewById(R.id.submitBtn);
        name = rootView.findViewById(R.id.name);
        email = rootView.findViewById(R.id.email);
        mobile = rootView.findViewById(R.id.mobile);
        message = rootView.findViewById(R.id.message);
        // Each field gets the same handler: on key release of back it starts MainActivity, but
        // returns false, so the event stays unconsumed and the host activity is not finished.
        name.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent i = new Intent(getActivity(),MainActivity.class);
                    startActivity(i);
                }
                return false;
            }
        });
        email.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent i = new Intent(getActivity(),MainActivity.class);
                    startActivity(i);
                }
                return false;
            }
        });
        mobile.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent i = new Intent(getActivity(),MainActivity.class);
                    startActivity(i);
                }
                return false;
            }
        });
        message.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent i = new Intent(getActivity(),MainActivity.class);
                    startActivity(i);
                }
                return false;
            }
        });

        // Configuration and Video Ads
        AdColonyAppOptions app_options = new AdColonyAppOptions().setUserID("SP9");
        // Must run before the requestInterstitial call further down, which depends on the app and
        // zone being configured.
        AdColony.configure(getActivity(), app_options, APP_ID, ZONE_ID);


        // New ADS
        AdColonyUserMetadata metadata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation(AdColonyUserMetadata.USER_EDUCATION_BACHELORS_DEGREE)
                .setUserGender(AdColonyUserMetadata.USER_MALE);

        adOptions = new AdColonyAdOptions()
                .enableConfirmationDialog(true)
                .enableResultsDialog(true)
                .setUserMetadata(metadata);

        AdColony.setRewardListener(new AdColonyRewardListener(){
            @Override
            public void onReward(AdColonyReward reward){
            }
        });

        // Drives the submit flow: a filled request sets `ad`, and closing a shown ad both queues
        // the next one and sends the form.
        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Qualified with ContactUs.this because the parameter of the same name shadows the
                // field.
                ContactUs.this.ad = ad;
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // An expiring ad is replaced by a fresh request; until it fills, the stale `ad`
                // fails the isExpired check in the click handler.
                AdColony.requestInterstitial(ZONE_ID, this, adOptions);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                // The next ad is requested before sending, so a later submit can show a new ad;
                // sendMessage runs only here, so the form is sent only after an ad has been shown
                // and closed.
                AdColony.requestInterstitial(ZONE_ID, this, adOptions);
                sendMessage();
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {

            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {

            }
        };
        // Until this first request fills, `ad` is null and a tap on submit only shows the waiting
        // toast.
        AdColony.requestInterstitial(ZONE_ID, listener, adOptions);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both a missing ad and an expired one lead to the toast; in neither case is
                // anything sent.
                if(ad != null && !ad.isExpired()){
                    ad.show();
                } else {
                    Toast.makeText(getActivity(), "Ads not load. Please wait...", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    private void sendMessage() {

        // Trimmed, so a name typed as "  Ann " is sent as "Ann"; empty fields are sent as empty
        // strings.
        strname = name.getText().toString().trim();
        stremail = email.getText().toString().trim();
        strmobile = mobile.getText().toString().trim();
        strmessage = message.getText().toString().trim();

        class SendMessage extends AsyncTask<Void,Void,String>{
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Not cancelable, so the user cannot dismiss it; it stays until onPostExecute
                // runs.
                loading = ProgressDialog.show(getActivity(),"Please...", "Wait...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();

                try {
                    // Only an exact match of the server reply counts as success; any other text
                    // shows the retry dialog, and a null reply throws a NullPointerException that
                    // the catch below prints, so no dialog appears.
                    if(s.equals("Registration Successfully.Thanks...")){
                        AlertDialog.Builder obj = new AlertDialog.Builder(getActivity());
                        obj.setIcon(R.mipmap.ic_launcher)
                                .setTitle("Response Message")
                                .setMessage("Request Successfully Sent. Thanks...")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Confirming the success dialog takes the user back to
                                        // MainActivity.
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        //dialog
                        AlertDialog dialog = obj.create();
                        //show
                        dialog.show();
                    }else {
                        // Any non-matching reply leads here; its OK button only closes the dialog,
                        // leaving the form filled in for another try.
                        AlertDialog.Builder obj = new AlertDialog.Builder(getActivity());
                        obj.setIcon(R.mipmap.ic_launcher)
                                .setTitle("Response Message")
                                .setMessage("Try Again after sometime...")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                        //dialog
                        AlertDialog dialog = obj.create();
                        //show
                        dialog.show();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... v) {
                // The keys come from Config and the values from the trimmed fields; the string
                // RequestHandler returns is what onPostExecute compares.
                HashMap<String,String> params = new HashMap<>();
                params.put(Config.KEY_EMP_createnames,strname);
                params.put(Config.KEY_EMP_createemail,stremail);
                params.put(Config.KEY_EMP_createmobile,strmobile);
                params.put(Config.KEY_EMP_message,strmessage);

                RequestHandler rh = new RequestHandler();
                return rh.sendPostRequest(Config.URL_contact, params);
            }
        }

        // A new task instance is created for each send, since an AsyncTask can be executed only
        // once.
        new SendMessage().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or it never receives the
        // key events that the listener below handles.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Acting on ACTION_UP handles each press once; the host activity is finished and
                // true is returned, so the back press is consumed here.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        } );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the banner along with the view; nulling it lets the next onCreateView build a
        // fresh one.
        if (bannerAdViewTop != null) {
            bannerAdViewTop.destroy();
            bannerAdViewTop = null;
        }
    }
}
