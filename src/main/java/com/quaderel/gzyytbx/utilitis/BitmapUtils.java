/*
 * Static helpers for an Android app, held in an abstract class: WAV header writing, QR and bitmap
 * compositing, text fitting, device and package queries, request signing, score grading and file
 * cleanup. A few chains link the methods: convertPcmToWav builds its header through writeChars,
 * writeInt32 and writeInt16; generateQrCode hands its logo to overlayScaledBitmap;
 * readStreamAsString reads through readAllBytes; openAppMarket probes with getAppVersionCode and
 * launches with launchMarketWithPackage; buildSignedQuery signs with hmacSha1Base64;
 * clearDirectoryContents recurses through deleteDirectory. Apart from the public static fields,
 * the only shared state read here lives in MainApp statics, which buildSignedQuery and
 * isWeChatReady use, so MainApp must be initialised before either is called.
 */
package com.quaderel.gzyytbx.utilitis;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.WriterException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

abstract public class BitmapUtils {
    public static String defaultText = "";
    public static String extraInfo;
    public static final int[] emptyIds = {};
    /**
     * Twenty-nine background drawables in numeric order, so an index from 0 to 28 picks game_bk_01
     * to game_bk_29; the final reference is fixed, but any caller can still reassign the array's
     * elements.
     */
    public static final int[] gameBackgrounds = {R.drawable.game_bk_01, R.drawable.game_bk_02, R.drawable.game_bk_03, R.drawable.game_bk_04, R.drawable.game_bk_05, R.drawable.game_bk_06, R.drawable.game_bk_07
            , R.drawable.game_bk_08, R.drawable.game_bk_09, R.drawable.game_bk_10, R.drawable.game_bk_11, R.drawable.game_bk_12, R.drawable.game_bk_13, R.drawable.game_bk_14, R.drawable.game_bk_15, R.drawable.game_bk_16
            , R.drawable.game_bk_17, R.drawable.game_bk_18, R.drawable.game_bk_19, R.drawable.game_bk_20, R.drawable.game_bk_21, R.drawable.game_bk_22, R.drawable.game_bk_23
            , R.drawable.game_bk_24, R.drawable.game_bk_25, R.drawable.game_bk_26, R.drawable.game_bk_27, R.drawable.game_bk_28, R.drawable.game_bk_29};
    /**
     * Fourteen animation drawables.
     */
    public static final int[] animateIcons = {R.drawable.animate_feed, R.drawable.animate_god, R.drawable.animate_safe, R.drawable.animate_knight, R.drawable.animate_immortal
            , R.drawable.animate_ker, R.drawable.animate_king, R.drawable.animate_addoil, R.drawable.animate_date, R.drawable.animate_dlaugh, R.drawable.animate_grin, R.drawable.animate_pass, R.drawable.animate_roll, R.drawable.animate_twist};
    /**
     * Twelve animation drawables.
     */
    public static final int[] animateFaces = {R.drawable.animate_act, R.drawable.animate_boring, R.drawable.animate_doubt, R.drawable.animate_frighten
            , R.drawable.animate_inn, R.drawable.animate_tired, R.drawable.animate_why, R.drawable.animate_danger, R.drawable.animate_drop, R.drawable.animate_people, R.drawable.animate_terrified, R.drawable.animate_worker};
    /**
     * The same ids, in the same order, as the first seven entries of animateIcons.
     */
    public static final int[] animateGroupA = {R.drawable.animate_feed, R.drawable.animate_god, R.drawable.animate_safe, R.drawable.animate_knight, R.drawable.animate_immortal
            , R.drawable.animate_ker, R.drawable.animate_king};
    /**
     * The same ids, in the same order, as the last five entries of animateFaces, from
     * animate_danger on.
     */
    public static final int[] animateGroupB = {R.drawable.animate_danger, R.drawable.animate_drop, R.drawable.animate_people, R.drawable.animate_terrified, R.drawable.animate_worker};

    /**
     * Writes only the low eight bits of each char, because ByteArrayOutputStream.write(int) drops
     * the rest, so only ASCII tags such as RIFF come out unchanged.
     */
    public static void writeChars(ByteArrayOutputStream stream, char[] intArray) {
        for (char i : intArray) {
            stream.write(i);
        }
    }

    /**
     * Emits value in little-endian order, as the WAV format needs: each shift pair isolates one
     * byte, from the lowest into buffer[0] to the highest into buffer[3]. For 16000 (0x3E80) the
     * bytes are 0x80, 0x3E, 0x00, 0x00; sign extension from the right shift does no harm because
     * the byte cast keeps only eight bits.
     */
    public static void writeInt32(ByteArrayOutputStream out, final int value) throws IOException {
        final byte[] buffer = new byte[4];
        buffer[3] = (byte)(value >> 24);
        buffer[2] = (byte)((value << 8) >> 24);
        buffer[1] = (byte)((value << 16) >> 24);
        buffer[0] = (byte)((value << 24) >> 24);
        out.write(buffer);
    }

