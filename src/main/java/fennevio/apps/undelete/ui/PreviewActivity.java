/*
 * Shows a full-screen preview of one recovered file and lets the user save, share or upload it.
 * onCreate reads a storage volume and a file index from the saved state, or else from the launch
 * intent. It looks the file up in RecoveryManager's registry and places a preview fragment chosen
 * by the file's type category. With no volume the screen finishes; with no file or no matching
 * fragment it shows the empty view. The options menu shares the file through a content URI, while
 * save and upload first go through an unlock dialog whose onPurchased action does the work.
 */
package fennevio.apps.undelete.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.content.FileObjectContentProvider;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.ui.base.AdActivity;
import fennevio.apps.undelete.ui.base.CustomToast;
import fennevio.apps.undelete.ui.base.ProgressHolder;
import fennevio.apps.undelete.ui.base.RestoreCallbacks;
import fennevio.apps.undelete.ui.base.UnlockFeatures;
import fennevio.apps.undelete.ui.base.wizard.RestoreWizard;
import fennevio.apps.undelete.ui.fragments.preview.AudioPreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.EpubPreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.ImagePreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.PreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.TextPreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.VideoPreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.ZipPreviewFragment;
import fennevio.apps.undelete.ui.widgets.GrowingLayout;
import fennevio.apps.undelete.ui.widgets.SmartUpdateFrame;
import fennevio.apps.undelete.util.RecoveryManager;
import fennevio.apps.undelete.util.UndeletePrefs;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tiny.lib.ads.AdListener;
import tiny.lib.ads.AdType;
import tiny.lib.kt.android.IntentFactory;
import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.events.FragmentEvents;

/**
 * Restore, unlock and wizard behaviour comes from the implemented interfaces' DefaultImpls, called
 * with this activity as receiver. The activity supplies the volume, progress holder, busy state
 * and abort flag that they read.
 */
@LayoutBinding("R.layout.preview_activity")
public final class PreviewActivity extends AdActivity implements RestoreCallbacks, UnlockFeatures, RestoreWizard, FragmentEvents.FragmentEventListener {
    /**
     * The static field starts as null, then the static block's constructor call stores the new
     * instance in it, because initializers and static blocks run in text order.
     */
    public static final class Companion {
        public static Companion companion = null;

        static {
            new Companion();
        }

        /**
         * Puts the file's registry index under the file-id key and the volume under the volume
         * key, the two keys onCreate reads back. A null volume is not rejected here, but it makes
         * onCreate finish the screen.
         */
        public final Intent createIntent(FileObject file, StorageVolume volume) {
            Intrinsics.checkParameterIsNotNull(file, "file");
            Intent intent = IntentFactory.createIntent(PreviewActivity.class, null, 1).putExtra(RecoveryManager.companion.getFileIdKey(), file.getIndex()).putExtra(ScanActivity.companion.getVolumeKey(), volume);
            Intrinsics.checkExpressionValueIsNotNull(intent, "PreviewActivity::class.j\u2026ity.EXTRA_VOLUME, volume)");
            return intent;
        }

        private Companion() {
            companion = this;
        }
    }

    private ActionMode actionMode;
    /**
     * Atomic, so the abort request can be set and read from different threads while the same
     * object is shared through getAbortFlag.
     */
    private final AtomicBoolean abortFlag = new AtomicBoolean(false);
    private FileObject currentFile;
    private final ReadOnlyProperty<? super PreviewActivity, ? extends TextView> emptyViewDelegate = tiny.lib.misc.app.ActivityKt.findView(this, null, 1);
    private final ReadOnlyProperty<? super PreviewActivity, ? extends GrowingLayout> growingLayoutDelegate = tiny.lib.misc.app.ActivityKt.findView(this, null, 1);
    /**
     * A notNull delegate: getStatusPresenter throws IllegalStateException if read before onCreate
     * calls setProgressHolder.
     */
    private final ReadWriteProperty<? super Object, ProgressHolder> progressDelegate = Delegates.INSTANCE.notNull();

    /**
     * Cleared in onCreate; other classes change it through the static setRestoring.
     */
    private boolean restoring;
    /**
     * Same notNull rule: it is set only in onCreate once a volume is found, so getVolume fails
     * before that.
     */
    private final ReadWriteProperty<? super Object, StorageVolume> volumeDelegate = Delegates.INSTANCE.notNull();

