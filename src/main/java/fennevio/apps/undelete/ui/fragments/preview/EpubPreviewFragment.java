/*
 * Builds a paged preview of an EPUB file. The load step opens the file's descriptor and parses the
 * book with epublib. It then fills a FragmentsPagerAdapter with an optional cover fragment
 * followed by page fragments for spine entries. The result handler attaches that adapter to the
 * ViewPager. The adapter is created in showPreview before loading starts, and both the load step
 * and the result handler read it through the same delegated property. Page fragments decode their
 * spine resource off the view-creation path and hand only the WebView load back through the async
 * context.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.io.FileDescriptorInputStream;
import fennevio.apps.undelete.util.FileThumbnails;

import java.io.Closeable;
import java.net.URLConnection;
import java.util.concurrent.Future;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.epub.EpubReader;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncContext;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.log.AppLog;
import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.app.ActivityKt;
import tiny.lib.misc.app.FragmentsPagerAdapter;

/**
 * Handle preview of .epub files
 */
@LayoutBinding("R.layout.preview_fragment_epub")
public final class EpubPreviewFragment extends PreviewFragment {

	// *********************************************************************************************
	// Implementation
	// *********************************************************************************************

	private final ReadOnlyProperty<? super EpubPreviewFragment, ? extends ViewPager> pager =
	  ActivityKt.bindView(this, null, 1);

	/**
	 * Backed by a notNull delegate, so reading it before setAdapter has run in showPreview throws;
	 * the load step and result handler both depend on that ordering.
	 */
	private final ReadWriteProperty<Object, FragmentsPagerAdapter> adapter = Delegates.INSTANCE.notNull();

	// we need some information about device screen to know how big covers will be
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

	/**
	 * Same fallback as the height lookup, using widthPixels instead.
	 */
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
		// A fresh, empty adapter is set before loading, so the load step appends into it; the
		// pager only sees it once the result handler runs.
		setAdapter(new FragmentsPagerAdapter(getChildFragmentManager(), getActivity(), getPager(), null));

