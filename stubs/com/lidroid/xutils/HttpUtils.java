// Stand-in for xUtils' HttpUtils, written from this app's calls: send() and download() over HttpURLConnection on a
// background thread, with every callback delivered on the main looper.
package com.lidroid.xutils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Runs each request on AsyncTask's thread pool and posts its callbacks to the main looper; unlike
 * xUtils, whose send and download return an HttpHandler for cancelling, both return nothing here.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15000;

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		start(callBack, new Work<T>() {
			@SuppressWarnings("unchecked")
			public T run(Handler handler) throws Exception {
				HttpURLConnection conn = open(url);
				conn.setRequestMethod(method.name());
				if (params != null) {
					for (String[] header : params.headers) {
						conn.addRequestProperty(header[0], header[1]);
					}
					writeBody(conn, params);
				}
				check(conn);
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(in, body, handler, callBack, conn.getContentLength());
				in.close();
				return (T) body.toString("UTF-8");
			}
		});
	}

	/**
	 * autoRename is ignored, so the file always stays at target; xUtils renames it to the file
	 * name the reply's Content-Disposition gives.
	 */
	public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		start(callBack, new Work<File>() {
			public File run(Handler handler) throws Exception {
				File file = new File(target);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				HttpURLConnection conn = open(url);
				long have = autoResume && file.exists() ? file.length() : 0;
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				int code = conn.getResponseCode();
				if (have > 0 && code == 416) {
					// the file is already complete
					return file;
				}
				check(conn);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, code == 206);
				copy(in, out, handler, callBack, conn.getContentLength());
				out.close();
				in.close();
				return file;
			}
		});
	}

	private interface Work<T> {
		T run(Handler handler) throws Exception;
	}

	private <T> void start(final RequestCallBack<T> callBack, final Work<T> work) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					final T result = work.run(handler);
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
							callBack.onFailure(error, e.getMessage());
						}
					});
				}
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static void check(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code + " " + conn.getResponseMessage());
		}
	}

	// A form body, or multipart/form-data when a file is among the parameters.
	private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
		conn.setDoOutput(true);
		if (params.fileParams.isEmpty()) {
			StringBuilder form = new StringBuilder();
			for (String[] param : params.bodyParams) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			return;
		}
		String boundary = "----xutils" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (String[] param : params.bodyParams) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + param[1] + "\r\n").getBytes("UTF-8"));
		}
		for (Object[] param : params.fileParams) {
			File file = (File) param[1];
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			// With no callback, a file upload reports no progress, while xUtils reports upload
			// progress through onLoading with isUploading true.
			copy(in, out, null, null, 0);
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	// Copies a reply body; when a callback is given, reports the progress to its onLoading once the body is read.
	private static void copy(InputStream in, OutputStream out, Handler handler, final RequestCallBack<?> callBack,
			long length) throws IOException {
		byte[] buffer = new byte[8192];
		long count = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			count += n;
		}
		if (callBack != null) {
			final long current = count;
			final long total = length > 0 ? length : count;
			handler.post(new Runnable() {
				public void run() {
					callBack.onLoading(total, current, false);
				}
			});
		}
	}
}
