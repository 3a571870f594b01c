/*
 * Displays a file from local storage in a WebView and lets the user share it. onCreate starts
 * loading an ad and takes the file path from saved state, else from the intent extra. It closes if
 * neither has one, and otherwise stores the path in currentPath and loads it as a file URI.
 * onCreateOptionsMenu reads currentPath to build a share intent that streams the same file.
 */
package fennevio.apps.undelete.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.AdActivity;
import fennevio.apps.undelete.util.AppExtras;
import tiny.lib.ads.AdListener;
import tiny.lib.ads.AdType;
import tiny.lib.misc.annotation.LayoutBinding;
import tiny.lib.misc.app.ActivityKt;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.net.URLConnection;

@LayoutBinding(value = "R.layout.activity_html_preview")
public final class HtmlPreviewActivity extends AdActivity
{
    /**
     * Returns the activity's ad injector; the ad listener uses it to show the ad again when it
     * closes.
     */
    public static final AdType getAdManager(fennevio.apps.undelete.ui.HtmlPreviewActivity activity)
    {
        return activity.getAdInjector();
    }

    private static final KProperty[] propertyDelegates = new KProperty[] { HtmlPreviewWebViewProperty.instance };

    @NotNull
    private final ReadOnlyProperty webViewDelegate = ActivityKt.bindView$default(this, null, 1);

    /**
     * Starts as an empty string and is set only when a path is found, so getCurrentPath never
     * returns null.
     */
    private String currentPath = "";

    @NotNull
    public final String getCurrentPath()
    {
        return this.currentPath;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Only onClosed acts: closing the ad calls show again through the injector, while load and
        // failure events are ignored.
        this.getAdInjector().load( this, new AdListener()
        {
            @Override
            public void onLoaded()
            {
            }

            @Override
            public void onFailed()
            {
            }

            @Override
            public void onClosed()
            {
                HtmlPreviewActivity.getAdManager( HtmlPreviewActivity.this ).show( HtmlPreviewActivity.this, null );
            }
        }, null, null );

        String filePath;
        // A saved path is checked first; the intent extra is used only when none was saved.
        filePath = savedInstanceState != null ?
                ( savedInstanceState.getString( AppExtras.Companion.getExtraFileName() ) )
                :
                null;

        if( filePath == null )
            filePath = this.getIntent() != null ?
                    ( this.getIntent().getStringExtra( AppExtras.Companion.getExtraFileName() ) )
                    :
                    null;

        if( null == filePath )
        {
            this.finish();
        }
        else
        {
            this.currentPath = filePath;
            this.getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished( WebView view, final String url )
                {
                    super.onPageFinished( view, url );
                    // The subtitle is set once loading finishes, because only then does the
                    // WebView know the page title.
                    ActionBar actionBar = HtmlPreviewActivity.this.getSupportActionBar();
                    actionBar.setSubtitle( HtmlPreviewActivity.this.getWebView().getTitle() );
                }
            });

            //= file://
            this.getWebView().loadUrl( Uri.fromFile( new File( filePath ) ).toString() );

            // Requests a rebuild of the options menu so onCreateOptionsMenu reads the path just
            // stored.
            this.invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        this.getMenuInflater().inflate( R.menu.html_preview_activity, menu );
        if( null != menu )
        {
            MenuItem item = menu.findItem( R.id.menu_item_share_data );
            if( null != item )
            {
                final File file = new File( this.getCurrentPath() );
                final Uri fileUri = Uri.fromFile( file );
                ActionProvider provider = MenuItemCompat.getActionProvider( item );
                Intent shareIntent = (new Intent( Intent.ACTION_SEND )).putExtra( Intent.EXTRA_STREAM, fileUri );

                // Only a ShareActionProvider gets the intent; with any other provider the intent
                // is built but not used.
                if(provider instanceof ShareActionProvider)
                {
                    ((ShareActionProvider)provider).setShareHistoryFileName("export_share_history.xml");
                    // The MIME type is guessed from the file name; when none is found, text/html
                    // is used.
                    final String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                    shareIntent = shareIntent.setType(mimeType != null ? mimeType : "text/html");
                    ((ShareActionProvider)provider).setShareIntent(shareIntent);
                }
            }
        }

        return super.onCreateOptionsMenu( menu );
    }

    @NotNull
    public final WebView getWebView()
    {
        return (WebView)this.webViewDelegate.getValue( this, propertyDelegates[0] );
    }
}
