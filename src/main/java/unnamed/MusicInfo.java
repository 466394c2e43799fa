package unnamed;

/**
 * One song of the music list: file path, title, artist and whether it is the one playing.
 */
public class MusicInfo {
    public String path;
    public String title;
    public String artist;
    public boolean playing;

    @Override
    public String toString() {
        // Null fields print as "null".
        return artist + " - " + title + " (" + path + ")";
    }
}
