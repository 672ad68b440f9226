/*
 * Shows an exit screen with a two-column grid of promoted apps and yes/no buttons. onCreate first
 * binds a built-in list from Pramotional_ads_links. Then, if a JSON file on external storage
 * exists and a network connection is reported, readFromFile parses it and swaps in an adapter over
 * the ads it selects. The static back_click, back_second and back_third fields form a three-state
 * cycle that every exit path advances, and each view holder reads that state to pick one of three
 * color and animation themes. Tapping an item's icon opens its link through an ACTION_VIEW intent.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.exit_adds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitAddsActivity extends Activity {
    // Rotate through three color/animation themes on each exit
    public static int back_click = 0;
    /**
     * With back_click above and back_third below, this forms the theme state, which steps (0,0,0)
     * teal, then (1,1,0) pink, then (1,0,1) orange; being static, the values carry over from one
     * instance of this activity to the next within the process.
     */
    public static int back_second = 0;
    public static int back_third = 0;
    /**
     * Static handles to the activity's two background layouts so the view holder constructor can
     * recolor them; they are reassigned on each onCreate.
     */
    public static RelativeLayout darkbluecolor_1;
    public static LinearLayout lightbluecolor;
    RecyclerView ads_recyclerview;

    /**
     * allAds holds every entry parsed from the file; selectedAds holds the subset, in listed
     * order, that the file-backed adapter displays.
     */
    ArrayList<Admodel> allAds = new ArrayList<>();
    ArrayList<Admodel> selectedAds = new ArrayList<>();

    public String textfilepath;

    TextView textdes, moreapps;

    /**
     * True only when the system reports an active network that is connected; a null active
     * network, as when offline, gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_adds_layout);
        // On API 26 and later the orientation is left to the system; older versions are fixed to
        // portrait. The SuppressLint annotation above silences the lint warning about locking
        // orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        darkbluecolor_1 = findViewById(R.id.darkbluecolor_1);
        lightbluecolor = findViewById(R.id.lightbluecolor);
        textdes = findViewById(R.id.textdes);

        moreapps = findViewById(R.id.moreapps);
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the store app's market: scheme first; if starting it throws, as when no
                // installed app handles that scheme, the catch opens the equivalent https page in
                // whatever handles web links.
                try {
                    Uri uri = Uri.parse("market://search?q=pub:Example%20Studio&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(uri);
                    startActivity(goToMarket);
                    e.printStackTrace();
                }

            }
        });
        try {

            SpannableString txt_string = new SpannableString("Try our Best Apps (Ads)");
            // Index 18 is the opening parenthesis, so the span shrinks "(Ads)", the last five of
            // the 23 characters, to 80% of the text size.
            txt_string.setSpan(new RelativeSizeSpan(0.8f), 18, txt_string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textdes.setText(txt_string);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Path of the ads file in a hidden folder at the root of external storage; readFromFile
        // reads this field, so it must be set before that call.
        textfilepath = Environment.getExternalStorageDirectory() + File.separator + ".ExampleStudio" + File.separator + "pramotionaladds.txt";

        ads_recyclerview = findViewById(R.id.ads_recyclerview);
        ads_recyclerview.setLayoutManager(new GridLayoutManager(ExitAddsActivity.this, 2));
        // The built-in adapter is set first so the grid has content when the file is missing, when
        // offline, or when reading fails.
        ads_recyclerview.setAdapter(new AdsRecyclerview(true));
        File file = new File(textfilepath);
        // The file is parsed only when it exists and a connection is reported; the "exit_ads" key
        // picks which object in the file lists the numbers to show.
        if (file.exists()) {
            if (isNetworkAvailable(ExitAddsActivity.this)) {
                readFromFile("exit_ads");
            }
        }

        Button buttonYes = findViewById(R.id.btnyes);
        Button buttonNo = findViewById(R.id.btnno);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Advances the three-state cycle by one step: from (0,0,0) to (1,1,0), from there
                // to (1,0,1), and from there back to (0,0,0). The next time this activity is
                // created, its view holders pick the theme for the new state.
                if (back_click == 0) {
                    back_second = 1;
                    back_click = 1;
                } else if (back_second == 1) {
                    back_third = 1;
                    back_second = 0;
                } else if (back_third == 1) {
                    back_third = 0;
                    back_click = 0;
                }

                // finishAffinity, available from API 16, closes this activity and the ones below
                // it in the task that share its affinity; System.exit then ends the process.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                System.exit(0);
            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cycle step as the yes button, but only this activity finishes, so the
                // process and the advanced static state stay alive for the next visit.
                if (back_click == 0) {
                    back_second = 1;
                    back_click = 1;
                } else if (back_second == 1) {
                    back_third = 1;
                    back_second = 0;
                } else if (back_third == 1) {
                    back_third = 0;
                    back_click = 0;
                }
                finish();
            }
        });
    }

    /**
     * Reads the whole file into one string and builds allAds from its "all_ads" array. It then
     * looks up key_name and uses its comma-separated "app_numbers" to copy matching ads into
     * selectedAds before switching to the file-backed adapter. Any failure, including a missing
     * key or an unparsable file, falls back to the built-in adapter.
     */
    public void readFromFile(String key_name) {
        try {
            allAds = new ArrayList<>();
            File fl = new File(textfilepath);
            StringBuilder text = new StringBuilder();
            String temp = "";
            BufferedReader br = new BufferedReader(new FileReader(fl));
            String line;

            // Lines are rejoined with newline characters, which the JSON parser treats as
            // whitespace, so the text parses as it was written.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            temp = text.toString();

            JSONObject jsonObject = new JSONObject(temp);
            JSONArray jsonArray = jsonObject.getJSONArray("all_ads");
            // Each element needs all four keys; getString throws JSONException for a missing one,
            // which abandons the whole file for the built-in list.
            for (int s = 0; s < jsonArray.length(); s++) {
                JSONObject object = jsonArray.getJSONObject(s);
                String app_number = object.getString("app_number");
                String app_name = object.getString("app_name");
                String app_icon_link = object.getString("app_icon_link");
                String app_play_store_link = object.getString("app_play_store_link");
                Admodel ad = new Admodel();
                ad.setApp_name(app_name);
                ad.setApp_icon_link(app_icon_link);
                ad.setApp_number(app_number);
                ad.setApp_play_store_link(app_play_store_link);
                allAds.add(ad);
            }

            // The same text is parsed again to reach the object under key_name, whose
            // "app_numbers" value is one string such as "3,1,9".
            JSONObject jsonObject_adds = new JSONObject(temp);
            JSONObject jsonArray_adds = jsonObject_adds.getJSONObject(key_name);
            String appnumbers = jsonArray_adds.getString("app_numbers");
            // split does no trimming, so with "3, 1" the token " 1" matches no ad. For each token
            // the first ad with an equal number is added in token order: with ads numbered 1 to 5
            // and "3,1,9", selectedAds becomes ad 3 then ad 1, and 9 is skipped.
            String spArray[] = appnumbers.split(",");
            for (int i = 0; i < spArray.length; i++) {
                String ch = spArray[i];
                for (int j = 0; j < allAds.size(); j++) {
                    Admodel ad = allAds.get(j);
                    if (ad.getApp_number().equals(ch)) {
                        selectedAds.add(ad);
                        break;
                    }
                }
            }
            // Reached only after parsing and matching finish; if no token matched, this adapter
            // shows an empty grid.
            ads_recyclerview.setAdapter(new AdsRecyclerview(false));
        } catch (JSONException e) {
            // Every catch, including the broad Exception one below, restores the built-in adapter,
            // so a partly filled selectedAds is never bound.
            ads_recyclerview.setAdapter(new AdsRecyclerview(true));
        } catch (IOException e) {
            ads_recyclerview.setAdapter(new AdsRecyclerview(true));
        } catch (Exception e) {
            ads_recyclerview.setAdapter(new AdsRecyclerview(true));
        }
    }

    /**
     * finish does not end this method, so the cycle still advances after it, in the same order as
     * the buttons.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (back_click == 0) {
            back_second = 1;
            back_click = 1;
        } else if (back_second == 1) {
            back_third = 1;
            back_second = 0;
        } else if (back_third == 1) {
            back_third = 0;
            back_click = 0;
        }

    }

    /**
     * Binds either the built-in exit_ arrays of Pramotional_ads_links or selectedAds, chosen once
     * by useBuiltInAds at construction; onCreate and readFromFile create a new adapter whenever
     * the source changes.
     */
    public class AdsRecyclerview extends RecyclerView.Adapter<AdsRecyclerview.MyViewHolder> {

        boolean useBuiltInAds;
        DisplayMetrics displayMetrics;

        public AdsRecyclerview(boolean useBuiltInAds) {
            this.useBuiltInAds = useBuiltInAds;
            // Display metrics are read once here and used by every view holder to size icons from
            // the screen width.
            displayMetrics = getResources().getDisplayMetrics();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pramotional_ad_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            if (useBuiltInAds) {
                // The built-in branch indexes exit_adds_icons, exit_adds_names and exit_adds_links
                // by the same position, while getItemCount uses only the names array, so all three
                // must keep the same length. Glide gets a drawable resource id here and a link
                // string in the other branch.
                Glide.with(getApplicationContext()).load(Pramotional_ads_links.exit_adds_icons[position]).into(holder.ad_image);
                holder.ad_text.setTextColor(getResources().getColor(R.color.white));
                holder.ad_text.setText(Pramotional_ads_links.exit_adds_names[position]);
                holder.ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no app handles the link, startActivity throws and the tap only logs
                        // the stack trace.
                        try {
                            Intent in = new Intent(Intent.ACTION_VIEW);
                            in.setData(Uri.parse(Pramotional_ads_links.exit_adds_links[position]));
                            startActivity(in);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // ad is final so the click listener can use it; CATEGORY_BROWSABLE below limits
                // matching to activities that declare they can be opened from a browser link.
                final Admodel ad = selectedAds.get(position);
                Glide.with(getApplicationContext()).load(ad.getApp_icon_link()).into(holder.ad_image);
                holder.ad_text.setTextColor(getResources().getColor(R.color.white));
                holder.ad_text.setText(ad.getApp_name());
                holder.ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent in = new Intent(Intent.ACTION_VIEW);
                            in.addCategory(Intent.CATEGORY_BROWSABLE);
                            in.setData(Uri.parse(ad.getApp_play_store_link()));
                            startActivity(in);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Built-in mode shows as many items as exit_adds_names has, six at present; file mode
            // shows however many tokens matched.
            return useBuiltInAds ? Pramotional_ads_links.exit_adds_names.length : selectedAds.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView ad_image;
            public TextView ad_text;

            public MyViewHolder(View view) {
                super(view);

                // All three animations are loaded for each holder, though only the one for the
                // current state is attached.
                Animation animationone = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rtilt);
                Animation animationtwo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce1);
                Animation animationthree = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out1);
                ad_image = view.findViewById(R.id.ad_image);
                ad_text = view.findViewById(R.id.ad_text);

                // Icons are square at a fraction of the screen width: on a 1080-pixel-wide screen,
                // 1080 / 4.5 gives 240 pixels per side.
                ad_image.getLayoutParams().width = (int) (displayMetrics.widthPixels / 4.5f);
                ad_image.getLayoutParams().height = (int) (displayMetrics.widthPixels / 4.5f);

                // Reads the static cycle state: back_click 0 gives teal and the tilt animation,
                // back_second 1 gives pink and bounce, back_third 1 gives orange and zoom. Each
                // holder also repaints the activity's two shared background layouts, so with
                // several holders the same colors are set repeatedly.
                if (back_click == 0) {
                    ad_image.setAnimation(animationone);
                    darkbluecolor_1.setBackgroundColor(getResources().getColor(R.color.tealcolorprimarydark));
                    lightbluecolor.setBackgroundColor(getResources().getColor(R.color.tealcolorprimary));

                } else if (back_second == 1) {
                    ad_image.setAnimation(animationtwo);
                    darkbluecolor_1.setBackgroundColor(getResources().getColor(R.color.pinkcolorprimarydark));
                    lightbluecolor.setBackgroundColor(getResources().getColor(R.color.pinkcolorprimary));

                } else if (back_third == 1) {
                    ad_image.setAnimation(animationthree);
                    darkbluecolor_1.setBackgroundColor(getResources().getColor(R.color.orangecolorprimarydark));
                    lightbluecolor.setBackgroundColor(getResources().getColor(R.color.orangecolorprimary));

                }
            }
        }
    }
}
