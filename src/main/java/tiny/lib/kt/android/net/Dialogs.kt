/*
 * Builds Android alert, single-choice, text-entry and progress dialogs through ExDialogs from
 * values gathered by builder setters. DialogBuilder holds the title, message, button texts and
 * cancelable flag, and each subclass turns them into an AlertDialog in createDialog. Button clicks
 * are routed to per-button closures stored in SparseArrays keyed by DialogInterface button ids,
 * falling back to one catch-all closure. Setters must run before create, because each create reads
 * the values current at that moment. ObservableProgressBuilder runs a closure on a background
 * executor, which updates the progress dialog through dispatchers posting to the main looper, and
 * the dialog is dismissed when the closure ends.
 */
package tiny.lib.kt.android.net

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import tiny.lib.kt.android.net.ThreadPools.CallbackHandler
import tiny.lib.kt.android.net.ThreadPools.CallbackHandler.Dispatcher
import tiny.lib.misc.MainThread
import tiny.lib.misc.app.ExDialogs
import tiny.lib.misc.context.AppContexts
import tiny.lib.misc.layout.AdLayoutParams
import java.util.concurrent.ExecutorService

object Dialogs {
	/**
	 * Properties have private setters, so subclasses can read them but change them only through
	 * the public setters below.
	 */
	abstract class DialogBuilder {
		protected var title: String? = null
			private set

		protected var message: String? = null
			private set

		protected var positiveText: String? = null
			private set

		protected var negativeText: String? = null
			private set

		protected var neutralText: String? = null
			private set

		protected var positiveListener: ((i: DialogInterface) -> Unit)? = null
			private set

		protected var negativeListener: ((i: DialogInterface) -> Unit)? = null
			private set

		protected var neutralListener: ((i: DialogInterface) -> Unit)? = null
			private set

		protected var customViewFactory: ((c: Context) -> View)? = null
			private set

		private var cancelable = true

		/**
		 * These are the negative DialogInterface constants (positive -1, negative -2, neutral -3),
		 * which serve as SparseArray keys in the subclasses and never clash with list positions 0
		 * and up.
		 */
		private val BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE

		private val BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE

		private val BUTTON_NEUTRAL = DialogInterface.BUTTON_NEUTRAL

		val positiveId: Int
			get() = BUTTON_POSITIVE

		val negativeId: Int
			get() = BUTTON_NEGATIVE

		val neutralId: Int
			get() = BUTTON_NEUTRAL

		protected val isCancelable: Boolean
			get() = cancelable

		/**
		 * A resId of 0 clears the value to null instead of looking up a string; the message and
		 * button-text setters keep the same rule, so passing 0 leaves that button without text.
		 */
		fun setTitle(resId: Int) {
			title = if (resId != 0) AppContexts.getString(resId) else null
		}

		fun setMessage(resId: Int) {
			message = if (resId != 0) AppContexts.getString(resId) else null
		}

		fun setMessage(text: String?) {
			message = text
		}

		fun setTitle(text: String?) {
			title = text
		}

		fun setPositiveText(resId: Int) {
			positiveText = if (resId != 0) AppContexts.getString(resId) else null
		}

		fun setNegativeText(resId: Int) {
			negativeText = if (resId != 0) AppContexts.getString(resId) else null
		}

		fun setNeutralText(resId: Int) {
			neutralText = if (resId != 0) AppContexts.getString(resId) else null
		}

		fun setCancelable(value: Boolean) {
			cancelable = value
		}

		/**
		 * Only a recipe is stored: each call of customViewFactory inflates a new layout for the
		 * given context, so each dialog gets its own view tree.
		 */
		open fun setCustomView(
			layoutResId: Int,
			init: (v: View) -> Unit
		) {
			// Wraps the inflated layout in a padded vertical container
			customViewFactory = object : (Context) -> View {
				override fun invoke(c: Context): View {
					val layout = LinearLayout(c)
					// Inflating against the container with attachToRoot false gives the view
					// layout params from that container without attaching it yet.
					val view = LayoutInflater.from(c).inflate(layoutResId, layout, false)
					layout.setPadding(7, 7, 7, 7)
					layout.orientation = LinearLayout.VERTICAL
					if (view != null) {
						var params = view.getLayoutParams()
						// When the inflated view carries no layout params, it is added full width
						// and as tall as its content.
						params = if (params != null) params else AdLayoutParams.create(
							AdLayoutParams.MATCH_PARENT,
							AdLayoutParams.WRAP_CONTENT
						).build()
						layout.addView(view, params)
						// init runs after the view is added, so the caller can look up and fill
						// child views.
						init(view)
					}
					return layout
				}
			}
		}

