/*
 * Shows an about screen as a multi-step wizard built in onCreate: page 0 renders an HTML asset
 * with its placeholder tokens filled in, page 1 the app license, page 2 a list of bundled license
 * files, and one more text page per license file. addPage builds each text page, and each such
 * page reads its asset on a background thread when entered and passes it through an optional
 * transform. Navigation relies on fixed indices, so the order in which pages are added matters.
 * Back presses walk the wizard's page stack before leaving the activity.
 */
package fennevio.apps.undelete.ui

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import fennevio.apps.undelete.R
import fennevio.apps.undelete.ui.base.wizard.SlidePresenter
import fennevio.apps.undelete.ui.base.wizard.Wizard
import tiny.lib.kt.android.children
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.misc.annotation.LayoutBinding
import tiny.lib.misc.app.BaseActivity
import tiny.lib.misc.app.ExViewHolder
import tiny.lib.misc.app.lazyView

@LayoutBinding(layout = R.layout.wizard_activity)
class AboutActivity : BaseActivity() {

    private val wizard by lazyView<Wizard>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Page 0. The transform swaps each %token% by regex, e.g. "%version_code%" becomes the
        // integer version code as text, and then parses the result as HTML.
        addPage(getString(R.string.about_title, getString(R.string.app_name)),
                "app/about.html",
                compact = true) {
            // Reads this app's own package info with flags 0 to get versionCode and versionName;
            // versionName is asserted non-null.
            val pInfo = packageManager!!.getPackageInfo(packageName, 0)
            Html.fromHtml(it.replace("%company_name%".toRegex(), getString(R.string.developer))
                    .replace("%app_name%".toRegex(), getString(R.string.app_name))
                    .replace("%version_code%".toRegex(), "${pInfo.versionCode}")
                    .replace("%version_name%".toRegex(), pInfo.versionName!!)
                    .replace("%privacy_url%".toRegex(), getString(R.string.app_name)))!!
        }.doCreate {
            // An autoLinkMask of 0 stops Android from auto-detecting URLs and emails, so only
            // links in the HTML itself remain.
            textSwitcher.children().forEach {
                (it as? TextView)?.run {
                    autoLinkMask = 0
                    setLinksClickable(true)
                }
            }

            // Both buttons are repurposed: back, labelled for third-party licenses, jumps to page
            // 2 (the list), and next, labelled for the app license, jumps to page 1.
            backText = R.string.third_party_licenses
            nextAction = {
                goToPage(1)
                false
            }

            nextText = R.string.app_license
            setNextVisible(true)
            backAction = {
                goToPage(2)
                false
            }

        }

        // Page 1, the app license, which has no version tokens to fill.
        addPage(getString(R.string.license_title, getString(R.string.app_name)),
                "app/license.html") {
            Html.fromHtml(it.replace("%company_name%".toRegex(), getString(R.string.developer))
                    .replace("%app_name%".toRegex(), getString(R.string.app_name))
                    .replace("%privacy_url%".toRegex(), getString(R.string.app_name)))!!
        }

        // Page 2 lists the files under assets/licenses and appends one page per file once they are
        // loaded.
        wizard.addStep {

            layout = R.layout.license_list
            doTitle {
                setTitleRes(R.string.third_party_licenses)
                setTextRes(R.string.loading)
            }
            doCreate { setNextVisible(false) }

            doEnter {
                startLoading()

                // The asset listing runs off the main thread, and the adapter and the list view
                // are then updated inside runOnUiThread.
                HandlerContext.withHandler().runInBackground {

                    val listPresenter = customView.findViewById<SlidePresenter>(R.id.volumesListPresenter)!!
                    val licenseList = customView.findViewById<ListView>(R.id.licenseList)!!

                    val adapter = LicenseListAdapter(this@AboutActivity)

                    val licenses = resources!!.assets!!.list("licenses")!!.sorted()

                    runOnUiThread {
                    // The sorted order matters: adapter rows and license pages are added in the
                    // same order, so row i always matches page i + 3. Pages are added on the main thread.
                    licenses.forEach {
                        // Entries must contain ".txt", e.g. "okio.txt" gives "okio"; otherwise
                        // indexOf returns -1 and substring throws.
                        val name = it.substring(0, it.indexOf(".txt"))
                        // The adapter keeps the full file name, and LicenseListAdapter strips the
                        // extension for display.
                        adapter.add(it)
                        addPage(name, "licenses/$it")
                    }

                        hideText()

                        licenseList.adapter = adapter
                        listPresenter.showFirstChild()

                        licenseList.setOnItemClickListener { _, _, i, _ ->
                            // license pages follow the about, license and list pages
                            goToPage(i + 3)
                        }

                        setProgressIndeterminate(false)
                    }

                    doEnter {
                        setNextVisible(false)
                        hideText()
                    }
                }
            }
        }

        // Leaving the wizard through its exit action closes the activity.
        wizard.exitAction = { finish() }
        wizard.goToPage(0)
    }

    /**
     * The default transform returns the text unchanged, so plain-text licenses are shown as they
     * are. Compact pages keep their text between visits.
     */
    fun addPage(title: String, file: String, compact: Boolean = false, transform: (String) -> CharSequence = { it }): Wizard.Page {

        return wizard.addStep {
            doTitle {
                setAnimations(R.anim.slide_from_bottom, R.anim.slide_to_top)
                setTitle(title)
                setTextRes(R.string.loading)
            }

            doCreate {
                resetState()
                setNextVisible(false)
                // Only non-compact pages reset to the loading text when created.
                if (!compact)
                    setTextRes(R.string.loading)
            }

            doEnter {
                startLoading()
                HandlerContext.withHandler().runInBackground {
                    // Reads the whole asset into one string, closing the stream through use, and
                    // applies the transform before setText.
                    setText(transform(resources!!.assets!!.open(file).use { it.reader().readText() }))
                    runOnUiThread {
                        runOnUiThread { setProgressIndeterminate(false) }
                        if (compact) doEnter { }
                    }
                }
            }

            doLeave {
                // Clears every TextView in the switcher, so a non-compact page is reloaded from
                // its asset on its next visit.
                if (!compact) textSwitcher.children().forEach { (it as? TextView)?.text = null }
            }
        }
    }

    override fun onBackPressed() {
        // The activity's default back handling runs only when no wizard page is left to return to.
        if (wizard.isPageStackEmpty)
            super.onBackPressed()
        else
            wizard.goBack()
    }

    /**
     * Each row shows a license file name without its ".txt" ending.
     */
    private class LicenseListAdapter(ctx: Context) : ArrayAdapter<String>(ctx, R.layout.license_list_item) {

        override fun getView(i: Int, view: View?, parent: ViewGroup): View {
            val libName = getItem(i)!!.let { it.substring(0, it.indexOf(".txt")) }

            // A recycled view is reused. Otherwise the row is inflated without being attached to
            // its parent and wrapped in a new ViewHolder.
            val v = view ?: LayoutInflater.from(context!!).inflate(R.layout.license_list_item, parent, false)!!
                    .let { ViewHolder(it).root }

            (ExViewHolder.obtain(v) as ViewHolder).title.text = libName
            return v
        }
    }

    class ViewHolder(root: View) : ExViewHolder(root) {

        /**
         * Each view is looked up once, on first access, with no locking.
         */
        val title by lazy(LazyThreadSafetyMode.NONE) { root.findViewById<TextView>(R.id.title)!! }
        val subTitle by lazy(LazyThreadSafetyMode.NONE) { root.findViewById<TextView>(R.id.subTitle)!! }
    }
}
