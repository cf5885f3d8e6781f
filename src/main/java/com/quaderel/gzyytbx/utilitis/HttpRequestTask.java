/*
 * Runs signed multipart POST requests on a background thread and hands the reply to a
 * ResultListener. A caller creates the task with a listener and calls one public request method.
 * That method fills a parameter map, passes it through signRequest to set jsonData, sets mode and
 * url, and starts the task on one of two shared executors. doInBackground opens the connection,
 * lets configureConnection pick a fresh boundary, writes the JsonData part and, by mode, reads
 * reply text, a reply plus trailing file, or uploads a file first, storing the outcome in result
 * for onPostExecute. Because an AsyncTask executes only once, each instance serves one request.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaderel.gzyytbx.application.MainApp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import app.text.StringHelper;

public final class HttpRequestTask extends AsyncTask<String, Integer, String>
{
	/**
	 * Selects the doInBackground branch: 1 posts and reads text, 2 posts then splits the reply
	 * into JSON and a saved file, 3 uploads a file and reads text, 4 uploads and splits the reply
	 * as in 2; any other value leaves result null. Every request method in this class sets 1.
	 */
	public int mode;
	/**
	 * url is passed through MainApp.serverUrl before opening; jsonData is the signed map as JSON
	 * and is sent as the JsonData form part in every mode.
	 */
	public String url, jsonData;
	/**
	 * Overwritten by configureConnection on each connection; the header and the body parts agree
	 * only because the body strings are built after that call.
	 */
	public String boundary;
	/**
	 * Written at the end of each handled mode on the worker thread and read by onPostExecute on
	 * the main thread.
	 */
	public Letter result;
	/**
	 * Used by modes 2 to 4: holder is the path of the file to upload and the prefix of any saved
	 * file, extra is the optional FileText part, and buildMultipartHeader supplies the file part's
	 * disposition text.
	 */
	public app.list.adapter.ActionDispatcher params;
	/**
	 * Login and app-info requests go to singleThreadExecutor so they run one at a time in
	 * submission order; all other requests share cachedExecutor and may run concurrently.
	 */
	public static final ExecutorService singleThreadExecutor, cachedExecutor;
	static
	{
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		Executors.newFixedThreadPool(3 << 1 | 1);
		cachedExecutor = Executors.newCachedThreadPool();
	}
	/**
	 * Six random characters fixed for this instance; signRequest adds it to every map, and some
	 * request methods return it so a caller can match the reply to its request.
	 */
	public final String nonce;
	{
		nonce = BitmapUtils.randomString(6);
	}
	public final ResultListener callback;
	public HttpRequestTask(ResultListener response) {
		callback = response;
	}

/**
 * Wraps the stream only when Content-Encoding contains "gzip": "gzip" or "x-gzip" gives a
 * GZIPInputStream, while null, "" or "deflate" return the raw stream. If the gzip header cannot be
 * read, the trace is printed and the raw stream is returned.
 */
public static InputStream wrapGzipStream(InputStream rawInputStream, String contentEncoding) {
	GZIPInputStream decompressedStream = null;
	if(contentEncoding != null && !contentEncoding.equals("") && contentEncoding.contains("gzip"))
		try {
			decompressedStream = new GZIPInputStream(rawInputStream);
		}catch (IOException ex){
			ex.printStackTrace();
		}
	return decompressedStream == null ? rawInputStream : decompressedStream;
}

//代替Java9的InputStream.readAllBytes()
public static byte[] readAllBytes(InputStream inputStream) throws IOException {
	// Copies in 1 KB chunks until read returns -1, then closes the input stream as well, so
	// callers must not read from it afterwards.
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	byte[] buffer = new byte[1024];
	int num;
	while((num = inputStream.read(buffer)) != -1)
		baos.write(buffer, 0, num);
	byte[] data = baos.toByteArray();
	// 完成后及时释放流
	baos.close();
	inputStream.close();
	return data;
}

