/*
 * Launch step that compares the installed versionCode with the "vers" value stored in saklaXML.
 * When the stored value is lower, it resets "acil" to false, sets "ilk" to 1 and stores the new
 * version. Both branches then start Database and finish, so every launch rebuilds the table.
 */
package com.obvotix.mehmet.worldnews;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class basla extends Activity {
    Thread zaman;
    boolean acil=false;
    int versionNumber=1;
    int vers=1,ad=0;
    String[] gazete;
    SharedPreferences ayarlar;
    SharedPreferences.Editor editci;
    String[][] banka;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acilis);
       ayarlar=getSharedPreferences("saklaXML", MODE_PRIVATE);
        editci=ayarlar.edit();

        try
        {
            versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // With versionNumber 2, a stored default of 1 still counts as an upgrade.
            versionNumber=2;
        }
        acil=ayarlar.getBoolean("acil", false);

        try{
            // getInt throws if "vers" was stored as another type; the catch falls back to 1.
            vers=ayarlar.getInt("vers", 1);
        }catch (Exception sa){
            vers=1;
        }
        // Example: stored vers 1 and versionCode 3 means the preferences are rewritten and vers
        // becomes 3, so the next launch skips this block.
        if(vers< versionNumber){
            acil=true;
            editci.putBoolean("acil", false);
            editci.putInt("ilk",1);
            editci.putInt("vers",versionNumber);
            // commit writes synchronously, so the values are stored before Database reads "ilk".
            editci.commit();
        }
        if(acil){
            Intent aa=new Intent();
            aa.setClass(getApplicationContext(),Database.class);
            startActivity(aa);
            finish();
        }else{
            Intent aa=new Intent();
            aa.setClass(getApplicationContext(),Database.class);
            startActivity(aa);
            finish();
        }

    }
}
