package fennevio.apps.undelete.ui.base.wizard;

/**
 * Describes Wizard's nextButton property by owner class, name and getter signature. It is shared
 * through the single INSTANCE.
 */
final class NextButtonReference extends d.c.b.p
{
    public static final d.e.h INSTANCE = d.c.b.r.a(new NextButtonReference());

    @Override
    public d.e.c_2 a()
    {
        return d.c.b.r.a(Wizard.class);
    }

    @Override
    public String b()
    {
        return "nextButton";
    }

    @Override
    public String c()
    {
        // Getter name plus JVM descriptor. Keep this in step if the getter is renamed or its
        // return type changes.
        return "getNextButton()Landroid/widget/Button;";
    }
}