		/**
		 * Builds a fresh dialog through the subclass's createDialog on every call, then attaches
		 * each lifecycle listener only when it is non-null.
		 */
		fun create(): AlertDialog {
			val dialog = createDialog()
			var listener: ((i: DialogInterface) -> Unit)?

			listener = positiveListener
			listener?.let { l -> dialog.setOnDismissListener { d -> if (d != null) l(d) } }

			listener = negativeListener
			listener?.let { l -> dialog.setOnCancelListener { d -> if (d != null) l(d) } }

			listener = neutralListener
			listener?.let { l -> dialog.setOnShowListener { d -> if (d != null) l(d) } }

			return dialog
		}

		protected abstract fun createDialog(): AlertDialog

		/** Another name of [create]: a new dialog on each read. */
		val dialog: AlertDialog
			get() = create()
	}

	/**
	 * Resolves a click by looking up the button id in itemListeners first and only then calling
	 * the default closure with that id.
	 */
	open class AlertBuilder : DialogBuilder() {
		private var defaultClosure: ((i: DialogInterface, id: Int) -> Unit)? = null

		protected val defaultListener: ((i: DialogInterface, id: Int) -> Unit)?
			get() = defaultClosure

		/**
		 * Keyed by positiveId, negativeId or neutralId; a second put for the same key replaces the
		 * earlier closure.
		 */
		protected var itemListeners: SparseArray<(i: DialogInterface) -> Unit> =
			SparseArray<(i: DialogInterface) -> Unit>()
			private set

		fun setDefaultListener(
			closure: (DialogInterface, Int) -> Unit
		) {
			defaultClosure = closure
		}

		/**
		 * For example, setButtons(okId, closure = c) leaves negative and neutral ids at 0, so
		 * their texts become null, and c receives (dialog, -1) on the positive button unless
		 * setPositiveButton registered its own closure.
		 */
		fun setButtons(
			positiveTextId: Int,
			negativeId: Int = 0,
			neutralId: Int = 0,
			closure: (DialogInterface, Int) -> Unit
		) {
			setPositiveText(positiveTextId)
			setNegativeText(negativeId)
			setNeutralText(neutralId)
			setDefaultListener(closure)
		}

		fun setPositiveButton(textId: Int, closure: (i: DialogInterface) -> Unit) {
			setPositiveText(textId)
			itemListeners.put(positiveId, closure)
		}

		fun setNegativeButton(textId: Int, closure: (i: DialogInterface) -> Unit) {
			setNegativeText(textId)
			itemListeners.put(negativeId, closure)
		}

		fun setNeutralButton(textId: Int, closure: (d: DialogInterface) -> Unit) {
			setNeutralText(textId)
			itemListeners.put(neutralId, closure)
		}

		/** One-argument forms: a button that just closes the dialog. */
		fun setNegativeButton(textId: Int) = setNegativeText(textId)

		fun setNeutralButton(textId: Int) = setNeutralText(textId)

		/** JobFragment's names: setMessageRes = setMessage(resId), setDismissButton = a negative button that just closes. */
		fun setMessageRes(resId: Int) = setMessage(resId)

		fun setDismissButton(textId: Int) = setNegativeText(textId)

		/**
		 * One OnClickListener serves all three buttons and tells them apart by the id passed as
		 * button.
		 */
		public override fun createDialog(): AlertDialog {
			return ExDialogs.createAlertDialog(
				title, message, isCancelable,
				DialogInterface.OnClickListener { dialog, button ->
					// A button-specific listener takes precedence over the default one
					val listener = itemListeners.get(button)
					if (listener != null) {
						listener(dialog)
					} else {
						val listener = defaultListener
						if (listener != null) listener(dialog, button)
					}
				}, positiveText, negativeText, neutralText
			)
		}
	}

	/** The older builder form: title/message/positive/negative (the file list's select-all dialog). */
	class Builder : AlertBuilder() {
		fun title(resId: Int) = setTitle(resId)

		fun message(resId: Int) = setMessage(resId)

		fun positive(textId: Int, closure: (DialogInterface) -> Unit) = setPositiveButton(textId, closure)

