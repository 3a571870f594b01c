package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.r;

final class CoverViewProperty2 extends d.c.b.p {
    public static final d.e.h PROPERTY = r.a(new CoverViewProperty2());

    CoverViewProperty2() {
    }

    @Override
    public d.e.c_2 a() {
        return r.a(VideoPreviewFragment.class);
    }

    @Override
    public String b() {
        // Matches the getter name in c() without get.
        return "coverView";
    }

    @Override
    public String c() {
        // JVM descriptor of a no-argument getCoverView returning an ExVideoView from
        // fennevio.apps.undelete.ui.widgets.
        return "getCoverView()Lfahrbot/apps/undelete/ui/widgets/ExVideoView;";
    }
}
