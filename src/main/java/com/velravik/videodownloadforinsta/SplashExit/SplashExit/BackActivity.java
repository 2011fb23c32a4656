/*
 * Exit screen that shows a grid of apps from a remote catalog and, on back, a rating dialog that
 * decides how the app is left. The catalog JSON is cached in Prefs along with the time it was
 * fetched. checkExitTime reuses the cache while it is under six hours old or the device is
 * offline, and otherwise calls fetchExitData; on success, that stores the new JSON and time and
 * calls checkExitTime again. showExitList parses the cache into three parallel static lists and
 * attaches the grid adapter on the UI thread. The interstitial ad requested in onCreate is shown
 * only on the dialog's yes path.
 */
package com.velravik.videodownloadforinsta.SplashExit.SplashExit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.velravik.videodownloadforinsta.R;

import api.ApiClient;
import api.Config;

import storage.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.ExitAppAdapter;

import callbacks.BackAdListener;

public class BackActivity extends Activity{

    /**
     * Icon URLs, names and links are parallel lists: index i of each describes the same catalog
     * entry, and showExitList clears and refills all three together.
     */
    public static ArrayList<String> iconUrls = new ArrayList<>();

    public static ArrayList<String> appNames = new ArrayList<>();

    public static ArrayList<String> appLinks = new ArrayList<>();
    public GridView appGrid;

    public Prefs prefs;

    public Uri marketUri;
    /**
     * Becomes true once a fetch returns a valid body, so an empty "data" list ends in an empty
     * grid rather than a new request: empty array, responded set, checkExitTime then showExitList
     * run, the array is empty, and no refetch follows.
     */
    public boolean responded = false;
    public boolean exitFlag;

    /**
     * Whole hours between the stored fetch time and now, truncated; set to 0 when the stored time
     * cannot be parsed.
     */
    public int hoursSinceExit;


