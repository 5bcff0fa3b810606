// Part of the stand-in for the app's own server (package backend): one route's work. It returns the
// envelope's data (anything Gson can write, or a Backend.Raw for plain bytes) or throws an ApiError.
package backend;

@FunctionalInterface
public interface Handler {
    Object handle(Request r) throws Exception;
}
