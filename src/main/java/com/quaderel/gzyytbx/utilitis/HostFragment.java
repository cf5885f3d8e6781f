/*
 * Base fragment bound to a MainActivity host. onCreate stores the host in both mainActivity and
 * context and makes the fragment the host's homeState. onViewCreated caches the root view, claims
 * homeState again, zeroes the host's back-press count and refreshes its back menu title. The other
 * lifecycle methods keep stopped and a BaseActivity host's resumed flag in step, and onResume
 * queues a video task for this fragment.
 */
package com.quaderel.gzyytbx.utilitis;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quaderel.gzyytbx.MainActivity;

import java.io.File;

import org.json.JSONArray;

public class HostFragment extends androidx.fragment.app.Fragment {
    public View rootView;
    public MainActivity mainActivity;
    // The hosting activity again, under the name the screens use for it as a context (and as the
    // listener of their requests).
    public MainActivity context;
    public PopupWindow popupWindow;
    public String title;
    /**
     * True from onStop until the next onStart.
     */
    public boolean stopped;

    public void onServerResponse(int port, String caller, JSONArray method, String str) {
    }

    @Override
    public void onPause() {
        HostFragment targetFragment = this;
        super.onPause();
        android.app.Activity activity = targetFragment.getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).resumed = false;
        }
    }

    @Override
    public void onResume() {
        HostFragment targetFragment = this;
        super.onResume();
        // A zero delay still waits for the current main-thread message to finish, so the task runs
        // after onResume returns.
        new Handler().postDelayed(new com.quaderel.gzyytbx.columns.video.VideoTaskRunnable(5, targetFragment), 0);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        HostFragment targetFragment = this;
        targetFragment.rootView = targetFragment.getView();
        MainActivity mainActivity = targetFragment.mainActivity;
        if (mainActivity != null) {
            // Claimed both in onCreate and here, so the fragment whose view was built last holds
            // homeState.
            mainActivity.homeState = targetFragment;
            mainActivity.backPressCount = 0;
            mainActivity.updateBackMenuTitle();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        HostFragment targetFragment = this;
        super.onCreate(bundle);
        // The cast throws ClassCastException unless the host is a MainActivity.
        MainActivity frameworkActivity = (MainActivity) targetFragment.getActivity();
        targetFragment.mainActivity = frameworkActivity;
        targetFragment.context = frameworkActivity;
        if (frameworkActivity != null) {
            frameworkActivity.homeState = targetFragment;
        }
    }

    @Override
    public final void onStop() {
        HostFragment targetFragment = this;
        super.onStop();
        targetFragment.stopped = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.stopped = false;
    }

    // Switches the image to level 1 when the view's tag is a path to an existing, non-empty file.
    public static void applyLocalImageLevel(ImageView imageView) {
        String str;
        File file;
        // The level stays unchanged for a null or disabled view, a null tag, a tag under 3
        // characters, or a path that is missing, is not a regular file, or is empty; a non-String
        // tag throws ClassCastException.
        if (imageView != null && imageView.isEnabled() && (str = (String) imageView.getTag()) != null && str.length() >= 3 && (file = new File(str)).exists() && file.isFile() && file.length() > 0) {
            imageView.setImageLevel(1);
        }
    }

}
