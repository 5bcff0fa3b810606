// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Saves a response body to a file: from url(...) or from an api (its fields sent as for GET/POST requests). */
public final class DownloadRequest extends HttpRequest<DownloadRequest> {

    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        super(owner);
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected String getMethod() {
        return mMethod.name();
    }

    public void start() {
        EasyConfig config = EasyConfig.getInstance();
        Handler main = new Handler(Looper.getMainLooper());
        File file = mFile;
        OnDownloadListener listener = mListener;
        Call call;
        try {
            call = config.getClient().newCall(createRequest(config, mUrl));
        } catch (RuntimeException e) {
            dispatch(main, () -> {
                listener.onError(file, e);
                listener.onEnd(file);
            });
            return;
        }
        dispatch(main, () -> listener.onStart(file));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                file.delete();
                dispatch(main, () -> {
                    listener.onError(file, e);
                    listener.onEnd(file);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    save(r, main);
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                dispatch(main, () -> {
                    listener.onComplete(file);
                    listener.onEnd(file);
                });
            }
        });
    }

    private void save(Response response, Handler main) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            throw new IOException(serverMessage(body.string(), statusText(response)));
        }
        File parent = mFile.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long total = body.contentLength();
        long done = 0;
        int reported = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : -1;
                if (progress != reported && progress >= 0) {
                    reported = progress;
                    dispatch(main, () -> mListener.onProgress(mFile, progress));
                }
            }
        }
    }
}
