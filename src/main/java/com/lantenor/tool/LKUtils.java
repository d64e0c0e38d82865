/*
 * Static helpers that share one Context, stored by initTools, which must run before any method
 * that reaches context or RES. Data is kept two ways: as Base64 text under a key in a private
 * SharedPreferences file, or as raw bytes in a private app file. doHttp opens a POST connection
 * and returns its stream; doHttp_byteArr drains it, doHttp_String turns those bytes into text and
 * doHttp_Bitmap decodes the stream as an image, while net_senddata posts a byte body and reads one
 * length-prefixed UTF string back. The out overloads log only while ifdebug is true, and many
 * failures are logged there and turned into null.
 */
package com.lantenor.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public class LKUtils {
    /**
     * Read by every helper that touches files, preferences, assets, resources or system services;
     * it stays null until initTools runs, so those helpers throw NullPointerException if called
     * first.
     */
    public static Context context = null;
    /**
     * Gates all three out overloads; while false they log nothing.
     */
    public static boolean ifdebug = false;
    /**
     * Cached by initTools; getString refills it from context if still null, while
     * getBitmapFromDrawable uses it as is.
     */
    public static Resources RES;

    public static String getAppProperty(String test) {
        return "";
    }

    /**
     * Must be called before the other helpers because they read the static context; the given
     * Context is held for as long as the class is loaded.
     */
    public static void initTools(Context _context) {
        context = _context;
        RES = context.getResources();
    }

    /**
     * Looks up by resource id, so an unknown id makes Resources throw rather than return null.
     */
    public static String getString(int resId) {
        if (RES == null) {
            RES = context.getResources();
        }
        return RES.getString(resId);
    }

    /**
     * 查找指定字符串
     * 
     * @param name 名称
     * @param context 上下文
     * @return null or found value
     */
    public static String findString(String name, Context context) {
        // getIdentifier returns 0 when no string resource of that name exists in the app package,
        // which is mapped to null instead of an exception.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0)
            return null;
        return context.getResources().getString(id);
    }

    /**
     * 按正则替换为空
     * 
     * @param src
     * @return
     */
    public static String trimAll(String src) {
        return src.replaceAll("", "");
    }

    /**
     * 保存键值对到指定文件的pf中
     * 
     * @param fileName 文件名字
     * @param key 键
     * @param data 数据 二进制
     */
    public static void saveDataPf(String fileName, String key, byte[] data) {
        // Writes go to the private preferences file named fileName; other keys already in that
        // file are kept.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(data);
        } catch (IOException e) {
            out(e);
        }
        // Bytes are stored as Base64 text because SharedPreferences holds strings; loadDataPf
        // reverses this for the same file and key.
        String productBase64 = new String(LKBase64.encode(baos.toByteArray()));
        editor.putString(key, productBase64);
        // commit writes synchronously, so the value is stored when the method returns.
        editor.commit();
    }

    /**
     * 从本地pf文件中获取保存的数据
     * 
     * @param fileName 文件名字
     * @param key 键
     * @return 数据 二进制
     */
    public static byte[] loadDataPf(String fileName, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String loadProduct = mySharedPreferences.getString(key, "");
        byte[] result = LKBase64.decode(loadProduct);
        return result;
    }

    /**
     * 删除本地保存的缓存文件
     * 
     * @param fileName
     */
    public static void delDataPf(String fileName) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Clears every key in the file, not only one, and commit waits for the write.
        mySharedPreferences.edit().clear().commit();
    }

    /**
     * 从缓存文件中获取保存的数据
     * 
     * @param fileName 文件名称
     * @return 数据 二进制
     */
    public static byte[] loadDataFile(String fileName) {
        FileInputStream fis = null;
        byte[] data = null;
        try {
            fis = context.openFileInput(fileName);
            if (fis != null) {
                // available() is taken as the file size, and one read fills the buffer.
                data = new byte[fis.available()];
                fis.read(data);
            }
        } catch (Exception e) {
            // A missing file throws FileNotFoundException from openFileInput and ends here, so
            // callers get null both for no file and for read errors.
            out(e);
            // 没有数据或操作失败
            data = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                    fis = null;
                } catch (IOException e) {
                    out(e);
                }
            }
        }
        return data;
    }

    /**
     * 保存数据到缓存文件
     * 
     * @param fileName 文件名称
     * @param data 数据
     * @param ifOverWrite 是否覆盖 否则追加
     */
    public static void saveDataFile(String fileName, byte[] data, boolean ifOverWrite) {
        DataOutputStream os = null;
        FileOutputStream fos = null;
        try {
            // Overwrite replaces the file; otherwise MODE_APPEND adds data to the end, and the
            // file is created if absent in either mode.
            if (ifOverWrite)
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            else
                fos = context.openFileOutput(fileName, Context.MODE_APPEND);
            os = new DataOutputStream(fos);
            os.write(data);
        } catch (Exception e) {
            // Errors are only logged, so callers cannot tell whether the write succeeded.
            out(e);
        } finally {
            try {
                // Closing the DataOutputStream also closes the FileOutputStream under it; the
                // second close then does nothing.
                if (os != null) {
                    os.close();
                    os = null;
                }
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
            } catch (Exception e) {
                out(e);
            }
        }

    }

    /**
     * 读取asset目录下的文件，返回InputStream
     * 
     * @param path 文件路径
     * @return 二进制输入流
     */
    public static InputStream loadAss_In(String path) {
        AssetManager am = context.getAssets();
        InputStream in = null;
        try {
            in = am.open(path);
        } catch (IOException e) {
        }
        // Returns null when the asset cannot be opened; the caller owns and must close a non-null
        // stream.
        return in;
    }

    /**
     * 读取asset目录下的文件，返回内容 String
     * 
     * @param path 文件路径
     * @return 内容 String
     */
    public static String loadAss(String path) {
        InputStream in = loadAss_In(path);
        if (in == null)
            return null;
        DataInputStream is = null;
        try {
            is = new DataInputStream(in);
            // readUTF expects the DataOutput format, a two-byte length followed by modified UTF-8,
            // so the asset must be written that way, for example with DataOutputStream.writeUTF; a
            // plain text file is misread or fails, giving null.
            String data = is.readUTF();
            return data;
        } catch (Exception e) {
            out(e);
            return null;
        } finally {
            try {
                // Runs after success and failure alike, closing the asset stream and its wrapper.
                in.close();
                in = null;
                is.close();
                is = null;
            } catch (IOException e) {
                out(e);
            }
        }
    }

    /**
     * 控制台输出信息，以调试或显示提示信息。
     * 
     * @param e 对象
     */
    public static void out(Object e) {
        // Strings and other non-exception objects land here and are logged by their toString at
        // info level.
        if (ifdebug) {
            Log.i("", e.toString());
        }
    }

    /**
     * 控制台输出信息，以调试或显示提示信息。
     * 
     * @param e 整数
     */
    public static void out(int e) {
        if (ifdebug) {
            Log.i("", String.valueOf(e));
        }
    }

    /**
     * 控制台输出错误信息，以调试或显示提示信息。
     * 
     * @param e 抛出的异常
     */
    public static void out(Exception e) {
        if (ifdebug) {
            // Any Exception argument, including the IOExceptions caught in this class, resolves to
            // this overload and is logged with its stack trace at warning level.
            Log.w("", e);
        }
    }

    /** callDialog 弹出的对话框，用于关闭 */
    public static ProgressDialog dialog = null;

    /**
     * 弹窗
     */
    public static void callDialog() {
        try {
            // The dialog is kept in the static field so another caller can dismiss it later; if
            // show throws, for example for a context that cannot host a window, the error is only
            // logged.
            dialog = ProgressDialog.show(context, "", "");
        } catch (Exception e) {
            out(e);
        }
    }

    /**
     * 获取默认的bitmap
     * 
     * @param snsLogo 图片资源id
     * @return 位图
     */
    public static Bitmap getBitmapFromDrawable(int snsLogo) {
        // Uses RES directly, so initTools must have run; a drawable that is not a BitmapDrawable
        // fails the cast with ClassCastException.
        return ((BitmapDrawable) RES.getDrawable(snsLogo)).getBitmap();
    }

    /**
     * 获取http请求网络地址的bitmap
     * 
     * @param url 网络地址
     * @return 位图
     */
    public static Bitmap doHttp_Bitmap(String url) {
        // The stream is null when the request failed; a non-null one is closed here after
        // decoding.
        InputStream is = doHttp(url);
        Bitmap b = BitmapFactory.decodeStream(is);

        if (is != null)
            try {
                is.close();
                is = null;
            } catch (IOException e) {
                e.printStackTrace();
            }

        return b;
    }

    /**
     * 获取http请求网络地址的字节数组
     * 
     * @param url 网络地址
     * @return 字节数组
     */
    public static byte[] doHttp_byteArr(String url) {
        InputStream is = doHttp(url);
        byte[] data = null;
        if (is == null)
            return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int r = 0;
        // Reads in 128-byte chunks until read returns -1 at end of stream; a 300-byte body takes
        // reads of 128, 128 and 44.
        byte[] b = new byte[128];
        try {
            while ((r = is.read(b)) > 0)
                bos.write(b, 0, r);
            data = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
                if (bos != null) {
                    bos.close();
                    bos = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 获取http请求网络地址的字符串
     * 
     * @param url 网络地址
     * @return 字符串
     */
    public static String doHttp_String(String url) {
        byte[] data = doHttp_byteArr(url);
        // Decodes with the platform default charset.
        if (data != null)
            return new String(data);
        else
            return null;
    }

    /**
     * 获取imei
     * 
     * @return imei
     */
    public static String getIMEI() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId requires the READ_PHONE_STATE permission.
        String imei = tm.getDeviceId();
        return imei;
    }

    /**
     * 通过http连接获取InputStream
     * 
     * @param url 网络地址
     * @return 二进制输入流，失败时返回null
     */
    public static InputStream doHttp(String url) {
        out(url);
        HttpURLConnection httpUrlConnection = null;
        InputStream is = null;
        try {
            // Rejects anything that is not an http or https URL before opening a connection.
            if (URLUtil.isNetworkUrl(url) == false) {
                out("urlFormat wrong");
                return null;
            }
            URL myURL = new URL(url);
            URLConnection rulConnection = myURL.openConnection();
            httpUrlConnection = (HttpURLConnection) rulConnection;
            // POST is sent with no request body.
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setReadTimeout(15000); // set read timeout.
            httpUrlConnection.setConnectTimeout(15000); // set connect
                                                        // timeout.
            httpUrlConnection.connect();
            // getResponseCode sends the request and reads the status; for an error status
            // getInputStream then throws, which the catch turns into null.
            httpUrlConnection.getResponseCode();
            is = httpUrlConnection.getInputStream();
        } catch (Exception e) {
            out(e);
        }
        // The caller must close a non-null stream; the connection is not disconnected here.
        return is;
    }

    /**
     * 发送byte[]字节数据，返回String类型数据
     * 
     * @param url 网络地址
     * @param data 字节数据
     * @return 返回的字符串，失败时返回null
     */
    public static String net_senddata(String url, byte[] data) {
        OutputStream os = null;
        InputStream in = null;
        DataInputStream is = null;
        String msg = null;
        try {
            out(url);
            if (URLUtil.isNetworkUrl(url) == false) {
                out("urlFormat wrong");
                return null;
            }
            URL myURL = new URL(url);
            URLConnection rulConnection = myURL.openConnection();
            HttpURLConnection con = (HttpURLConnection) rulConnection;
            // Enabling output makes HttpURLConnection send a POST with data as its body.
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            // Timeouts of 5 seconds, shorter than the 15 used by doHttp.
            con.setReadTimeout(5000);
            con.setConnectTimeout(5000);
            con.connect();
            os = con.getOutputStream();
            os.write(data);
            os.flush();

            int code = con.getResponseCode();
            // Only status 200 is read; any other status leaves msg null.
            if (code == 200) {
                in = con.getInputStream();
                is = new DataInputStream(in);
                try {
                    // The reply must be in DataOutput UTF format, a two-byte length then modified
                    // UTF-8; a reply in another format fails here and leaves msg null.
                    msg = is.readUTF();

                    out("msg=====" + msg);
                } catch (IOException e) {
                    out(e);
                }
            } else {
                msg = null;
                out(" code: " + code);
            }
        } catch (Exception e) {
            // Connection, write and status errors end here with a fixed log message and a null
            // result.
            out("IO.java 464");
        } finally {
            // in and os are closed whether or not the exchange succeeded.
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                    os = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return msg;
    }

    public static String encryptStr(String src) {
        return encryptStr(src, "");
    }

    /**
     * Repeating-key XOR: the low byte of character i is XORed with cipher character i mod cipher
     * length, and each result byte is appended as lowercase hex. Null or empty src or cipher
     * returns null.
     */
    private static String encryptStr(String src, String cipher) {
        if (src == null || src.equals("") || cipher == null || cipher.equals("")) {
            return null;
        }
        byte[] EncryptArray = new byte[src.length()];
        byte B1, B2;
        int i;
        int J = 0;
        int nMaskCode = 0;
        String msg = "";
        for (i = 0; i < src.length(); i++) {
            nMaskCode = 0;
            // The byte cast keeps only the low 8 bits of each character, so characters above 0xFF
            // lose their high bits.
            B1 = (byte) src.charAt(i);
            // Wraps the key index back to 0 once the key is used up, so a 3-character key repeats
            // every 3 characters.
            if (J == cipher.length()) {
                J = 0;
            }
            B2 = (byte) cipher.charAt(J);
            nMaskCode ^= B1;
            nMaskCode ^= B2;
            EncryptArray[i] = (byte) nMaskCode;
            // Example: 'A' (0x41) XOR 'k' (0x6B) gives 0x2A, written as 2a; a result of 0x0A gives
            // a, which the loop below pads to 0a.
            String str = Integer.toHexString(EncryptArray[i]);
            for (int j = str.length(); j < 2; j++) {
                str = "0" + str;
            }
            msg += str;
            J++;
        }
        return msg;
    }

    /**
     * 获取已安装应用的包名与版本列表
     * 
     * @param context 上下文
     * @return 包名列表
     */
    public static String getApplist(Context context) {
        // Flags 0 asks for basic package info only, which is enough for packageName and
        // versionName.
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
        JSONArray appinfoList = new JSONArray();
        int num = packs.size();
        for (int i = 0; i < num; i++) {
            PackageInfo p = packs.get(i);
            // A JSONException drops only that package; the rest are still listed.
            try {
                JSONObject json = new JSONObject();
                json.put("", p.packageName);
                json.put("", p.versionName);
                appinfoList.put(json);
            } catch (JSONException e) {
                out("data.java 102" + e);
            }
        }
        out("appinfoList: " + appinfoList.toString());
        return appinfoList.toString();
    }

    /**获取语言与地区后替换*/
    public static String replaceLanguageAndRegion(String str) {
        if (str.contains("") || str.contains("%region%")) {
            Locale locale = Locale.getDefault();

            str = str.replace("", locale.getLanguage().toLowerCase());
            // For a locale such as en_US the placeholder %region% becomes us.
            str = str.replace("%region%", locale.getCountry().toLowerCase());
        }
        return str;
    }

    /**
     * URLEncoder encode的实现
     */
    static final int caseDiff = ('a' - 'A');
    /**
     * Indexed by character code; encode checks c < 256 before reading it.
     */
    private static boolean[] dontNeedEncoding;

    static {
        // 字母、数字与 " -_.*" 不需编码，空格另转为 '+'
        dontNeedEncoding = new boolean[256];
        // Each lowercase letter also marks its uppercase twin: 'a' minus caseDiff (32) is 'A'.
        for (int i = 'a'; i <= 'z'; i++) {
            dontNeedEncoding[i] = true;
            dontNeedEncoding[i - caseDiff] = true;
        }
        for (int i = '0'; i <= '9'; i++) {
            dontNeedEncoding[i] = true;
        }
        dontNeedEncoding[' '] = true;
        dontNeedEncoding['-'] = true;
        dontNeedEncoding['_'] = true;
        dontNeedEncoding['.'] = true;
        dontNeedEncoding['*'] = true;
    }

    private static String defaultEncName = "";

    public static final int MIN_RADIX = 2;

    public static final int MAX_RADIX = 36;

    /**
     * Returns the digit's lowercase character, or '\0' when digit or radix is out of range; 'W' is
     * 'a' minus 10, so digit 11 becomes 'b' and digit 3 becomes '3'.
     */
    private static char forDigit(int digit, int radix) {

        if ((digit >= radix) || (digit < 0)) {

            return '\0';

        }

        if ((radix < Character.MIN_RADIX) || (radix > Character.MAX_RADIX)) {

            return '\0';

        }

        return (char) ((digit < 10) ? digit + '0' : digit + 'W');

    }

    /**
     * Form-encodes s: letters, digits and - _ . * pass through, space becomes +, and every other
     * character is turned into bytes in enc and written as %XX per byte in uppercase hex. For
     * example a b gives a+b, and é in UTF-8 gives %C3%A9.
     */
    public static String encode(String s, String enc) {
        boolean needToChange = false;
        boolean wroteUnencodedChar = false;
        // Initial size of the byte buffer; it grows if a character needs more bytes.
        int maxBytesPerChar = 10;
        StringBuffer out = new StringBuffer(s.length());
        ByteArrayOutputStream buf = new ByteArrayOutputStream(
                maxBytesPerChar);

        OutputStreamWriter writer = null;
        try {
            // If enc is not supported, a writer for defaultEncName is tried; if that fails as
            // well, writer stays null.
            writer = new OutputStreamWriter(buf, enc);
        } catch (UnsupportedEncodingException ex) {
            try {
                writer = new OutputStreamWriter(buf, defaultEncName);
            } catch (UnsupportedEncodingException exc) {
            }
        }

        for (int i = 0; i < s.length(); i++) {
            int c = (int) s.charAt(i);
            if (c < 256 && dontNeedEncoding[c]) {
                if (c == (int) ' ') {
                    c = (int) '+';
                    needToChange = true;
                }
                out.append((char) c);
                wroteUnencodedChar = true;
            } else {
                // convert to external encoding before hex conversion
                try {
                    // A fresh writer after a run of plain characters keeps encoder state from an
                    // earlier encoded run out of this one.
                    if (wroteUnencodedChar) {
                        writer = new OutputStreamWriter(buf, enc);
                        wroteUnencodedChar = false;
                    }

                    if (writer != null) {
                        writer.write(c);
                    }
                    // If this character represents the start of a Unicode
                    // surrogate pair, then pass in two characters. It's not
                    // clear what should be done if a bytes reserved in the
                    // surrogate pairs range occurs outside of a legal
                    // surrogate pair. For now, just treat it as if it were
                    // any other character.
                    if (c >= 0xD800 && c <= 0xDBFF) {
                        // For example U+1F600 arrives as two chars and, written together, becomes
                        // the four UTF-8 bytes F0 9F 98 80.
                        if ((i + 1) < s.length()) {
                            int d = (int) s.charAt(i + 1);
                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                writer.write(d);
                                i++;
                            }
                        }
                    }

                    writer.flush();
                } catch (IOException e) {
                    // On a write error the pending bytes are dropped and the character is left out
                    // of the result.
                    buf.reset();
                    continue;
                }
                byte[] ba = buf.toByteArray();
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    // Shifting the signed byte and masking keeps its top four bits: 0xC3 is -61,
                    // (-61 >> 4) & 0xF is 12, giving 'c', which is then made 'C'.
                    char ch = forDigit((ba[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                    ch = forDigit(ba[j] & 0xF, 16);
                    if (isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                }
                buf.reset();
                needToChange = true;
            }
        }

        // When nothing was encoded or replaced, the same string object s is returned.
        return (needToChange ? out.toString() : s);
    }

    /** 判断是否为ASCII字母 */
    private static boolean isLetter(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
    }

    /**
     * 解析充值响应数据，[0]为整数状态，其余为字符串字段
     * 
     */
    public static String[] parseCharegeResponse(byte b[]) {
        // Expected layout is a 4-byte int followed by six writeUTF strings; result[0] starts as -1
        // so a failure to read the int shows as -1, and entries not reached stay null, so data
        // holding only the int gives one number and six nulls.
        String result[] = new String[7];
        result[0] = "-1";
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);

        try {
            result[0] = Integer.toString(dis.readInt());
            result[1] = dis.readUTF();
            result[2] = dis.readUTF();
            result[3] = dis.readUTF();
            result[4] = dis.readUTF();

            result[5] = dis.readUTF();
            result[6] = dis.readUTF();

            bais.close();
            dis.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 替换所有的出现项
     * 
     * @param src 原始值
     * @param flag 旧项
     * @param value 新的项
     * @return
     */
    public static String replaceAllStr(String src, String flag, String value) {
        String result = src;
        // Null or empty src or flag returns src unchanged.
        if (src == null || "".equals(src) || flag == null || "".equals(flag)) {
            return result;
        }
        result = "";
        int bindex = 0;
        int oindex = 0;
        // Scans left to right for non-overlapping matches: src a.b.c with flag . and value -
        // builds a-, then a-b-, then the tail c gives a-b-c. A null value is appended as the text
        // null.
        while (true) {
            bindex = src.indexOf(flag, oindex);
            if (bindex == -1)
                break;
            result += src.substring(oindex, bindex);
            result += value;
            oindex = bindex;
            oindex += flag.length();
        }
        // Appends whatever follows the last match.
        if (oindex != src.length()) // 一定要判断oindex 是否等于原长度
            result += src.substring(oindex);
        return result;
    }

}
