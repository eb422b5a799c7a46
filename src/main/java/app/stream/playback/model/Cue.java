package app.stream.playback.model;

/**
 * One subtitle cue: shown from start to end (milliseconds).
 */
public class Cue {

    public Time start;
    public Time end;
    public String text;

    public Cue(long start, long end, String text) {
        this.start = new Time(start);
        this.end = new Time(end);
        this.text = text;
    }

    public static class Time {
        public long time;

        public Time(long time) {
            this.time = time;
        }
    }
}
