package com.pellavia.istore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of the main screen (store, bookcase), without titles.
 */
public class IndexFragmentAdapter extends FragmentAdapter {

    public IndexFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
