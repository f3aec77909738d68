package com.zendelin.owner

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.logic.model.PlaceOrderParam
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.logic.network.OwnerNetwork
import com.zendelin.owner.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The stub server, started once per JVM; the app's API hosts point at it. */
object Backend {
    /**
     * Port 0 takes any free port. The URL properties are set right after start, so they hold for
     * whatever reads them later in this JVM.
     */
    val server: StubServer by lazy {
        StubServer.start(0).also {
            System.setProperty("owner.api.url", it.baseUrl())
            System.setProperty("owner.wx.url", it.wxUrl())
        }
    }

    /** A session as the phone login leaves it: a code sent and used, the token and phone stored. */
    fun login(phone: String): String = runBlocking {
        // Has the server issue a code for this phone, which lastCode then reads back.
        OwnerNetwork.instance.getVerificationCode(phone)
        // The !! fails the caller at once if the login returns no token.
        val token = OwnerNetwork.instance.getLoginData(UserShipperVo(phone = phone, verificationCode = server.lastCode(phone))).token!!
        // commit writes synchronously, so the next read sees the token.
        sharedPreferences.edit().putString("token", token).putString("phone", phone).commit()
        token
    }

    /** An order under review (10) as the checklist submits it (needs the demo addresses 8001/8002); its orderNo. */
    fun placeOrder(): String = runBlocking {
        // The !! fails at once if the server returns no order number.
        OwnerNetwork.instance.getPlaceOrder(PlaceOrderParam(categoryId = "2", containerModel = "40HQ", containerNum = "3",
            deliveryAddressId = "8001", receiveAddressId = "8002", deliveryDate = "2030-01-02", deliveryTime = "08:30",
            predictAmount = "300.00")).data!!
    }

    /** The orders the server lists to the app for this status (20 lists those under review too). */
    fun orders(status: Int): List<Record> =
        runBlocking { OwnerNetwork.instance.getListByPage(OrderQuery(1, 50, status)).data.records }
}

/** Runs the main looper until [done] holds: the app's calls answer on IO threads. */
fun idleUntil(what: String = "the app", seconds: Long = 10, done: () -> Boolean) {
    // Seconds to nanoseconds: the default of 10 gives 10_000_000_000.
    val end = System.nanoTime() + seconds * 1_000_000_000
    while (true) {
        // Runs work already posted to the main thread; done is checked only afterwards.
        shadowOf(getMainLooper()).idle()
        if (done()) return
        // The timeout is checked after done, so work that finished last still counts.
        if (System.nanoTime() > end) throw AssertionError("timed out waiting for $what")
        // Gives the app's IO threads time to post their answers.
        Thread.sleep(10)
    }
}

/**
 * Null when no toast has been shown.
 */
fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The next activity the app started from this one, or null. */
fun Activity.nextStarted() = shadowOf(this).nextStartedActivity

/** Starts the activity an intent names (e.g. the one the app started), with that intent's extras. */
fun android.content.Intent.launch(): Activity =
    org.robolectric.Robolectric.buildActivity(Class.forName(component!!.className).asSubclass(Activity::class.java), this).setup().get()

/** Row [i] of a list, once the app has filled it and laid it out. */
fun androidx.recyclerview.widget.RecyclerView.row(i: Int): View {
    // Waits until more than i children exist, so getChildAt(i) is not null.
    idleUntil("row $i") { childCount > i }
    return getChildAt(i)
}

/** The view of the popup window the app showed last. */
fun popup(): View = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(
    org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE)).views.last()

fun View.click(id: Int) = findViewById<View>(id).performClick()

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The RecyclerView (R.id.recyclerView) of the page fragment of this class, at any depth (e.g. a tab page). */
fun FragmentActivity.pageList(page: Class<out Fragment>): RecyclerView {
    // Depth-first: a manager's own fragments are searched before their child managers.
    fun find(fm: FragmentManager): Fragment? =
        fm.fragments.firstOrNull { page.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }
    return find(supportFragmentManager)!!.requireView().findViewById(R.id.recyclerView)
}

/** The texts of view [id] in the rows a list shows. */
fun RecyclerView.rows(id: Int): List<String> = (0 until childCount).map { getChildAt(it).text(id) }

/** The user as the server keeps him (the personal info call). */
fun Backend.info() = runBlocking { OwnerNetwork.instance.getUserShipperInfoVo().data }

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

