/*
 * Service whose handleIntent relays the pause-scan and resume-scan-in-background actions to
 * FragmentEvents, posting the action string itself as the event. A null intent, a null action or
 * any other action is ignored. Actions is a singleton that gives the same strings through getters.
 */
package fennevio.apps.undelete.util;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import tiny.lib.misc.app.BaseService;
import tiny.lib.misc.events.FragmentEvents;

public final class UndeleteService
    extends BaseService {
  /**
   * Not final: the Actions getters read the current values, while ACTION_RESUME and ACTION_PAUSE
   * keep the values copied at class initialization.
   */
  public static String ACTION_PAUSE_SCAN = "ACTION_PAUSE_SCAN";
  public static String ACTION_RESUME_SCAN_BACKGROUND = "ACTION_RESUME_SCAN_BACKGROUND";
  /** The names the scan screen uses for the two actions above. */
  public static final String ACTION_RESUME = ACTION_RESUME_SCAN_BACKGROUND, ACTION_PAUSE = ACTION_PAUSE_SCAN;
  public static final Actions actions = UndeleteService
      .Actions.INSTANCE;

  @Override
  protected void handleIntent(Intent intent) {
    // Intrinsics.areEqual accepts null, so a null action matches neither branch.
    String action = intent != null ? intent.getAction() : null;
    if (Intrinsics.areEqual(action, UndeleteService.actions.getResumeScanBackground())) {
      FragmentEvents.post(UndeleteService.actions.getResumeScanBackground());
    } else if (Intrinsics.areEqual(action, UndeleteService.actions.getPauseScan())) {
      FragmentEvents.post(UndeleteService.actions.getPauseScan());
    }
  }

  public static final class Actions {
    public static Actions INSTANCE;

    private Actions() {
    }

    public final String getResumeScanBackground() {
      return UndeleteService.ACTION_RESUME_SCAN_BACKGROUND;
    }

    public final String getPauseScan() {
      return UndeleteService.ACTION_PAUSE_SCAN;
    }

    static {
      Actions actions = new Actions();
      INSTANCE = actions;
    }
  }
}