//读取指定长度的数据，按实际收到的字节增长缓冲区
private static byte[] readLength(InputStream inputStream, int length) throws IOException {
	// Reads at most length bytes and never asks for more than remain, so bytes after that point
	// stay in the stream for the file copy. For length 2500 the reads ask for 1024, 1024, then
	// 452; length 0 returns an empty array without reading, and end of stream stops early with
	// fewer bytes.
	if (length < 0)
		throw new IOException("Invalid Json-Length: " + length);
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	byte[] buffer = new byte[1024];
	int remaining = length, num;
	while (remaining > 0 && (num = inputStream.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
		baos.write(buffer, 0, num);
		remaining -= num;
	}
	return baos.toByteArray();
}

/**
 * Chooses gzip the same way as wrapGzipStream and decodes the whole body as UTF-8. Any failure
 * prints its trace and yields "", so an empty string can mean either an empty body or a read
 * error.
 */
public static String readResponseText(InputStream rawInputStream, String contentEncoding) {
	GZIPInputStream decompressedStream = null;
	if(contentEncoding != null && !contentEncoding.equals("") && contentEncoding.contains("gzip"))
		try {
			decompressedStream = new GZIPInputStream(rawInputStream);
		}catch (IOException ex){
			ex.printStackTrace();
		}
	String text = "";
	try {
		text = decompressedStream == null
				? new String(readAllBytes(rawInputStream), StandardCharsets.UTF_8)
				: new String(readAllBytes(decompressedStream), StandardCharsets.UTF_8);
		if(decompressedStream != null)decompressedStream.close();
	} catch (Exception e) {
		e.printStackTrace();
	}
	return text;
}

/**
 * Runs on the main thread after the task is cancelled, in place of onPostExecute, so the listener
 * gets onDismissed rather than onDataLoaded.
 */
@Override
public final void onCancelled(String info) {
	callback.onDismissed();
}

/**
 * Runs on the worker thread. Each handled mode builds a fresh Letter, fills envelope with reply
 * text or body with a file path or error message, disconnects in finally, and stores the Letter in
 * result.
 */
@Override
public final String doInBackground(String... params0)
{
	Letter letter;
	HttpURLConnection urlConnection = null;
	switch (mode)
	{
		case 1://POST请求，返回文本
			letter = new Letter();
			try {
				urlConnection = (HttpURLConnection) new URL(MainApp.serverUrl(url)).openConnection();
				// Must come before connect because request properties cannot be changed once
				// connected; it also generates the boundary that the body strings below use.
				configureConnection(urlConnection);
				urlConnection.connect();
				
				String jsonstr = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"JsonData\"\r\n\r\n" +
						jsonData + "\r\n";
				DataOutputStream requestStream = new DataOutputStream(urlConnection.getOutputStream());
				// getBytes() uses the platform default charset, which is UTF-8 on Android.
				requestStream.write(jsonstr.getBytes());
				requestStream.flush();
				requestStream.close();
				// getInputStream throws for HTTP error statuses, so an error reply ends in the
				// catch with its message in body rather than in envelope.
				letter.envelope = readResponseText(
						urlConnection.getInputStream(),
						urlConnection.getHeaderField("Content-Encoding"));
			} catch (Exception e) {
				e.printStackTrace();
				letter.body = e.getMessage();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			result = letter;
			break;
		// The reply is framed: the first Json-Length bytes are JSON text, and everything after
		// them is file data, saved only when File-Length is above zero.
		case 2://下载文件
			letter = new Letter();
			try
			{
				urlConnection = (HttpURLConnection) new URL(MainApp.serverUrl(url)).openConnection();
				configureConnection(urlConnection);
				urlConnection.connect();
				
				String jsonstr = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"JsonData\"\r\n\r\n" +
						jsonData + "\r\n";
				DataOutputStream requestStream = new DataOutputStream(urlConnection.getOutputStream());
				requestStream.write(jsonstr.getBytes());
				requestStream.flush();
				requestStream.close();
				
				InputStream responseStream = wrapGzipStream(urlConnection.getInputStream(),
						urlConnection.getHeaderField("Content-Encoding"));
				
				String jlen = urlConnection.getHeaderField("Json-Length");
				String flen = urlConnection.getHeaderField("File-Length");
				// A missing header makes getHeaderField return null, so parseInt throws and the
				// catch stores the exception message in body.
				int jsonLen = Integer.parseInt(jlen);
				int fileLen = Integer.parseInt(flen);
				byte[] readByte = readLength(responseStream, jsonLen);
				String result = new String(readByte, StandardCharsets.UTF_8);
				letter.envelope = result;
				
				// File-Length only decides whether to save; the copy runs to end of stream without
				// comparing counts. With Json-Length 120 and File-Length 5000, the first 120 bytes
				// become envelope and every remaining byte goes to the file.
				if(fileLen > 0)
				{
					// The saved path is holder plus eight characters from
					// BitmapUtils.randomString, so params must be set before a mode 2 request.
					String downpath = (String) this.params.holder + BitmapUtils.randomString(8);
					FileOutputStream fs = new FileOutputStream(downpath);
					int len;
					long down_len = 0;
					byte[] buffer = new byte[1024];
					try
					{
						while((len = responseStream.read(buffer)) != -1)
						{
							down_len += len;
							fs.write(buffer, 0, len);
						}
					}
					finally
					{
						fs.close();
					}
					responseStream.close();
					// body gets the path only if at least one byte was copied; an empty remainder
					// gives "", and File-Length 0 leaves body unset.
					if(down_len > 0)letter.body = downpath;
					else letter.body = "";
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				letter.body = e.getMessage();
			}
			finally
			{
				if (urlConnection != null)
				{
					urlConnection.disconnect();
				}
			}
			result = letter;
			break;
		// Body order is JsonData, optional FileText, the file part, a CRLF, then the closing
		// delimiter. params must be set first, because the next line runs outside the try.
		case 3://文件上传
			letter = new Letter();
			String head = params.buildMultipartHeader();
			
			try
			{
				urlConnection = (HttpURLConnection) new URL(MainApp.serverUrl(url)).openConnection();
				configureConnection(urlConnection);
				urlConnection.connect();
				
				String jsonstr = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"JsonData\"\r\n\r\n" +
						jsonData + "\r\n";
				
				DataOutputStream requestStream = new DataOutputStream(urlConnection.getOutputStream());
				requestStream.write(jsonstr.getBytes());
				// extra must be a non-null String; an empty one omits the FileText part.
				if (((String) params.extra).length() > 0)
				{
					jsonstr = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"FileText\"\r\n\r\n" +
							(String) params.extra + "\r\n";
					requestStream.write(jsonstr.getBytes());
				}
				jsonstr = "--" + boundary + "\r\nContent-Disposition: form-data; " + head + "\r\n\r\n";
				requestStream.write(jsonstr.getBytes());
				// An empty holder still writes the file part header, just with no content.
				if (!((String)params.holder).equals(""))
				{
					int l;
					FileInputStream fis = new FileInputStream((String)params.holder);
					byte[] fileByte = new byte[1024];
					try
					{
						while ((l = fis.read(fileByte)) != -1)
						{
							requestStream.write(fileByte, 0, l);
						}
					}
					finally
					{
						fis.close();
					}
				}
				// Ends the file part's data before the closing "--boundary--" delimiter.
				requestStream.write("\r\n".getBytes());
				byte[] end_data = ("--" + boundary + "--\r\n").getBytes();// 定义最后数据分隔线
				requestStream.write(end_data);
				requestStream.flush();
				requestStream.close();
				
				// getResponseCode sends the request and waits for the status; only exactly 200
				// reads the reply text, and any other status stores the code in body.
				if (urlConnection.getResponseCode() == 200)
				{
					letter.envelope = readResponseText(urlConnection.getInputStream(),
							urlConnection.getHeaderField("Content-Encoding"));
				}
				else
				{
					letter.body = "上传失败：code=" + urlConnection.getResponseCode();
				}
			}
			catch (Exception e)
			{
				letter.body = e.getMessage();
			}
			finally
			{
				if (urlConnection != null)
				{
					urlConnection.disconnect();
				}
			}
			result = letter;
			break;
		// Sends the same multipart body as mode 3, then on status 200 splits the reply into JSON
		// and a trailing file as mode 2 does.
		case 4://文件上传，并保存返回的文件
			letter = new Letter();
			String head2 = params.buildMultipartHeader();
			int l;
			try
			{
				urlConnection = (HttpURLConnection) new URL(MainApp.serverUrl(url)).openConnection();
				configureConnection(urlConnection);
				urlConnection.connect();
				
				String jsonstr = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"JsonData\"\r\n\r\n" +
						jsonData + "\r\n";
				
				DataOutputStream requestStream = new DataOutputStream(urlConnection.getOutputStream());
				requestStream.write(jsonstr.getBytes());
				if (((String) params.extra).length() > 0)
				{
					jsonstr = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"FileText\"\r\n\r\n" +
							(String) params.extra + "\r\n";
					requestStream.write(jsonstr.getBytes());
				}
				jsonstr = "--" + boundary + "\r\nContent-Disposition: form-data; " + head2 + "\r\n\r\n";
				requestStream.write(jsonstr.getBytes());
				if (!((String)params.holder).equals(""))
				{
					FileInputStream fis = new FileInputStream((String)params.holder);
					byte[] fileByte = new byte[1024];
					try
					{
						while ((l = fis.read(fileByte)) != -1)
						{
							requestStream.write(fileByte, 0, l);
						}
					}
					finally
					{
						fis.close();
					}
				}
				requestStream.write("\r\n".getBytes());
				byte[] end_data = ("--" + boundary + "--\r\n").getBytes();// 定义最后数据分隔线
				requestStream.write(end_data);
				requestStream.flush();
				requestStream.close();
				
				if (urlConnection.getResponseCode() == 200)
				{
					InputStream responseStream = wrapGzipStream(urlConnection.getInputStream(),
							urlConnection.getHeaderField("Content-Encoding"));
					String jlen = urlConnection.getHeaderField("Json-Length");
					String flen = urlConnection.getHeaderField("File-Length");
					int jsonLen = Integer.parseInt(jlen);
					int fileLen = Integer.parseInt(flen);
					byte[] readByte = readLength(responseStream, jsonLen);
					letter.envelope = new String(readByte, StandardCharsets.UTF_8);
					if(fileLen > 0)
					{
						// The saved file is named after the uploaded one: holder "/x/a.wav"
						// becomes "/x/a.wav" followed by eight random characters.
						String downpath = (String) this.params.holder + BitmapUtils.randomString(8);
						FileOutputStream fs = new FileOutputStream(downpath);
						int len;
						long down_len = 0;
						byte[] buffer = new byte[1024];
						try
						{
							while((len = responseStream.read(buffer)) != -1)
							{
								down_len += len;
								fs.write(buffer, 0, len);
							}
						}
						finally
						{
							fs.close();
						}
						responseStream.close();
						if(down_len > 0)letter.body = downpath;
						else letter.body = "";
					}
				}
				else
				{
					letter.body = "上传失败：code=" + urlConnection.getResponseCode();
				}
			}
			catch (Exception e)
			{
				letter.body = e.getMessage();
			}
			finally
			{
				if (urlConnection != null)
				{
					urlConnection.disconnect();
				}
			}
			result = letter;
			break;
	}
	// The return value is ignored; onPostExecute reads the result field instead.
	return null;
}

/**
 * Runs on the main thread; result is null when mode matched no branch.
 */
@Override
public final void onPostExecute(String result_str)
{
	callback.onDataLoaded(result);
}

@Override
public final void onPreExecute()
{
	callback.onStartLoad();
}

/**
 * Only the first value is forwarded to the listener.
 */
@Override
public final void onProgressUpdate(Integer... values)
{
	int progress = values[0];
	callback.onInProgress(progress);
}

/**
 * Every request is a POST with 20 second connect and read timeouts. A new UUID boundary is made on
 * each call and stored in the field, so the caller must build body parts only after this returns.
 */
public final void configureConnection(HttpURLConnection urlConnection) throws ProtocolException {
	urlConnection.setRequestMethod("POST");
	urlConnection.setConnectTimeout(20000);
	urlConnection.setReadTimeout(20000);
	urlConnection.setRequestProperty("Accept", "*/*");
	urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
	boundary = UUID.randomUUID().toString();
	urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
	urlConnection.setDoOutput(true);
	urlConnection.setDoInput(true);
}

/**
 * Adds the fixed fields, the current Unix time in seconds (milliseconds divided by 1000, cast to
 * int) and this task's nonce, then signs the map as it stands before "signal" is added. A signing
 * failure sends an empty signal. The map is then serialized with Gson into jsonData, which must
 * happen before execution because doInBackground sends that field.
 */
public final void signRequest(HashMap hashMap) {
	hashMap.put("appid", "YOUR_APP_ID");
	hashMap.put("userid", String.valueOf(MainApp.settings.userId));
	hashMap.put("appversion", MainApp.appId);
	hashMap.put("api", "3");
	hashMap.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000)));
	hashMap.put("nonce", nonce);
	String sign;
	try {
		sign = BitmapUtils.buildSignedQuery(hashMap, 0);
	} catch (Exception e) {
		e.printStackTrace();
		sign = "";
	}
	hashMap.put("signal", sign);
	jsonData = new Gson().toJson(hashMap);
}

