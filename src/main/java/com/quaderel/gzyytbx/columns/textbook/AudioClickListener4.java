/*
 * Maps a checked radio button onto one of three playback settings held on ItemPlayClickListener.
 * Which setting an instance writes is fixed by the int passed at construction, so the same class
 * can serve several radio groups.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.widget.RadioGroup;

import com.quaderel.gzyytbx.R;

        public final class AudioClickListener4 implements RadioGroup.OnCheckedChangeListener {
            public final int notCloseUpgrade;
            public final ItemPlayClickListener mAppUtils;

            public AudioClickListener4(ItemPlayClickListener appUtils, int duraTimestamp) {
                this.notCloseUpgrade = duraTimestamp;
                this.mAppUtils = appUtils;
            }

            @Override
            public final void onCheckedChanged(RadioGroup RadioGroup1, int RadioButton1) {
                // 0 selects the text mode setting, 1 the loop mode setting, and any other value
                // the sound source setting.
                switch (this.notCloseUpgrade) {
                    case 0:
                        if (RadioButton1 == R.id.rbEn) {
                            this.mAppUtils.textMode = 1;
                            break;
                        } else if (RadioButton1 == R.id.rbZh) {
                            this.mAppUtils.textMode = 2;
                            break;
                        } else {
                            // Any id other than rbEn or rbZh, such as a third button in the group,
                            // maps to 0. Each branch breaks out of the switch, so there is no
                            // fall-through into the loop case.
                            this.mAppUtils.textMode = 0;
                            break;
                        }
                    case 1:
                        if (RadioButton1 == R.id.rbUnit) {
                            this.mAppUtils.loopMode = 1;
                            break;
                        } else if (RadioButton1 == R.id.rbBook) {
                            this.mAppUtils.loopMode = 2;
                            break;
                        } else {
                            this.mAppUtils.loopMode = 0;
                            break;
                        }
                    default:
                        this.mAppUtils.originalSound = RadioButton1 == R.id.rbOrigin;
                        break;
                }
            }
        }
