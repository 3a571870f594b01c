/*
 * Provides Kotlin property delegates that find a view of an activity or fragment by resource name,
 * plus entry points Java can call, compiled into the class ActivityKt. The extension functions
 * build a ViewBinding with a root lookup: the activity's window decor view or the fragment's
 * current view. The mask-taking functions stand in for the default-argument call from Java: when
 * bit 1 is set, the name argument is ignored and the property's name is used. A delegate caches
 * the resolved id in its own instance, so each property needs its own delegate.
 */
@file:JvmName("ActivityKt")

package tiny.lib.misc.app

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view of the owner found by id; the id is the resource named [name], or the property's name
 * when [name] is null ("R.id." is optional). The id is resolved once, the view is looked up on
 * each read, so a fragment's recreated view is found again.
 */
class ViewBinding<in R, out V : View>(private val name: String?, private val root: (R) -> View?) : ReadOnlyProperty<R, V> {
    /**
     * 0 means not yet resolved; getIdentifier also returns 0 for an unknown name, which is why a 0
     * result throws rather than being kept.
     */
    private var id = 0

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): V {
        if (id == 0) {
            val n = name ?: property.name
            // A fragment that is not attached has a null activity, and the !! throws, so reading
            // before attachment fails; an owner that is neither an Activity nor a Fragment fails
            // the cast.
            val ctx = (thisRef as? Activity) ?: (thisRef as Fragment).activity!!
            // Example: the name "R.id.title" becomes "title" and is looked up as an id in the
            // app's package; a name without the prefix is used as it is.
            id = ctx.resources.getIdentifier(n.removePrefix("R.id."), "id", ctx.packageName)
            if (id == 0) throw IllegalStateException("No view id '$n' for ${property.name}")
        }
        // The view is looked up on every read, so after a fragment's view is recreated the new
        // view is returned; a null root (no fragment view yet) or a missing view throws.
        val view = root(thisRef)?.findViewById<View>(id)
                ?: throw IllegalStateException("View '${property.name}' not found in $thisRef")
        // The cast is unchecked because of erasure, so a view of the wrong type only fails where
        // the caller uses it as V.
        return view as V
    }
}

/**
 * The decor view is the root, so the search covers the activity's whole window hierarchy.
 */
fun <V : View> Activity.bindView(name: String? = null): ReadOnlyProperty<Activity, V> =
        ViewBinding(name) { it.window.decorView }

/**
 * Fragment.view is null before onCreateView returns and after onDestroyView, so reads must happen
 * in between.
 */
fun <V : View> Fragment.bindView(name: String? = null): ReadOnlyProperty<Fragment, V> =
        ViewBinding(name) { it.view }

/** Another name of bindView(activity, name, mask) (PreviewActivity). */
fun <V : View> findView(activity: Activity, name: String?, mask: Int): ReadOnlyProperty<Activity, V> = bindView(activity, name, mask)

/** The Java form of the default-argument call: mask bit 1 takes the property's name. */
fun <V : View> bindView(activity: Activity, name: String?, mask: Int): ReadOnlyProperty<Activity, V> =
        activity.bindView(if (mask and 1 != 0) null else name)

/** The Java form of the default-argument call: mask bit 1 takes the property's name. */
fun <V : View> bindView(fragment: Fragment, name: String?, mask: Int): ReadOnlyProperty<Fragment, V> =
        fragment.bindView(if (mask and 1 != 0) null else name)


/** The view of the activity whose id is the property's name (AboutActivity): another name of [bindView]. */
fun <V : View> Activity.lazyView(): ReadOnlyProperty<Activity, V> = bindView()
/** The wizard view of the activity (id = the property's name): another name of [bindView]. */
fun <V : View> Activity.bindWizard(): ReadOnlyProperty<Activity, V> = bindView()

/** Other Java names of the default-argument call (HtmlPreviewActivity and FSListActivity; CallLogRestoreFragment). */
@JvmName("bindView\$default")
fun <V : View> bindViewDefault(activity: Activity, name: String?, mask: Int): ReadOnlyProperty<Activity, V> =
        bindView(activity, name, mask)

/**
 * Forwards to the fragment bindView with the same mask rule; V is not checked against any view
 * class here.
 */
fun <V : View> bindRecyclerView(fragment: Fragment, name: String?, mask: Int): ReadOnlyProperty<Fragment, V> =
        bindView(fragment, name, mask)