		loadPreview(file, new Function1<PreviewLoader<Unit>, Unit>() {
			@Override
			public Unit invoke(final PreviewLoader<Unit> receiver) {
				receiver.setLoaded(false);

				receiver.configureLoad(new Function1<FileObject, Unit>() {
					@Override
					public Unit invoke(final FileObject it) {
						// checked exceptions are passed on unchanged
						try {
							final EpubReader reader = new EpubReader();
							// The closed flag records whether the catch block already closed the
							// descriptor, so the finally block does not close it a second time.
							final Closeable closeable = (Closeable) it.openDescriptor();
							boolean closed = false;
							// the descriptor is closed whether reading succeeds or not
							try {
								ParcelFileDescriptor fd = (ParcelFileDescriptor) closeable;
								// The whole book is parsed while the descriptor is open; page
								// fragments later read resource data from this Book object after
								// the descriptor has been closed.
								final Book book = reader.readEpub(new FileDescriptorInputStream(fd.getFileDescriptor(), it.getSize()));

								// First, load cover
								try {
									// The cover is read twice from two fresh streams: once to
									// compute decode options bounded by screen width and height,
									// then to decode with those options. A missing cover or any
									// decode error lands in the catch below and is only logged, so
									// the pages are still added.
									BitmapFactory.Options opts = FileThumbnails.decodeBoundsOptions(book.getCoverImage().getInputStream(), getScreenWidth(), getScreenHeight());

									final Bitmap bitmap = FileThumbnails.decodeStreamWithOptions(book.getCoverImage().getInputStream(), opts);
									// With no bitmap no cover fragment is added, and the adapter's
									// first item becomes the page with number 1.
									if (bitmap != null) {
										EpubCoverFragment cover = new EpubCoverFragment();
										cover.setBitmap(bitmap);
										getAdapter().add(cover);
									}
								} catch (Exception e) {
									ActivityLog.log(receiver, "Error", e);
								}

								// Page fragments are numbered from 1 up to one less than the count
								// that book.getSpine().size() returns. Each page keeps a reference to the same
								// book object.
								for (int i = 1; i < book.getSpine().size(); ++ i) {
									if (AppLog.enabled)
										ActivityLog.log(receiver, "Adding page " + i, null);
									EpubPageFragment page = new EpubPageFragment();
									page.setBook(book);
									page.setPageNumber(i);
									getAdapter().add(page);
								}
							} catch (Exception e) {
								// Closes quietly so that a failure in close cannot replace the
								// original exception, which is then rethrown unchanged.
								closed = true;
								try {
									closeable.close();
								} catch (Exception ignored) {
								}
								throw e;
							} finally {
								if (!closed)
									closeable.close();
							}
							return Unit.INSTANCE;
						} catch (Throwable t) {
							throw EpubPreviewFragment.<RuntimeException>sneakyThrow(t);
						}
					}
				});

				receiver.setResultHandler(new Function1<Unit, Unit>() {
					@Override
					public Unit invoke(final Unit it) {
						// Setting the adapter only after the load step finishes means the pager
						// receives the cover and all pages together.
						getPager().setAdapter(getAdapter());
						return Unit.INSTANCE;
					}
				});
				return Unit.INSTANCE;
			}
		});
	}

	private void setAdapter(final FragmentsPagerAdapter adapter) {
		// Index 1 of delegates is the adapter's KProperty; these indexes must match the order of
		// the static delegates array.
		this.adapter.setValue(this, delegates[1], adapter);
	}

	private ViewPager getPager() {
		return this.pager.getValue(this, delegates[0]);
	}

	private FragmentsPagerAdapter getAdapter() {
		return this.adapter.getValue(this, delegates[1]);
	}

	// rethrows any throwable from inside function objects that declare no checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the throwable leaves as it is; the
		// RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
		// treats the branch as ending.
		throw (T) thrown;
	}

	/**
	 * Shows one cover bitmap; setBitmap must be called before the view is created, because
	 * onViewCreated reads the notNull bitmap.
	 */
	@LayoutBinding("R.layout.preview_fragment_epub_image")
	public static final class EpubCoverFragment extends tiny.lib.misc.app.ExKtFragment {
		private final ReadOnlyProperty<? super EpubCoverFragment, ? extends ImageView> view =
		  ActivityKt.bindView(this, null, 1);

		private final ReadWriteProperty<Object, Bitmap> bitmap = Delegates.INSTANCE.notNull();

		public void setBitmap(Bitmap bitmap) {
			this.bitmap.setValue(this, delegates[1], bitmap);
		}

		public Bitmap getBitmap() {
			return this.bitmap.getValue(this, delegates[1]);
		}

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			this.view.getValue(this, delegates[0]).setImageBitmap(getBitmap());
		}

		/**
		 * Array order fixes the indexes used above: 0 for the bound ImageView, 1 for the bitmap.
		 */
		private static final KProperty[] delegates = {
		  EpubCoverImageViewProperty.INSTANCE,
		  EpubCoverImageProperty.INSTANCE
		};
	}

	/**
	 * Renders one spine entry in a WebView; setBook and setPageNumber must be called before the
	 * view is created.
	 */
	@LayoutBinding("R.layout.preview_fragment_epub_page")
	public static final class EpubPageFragment extends tiny.lib.misc.app.ExKtFragment {
		private final ReadOnlyProperty<? super EpubPageFragment, ? extends WebView> webView =
		  ActivityKt.bindView(this, null, 1);

		private final ReadWriteProperty<Object, Book> book = Delegates.INSTANCE.notNull();
		private int pageNumber;

		public void setPageNumber(int n) {
			this.pageNumber = n;
		}

		public int getPageNumber() {
			return this.pageNumber;
		}

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Reading the resource and decoding its text happen inside the async block, and only
			// the WebView call is submitted back to the fragment through the receiver.
			AsyncKt.async(this, null, new Function1<AsyncContext<EpubPageFragment>, Future<Object>>() {
				@Override
				public Future<Object> invoke(final AsyncContext<EpubPageFragment> receiver) {
					try {
						final Resource resource = getBook().getSpine().getResource(getPageNumber());

						final String encoding = resource.getInputEncoding();
						// The bytes are decoded with the resource's own input encoding, and the
						// same encoding name is later passed to loadDataWithBaseURL.
						String data = new String(resource.getData(), encoding);

						// Guesses a MIME type from a dummy file name built from the media type's
						// default extension, and uses text/html when no type is found.
						String mime = URLConnection.guessContentTypeFromName("some." + resource.getMediaType().getDefaultExtension());
						if (mime == null)
							mime = "text/html";

						final String fdata = data;
						final String fmime = mime;

						return receiver.submit(new Function1<EpubPageFragment, Unit>() {
							@Override
							public Unit invoke(final EpubPageFragment it) {
								if (AppLog.enabled)
									ActivityLog.log(it, "Loading mime " + fmime + ", encoding " + encoding, null);
								it.getWebView().loadDataWithBaseURL(null, fdata, "text/html", encoding, null);
								return Unit.INSTANCE;
							}
						});
					} catch (Throwable t) {
						throw EpubPreviewFragment.<RuntimeException>sneakyThrow(t);
					}
				}
			}, 1);

		}

		private WebView getWebView() {
			return this.webView.getValue(this, delegates[0]);
		}

		public Book getBook() {
			return this.book.getValue(this, delegates[1]);
		}

		public void setBook(Book book) {
			this.book.setValue(this, delegates[1], book);
		}

		/**
		 * Index 0 is the WebView binding and index 1 the book, matching getWebView and getBook.
		 */
		private static final KProperty[] delegates = {
		  EpubPagePageViewProperty.INSTANCE,
		  EpubPageBookProperty.INSTANCE
		};
	}

	/**
	 * Index 0 is the ViewPager binding and index 1 the adapter, matching getPager, getAdapter and
	 * setAdapter.
	 */
	private static final KProperty[] delegates = {EpubViewPagerProperty.INSTANCE, EpubAdapterProperty.INSTANCE};
}