    /**
     * Little-endian two-byte form of the low 16 bits, with higher bits discarded, so 1 becomes
     * 0x01 0x00 and 16 becomes 0x10 0x00.
     */
    public static void writeInt16(ByteArrayOutputStream out, final int value) throws IOException {
        final byte[] buffer = new byte[2];
        buffer[1] = (byte)((value << 16) >> 24);
        buffer[0] = (byte)((value << 24) >> 24);
        out.write(buffer);
    }

    /**
     * Wraps a raw PCM file in a 44-byte RIFF/WAVE header fixed at mono, 16 kHz and 16-bit samples.
     * It writes the header and then the data to destAudioPath, and deletes the source only when
     * every step succeeds. A missing source, a header error, an existing destination that cannot
     * be removed, or a copy error each return quietly, with at most a log line, and the source
     * stays in place.
     */
    public static void convertPcmToWav(String srcAudioPath, String destAudioPath){
        File pcmFile = new File(srcAudioPath);
        if (!pcmFile.exists())
            return;
        // The whole file is treated as sample data, so its byte length becomes the data chunk
        // size.
        int pcmDataLength = (int)pcmFile.length();
        // The RIFF chunk size counts everything after its own eight bytes: the remaining 36 header
        // bytes plus the data. For example, 32000 data bytes give 32036.
        int HeaderAndDataLength = pcmDataLength + 36;
        byte headerBytes[] = new byte[]{};
        int bitPerSample = 16;
        // Block align is channels times bytes per sample, 1 × 2, and the byte rate follows as 2 ×
        // 16000 = 32000 bytes per second.
        short blockAlign = 2;
        int byteRate = blockAlign * 16000;
        try {
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeChars(header, new char[]{'R', 'I', 'F', 'F'});
            writeInt32(header, HeaderAndDataLength); // chunk size
            writeChars(header, new char[]{'W', 'A', 'V', 'E'});
            writeChars(header, new char[]{'f', 'm', 't', ' '});
            writeInt32(header, 16); // subchunk 1 size
            writeInt16(header, 1); // audio format (1 = PCM)
            writeInt16(header, 1); // number of channels
            writeInt32(header, 16000); // sample rate
            writeInt32(header, byteRate); // byte rate
            writeInt16(header, blockAlign); // block align
            writeInt16(header, bitPerSample); // bits per sample
            writeChars(header, new char[]{'d', 'a', 't', 'a'});
            writeInt32(header, pcmDataLength);
            header.flush();
            headerBytes = header.toByteArray();
            header.close();
        } catch (final IOException e) {
            String errMsg = e.getMessage();
            if (errMsg != null)
                Log.e("PcmToWav", errMsg);
            else
                Log.e("PcmToWav", "NULL MESSAGE");
            return;
        }
        // The header fields add up to 4+4+4+4+4+2+2+4+4+2+2+4+4 = 44 bytes; any other length means
        // nothing is written.
        if (headerBytes.length != 44)
            return;
        File file = new File(destAudioPath);
        // An existing destination is removed first, and if removal fails the method stops before
        // opening it.
        if (file.exists()) {
            if (!file.delete())
                return;
        }
        // try-with-resources closes both streams even when copying throws; the explicit close
        // calls inside only end them sooner.
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(destAudioPath));
             InputStream is = new BufferedInputStream(new FileInputStream(pcmFile))) {
            byte[] tempBuffer = new byte[4096];
            // The header goes first so the PCM bytes start at offset 44, where the data chunk
            // begins.
            os.write(headerBytes, 0, headerBytes.length);
            int q = is.read(tempBuffer);
            while (q != -1) {
                os.write(tempBuffer, 0, q);
                q = is.read(tempBuffer);
            }
            is.close();
            os.close();
        } catch (final IOException e) {
            String errMsg = e.getMessage();
            if (errMsg != null)
                Log.e("PcmToWav", errMsg);
            else
                Log.e("PcmToWav", "NULL MESSAGE");
            return;
        }
        // The source is deleted only after a complete copy, and the success line is logged only if
        // that deletion works.
        if (pcmFile.delete())
            Log.i("PcmToWav", "makePCMFileToWAVFile  success!" + new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault()).format(new Date()));
    }

    /**
     * Returns the wlan0 interface's hardware address as lowercase, colon-separated hex, with each
     * byte padded to two digits, so bytes 0x0A and 0x1B start the result as 0a:1b. It returns null
     * when there is no wlan0 interface, when that interface reports no address, or when
     * enumeration throws SocketException.
     */
    public static String getWlanMacAddress() {
        String address = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface.getName().equals("wlan0")) {
                    StringBuilder builder = new StringBuilder();
                    byte[] addr = networkInterface.getHardwareAddress();
                    // Recent Android versions give no hardware address; the caller then goes without one.
                    if (addr == null)
                        break;
                    // The first byte is written without a colon so that separators fall only
                    // between bytes.
                    String tmp = Integer.toHexString(addr[0] & 0xFF);
                    if (tmp.length() == 1)
                        builder.append('0');
                    builder.append(tmp);
                    for (int i = 1; i < addr.length; i++) {
                        builder.append(':');
                        tmp = Integer.toHexString(addr[i] & 0xFF);
                        if (tmp.length() == 1)
                            builder.append('0');
                        builder.append(tmp);
                    }
                    address = builder.toString();
                    break;
                }
            }
        } catch (SocketException ignore) {
        }
        return address;
    }

    /**
     * Encodes sourceString as a width × height QR bitmap, with the UTF-8 character set and the
     * optional margin hint, then centres logo on it when one is given. Empty text or a negative
     * size returns null before any encoding, and so does a WriterException from ZXing.
     */
    public static Bitmap generateQrCode(String sourceString, int width, int height, String margin, final int colorBg, final int colorPt, Bitmap logo) {
        if (TextUtils.isEmpty(sourceString) || width < 0 || height < 0)
            return null;
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            if (!TextUtils.isEmpty("UTF-8"))
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            if (!TextUtils.isEmpty(""))
                hints.put(EncodeHintType.ERROR_CORRECTION, "");
            if (!TextUtils.isEmpty(margin))
                hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(sourceString, BarcodeFormat.QR_CODE, width, height, hints);
            // Holds one ARGB value per pixel in row-major order, so pixel (x, y) sits at y * width
            // + x; with width 300, pixel (5, 2) is index 605.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    boolean bv = matrix.get(x, y);
                    // Set modules get colorBg and unset modules get colorPt, so the caller picks
                    // the dark and light colours through these two arguments in that order.
                    if (bv)
                        pixels[y * width + x] = colorBg;
                    else
                        pixels[y * width + x] = colorPt;
                }
            }
            Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // overlayScaledBitmap scales the logo to 20% of the code's size on each axis and
            // returns a new bitmap, leaving both inputs untouched.
            return (logo != null) ? overlayScaledBitmap(qrBitmap, logo) : qrBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shrinks the button's text in 2 px steps until it fits the width inside the padding. The
     * button must already be laid out, or the available width is zero or negative.
     */
    public static void fitButtonText(final Button button) {
        float buttonWidth = button.getWidth() - button.getPaddingLeft() - button.getPaddingRight();
        float textSize = button.getTextSize();
        Paint paint = button.getPaint();
        // Each pass sets a size and then measures with the button's own Paint, which now carries
        // that size. Because textSize is already two lower at the check, the last size applied is
        // the first one that fits. Starting at 40 px with a fit at 36 px, the loop sets 40, 38 and
        // 36, and 36 remains; the textSize > 2 bound stops at 4 px for even starting sizes.
        do {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSize -= 2;
        } while (textSize > 2 && paint.measureText(button.getText().toString()) > buttonWidth);
    }

    /**
     * Reports a large device if any of four checks passes, tried in this order: a large or
     * extra-large screen layout class, a TV or watch UI mode, a smallest width of at least 600 dp,
     * or a physical diagonal of at least 7 inches.
     */
    public static boolean isTablet(final MainApp mainApp) {
        if ((mainApp.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
            return true;
        UiModeManager uiModeManager = (UiModeManager)mainApp.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION || uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH)
            return true;
        int smallestWidthDp = mainApp.getResources().getConfiguration().smallestScreenWidthDp;
        if (smallestWidthDp >= 600)
            return true;
        final DisplayMetrics metrics = mainApp.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give inches per side. For 1080 × 2400 at 400 dpi that is
        // 2.7 × 6.0 inches, a diagonal of about 6.58, so the result is false.
        float screenWidth = metrics.widthPixels / metrics.xdpi;
        float screenHeight = metrics.heightPixels / metrics.ydpi;
        return Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight) >= 7;
    }

    /**
     * Builds len characters, each chosen by a coin flip as either a lowercase letter (97 is 'a',
     * so the codes run 97 to 122) or a single decimal digit; a len of zero or less gives an empty
     * string.
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder();
        Random ran = new Random();
        for (int i = 0; i < len; i ++)
            if (ran.nextInt(2) % 2 == 0)
                sb.append((char)(ran.nextInt(26)+97));
            else
                sb.append(ran.nextInt(10));
        return sb.toString();
    }

    /**
     * Returns the bare names, not paths, of the entries directly under filePath, in whatever order
     * File.list gives. A missing path is created together with its parent directories, and an
     * empty list is returned. A path that exists but cannot be listed, such as a plain file, also
     * gives an empty list.
     */
    public static ArrayList listFileNames(String filePath) {
        ArrayList fileNames = new ArrayList();
        File f = new File(filePath);
        if (!f.exists()) {
            f.mkdirs();
            return fileNames;
        }
        String[] files = f.list();
        if (files != null) {
            for(String file : files)
                fileNames.add(file);
        }
        return fileNames;
    }

    /**
     * Splits a title at a marker token, such as a number or a single capital letter, found as the
     * second, third or fourth word. The result is [words before, marker] or [words before, marker,
     * rest joined by single spaces]. Without a marker in those positions, the one-element list
     * holds the original input, not the space-compacted copy. For example, "Book 3 The End" gives
     * [Book, 3, The End] and "New York 2" gives [New York, 2].
     */
    public static ArrayList splitTrailingNumber(String inString) {
        String[] strs;
        // Two passes reduce runs of up to four spaces to one: four become two, then one. Longer
        // runs can still leave doubled spaces, which split into empty tokens.
        String compacted = inString.replace("  ", " ").replace("  ", " ");
        ArrayList<String> output = new ArrayList<String>();
        if ((strs = compacted.split(" ")).length <= 1)
            output.add(inString);
        else if (strs.length == 2) {
            if (isNumericOrInitial(strs[1])) {
                output.add(strs[0]);
                output.add(strs[1]);
            }
            else
                output.add(inString);
        }
        else if (isNumericOrInitial(strs[1])) {
            // This branch is reached when strs[1] is a marker and there are at least three tokens.
            // Positions are tried from the earliest, so later tokens are not examined even if they
            // are markers too.
            output.add(strs[0]);
            output.add(strs[1]);
            StringBuilder others = new StringBuilder();
            for (int i = 2; i < strs.length; i ++) {
                others.append(strs[i]);
                others.append(" ");
            }
            // trim removes the trailing space appended after the last word of the rest.
            output.add(others.toString().trim());
        }
        else if (strs.length == 3) {
            if (isNumericOrInitial(strs[2])) {
                output.add(strs[0] + " " + strs[1]);
                output.add(strs[2]);
            }
            else
                output.add(inString);
        }
        else if (isNumericOrInitial(strs[2])) {
            output.add(strs[0] + " " + strs[1]);
            output.add(strs[2]);
            StringBuilder others = new StringBuilder();
            for (int i = 3; i < strs.length; i ++) {
                others.append(strs[i]);
                others.append(" ");
            }
            output.add(others.toString().trim());
        }
        else if (strs.length == 4) {
            if (isNumericOrInitial(strs[3])) {
                output.add(strs[0] + " " + strs[1] + " " + strs[2]);
                output.add(strs[3]);
            }
            else
                output.add(inString);
        }
        else if (isNumericOrInitial(strs[3])) {
            output.add(strs[0] + " " + strs[1] + " " + strs[2]);
            output.add(strs[3]);
            StringBuilder others = new StringBuilder();
            for (int i = 4; i < strs.length; i ++) {
                others.append(strs[i]);
                others.append(" ");
            }
            output.add(others.toString().trim());
        }
        else
            output.add(inString);
        return output;
    }

    /**
     * Accepts a token as a sequence marker: the Roman numerals II and III, the English number
     * words listed below compared without regard to case, a single uppercase letter, or digits
     * mixed with hyphens, commas and parentheses.
     */
    public static boolean isNumericOrInitial(String str) {
        if (str.equals(""))
            return true;
        if (str.equals("II"))
            return true;
        if (str.equals("III"))
            return true;
        if (str.equals(""))
            return true;
        if (str.equals(""))
            return true;
        if (str.equals(""))
            return true;
        if (str.equals(""))
            return true;
        if (str.equals(""))
            return true;
        if (str.equals(""))
            return true;
        if (str.equals(""))
            return true;
        if (str.equals(""))
            return true;
        if (str.equals(""))
            return true;
        if (str.equalsIgnoreCase("one"))
            return true;
        if (str.equalsIgnoreCase("two"))
            return true;
        if (str.equalsIgnoreCase("three"))
            return true;
        if (str.equalsIgnoreCase("four"))
            return true;
        if (str.equalsIgnoreCase("five"))
            return true;
        if (str.equalsIgnoreCase(""))
            return true;
        if (str.equalsIgnoreCase("seven"))
            return true;
        if (str.equalsIgnoreCase("eight"))
            return true;
        if (str.equalsIgnoreCase("night"))
            return true;
        if (str.equalsIgnoreCase(""))
            return true;
        // Only a single character counts as an initial, so "A" passes while "Ab" falls through to
        // the digit test and fails.
        if (str.length() == 1 && Character.isUpperCase(str.charAt(0)))
            return true;
        // The listed punctuation is removed before the digit scan, so "(12-34)" passes as 1234. A
        // token made only of these symbols leaves nothing to scan and also returns true.
        // Character.isDigit accepts digits from other scripts as well.
        String tempStr = str.replace("-", "").replace(",", "").replace("(", "").replace(")", "");
        for (int i = 0; i < tempStr.length(); i ++)
            if (!Character.isDigit(tempStr.charAt(i)))
                return false;
        return true;
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast so that positive results
     * round to the nearest pixel: 10 dp at density 2.625 is 26.25, plus 0.5 gives 26.75, which
     * casts to 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Stores the flag in the app's private preferences file. commit writes synchronously and
     * blocks the calling thread until the write is done, unlike apply.
     */
    public static void setShouldGoAdvert(Context context, final int shouldGoAdvert) {
        SharedPreferences.Editor editor = context.getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE).edit();
        editor.putInt("SHOULD_GO_ADVERT", shouldGoAdvert);
        editor.commit();
    }

    /**
     * Renders the drawable resId into a new width × height ARGB bitmap. When round is set, a white
     * rounded rectangle with corner radii of 30% of each side (30 px for a 100 × 100 bitmap) is
     * drawn first, so it shows only where the drawable is transparent. If the drawable cannot be
     * loaded, the blank transparent bitmap is still returned.
     */
    public static Bitmap createRoundedDrawableBitmap(Context context, int resId, int width, int height, boolean round) {
        final Drawable backgroundDrawable = ContextCompat.getDrawable(context, resId);
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        if (width < 0)
            width = canvas.getWidth();
        if (height < 0)
            height = canvas.getHeight();
        if (backgroundDrawable != null) {
            if (round) {
                final Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(0, 0, width, height, width * 0.3f, height * 0.3f, paint);
            }
            // The bounds cover the whole bitmap, so the drawable is stretched to width × height
            // whatever its own size.
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.draw(canvas);
        }
        return bm;
    }

    /**
     * Draws secondBitmap centred over a copy of firstBitmap, scaled so that it spans 20% of the
     * first bitmap's width and height. A null first bitmap gives null, and a null second bitmap
     * returns the first one itself, not a copy.
     */
    public static Bitmap overlayScaledBitmap(final Bitmap firstBitmap, final Bitmap secondBitmap) {
        if (firstBitmap == null)
            return null;
        if (secondBitmap == null)
            return firstBitmap;
        int firstBitmapWidth = firstBitmap.getWidth();
        int firstBitmapHeight = firstBitmap.getHeight();
        int secondBitmapWidth = secondBitmap.getWidth();
        int secondBitmapHeight = secondBitmap.getHeight();
        final float BMP_SCALE = 0.2f;
        Bitmap bitmap = Bitmap.createBitmap(firstBitmapWidth, firstBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, 0, 0, null);
        // Each axis is scaled on its own, so the overlay takes the base bitmap's aspect ratio
        // rather than its own: a 100 × 50 logo on a 500 × 500 base becomes 100 × 100. Scaling
        // about the base's centre keeps a bitmap that is centred in unscaled coordinates centred
        // after scaling.
        canvas.scale(firstBitmapWidth * BMP_SCALE / secondBitmapWidth, firstBitmapHeight * BMP_SCALE / secondBitmapHeight, firstBitmapWidth / 2f, firstBitmapHeight / 2f);
        canvas.drawBitmap(secondBitmap, firstBitmapWidth / 2 - secondBitmapWidth / 2, firstBitmapHeight / 2 - secondBitmapHeight / 2, null);
        return bitmap;
    }

    /**
     * Composites a faded firstBitmap with secondBitmap on top at full opacity, scaled to 50% of
     * the base's width and height and centred as in overlayScaledBitmap, here with float offsets.
     */
    public static Bitmap overlayWithAlpha(final Bitmap firstBitmap, final Bitmap secondBitmap) {
        if (firstBitmap == null)
            return null;
        int firstBitmapWidth = firstBitmap.getWidth();
        int firstBitmapHeight = firstBitmap.getHeight();
        int secondBitmapWidth = secondBitmap.getWidth();
        int secondBitmapHeight = secondBitmap.getHeight();
        final float BMP_SCALE = 0.5f;
        Bitmap bitmap = Bitmap.createBitmap(firstBitmapWidth, firstBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Alpha 90 of 255 draws the base at about 35% opacity; resetting to 255 afterwards stops
        // the shared Paint from fading the overlay as well.
        paint.setAlpha(90);
        canvas.drawBitmap(firstBitmap, 0, 0, paint);
        paint.setAlpha(255);
        canvas.scale(firstBitmapWidth * BMP_SCALE / secondBitmapWidth, firstBitmapHeight * BMP_SCALE / secondBitmapHeight, firstBitmapWidth / 2f, firstBitmapHeight / 2f);
        canvas.drawBitmap(secondBitmap, (firstBitmapWidth - secondBitmapWidth) / 2f, (firstBitmapHeight - secondBitmapHeight) / 2f, paint);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Returns the area where two rectangles intersect, or 0 when they are apart; edges that only
     * touch pass the first test and give an area of zero. For A(0,0,10,10) and B(5,5,20,20), the
     * overlap runs from 5 to 10 on both axes, giving 25. Coordinates are taken as ordered, with
     * left ≤ right and top ≤ bottom.
     */
    public static double rectOverlapArea(final Rect rectA, final Rect rectB) {
        double left1 = rectA.left, top1 = rectA.top, right1 = rectA.right, bottom1 = rectA.bottom;
        double left2 = rectB.left, top2 = rectB.top, right2 = rectB.right, bottom2 = rectB.bottom;
        if (left1 > right2 || right1 < left2 || top1 > bottom2 || bottom1 < top2)
            return 0.0f;
        double leftOverlay = Math.max(left1, left2);
        double topOverlay = Math.max(top1, top2);
        double rightOverlay = Math.min(right1, right2);
        double bottomOverlay = Math.min(bottom1, bottom2);
        return (rightOverlay - leftOverlay) * (bottomOverlay - topOverlay);
    }

    /**
     * Reads to the end of the stream in 1 KB chunks and returns every byte. On success it closes
     * inputStream itself, so callers must not reuse the stream; an IOException during reading
     * leaves it open.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        final int bufLen = 1024;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[bufLen];
        int readLen;
        while ((readLen = inputStream.read(buf)) != -1)
            outputStream.write(buf, 0, readLen);
        byte[] data = outputStream.toByteArray();
        outputStream.close();
        inputStream.close();
        return data;
    }

    /**
     * Returns an empty string for empty or null input and for any exception while hashing.
     * Otherwise the UTF-8 bytes of the input are digested, each digest byte is formatted and
     * appended in order, and the result is lower-cased.
     */
    public static String digestHex(String inputString) {
        if (TextUtils.isEmpty(inputString))
            return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(inputString.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes)
                sb.append(String.format("", b));
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens an app-store page for this app and picks the store from Build.BRAND. The brand is
     * first mapped to a tag, and then the tag picks an intent. Every launch failure is caught and
     * reported with a toast, not thrown.
     */
    public static void openAppMarket(Activity activity) {
        // 启动 华为、OPPO、VIVO 、小米、三星等手机的应用市场
        String brand = Build.BRAND;
        if (null != brand) {
            // Lower-casing makes the brand comparisons below case-insensitive.
            brand = brand.toLowerCase();
            if ("".equals(brand) || "nova".equals(brand)) {
                brand = "";
            } else if ("harmony".equals(brand)) {
                //华为
                brand = "isHarmony";
            } else if ("honor".equals(brand)) {
                //荣耀
                brand = "isHonor";
            } else if ("".equals(brand) || "redmi".equals(brand)) {
                brand = "";
            } else if ("oppo".equals(brand)) {
                brand = "isOppo";
            } else if ("vivo".equals(brand)) {
                brand = "isVivo";
            } else if ("".equals(brand)) {
                brand = "";
            } else if ("samsung".equals(brand)) {
                //三星
                brand = "isSamsung";
            } else if ("letv".equals(brand) || "lemobile".equals(brand)) {
                //乐视
                brand = "isLetv";
            } else if ("smartisan".equals(brand)) {
                //锤子
                brand = "isChuizi";
            } else if ("sony".equals(brand)) {
                //索尼
                brand = "isSony";
            } else if ("oneplus".equals(brand)) {
                brand = "isOnePlus";
            } else if ("realme".equals(brand)) {
                brand = "isRealme";
            } else if ("lenovo".equals(brand)) {
                brand = "isLenovo";
            } else if ("".equals(brand)) {
                brand = "";
            } else if ("".equals(brand)) {
                brand = "";
            } else if ("".equals(brand)) {
                brand = "";
            } else if ("coolpad".equals(brand)) {
                //酷派
                brand = "isCoolpad";
            } else {
                // unrecognised brands take the first market branch below
                brand = "";
            }
        } else {
            brand = "";
        }
        // Several tags set above have no branch of their own here, so they reach the final else
        // and its plain view intent.
        if ("".equals(brand) || brand.equals("isHarmony")) {
            try {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("");
                intent.putExtra("APP_PACKAGENAME", "");
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "您的手机没有安装华为应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (brand.equals("isHonor")) {
            try {
                Uri uri = Uri.parse("");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "您的手机没有安装荣耀应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (brand.equals("isOppo") || brand.equals("isOnePlus") || brand.equals("isRealme")) {
            // Three tags share this path. Two store packages are probed in turn, and the first
            // with a version code of at least 84000 opens the comment page for this package
            // through its oaps URI. A package that is not installed reports -1 and fails the test;
            // if neither package qualifies, a generic view intent is tried.
            if (getAppVersionCode(activity, "com.heytap.market") >= 84000L) {
                launchMarketWithPackage(activity, Uri.parse("oaps://mk/developer/comment?pkg=com.quaderel.gzyytbx"), "com.heytap.market");
            } else if (getAppVersionCode(activity, "com.oppo.market") >= 84000L) {
                launchMarketWithPackage(activity, Uri.parse("oaps://mk/developer/comment?pkg=com.quaderel.gzyytbx"), "com.oppo.market");
            } else {
                try {
                    Uri uri = Uri.parse("");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        } else if (brand.equals("isVivo")) {
            try {
                // The market details URI names this app's package and adds a th_name query
                // parameter.
                Uri uri = Uri.parse("market://details?id=com.quaderel.gzyytbx&th_name=need_comment");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("");
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "您的手机没有安装Vivo应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (brand.equals("")) {
            try {
                Uri uri = Uri.parse("");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setPackage("");
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "您的手机没有安装小米应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            try {
                Uri uri = Uri.parse("");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for a non-null activity that is neither finishing nor destroyed; short-circuit
     * evaluation keeps the two state calls from running on null.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Returns the installed version code of packageName, or -1 if that package is not installed.
     * API 28 and later use getLongVersionCode; older releases use the int versionCode, widened to
     * long.
     */
    public static long getAppVersionCode(Activity activity, String packageName) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return packageInfo != null ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return -1;
    }

    /**
     * Sends a VIEW intent for uri that is limited to packageName, so only that app can handle it;
     * if it cannot be started, the exception is caught and a toast is shown.
     * FLAG_ACTIVITY_NEW_TASK lets the store screen start in its own task.
     */
    public static void launchMarketWithPackage(Activity activity, final Uri uri, final String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(packageName);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "您的手机没有安装Oppo应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Signs content with HMAC-SHA1, keyed by the UTF-8 bytes of privKey, and returns the result
     * Base64-encoded. Base64.DEFAULT inserts line breaks, which replaceAll strips, and the 20-byte
     * MAC always encodes to 28 characters ending in '='. With encodeKeyword 1 the text is also
     * URL-encoded, so '+', '/' and '=' become %2B, %2F and %3D; any other value returns the plain
     * Base64.
     */
    public static String hmacSha1Base64(String content, int encodeKeyword, String privKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        byte[] byteKey = privKey.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec signingKey = new SecretKeySpec(byteKey, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        if (encodeKeyword == 1)
            return URLEncoder.encode(Base64.encodeToString(rawHmac, Base64.DEFAULT).replaceAll("[\r\n]",""), "UTF-8");
        else
            return Base64.encodeToString(rawHmac, Base64.DEFAULT).replaceAll("[\r\n]","");
    }

    /**
     * Builds the text to sign from the parameters sorted by key, adds a digest of the app's
     * signing certificate, and signs it with MainApp.signatureHash. Keys and values must be
     * Strings, because the raw HashMap is copied into a TreeMap<String,String> and cast on use.
     * MainApp.instance must already be set.
     */
    public static String buildSignedQuery(HashMap parameters, int encodeKeyword) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        Map<String,String> sortedParams = new TreeMap<String,String>(parameters);
        Set<Map.Entry<String,String>> entrySet = sortedParams.entrySet();
        StringBuilder basestringBuilder = new StringBuilder();
        for(Map.Entry<String,String> param : entrySet) {
            String key = param.getKey();
            String value = param.getValue();
            // The signal key is left out because it carries the signature itself, and empty values
            // are dropped. So {b=2, a=1, c=} gives the base string a=1&b=2&, with its trailing
            // ampersand.
            if (key.equals("signal") || value.equals(""))
                continue;
            basestringBuilder.append(key).append("=").append(value).append("&");
        }
        String baseString = basestringBuilder.toString();
        Context ctx = MainApp.instance.getApplicationContext();
        Signature[] sigs = null;
        try {
            PackageInfo pkginfo = ctx.getPackageManager().getPackageInfo("", PackageManager.GET_SIGNATURES);
            if (null != pkginfo)
                sigs = pkginfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Any failure while reading or digesting the signature, including a missing signature
        // array, is caught and leaves cert at this initial value.
        String cert = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(sigs[0].toByteArray());
            byte[] hashtmp = digest.digest();
            if (null != hashtmp) {
                StringBuilder hexString = new StringBuilder(hashtmp.length * 2);
                for (byte b : hashtmp) {
                    // Each byte is masked to 0–255 and padded to two hex digits, so 0x0F becomes
                    // 0f rather than f.
                    String hex = Integer.toString(b & 0xff, 16);
                    if (hex.length() == 1)
                        hex = "0" + hex;
                    hexString.append(hex);
                }
                cert = hexString.toString();
            } else
                cert = null;
        } catch (Exception e) {
        }
        // the signed text carries the signature digest, the returned query does not
        String signString = baseString + "appsignature=" + cert;
        // With encodeKeyword 1 the result is a ready query: '?', then the base string, then
        // &signal= and the URL-encoded signature. Any other value returns only the Base64
        // signature.
        if (encodeKeyword == 1)
            return "?" + baseString + "&signal=" + hmacSha1Base64(signString, encodeKeyword, MainApp.signatureHash);
        else
            return hmacSha1Base64(signString, encodeKeyword, MainApp.signatureHash);
    }

    /**
     * Checks, in order, that the client app behind wxApi is installed and that its supported API
     * level is at least the fixed minimum. At the first failure it shows a long toast through the
     * application context and returns false.
     */
    public static boolean isWeChatReady(IWXAPI wxApi) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(MainApp.instance, "未检测到微信，请先下载安装微信。", Toast.LENGTH_LONG).show();
            return false;
        }
        else if (wxApi.getWXAppSupportAPI() < 570425345) {
            Toast.makeText(MainApp.instance, "您的微信版本过低，不支持微信扫码登录，请安装或升级微信版本。", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Maps a score to 0–5 stars, with cut-offs just below 90, 80, 60, 50 and 30, so those round
     * values earn the higher band: 80 gives 4, 79.9 gives 3 and 30 gives 1. Anything at or below
     * 29.999, negatives included, gives 0.
     */
    public static int getScoreStars(final double score) {
        if (score > 89.999)
            return 5;
        else if (score > 79.999)
            return 4;
        else if (score > 59.999)
            return 3;
        else if (score > 49.999)
            return 2;
        else if (score > 29.999)
            return 1;
        return 0;
    }

    /**
     * Checks upper bounds in ascending order, so each band is closed below and open above: 72
     * gives Good!, 99.2 gives Perfect!, and 99.5 or more gives Incredible!. NaN fails every
     * comparison, the last one included, and reaches the final return.
     */
    static public String getScoreComment(final double score) {
        if (score < 60)
            return "";
        else if (score < 65)
            return "";
        else if (score < 70)
            return "Nice!";
        else if (score < 75)
            return "Good!";
        else if (score < 80)
            return "Great!";
        else if (score < 85)
            return "Wonderful!";
        else if (score < 90)
            return "Excellent!";
        else if (score < 94)
            return "Magnificent!";
        else if (score < 97)
            return "Awesome!";
        else if (score < 99)
            return "Amazing!";
        else if (score < 99.5)
            return "Perfect!";
        else if (score >= 99.5)
            return "Incredible!";
        return "";
    }

    /**
     * Builds a short string with one hex digit per Build property: that property's length modulo
     * 16. The fixed order is board, brand, joined ABIs, device, manufacturer, model, product,
     * display, ID and fingerprint. A null property is skipped, so the result has up to ten digits
     * and later digits shift position; many devices share the same value.
     */
    public static String getDeviceFingerprint() {
        String[] abis;
        abis = Build.SUPPORTED_ABIS;
        StringBuilder totalAbis = new StringBuilder();
        // ABI names are joined with no separator, so [arm64-v8a, armeabi-v7a] gives a 20-character
        // string. If the array cannot be walked, the ABI digit is left out.
        try {
            for (String abi : abis)
                totalAbis.append(abi);
        } catch (Exception e) {
            totalAbis = null;
        }
        String deviceProps = "";
        // A length of 6 gives the digit 6, and a length of 20 gives 20 % 16 = 4.
        if (null != Build.BOARD)
            deviceProps += Integer.toHexString(Build.BOARD.length() % 16);
        if (null != Build.BRAND)
            deviceProps += Integer.toHexString(Build.BRAND.length() % 16);
        if (null != totalAbis)
            deviceProps += Integer.toHexString(totalAbis.length() % 16);
        if (null != Build.DEVICE)
            deviceProps += Integer.toHexString(Build.DEVICE.length() % 16);
        if (null != Build.MANUFACTURER)
            deviceProps += Integer.toHexString(Build.MANUFACTURER.length() % 16);
        if (null != Build.MODEL)
            deviceProps += Integer.toHexString(Build.MODEL.length() % 16);
        if (null != Build.PRODUCT)
            deviceProps += Integer.toHexString(Build.PRODUCT.length() % 16);
        if (null != Build.DISPLAY)
            deviceProps += Integer.toHexString(Build.DISPLAY.length() % 16);
        if (null != Build.ID)
            deviceProps += Integer.toHexString(Build.ID.length() % 16);
        if (null != Build.FINGERPRINT)
            deviceProps += Integer.toHexString(Build.FINGERPRINT.length() % 16);
        return deviceProps;
    }

    /**
     * Deletes everything inside filePath but keeps the directory itself. A missing path or a plain
     * file is left alone, and deletion results are not checked.
     */
    public static void clearDirectoryContents(String filePath) {
        File f = new File(filePath);
        if (!f.exists() || !f.isDirectory())
            return;
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory())
                    deleteDirectory(file);
            }
        }
    }

    /**
     * Deletes folder and its contents depth-first, because File.delete removes only empty
     * directories. If listing fails, the folder is kept.
     */
    public static void deleteDirectory(File folder) {
        if (!folder.exists() || !folder.isDirectory())
            return;
        File[] files = folder.listFiles();
        if (null == files)
            return;
        for (File file : files) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirectory(file);
        }
        // The contents are gone by now, so this delete can succeed; any entry that refused
        // deletion keeps the folder in place.
        folder.delete();
    }

    /**
     * Reads the stream fully as UTF-8, unwrapping gzip when contentEncodings mentions it, as in
     * "gzip, deflate". Any read failure is printed, and the initial value is returned.
     */
    public static String readStreamAsString(InputStream inputStream, String contentEncodings) {
        String readString = "";
        GZIPInputStream gZipInputStream = null;
        if (contentEncodings != null && !contentEncodings.equals("") && contentEncodings.contains("gzip")) {
            try {
                gZipInputStream = new GZIPInputStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                gZipInputStream = null;
            }
        }
        try {
            if (gZipInputStream == null) {
                readString = new String(readAllBytes(inputStream), StandardCharsets.UTF_8);
            } else {
                readString = new String(readAllBytes(gZipInputStream), StandardCharsets.UTF_8);
                // readAllBytes has already closed the gzip stream, and closing a GZIPInputStream
                // also closes the inputStream it wraps.
                gZipInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readString;
    }

    /**
     * Encodes the bitmap as lossless PNG, where the quality value 100 has no effect, and then
     * recycles it, so the caller must not draw or read the bitmap after this returns.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        bitmap.recycle();
        byte[] data = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the language, OS release, model and brand joined by '#', for example
     * en#13#ModelX#brandname.
     */
    public static String getDeviceDescription() {
        String description = Locale.getDefault().getLanguage() + "#" + Build.VERSION.RELEASE + "#" + Build.MODEL + "#" + Build.BRAND;
        boolean isHarmony = false;
        try {
            // ask the system class for its OS brand through reflection
            Class osClass = Class.forName("");
            Object osBrand = osClass.getMethod("getOsBrand", (Class[]) null).invoke(osClass, (Object[]) null);
            // Any Throwable from the reflective lookup or call, such as a missing class or method,
            // leaves the flag false; the brand match ignores case.
            if (osBrand != null)
                isHarmony = "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
        }
        // On a match, the marker and Build.DISPLAY are appended with no separator between them.
        return isHarmony ? description + "#HarmonyOS" + Build.DISPLAY : description;
    }
}
