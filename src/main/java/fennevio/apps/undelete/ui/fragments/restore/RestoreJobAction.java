/*
 * Copies the setup and the job out of a RestoreJobStart at construction, so later readers keep
 * these two references even if the start object's fields are reassigned.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.ui.base.JobFragment;

/**
 * What the scan listeners and the copy-failure action of a running restore job read: its setup
 * (fragment and arguments) and the job itself, whose events they report to.
 */
final class RestoreJobAction {
    final RestoreJobSetup setup;
    final JobFragment.Job events;

    RestoreJobAction(RestoreJobStart start) {
        this.setup = start.setup;
        this.events = start.job;
    }
}
