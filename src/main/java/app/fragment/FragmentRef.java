package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Holds the fragment that a dialog's listener reports back to.
 */
public final class FragmentRef {
    public final Fragment fragment;

    public FragmentRef(Fragment fragment) {
        this.fragment = fragment;
    }
}
