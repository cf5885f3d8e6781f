/*
 * Holds a pair of strings, envelope and body, and can parse the body as a JSON object. Only
 * instances built with both strings print their fields in toString.
 */
package com.quaderel.gzyytbx.utilitis;

import android.text.TextUtils;

import org.json.JSONObject;

import app.log.LogUtil;

public final class Letter {
    public final int kind;//1 when built with envelope and body, 0 for the empty constructor
    public String envelope;
    public String body;

    public Letter() {
        this.kind = 0;
        this.envelope = "";
        this.body = "";
    }

    public Letter(String envelope, String body) {
        this.kind = 1;
        this.envelope = envelope;
        this.body = body;
    }

    @Override
    public void finalize() throws Throwable {
        switch (kind) {
            case 0:
                super.finalize();
                break;
            default:
                super.finalize();
        }
    }

    /**
     * With kind 1, for example new Letter("a", "b"), this gives "<Letter envelop=a body=b>"; the
     * empty constructor falls back to Object's form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return "<Letter envelop=" + envelope + " body=" + body + ">";
            default:
                return super.toString();
        }
    }

    /**
     * Returns null when the body is null or empty, and also when it is not valid JSON; in that
     * case the parse error is logged rather than thrown.
     */
    public JSONObject bodyAsJson() {
        String joda = body;
        if (TextUtils.isEmpty(joda)) {
            return null;
        } else {
            try {
                return new JSONObject(joda);
            } catch (Exception some) {
                LogUtil.error(some);
                return null;
            }
        }
    }
}
