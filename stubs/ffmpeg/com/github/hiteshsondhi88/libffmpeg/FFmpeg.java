// Stand-in for FFmpegAndroid's FFmpeg (com.github.hiteshsondhi88.libffmpeg), which runs an ARM
// ffmpeg binary shipped in the app. Here the command goes to the host's own `ffmpeg` program
// (found on the PATH) on a background thread; the handler's callbacks come on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private volatile boolean running;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Succeeds when an `ffmpeg` program is on the PATH. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // The check runs at once on the calling thread. This stub never throws
        // FFmpegNotSupportedException, which the library throws for an unsupported CPU, so a
        // missing program shows only as onFailure.
        final boolean found = binary() != null;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                if (found) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            }
        });
    }

    /** cmd holds ffmpeg's arguments, without the program name. */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        running = true;
        // An empty cmd runs ffmpeg with no arguments here, while the library rejects an empty
        // command with IllegalArgumentException.
        final List<String> command = new ArrayList<String>();
        command.add("ffmpeg"); // ProcessBuilder looks it up on the PATH
        for (String arg : cmd) {
            command.add(arg);
        }
        post(new Runnable() {
            @Override
            public void run() {
                // onStart is posted to the main looper, so it arrives after execute returns; the
                // library calls it from AsyncTask.onPreExecute before execute returns.
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    Process process = new ProcessBuilder(command)
                            .redirectErrorStream(true)
                            .redirectInput(new File("/dev/null"))
                            .start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                    for (String line; (line = reader.readLine()) != null; ) {
                        output.append(line).append('\n');
                        final String progress = line;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e).append('\n');
                    success = false;
                }
                final boolean ok = success;
                final String message = output.toString();
                running = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(message);
                        } else {
                            handler.onFailure(message);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private static File binary() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File candidate = new File(dir, "ffmpeg");
            if (candidate.isFile() && candidate.canExecute()) {
                return candidate;
            }
        }
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
