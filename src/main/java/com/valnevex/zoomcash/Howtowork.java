/*
 * Loads the "how to work" text for the logged-in user from the server and shows it in a WebView
 * below a Facebook banner ad. onCreateView reads the user id from the "loginsession" preferences
 * and starts GetHowToWork. Its reply is passed to showHowToWork, which takes the first array entry
 * and wraps it in a styled HTML paragraph. The back key returns to MainActivity, and onDestroyView
 * releases the banner and the click-sound player.
 */
package com.valnevex.zoomcash;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Howtowork extends Fragment{

    WebView mWebView;
    String mobile, userid,howto;
    Toolbar toolbar;
    MediaPlayer mp;

    // Banner
    @Nullable
    private AdView bannerAdViewTop;
    @Nullable
    private AdView bannerAdViewBottom;
    private RelativeLayout adViewone, adViewtwo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_howtowork, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A user with no stored id gets null here, and string concatenation then sends the query
        // as "?userid=null".
        SharedPreferences preferences = getActivity().getSharedPreferences("loginsession", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        userid = preferences.getString("sessionuserid", null);
        mobile = preferences.getString("sessionmobile", null);

        toolbar = getActivity().findViewById(R.id.toolbar);
        // The toolbar belongs to the host activity, so its title is set there rather than in this
        // layout.
        toolbar.setTitle("How to work");

        mWebView = rootView.findViewById(R.id.webView);

        // Banner Ad
        adViewone = rootView.findViewById(R.id.adViewone);
        if (bannerAdViewTop != null) {
            bannerAdViewTop.destroy();
            bannerAdViewTop = null;
        }
        bannerAdViewTop = new AdView(getActivity(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adViewone.addView(bannerAdViewTop);
        bannerAdViewTop.loadAd();

        // Started only after mWebView is assigned, because showHowToWork writes into it when the
        // task finishes.
        getHowToWork();
        // Created on each view creation and released in onDestroyView.
        mp = MediaPlayer.create(getActivity(),R.raw.clicksound);
        return rootView;
    }

    private void getHowToWork() {
        class GetHowToWork extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(getActivity(),"","Please Wait...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Runs on the main thread, so showHowToWork may touch the WebView directly.
                showHowToWork(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler rh = new RequestHandler();
                // The user id is appended as a raw query string, so the request URL ends with
                // "?userid=" followed by the id.
                return rh.sendGetRequestParam(Config.URL_howtowork,"?userid="+userid);
            }
        }
        new GetHowToWork().execute();
    }

    private void showHowToWork(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only the first array element is read; an empty array or a missing key throws a
            // JSONException that the catch below prints, leaving the WebView blank.
            JSONArray result = jsonObject.getJSONArray(Config.TAG_JSON_ARRAY);
            JSONObject object = result.getJSONObject(0);
            howto = object.getString(Config.TAG_howtowork).trim();


            mWebView.getSettings().setJavaScriptEnabled(true);
            final String mimeType = "text/html";
            final String encoding = "utf-8";


            // howto is inserted as raw HTML, so any tags the server sends are rendered inside the
            // styled paragraph rather than shown as text.
            String text = "<html><p style=\"text-align:justify; padding-right:10px; padding-top:10px; padding-left:10px; color:#23235e; font-family: Times New Roman, Times, serif; font-size: 18px;\">"+howto+"</p></html>";
            // A null base URL leaves relative links in the content without a base to resolve
            // against.
            mWebView.loadDataWithBaseURL(null, text, mimeType, encoding, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and focused to receive the back key events handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Acting on key release handles each press once; the activity is finished and true
                // is returned, so the back press is consumed.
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
        if (bannerAdViewTop != null) {
            bannerAdViewTop.destroy();
            bannerAdViewTop = null;
        }
        // Frees the player created in onCreateView; nulling it keeps a second call from releasing
        // it again.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }
}
