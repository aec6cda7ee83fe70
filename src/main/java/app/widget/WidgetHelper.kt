/*
 * Wraps four untyped fields that each method casts to the types it needs, so one instance serves
 * one role at a time: a message channel (messenger, name, codec, task queue), a span builder, a
 * view over a SimpleArrayMap, a widget configuration flow, a DataStore initializer, or a widget
 * provider lister. Any method called on an instance whose fields hold other types fails with
 * ClassCastException. configureWidget leaves a pending request in state that finishPending later
 * answers and clears. processCoroutine runs runSuspending at most once successfully, guarded by a
 * deferred in bridge and a mutex in target.
 */
package app.widget

import android.app.Activity
import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan

import androidx.collection.SimpleArrayMap
import androidx.datastore.core.Data
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.InitDataStoreBlock

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.view.AccessibilityBridge

import java.io.File
import java.io.Serializable
import java.lang.reflect.Array as ReflectArray
import java.util.ArrayList
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex

class WidgetHelper {
    /**
     * Holds a BinaryMessenger, AppWidgetManager, CompletableDeferred or locale tag string,
     * depending on which method uses this instance.
     */
    @JvmField
    var bridge: Any? = null
    @JvmField
    var target: Any? = null
    @JvmField
    var slot: Any? = null
    @JvmField
    var state: Any? = null

    /**
     * Sets up the channel role used by sendValue and setListener; a null task queue makes
     * setListener register without one.
     */
    constructor(messenger: BinaryMessenger?, name: String?, codec: MessageCodec<*>?, taskQueue: BinaryMessenger.TaskQueue?) {
        bridge = messenger
        target = name
        slot = codec
        state = taskQueue
    }

    /**
     * Sets up the map role used by getEntry, releaseEntry and copyRow.
     */
    constructor(map: SimpleArrayMap<*, *>?) {
        state = map
    }

    constructor()

    companion object {
        @JvmStatic
        fun setEquals(set: Set<*>?, o: Any?): Boolean {
            return set === o || (o is Set<*> && try {
                set!!.size == o.size
                        && set.containsAll(o)
            } catch (unused: NullPointerException) {
                false
            } catch (unused: ClassCastException) {
                false
            })
        }
    }

    /**
     * Builds the text from target, adds spans from the attributes in slot, then whole-text URL and
     * locale spans from state and bridge; returns null when target is null.
     */
    fun toSpannable(): SpannableString? {
        val source = target as String? ?: return null
        val text = SpannableString(source)
        (slot as List<AccessibilityBridge.StringAttribute>?)?.forEach {
            when (it.type) {
                // Verbatim TTS spans make speech read the range character by character.
                AccessibilityBridge.StringAttributeType.SPELLOUT -> {
                    text.setSpan(
                        TtsSpan.Builder<TtsSpan.Builder<*>>("android.type.verbatim").build(),
                        it.start, it.end, 0
                    )
                }
                AccessibilityBridge.StringAttributeType.LOCALE -> {
                    val language = Locale.forLanguageTag((it as AccessibilityBridge.LocaleStringAttribute).locale)
                    text.setSpan(
                        LocaleSpan(language), it.start, it.end, 0
                    )
                }
            }
        }
        // Null or empty URL and locale strings add no span.
        val url = state as String?
        if (url != null && url.isNotEmpty()) {
            text.setSpan(URLSpan(url), 0, source.length, 0)
        }
        val localeTag = bridge as String?
        if (localeTag != null && localeTag.isNotEmpty()) {
            text.setSpan(LocaleSpan(Locale.forLanguageTag(localeTag)), 0, source.length, 0)
        }
        return text
    }

    /**
     * SimpleArrayMap stores keys and values interleaved in mArray, key at 2*index and value at
     * 2*index+1, so offset 0 reads the key and 1 the value; index 3 with offset 1 reads slot 7.
     */
    fun getEntry(index: Int, offset: Int): Any? {
        return (state as SimpleArrayMap<*, *>).mArray[(index shl 1) + offset]
    }

    /**
     * Removing shifts every later entry down one index.
     */
    fun releaseEntry(index: Int) {
        (state as SimpleArrayMap<*, *>).removeAt(index)
    }

