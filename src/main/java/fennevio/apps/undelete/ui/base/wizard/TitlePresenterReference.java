package fennevio.apps.undelete.ui.base.wizard;

/**
 * Describes Wizard's titlePresenter property by owner class, name and getter signature. It is
 * shared through the single INSTANCE.
 */
final class TitlePresenterReference extends d.c.b.p
{
    public static final d.e.h INSTANCE = d.c.b.r.a(new TitlePresenterReference());

    @Override
    public d.e.c_2 a()
    {
        return d.c.b.r.a(Wizard.class);
    }

    @Override
    public String b()
    {
        return "titlePresenter";
    }

    @Override
    public String c()
    {
        // Getter name plus JVM descriptor. Keep this in step if the getter is renamed or its type
        // moves to another package.
        return "getTitlePresenter()Lfahrbot/apps/undelete/ui/base/wizard/SlidePresenter;";
    }
}