    /**
     * Each delegate getter and setter must pass its own entry of propertyDelegates; the empty view
     * uses index 1.
     */
    private final TextView getEmptyView() {
        return this.emptyViewDelegate.getValue(this, propertyDelegates[1]);
    }

    private final SmartUpdateFrame getUpdateFrame() {
        return this.updateFrameDelegate.getValue(this, propertyDelegates[2]);
    }

    private final ReadOnlyProperty<? super PreviewActivity, ? extends SmartUpdateFrame> updateFrameDelegate = tiny.lib.misc.app.ActivityKt.findView(this, null, 1);
    /**
     * Backs setBusy and isAbortable. It is separate from abortFlag, which carries the abort
     * request.
     */
    private boolean busy;
    /**
     * True after onCreate, and cleared at the start of each back press before canFinish decides
     * whether the screen closes.
     */
    private boolean backPressable = true;

    /**
     * These forwarders pass straight to the interface DefaultImpls; the Intrinsics checks reject
     * null arguments with an exception before delegating.
     */
    @Override
    public void startDriveUpload(List<? extends FileObject> files) {
        RestoreWizard.DefaultImpls.startDriveUpload(this, files);
    }

    public void startDropboxUpload(List<? extends FileObject> list) {
        RestoreWizard.DefaultImpls.startDropboxUpload(this, list);
    }

