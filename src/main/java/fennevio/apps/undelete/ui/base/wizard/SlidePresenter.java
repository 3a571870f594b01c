/*
 * Swaps child views of a FrameLayout with animations: the incoming view slides in while the
 * current one slides out, and a reversed pair serves backward moves. The constructor loads four
 * default animations from styled attributes and copies them into the four active ones, which
 * callers may replace and later restore with resetAnimations. showView starts one transition at a
 * time; the listener on the in-animations finishes it by removing the old view, promoting the
 * pending one and running the end callback. The child, hide and slide helpers all go through
 * showView$default.
 */
package fennevio.apps.undelete.ui.base.wizard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.R;

import tiny.lib.misc.layout.AdLayoutParams;

public class SlidePresenter extends FrameLayout {

	/**
	 * Run when the in-animation ends; each accepted showView call replaces it.
	 */
	private Function0<? extends Unit> onEnd = DefaultEndAction.INSTANCE;
	/**
	 * Set by an accepted showView call and cleared in onAnimationEnd; while true, showView returns
	 * false and changes nothing.
	 */
	private boolean animating;
	/**
	 * The view on display, removed from the layout when the next transition ends; null until the
	 * first transition ends.
	 */
	private View currentView;
	/**
	 * The view being brought in; it becomes currentView when the in-animation ends.
	 */
	private View pendingView;

	/**
	 * Active animations; notNull delegates throw if one is read before the constructor sets it.
	 */
	private final ReadWriteProperty<? super Object,Animation> inAnim =
			Delegates.INSTANCE.notNull();
	private final ReadWriteProperty<? super Object,Animation> inAnimReversed =
			Delegates.INSTANCE.notNull();
	private final ReadWriteProperty<? super Object,Animation> outAnim =
			Delegates.INSTANCE.notNull();
	private final ReadWriteProperty<? super Object,Animation> outAnimReversed =
			Delegates.INSTANCE.notNull();

	/**
	 * Defaults loaded once in the constructor and kept so resetAnimations can restore the active
	 * set.
	 */
	private final ReadWriteProperty<? super Object,Animation> defInAnim =
			Delegates.INSTANCE.notNull();
	private final ReadWriteProperty<? super Object,Animation> defInAnimReversed =
			Delegates.INSTANCE.notNull();
	private final ReadWriteProperty<? super Object,Animation> defOutAnim =
			Delegates.INSTANCE.notNull();
	private final ReadWriteProperty<? super Object,Animation> defOutAnimReversed =
			Delegates.INSTANCE.notNull();

	/**
	 * Attached to the two in-animations only, so a transition ends when the incoming view's
	 * animation ends, whatever the outgoing one does.
	 */
	private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// animating is cleared only after onEnd runs, so a showView call made from inside the
			// callback is refused.
			if (currentView != null)
				removeView(currentView);
			currentView = pendingView;
			onEnd.invoke();
			animating = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// The incoming view may still be invisible from addView; it shows as its animation
			// starts.
			if (pendingView != null)
				pendingView.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Reads animation resource ids from the SlidePresenter styleable at indices 0 to 3 (in, in
	 * reversed, out, out reversed); each missing one falls back to the matching slide resource.
	 */
	public SlidePresenter(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlidePresenter);

		int inAnimRes = R.anim.slide_from_right;
		int inAnimResReversed = R.anim.slide_from_left;
		int outAnimRes = R.anim.slide_to_left;
		int outAnimResReversed = R.anim.slide_to_right;

		if (a != null) {
			inAnimRes = a.getResourceId(0, R.anim.slide_from_right);
			inAnimResReversed = a.getResourceId(
					1, R.anim.slide_from_left);
			outAnimRes = a.getResourceId(2, R.anim.slide_to_left);
			outAnimResReversed = a.getResourceId(
					3, R.anim.slide_to_right);
		}

		setDefInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimRes));
		setDefInAnimationReversed(AnimationUtils.loadAnimation(getContext(), inAnimResReversed));
		setDefOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimRes));
		setDefOutAnimationReversed(AnimationUtils.loadAnimation(getContext(), outAnimResReversed));

		// Starting the active set from the defaults also attaches animationListener to both
		// in-animations.
		setInAnimations(getDefInAnimation(), getDefInAnimationReversed());
		setOutAnimations(getDefOutAnimation(), getDefOutAnimationReversed());

		if (a != null)
			a.recycle();
	}

	/**
	 * Replacing the in pair through here attaches animationListener to the new animations, which
	 * the end of every transition depends on.
	 */
	public final void setInAnimations(Animation inAnim, Animation inAnimReversed) {
		setInAnim(inAnim);
		setInAnimReversed(inAnimReversed);
		getInAnim().setAnimationListener(animationListener);
		getInAnimReversed().setAnimationListener(animationListener);
	}

	/**
	 * Out-animations carry no listener; only the in-animation marks the end of a transition.
	 */
	public final void setOutAnimations(Animation outAnim, Animation outAnimReversed) {
		setOutAnim(outAnim);
		setOutAnimReversed(outAnimReversed);
	}

	/**
	 * Restores the animations loaded in the constructor, with the listener attached again.
	 */
	public final void resetAnimations() {
		setInAnimations(getDefInAnimation(), getDefInAnimationReversed());
		setOutAnimations(getDefOutAnimation(), getDefOutAnimationReversed());
	}

	// Fills in the default arguments whose bits are set in mask.
	public static boolean showView$default(SlidePresenter presenter, View view,
			Function0 onEnd, boolean reverse, LayoutParams params, int mask) {
		// Bit 2 puts in the no-op AddViewEndAction, bit 4 forces reverse to false, bit 8 drops
		// params. Example: mask 8, as showChild passes, keeps onEnd and reverse but lets showView
		// pick the layout params.
		return presenter.showView(view,
				(mask & 2) != 0 ? AddViewEndAction.INSTANCE : onEnd,
				(mask & 4) != 0 ? false : reverse,
				(mask & 8) != 0 ? null : params);
	}

	/**
	 * Returns false without changes while a transition runs; otherwise records the view and
	 * callback, attaches the view if needed, animates the outgoing and incoming views and returns
	 * true, leaving the rest to animationListener.
	 */
	public final boolean showView(View view, Function0<? extends Unit> onEnd,
			boolean reverse, LayoutParams params) {
		if (animating)
			return false;
		animating = true;

		Animation inAnimation = reverse ? getInAnimReversed() : getInAnim();
		Animation outAnimation = reverse ? getOutAnimReversed() : getOutAnim();
		this.onEnd = onEnd;
		pendingView = view;

		// Reset so animations reused from an earlier transition play again from their start.
		outAnimation.reset();
		inAnimation.reset();

		// A new child gets params, else its own layout params, else AdLayoutParams defaults, and
		// the addView override hides it; a view already here is hidden so its in-animation reveals
		// it.
		if (!Intrinsics.areEqual(view.getParent(), this))
			addView(view, params != null
					? params
					: (view.getLayoutParams() != null
							? view.getLayoutParams()
							: AdLayoutParams.createDefault().build()));
		else
			view.setVisibility(View.INVISIBLE);

		// START_ON_FIRST_FRAME makes each animation begin on the first frame drawn after it is
		// attached, not at a fixed time.
		inAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
		outAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);

		// Showing the current view again: currentView is cleared so onAnimationEnd removes
		// nothing. Example: A is current, showView(A) nulls currentView, and the end listener sets
		// it back to A.
		if (Intrinsics.areEqual(currentView, pendingView))
			currentView = null;
		else if (currentView != null)
			currentView.setAnimation(outAnimation);

		if (pendingView != null)
			pendingView.setAnimation(inAnimation);

		// Made visible now so the in-animation is drawn; onAnimationStart does the same.
		if (pendingView != null)
			pendingView.setVisibility(View.VISIBLE);

		return true;
	}

	/**
	 * showView with the presenter's own layout params (the form Kotlin callers use).
	 */
	public final boolean showView(View view, Function0<? extends Unit> onEnd, boolean reverse) {
		// Passing null params lets showView choose the view's own or default layout params.
		return showView(view, onEnd, reverse, null);
	}

	/**
	 * Only bit 1 is defaultable here; it forces reverse to false.
	 */
	public static void showChild$default(SlidePresenter presenter, boolean reverse, int mask) {
		presenter.showChild((mask & 1) != 0 ? false : reverse);
	}

	/**
	 * Shows whatever child sits at index 0, throwing a NullPointerException when there is none,
	 * with ShowChildEndAction and mask 8 for default layout params.
	 */
	public final void showChild(boolean reverse) {
		View view = getChildAt(0);
		if (view == null)
			Intrinsics.throwNpe();
		showView$default(this, view, ShowChildEndAction.INSTANCE, reverse, null,
				8);
	}

	/**
	 * Slides in the child after the one shown (the first child when none is shown yet, and again
	 * the first after the last).
	 */
	public final void slideToNext() {
		// Example with three children and child 1 current: (1 + 1) % 3 = 2; with child 2 current,
		// (2 + 1) % 3 = 0 wraps to the first.
		final int next = currentView == null ? 0 : (indexOfChild(currentView) + 1) % getChildCount();
		showView$default(this, getChildAt(next), ShowChildEndAction.INSTANCE, false, null, 8);
	}

	/**
	 * The names other callers use for showChild(false): slide the first child in.
	 */
	public final void slideToFirst() {
		// Both methods are the same call as showChild(false).
		showChild(false);
	}

	public final void showFirstChild() {
		showChild(false);
	}

	/**
	 * Only bit 1 is defaultable here; it forces reverse to false.
	 */
	public static void hideChild$default(SlidePresenter presenter, boolean reverse, int mask) {
		presenter.hideChild((mask & 1) != 0 ? false : reverse);
	}

	public final void hideChild(boolean reverse) {
		// A transition starts only when child 0 is not visible; a visible first child leaves the
		// layout unchanged.
		if (getChildAt(0).getVisibility() != View.VISIBLE) {
			View view = getChildAt(0);
			if (view == null)
				Intrinsics.throwNpe();
			showView$default(this, view, HideChildEndAction.INSTANCE, reverse, null,
					8);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		Intrinsics.checkParameterIsNotNull(child, "child");
		Intrinsics.checkParameterIsNotNull(params, "params");
		// Every child starts invisible, so it appears only when a transition shows it; a null
		// child or params throws first.
		child.setVisibility(View.INVISIBLE);
		super.addView(child, index, params);
	}

	/**
	 * Callers can check this before showView, which returns false while it is true.
	 */
	public final boolean isAnimating() { return animating; }

	/**
	 * Passed to the delegates on every access; each index matches the getters and setters below, 0
	 * to 3 for the active animations and 4 to 7 for the defaults.
	 */
	static private final KProperty[] propertyDelegates = new KProperty[] {
			InAnimRef.INSTANCE,
			InAnimReversedRef.INSTANCE,
			OutAnimRef.INSTANCE,
			OutAnimReversedRef.INSTANCE,

			DefInAnimationRef.INSTANCE,
			DefInAnimationReversedRef.INSTANCE,
			DefOutAnimationRef.INSTANCE,
			DefOutAnimationReversedRef.INSTANCE
	};

	/**
	 * The default accessors are private, and only the constructor and resetAnimations use them.
	 */
	private final Animation getDefInAnimation() {
		return defInAnim.getValue(this, propertyDelegates[4]);
	}

	private final Animation getDefInAnimationReversed() {
		return defInAnimReversed.getValue(this, propertyDelegates[5]);
	}

	private final Animation getDefOutAnimation() {
		return defOutAnim.getValue(this, propertyDelegates[6]);
	}

	private final Animation getDefOutAnimationReversed() {
		return defOutAnimReversed.getValue(this, propertyDelegates[7]);
	}

	private final void setDefInAnimation(Animation animation) {
		defInAnim.setValue(this, propertyDelegates[4], animation);
	}

	private final void setDefInAnimationReversed(Animation animation) {
		defInAnimReversed.setValue(this, propertyDelegates[5], animation);
	}

	private final void setDefOutAnimation(Animation animation) {
		defOutAnim.setValue(this, propertyDelegates[6], animation);
	}

	private final void setDefOutAnimationReversed(Animation animation) {
		defOutAnimReversed.setValue(this, propertyDelegates[7], animation);
	}

	/**
	 * Each read goes through its notNull delegate, which throws if the value was never set.
	 */
	public final Animation getInAnim() {
		return inAnim.getValue(this, propertyDelegates[0]);
	}

	public final Animation getInAnimReversed() {
		return inAnimReversed.getValue(this, propertyDelegates[1]);
	}

	public final Animation getOutAnim() {
		return outAnim.getValue(this, propertyDelegates[2]);
	}

	public final Animation getOutAnimReversed() {
		return outAnimReversed.getValue(this, propertyDelegates[3]);
	}

	/**
	 * Setting one in-animation attaches no listener; setInAnimations does, and a transition ends
	 * only through that listener.
	 */
	public final void setInAnim(Animation animation) {
		Intrinsics.checkParameterIsNotNull(animation, "<set-?>");
		inAnim.setValue(this, propertyDelegates[0], animation);
	}

	public final void setInAnimReversed(Animation animation) {
		Intrinsics.checkParameterIsNotNull(animation, "<set-?>");
		inAnimReversed.setValue(this, propertyDelegates[1], animation);
	}

	public final void setOutAnim(Animation animation) {
		Intrinsics.checkParameterIsNotNull(animation, "<set-?>");
		outAnim.setValue(this, propertyDelegates[2], animation);
	}

	public final void setOutAnimReversed(Animation animation) {
		Intrinsics.checkParameterIsNotNull(animation, "<set-?>");
		outAnimReversed.setValue(this, propertyDelegates[3], animation);
	}
}
