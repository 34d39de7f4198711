/*
 * Gathers unrelated static helpers used across the app. They read fields from a Parcel laid out
 * with size-prefixed headers and keep a small pool of reusable chunks. They parse animation values
 * from JSON, persist login and account data in preferences, call the server for notices and
 * session reset, load fragment animations, match fonts by style and set up a Volley queue. The
 * Parcel readers share readSize and afterwards move the position to the field's end, so a reader
 * stays aligned. The chunk pool state is changed only while holding the class lock. Subclasses
 * supply typeface creation; the instance methods load a Typeface through a temporary file.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EdgeEffect;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.invisiteqvpn.R;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CompatUtils
{
    public static final int[] emptyIntArray;
    public static final long[] emptyLongArray;
    public static final Object[] emptyObjectArray;
    public static final ObjectPool objectPool;
    public static final Object poolLock;
    /**
     * Head of a singly linked free list of chunks, chained through next; poolSize grows by 8192
     * for each chunk held.
     */
    public static PoolChunk pool;
    public static long poolSize;
    public static boolean sdkChecked;
    public static boolean sdkAvailable;
    public static int sdkFlags;
    public static Method setHasAttrsMethod;
    public static final Object cacheLock;
    public static AlertDialog progressDialog;
    
    static {
        emptyIntArray = new int[0];
        emptyLongArray = new long[0];
        emptyObjectArray = new Object[0];
        objectPool = new ObjectPool(9);
        poolLock = new Object();
        cacheLock = new Object();
    }
    
    public CompatUtils() {
    }
    
    public CompatUtils(final int ignored) {
    }
    
    /**
     * From API 31 the platform call returns the distance the edge effect actually consumed; on
     * older versions onPull is called and the whole delta is reported as consumed.
     */
    public static float onPullDistance(final EdgeEffect edgeEffect, final float deltaDistance, final float displacement) {
        if (SdkLevel.isAtLeastS()) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        edgeEffect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }
    
    public static AnimatableValue parseIntegerValue(final JsonSource source, final AnimationComposition composition) throws JsonParseException {
        // Integer keyframes are parsed without any density scaling.
        return new AnimatableValue(KeyframesParser.parse(source, composition, 1.0f, ObjectPool.integerParser), 0);
    }
    
    /**
     * The density scale is applied only when scaled is true. The scaled point variant below
     * always applies it.
     */
    public static ScaledAnimatableValue parseFloatValue(final JsonSource source, final AnimationComposition composition, final boolean scaled) throws JsonParseException {
        return new ScaledAnimatableValue(1, KeyframesParser.parse(source, composition, scaled ? ScreenScale.dpScale() : 1.0f, FontStyleAccessor.floatParser));
    }
    
    public static AnimatableValue parsePointValue(final JsonSource source, final AnimationComposition composition) throws JsonParseException {
        // Points are parsed unscaled, unlike parseScaledPointValue, which multiplies them by the
        // density scale.
        return new AnimatableValue(KeyframesParser.parse(source, composition, 1.0f, ScaleParsers.pointParser), 2);
    }
    
    public static AnimatableValue parseScaledPointValue(final JsonSource source, final AnimationComposition composition) throws JsonParseException {
        return new AnimatableValue(KeyframesParser.parse(source, composition, ScreenScale.dpScale(), FontStyleAccessor.scaledPointParser), 3);
    }
    
    public static PrefsStore getPrefs(final Context context) {
        return new PrefsStore(context.getApplicationContext());
    }
    
    public static boolean readBoolean(final Parcel parcel, final int header) {
        // Booleans are stored as a 4-byte int, so a header declaring any other size throws from
        // validateSize; any non-zero value reads as true.
        validateSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }
    
    public static int readInt(final Parcel parcel, final int header) {
        validateSize(parcel, header, 4);
        return parcel.readInt();
    }
    
    public static int readSize(final Parcel parcel, final int header) {
        // The size sits in the upper 16 bits unless they are all set, in which case it follows as an int
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            // Example: header 0x00080002 gives size 8. The cast to char keeps the upper 16 bits
            // unsigned.
            return (char) (header >> 16);
        }
        // Reading the extended size advances the parcel by 4 bytes, so callers take dataPosition
        // only after readSize returns.
        return parcel.readInt();
    }
    
    /**
     * A chunk must be unlinked before it comes back, and shared chunks are never pooled. The pool
     * holds at most 65536 / 8192 = 8 chunks; a chunk offered when the pool is full is not added.
     */
    public static void recycle(final PoolChunk chunk) {
        if (chunk.next != null || chunk.prev != null) {
            throw new IllegalArgumentException();
        }
        if (chunk.shared) {
            return;
        }
        synchronized (CompatUtils.class) {
            if (CompatUtils.poolSize + 8192L <= 65536L) {
                CompatUtils.poolSize += 8192L;
                chunk.next = CompatUtils.pool;
                // pos and limit are reset so the next obtainChunk caller receives an empty chunk.
                chunk.pos = 0;
                chunk.limit = 0;
                CompatUtils.pool = chunk;
            }
        }
    }
    
    /**
     * Without a stored token the callback gets 0 and null at once and no request is sent.
     * Otherwise app_notices.php is fetched with the token, and a ContextCallback holding the
     * application context handles the reply.
     */
    public static void fetchNotices(final Context context, final NoticesCallback callback) {
        final Context appContext = context.getApplicationContext();
        final String token = getToken(appContext);
        if (token == null || token.isEmpty()) {
            callback.onResult(0, null);
            return;
        }
        ApiClient.get("app_notices.php", token, new ContextCallback(1, appContext, callback));
    }
    
    /**
     * Without a token the method shows a toast and stops. Otherwise it shows a non-cancelable
     * progress dialog and posts an empty JSON body to sessions_reset.php. The dialog, activity and
     * runnable go to DialogCallback.
     */
    public static void resetConnections(final Activity activity, final Runnable runnable) {
        final String token = getToken(activity);
        if (token == null || token.isEmpty()) {
            Toast.makeText(activity, "Please sign out and sign in again, then try again.", Toast.LENGTH_LONG).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Resetting connections...");
        progressDialog.setCancelable(false);
        try {
            progressDialog.show();
        }
        catch (Exception ex) {}
        ApiClient.post("sessions_reset.php", new JSONObject(), token, new DialogCallback(progressDialog, activity, runnable, 8));
    }
    
    /**
     * Returns null when the theme does not define the attribute; passing true makes the lookup
     * follow references to the final value.
     */
    public static TypedValue resolveThemeValue(final Context context, final int attr) {
        final TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }
    
    /**
     * Returns the data field of the resolved value and throws, naming the component and the
     * attribute's resource name, when the theme lacks it.
     */
    public static int resolveThemeAttrOrThrow(final int attr, final Context context, final String componentName) {
        final TypedValue resolveThemeValue = resolveThemeValue(context, attr);
        if (resolveThemeValue != null) {
            return resolveThemeValue.data;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attr)));
    }
    
    /**
     * Stores the raw account JSON and derives a plan label and an expiry from it. The label is
     * plan.label when present and non-empty, else Premium when user_type is premium, and Trial
     * otherwise.
     */
    public static void saveAccount(final Context context, final JSONObject account) {
        final PrefsEditor prefsEditor = getPrefs(context).edit();
        prefsEditor.putString("v6_account_json", account.toString());
        final JSONObject plan = account.optJSONObject("plan");
        String planLabel = (plan != null) ? plan.optString("label", "") : "";
        if (planLabel.isEmpty()) {
            planLabel = ("premium".equals(account.optString("user_type")) ? "Premium" : "Trial");
        }
        prefsEditor.putString("v6_plan_label", planLabel);
        final String expiresAt = (plan != null) ? plan.optString("expires_at", "") : "";
        Date date = null;
        // Only the first 19 characters, yyyy-MM-ddTHH:mm:ss, are parsed as UTC, so fractional
        // seconds or a zone suffix after them are ignored. A parse failure leaves date null.
        if (expiresAt != null && expiresAt.length() >= 19) {
            try {
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = simpleDateFormat.parse(expiresAt.substring(0, 19));
            }
            catch (Exception ex) {}
        }
        // Fallback when no expiry was parsed: now plus remaining_minutes, so 90 minutes adds
        // 5,400,000 ms. A missing value defaults to -1 and skips this step.
        if (date == null && account.optLong("remaining_minutes", -1L) >= 0L) {
            date = new Date(System.currentTimeMillis() + account.optLong("remaining_minutes") * 60000L);
        }
        if (date != null) {
            // Both formats use the device's default time zone, not UTC, so the stored strings can
            // differ from expires_at by the zone offset.
            prefsEditor.putString("exp_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
            prefsEditor.putString("expiry_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date));
        }
        // When no date was parsed or computed, the stored exp_date and expiry_date keep their
        // earlier values.
        prefsEditor.apply();
    }
    
    /**
     * A null password leaves any stored password in place, and a null token is stored as an empty
     * string. The isLogin change is applied before saveAccount opens its own editor.
     */
    public static void saveLogin(final Context context, final String username, final String password, final String token, final JSONObject account) {
        final PrefsEditor prefsEditor = getPrefs(context).edit();
        prefsEditor.putString("VPN_USERNAME", username);
        if (password != null) {
            prefsEditor.putString("VPN_PASSWORD", password);
        }
        String storedToken = token;
        if (token == null) {
            storedToken = "";
        }
        prefsEditor.putString("v6_token", storedToken);
        prefsEditor.putBoolean("isLogin", true);
        prefsEditor.apply();
        if (account != null) {
            saveAccount(context, account);
        }
    }
    
    /**
     * Returns a copy, so callers may change the set without touching the stored preference; a
     * missing key gives an empty set.
     */
    public static HashSet getNoticeStringSet(final Context context, final String key) {
        return new HashSet<>(context.getApplicationContext().getSharedPreferences("app_notices", Context.MODE_PRIVATE).getStringSet(key, new HashSet<>()));
    }
    
    public static void skipField(final Parcel parcel, final int header) {
        // Moves past the field by the size taken from its header, which covers both the inline and
        // the extended int size.
        final int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }
    
    /**
     * Takes the head of the free list or, when the list is empty, allocates a new chunk. Clearing
     * next lets the chunk pass recycle's unlinked check later.
     */
    public static PoolChunk obtainChunk() {
        synchronized (CompatUtils.class) {
            if (CompatUtils.pool != null) {
                final PoolChunk chunk = CompatUtils.pool;
                CompatUtils.pool = CompatUtils.pool.next;
                chunk.next = null;
                CompatUtils.poolSize -= 8192L;
                return chunk;
            }
            return new PoolChunk();
        }
    }
    
    public static String getToken(final Context context) {
        // A missing token reads as the default empty string, which the callers here treat the same
        // as no token.
        return getPrefs(context).getString("v6_token", "");
    }
    
    /**
     * Reads an object header and returns the absolute end position of the object. The low 16 bits
     * must match the object-header id. The end must not wrap below the start and must lie within
     * the parcel's data. Example: size 24 read at position 8 returns 32, which validateEnd later
     * compares with the final position.
     */
    public static int readObjectHeader(final Parcel parcel) {
        final int header = parcel.readInt();
        final int size = readSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if ((char)header != 20293) {
            throw new ParcelException("Expected object header. Got 0x".concat(Integer.toHexString(header)), parcel);
        }
        final int end = dataPosition + size;
        if (end >= dataPosition && end <= parcel.dataSize()) {
            return end;
        }
        final StringBuilder sb = new StringBuilder("Size read is invalid start=");
        sb.append(dataPosition);
        sb.append(" end=");
        sb.append(end);
        throw new ParcelException(sb.toString(), parcel);
    }
    
    // Murmur3-style mixing of a hash code
    public static int smearHash(final int hashCode) {
        return (int)(Integer.rotateLeft((int)(hashCode * -862048943L), 15) * 461845907L);
    }
    
    /**
     * Used by fixed-width readers such as readInt and readBoolean; a size mismatch throws
     * ParcelException naming the expected and actual sizes.
     */
    public static void validateSize(final Parcel parcel, final int header, final int expected) {
        final int size = readSize(parcel, header);
        if (size != expected) {
            final String hexString = Integer.toHexString(size);
            final StringBuilder sb = new StringBuilder("Expected size ");
            sb.append(expected);
            sb.append(" got ");
            sb.append(size);
            sb.append(" (0x");
            throw new ParcelException(StringUtils.finish(sb, hexString, ")"), parcel);
        }
    }
    
    /**
     * Searches the first size elements of an ascending array. It returns the index on a match and
     * otherwise ~insertionPoint, which is negative. Example: searching 5 in [1,3,7] ends with lo 2
     * and returns -3.
     */
    public static int binarySearchInts(final int size, final int value, final int[] array) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift gives the correct midpoint even when lo + hi overflows int.
            final int mid = lo + hi >>> 1;
            final int midValue = array[mid];
            if (midValue < value) {
                lo = mid + 1;
            }
            else {
                if (midValue <= value) {
                    return mid;
                }
                hi = mid - 1;
            }
        }
        return ~lo;
    }
    
    /**
     * Same search over longs, with the argument order differing from binarySearchInts.
     */
    public static int binarySearchLongs(final long[] array, final int size, final long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            final int mid = lo + hi >>> 1;
            final long midValue = array[mid];
            if (midValue < value) {
                lo = mid + 1;
            }
            else {
                if (midValue <= value) {
                    return mid;
                }
                hi = mid - 1;
            }
        }
        return ~lo;
    }
    
    /**
     * Throws unless the calling thread's looper is the host's looper. A thread without a looper is
     * reported as null current looper.
     */
    public static void checkSameLooper(final LooperHost looperHost) {
        final Looper myLooper = Looper.myLooper();
        if (myLooper == looperHost.getLooper()) {
            return;
        }
        String name;
        if (myLooper != null) {
            name = myLooper.getThread().getName();
        }
        else {
            name = "null current looper";
        }
        final StringBuilder sb = new StringBuilder("Must be called on ");
        sb.append(looperHost.getLooper().getThread().getName());
        sb.append(" thread, but got ");
        sb.append(name);
        sb.append(".");
        throw new IllegalStateException(sb.toString());
    }
    
    public static void checkNotNull(final Object reference) {
        if (reference != null) {
            return;
        }
        throw new NullPointerException("null reference");
    }
    
    public static void checkNotNullWithMessage(final Object reference, final String message) {
        if (reference != null) {
            return;
        }
        throw new NullPointerException(message);
    }
    
    /**
     * Clears the token and account data, marks the user logged out and deletes the cached
     * api_servers.js. VPN_USERNAME and VPN_PASSWORD stay stored.
     */
    public static void logout(final Context context) {
        final PrefsEditor prefsEditor = getPrefs(context).edit();
        prefsEditor.remove("v6_token");
        prefsEditor.remove("v6_account_json");
        prefsEditor.remove("v6_plan_label");
        prefsEditor.putBoolean("isLogin", false);
        prefsEditor.apply();
        final File file = new File(context.getFilesDir(), "api_servers.js");
        if (file.exists()) {
            file.delete();
        }
    }
    
    /**
     * Size 0 means a null value. After the creator reads, the position is set to start plus size,
     * so the parcel sits at the next field however much the creator consumed.
     */
    public static Parcelable readParcelable(final Parcel parcel, final int header, final Parcelable.Creator creator) {
        final int size = readSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final Parcelable parcelable = (Parcelable)creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + size);
        return parcelable;
    }
    
    /**
     * Same framing as readParcelable: size 0 returns null, and the position jumps to the field's
     * end after reading.
     */
    public static String readString(final Parcel parcel, final int header) {
        final int size = readSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final String string = parcel.readString();
        parcel.setDataPosition(dataPosition + size);
        return string;
    }
    
    /**
     * Same framing again: size 0 returns null instead of an empty array, and the position jumps to
     * the field's end.
     */
    public static Object[] readTypedArray(final Parcel parcel, final int header, final Parcelable.Creator creator) {
        final int size = readSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final Object[] typedArray = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + size);
        return typedArray;
    }
    
    /**
     * Joins manufacturer and model with a space, trims the result and caps it at 100 characters. A
     * missing manufacturer gives just the model, and a missing model leaves the manufacturer with
     * the space trimmed away.
     */
    public static String getDeviceName() {
        final StringBuilder sb = new StringBuilder();
        final String manufacturer = Build.MANUFACTURER;
        String manufacturerPart;
        if (manufacturer != null) {
            manufacturerPart = StringUtils.concat(manufacturer, " ");
        }
        else {
            manufacturerPart = "";
        }
        sb.append(manufacturerPart);
        final String model = Build.MODEL;
        String modelPart;
        if (model != null) {
            modelPart = model;
        }
        else {
            modelPart = "";
        }
        sb.append(modelPart);
        final String deviceName = sb.toString().trim();
        if (deviceName.length() > 100) {
            return deviceName.substring(0, 100);
        }
        return deviceName;
    }
    
    /**
     * Call this after reading every field up to the end returned by readObjectHeader; stopping at
     * any other position throws.
     */
    public static void validateEnd(final Parcel parcel, final int end) {
        if (parcel.dataPosition() != end) {
            throw new ParcelException(StringUtils.prefixInt(end, "Overread allowed size end="), parcel);
        }
    }
    
    /**
     * Picks the item closest to the requested style: bit 0 selects weight 700 instead of 400, and
     * bit 1 asks for italic. Example: for style 1, weight 600 upright scores 200 and weight 700
     * italic scores 1, so the italic 700 wins. Only a strictly lower score replaces the best, so
     * ties keep the earlier item. An empty array returns null.
     */
    public static Object findBestMatch(final Object[] items, final int style, final FontStyleAccessor accessor) {
        final int targetWeight = ((style & 0x1) == 0x0) ? 400 : 700;
        final boolean italic = (style & 0x2) != 0x0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (final Object item : items) {
            // Weight distance dominates; an italic mismatch adds one
            final int score = Math.abs(accessor.getWeight(item) - targetWeight) * 2 + ((accessor.isItalic(item) == italic) ? 0 : 1);
            if (best == null || bestScore > score) {
                best = item;
                bestScore = score;
            }
        }
        return best;
    }
    
    /**
     * Before API 31 the edge effect has no readable distance, so 0 is reported.
     */
    public static float getEdgeEffectDistance(final EdgeEffect edgeEffect) {
        if (SdkLevel.isAtLeastS()) {
            return EdgeEffectApi31.getDistance(edgeEffect);
        }
        return 0.0f;
    }
    
    public static Drawable getDrawable(final Context context, final int resId) {
        return DrawableManager.get().getDrawable(context, resId);
    }
    
    /**
     * Notices are stored as a JSON array string under "list". A missing value and malformed JSON
     * both give an empty array instead of throwing.
     */
    public static JSONArray getNoticesArray(final Context context) {
        try {
            return new JSONArray(context.getApplicationContext().getSharedPreferences("app_notices", Context.MODE_PRIVATE).getString("list", "[]"));
        }
        catch (JSONException ex) {
            return new JSONArray();
        }
    }
    
    /**
     * Chooses the enter, exit, pop-enter or pop-exit resource from the fragment's animation info,
     * then resets all four to 0 on the fragment. It returns null when nothing applies or the
     * fragment's view uses a LayoutTransition.
     */
    public static AnimationHolder createFragmentAnimation(final Context context, final FragmentRecord fragment, final boolean enter, final boolean pop) {
        final FragmentAnimationInfo info = fragment.animationInfo;
        int transition;
        if (info == null) {
            transition = 0;
        }
        else {
            transition = info.transition;
        }
        int anim;
        if (pop) {
            if (enter) {
                anim = (info == null) ? 0 : info.popEnterAnim;
            }
            else {
                anim = (info == null) ? 0 : info.popExitAnim;
            }
        }
        else if (enter) {
            anim = (info == null) ? 0 : info.enterAnim;
        }
        else {
            anim = (info == null) ? 0 : info.exitAnim;
        }
        fragment.setAnimations(0, 0, 0, 0);
        // The removing-view tag is cleared before the LayoutTransition check, so it is cleared
        // even when null is returned for that reason.
        if (fragment.view != null && fragment.view.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            fragment.view.setTag(R.id.visible_removing_fragment_view_tag, null);
        }
        if (fragment.view != null && fragment.view.getLayoutTransition() != null) {
            return null;
        }
        // The open, fade and close transitions select their animators. Any other transition
        // becomes -1.
        if (anim == 0 && transition != 0) {
            if (transition != FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
                if (transition != FragmentTransaction.TRANSIT_FRAGMENT_FADE) {
                    if (transition != FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
                        anim = -1;
                    }
                    else if (enter) {
                        anim = R.animator.fragment_close_enter;
                    }
                    else {
                        anim = R.animator.fragment_close_exit;
                    }
                }
                else if (enter) {
                    anim = R.animator.fragment_fade_enter;
                }
                else {
                    anim = R.animator.fragment_fade_exit;
                }
            }
            else if (enter) {
                anim = R.animator.fragment_open_enter;
            }
            else {
                anim = R.animator.fragment_open_exit;
            }
        }
        if (anim != 0) {
            // Resources of type anim load as view Animations first; other types go straight to
            // AnimatorInflater.
            final boolean isAnim = "anim".equals(context.getResources().getResourceTypeName(anim));
            if (isAnim) {
                try {
                    final Animation loadAnimation = AnimationUtils.loadAnimation(context, anim);
                    if (loadAnimation != null) {
                        return new AnimationHolder(17, loadAnimation);
                    }
                    return null;
                }
                catch (Resources.NotFoundException ex) {
                    // A missing resource is rethrown at once; other runtime failures fall through
                    // to the animator attempt.
                    throw ex;
                }
                catch (RuntimeException ex) {}
            }
            try {
                final Animator loadAnimator = AnimatorInflater.loadAnimator(context, anim);
                if (loadAnimator != null) {
                    return new AnimationHolder(loadAnimator);
                }
            }
            catch (RuntimeException ex) {
                // For an anim resource both loaders have now failed, so the error propagates.
                // Otherwise a last attempt loads the resource as a view Animation.
                if (isAnim) {
                    throw ex;
                }
                final Animation fallbackAnimation = AnimationUtils.loadAnimation(context, anim);
                if (fallbackAnimation != null) {
                    return new AnimationHolder(17, fallbackAnimation);
                }
            }
        }
        return null;
    }
    
    /**
     * Records the key of every current notice as seen and replaces the whole seen_keys set, so
     * keys of notices no longer listed are dropped.
     */
    public static void markNoticesSeen(final Context context) {
        final JSONArray noticesArray = getNoticesArray(context);
        final HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < noticesArray.length(); ++i) {
            final JSONObject notice = noticesArray.optJSONObject(i);
            if (notice != null) {
                set.add(notice.optString("key"));
            }
        }
        context.getApplicationContext().getSharedPreferences("app_notices", Context.MODE_PRIVATE).edit().putStringSet("seen_keys", set).apply();
    }
    
    /**
     * Builds a Volley queue with a disk cache in the cache directory's volley folder and a
     * HurlStack network. The queue is started before it is returned.
     */
    public static RequestQueue newVolleyQueue(final Context context) {
        final File file = new File(context.getCacheDir(), "volley");
        try {
            final String packageName = context.getPackageName();
            final int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex) {}
        final RequestQueue queue = new RequestQueue(new DiskBasedCache(file), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
    
    /**
     * Keeps only ASCII digits and parses at most the first six, so the result lies between 0 and
     * 999999. No digits give 0. Example: "v1.23-4" becomes 1234.
     */
    public static int parseDigits(final String text) {
        final String digits = text.replaceAll("[^0-9]", "");
        try {
            int value;
            if (digits.isEmpty()) {
                value = 0;
            }
            else {
                value = Integer.parseInt((digits.length() > 6) ? digits.substring(0, 6) : digits);
            }
            return value;
        }
        catch (NumberFormatException ex) {
            return 0;
        }
    }
    
    /**
     * Copies the stream into a temporary file, loads the Typeface from that path and deletes the
     * file on every exit path. A failed copy or a RuntimeException gives null; other throwables
     * propagate after the file is deleted.
     */
    public Typeface createFromInputStream(final Context context, final InputStream inputStream) {
        final File tempFile = FontFileUtils.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        Typeface typeface = null;
        try {
            if (FontFileUtils.copyStreamToFile(tempFile, inputStream)) {
                typeface = Typeface.createFromFile(tempFile.getPath());
            }
        }
        catch (RuntimeException ex) {
            tempFile.delete();
            return null;
        }
        catch (Throwable ex) {
            tempFile.delete();
            throw ex;
        }
        tempFile.delete();
        return typeface;
    }
    
    /**
     * Same temporary-file approach as createFromInputStream, but copying the font resource resId.
     */
    public Typeface createFromResources(final Context context, final Resources resources, final int resId, final String path, final int style) {
        final File tempFile = FontFileUtils.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        Typeface typeface = null;
        try {
            if (FontFileUtils.copyResourceToFile(tempFile, resources, resId)) {
                typeface = Typeface.createFromFile(tempFile.getPath());
            }
        }
        catch (RuntimeException ex) {
            tempFile.delete();
            return null;
        }
        catch (Throwable ex) {
            tempFile.delete();
            throw ex;
        }
        tempFile.delete();
        return typeface;
    }
    
    public abstract Typeface createFromFontInfo(final Context context, final FontFamilyEntry entry, final Resources resources, final int style);
    
    public abstract Typeface createFromFontFamilies(final Context context, final FontInfoEntry[] fonts, final int style);
    
    public abstract void onFontFetched(final Typeface typeface, final boolean immediate);
    
    public abstract void onFontFailed(final int reason);
    
    /**
     * Delegates to findBestMatch with an accessor that reads each entry's weight and italic flag;
     * an empty array gives null.
     */
    public FontInfoEntry findBestFont(final int style, final FontInfoEntry[] fonts) {
        return (FontInfoEntry)findBestMatch(fonts, style, new FontStyleAccessor(17));
    }
}
