/*
 * Builds an HTML fragment that lays a user's fill-in answer over a template and marks each blank
 * position with a coloured span. Callers set target, input and reference, then call diffHtml. The
 * three strings are read together at the same index, one character at a time.
 */
package com.quaderel.gzyytbx.columns.exercise;

public final class AnswerDiffBuilder {

    /**
     * 模板字符串，"_" 表示空位
     */
    public String target;
    /**
     * 用户输入
     */
    public String input;

    /**
     * 原始正确字符串
     */
    public String reference;

    public int offset;

    /**
     * 输出标注空位的 HTML 字符串；style 为 0 时高亮第一个未填空位，否则按对错着色
     */
    public final String diffHtml(int style){
        String positive = "#BDFD60";
        String alt = "#DDFEAF";

        String src = input;
        String target = this.target;
        // If the input and template lengths differ, the raw input comes back unmarked and is not
        // wrapped in bold.
        if (input.length() != target.length()) {
            return src;
        }

        StringBuilder builder1 = new StringBuilder();
        String src1;
        String target1;
        String ref1;
        boolean positived = false;
        // At each index one character is taken from the template, the input and the reference.
        // Template characters other than "_" copy the input character through as is.
        for (int i = 0; i < target.length(); i++) {
            target1 = target.substring(i,1+i);
            src1= src.substring(i, i + 1);
            ref1= reference.substring(i, i + 1);
            if (target1.equals("_") ) { // 空位处加底色标注
                if (style == 0){
                    // In style 0 only the first input blank still holding "_" gets the positive
                    // background, and every other blank gets alt. Example: target "a__b" with
                    // input "a__b" marks index 1 positive and index 2 alt.
                    if (src1.equals("_") && !positived){
                        builder1.append("<span style=\"background-color:").append(positive).append("\">").append(src1).append("</span>");
                        positived = true;
                    } else{
                        builder1.append("<span style=\"background-color:").append(alt).append("\">").append(src1).append("</span>");
                    }
                }else {
                    // In any other style an unfilled blank stays plain alt. A filled blank gets
                    // text colour #00FF00 when it equals the reference character at that index,
                    // and #FF0000 otherwise.
                    if (src1.equals("_") ) {
                        builder1.append("<span style=\"background-color:").append(alt).append("\">").append(src1).append("</span>");
                    } else if (src1.equals(ref1)){
                        builder1.append("<span style=\"background-color:").append(alt).append("; color:#00FF00").append("\">").append(src1).append("</span>");
                    } else {
                        builder1.append("<span style=\"background-color:").append(alt).append("; color:#FF0000").append("\">").append(src1).append("</span>");
                    }
                }
            } else{
                builder1.append(src1);
            }
        }

        // The bold wrapper is added only on the equal-length path.
        builder1.insert(0,"<b>").append("</b>");
        src = builder1.toString();
        return src;
    }
}