    /**
     * A provider with no configure activity, or a launch that throws, completes the pending
     * request as configured at once; otherwise it stays open until finishPending is called again.
     */
    fun configureWidget(appWidgetId: Int) {
        val info: AppWidgetProviderInfo? = (bridge as AppWidgetManager).getAppWidgetInfo(appWidgetId)
        // Also taken when the id is unknown and getAppWidgetInfo returns null.
        if (info?.configure == null) {
            finishPending(true)
            return
        }
        val result = runCatching {
            (slot as AppWidgetHost).startAppWidgetConfigureActivityForResult(target as Activity, appWidgetId, 0, 42, null)
        }
        if (result.exceptionOrNull() != null) {
            finishPending(true)
        }
    }

    /**
     * With init tasks in slot, the read runs under the coordinator lock through
     * InitDataStoreBlock; with none it reads directly. Either result is then offered to the
     * in-memory cache.
     */
    suspend fun runSuspending(): Any? {
        val store: DataStoreImpl = state as DataStoreImpl
        val data: Data
        val tasks = slot as List<*>?
        if (tasks != null && tasks.isNotEmpty()) {
            data = store.coordinator.lock(InitDataStoreBlock(store, this, null)) as Data
        } else {
            data = DataStoreImpl.readDataOrHandleCorruption(store, false) as Data
        }
        (state as DataStoreImpl).inMemoryCache.tryUpdate(data)
        return Unit
    }

    /**
     * state holds an entry mapping a widget id to its result callback; without one the call does
     * nothing.
     */
    fun finishPending(configured: Boolean) {
        val pending = state as core.MapEntry? ?: return
        val appWidgetId: Int = (pending.key as Number).toInt()
        val callback: MethodResult = pending.value as MethodResult
        // Cleared before replying, so a repeated call returns early instead of answering twice.
        state = null
        if (configured) {
            callback.success(appWidgetId)
        } else {
            (slot as AppWidgetHost).deleteAppWidgetId(appWidgetId)
            callback.success(null)
        }
    }

    fun getNativeLibFile(context: Context): File {
        // On Android this maps to a lib-prefixed .so name, placed in the app's private lib
        // directory.
        val libName: String = System.mapLibraryName("flutter")
        return File(context.getDir("lib", Context.MODE_PRIVATE), libName)
    }

    fun logFormatted(format: String, vararg args: Any?) {
        // Locale.US keeps digits and separators independent of the device locale; without a loader
        // in state the message is dropped.
        val message: String = java.lang.String.format(Locale.US, format, *args)
        if (state as FlutterLoader? != null) {
            FlutterJNI.log(message)
        }
    }

