/*
 * View holder for expandable list items that can test whether a point lies over one of its child
 * views.
 */
package fennevio.apps.undelete.ui.base;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;

public abstract class HitTestViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
{
public HitTestViewHolder( final View v )
	{ super( v ); }

// Checks whether (x, y), given relative to the item view, falls inside v.
public final boolean hitTest( final View v, final int x, final int y )
	{
	// The child's translation plus a half-pixel offset is added to all four edges before any
	// parent offsets.
	float tx = ViewCompat.getTranslationX( v ) + 0.5f;
	float ty = ViewCompat.getTranslationY( v ) + 0.5f;

	float left = tx + v.getLeft();
	float top = ty + v.getTop();
	float right = tx + v.getRight();
	float bottom = ty + v.getBottom();

	ViewParent p = v.getParent();

	// Walks up, adding each ancestor's left and top, until it reaches itemView, whose own offset
	// is excluded, so the bounds end up relative to itemView; ancestor translations are not added.
	// E.g. child 10,5 to 50,25 in a parent at 100,20 gives 110.5,25.5 to 150.5,45.5, so the point
	// (120, 30) hits.
	while ( !Intrinsics.areEqual( p, itemView ) && p != null )
		{
		if ( p instanceof View )
			{
			left += ( (View) p ).getLeft();
			top += ( (View) p ).getTop();
			right += ( (View) p ).getLeft();
			bottom += ( (View) p ).getTop();
			}

		p = p.getParent();
		}

	// Edges are inclusive.
	return x >= left && x <= right && y >= top && y <= bottom;
	}
}
