/*
 * Shows the level-select screen: thirteen buttons (character, number and letter groups of four,
 * plus one special button), each with a progress label. On creation it binds every view and
 * registers itself as their click listener, picks the _eng or _tur header drawables, then reads
 * every row of the game table to colour each button and fill its label. A click turns the button
 * into a mode and item pair and builds a Database for that pair. It then either opens GameActivity
 * with the row's values or shows a toast. The database field is replaced on each load and each
 * click, not kept between them.
 */
package com.galnero.difference.finddifference;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class GameSelectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views bound in setIdAndListener; all of them are null until it runs.
     */
    private ImageView imageCharacter, imageLetter, imageNumber;
    private Button cb1, cb2, cb3, cb4, lb1, lb2, lb3, lb4, nb1, nb2, nb3, nb4, specialButton;
    private TextView ct1, ct2, ct3, ct4, lt1, lt2, lt3, lt4, nt1, nt2, nt3, nt4, specialText;
    /**
     * Reassigned in selectButtonView and again in every onClick, so it only ever holds the most
     * recently built instance.
     */
    private Database database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_select);

        // Must run before the image and button code below, which dereferences these fields and
        // would throw a NullPointerException otherwise.
        setIdAndListener();

        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        String appName = getResources().getString(R.string.app_name);
        // The app_name string decides the header drawables: exactly "Find Difference" gives the
        // _eng images, and any other value gives the _tur images.
        if (appName.equals("Find Difference")){
            imageNumber.setImageResource(R.drawable.number_eng);
            imageLetter.setImageResource(R.drawable.letter_eng);
            imageCharacter.setImageResource(R.drawable.character_eng);
        }else{
            imageNumber.setImageResource(R.drawable.number_tur);
            imageLetter.setImageResource(R.drawable.letter_tur);
            imageCharacter.setImageResource(R.drawable.character_tur);

        }
        selectButtonView();

    }

    /**
     * View.setBackground exists only from API 16, which this annotation declares for the whole
     * method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void selectButtonView() {
        database = new Database();
            // Columns are read by position, not name, so the table must keep mode, item, finished
            // flag, level count and played level as its first five columns.
            Cursor commands = database.getDb().rawQuery("Select * from game", null);
            // On an empty table moveToFirst returns false, so no button or label is changed and
            // the layout defaults stay.
            if (commands.moveToFirst()) {
                do {
                    String mode;
                    int item, isEnd, levelNumber, playedLevel, background;
                    mode = commands.getString(0);
                    item = commands.getInt(1);
                    isEnd = commands.getInt(2);
                    levelNumber = commands.getInt(3);
                    playedLevel = commands.getInt(4);
                    // Only 0 counts as unfinished and gives red_click; any other value gives
                    // green_click.
                    if(isEnd==0){
                        background= R.drawable.red_click;

                    }else{
                        background= R.drawable.green_click;
                    }
                    // Example row ("number", 3, 1, 10, 4): isEnd 1 picks green_click, nb3 gets it,
                    // and nt3 shows "4/10". Rows with an unknown mode or an item outside 1 to 4
                    // match no case and are skipped.
                    switch (mode) {
                        case "character":
                            switch (item) {
                                case 1:
                                    cb1.setBackground(getResources().getDrawable(background));
                                    levelWrite(ct1, playedLevel, levelNumber);
                                    break;
                                case 2:
                                    cb2.setBackground(getResources().getDrawable(background));
                                    levelWrite(ct2, playedLevel, levelNumber);
                                    break;
                                case 3:
                                    cb3.setBackground(getResources().getDrawable(background));
                                    levelWrite(ct3, playedLevel, levelNumber);
                                    break;
                                case 4:
                                    cb4.setBackground(getResources().getDrawable(background));
                                    levelWrite(ct4, playedLevel, levelNumber);
                                    break;
                            }
                            break;
                        case "number":
                            switch (item) {
                                case 1:
                                    nb1.setBackground(getResources().getDrawable(background));
                                    levelWrite(nt1, playedLevel, levelNumber);
                                    break;
                                case 2:
                                    nb2.setBackground(getResources().getDrawable(background));
                                    levelWrite(nt2, playedLevel, levelNumber);
                                    break;
                                case 3:
                                    nb3.setBackground(getResources().getDrawable(background));
                                    levelWrite(nt3, playedLevel, levelNumber);
                                    break;
                                case 4:
                                    nb4.setBackground(getResources().getDrawable(background));
                                    levelWrite(nt4, playedLevel, levelNumber);
                                    break;
                            }
                            break;
                        case "letter":
                            switch (item) {
                                case 1:
                                    lb1.setBackground(getResources().getDrawable(background));
                                    levelWrite(lt1, playedLevel, levelNumber);
                                    break;
                                case 2:
                                    lb2.setBackground(getResources().getDrawable(background));
                                    levelWrite(lt2, playedLevel, levelNumber);
                                    break;
                                case 3:
                                    lb3.setBackground(getResources().getDrawable(background));
                                    levelWrite(lt3, playedLevel, levelNumber);
                                    break;
                                case 4:
                                    lb4.setBackground(getResources().getDrawable(background));
                                    levelWrite(lt4, playedLevel, levelNumber);
                                    break;
                            }
                            break;
                        // The special row ignores item and levelNumber; its label shows only
                        // playedLevel, with no "/total" part.
                        case "special":
                            specialButton.setBackground(getResources().getDrawable(background));
                            specialText.setText(String.valueOf(playedLevel));
                            break;
                    }

                } while (commands.moveToNext());
        }
        // Closed only after the loop, because the column reads above need the cursor open.
        commands.close();
    }

    /**
     * Writes "played/total", e.g. playedLevel 4 and levelNumber 10 give "4/10".
     */
    private void levelWrite(TextView totalText, int playedLevel, int levelNumber) {
        totalText.setText(playedLevel+"/"+levelNumber);

    }

    @Override
    public void onClick(View v) {
        // Every registered button sets item to 1 to 4, and the special button uses 4. The default
        // branch gives mode "" and item 0, and is reached only by a view id not listed here.
        int item;
        String mode = "";
        switch (v.getId()) {
            case R.id.charButton1:
                mode = "character";
                item = 1;
                break;
            case R.id.charButton2:
                mode = "character";
                item = 2;
                break;
            case R.id.charButton3:
                mode = "character";
                item = 3;
                break;
            case R.id.charButton4:
                mode = "character";
                item = 4;
                break;
            case R.id.numberButton1:
                mode = "number";
                item = 1;
                break;
            case R.id.numberButton2:
                mode = "number";
                item = 2;
                break;
            case R.id.numberButton3:
                mode = "number";
                item = 3;
                break;
            case R.id.numberButton4:
                mode = "number";
                item = 4;
                break;
            case R.id.letterButton1:
                mode = "letter";
                item = 1;
                break;
            case R.id.letterButton2:
                mode = "letter";
                item = 2;
                break;
            case R.id.letterButton3:
                mode = "letter";
                item = 3;
                break;
            case R.id.letterButton4:
                mode = "letter";
                item = 4;
                break;
            case R.id.specialButton:
                mode = "special";
                item = 4;
                break;
            default:
                item = 0;
                break;
        }
        // A new instance is built for the chosen pair. selectModeData is expected to return at
        // least five numeric-string entries at indices 1 to 4, or parseInt throws.
        database = new Database(mode, item);
        String[] data = database.selectModeData();
        // Index 2 is the gate: only the value 1 opens the game. Any other value shows a toast and
        // keeps this screen.
        if (Integer.parseInt(data[2]) == 1) {
            Intent next = new Intent(GameSelectActivity.this, GameActivity.class);
            next.putExtra("mode", data[0]);
            next.putExtra("level", Integer.parseInt(data[1]));
            next.putExtra("flag", Integer.parseInt(data[2]));
            next.putExtra("nextLevel", Integer.parseInt(data[3]));
            next.putExtra("nowLevel", Integer.parseInt(data[4]));
            // The extra is always false when the game is started from this screen.
            next.putExtra("reklam",false);
            // Finishing first keeps this screen off the back stack under the game. Both calls
            // still take effect after onClick returns.
            finish();
            startActivity(next);
        } else {
            // The special button gets the all_level_complete message, and every other button gets
            // previous_level_complete.
            if(!mode.equals("special")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.previous_level_complete), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.all_level_complete), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Closes only this activity. The process keeps running, unlike MainActivity's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds each field to its layout id and registers this activity as click listener for all
     * thirteen buttons, which routes every click through onClick.
     */
    private void setIdAndListener(){
        imageCharacter= findViewById(R.id.imageCharacter);
        imageLetter= findViewById(R.id.imageLetter);
        imageNumber= findViewById(R.id.imageNumber);
        cb1 = findViewById(R.id.charButton1);
        cb2 = findViewById(R.id.charButton2);
        cb3 = findViewById(R.id.charButton3);
        cb4 = findViewById(R.id.charButton4);
        nb1 = findViewById(R.id.numberButton1);
        nb2 = findViewById(R.id.numberButton2);
        nb3 = findViewById(R.id.numberButton3);
        nb4 = findViewById(R.id.numberButton4);
        lb1 = findViewById(R.id.letterButton1);
        lb2 = findViewById(R.id.letterButton2);
        lb3 = findViewById(R.id.letterButton3);
        lb4 = findViewById(R.id.letterButton4);
        specialButton = findViewById(R.id.specialButton);
        ct1 = findViewById(R.id.charText1);
        ct2 = findViewById(R.id.charText2);
        ct3 = findViewById(R.id.charText3);
        ct4 = findViewById(R.id.charText4);
        nt1 = findViewById(R.id.numberText1);
        nt2 = findViewById(R.id.numberText2);
        nt3 = findViewById(R.id.numberText3);
        nt4 = findViewById(R.id.numberText4);
        lt1 = findViewById(R.id.letterText1);
        lt2 = findViewById(R.id.letterText2);
        lt3 = findViewById(R.id.letterText3);
        lt4 = findViewById(R.id.letterText4);
        specialText= findViewById(R.id.specialText);
        cb1.setOnClickListener(this);
        cb2.setOnClickListener(this);
        cb3.setOnClickListener(this);
        cb4.setOnClickListener(this);
        nb1.setOnClickListener(this);
        nb2.setOnClickListener(this);
        nb3.setOnClickListener(this);
        nb4.setOnClickListener(this);
        lb1.setOnClickListener(this);
        lb2.setOnClickListener(this);
        lb3.setOnClickListener(this);
        lb4.setOnClickListener(this);
        specialButton.setOnClickListener(this);
    }

}