/**
 * In modes 3 and 4 the file extension in extra becomes the FileText part, and the filename in
 * holder is the file read for upload.
 */
public final void setUploadParams(String funcid, String userid, String fileext, String filename) {
	app.list.adapter.ActionDispatcher uploadParams = new app.list.adapter.ActionDispatcher(8);
	uploadParams.jsonData = funcid;
	uploadParams.fileHash = userid;
	uploadParams.extra = fileext;
	uploadParams.holder = filename;
	this.params = uploadParams;
}

/**
 * Builds the login map, which includes a unionuuid made from a per-install id and a per-process
 * device digest, signs it, and runs on singleThreadExecutor.
 */
public final void userLogin(String _funcid, String _id) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "marketid", "E");
	hashMap.put("mobileinfo", BitmapUtils.getDeviceDescription());
	hashMap.put("userindex", _id);
	// The book chosen in selectBook, so the reply carries that book's columns.
	hashMap.put("bookid", String.valueOf(MainApp.instance.getSharedPreferences("WSGZYYTBXFiles", 0).getInt("CurBook", 0)));
	hashMap.put("advs", "1");
	hashMap.put("innerversion", "10001200");
	// The install id comes from BitmapUtils.extraInfo, else from the APPUUID preference, else a
	// new dash-free UUID that is saved with apply so later launches reuse it.
	if (TextUtils.isEmpty(BitmapUtils.extraInfo)) {
		BitmapUtils.extraInfo = MainApp.instance.getSharedPreferences("WSGZYYTBXFiles", 0).getString("APPUUID", "");
		if (TextUtils.isEmpty(BitmapUtils.extraInfo)) {
			BitmapUtils.extraInfo = UUID.randomUUID().toString().replace("-", "");
			SharedPreferences.Editor editor = MainApp.instance.getSharedPreferences("WSGZYYTBXFiles", 0).edit();
			editor.putString("APPUUID", BitmapUtils.extraInfo);
			editor.apply();
		}
	}
	String s1, s2;
	// The device digest is cached in BitmapUtils.defaultText, so the lookup and hashing below run
	// at most once per process.
	if (!TextUtils.isEmpty(BitmapUtils.defaultText)) {
		s1 = BitmapUtils.defaultText;
	} else {
		s1 = BitmapUtils.getDeviceFingerprint();
		// On API 26 and above the second part is a fixed string; below that it is Build.SERIAL
		// read by reflection, then combined with the WLAN MAC address when one is available.
		if (Build.VERSION.SDK_INT >= 26) {
			s2 = "kaouyu";
		} else {
			s2 = "serial";
			try {
				// 通过反射读取序列号，避免直接访问已废弃的字段
				Object serial = Build.class.getField("SERIAL").get(null);
				if (serial != null) {
					s2 = serial.toString();
				} else {
					s2 = "kaouyu";
				}
			} catch (Exception e) {
				// 读取失败时保留默认值
			}
			String mac = BitmapUtils.getWlanMacAddress();
			if (!TextUtils.isEmpty(mac)) {
				s2 = StringHelper.concat(mac, s2);
			}
		}
		// Empty parts are replaced with fixed strings before hashing, so the digest input is never
		// empty.
		s1 = BitmapUtils.digestHex((TextUtils.isEmpty(s1) ? "PsuedoID" : s1) + (TextUtils.isEmpty(s2) ? "kaouyu" : s2));
		BitmapUtils.defaultText = s1;
	}
	// unionuuid hashes the install id together with the device digest, so it changes if either
	// part changes.
	hashMap.put("unionuuid", BitmapUtils.digestHex(BitmapUtils.extraInfo + s1));
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/Serve/userlogin3";
	// Uses the single-thread executor, so the login runs one at a time with app-info requests, in
	// the order they were submitted.
	this.executeOnExecutor(singleThreadExecutor);
}