		fun negative(textId: Int, closure: (DialogInterface) -> Unit) = setNegativeButton(textId, closure)
	}

	/**
	 * Adds a list of items and an initially checked position to the alert builder; a click value
	 * of 0 or more is an item position.
	 */
	class ChoiceBuilder : AlertBuilder() {
		protected var choiceListener: ((i: DialogInterface, which: Int) -> Unit)? = null
			private set

		/**
		 * selectedIndex is the configured starting item, while checkedIndex follows the user's
		 * taps.
		 */
		private var selectedIndex = 0

		/**
		 * Readable from a button closure: with selectedIndex 0, tapping item 2 and then the
		 * positive button leaves checkedIndex at 2 when that closure runs.
		 */
		var checkedIndex = 0
			protected set

		protected var items: ArrayList<CharSequence> = ArrayList<CharSequence>()
			private set

		/**
		 * The string for titleId is added as an ordinary first item, ahead of the strings for
		 * resIds.
		 */
		fun addItems(titleId: Int, vararg resIds: Int) {
			// Strings are resolved at call time and appended, so a second addItems call extends
			// the list instead of replacing it.
			items.add(AppContexts.getString(titleId))
			for (resId in resIds) {
				items.add(AppContexts.getString(resId))
			}
		}

		fun setSelectedIndex(value: Int) {
			selectedIndex = value
		}

		/** Older names of [addItems] and [setSelectedIndex]. */
		fun setItems(titleId: Int, vararg resIds: Int) = addItems(titleId, *resIds)

		fun setSelectedItem(value: Int) = setSelectedIndex(value)

		override fun createDialog(): AlertDialog {
			// Reset on each build so a reused builder starts from the configured item and not from
			// the last tap.
			checkedIndex = selectedIndex
			return ExDialogs.createChoiceDialog(
				title, message, items.toTypedArray(), selectedIndex,
				isCancelable,
				DialogInterface.OnClickListener { dialog, button ->
					// Item positions are non-negative, button ids are negative
					if (button >= 0) {
						// Tapping the third item passes 2 here, before any listener is looked up,
						// so listeners already see the new value.
						checkedIndex = button
					}
					val listener = itemListeners.get(button)
					if (listener != null) {
						listener(dialog)
					} else {
						// Item taps go to choiceListener with their position, and button presses
						// go to defaultListener with their button id.
						if (button >= 0) {
							if (choiceListener != null) choiceListener!!(
								dialog,
								button
							)
						} else {
							if (defaultListener != null) defaultListener!!(
								dialog,
								button
							)
						}
					}
				}, positiveText, negativeText, neutralText
			)
		}
	}

	/**
	 * Builds a plain alert first and then hands it to createEditTextDialog, with validation and
	 * clicks both resolved per button id before falling back to one catch-all closure.
	 */
	class EditTextBuilder : DialogBuilder() {
		private var hint: String? = null

		private var text: String? = null

		private var inputType = InputType.TYPE_CLASS_TEXT

		private var selectAll = false

		protected var textListeners: SparseArray<(i: DialogInterface, text: String) -> Unit> =
			SparseArray<(i: DialogInterface, text: String) -> Unit>()
			private set

		/**
		 * One closure may sit under several keys; setButtonValidator stores the same closure for
		 * each id it is given.
		 */
		protected var validators: SparseArray<(dialog: ExDialogs.EditTextValidator, text: String) -> Boolean> =
			SparseArray<(dialog: ExDialogs.EditTextValidator, text: String) -> Boolean>()
			private set

		protected var clickListener: ((i: DialogInterface, id: Int, text: String) -> Unit)? = null
			private set

		protected var validator: ((dialog: ExDialogs.EditTextValidator, id: Int, text: String) -> Boolean)? = null
			private set

		fun setPositiveButton(textId: Int, closure: (i: DialogInterface, text: String) -> Unit) {
			setPositiveText(textId)
			textListeners.put(positiveId, closure)
		}

		/** One button's validator, with the validator as receiver (the save dialog). */
		fun setValidator(buttonId: Int, closure: ExDialogs.EditTextValidator.(String) -> Boolean) =
			setButtonValidator(intArrayOf(buttonId)) { v, text -> v.closure(text) }

		/**
		 * For example, intArrayOf(positiveId, neutralId) registers one closure under both ids; a
		 * later call with either id replaces that entry only.
		 */
		fun setButtonValidator(buttons: IntArray, closure: (dialog: ExDialogs.EditTextValidator, text: String) -> Boolean) {
			for (button in buttons) {
				validators.put(button, closure)
			}
		}

