package download;

/**
 * Follows one download: each step of progress, then completion or an error. The last progress
 * (with the file's path) stays in lastProgress.
 */
public abstract class DownloadObserver {
    protected DownloadProgress lastProgress;

    public void onNext(DownloadProgress progress) {
        lastProgress = progress;
    }

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }
}