public final void fetchAppInfo(String _funcid) {
	HashMap hashMap = new HashMap();
	hashMap.put("funcid", _funcid);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/Serve/appinfo";
	this.executeOnExecutor(singleThreadExecutor);
}

/**
 * Like the remaining request methods, it fills a map, signs it, sets mode 1 and runs on
 * cachedExecutor.
 */
public final void fetchAllUnit(String _funcid) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "marketid", "E");
	hashMap.put("bookid", String.valueOf(MainApp.session.bookId));
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/bookdata/allunit";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchSmallUnit(String _funcid, String book) {
	HashMap hashMap = new HashMap();
	hashMap.put("funcid", _funcid);
	hashMap.put("bookid", book);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/bookdata/smallunit";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchOneWord(String _funcid, String wordid) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "wordid", wordid);
	hashMap.put("phonetic", "1");
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/bookdata/oneword";
	this.executeOnExecutor(cachedExecutor);
}

public final void submitWord(String _funcid, String allcount,
					  String wordid, String excount, String readscore, String writescore,
					  String ex1score, String ex2score) {
	HashMap hashMap = StringHelper.singletonMap("funcid", _funcid);
	StringHelper.putIntAndString(MainApp.session.currentUnit._id, hashMap, "unitid", "allcount", allcount);
	hashMap.put("wordid", wordid);
	hashMap.put("excount", excount);
	hashMap.put("readscore", readscore);
	hashMap.put("writescore", writescore);
	hashMap.put("ex1score", ex1score);
	hashMap.put("ex2score", ex2score);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/userdata/submitword";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchSimpleWords(String _funcid, String unitid) {
	HashMap hashMap = new HashMap();
	hashMap.put("funcid", _funcid);
	hashMap.put("unitid", unitid);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/bookdata/simplewords";
	this.executeOnExecutor(cachedExecutor);
}

