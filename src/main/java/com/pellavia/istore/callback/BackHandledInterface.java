package com.pellavia.istore.callback;

import com.pellavia.istore.fragment.BackHandledFragment;

/**
 * Implemented by an activity that hosts BackHandledFragments, to learn which one was started last.
 */
public interface BackHandledInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
