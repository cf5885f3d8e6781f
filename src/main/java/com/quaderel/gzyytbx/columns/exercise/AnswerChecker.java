/*
 * Checks a submitted string against the choices array, using the shared static
 * exerType11.activeIndex to remember where the right choice sits once it is known.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.widget.TextView;

public final class AnswerChecker {

    public String[] choices;

    public TextView view;
    public String answer;
    public String text;
    public int count;

    public int answerIndex;

    /**
     * 检测答案内容正确性的方法
     *
     * @param s 需要检测的答案内容
     * @return 是否与正确答案一致；正确答案未知且匹配成功时，将匹配的索引记录到 exerType11.correctIndex
     */
    public final boolean isAnswer(String s) {
        // 获取正确答案所在索引
        int index = exerType11.activeIndex;
        if (index >= 0) { // 正确答案已知
            // A recorded index must lie within choices; a null s gives false here, because
            // String.equals(null) is false.
            return choices[index].equals(s); // 留存了正确的答案时，直接判断
        } else { // 正确答案未知
        /*
        遍历，匹配s，相等时，将索引记录到 exerType11.correctIndex，指示正确答案已知
         */
            for (int i = 0; i < choices.length; i++) {
                // With no index recorded, the first equal choice wins: for choices {"a","b","b"}
                // and s "b", activeIndex becomes 1, and later calls compare only against
                // choices[1].
                if (choices[i].equals(s)) {
                    exerType11.activeIndex = i;
                    return true;
                }
            }
            return false;
        }
    }
}