/**
 * Returns this task's nonce so the caller can tie the later reply to this request.
 */
public final String fetchNewDict(String _funcid, String word, String hanz) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "word", word);
	hashMap.put("hanz", hanz);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/Ufiles2/newdict";
	this.executeOnExecutor(cachedExecutor);
	return nonce;
}

/**
 * Returns the nonce for matching the reply, as fetchNewDict does.
 */
public final String addExercise(String _funcid, String exerid, String version) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "exerid", exerid);
	hashMap.put("unitid", version);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/exerdata/addexercise";
	this.executeOnExecutor(cachedExecutor);
	return nonce;
}

public final void fetchVideoList(String _funcid, String book, String unit) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "bookid", book);
	hashMap.put("unitid", unit);
	hashMap.put("videoonly", "0");
	hashMap.put("mediatype", "-1");
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/Lesson/videolist";
	this.executeOnExecutor(cachedExecutor);
}

public final void trackVideo(String _funcid, String videoid) {
	HashMap hashMap = new HashMap();
	hashMap.put("funcid", _funcid);
	hashMap.put("videoid", videoid);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/Lesson/videotrack";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchWordList(String _funcid, String unitid, String exercise) {
	HashMap hashMap = StringHelper.singletonMap("funcid", _funcid);
	StringHelper.putIntAndString(MainApp.session.bookId, hashMap, "bookid", "unitid", unitid);
	hashMap.put("exercise", exercise);
	// Sends the string "(1,2)": once "(" is a String, each char literal is appended as a character
	// rather than added as a number.
	hashMap.put("type", "(" + '1' + "," +
			'2' + ')');
	hashMap.put("count", "2");
	hashMap.put("random", "1");
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/bookdata/wordlist3";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchLastDevice(String _funcid, String phone) {
	HashMap hashMap = new HashMap();
	hashMap.put("funcid", _funcid);
	hashMap.put("userindex", phone);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/Serve/getlastdevice2";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchUnitScore(String _funcid) {
	HashMap hashMap = StringHelper.singletonMap("funcid", _funcid);
	hashMap.put("bookid", String.valueOf(MainApp.session.bookId));
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/exerdata/unitscore";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchDictationWord(String _funcid, String unit) {
	HashMap hashMap = StringHelper.singletonMap("funcid", _funcid);
	StringHelper.putIntAndString(MainApp.session.bookId, hashMap, "bookid", "unitid", unit);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/bookdata/dictationword";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchDictationText(String _funcid) {
	HashMap hashMap = StringHelper.singletonMap("funcid", _funcid);
	hashMap.put("unitid", String.valueOf(MainApp.session.currentUnit._id));
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/diandu2/dictationtext";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchHbWords(String _funcid, String bookid, String wordtype) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "bookid", bookid);
	hashMap.put("wordtype", wordtype);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/Transform/hbwords";
	this.executeOnExecutor(cachedExecutor);
}

