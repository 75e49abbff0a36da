/*
 * Main screen built around a DrawerLayout. The drawer's ListView shows AppController's nav items.
 * Selecting one asks AppController's fragment factory for a fragment of the item's type and swaps
 * it into the content area. The action bar home button opens and closes the drawer.
 * AppController's factory must be set before any item is selected.
 */
package com.galvezo.shared.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.ui.nav.SlidingMenuItem;

import java.util.List;

/**
 * The app's main screen: a side menu of AppController's items; picking one shows the fragment that
 * AppController's factory builds for its type. It opens on the first item.
 */
public class ApplicationRootNavActivity extends ActivityBase {

    private DrawerLayout mDrawer;
    private ListView mMenu;
    private List<SlidingMenuItem> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_nav);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDrawer = (DrawerLayout) findViewById(R.id.root_nav_drawer);
        mMenu = (ListView) findViewById(R.id.root_nav_menu);
        // This is the list AppController itself holds, not a copy, and the adapter wraps it
        // directly. Later changes to AppController's items show only after the adapter is
        // notified.
        mItems = AppController.getInstance().getMainNavItems();

        mMenu.setAdapter(new ArrayAdapter<SlidingMenuItem>(this, R.layout.list_item_nav_menu, R.id.nav_menu_item_title, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter has already set the text to the item's toString. That text is
                // replaced by the title resource, and the icon is drawn on the left.
                TextView view = (TextView) super.getView(position, convertView, parent);
                SlidingMenuItem item = getItem(position);
                view.setText(item.titleResId);
                view.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
                return view;
            }
        });
        mMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // Opens the first item only on a fresh start; after recreation the fragment manager
        // restores the shown fragment. An empty menu shows no content.
        if (savedInstanceState == null && !mItems.isEmpty()) {
            selectItem(0);
        }
    }

    private void selectItem(int position) {
        SlidingMenuItem item = mItems.get(position);
        Fragment fragment = AppController.getInstance().getFragmentFactory().build(item.type);
        // A type the factory does not build keeps the current fragment and title, but the row is
        // still checked and the drawer closed.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.root_nav_content, fragment).commit();
            setTitle(item.titleResId);
        }
        mMenu.setItemChecked(position, true);
        mDrawer.closeDrawer(mMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawer.isDrawerOpen(mMenu)) {
                mDrawer.closeDrawer(mMenu);
            } else {
                mDrawer.openDrawer(mMenu);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
