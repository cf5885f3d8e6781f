package app.encoding;

import java.io.UnsupportedEncodingException;

/**
 * Utf8TextEncoder 类是 TextEncoder 抽象类的具体实现。
 * 用于将文本编码为 UTF-8 格式的字节数组。
 */
public final class Utf8TextEncoder extends TextEncoder {
    // 成员变量，存储要编码的文本
    public final String text;

    /**
     * 构造函数，用于初始化要编码的文本。
     *
     * @param text 要编码的文本
     */
    public Utf8TextEncoder(String text) {
        // 初始化要编码的文本
        this.text = text;
    }

    /**
     * 实现父类 TextEncoder 的 encode 方法。
     * 将文本编码为 UTF-8 格式的字节数组，并记录类型标记和字节数组长度。
     *
     * @throws UnsupportedEncodingException 如果编码格式不受支持则抛出
     */
    @Override
    public final void encode() throws UnsupportedEncodingException {
        // 设置类型标记与数据
        this.state = 1;
        // A null text throws NullPointerException; UTF-8 is always available, so the declared
        // exception does not occur in practice.
        this.bytes = this.text.getBytes("UTF-8");
        // The cast keeps the low eight bits: 200 bytes gives -56, and 300 gives 44.
        this.length = (byte) this.bytes.length;
    }
}
