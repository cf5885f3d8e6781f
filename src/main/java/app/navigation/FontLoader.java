/*
 * Supplies Typeface creation through temporary cache files, picks the font variant nearest to
 * requested style bits, and forwards statistic entries to a StatisticsHolder, either inline or
 * through StashTask on TaskExecutor. It also holds self-contained static helpers: AES/CBC
 * encryption to upper-case hex and back, GZIP compression and expansion of byte arrays, and small
 * reflection, string and themed-resource lookups. Subclasses supply the typeface creation and text
 * offset methods; the statistic and crypto helpers keep no state between calls.
 */
package app.navigation;

import android.util.Log;

import androidx.core.graphics.TypefaceCompatUtil;
import androidx.appcompat.content.res.AppCompatResources;
import app.countdown.PopupController;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.transition.pmrq6wtlbm31w3ut_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.typeface.FontVariant;

import app.drawing.ExerciseTypeTwoHost;

import app.codec.Base64Codec;
import androidx.core.content.res.FontResourcesParserCompat;
import app.config.ConfigManager;
import app.tasks.TaskExecutor;
import amsy0dzx66c8fhr5.StatisticsHolder;
import app.animation.AnimatorListener;
import app.logging.Logger;

/**
 * Abstract base class for font loading and variant resolution,
 * plus resource, statistic logging, AES and GZIP utilities.
 */
public abstract class FontLoader {

    public FontLoader() {
        new ConcurrentHashMap<>();
    }

    public FontLoader(int i) {}

    public abstract Typeface createTypefaceFromRequest(Context ctx, FontResourcesParserCompat.FontFamilyFilesResourceEntry request,
                                                       Resources resources, int resId);

    public abstract Typeface createTypefaceFromVariants(Context ctx, FontVariant[] variants, int styleBits);

    public abstract void applyTextOffset(ExerciseTypeTwoHost paintProps, float x, float y);

