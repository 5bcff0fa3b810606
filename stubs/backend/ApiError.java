// Part of the stand-in for the app's own server (package backend): a failure a route answers with,
// sent as the envelope {"code":<code>,"msg":<msg>}.
package backend;

public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiError(String msg) {
        this(500, msg);
    }
}
