/*
 * Keeps three notification builders, one each for paused, running and finished jobs, and maps
 * every JobState onto one of them. The constructor creates the builders with no-op blocks and
 * hands itself to a set-up closure. That closure may replace the state blocks, each builder's own
 * block and the display policy. The constructor then runs applyInitBlocks and lists the builders.
 * State blocks reach a builder only through applyInitBlocks, and updateForState reruns only the
 * builders' own blocks.
 */
package fennevio.apps.undelete.ui.base;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

final
public class JobNotifications {
    /**
     * The name the notification set-up blocks use for the builders they are given; every
     * JobNotificationBuilder is one.
     */
    public static class NotificationBuilder extends NotificationCompat.Builder {
        public NotificationBuilder(Context context) {
            super(context);
        }

        /** Runs the block on this builder; a JobNotificationBuilder keeps it to run after its state's init. */
        public void setInitBlock(Function1<? super NotificationCompat.Builder, ? extends Unit> block) {
            block.invoke(this);
        }
    }

    /**
     * Overrides setInitBlock so the block is stored, not run, even when called through a
     * NotificationBuilder reference; it runs only when applyInitBlocks or updateForState invokes
     * it.
     */
    public static final class JobNotificationBuilder extends NotificationBuilder {
        // Builder-specific configuration, applied after the state's init block
        private Function1<? super NotificationCompat.Builder, ? extends Unit> initBlock;

        public final Function1<NotificationCompat.Builder, Unit> getInitBlock() {
            // The cast is unchecked, and callers pass the builder itself, which the stored block's
            // parameter type accepts.
            return (Function1<NotificationCompat.Builder, Unit>) this.initBlock;
        }

        public final void setInitBlock(Function1<? super NotificationCompat.Builder, ? extends Unit> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            this.initBlock = block;
        }

        public JobNotificationBuilder( Context context) {
            super(context);
            Intrinsics.checkNotNullParameter(context, "context");
            // Starts as the shared no-op, and setInitBlock rejects null, so getInitBlock never
            // returns null.
            this.initBlock =  DefaultBuilderInit.INSTANCE;
        }
    }

    /**
     * Each BlockSet flag turns true when its setter runs and never goes back to false;
     * isStateEnabled reads them.
     */
    private boolean pauseBlockSet;
    private final JobNotificationBuilder pausedBuilder;
    private final Context context;
    private final JobNotificationBuilder runningBuilder;
    private final JobNotificationBuilder finishedBuilder;
    /**
     * Empty until the constructor's last steps, so the set-up closure sees no entries here;
     * afterwards it holds the paused, running and finished builders in that order.
     */
    private final ArrayList<JobNotificationBuilder> builders;
    private Function1<? super JobNotificationBuilder, ? extends Unit> pauseInit;
    private Function1<? super JobNotificationBuilder, ? extends Unit> runInit;
    private Function1<? super JobNotificationBuilder, ? extends Unit> finishInit;
    private boolean runBlockSet;
    private boolean finishBlockSet;
    private DisplayPolicy displayMode;

    
    public final ArrayList<JobNotificationBuilder> getBuilders() {
        return builders;
    }

    public final DisplayPolicy getDisplayMode() {
        return displayMode;
    }

