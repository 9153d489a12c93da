package com.pellavia.istore.activity.base;

import com.pellavia.istore.fragment.BackHandledFragment;

/**
 * Base of the app's fragments. Back presses are not consumed here, so the host activity handles
 * them.
 */
public abstract class BaseFragment extends BackHandledFragment {

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
