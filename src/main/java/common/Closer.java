package common;

import android.graphics.Bitmap;

import context.KeyedElement;
import context.Element;
import context.EmptyContext;
import context.Key;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Base of the light bar implementations, whose setters change nothing unless overridden, plus
 * small list, bitmap and context helpers.
 */
public abstract class Closer {
    public void setLightStatusBars(boolean state) {
    }

    public void setLightNavigationBars(boolean state) {
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    /** The bitmap compressed as a PNG. */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /** The element itself when it is stored under the key, else null. */
    public static Element findElement(KeyedElement element, Key key) {
        return element.getKey().equals(key) ? element : null;
    }

    /** The empty context when the element is stored under the key, else the element. */
    public static KeyedElement withoutKey(KeyedElement element, Key key) {
        return element.getKey().equals(key) ? EmptyContext.EMPTY : element;
    }
}