/** Runs the screen this activity started for a result (an SDK stand-in) after [prepare], and hands its result back. */
fun Activity.returnFromNext(prepare: (android.content.Intent) -> Unit = {}) {
    // The intent that was started for a result. prepare may edit it before the screen is launched.
    val intent = shadowOf(this).nextStartedActivityForResult.intent
    prepare(intent)
    val screen = shadowOf(intent.launch())
    // Hands that screen's result code and intent back to this activity, as a return from it would.
    shadowOf(this).receiveResult(intent, screen.resultCode, screen.resultIntent)
}

/** The view in this tree that shows [text] (e.g. a picker dialog's "确定"), or null. */
fun View.withText(text: String): View? = if (this is TextView && this.text.toString() == text) this
    else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

/** Confirms the picker dialog shown last. */
fun pickerOk() = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView.withText("确定")!!.performClick()

/** A fresh server and a user of this phone, logged in, holding the demo orders (their back-office data included). */
fun Backend.demo(phone: String) { server.reset(); login(phone); server.seedDemoOrders(phone) }

/** The legs (containers grouped by status) of a shipping order, as the server lists them to the app. */
fun Backend.legs(orderShippingNo: String) = runBlocking {
    OwnerNetwork.instance.getShippingContainer(com.zendelin.owner.logic.model.OrderContainerQuery(1, orderShippingNo, 100)).data
}

/** The class name of the screen an intent opens. */
val android.content.Intent.screen: String get() = component!!.className

/** Clicks view [id] and returns the toast it shows. */
fun Activity.toastOf(id: Int): String? = click(id).let { latestToast() }

/** Takes a photo through the camera stand-in view [id] opens: a file at its output path (the OCR reads [words] there). */
fun Activity.photo(id: Int, words: String? = null) {
    click(id)
    returnFromNext {
        // outputFilePath is required. A three-byte file is written so the path exists.
        val file = java.io.File(it.getStringExtra("outputFilePath")!!).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The OCR words map is keyed by the file's absolute path.
        if (words != null) com.baidu.ocr.sdk.OCR.words[file.absolutePath] = words
    }
}

/** Starts screen [T] as the app does (the extras it passes in [intent]) and brings it to the front. */
inline fun <reified T : Activity> start(intent: android.content.Intent? = null): T =
    org.robolectric.Robolectric.buildActivity(T::class.java, intent).setup().get()

/** Pulls the refresh layout of this list down (a refresh) or up (the next page); waits until it closes showing [rows] rows. */
fun RecyclerView.pull(down: Boolean, rows: Int) {
    val layout = parent as com.scwang.smart.refresh.layout.SmartRefreshLayout
    // autoRefresh and autoLoadMore return false when the layout cannot start, and the check then
    // fails.
    check(if (down) layout.autoRefresh() else layout.autoLoadMore()) { "the list cannot be pulled" }
    idleUntil("$rows rows, the spinner closed") {
        // Advances 100 ms per round so the spinner's animation can finish.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // Both must hold: the row count alone could be reached before the spinner closes.
        adapter!!.itemCount == rows && layout.state == com.scwang.smart.refresh.layout.constant.RefreshState.None
    }
}

/** A new holder of this list bound to row [first], then ([between] runs) bound again to row [then], as scrolling reuses holders. */
fun RecyclerView.reused(first: Int, then: Int, between: () -> Unit = {}): View {
    // The unchecked cast lets a generic holder be created and bound outside the adapter's type.
    @Suppress("UNCHECKED_CAST") val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // One holder is bound twice, as scrolling reuses holders.
    return a.createViewHolder(this, a.getItemViewType(first)).also { a.bindViewHolder(it, first); between(); a.bindViewHolder(it, then) }.itemView
}

/** The countdown of a holder that counted row [first] down for 10.5 s and was then reused for row [then]: just after, and 0.6 s later. */
fun RecyclerView.countdownReused(first: Int, then: Int): List<String> {
    // The holder stays bound to row first for 10_500 ms before being rebound.
    val row = reused(first, then) { shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(10_500)) }
    // idleFor adds up: the reads come just after the rebind and 600 ms later.
    return listOf(0L, 600L).map { shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(it)); row.text(R.id.tvTime) }
}
