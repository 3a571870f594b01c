package fennevio.apps.undelete.ui;

// Reflected reference to HtmlPreviewActivity's webView property.
final class HtmlPreviewWebViewProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new HtmlPreviewWebViewProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(HtmlPreviewActivity.class);
    }

    @Override
    public String b() {
        return "webView";
    }

    @Override
    public String c() {
        // JVM descriptor of getWebView; an edit to its name or WebView return type goes here too.
        return "getWebView()Landroid/webkit/WebView;";
    }
}