    // Whether a notification was configured for the given job state
    public final boolean isStateEnabled( JobState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        boolean enabled;
        switch (state) {
            case Paused:
                enabled = this.pauseBlockSet;
                break;
            case Running:
                enabled = this.runBlockSet;
                break;
            case Finished:
                enabled = this.finishBlockSet;
                break;
            // Pending shares the running flag, so one setRunInit call enables both Running and
            // Pending.
            case Pending:
                enabled = this.runBlockSet;
                break;
            case Cancelled:
                // Cancelled is never enabled, even though getBuilder maps it to the finished
                // builder.
                enabled = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return enabled;
    }

    /**
     * Each state runs its state block first and the builder's own block second, so where both set
     * the same thing the builder's block wins; with setRunInit(a) and running block b, the running
     * builder gets a then b.
     */
    public final void applyInitBlocks() {
        this.pauseInit.invoke(this.pausedBuilder);
        this.pausedBuilder.getInitBlock().invoke(this.pausedBuilder);
        this.runInit.invoke(this.runningBuilder);
        this.runningBuilder.getInitBlock().invoke(this.runningBuilder);
        this.finishInit.invoke(this.finishedBuilder);
        this.finishedBuilder.getInitBlock().invoke(this.finishedBuilder);
    }

    
    public final JobNotificationBuilder getBuilder( JobState state) {
        Intrinsics.checkNotNullParameter(state, "state");

        switch (state) {
            case Running:
                return this.runningBuilder;
            case Paused:
                return this.pausedBuilder;
            case Cancelled:
                // Cancelled and Finished return the same object, so a change made for one shows in
                // the other.
                return this.finishedBuilder;
            case Finished:
                return this.finishedBuilder;
            case Pending:
                return this.runningBuilder;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    // Re-applies the builder's own init block for the given state
    public final void updateForState( JobState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // State blocks from setPauseInit, setRunInit and setFinishInit are not replayed here.
        switch (state) {
            case Paused:
                this.pausedBuilder.getInitBlock().invoke(this.pausedBuilder);
                break;
            case Running:
            case Pending:
                this.runningBuilder.getInitBlock().invoke(this.runningBuilder);
                break;
            case Finished:
                this.finishedBuilder.getInitBlock().invoke(this.finishedBuilder);
                break;
            // Cancelled lands here and changes nothing.
            default:
                break;
        }
    }

    public final void setPauseInit( Function1<? super JobNotificationBuilder, ? extends Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        // Only stores the block; it runs on the paused builder at the next applyInitBlocks, which
        // the constructor calls once after the set-up closure.
        this.pauseInit = block;
        this.pauseBlockSet = true;
    }

    public final void setRunInit( Function1<? super JobNotificationBuilder, ? extends Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        this.runInit = block;
        this.runBlockSet = true;
    }

    /**
     * Reaches the builder only when applyInitBlocks next runs; also marks Finished enabled.
     */
    public final void setFinishInit( Function1<? super JobNotificationBuilder, ? extends Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        this.finishInit = block;
        this.finishBlockSet = true;
    }

    public final void pauseInit( Function1<? super JobNotificationBuilder, ? extends Unit> block) {
        setPauseInit(block);
    }

    public final void runInit( Function1<? super JobNotificationBuilder, ? extends Unit> block) {
        setRunInit(block);
    }

    public final void setDisplayMode( DisplayPolicy wh) {
        Intrinsics.checkNotNullParameter(wh, "wh");
        this.displayMode = wh;
    }

    public final void useBackgroundMode() {
        this.setDisplayMode(DisplayPolicy.Background);
    }

    public JobNotifications( Context context,  Function1<? super JobNotifications, ? extends Unit> initClosure) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(initClosure, "initClosure");
        this.context = context;
        this.runningBuilder = new JobNotificationBuilder(this.context);
        this.pausedBuilder = new JobNotificationBuilder(this.context);
        this.finishedBuilder = new JobNotificationBuilder(this.context);
        this.builders = new ArrayList<>();
        this.pauseInit = PausedBuilderInit.INSTANCE;
        this.runInit = RunningBuilderInit.INSTANCE;
        this.finishInit = FinishedBuilderInit.INSTANCE;
        // This stays Never unless the set-up closure changes it, since the closure runs after this
        // line.
        this.displayMode = DisplayPolicy.Never;
        // The closure runs before any init block touches the builders; the next line applies
        // whatever it set.
        initClosure.invoke(this);
        this.applyInitBlocks();
        this.builders.add(this.pausedBuilder);
        this.builders.add(this.runningBuilder);
        this.builders.add(this.finishedBuilder);
    }
}
