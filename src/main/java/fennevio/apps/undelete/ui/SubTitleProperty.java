package fennevio.apps.undelete.ui;

/**
 * Describes the subTitle property of AboutActivity.ViewHolder: its name and the JVM signature of
 * its TextView getter.
 */
final class SubTitleProperty extends d.c.b.p {
    public static final d.e.h INSTANCE = d.c.b.r.a(new SubTitleProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(AboutActivity.ViewHolder.class);
    }

    @Override
    public String b() {
        return "subTitle";
    }

    @Override
    public String c() {
        return "getSubTitle()Landroid/widget/TextView;";
    }
}