public final void submitGameLinkFinish(String _funcid, String unitid, String times, String rate, String gametype) {
	HashMap hashMap = StringHelper.singletonMap("funcid", _funcid);
	StringHelper.putIntAndString(MainApp.session.bookId, hashMap, "bookid", "unitid", unitid);
	hashMap.put("times", times);
	hashMap.put("rate", rate);
	hashMap.put("gametype", gametype);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/game/gamelinkfinish";
	this.executeOnExecutor(cachedExecutor);
}

public final void submitExercise(String _funcid, String version,
						  String exerid, String score5, String score100, String answer) {
	HashMap hashMap = StringHelper.singletonMap("funcid", _funcid);
	StringHelper.putIntAndString(MainApp.session.currentUnit._id, hashMap, "unitid", "exerindex", version);
	hashMap.put("exerid", exerid);
	hashMap.put("score5", score5);
	hashMap.put("score100", score100);
	hashMap.put("answer", answer);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/exerdata/submitexer";
	this.executeOnExecutor(cachedExecutor);
}

public final void submitListen(String _funcid, String unit,
						String exerindex, String exerid, String score5, String score100, String answer) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "unitid", unit);
	hashMap.put("exerindex", exerindex);
	hashMap.put("exerid", exerid);
	hashMap.put("score5", score5);
	hashMap.put("score100", score100);
	hashMap.put("answer", answer);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/userdata/submitlisten";
	this.executeOnExecutor(cachedExecutor);
}

