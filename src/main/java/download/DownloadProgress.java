package download;

/**
 * How far a download has come: bytes so far, the expected size and the file written to.
 */
public class DownloadProgress {
    private final long progress;
    private final long max;
    private final String filePath;

    public DownloadProgress(long progress, long max, String filePath) {
        this.progress = progress;
        this.max = max;
        this.filePath = filePath;
    }

    public long getProgress() {
        return progress;
    }

    public long getMax() {
        return max;
    }

    public String getFilePath() {
        return filePath;
    }
}