    @Override
    public void saveFiles(List<? extends FileObject> list, String path, ProgressHolder progressHolder) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(progressHolder, "progressHolder");
        RestoreWizard.DefaultImpls.saveFiles(this, list, path, progressHolder);
    }

    @Override
    public void saveFilesToFolder(List<? extends FileObject> list, String folder, String path, ProgressHolder progressHolder) {
        Intrinsics.checkParameterIsNotNull(folder, "folder");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(progressHolder, "progressHolder");
        RestoreWizard.DefaultImpls.saveFilesToFolder(this, list, folder, path, progressHolder);
    }

    public boolean canFinish() {
        return RestoreWizard.DefaultImpls.canFinish(this);
    }

    @Override
    public void showUnlockDialog(boolean allowFree, int titleRes, int textRes, int buttonRes, int iconRes, Function0<? extends Unit> onPurchased) {
        Intrinsics.checkParameterIsNotNull(onPurchased, "onPurchased");
        UnlockFeatures.DefaultImpls.showUnlockDialog(this, allowFree, titleRes, textRes, buttonRes, iconRes, onPurchased);
    }

    @Override
    public void uploadToDriveFolder(ScanActivity.PeekingIterator<FileObject> files, String folderId, Function1<? super FileObject, ? extends Unit> start, Function1<? super Boolean, ? extends Unit> end) {
        Intrinsics.checkParameterIsNotNull(files, "files");
        Intrinsics.checkParameterIsNotNull(folderId, "folderId");
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(end, "end");
        RestoreWizard.DefaultImpls.uploadToDriveFolder(this, files, folderId, start, end);
    }

    @Override
    public void uploadToDropboxFolder(ScanActivity.PeekingIterator<FileObject> files, String path, Function1<? super FileObject, ? extends Unit> start, Function1<? super Boolean, ? extends Unit> end) {
        Intrinsics.checkParameterIsNotNull(files, "files");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(end, "end");
        RestoreWizard.DefaultImpls.uploadToDropboxFolder(this, files, path, start, end);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate runs; a null window skips it.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // Ads re-enabled (the key app or a purchase) rebuild the menu through onEvent.
        FragmentEvents.register(this, true, "ADS_RE_ENABLE_EVENT");
        // Inflated with the growing layout as parent for its layout params but not attached; a
        // null result throws before the ProgressHolder is built.
        View progressView = getLayoutInflater().inflate(R.layout.progress_scan_progress, getGrowingLayout(), false);
        if (progressView == null) {
            Intrinsics.throwNpe();
        }
        // From here on getScanProgress works; restoring and backPressable are reset for this
        // instance.
        setProgressHolder(new ProgressHolder(progressView, null, 2, null));
        this.restoring = false;
        this.backPressable = true;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.app_name_ab);
        }
        getGrowingLayout().setNeighbourView(getUpdateFrame());
        getEmptyView().setVisibility(View.GONE);
        // Saved state wins over the launch intent, so after recreation the bundle from
        // onSaveInstanceState is used instead of the extras createIntent filled.
        Bundle state = savedInstanceState;
        if (state == null) {
            Intent intent = getIntent();
            state = intent != null ? intent.getExtras() : null;
        }
        StorageVolume storageVolume = state != null ? state.getParcelable(ScanActivity.companion.getVolumeKey()) : null;
        // Without a volume nothing else is set up, not even the ad injector below, and finish()
        // closes the screen.
        if (storageVolume == null) {
            finish();
            return;
        }
        setVolume(storageVolume);
        // -1 means no file: it is the default when the key is absent, and onSaveInstanceState
        // writes it when currentFile is null.
        int fileId = state != null ? state.getInt(RecoveryManager.companion.getFileIdKey(), -1) : -1;
        if (fileId == -1) {
            getEmptyView().setVisibility(View.VISIBLE);
        } else {
            // An index with no entry in the registry gives null, which leads to the empty view.
            FileObject fileObject = RecoveryManager.companion.getRegistry().getFile(fileId);
            if (fileObject != null) {
                this.currentFile = fileObject;
                ActionBar bar = getSupportActionBar();
                if (bar != null) {
                    bar.setSubtitle(fileObject.getTitle());
                }
                // The fragment receives only the file index under the same key, not the
                // FileObject.
                Bundle args = new Bundle();
                args.putInt(RecoveryManager.companion.getFileIdKey(), fileId);
                // Pick the preview matching the file's category
                PreviewFragment previewFragment = null;
                if (fileObject.getType().category == 1) {
                    previewFragment = new ImagePreviewFragment();
                } else if (Intrinsics.areEqual(fileObject.getType(), FileType.EPUB)) {
                    previewFragment = new EpubPreviewFragment();
                } else if (fileObject.getType().category == 0 || fileObject.getType().category == 8) {
                    previewFragment = new TextPreviewFragment();
                } else if (fileObject.getType().category == 16) {
                    previewFragment = new ZipPreviewFragment();
                } else if (fileObject.getType().category == 2) {
                    previewFragment = new AudioPreviewFragment();
                } else if (fileObject.getType().category == 4) {
                    previewFragment = new VideoPreviewFragment();
                }
                // replace swaps out whatever sits in R.id.previewFrame. The menu is then
                // invalidated, so the share items are rebuilt and shown or hidden for currentFile.
                if (previewFragment != null) {
                    previewFragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.previewFrame, previewFragment);
                    fragmentTransaction.commit();
                    supportInvalidateOptionsMenu();
                } else {
                    getEmptyView().setVisibility(View.VISIBLE);
                }
            } else {
                getEmptyView().setVisibility(View.VISIBLE);
            }
        }
        // Ads are set up whenever a volume was found, even when only the empty view shows. When an
        // ad closes, onClosed asks the ad injector, reached through getAdManager, to reload.
        getAdInjector().setup(this, new AdListener() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onClosed() {
                PreviewActivity.getAdManager(PreviewActivity.this).reload(PreviewActivity.this, null);
            }
        }, null, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the two keys onCreate reads, so a recreated activity takes its volume and file
        // from here instead of the intent. Example: a current file with index 12 is saved as 12
        // and looked up again; no current file is saved as -1 and gives the empty view.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putParcelable(ScanActivity.companion.getVolumeKey(), getVolume());
        }
        if (outState != null) {
            String fileIdKey = RecoveryManager.companion.getFileIdKey();
            FileObject fileObject = this.currentFile;
            outState.putInt(fileIdKey, fileObject != null ? fileObject.getIndex() : -1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item gets an intent only when a current file exists and its action provider is
        // a ShareActionProvider; otherwise it is left without one.
        getMenuInflater().inflate(R.menu.preview_activity, menu);
        if (menu != null) {
            MenuItem shareMenuItem = menu.findItem(R.id.menu_item_share_data);
            if (shareMenuItem != null) {
                FileObject file = getCurrentFile(this);
                if (file != null) {
                    Uri uri = FileObjectContentProvider.companion.getUri(file);
                    ActionProvider shareActionProvider = MenuItemCompat.getActionProvider(shareMenuItem);
                    // ACTION_SEND carries the file's MIME type and its content-provider URI as
                    // EXTRA_STREAM. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
                    // that URI.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    if (shareActionProvider instanceof ShareActionProvider) {
                        ((ShareActionProvider) shareActionProvider).setShareHistoryFileName("share_history.xml");
                        ((ShareActionProvider) shareActionProvider).setShareIntent(shareIntent.setType(file.getMimeType()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).putExtra(Intent.EXTRA_STREAM, uri));
                    }
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        FileType type;
        FileObject fileObject = this.currentFile;
        // isSpecial is true for a category 1 file or when pro is unlocked; a null file or type
        // gives null, which never equals 1. Example: a category 4 file without pro hides
        // menu_item_share_data and shows menu_item_share_fake, whose tap opens the unlock dialog
        // instead of sharing.
        boolean isSpecial = Intrinsics.areEqual((Object) ((fileObject == null || (type = fileObject.getType()) == null) ? null : Integer.valueOf(type.category)), (Object) 1) || UndeletePrefs.INSTANCE.isProUnlocked();
        if (menu != null) {
            MenuItem it = menu.findItem(R.id.menu_item_share_data);
            if (it != null) {
                it.setVisible(isSpecial);
            }
        }
        if (menu != null) {
            MenuItem fakeItem = menu.findItem(R.id.menu_item_share_fake);
            if (fakeItem != null) {
                fakeItem.setVisible(!isSpecial);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item gives a null id, which matches no case and goes to super; each handled id
        // returns true.
        Integer itemId = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (Intrinsics.areEqual(itemId, Integer.valueOf(R.id.menu_item_save))) {
            saveFile();
        } else if (Intrinsics.areEqual(itemId, Integer.valueOf(R.id.menu_item_share_fake))) {
            // Mask 63 (binary 111111) sends all six parameters to their defaults, so the false and
            // null passed here are not used.
            UnlockFeatures.DefaultImpls.showUnlockDialog$default(this, false, 0, 0, 0, 0, null, 63);
        } else if (Intrinsics.areEqual(itemId, Integer.valueOf(R.id.menu_item_upload_gdrive))) {
            uploadToDrive();
        } else if (Intrinsics.areEqual(itemId, Integer.valueOf(R.id.menu_item_upload_dropbox))) {
            uploadToDropbox();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When canFinish returns false the press is swallowed and the screen stays open.
        this.backPressable = false;
        if (canFinish()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through the same canFinish gate as Back and is always reported as handled.
        onBackPressed();
        return true;
    }

    public void setVolume(StorageVolume storageVolume) {
        Intrinsics.checkParameterIsNotNull(storageVolume, "<set-?>");
        // Index 3 belongs to the volume and index 4 to the progress holder, matching getVolume and
        // getStatusPresenter.
        this.volumeDelegate.setValue(this, propertyDelegates[3], storageVolume);
    }

    public void setProgressHolder(ProgressHolder progressHolder) {
        Intrinsics.checkParameterIsNotNull(progressHolder, "<set-?>");
        this.progressDelegate.setValue(this, propertyDelegates[4], progressHolder);
    }

    @Override
    public GrowingLayout getGrowingLayout() {
        return this.growingLayoutDelegate.getValue(this, propertyDelegates[0]);
    }

    @Override
    public StorageVolume getVolume() {
        return this.volumeDelegate.getValue(this, propertyDelegates[3]);
    }

    public ProgressHolder getStatusPresenter() {
        return this.progressDelegate.getValue(this, propertyDelegates[4]);
    }

    @Override
    public ActionMode getActionMode() {
        return this.actionMode;
    }

    @Override
    public AtomicBoolean getAbortFlag() {
        // Returns abortFlag, the same object PreviewRestoreTask passes to RecoveryManager.saveFile.
        return this.abortFlag;
    }

    /**
     * One field backs setBusy, isAbortable and getBusy alike.
     */
    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isAbortable() {
        return this.busy;
    }

    /**
     * RestoreHost's names for the progress holder and the busy state.
     */
    @Override
    public ProgressHolder getScanProgress() {
        return getStatusPresenter();
    }

    @Override
    public boolean getBusy() {
        return isAbortable();
    }

    /**
     * Does nothing without a current file. allowFree is true only for category 1 files. Mask 30
     * (binary 11110) defaults just the four resource ids, so the allowFree value and the action
     * given here are used.
     */
    public final void uploadToDrive() {
        FileObject file = this.currentFile;
        if (file != null) {
            // The action captures the local file from the moment of the tap, not currentFile at
            // run time, and uploads it as a one-element list.
            final class DriveUploadAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    upload();
                    return Unit.INSTANCE;
                }

                public final void upload() {
                    PreviewActivity.this.startDriveUpload(ArraysKt.asList(new FileObject[]{file}));
                }

                DriveUploadAction() {
                    super(0);
                }
            }
            UnlockFeatures.DefaultImpls.showUnlockDialog$default(this, file.getType().category == 1, 0, 0, 0, 0, (Function0) new DriveUploadAction(), 30);
        }
    }

    /**
     * Same flow as uploadToDrive, but it ends in startDropboxUpload.
     */
    public final void uploadToDropbox() {
        FileObject file = this.currentFile;
        if (file != null) {
            final class DropboxUploadAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    upload();
                    return Unit.INSTANCE;
                }

                public final void upload() {
                    PreviewActivity.this.startDropboxUpload(ArraysKt.asList(new FileObject[]{file}));
                }

                DropboxUploadAction() {
                    super(0);
                }
            }
            UnlockFeatures.DefaultImpls.showUnlockDialog$default(this, file.getType().category == 1, 0, 0, 0, 0, (Function0) new DropboxUploadAction(), 30);
        }
    }

    public final void saveFile() {
        FileType type;
        FileObject fileObject = this.currentFile;
        // allowFree uses the same null-safe category test as onPrepareOptionsMenu. RestoreAction
        // does not capture the file: it reads currentFile through getCurrentFile when it runs.
        UnlockFeatures.DefaultImpls.showUnlockDialog$default(this, Intrinsics.areEqual((Object) ((fileObject == null || (type = fileObject.getType()) == null) ? null : Integer.valueOf(type.category)), (Object) 1), 0, 0, 0, 0, (Function0) new RestoreAction(this), 30);
    }

    public void restoreFile(FileObject fileObject, StorageVolume storageVolume, Function1<? super String, Unit> restore) {
        Intrinsics.checkParameterIsNotNull(restore, "restore");
        RestoreCallbacks.DefaultImpls.restoreFile(this, fileObject, storageVolume, restore);
    }

    /**
     * May be called from any thread, because the toast is posted with runOnUiThread. The text
     * depends on success, but in both cases tapping the toast opens FSListActivity on the absolute
     * path of dir.
     */
    public final void showRestoreResult(boolean success, File dir) {
        Intrinsics.checkParameterIsNotNull(dir, "dir");
        String path = dir.getAbsolutePath();
        if (path == null) {
            Intrinsics.throwNpe();
        }
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Tapping the toast opens the folder the file was restored to
                final class OpenFolderAction extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        open();
                        return Unit.INSTANCE;
                    }

                    public final void open() {
                        PreviewActivity.this.startActivity(FSListActivity.companion.createIntent(path));
                    }

                    OpenFolderAction() {
                        super(0);
                    }
                }
                CustomToast.Companion.make(PreviewActivity.this,
                        success ? R.string.toast_text_restore_success : R.string.toast_text_restore_error,
                        CustomToast.LENGTH_LONG, new OpenFolderAction()).show();
            }
        });
    }

    @Override
    public void onEvent(String event, Object... data) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Only ADS_RE_ENABLE_EVENT, registered in onCreate, rebuilds the menu; the data arguments
        // are checked but not used.
        if (Intrinsics.areEqual(event, "ADS_RE_ENABLE_EVENT")) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Read after Companion's static initialisation has stored its instance, so it holds that
     * single Companion.
     */
    public static final PreviewActivity.Companion companion = PreviewActivity.Companion.companion;
    /**
     * Hides the Companion fields of AdActivity and RestoreWizard, so PreviewActivity.Companion above
     * names this class's Companion.
     */
    private static final PreviewActivity.Companion Companion = companion;
    /**
     * Order matters, because the getters and setters index this array: 0 for the growing layout, 1
     * for the empty view, 2 for the update frame, 3 for the volume and 4 for the progress holder.
     */
    private static final KProperty[] propertyDelegates = {PreviewProgressProperty.INSTANCE, PreviewNoPreviewTextProperty.INSTANCE, PreviewMainFrameProperty.INSTANCE, PreviewVolumeProperty.INSTANCE, PreviewRestoreProgressProperty.INSTANCE};


    /**
     * The form FileListFragment starts this screen with.
     */
    public static Intent newIntent(FileObject file, StorageVolume volume) {
        return companion.createIntent(file, volume);
    }

    /**
     * Used by RestoreAction and onCreateOptionsMenu; returns null when no file was loaded.
     */
    public static final FileObject getCurrentFile(PreviewActivity activity) {
        return activity.currentFile;
    }

    public static final void setRestoring(PreviewActivity activity, boolean restoring) {
        activity.restoring = restoring;
    }

    /**
     * Returns the ad injector; onClosed uses it to reload.
     */
    public static final AdType getAdManager(PreviewActivity activity) {
        return activity.getAdInjector();
    }
}
