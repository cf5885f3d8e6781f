package app.encoding;

/**
 * EmptyTextEncoder 类是 TextEncoder 抽象类的具体实现。
 * 此类生成长度为 0 的空数据。
 */
public final class EmptyTextEncoder extends TextEncoder {
    /**
     * 实现父类 TextEncoder 的 encode 方法。
     * 将类型标记设置为 2，字节数组设置为空，长度设置为 0。
     */
    @Override
    public final void encode() {
        // 设置类型标记与数据
        this.state = 2;
        // An empty array rather than null, so readers can use bytes.length without a null check.
        this.bytes = new byte[0];
        this.length = 0;
    }
}
