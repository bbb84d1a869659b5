/*
 * Keeps per-mode, per-level game progress in a private SQLite table called game, with columns
 * mode, level, flag, nextlevel, nowlevel and time. An instance built with a Context must call
 * createDB first. That opens the database into the static db field and seeds the rows once.
 * Instances built with a mode and level then read and update the rows for that pair through the
 * shared handle. The special row's flag is set only when the other modes' level-4 nowlevel values
 * reach 50.
 */
package com.galnero.difference.finddifference;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Database {

    private Context context;
    private String mode;
    private int level;
    /**
     * Static so the handle opened by createDB is also used by instances from the (mode, level)
     * constructor, which have no Context.
     */
    public static SQLiteDatabase db;

    public void createDB(){
        // Only the Context constructor sets context, so calling this on any other instance throws
        // a NullPointerException.
        db=context.openOrCreateDatabase("GameDb",Context.MODE_PRIVATE,null);
        db.execSQL("Create Table if not exists game(mode varchar(10), level int, flag int,nextlevel int,nowlevel int,time long);");
        startInsertDB();
    }
    public Database() {
    }

    public Database(Context _context) {
        context=_context;
    }
    public Database(String _mode, int _level) {
        mode=_mode;
        level=_level;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public int getNowLevel(){
        // Index 4 is nowlevel, following the column order in CREATE TABLE. Returns 0 when no row
        // matches.
        Cursor cursor=db.rawQuery("select * from game where level='"+level+"' and mode=?;",new String[]{mode});
        int val=0;
        if (cursor.moveToFirst()){
            val=cursor.getInt(4);
        }
        cursor.close();
        return val;
    }
    public void updateNowLevel(int _nowLevel){
        db.execSQL("update game set nowlevel='"+_nowLevel+"' where mode =? and level='"+level+"';",new Object[]{mode});
    }

    public void levelKucuk4setFlag(){
        // Writes flag 1 on the next level's row of the same mode. For example, level 2 updates the
        // level 3 row. At level 4 no row has level 5, so nothing changes.
        db.execSQL("update game set flag='1' where mode =? and level='"+(level+1)+"';",new Object[]{mode});
    }

    public boolean specialSetFlag(){
        Cursor cursor=db.rawQuery("select * from game where level=4;",null);
        int ertan=0;
        if (cursor.moveToFirst()){
            do {
                // With the seeded rows this counts character, number and letter at level 4 whose
                // nowlevel is at least 50. Only when all three qualify does ertan reach 3.
                if (!cursor.getString(0).equals("special") && cursor.getInt(4)>=50)
                    ertan++;
            }while (cursor.moveToNext());
        }
        cursor.close();

        if (ertan==3){
            db.execSQL("update game set flag='1' where mode ='special';");
            return true;
        } else return false;

    }


    public void startInsertDB(){
        boolean zeynep=false;
        Cursor cursor=db.rawQuery("Select * from game",null);
        if (cursor.moveToFirst()){
            do{
                zeynep=true;
            }while (cursor.moveToNext());
        }
        cursor.close();
        // Seeds only an empty table, so calling createDB again keeps saved progress. Level 1 of
        // each mode starts with flag 1 and the other levels with 0. Special gets a single row, at
        // level 4.
        if (!zeynep){
            db.execSQL("insert into game values('character',1,1,50,0,0)");
            db.execSQL("insert into game values('character',2,0,50,0,0)");
            db.execSQL("insert into game values('character',3,0,50,0,0)");
            db.execSQL("insert into game values('character',4,0,50,0,0)");
            db.execSQL("insert into game values('number',1,1,50,0,0)");
            db.execSQL("insert into game values('number',2,0,50,0,0)");
            db.execSQL("insert into game values('number',3,0,50,0,0)");
            db.execSQL("insert into game values('number',4,0,50,0,0)");
            db.execSQL("insert into game values('letter',1,1,50,0,0)");
            db.execSQL("insert into game values('letter',2,0,50,0,0)");
            db.execSQL("insert into game values('letter',3,0,50,0,0)");
            db.execSQL("insert into game values('letter',4,0,50,0,0)");
            db.execSQL("insert into game values('special',4,0,0,0,0)");
        }
    }
    public String[] selectModeData(){
        // Slots hold columns 0 to 4 as strings, without time. They stay null when no row matches,
        // and the last row wins if several match.
        String[] records=new String[5];
        Cursor cursor= db.rawQuery("select * from game where mode=? and level="+level+";",new String[]{mode});
        if (cursor.moveToFirst()){
            do {

                records[0]=cursor.getString(0);
                records[1]=cursor.getString(1);
                records[2]=cursor.getString(2);
                records[3]=cursor.getString(3);
                records[4]=cursor.getString(4);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return records;
    }
    public String[] selectModeDataUstSeviye(){
        String[] records=new String[5];
        // Same as selectModeData but for the row at level + 1, so at level 4 every slot stays
        // null.
        Cursor cursor= db.rawQuery("select * from game where mode=? and level="+(level+1)+";",new String[]{mode});
        if (cursor.moveToFirst()){
            do {

                records[0]=cursor.getString(0);
                records[1]=cursor.getString(1);
                records[2]=cursor.getString(2);
                records[3]=cursor.getString(3);
                records[4]=cursor.getString(4);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return records;
    }
    public String[] getSpecialMode(){
        String[] records=new String[5];
        Cursor cursor= db.rawQuery("select * from game where mode='special';",null);
        if (cursor.moveToFirst()){
            do {

                records[0]=cursor.getString(0);
                records[1]=cursor.getString(1);
                records[2]=cursor.getString(2);
                records[3]=cursor.getString(3);
                records[4]=cursor.getString(4);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return records;
    }

    public long getTime(){
        long lon=0;
        Cursor cursor=db.rawQuery("select * from game where mode=? and level="+level+";",new String[]{mode});
        if (cursor.moveToFirst()){
            // Column 5 is time, seeded as 0, so a stored value parses as a long. The method
            // returns 0 when no row matches.
            lon=Long.parseLong(cursor.getString(5));
        }
        cursor.close();
        return lon;
    }
    public void updateTime(long msec){

        // Stores msec in the time column of the current mode and level, which getTime reads back.
        db.execSQL("update game set time='"+msec+"' where mode=? and level="+level+";",new Object[]{mode});
    }
}
