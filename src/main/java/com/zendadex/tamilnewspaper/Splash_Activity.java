/*
 * Fetches the category list from a JSON endpoint while the splash layout is shown. It records each
 * category in shared preferences and, on a first run, in the PHONE_CONTACTS table, then opens
 * MainActivity. onCreate checks whether that table already has rows and stores the answer in
 * dbexist before starting PrefetchCategories, so the response handler can decide whether to
 * insert. The task only queues a Volley request. The success and error listeners, which Volley
 * delivers on the main thread, do the real work, and both end by starting MainActivity and
 * finishing this activity.
 */
package com.zendadex.tamilnewspaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendadex.tamilnewspaper.tabsforcategories.SqlHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Activity extends AppCompatActivity {
    RequestQueue requestQueue;
    SqlHandler sqlHandler;
    private String tabsUrl = "http://api.example/api/v1.0/tabs.php";
    private String TAG = Splash_Activity.class.getSimpleName();
    /**
     * Hold the fields of the category being processed in the response loop; each iteration
     * overwrites them, so after the loop they hold the last element.
     */
    String CAT_NAME,CAT_ENABLED,CAT_ID;
    /**
     * Either "yes" or "no". It is set once in onCreate and read for every element of the response,
     * so all categories are inserted or none are.
     */
    String dbexist="no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        sqlHandler = new SqlHandler(this);
        deleteDatabase("MY_DATABASE");
        // A non-empty result means categories were saved on an earlier launch, and that later
        // turns the inserts off.
        Cursor cursor = sqlHandler.selectQuery("SELECT * FROM PHONE_CONTACTS ORDER BY slno DESC ");
        if (cursor != null && cursor.getCount() != 0) {
            dbexist="yes";
        } else {
            dbexist="no";
        }
        cursor.close();
        // Started only after dbexist is set, because the response handler reads it.
        new PrefetchCategories().execute();
    }
    /**
     * Wraps the network request. doInBackground returns as soon as the request is queued, so
     * onPostExecute runs before any response arrives and does nothing beyond the superclass call.
     */
    private class PrefetchCategories extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            RequestQueue requestQueue = Volley.newRequestQueue(Splash_Activity.this);
            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET,tabsUrl, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                for(int i=0;i<response.length();i++){
                                    JSONObject obj = response.getJSONObject(i);
                                    CAT_NAME = obj.getString("cat_name");
                                    CAT_ID = obj.getString("cat_id");
                                    CAT_ENABLED = obj.getString("cat_enabled");

                                    SharedPreferences sharedPreferences = getSharedPreferences("TAB",MODE_PRIVATE);
                                    String isalready = sharedPreferences.getString(CAT_ID, null);
                                    // A value already stored keeps its own state over the
                                    // server's. With CAT_ID "7", a stored "7yes" is written back
                                    // as "7yes" and a stored "7no" as "7no", whatever cat_enabled
                                    // says. Only a category seen for the first time takes
                                    // cat_enabled, giving "7yes" when the server sends "yes".
                                    if (isalready != null) {
                                        if(isalready.contains("yes")){
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString(CAT_ID, CAT_ID+"yes");
                                            editor.apply();
                                        }else {
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString(CAT_ID, CAT_ID+"no");
                                            editor.apply();

                                        }
                                    }else{
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString(CAT_ID, CAT_ID+CAT_ENABLED);
                                        editor.apply();
                                    }

                                    // Inserts happen only when the table was empty at launch, so a
                                    // later launch never adds or updates rows even if the server
                                    // list changes.
                                    if(dbexist.equals("no")){
                                        Log.e("not exit","not exit");
                                        // Escape single quotes so server values stay inside the SQL literals
                                        String insertQuery = "INSERT INTO PHONE_CONTACTS(CatName,CatId,CatEnabled) values ('" +
                                                CAT_NAME.replace("'", "''") + "','" + CAT_ID.replace("'", "''") + "','" +CAT_ENABLED.replace("'", "''") + "')";
                                        sqlHandler.executeQuery(insertQuery);
                                    }
                                }
                                // Reached only if every element parsed; a JSONException jumps past
                                // the navigation straight to the catch block.
                                Intent i1=new Intent(Splash_Activity.this,MainActivity.class);
                                startActivity(i1);
                                finish();
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.toString());
                    // Without categories the main screen has no tabs, but its menu still works.
                    Toast.makeText(Splash_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Splash_Activity.this, MainActivity.class));
                    finish();
                }
            });

            // Queues the GET; the listeners above run later, after this method has already
            // returned null.
            requestQueue.add(jsonObjectRequest);

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
