/*
 * Shows an image file as a single bitmap preview. The load step decodes a thumbnail bounded by the
 * screen size, using 600 pixels for a side whose display metrics are unavailable. The result
 * handler puts the decoded bitmap into the bound ImageView. A null decode is turned into an
 * exception instead of being handed on as a result.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.properties.ReadOnlyProperty;

import kotlin.reflect.KProperty;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.util.FileThumbnails;

import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.app.ActivityKt;

/**
 * Preview image
 */
@LayoutBinding("R.layout.preview_fragment_image")
public final class ImagePreviewFragment extends PreviewFragment {

	// *********************************************************************************************
	// Implementation
	// *********************************************************************************************

	private final ReadOnlyProperty<? super ImagePreviewFragment, ? extends ImageView> imageView =
	  ActivityKt.bindView(this, null, 1);

	// we need some information about device screen to know how big images will be
	private int getScreenHeight() {
		// Returns the display height in pixels, or 600 when either the Resources or its
		// DisplayMetrics is null.
		Resources res = getResources();
		if (res != null) {
			DisplayMetrics disp = res.getDisplayMetrics();
			if (disp != null)
				return disp.heightPixels;
		}
		return 600;
	}

	private int getScreenWidth() {
		Resources res = getResources();
		if (res != null) {
			DisplayMetrics disp = res.getDisplayMetrics();
			if (disp != null)
				return disp.widthPixels;
		}
		return 600;
	}

	@Override
	protected void showPreview(final FileObject file) {
		loadPreview(file, new Function1<PreviewLoader<Bitmap>, Unit>() {
			@Override
			public Unit invoke(final PreviewLoader<Bitmap> receiver) {
				receiver.setLoaded(true);

				receiver.configureLoad(new Function1<FileObject, Bitmap>() {
					@Override
					public Bitmap invoke(final FileObject it) {
						// The thumbnail is decoded with the screen width and height as bounds, for
						// example 600 by 600 when no display metrics are available.
						Bitmap b = FileThumbnails.decodeThumbnail(it, getScreenWidth(), getScreenHeight());
						// A null decode is raised as a NullPointerException, so the result handler
						// is never handed a null bitmap from this step.
						if (b == null)
							throw new NullPointerException();
						return b;
					}
				});

				receiver.setResultHandler(new Function1<Bitmap, Unit>() {
					@Override
					public Unit invoke(final Bitmap b) {
						getImageView().setImageBitmap(b);
						return Unit.INSTANCE;
					}
				});

				return Unit.INSTANCE;
			}
		});
	}

	private ImageView getImageView() {
		return this.imageView.getValue(this, delegates[0]);
	}

	/**
	 * Holds the single KProperty used at index 0 for the ImageView binding.
	 */
	private static final KProperty[] delegates = {ImagePreviewViewProperty.INSTANCE};
}