		fun setText(value: String?) {
			text = value
		}

		override fun createDialog(): AlertDialog {
			// The base dialog gets no click listener of its own; button handling for this builder
			// lives in the validator and listener objects passed below.
			val dialog = ExDialogs.createAlertDialog(
				title, message, isCancelable, null, positiveText,
				negativeText, neutralText
			)
			// The custom view is inflated from the dialog's own context.
			val view = if (customViewFactory != null) customViewFactory!!(
				dialog.getContext()
			) else null
			return ExDialogs.createEditTextDialog(
				dialog, text, hint, false, false, inputType, selectAll,
				view, object : ExDialogs.EditTextValidator() {
					override fun validate(i: DialogInterface?, id: Int, text: String?): Boolean {
						// Input is accepted when no validator is set
						val validator = validators.get(id)
						// With a validator set only for positiveId, a press on the negative button
						// falls through to the validator property and, when that is null, is
						// accepted with true; null text reaches closures as an empty string.
						return if (validator != null) validator(this, text ?: "") else {
							if (this@EditTextBuilder.validator != null) this@EditTextBuilder.validator!!(
								this,
								id, text ?: ""
							) else true
						}
					}
				}, object : ExDialogs.EditTextListener() {
					override fun onClick(i: DialogInterface, id: Int, text: String?) {
						// A closure from setPositiveButton wins for its button; any other id goes
						// to clickListener along with that id.
						val listener = textListeners.get(id)
						if (listener != null) {
							listener(i, text ?: "")
						} else {
							if (clickListener != null) clickListener!!(
								i,
								id, text ?: ""
							)
						}
					}
				}
			)
		}
	}

	/**
	 * Kept apart from DialogBuilder: holds its own title, message and cancelable flag, and
	 * defaults to an indeterminate spinner.
	 */
	open class ProgressBuilder {
		protected var dismissListener: ((i: DialogInterface) -> Unit)? = null
			private set

		protected var cancelListener: ((d: DialogInterface) -> Unit)? = null
			private set

		private var showListener: ((d: DialogInterface) -> Unit)? = null

		private var title: String? = null

		private var message: String? = null

		private var style = ProgressDialog.STYLE_SPINNER

		private var indeterminate = true

		private var cancelable = true

		fun setTitle(resId: Int) {
			title = if (resId != 0) AppContexts.getString(resId) else null
		}

		fun setMessage(resId: Int) {
			message = if (resId != 0) AppContexts.getString(resId) else null
		}

		/**
		 * The style is applied after ExDialogs builds the dialog, and each listener is attached
		 * only when it is set.
		 */
		open fun createDialog(): ProgressDialog {
			val dialog = ExDialogs.createProgressDialog(title, message, indeterminate, cancelable)
			dialog.setProgressStyle(style)
			var listener: ((d: DialogInterface) -> Unit)?

			listener = dismissListener
			listener?.let { l -> dialog.setOnDismissListener { d -> l(d) } }

			listener = cancelListener
			listener?.let { l -> dialog.setOnCancelListener { d -> if (d != null) l(d) } }

			listener = showListener
			listener?.let { l -> dialog.setOnShowListener { d -> if (d != null) l(d) } }

			return dialog
		}
	}

	/**
	 * Pairs a progress dialog with a background task that reports progress through a
	 * ProgressController.
	 */
	class ObservableProgressBuilder : ProgressBuilder() {
		/**
		 * Defaults to the shared background executor from HandlerContext.
		 */
		private var executor: ExecutorService =
			HandlerContext.instance.handlerHolder.background

		private var delay = 0L

		private var progressClosure: ((m: ProgressController) -> Unit)? = null

		protected val closure: ((m: ProgressController) -> Unit)?
			get() = progressClosure

		fun setClosure(closure: (m: ProgressController) -> Unit) {
			progressClosure = closure
		}

		/** Another name of [setClosure]. */
		fun setTask(closure: (m: ProgressController) -> Unit) = setClosure(closure)

		/**
		 * Created once per builder, so every dialog from repeated createAndRun calls shares one
		 * handler.
		 */
		val controller: CallbackHandler by lazy {
			HandlerContext.instance.handlerHolder.createCallbackHandler(MainThread.getLooper())
		}

