package imagestore;

/**
 * The album paths of the images saved in the current batch, comma separated.
 */
public class ImageBatchState {
    public static String savedPaths = "";
}
