/*
 * Shows the main layout with its toolbar as the action bar and lets the options menu put one of
 * two screens, Howtowork or ContactUs, into the container view. No back-stack entry is added, so
 * each pick replaces the screen that is there.
 */
package com.valnevex.zoomcash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The inflated options menu and the item handling below only reach the toolbar once it is
        // the action bar.
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.howtowork) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Howtowork()).commit();
        } else if (item.getItemId() == R.id.contactus) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new ContactUs()).commit();
        } else {
            // Any other id goes to the superclass, whose answer tells the caller whether the item
            // was handled.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
