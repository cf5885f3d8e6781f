package androidx.viewpager2.widget;

import androidx.core.provider.FontsContractCompat;

import com.quaderel.gzyytbx.columns.HomeFragment;
import com.quaderel.gzyytbx.columns.diandu.DianduCallback;
import com.quaderel.gzyytbx.columns.tingxie.DtTextPaper;
import com.quaderel.gzyytbx.columns.tingxie.DtWordPaper;

import app.countdown.TaskCountdown;

/**
 * Posted work that carries one number, chosen by kind: 2 turns the home banner to its next page
 * (index is the page count) and comes back after 5 s, 3 scrolls the dialogue list to a sentence,
 * 4 and 5 play the next dictation item, 6 reports a failed font request with its reason.
 */
public final class PostedIndexTask implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;

    public PostedIndexTask(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                HomeFragment home = (HomeFragment) target;
                home.bannerPager.setCurrentItem((home.bannerPager.getCurrentItem() + 1) % index);
                home.bannerHandler.postDelayed(this, 5000);
                break;
            }
            case 3:
                ((DianduCallback) target).main.dialogList.setSelection(index);
                break;
            case 4:
                DtTextPaper.playItem((DtTextPaper) ((TaskCountdown) target).target, index);
                break;
            case 5:
                DtWordPaper.playItem((DtWordPaper) ((TaskCountdown) target).target, index);
                break;
            default:
                ((FontsContractCompat.FontRequestCallback) target).onTypefaceRequestFailed(index);
                break;
        }
    }
}