    public InterstitialAd interstitialAd;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new BackAdListener(BackActivity.this));
        // The ad is requested as the screen opens; the yes button shows it only if loading has
        // finished by then.
        loadAd(BackActivity.this);


        prefs = Prefs.getInstance(this);

        Intent mIntent = getIntent();
        if (mIntent.hasExtra("fromNotification")) {

        }

        appGrid = (GridView) findViewById(R.id.gvAppList);


        // prefs and appGrid must already be assigned here, because this call reads the cache and
        // may attach the adapter to the grid.
        checkExitTime();
    }

    public static void loadAd(BackActivity activity) {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The request runs on a worker thread. On success the response is cached, the time is stamped,
     * and checkExitTime runs again on that same thread. Failures, and answers with no "data" list,
     * are ignored and leave the cached data as it was.
     */
    public final void fetchExitData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.get("", "exit_6/" + Config.urlSuffix, false, new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        try {
                            // Parsing only checks that the body is an object holding a "data"
                            // array; the status code is not checked, and a body failing this check
                            // is dropped before anything is stored.
                            new JSONObject(response).getJSONArray("data");
                        } catch (JSONException e) {
                            return;
                        }
                        responded = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        // The body is stored and saveExitTime stamps the time before checkExitTime
                        // runs, so that call sees an age of 0 hours and shows the list from the
                        // new cache.
                        prefs.put("exit_json", response);
                        saveExitTime();
                        checkExitTime();

                    }

                    @Override
                    public void onFailure(int code, String response) {

                    }
                });
            }
        }).start();


    }


    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        // A network still connecting counts as online; with no active network the info is null and
        // the result false.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }


    public final void checkExitTime() {

        Calendar calen = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Now is formatted and parsed back with the same pattern as the stored time, so both are
        // compared at whole-second precision in local time.
        String current_data_time = sdf.format(calen.getTime());

        String save_date_time = prefs.get("time_of_get_app_EXIT");

        try {
            //Dates to compare
            String CurrentDate = current_data_time;
            String FinalDate = save_date_time;

            Date date1;
            Date date2;

            SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            //Setting dates
            date1 = dates.parse(CurrentDate);
            // A stored value not in this pattern makes parsing throw, and the catch sets the age
            // to 0, which shows whatever is cached.
            date2 = dates.parse(FinalDate);

            //Comparing dates
            long difference = date1.getTime() - date2.getTime();
            // Milliseconds to whole hours, truncating. Example: stored 08:15:00 and now 14:20:00
            // the same day give 6 h 5 min, so 6, and the cache counts as stale.
            long differenceDates = difference / (60 * 60 * 1000);

            hoursSinceExit = (int) differenceDates;
        } catch (Exception exception) {
            exception.printStackTrace();
            hoursSinceExit = 0;
        }

        // A cache aged 0 to 5 hours is shown as is; a negative age, as after the clock moves back,
        // counts as stale. A stale cache is still shown when offline.
        if (hoursSinceExit >= 0 && hoursSinceExit < 6) {
            showExitList();
        } else {
            if (isOnline()) {
                fetchExitData();
            } else {
                showExitList();
            }
        }
    }

    public void saveExitTime() {
        Calendar calen = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String current_data_time = sdf.format(calen.getTime());
        // Written in the same pattern checkExitTime parses; changing one pattern without the other
        // sends every check into its catch.
        prefs.put("time_of_get_app_EXIT", current_data_time);
    }


    public final void showExitList() {
        String jsonData = prefs.get("exit_json");
        if (!TextUtils.isEmpty(jsonData)) {


            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray jArray = jsonObject.getJSONArray("data");
                // An empty list starts a fetch only while no fetch has succeeded in this activity.
                if (jArray.length() > 0) {

                    // The lists are cleared before parsing; an entry lacking one of the three keys
                    // throws JSONException mid-loop, leaving them partly filled and the grid
                    // adapter unchanged.
                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jb = jArray.getJSONObject(i);
                        String app_name = jb.getString("application_name");
                        String app_links = jb.getString("application_link");
                        String app_icon = jb.getString("icon");

                        System.out.println("photo_name -" + app_name);
                        System.out.println("photo_link -" + app_links);
                        System.out.println("photo_icon -" + app_icon);

                        // The "icon" field is a file name under the catalog server's images/.
                        iconUrls.add(Config.baseUrl + "images/" + app_icon);

                        appNames.add(app_name);
                        appLinks.add(app_links);

                    }

                    // Built on the calling thread, which may be the fetch thread, then attached
                    // through runOnUiThread because views may only be touched on the main thread.
                    final ExitAppAdapter imageAda = new ExitAppAdapter(this, appLinks, iconUrls, appNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appGrid.setAdapter(imageAda);
                        }
                    });

                } else {
                    if (!responded) {
                        fetchExitData();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fetchExitData();
        }

        // Set on every call, replacing the previous listener; a click reads the static link list
        // as it stands at that moment.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Folds a position past the end back into range by subtracting whole multiples of
                // the list size. Example: 4 links and position 9 give 9 / 4 = 2, so position
                // becomes 9 - 8 = 1.
                if (position / appLinks.size() >= 1) {
                    position = position - position / appLinks.size() * appLinks.size();
                    marketUri = Uri.parse(appLinks.get(position));
                }

                marketUri = Uri.parse(appLinks.get(position));
                // Opens the entry's link with ACTION_VIEW; when no app can handle it, the toast is
                // shown instead.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back does not close the screen directly; it opens a dialog with five rating images, a no
        // button and a yes button.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.thankudialog);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;

        final Button yesbtn = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);

        final ImageView smile1 = (ImageView) dialog.findViewById(R.id.smile_1);
        final ImageView smile2 = (ImageView) dialog.findViewById(R.id.smile_2);
        final ImageView smile3 = (ImageView) dialog.findViewById(R.id.smile_3);
        final ImageView smile4 = (ImageView) dialog.findViewById(R.id.smile_4);
        final ImageView smile5 = (ImageView) dialog.findViewById(R.id.smile_5);
        // Tapping rating image n shows images 1 to n in their numbered drawables and the rest in
        // aaaa; image 3 also shows a thank-you toast, while 4 and 5 open this app's market page.
        smile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                smile1.setImageDrawable(getResources().getDrawable(R.drawable.a1));
                smile2.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));
                smile3.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));
                smile4.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));
                smile5.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));
            }
        });
        smile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                smile2.setImageDrawable(getResources().getDrawable(R.drawable.a2));
                smile1.setImageDrawable(getResources().getDrawable(R.drawable.a1));
                smile3.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));
                smile4.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));
                smile5.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));
            }
        });
        smile3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                smile3.setImageDrawable(getResources().getDrawable(R.drawable.a3));
                smile1.setImageDrawable(getResources().getDrawable(R.drawable.a1));
                smile2.setImageDrawable(getResources().getDrawable(R.drawable.a2));
                smile4.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));
                smile5.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));


                Toast.makeText(BackActivity.this, "Thank You For given Review..", Toast.LENGTH_LONG).show();


            }
        });
        smile4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                smile4.setImageDrawable(getResources().getDrawable(R.drawable.a4));
                smile1.setImageDrawable(getResources().getDrawable(R.drawable.a1));
                smile2.setImageDrawable(getResources().getDrawable(R.drawable.a2));
                smile3.setImageDrawable(getResources().getDrawable(R.drawable.a3));
                smile5.setImageDrawable(getResources().getDrawable(R.drawable.aaaa));
                // A market: URI for this package; when no app handles it, the same toast as the
                // catalog grid is shown.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }


            }
        });
        smile5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                smile5.setImageDrawable(getResources().getDrawable(R.drawable.a5));

                smile1.setImageDrawable(getResources().getDrawable(R.drawable.a1));

                smile2.setImageDrawable(getResources().getDrawable(R.drawable.a2));

                smile4.setImageDrawable(getResources().getDrawable(R.drawable.a4));

                smile3.setImageDrawable(getResources().getDrawable(R.drawable.a3));
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }

            }
        });


        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();


                // No leaves the exit flow: StartActivity is started again and this screen
                // finishes.
                Intent splash = new Intent(BackActivity.this, StartActivity.class);

                startActivity(splash);
                finish();


            }
        });
        yesbtn.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // With the ad loaded, ThankYouActivity is started and the ad shown over it;
                // otherwise finishAffinity closes this activity and those below it in the same
                // task.
                if (interstitialAd.isLoaded()){

                    startActivity(new Intent(BackActivity.this,ThankYouActivity.class));

                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }

                }else {
                    finishAffinity();
                }
            }
        });
        dialog.show();
    }
}