    fun getWidgetProviders(size: Int): List<Map<String, Any?>> {
        val activity: Activity = this.target as Activity
        val pm: PackageManager = activity.packageManager
        val density: Float = activity.resources.displayMetrics.density
        val infos: List<AppWidgetProviderInfo> = (bridge as AppWidgetManager).installedProviders
        val destination: ArrayList<Map<String, Any?>> = ArrayList<Map<String, Any?>>()
        for (info in infos) {
            val maybe: Map<String, Any?>? = runCatching {
                // Falls back from preview image to icon; if both fail or return null, preview
                // stays null.
                val drawable: Drawable? = runCatching { info.loadPreviewImage(activity, 0) }.getOrNull()
                    ?: runCatching { info.loadIcon(activity, 0) }.getOrNull()
                val preview: ByteArray? = if (drawable != null) {
                    // Drawables without an intrinsic size report -1, so sizes are clamped to 1 to
                    // keep the bitmap valid.
                    var w: Int = drawable.intrinsicWidth
                    if (w < 1) w = 1
                    var h: Int = drawable.intrinsicHeight
                    if (h < 1) h = 1
                    // Fits the longer side to size without upscaling: size 128 and 512x256 gives
                    // ratio 0.25 and 128x64, while 64x32 keeps ratio 1.
                    val ratio: Float = min(1.0f, (size.toFloat()) / max(w, h).toFloat())
                    val targetW: Int = (w * ratio).toInt().coerceAtLeast(1)
                    val targetH: Int = (h * ratio).toInt().coerceAtLeast(1)
                    val bitmap: Bitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
                    drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                    drawable.draw(Canvas(bitmap))
                    common.Closer.toPngBytes(bitmap)
                } else {
                    null
                }
                // If the app info cannot be read, the package name serves as the app label.
                val label: String = runCatching {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.provider.packageName, 0)).toString()
                }.getOrDefault(info.provider.packageName)
                mapOf<String, Any?>(
                    "provider" to info.provider.flattenToString(),
                    "label" to info.loadLabel(pm),
                    "app" to label,
                    "package" to info.provider.packageName,
                    "minWidth" to (info.minWidth / density).toInt(),
                    "minHeight" to (info.minHeight / density).toInt(),
                    "minResizeWidth" to (info.minResizeWidth / density).toInt(),
                    "minResizeHeight" to (info.minResizeHeight / density).toInt(),
                    "resizable" to (info.resizeMode != 0),
                    "targetCols" to (if (Build.VERSION.SDK_INT >= 31) info.targetCellWidth else 0),
                    "targetRows" to (if (Build.VERSION.SDK_INT >= 31) info.targetCellHeight else 0),
                    "preview" to preview
                )
            }.getOrNull()
            // Providers whose entry threw anywhere are left out rather than failing the whole
            // list.
            if (maybe != null) {
                destination.add(maybe)
            }
        }
        // Sorted by app label, then widget label; compareBy puts null values first.
        return destination.sortedWith(
            compareBy<Map<String, Any?>>({ it["app"] as String? }, { it["label"] as String? })
        )
    }

    suspend fun processCoroutine(): Any? {
        // Fast path without the lock once initialization has completed.
        if ((bridge as CompletableDeferred<Unit>).isCompleted) return Unit
        val lock: Mutex = target as Mutex
        lock.lock()
        try {
            // Re-checked under the lock: another caller may have finished meanwhile.
            if (!(bridge as CompletableDeferred<Unit>).isCompleted) {
                // If this throws, the deferred stays incomplete and the lock is still released, so
                // a later call retries.
                runSuspending()
                (bridge as CompletableDeferred<Unit>).complete(Unit)
            }
        } finally {
            lock.unlock(null)
        }
        return Unit
    }

    fun sendValue(data: Serializable?, callback: BasicMessageChannel.Reply<Any?>?) {
        val messenger: BinaryMessenger = bridge as BinaryMessenger
        val name: String = target as String
        // The codec encodes the value; a null callback sends without expecting a reply.
        val message = (slot as MessageCodec<Any?>).encodeMessage(data)
        val callbackInternal = callback?.let { BasicMessageChannel.IncomingReplyHandler(0, this, it) }
        messenger.send(name, message, callbackInternal)
    }

    fun setListener(handler: BasicMessageChannel.MessageHandler<Any?>?) {
        val name: String = target as String
        val taskQueue: BinaryMessenger.TaskQueue? = state as BinaryMessenger.TaskQueue?
        val messenger: BinaryMessenger = bridge as BinaryMessenger
        // A null handler passes null to the messenger, which removes the channel's handler.
        val handlerInternal: BasicMessageChannel.IncomingMessageHandler? = handler?.let { BasicMessageChannel.IncomingMessageHandler(this, it, 10, false) }
        if (taskQueue != null) {
            messenger.setMessageHandler(name, handlerInternal, taskQueue)
        } else {
            messenger.setMessageHandler(name, handlerInternal)
        }
    }

    /**
     * Follows the toArray convention: a too-small array is replaced by a new one of the same
     * component type and the map's size, entries fill from index 0, and a larger array gets null
     * right after the last entry, e.g. three entries into length 5 fill 0 to 2 and null index 3.
     */
    fun copyRow(offset: Int, array: Array<Any?>): Array<Any?> {
        var row: Array<Any?> = array
        val nColumns: Int = (state as SimpleArrayMap<*, *>).mSize
        if (row.size < nColumns) {
            row = ReflectArray.newInstance(row.javaClass.componentType, nColumns) as Array<Any?>
        }
        for (i in 0 until nColumns) {
            row[i] = getEntry(i, offset)
        }
        if (row.size > nColumns) {
            row[nColumns] = null
        }
        return row
    }
}
