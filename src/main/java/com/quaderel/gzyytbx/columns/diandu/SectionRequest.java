/*
 * Carries a request's URL, function id and cache flag as public fields.
 */
package com.quaderel.gzyytbx.columns.diandu;

public final class SectionRequest {
    public String url;
    public String funcId;
    public boolean useCache;
}
