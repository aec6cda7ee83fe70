package android.app.wallpaper;

/** Named by Robolectric's ShadowWallpaperManager (API 36); without it WallpaperManager fails to load on SDK 35. */
public final class WallpaperDescription {
}
