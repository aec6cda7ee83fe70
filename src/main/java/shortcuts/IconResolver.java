/*
 * Finds installed icon packs and turns icons into PNG bytes. getIconPackages queries the
 * activities that answer a fixed list of theme intent actions and returns one package and label
 * map per package, sorted by label. loadIconFromTheme parses an icon pack's appfilter XML once per
 * pack into appFilterCache. It then maps a target activity or package to a drawable name and draws
 * that drawable. renderActivityIcon draws an app's own activity icon in one of several layer
 * styles. Every path draws into a square ARGB_8888 bitmap and returns what Closer.toPngBytes makes
 * of it.
 */
package shortcuts;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.banna.launcher.MainActivity;

import common.Closer;
import common.CollectionUtils;
import common.ListUtils;
import util.FileUtils;
import util.MapUtils;
import core.MapEntry;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class IconResolver {
    /**
     * Each entry is used as an intent action; a package counts as an icon pack when any of its
     * activities answers one of them.
     */
    public static final List DEFAULT_THEME_PACKAGES;

    static {
        String[] arr = new String[]{
                "org.adw.launcher.THEMES",
                "com.novalauncher.THEME",
                "com.teslacoilsw.launcher.THEME",
                "com.gau.go.launcherex.theme",
                "com.anddoes.launcher.THEME"
        };
        DEFAULT_THEME_PACKAGES = ListUtils.listOf(arr);
    }

    public final PackageManager packageManager;
    /**
     * Maps each theme package to its parsed appfilter map, whose keys are "package/class" and bare
     * "package" and whose values are drawable names. Entries are only added, never removed or
     * refreshed, so a pack updated after its first use keeps its old mapping.
     */
    public final HashMap appFilterCache;

    public IconResolver(MainActivity activity) {
        this.packageManager = activity.getPackageManager();
        this.appFilterCache = new HashMap();
    }

    public final List getIconPackages() {
        // Keyed by package, so a pack that answers several actions appears once, labelled from the
        // first activity found.
        LinkedHashMap seen = new LinkedHashMap();
        List themes = DEFAULT_THEME_PACKAGES;

        for (String action : (Iterable<String>) themes) {
            Intent intent = new Intent(action);
            PackageManager pm = this.packageManager;

            List<ResolveInfo> resolved = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : resolved) {
                String pkg = info.activityInfo.packageName;
                if (!seen.containsKey(pkg)) {
                    MapEntry[] entries = new MapEntry[2];
                    entries[0] = new MapEntry("package", pkg);
                    entries[1] = new MapEntry(
                            "label",
                            info.loadLabel(pm).toString()
                    );
                    Map entry = MapUtils.mapOf(entries);
                    seen.put(pkg, entry);
                }
            }
        }

        Collection coll = seen.values();
        if (coll == null) {
            throw new NullPointerException();
        }
        // Order is by label compared case-insensitively, so "apple" sorts before "Zoo".
        return CollectionUtils.sortedWith(coll, new ShortcutLabelComparator(0));
    }

    /**
     * Returns PNG bytes of sizePx by sizePx, or null when the theme maps neither the activity nor
     * its package, when the named resource is missing, or when no drawable loads. The first call
     * for a theme also parses and caches that theme's appfilter.
     */
    public final byte[] loadIconFromTheme(int sizePx, String themePackage, String targetPackage, String activityClass) {
        Map cachedMap = (Map) this.appFilterCache.get(themePackage);

        if (cachedMap == null) {

            Map built = new HashMap();
            AutoCloseable source = null;

            try {
                Resources themeRes =
                        this.packageManager.getResourcesForApplication(themePackage);
                if (themeRes == null) {
                    throw new NullPointerException();
                }

                int resId =
                        themeRes.getIdentifier("appfilter", "xml", themePackage);

                XmlPullParser xpp;
                // An identifier of 0 means the pack has no compiled res/xml/appfilter, so
                // assets/appfilter.xml is read instead and parsed as UTF-8.
                if (resId != 0) {
                    XmlResourceParser parser = themeRes.getXml(resId);
                    source = parser;
                    xpp = parser;
                } else {
                    InputStream stream = themeRes.getAssets().open("appfilter.xml");
                    source = stream;
                    xpp = XmlPullParserFactory.newInstance().newPullParser();
                    xpp.setInput(stream, "utf-8");
                }

                // The loop walks every parse event until END_DOCUMENT and reads only item start
                // tags; all other events are skipped.
                for (int type = xpp.getEventType();
                     type != XmlPullParser.END_DOCUMENT;
                     type = xpp.next()) {

                    if (type == XmlPullParser.START_TAG &&
                            FileUtils.areEqual(xpp.getName(), "item")) {

                        String component =
                                xpp.getAttributeValue(null, "component");
                        String drawable =
                                xpp.getAttributeValue(null, "drawable");

                        // Items must look like "ComponentInfo{pkg/cls}"; other component forms and
                        // items missing either attribute are ignored.
                        if (component != null &&
                                drawable != null &&
                                component.startsWith("ComponentInfo{") &&
                                component.endsWith("}")) {

                            // "ComponentInfo{" is 14 characters, so the substring drops it and the
                            // closing brace: "ComponentInfo{com.a/com.a.Main}" becomes
                            // "com.a/com.a.Main".
                            ComponentName cn =
                                    ComponentName.unflattenFromString(
                                            component.substring(
                                                    14,
                                                    component.length() - 1
                                            )
                                    );

                            if (cn != null) {
                                String pkg = cn.getPackageName();
                                String cls = cn.getClassName();

                                // putIfAbsent keeps the first item for a duplicate component. The
                                // bare package key also takes the drawable from the first item
                                // naming that package, as a fallback for activities the pack
                                // doesn't list.
                                built.putIfAbsent(
                                        pkg + "/" + cls,
                                        drawable
                                );
                                built.putIfAbsent(
                                        pkg,
                                        drawable
                                );
                            }
                        }
                    }
                }

            } catch (Throwable ignored) {
                // leave built empty
            } finally {
                // The resource parser or the asset stream is closed whether or not the parse worked.
                if (source != null) {
                    try {
                        source.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            // The map is cached even when parsing failed partway, and it keeps any entries added
            // before the failure. A missing or broken pack is therefore not parsed again on later
            // calls.
            this.appFilterCache.put(themePackage, built);
            cachedMap = built;
        }

        // The exact activity match is tried first and the package-wide entry second.
        String drawableName =
                (String) cachedMap.get(targetPackage + "/" + activityClass);
        if (drawableName == null) {
            drawableName = (String) cachedMap.get(targetPackage);
            if (drawableName == null) {
                return null;
            }
        }

        Resources themeRes;
        try {
            themeRes = this.packageManager.getResourcesForApplication(themePackage);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception leaves unwrapped, for example when the pack was uninstalled
            // after its map was cached.
            throw sneakyThrow(e);
        }
        if (themeRes == null) {
            throw new NullPointerException();
        }

        int drawableId =
                themeRes.getIdentifier(drawableName, "drawable", themePackage);
        // getIdentifier returns 0 for a missing name, so the drawable type is tried first and
        // mipmap second.
        Integer drawableIdBox = drawableId != 0 ? drawableId : null;

        if (drawableIdBox == null) {
            int mipmapId =
                    themeRes.getIdentifier(drawableName, "mipmap", themePackage);
            drawableIdBox = mipmapId != 0 ? mipmapId : null;

            if (drawableIdBox == null) {
                // Theme doesn't provide this icon
                return null;
            }
        }

        // The system's display density is used to pick the density variant, not the resources of
        // this app.
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        Drawable drawable =
                themeRes.getDrawableForDensity(drawableIdBox, densityDpi,  null);

        if (drawable != null) {
            Bitmap bitmap =
                    Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                throw new NullPointerException();
            }

            // The bounds fill the whole bitmap, so a non-square drawable is stretched to a square.
            drawable.setBounds(0, 0, sizePx, sizePx);

            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);

            return Closer.toPngBytes(bitmap);
        }

        return null;
    }

    /**
     * Returns a map with "png" bytes and an "adaptive" flag. kind chooses the style: "mono" is the
     * white monochrome layer, "bleed" is background plus foreground, "fg" is foreground only, and
     * anything else draws the plain icon. "mono" returns null before API 33 or when no monochrome
     * layer exists.
     */
    public final Map renderActivityIcon(int sizePx, String packageName, String activityName, String kind) {
        PackageManager pm = this.packageManager;

        ComponentName component =
                new ComponentName(packageName, activityName);

        Drawable icon;
        try {
            icon = pm.getActivityIcon(component);
        } catch (PackageManager.NameNotFoundException e) {
            // A component that cannot be found propagates as the unchecked NameNotFoundException.
            throw sneakyThrow(e);
        }
        if (icon == null) {
            throw new NullPointerException();
        }

        // Records whether the activity's icon is adaptive; this is reported in the result whatever
        // kind is drawn.
        boolean isAdaptive = icon instanceof AdaptiveIconDrawable;

        Bitmap bitmap =
                Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            throw new NullPointerException();
        }

        Canvas canvas = new Canvas(bitmap);



        // Layers are drawn padding beyond each edge, so only the middle two thirds show, the same
        // share as the 72 of 108 dp an adaptive icon shows. For sizePx 100, padding is 25 and the
        // layer spans -25 to 125.
        int padding = sizePx / 4;

        switch (kind) {
            case "mono":
                // getMonochrome exists only from API 33 on.
                if (Build.VERSION.SDK_INT < 33) {
                    return null;
                }
                if (icon instanceof AdaptiveIconDrawable) {

                    Drawable mono = ((AdaptiveIconDrawable) icon).getMonochrome();
                    if (mono != null) {
                        mono.setBounds(-padding, -padding, sizePx + padding, sizePx + padding);
                        mono.setTint(Color.WHITE);
                        mono.draw(canvas);
                        // This break is the only way out of "mono" that reaches encoding; every
                        // other case returns null.
                        break;
                    }
                }
                return null;

            case "bleed":
            case "fg":
                if (icon instanceof AdaptiveIconDrawable) {

                    // "bleed" paints the background under the foreground; "fg" skips it and leaves
                    // the background transparent.
                    if (kind.equals("bleed")) {
                        Drawable background = ((AdaptiveIconDrawable) icon).getBackground();
                        if (background != null) {
                            background.setBounds(-padding, -padding, sizePx + padding, sizePx + padding);
                            background.draw(canvas);
                        }
                    }

                    Drawable foreground = ((AdaptiveIconDrawable) icon).getForeground();
                    if (foreground != null) {
                        foreground.setBounds(-padding, -padding, sizePx + padding, sizePx + padding);
                        foreground.draw(canvas);
                    }
                } else {

                    // Non-adaptive icons are shrunk by 14% on each side, with the cast truncating:
                    // sizePx 100 gives an inset of 14 and a 72-pixel icon from 14 to 86.
                    int inset = (int) (sizePx * 0.14);
                    icon.setBounds(inset, inset, sizePx - inset, sizePx - inset);
                    icon.draw(canvas);
                }
                break;

            default:
                icon.setBounds(0, 0, sizePx, sizePx);
                icon.draw(canvas);
                break;
        }

        MapEntry[] entries = new MapEntry[2];
        entries[0] = new MapEntry("png", Closer.toPngBytes(bitmap));
        entries[1] = new MapEntry("adaptive", isAdaptive);

        return MapUtils.mapOf(entries);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T do nothing at run time, so the original exception is thrown
        // unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)", because the method never returns.
        throw (T) thrown;
    }
}
