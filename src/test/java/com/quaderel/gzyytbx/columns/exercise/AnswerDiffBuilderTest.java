package com.quaderel.gzyytbx.columns.exercise;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerDiffBuilderTest {

    private static AnswerDiffBuilder builder(String target, String input, String reference) {
        AnswerDiffBuilder b = new AnswerDiffBuilder();
        b.target = target;
        b.input = input;
        b.reference = reference;
        return b;
    }

    @Test
    public void styleZeroMarksOnlyTheFirstEmptyBlankStrong() {
        String html = builder("a__", "ax_", "abc").diffHtml(0);
        assertEquals("<b>a<span style=\"background-color:#DDFEAF\">x</span>"
                + "<span style=\"background-color:#BDFD60\">_</span></b>", html);
    }

    @Test
    public void otherStylesColourFilledBlanksByTheReference() {
        String html = builder("a__", "abx", "abc").diffHtml(1);
        assertEquals("<b>a<span style=\"background-color:#DDFEAF; color:#00FF00\">b</span>"
                + "<span style=\"background-color:#DDFEAF; color:#FF0000\">x</span></b>", html);
    }

    @Test
    public void inputOfAnotherLengthIsReturnedPlain() {
        assertEquals("ab", builder("a__", "ab", "abc").diffHtml(1));
    }
}
