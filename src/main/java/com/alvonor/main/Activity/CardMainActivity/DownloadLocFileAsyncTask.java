package com.alvonor.main.Activity.CardMainActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.alvonor.main.Application.ApplicationRunTime;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The class to Download file from server in the async mode.
 */
public class DownloadLocFileAsyncTask extends AsyncTask<Integer, Void, Integer> {

	/**
	 * To record error
	 */
	private boolean hasError;

	private Context context;

	/**
	 * File name reported to the listener on completion
	 */
	private String fileName;
	/**
	 * The url to full file
	 */
	private String url;
	/**
	 * Listener for listening the status
	 * Completed, error
	 */
	private DownloadCompleteListener downloadCompleteListener;

	public DownloadLocFileAsyncTask(Context context, String fileName, String url,
                                    DownloadCompleteListener downloadCompleteListener) {
		super();
		this.context = context;
		this.fileName = fileName;
		this.url = url;
		this.downloadCompleteListener = downloadCompleteListener;
	}

	public interface DownloadCompleteListener {

		public void downloadCompleted(String fileName);

		public void downloadError();

	}

	@Override
	protected Integer doInBackground(Integer... params) {
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		HttpClient httpClient = null;
		File tempFile = null;
		try {
			// The local file name is the url text after its last "/", e.g. ".../loc/city.dat"
			// gives "JLocations/city.dat". With no "/", lastIndexOf returns -1 and the whole url
			// becomes the name.
			File file = new File(getLocationFolderPath() + File.separator + this.url.substring(this.url.lastIndexOf("/") + 1));
			String filePath = file.getAbsolutePath();
			// The content is written to a temporary file first, and replaces the old content
			// only once the whole download has succeeded.
			tempFile = new File(filePath + ".tmp");
			fileOutputStream = new FileOutputStream(tempFile);
			httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(this.url);
			HttpResponse response = httpClient.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				throw new IOException("Unexpected HTTP status " + statusCode);
			}
			HttpEntity entity = response.getEntity();
			entity.getContentLength();
			inputStream = entity.getContent();
			int ch = 0;
			int count = 0;

			if (inputStream != null) {
				byte[] sByte = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1. count ends as the total number
				// of bytes written.
				while ((ch = inputStream.read(sByte)) > 0) {
					fileOutputStream.write(sByte, 0, ch);
					count += ch;
				}
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (!tempFile.renameTo(file)) {
				throw new IOException("Could not replace " + filePath);
			}
			// hasError is set on every caught path before returning. onPostExecute reads it on the
			// UI thread to choose the listener callback.
			hasError = false;

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			hasError = true;

		} catch (IOException e) {
			e.printStackTrace();
			hasError = true;

		} finally {
			closeQuietly(fileOutputStream);
			closeQuietly(inputStream);
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			if (tempFile != null) {
				tempFile.delete();
			}
		}

		// The result is always null. Success or failure travels only through hasError.
		return null;
	}

	/**
	 * Reports the result of the download to the listener
	 */
	@Override
	protected void onPostExecute(Integer result) {
		// With no listener the outcome is dropped. On success the name reported is the
		// constructor's fileName, not the name derived from the url.
		if (this.downloadCompleteListener != null) {
			if (hasError) {
				downloadCompleteListener.downloadError();
			} else {
				downloadCompleteListener.downloadCompleted(this.fileName);

			}

		}

	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * To get the location folder path of saving Location file data. Such as
	 * "/.../files/JLocations"
	 * 
	 * @return String the folder path
	 */
	private String getLocationFolderPath() {
		// The folder lives under the app's internal files directory. mkdirs also creates any
		// missing parent folders.
		String filePath = ApplicationRunTime.getAppContext().getFilesDir().getPath();
		filePath += File.separator + "JLocations";
		File folder = new File(filePath);
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
		return filePath;
	}

}
