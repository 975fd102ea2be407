/*
 * Concatenates several mp4 files into one and reads a file's video dimensions, using mp4parser's
 * box and track model. To join files, it sorts every input track by handler into a video list and
 * an audio list. It then wraps each list in one AppendTrack, builds the new container and writes
 * it to outPath.
 */
package com.alvonor.main.Utils;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * mp4 文件的拼接与尺寸（mp4parser）
 */
public class Mp4ParserUtils {

    /**
     * 把几段 mp4 依次接成一个文件（视频轨接视频轨，音频轨接音频轨），返回 outPath
     */
    public static String mp4ListToOne(List<String> paths, String outPath) {
        try {
            List<Track> videoTracks = new ArrayList<Track>();
            List<Track> audioTracks = new ArrayList<Track>();
            for (String path : paths) {
                // Tracks with any handler other than video or sound, such as subtitles, are
                // dropped.
                for (Track track : MovieCreator.build(path).getTracks()) {
                    if ("vide".equals(track.getHandler())) {
                        videoTracks.add(track);
                    } else if ("soun".equals(track.getHandler())) {
                        audioTracks.add(track);
                    }
                }
            }
            Movie movie = new Movie();
            if (videoTracks.size() > 0) {
                // AppendTrack plays its tracks in array order, so the order of paths sets the
                // order of the clips in the output.
                movie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (audioTracks.size() > 0) {
                movie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            Container container = new DefaultMp4Builder().build(movie);
            FileOutputStream out = new FileOutputStream(outPath);
            try {
                container.writeContainer(out.getChannel());
            } finally {
                out.close();
            }
            return outPath;
        } catch (IOException e) {
            // I/O failures become unchecked, so callers see an IllegalStateException with the
            // IOException as its cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 视频轨的宽和高 {width, height}，没有视频轨时为 {0, 0}
     */
    public static double[] getVideoSize(File file) throws IOException {
        IsoFile isoFile = new IsoFile(file.getPath());
        try {
            for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
                TrackHeaderBox header = trackBox.getTrackHeaderBox();
                // Audio track headers carry zero width and height, so the first track with both
                // values positive is taken as the video.
                if (header.getWidth() > 0 && header.getHeight() > 0) {
                    return new double[]{header.getWidth(), header.getHeight()};
                }
            }
        } finally {
            isoFile.close();
        }
        return new double[]{0, 0};
    }
}
