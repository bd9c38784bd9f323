/*
 * Manages a bundled SQLite file, "bible_verse2.sqlite", that holds a verse table and a note table.
 * Each public operation first calls prepareDatabase, which copies the file out of the assets if it
 * is not in the app's databases folder yet, then opens it read-only (1) or read-write (0) into the
 * public database field. Each operation then runs its query and calls close, which shuts both that
 * handle and the helper. A fresh prepareDatabase is therefore needed before every access, and the
 * schema comes entirely from the bundled file, since onCreate does nothing.
 */
package com.dortera.theholyprayers.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.widget.Toast;

import com.dortera.theholyprayers.PowerfulPrayer.Note;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class VerseDatabase extends SQLiteOpenHelper {
    private String databasePath;
    private String databaseName;
    private Context context;
    private int version;
    public SQLiteDatabase database;

    public VerseDatabase(Context context) {
        super(context, "bible_verse2.sqlite", null, 1);
        this.context = context;
        this.databasePath = context.getApplicationInfo().dataDir + "/databases/";
        this.databaseName = "bible_verse2.sqlite";
        this.version = 1;
    }
    private static int randomVerseIndex() {
        Random rand = new Random();
        // nextInt(210) returns 0 to 209, so the result is 1 to 210. For example, 0 selects rowid 1
        // and 209 selects rowid 210.
        int maxVerserIndex=210;
        return 1+ rand.nextInt(maxVerserIndex);
    }

    /**
     * A sourceType other than 0 or 1 skips both open calls and leaves database as it was.
     */
    public void prepareDatabase(int sourceType) {
        // copy the bundled database out of the assets on first use
        if (!checkDatabaseExists()) {

            // opening through the helper creates the databases folder and an empty file to copy over
            if (sourceType == 1)
                getReadableDatabase();
            else if (sourceType == 0)
                getWritableDatabase();

            InputStream myInput = null;
            OutputStream myOutput = null;
            try {
                try {
                    myInput = this.context.getAssets().open(this.databaseName);
                    String outFileName = this.databasePath + this.databaseName;
                    myOutput = new FileOutputStream(outFileName);
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks until read reports no more data, writing only the
                    // bytes actually read.
                    while (true) {
                        int length = myInput.read(buffer);
                        if (length <= 0) {
                            break;
                        }
                        myOutput.write(buffer, 0, length);
                    }
                } finally {
                    if (myInput != null) {
                        myInput.close();
                    }
                    if (myOutput != null) {
                        myOutput.flush();
                        myOutput.close();
                    }
                }
            } catch (IOException e) {
                // Lets the IOException leave this method unchecked, so callers see the copy
                // failure without declaring it.
                throw VerseDatabase.<RuntimeException>sneakyThrow(e);
            }
        }
        try {
            if (sourceType == 1) {
                database = SQLiteDatabase.openDatabase(this.databasePath + this.databaseName, null, SQLiteDatabase.OPEN_READONLY);
            }else if (sourceType == 0){
                database = SQLiteDatabase.openDatabase(this.databasePath + this.databaseName, null, SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (SQLiteException ex) {
            throw ex;
        }
    }



    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With the helper fixed at version 1, an upgrade that starts from version 1 deletes the
        // whole file. The next prepareDatabase then copies a fresh one from the assets.
        if(oldVersion == 1){
            context.deleteDatabase(databaseName);
        }

        Toast.makeText(context,"OnUpgrade clicked", Toast.LENGTH_SHORT).show();

    }


    /**
     * A file that cannot be opened read-only counts as absent, so a corrupt file also triggers a
     * new copy.
     */
    public boolean checkDatabaseExists() {
        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(this.databasePath + this.databaseName, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ex) {
            // nothing to do the database doesn't exist and checkdb will be null
        }

        if (checkDB != null) {
            checkDB.close();
            return true;
        }
        return false;
    }

    public String getRandomVerse() {

        String verse = null;

        try {
            this.prepareDatabase(1);
            // Reads the verse by rowid. Only ids 1 to 210 can be requested, so a table with fewer
            // rows can return no verse.
            String query = "SELECT * FROM verses1 where rowid='" + this.randomVerseIndex() +"'";

            Cursor cursor = this.database.rawQuery(query, null);

                // Keeps the trimmed text of the first column; if several rows matched, the last
                // one wins. No matching row gives null.
                if (cursor.moveToFirst()){
                    do {
                        verse = cursor.getString(0);
                        verse = verse.trim();

                    }while(cursor.moveToNext());
                }else{
                    verse = null;
                }

            cursor.close();
            this.close();
            return verse;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns the verse as it stood, which is null unless a row had already
            // been read. The handles are not closed on this path.
            return verse;
        }

    }

    @Override
    public synchronized void close() {
        // database is only set by prepareDatabase, so this also covers a close before any open.
        if(database != null) {
            database.close();
        }
        super.close();

    }

    /**
     * A non-zero Id rewrites that note and Id 0 inserts a new one. createdDate must parse as
     * yyyyMMddHHmmss; its first eight digits become CalenderDate. Returns false when parsing, SQL
     * or execution fails, or when the statement reports -1. The exception paths return before
     * close runs.
     */
    public boolean saveNote(String title, String contents,String displayTitle,String createdDate,String aDate,int Id) {
      boolean result=true;
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            final Calendar cal = Calendar.getInstance();
            Date date = sdf.parse(createdDate);
            SimpleDateFormat sdfSQLDate = new SimpleDateFormat("yyyyMMdd");
            String CalenderDate = sdfSQLDate.format(date);
            this.prepareDatabase(0);

            SQLiteStatement stat;
            // Id is joined into the SQL text while the other values are bound, so the Id part of
            // the statement changes with each note.
            if (Id!=0){
                stat = database.compileStatement("UPDATE note SET Title=?, Content=?, CreatedDate=?, CalenderDate=? WHERE Id="+Id);
                stat.bindString(1, title);
                stat.bindString(2, contents);
                stat.bindString(3, createdDate);
                stat.bindString(4, CalenderDate);

            }else{
                stat = database.compileStatement("INSERT INTO note(Title,Content,CreatedDate,CalenderDate) values(?,?,?,?)");
                stat.bindString(1, title);
                stat.bindString(2, contents);
                stat.bindString(3, createdDate);
                stat.bindString(4, CalenderDate);
            }
            long res = stat.executeInsert() ;
            if(res==-1){
                result=false;
            }
        }catch (SQLException e) {
            e.printStackTrace();
            result=false;
            return result;
        }catch (Exception e) {
            e.printStackTrace();
            result=false;
            return result;
        }
        try {
            this.close();
        }catch (SQLException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void deleteNote(String aID) {

        try {
            this.prepareDatabase(0);
            String qry = "DELETE FROM note WHERE Id=?";

           database.execSQL(qry, new Object[]{aID});
            this.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns an empty list when there are no notes or any step fails, never null.
     */
    public ArrayList<Note> getAllNotes() {


        ArrayList<Note> arrNotes= new ArrayList<>();
        try {
            this.prepareDatabase(1);
            // CreatedDate is sorted as text, and for 14-digit yyyyMMddHHmmss values descending
            // text order puts the newest note first.
            String query = "SELECT * FROM note order by CreatedDate DESC;";

            Cursor cursor = this.database.rawQuery(query, null);

            int titleIndex = cursor.getColumnIndex("Title");
            int contentIndex = cursor.getColumnIndex("Content");
            int idIndex = cursor.getColumnIndex("Id");
            int createdIndex = cursor.getColumnIndex("CreatedDate");

            if (cursor.moveToFirst()){
                do {
                    Note note = new Note();
                    note.setTitle(cursor.getString(titleIndex));
                    note.setContent(cursor.getString(contentIndex));
                   note.setId(cursor.getInt(idIndex));
                    note.setDate(cursor.getString(createdIndex));
                    arrNotes.add(note);
                }while(cursor.moveToNext());
            }
            cursor.close();
            this.close();
            return  arrNotes;
        } catch (Exception e) {
            e.printStackTrace();
            return  arrNotes;

        }
    }

    /**
     * Works like the update branch of saveNote, but goes through ContentValues and reports
     * nothing. The finally block closes the database on every path, including a parse failure.
     */
    public void updateNote(String title,String contents,String displayTitle,String createdDate,String aType,int Id) {

        try {
            this.prepareDatabase(0);
            final Calendar cal = Calendar.getInstance();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = sdf.parse(createdDate);
            SimpleDateFormat sdfSQLDate = new SimpleDateFormat("yyyyMMdd");
            String CalenderDate = sdfSQLDate.format(date);

            ContentValues values = new ContentValues();
            values.put("Title", title);
            values.put("Content", contents);
            values.put("CreatedDate", createdDate);
            values.put("CalenderDate", CalenderDate);

            long res = database.update("note", values, "Id = ?",
                    new String[] { String.valueOf(Id) });
            if(res==-1){

            }


        }catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
