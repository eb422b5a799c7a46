/*
 * Reads SRT subtitles from a local path or a URL and parses them into cues keyed by start time.
 * load picks a task by the path's scheme and starts it on a new thread named "SubtitleLoader".
 * loadContent reads the whole source as UTF-8 text, and parseFile turns that text into a
 * SubtitleFile.
 */
package app.stream.playback;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.stream.playback.model.Cue;
import app.stream.playback.model.SubtitleFile;

/**
 * Reads a subtitle file (SRT: an index line, "00:00:01,000 --> 00:00:02,500", the text lines, a
 * blank line) from a path or a URL on a worker thread and hands the cues to the callback on the
 * main thread.
 */
public class SubtitleLoader {

    /**
     * Hours may have any number of digits, and a comma or a dot may come before the milliseconds.
     * Groups 1 to 4 hold the start time and groups 5 to 8 hold the end time.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    public interface LoadCallback {
        void onLoaded(SubtitleFile subtitles);

        void onFailed(Exception e);
    }

    public static void load(String path, LoadCallback callback) {
        Runnable task = path.startsWith("http://") || path.startsWith("https://")
                ? new UrlLoadTask(path, callback) : new FileLoadTask(path, callback);
        new Thread(task, "SubtitleLoader").start();
    }

    public static String loadContent(String path) throws IOException {
        // Any "://" opens a URL stream here, which is a wider test than the one in load.
        InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static SubtitleFile parseFile(String path, String content) {
        SubtitleFile subtitles = new SubtitleFile();
        // Removing the BOM and the CRs lets CRLF files split the same way as LF files. A blank
        // line, even one made only of whitespace, ends a block.
        String[] blocks = content.replace("\uFEFF", "").replace("\r", "").split("\n\\s*\n");
        for (String block : blocks) {
            String[] lines = block.trim().split("\n");
            // Lines before the first timing line, such as the index, are skipped. All lines after
            // it become the text, joined with "\n".
            for (int i = 0; i < lines.length; i++) {
                Matcher m = TIMES.matcher(lines[i]);
                if (m.find()) {
                    StringBuilder text = new StringBuilder();
                    for (int j = i + 1; j < lines.length; j++) {
                        text.append(j > i + 1 ? "\n" : "").append(lines[j]);
                    }
                    long start = millis(m, 1);
                    // Cues are keyed by start time, so a later cue with the same start replaces
                    // the earlier one. A block with no timing line adds nothing.
                    subtitles.entries.put(start, new Cue(start, millis(m, 5), text.toString()));
                    break;
                }
            }
        }
        return subtitles;
    }

    /**
     * Gives exactly what parseFile gives for the same content.
     */
    public static SubtitleFile parseUrl(String url, String content) {
        return parseFile(url, content);
    }

    /**
     * For example, "01:02:03,456" gives 3600000 + 120000 + 3000 + 456 = 3723456 ms.
     */
    private static long millis(Matcher m, int group) {
        return Long.parseLong(m.group(group)) * 3600000L + Long.parseLong(m.group(group + 1)) * 60000L
                + Long.parseLong(m.group(group + 2)) * 1000L + Long.parseLong(m.group(group + 3));
    }
}
