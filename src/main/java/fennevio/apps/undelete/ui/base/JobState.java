/*
 * Constants carry no data; their declaration order gives the ordinals, so reordering them changes
 * any ordinal that is stored or compared.
 */
package fennevio.apps.undelete.ui.base;

/**
 * Life cycle of a JobFragment.Job: Pending until JobRunner starts it, then Running (or Paused),
 * and finally Finished or Cancelled.
 */
public enum JobState {
	Pending,
	Running,
	Paused,
	Cancelled,
	Finished,
}