    /**
     * Helper: read a resource as a font file.
     * Writes the resource to a cache file, creates a Typeface from it,
     * then deletes the temp file.
     */
    public Typeface createTypefaceFromFile(Context ctx, Resources resources, int resId, String fontFamily, int style) {
        // The temp file is removed in finally on every path once it exists, whether the copy
        // fails, creation throws or a Typeface is returned. A RuntimeException from font creation
        // yields null instead of propagating.
        File tmp = TypefaceCompatUtil.getTempFile(ctx);
        if (tmp == null) return null;
        try {
            if (!TypefaceCompatUtil.copyToFile(tmp, resources, resId)) return null;
            return Typeface.createFromFile(tmp.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmp.delete();
        }
    }

    /**
     * Helper: read an asset stream as a font file.
     */
    public Typeface createTypefaceFromStream(Context ctx, InputStream is) {
        // Same temp-file flow as createTypefaceFromFile, but the bytes come from the stream. The
        // caller keeps ownership of the stream, since it is not closed here.
        File tmp = TypefaceCompatUtil.getTempFile(ctx);
        if (tmp == null) return null;
        try {
            if (!TypefaceCompatUtil.copyToFile(tmp, is)) return null;
            return Typeface.createFromFile(tmp.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmp.delete();
        }
    }

    /** Find the FontVariant closest to the weight and italic flag given by the style bits. */
    public FontVariant findBestFontVariant(FontVariant[] variants, int styleBits) {
        AnimatorListener sel = new AnimatorListener(8);
        // Bit 0 selects bold (700) over regular (400) and bit 1 selects italic; for example,
        // styleBits 3 asks for weight 700 italic.
        int desiredWeight = ((styleBits & 1) == 0) ? 400 : 700;
        boolean desiredItalic = (styleBits & 2) != 0;

        FontVariant best = null;
        int bestDist = Integer.MAX_VALUE;

        for (FontVariant v : variants) {
            int italicPenalty = (v.italic == desiredItalic) ? 0 : 1;
            // Weight distance is doubled, so a one-unit weight gap (cost 2) outweighs an italic
            // mismatch (cost 1), and italic only decides between equal weights. For target 700
            // italic, a 700 upright variant scores 1 and a 400 italic variant scores 600. The
            // strict comparison keeps the first of tied variants, and an empty array returns null.
            int dist = Math.abs(v.weight - desiredWeight) * 2 + italicPenalty;
            if (best == null || dist < bestDist) {
                best = v;
                bestDist = dist;
            }
        }
        return best;
    }

    // ---- Static utility methods ----

    /** Stash a statistic entry, on the task executor when the config allows it. */
    public static synchronized void stashStatisticEvent(StatisticsHolder manager, Context ctx, String action, String value) {
        // A null context or holder drops the entry silently. The method is synchronized on the
        // class, so concurrent stash calls run one at a time.
        if (ctx == null || manager == null) return;
        Logger.log("mspl", "StatisticManager stash start");
        ConfigManager cfg = ConfigManager.getInstance();
        // With the config flag set, the save runs inside a StashTask handed to TaskExecutor.
        // Otherwise it runs inline, and any Throwable is logged rather than thrown to the caller.
        if (cfg.enabled) {
            TaskExecutor.execute(new StashTask(manager, ctx, action, value));
        } else {
            try {
                BaseSingleton.save(ctx, manager.audioButton.resolve(action), value);
            } catch (Throwable t) {
                Logger.error(t);
            }
        }
        Logger.log("mspl", "StatisticManager stash finish");
    }

    /** Write a statistic event when a context is given. */
    public static synchronized void logStatisticEvent(StatisticsHolder manager, Context ctx, String category, String event) {
        if (ctx == null) return;
        // Only the context is checked here. The holder's audioButton is passed straight to
        // uploadLog.
        pmrq6wtlbm31w3ut_2.uploadLog(ctx, manager.audioButton, category, event);
    }

    /** Log an event via statistic manager. */
    public static void logEvent(StatisticsHolder manager, String category, String event, String detail) {
        if (manager == null) return;
        manager.audioButton.record(category, event, detail);
    }

    /** Log a biz message via statistic manager. */
    public static void logMessage(StatisticsHolder manager, String message) {
        if (manager == null) return;
        manager.audioButton.recordMessage("biz", message);
    }

    /** Log a key|value pair via statistic manager. */
    public static void logKeyValue(StatisticsHolder manager, String category, String key, String value) {
        if (manager == null) return;
        // Key and value are joined with a pipe, so key "size" and value "12" are recorded as
        // "size|12".
        manager.audioButton.recordMessage(category, key + "|" + value);
    }

    /** Log a biz error with event, tag and exception string. */
    public static void logError(StatisticsHolder manager, String event, Throwable t, String tag) {
        if (manager == null) return;
        // The detail is the tag, a colon and the full stack trace, e.g. "net: java.io.IOException
        // ...".
        manager.audioButton.record("biz", event, tag + ": " + Log.getStackTraceString(t));
    }

    /** Log an error with category, event and exception string. */
    public static void logErrorWithTag(StatisticsHolder manager, String category, String event, Throwable t) {
        if (manager == null) return;
        manager.audioButton.record(category, event, Log.getStackTraceString(t));
    }

    // ---- Hex/AES utilities ----

    /** AES key, stored encoded and decoded on each call. */
    public static byte[] getAesKey() {
        // The fixed 16-byte array is passed through Logger.decrypt on every call, so the key is
        // rebuilt each time and not cached.
        byte[] key = new byte[] {
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
        };
        return Logger.decrypt(key);
    }

    /** AES IV from Base64; an all-zero IV if decoding fails. */
    public static byte[] getAesIv() {
        try {
            byte[] ivRaw = Base64Codec.decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8"));
            // Any failure in charset lookup, Base64 decoding or Logger.decrypt falls back to 16
            // zero bytes, which is the length AES/CBC requires for an IV.
            return Logger.decrypt(ivRaw);
        } catch (Exception e) {
            return new byte[16];
        }
    }

    /** AES/CBC encrypts the input and returns upper-case hex, or null on failure. */
    public static String encryptAes(String input) {
        byte[] encrypted = null;
        try {
            byte[] key = getAesKey();
            Key secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            AlgorithmParameterSpec ivSpec = new javax.crypto.spec.IvParameterSpec(getAesIv());
            // Mode 1 is Cipher.ENCRYPT_MODE. Any exception, including a null input, leaves
            // encrypted null, so the method returns null.
            cipher.init(1, secretKey, ivSpec);
            // The input uses the platform default charset, and decryptAes builds its String the
            // same way. PKCS5 padding rounds up to 16-byte blocks, so a 5-byte input gives 16
            // bytes and therefore 32 hex characters.
            encrypted = cipher.doFinal(input.getBytes());
        } catch (Exception e) { /* ignore */ }

        if (encrypted != null) {
            StringBuffer buf = new StringBuffer(encrypted.length * 2);
            for (int i = 0; i < encrypted.length; i++) {
                // The shift sign-extends negative bytes, and masking with 15 keeps only the high
                // nibble: byte 0xAF (-81) maps to 'A' here and 'F' on the next line.
                buf.append("0123456789ABCDEF".charAt(encrypted[i] >> 4 & 15));
                buf.append("0123456789ABCDEF".charAt(encrypted[i] & 15));
            }
            return buf.toString();
        }
        return null;
    }

    /** Decrypts hex produced by encryptAes, or returns null on failure. */
    public static String decryptAes(String hexStr) {
        try {
            byte[] key = getAesKey();
            // Two hex characters make one byte. With an odd length, the last character is dropped.
            byte[] data = new byte[hexStr.length() / 2];
            for (int i = 0; i < data.length; i++) {
                // Parsing as an int and narrowing maps "FF" to 255, then to byte -1, which
                // reverses the nibble encoding in encryptAes.
                data[i] = Integer.valueOf(hexStr.substring(i * 2, i * 2 + 2), 16).byteValue();
            }
            Key secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            AlgorithmParameterSpec ivSpec = new javax.crypto.spec.IvParameterSpec(getAesIv());
            // Mode 2 is Cipher.DECRYPT_MODE. Malformed hex, a wrong length or a padding failure
            // all end in the catch and return null.
            cipher.init(2, secretKey, ivSpec);
            return new String(cipher.doFinal(data));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- GZIP utilities ----

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gzos = null;
        try {
            bais = new ByteArrayInputStream(data);
            baos = new ByteArrayOutputStream();
            gzos = new GZIPOutputStream(baos);
            byte[] buf = new byte[4096];
            int n;
            while ((n = bais.read(buf)) != -1) {
                gzos.write(buf, 0, n);
            }
            gzos.flush();
            // finish writes the GZIP trailer into baos. Reading the bytes before this would return
            // an incomplete stream.
            gzos.finish();
            return baos.toByteArray();
        } finally {
            if (bais != null) try { bais.close(); } catch (Exception e) { /* ignore */ }
            if (baos != null) try { baos.close(); } catch (Exception e) { /* ignore */ }
            if (gzos != null) try { gzos.close(); } catch (Exception e) { /* ignore */ }
        }
    }

    public static byte[] gunzip(byte[] data) throws IOException {
        ByteArrayInputStream bais = null;
        GZIPInputStream gzis = null;
        ByteArrayOutputStream baos = null;
        try {
            bais = new ByteArrayInputStream(data);
            gzis = new GZIPInputStream(bais);
            byte[] buf = new byte[4096];
            baos = new ByteArrayOutputStream();
            int n;
            // The loop reads until end of stream. Corrupt or non-GZIP input throws an IOException
            // from the constructor or from read, which reaches the caller after the streams are
            // closed.
            while ((n = gzis.read(buf, 0, 4096)) != -1) {
                baos.write(buf, 0, n);
            }
            baos.flush();
            return baos.toByteArray();
        } finally {
            if (baos != null) try { baos.close(); } catch (Exception e) { /* ignore */ }
            if (gzis != null) try { gzis.close(); } catch (Exception e) { /* ignore */ }
            if (bais != null) try { bais.close(); } catch (Exception e) { /* ignore */ }
        }
    }

    // ---- Parse helpers ----

    public static String parseQuotedValue(String input) {
        // Only the text between the first and second '=' is used: "name=\"abc\"" gives abc, and
        // "a=b=c" gives b. Input without '=' returns null. "key=" also returns null, because split
        // drops trailing empty strings.
        String[] parts = input.split("=");
        if (parts.length > 1) {
            String val = parts[1];
            if (val.contains("\"")) {
                val = val.replaceAll("\"", "");
            }
            return val;
        }
        return null;
    }

    /**
     * True for every primitive, String, the eight boxed wrappers and Void; arrays and all other
     * classes return false.
     */
    public static boolean isSimpleType(Class<?> cls) {
        if (cls.isPrimitive()) return true;
        if (cls.equals(String.class)) return true;
        if (cls.equals(Integer.class)) return true;
        if (cls.equals(Long.class)) return true;
        if (cls.equals(Double.class)) return true;
        if (cls.equals(Float.class)) return true;
        if (cls.equals(Boolean.class)) return true;
        if (cls.equals(Short.class)) return true;
        if (cls.equals(Character.class)) return true;
        if (cls.equals(Byte.class)) return true;
        if (cls.equals(Void.class)) return true;
        return false;
    }

    /**
     * Parameterized types are unwrapped through their raw type, so List<String> resolves to List.
     * Any other Type kind, such as a type variable, wildcard or generic array, throws
     * IllegalArgumentException.
     */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>)type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)type;
            return getRawClass(pt.getRawType());
        }
        throw new IllegalArgumentException("TODO");
    }

    public static ColorStateList getColorStateListAttr(Context ctx, TypedArray ta, int idx) {
        // A referenced resource id is resolved through AppCompatResources first. An inline color
        // (id 0), a null result or an absent value falls back to the TypedArray's own lookup.
        if (ta.hasValue(idx)) {
            int resId = ta.getResourceId(idx, 0);
            if (resId != 0) {
                ColorStateList cached = AppCompatResources.getColorStateList(ctx, resId);
                if (cached != null) return cached;
            }
        }
        return ta.getColorStateList(idx);
    }

    public static Drawable loadDrawable(Context ctx, TypedArray ta, int idx) {
        if (ta.hasValue(idx)) {
            int resId = ta.getResourceId(idx, 0);
            if (resId != 0) {
                Drawable cached = AppCompatResources.getDrawable(ctx, resId);
                if (cached != null) return cached;
            }
        }
        return ta.getDrawable(idx);
    }

    public static ColorStateList getColorStateListFromHolder(Context ctx, PopupController holder, int idx) {
        // holder.view must be a TypedArray, or this cast throws ClassCastException. The fallback
        // goes through the holder rather than the array.
        TypedArray ta = (TypedArray)holder.view;
        if (ta.hasValue(idx)) {
            int resId = ta.getResourceId(idx, 0);
            if (resId != 0) {
                ColorStateList cached = AppCompatResources.getColorStateList(ctx, resId);
                if (cached != null) return cached;
            }
        }
        return holder.getColorStateListAttr(idx);
    }
}
