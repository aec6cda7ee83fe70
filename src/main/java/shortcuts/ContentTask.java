/*
 * Runs one of two background reads for a MainActivity and posts the answer to activity.mainHandler
 * instead of answering from run. Mode 0 reads the optional previewPx argument, asks
 * activity.widgetHost for widget providers and answers through ResultDispatcher tag 0, falling
 * back to Lists.EMPTY on failure. Other modes open the Uri through the content resolver, read all
 * of it into a String and answer through ValueResultTask tag 1. The answer is null when the stream
 * is missing or anything throws.
 */
package shortcuts;

import android.net.Uri;

import app.banna.launcher.MainActivity;

import app.widget.MethodResult;
import app.widget.WidgetHelper;

import channel.MethodCall;

import common.Lists;

import core.Failure;

import results.ValueResultTask;

import text.CharsetUtils;

import util.Closer;
import util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * In mode 0 the payload must be a MethodCall and widget providers are listed. In any other mode
 * it must be a Uri and its content is read as text. Both casts happen outside the try, so a wrong
 * payload type throws out of run and the callback is never answered.
 */
public final class ContentTask implements Runnable {

    public final int mode;

    public final MainActivity activity;

    public final Object payload;

    public final MethodResult callback;

    public ContentTask(MainActivity activity, Object payload, MethodResult methodResult, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
        this.callback = methodResult;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MethodResult methodResult = this.callback;
        Object payload = this.payload;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                MethodCall call = (MethodCall) payload;
                Object result;
                try {
                    WidgetHelper widgetHelper = activity.widgetHost;
                    if (widgetHelper == null) {
                        FileUtils.throwUninitialized("widgets");
                        throw null;
                    }
                    Integer previewPx = (Integer) call.argument("previewPx");
                    // A missing or null previewPx falls back to 360. A non-Integer value throws
                    // ClassCastException, which is caught and answered with Lists.EMPTY.
                    result = widgetHelper.getWidgetProviders(previewPx != null ? previewPx.intValue() : 360);
                } catch (Throwable error) {
                    result = new Failure(error);
                }
                List widgets = (List) (result instanceof Failure ? Lists.EMPTY : result);
                activity.mainHandler.post(new ResultDispatcher(methodResult, widgets, 0));
                return;
            default:
                Uri uri = (Uri) payload;
                Object contentResult;
                try {
                    InputStream stream = activity.getContentResolver().openInputStream(uri);
                    if (stream == null) {
                        contentResult = null;
                    } else {
                        // Reads the whole stream as text
                        try {
                            // The initial capacity is at least 8192. If available() returns 100 it
                            // is 8192, and if it returns 20000 it is 20000; the output grows as
                            // needed either way.
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, stream.available()));
                            byte[] buffer = new byte[8192];
                            int read = stream.read(buffer);
                            // Loops until read returns -1. Each chunk writes only the count just
                            // read, so leftover bytes from an earlier read are never copied.
                            while (read >= 0) {
                                byteArrayOutputStream.write(buffer, 0, read);
                                read = stream.read(buffer);
                            }
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            contentResult = new String(byteArray, CharsetUtils.DEFAULT_CHARSET);
                        } catch (Throwable readError) {
                            // The stream is closed with the read error attached before rethrowing.
                            // The outer catch then turns it into a Failure, and the answer becomes
                            // null.
                            Closer.closeFinally(stream, readError);
                            throw readError;
                        }
                        // The stream is closed here only on the success path. An exception from
                        // close is also caught below, so the text just read is then answered as
                        // null.
                        stream.close();
                    }
                } catch (Throwable error) {
                    contentResult = new Failure(error);
                }
                String content = (String) (!(contentResult instanceof Failure) ? contentResult : null);
                activity.mainHandler.post(new ValueResultTask(1, methodResult, content));
                return;
        }
    }
}