public final void translatePicture(String _funcid, String word, String html5) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "word", word);
	hashMap.put("from", html5);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/Picturedict/dicttranslate";
	this.executeOnExecutor(cachedExecutor);
}

public final void fetchHtmlFile(String funcid, String file) {
	HashMap hashMap = new HashMap();
	hashMap.put("funcid", funcid);
	hashMap.put("filename", file);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/Ufiles/gethtml";
	this.executeOnExecutor(cachedExecutor);
}

/**
 * Returns the nonce so the caller can match the reply.
 */
public final String addWordToBook(String _funcid, String wordtype, String wordid,
						   String unitid, String bookid) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "wordtype", wordtype);
	hashMap.put("wordid", wordid);
	hashMap.put("unitid", unitid);
	hashMap.put("bookid", bookid);
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/wordbook/addword";
	this.executeOnExecutor(cachedExecutor);
	return nonce;
}

/**
 * Sends the trade number from settings and the current book id, so both must be set before the
 * call.
 */
public final void queryAliPay(String _funcid) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "marketid", "E");
	hashMap.put("tradeno", MainApp.settings.tradeNo);
	hashMap.put("bookid", String.valueOf(MainApp.session.bookId));
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/ALIpay/querypay";
	this.executeOnExecutor(cachedExecutor);
}

public final void queryWxPay(String _funcid) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "marketid", "E");
	hashMap.put("tradeno", MainApp.settings.tradeNo);
	hashMap.put("bookid", String.valueOf(MainApp.session.bookId));
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/WXpay/querypay";
	this.executeOnExecutor(cachedExecutor);
}

/**
 * Looks up the payment by code and the app device id rather than by the stored trade number.
 */
public final void queryWxPayByCode(String _funcid, String code) {
	HashMap hashMap = StringHelper.twoPairMap("funcid", _funcid, "code", code);
	hashMap.put("deviceid", MainApp.getAppDeviceId());
	signRequest(hashMap);
	this.mode = 1;
	this.url = "https://app.coursebox.example/v3/WXpay/findpay";
	this.executeOnExecutor(cachedExecutor);
}
}
