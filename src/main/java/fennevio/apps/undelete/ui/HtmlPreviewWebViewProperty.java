package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to HtmlPreviewActivity's webView property.
final class HtmlPreviewWebViewProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new HtmlPreviewWebViewProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    HtmlPreviewWebViewProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(HtmlPreviewActivity.class);
    }

    @Override
    public String getName() {
        return "webView";
    }

    @Override
    public String getSignature() {
        // JVM descriptor of getWebView; an edit to its name or WebView return type goes here too.
        return "getWebView()Landroid/webkit/WebView;";
    }
}
