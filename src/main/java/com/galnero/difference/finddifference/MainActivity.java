/*
 * Entry screen: it shows a header image, creates the shared Database, and opens GameSelectActivity
 * from startGame.
 */
package com.galnero.difference.finddifference;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class MainActivity extends AppCompatActivity {

   /**
    * Static, so the instance outlives this activity and is reachable from other classes.
    */
   public static Database database;
    private ImageView imageAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that classes in secondary dex files can be loaded
        // during startup.
        MultiDex.install(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        imageAppName=findViewById(R.id.imageAppName);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        String appName = getResources().getString(R.string.app_name);
        if (appName.equals("Find Difference")){
            imageAppName.setImageResource(R.drawable.app_name_eng);

        }else{
            imageAppName.setImageResource(R.drawable.app_name_tur);

        }

        // Built with the application context rather than the activity, so the static field does
        // not hold on to this screen.
        database = new Database(getApplicationContext());
        database.createDB();
    }


    public void startGame(View v){

        Intent next = new Intent(MainActivity.this,GameSelectActivity.class);
        startActivity(next);

    }

    @Override
    public void onBackPressed() {
        // System.exit ends the whole process, not just this activity.
        finish();
        System.exit(0);
    }


}
