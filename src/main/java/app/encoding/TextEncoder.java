package app.encoding;

import java.io.UnsupportedEncodingException;

/**
 * TextEncoder 是一个抽象类，用于文本编码操作。
 * 它提供了对文本进行编码的基本方法和属性。
 */
public abstract class TextEncoder {
    // 数据类型标记
    public byte state;
    // 存储编码后的字节数组
    public byte[] bytes;
    // 编码后的字节数组的长度
    public byte length;

    /**
     * 执行文本编码的方法。
     * 该方法需要被子类实现。
     *
     * @throws UnsupportedEncodingException 如果编码格式不受支持则抛出
     */
    public abstract void encode() throws UnsupportedEncodingException;
}
