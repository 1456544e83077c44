package network;

/**
 * The outcome of one request: the address asked, the server's code and message, and the data
 * (the parsed reply on success, the reply's data on an error).
 */
public class ApiError {
    private String url;
    private int code;
    private String message;
    public Object data;
    private boolean handled;

    public ApiError(String url, int code, String message, Object data) {
        this.url = url;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Marks the error as dealt with by the screen.
     */
    public void handle() {
        handled = true;
    }

    public boolean isHandled() {
        return handled;
    }

    /**
     * The data as text, e.g. the JSON of an error reply's data.
     */
    public String getData() {
        return data == null ? null : data.toString();
    }
}