		/**
		 * Shows the dialog on the UI thread after [delay] and runs [closure] on the executor;
		 * the dialog is dismissed once the closure returns.
		 */
		fun createAndRun(): ProgressDialog {
			// Cancel and dismiss listeners attached by createDialog are replaced below, since a
			// dialog keeps one listener of each kind.
			val dialog = super.createDialog()
			val c = controller
			// Registering the show as a dispatcher on the main-looper handler lets it be posted
			// after a delay and withdrawn later with cancel.
			val d = c.register(0) { _: Void? ->
				dialog.show()
			}
			d.postDelayed(null, delay)
			val progressController = ProgressController(dialog, c)
			// Both listeners first mark the controller cancelled, so the running closure can see
			// the dialog is gone, and then forward to the builder's own listener.
			dialog.setOnCancelListener { i ->
				progressController.setCancelled(true)
				if (cancelListener != null) cancelListener!!(i)
			}
			dialog.setOnDismissListener { i ->
				progressController.setCancelled(true)
				if (dismissListener != null) dismissListener!!(i)
			}
			// The closure runs on the executor, off the UI thread. It reaches the dialog only
			// through the controller's dispatchers, which run on the handler built on
			// MainThread.getLooper().
			executor.submit(Runnable {
					try {
						if (closure != null) closure!!(
							progressController
						)
					} finally {
						// Runs before dismiss so that the delayed show posted above is cancelled
						// when the closure ends, also by throwing, before the delay has passed.
						d.cancel()
						// The dismiss is posted through the controller's dispatcher rather than
						// called here, since this line runs on the executor thread.
						progressController.dismiss()
					}
				})
			return dialog
		}

		/**
		 * Handle given to the closure: reads of the cancelled flag and posts of progress, max,
		 * message, title and dismiss are safe to call from the executor thread.
		 */
		class ProgressController(
			val dialog: ProgressDialog,
			val handler: CallbackHandler
		) {
			/**
			 * Written by dialog listeners on the UI thread and read by the closure on the executor
			 * thread, so the write must be visible across threads.
			 */
			@Volatile
			private var cancelled = false

			/**
			 * Dispatchers are registered on first use only, and Kotlin's default synchronized lazy
			 * makes sure each registers once even if first touched from two threads.
			 */
			private val progressDispatcher: Dispatcher<Int> by lazy {
				handler.register { value: Int ->
					dialog.setProgress(value)
				}
			}

			private val maxDispatcher: Dispatcher<Int> by lazy {
				handler.register { value: Int ->
					dialog.setMax(value)
				}
			}

			private val messageDispatcher: Dispatcher<CharSequence> by lazy {
				handler.register { value: CharSequence ->
					dialog.setMessage(value)
				}
			}

			private val titleDispatcher: Dispatcher<CharSequence> by lazy {
				handler.register { value: CharSequence ->
					dialog.setTitle(value)
				}
			}

			private val dismissDispatcher: Dispatcher<Void?> by lazy {
				handler.register { _: Void? ->
					dialog.dismiss()
				}
			}

			fun setCancelled(value: Boolean) {
				cancelled = value
			}

			/** True once the dialog was cancelled or dismissed; the closure may stop its work then. */
			fun isCancelled(): Boolean = cancelled

			/** What the closure reports reaches the dialog through the dispatchers, on the UI looper. */
			fun setProgress(value: Int) = progressDispatcher.post(value)

			fun setMax(value: Int) = maxDispatcher.post(value)

			fun setMessage(value: CharSequence) = messageDispatcher.post(value)

			fun setTitle(value: CharSequence) = titleDispatcher.post(value)

			/**
			 * Called from createAndRun's finally block after the closure, whether or not it threw,
			 * and the closure may also call it early.
			 */
			fun dismiss() {
				dismissSignal().post(null)
			}

			/**
			 * Exposes the dismiss dispatcher itself, so a caller can post the dismiss directly.
			 */
			fun dismissSignal(): Dispatcher<Void?> {
				return dismissDispatcher
			}
		}
	}

	/**
	 * Each create starts a new dialog and task from the same builder, so every dialog made here
	 * shares that builder's closure, executor and controller handler.
	 */
	class ProgressDialogProvider constructor(private val builder: ObservableProgressBuilder) {
		fun create(): ProgressDialog {
			return builder.createAndRun()
		}

		/** Another name of [create] (which shows the dialog). */
		fun show(): ProgressDialog = create()
	}
}
