/*
 * Drive helpers that find or create folders by title and upload a stream into a folder. Each one
 * first hands a fresh DriveCallbacks or DriveStreamCallbacks to the caller's block, so all
 * listeners are set before any request is made. walkPath splits a slash path into segments, and
 * walkPathParts resolves them one at a time through findFolder. It recurses from inside each found
 * folder's callback, so the deepest folder reaches the caller only after every level above it has
 * resolved. uploadFile lists a folder's children, then either updates a same-titled file or
 * inserts a new one. Results arrive through DriveClient callbacks, with error codes coming from
 * the client or from fixed negative values for local failures.
 */
package fennevio.apps.undelete.util;

import com.google.api.services.drive.model.File;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import tiny.lib.log.AppLog;
import tiny.lib.sync.DriveClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class DriveFolderUtils {
   // Replaces an untrashed file with the same title in the folder, otherwise inserts a new one.
   public static final void uploadFile(final DriveClient client, final String fileName, final String folderId, Function1<? super DriveStreamCallbacks, ? extends Unit> block) {
      Intrinsics.checkParameterIsNotNull(client, "$receiver");
      Intrinsics.checkParameterIsNotNull(fileName, "fileName");
      Intrinsics.checkParameterIsNotNull(block, "block");
      // The block runs before listChildren, so the caller's stream provider and listeners are in
      // place when the listing answers.
      final DriveStreamCallbacks callbacks = new DriveStreamCallbacks();
      block.invoke(callbacks);

      try {
         client.listChildren(folderId, new DriveClient.ListCallback() {
            @Override
            public void onResult(List<? extends File> children) {
               // The stream is requested only once the listing returns, and every callback below
               // that ends the upload closes it, logging a failure to close instead of throwing.
               final InputStream stream = callbacks.getStreamProvider().invoke();

               try {
                  File file = null;
                  if(children != null) {
                     // The first untrashed child whose title matches is updated; with none, a new
                     // file is inserted.
                     for(File child : children) {
                        // getExplicitlyTrashed may return null; Boolean.TRUE.equals counts null as
                        // not trashed.
                        if(Intrinsics.areEqual(fileName, child.getTitle()) && !Boolean.TRUE.equals(child.getExplicitlyTrashed())) {
                           file = child;
                           break;
                        }
                     }
                  }

                  if(file != null) {
                     Boolean explicitlyTrashed = file.getExplicitlyTrashed();
                     boolean trashed;
                     if(explicitlyTrashed != null) {
                        trashed = explicitlyTrashed;
                     } else {
                        trashed = false;
                     }

                     if(!trashed) {
                        // The matched file is updated in place by its id, with null as the third
                        // argument, and the returned File goes to the file callback.
                        client.updateFile(stream, file.getId(), null, new DriveClient.UpdateCallback() {
                           @Override
                           public void onSuccess(String parentPath, File result) {
                              if(result != null) {
                                 callbacks.getFileCallback().invoke(result);
                              } else {
                                 // A success without a File is reported as error -7, the same code
                                 // used when setting up the upload throws.
                                 callbacks.getErrorCallback().invoke(-7);
                              }

                              try {
                                 if(stream != null) {
                                    stream.close();
                                 }
                              } catch (Exception closeError) {
                                 AppLog.error("safeCall", closeError, new Object[0]);
                              }

                           }

                           @Override
                           public void onStart(String localPath) {
                           }

                           @Override
                           public void onError(String localPath, int errorCode) {
                              callbacks.getErrorCallback().invoke(errorCode);

                              try {
                                 if(stream != null) {
                                    stream.close();
                                 }
                              } catch (Exception closeError) {
                                 AppLog.error("safeCall", closeError, new Object[0]);
                              }

                           }
                        });
                        // Returning here keeps the insert below from also running once an update
                        // has been started.
                        return;
                     }
                  }

                  // Reached when no untrashed child matched, including a null or empty listing;
                  // the new file goes under folderId titled fileName.
                  client.insertFile(stream, fileName, folderId, new DriveClient.CreateCallback() {
                     @Override
                     public void onStart(String title) {
                     }

                     @Override
                     public void onError(String title, int errorCode) {
                        callbacks.getErrorCallback().invoke(errorCode);

                        try {
                           if(stream != null) {
                              stream.close();
                           }
                        } catch (Exception closeError) {
                           AppLog.error("safeCall", closeError, new Object[0]);
                        }

                     }

                     @Override
                     public void onSuccess(String path, File result) {
                        if(result != null) {
                           callbacks.getFileCallback().invoke(result);
                        } else {
                           callbacks.getErrorCallback().invoke(-7);
                        }

                        try {
                           if(stream != null) {
                              stream.close();
                           }
                        } catch (Exception closeError) {
                           AppLog.error("safeCall", closeError, new Object[0]);
                        }

                     }
                  });
               } catch (Exception uploadError) {
                  // An exception while choosing or starting the request is reported as -7, and the
                  // stream is closed here.
                  callbacks.getErrorCallback().invoke(-7);

                  try {
                     if(stream != null) {
                        stream.close();
                     }
                  } catch (Exception closeError) {
                     AppLog.error("safeCall", closeError, new Object[0]);
                  }
               }
            }

            @Override
            public void onStart() {
               // Success fires when the listing starts, not when the upload ends; completion is
               // signalled only through the file callback.
               callbacks.getSuccessCallback().invoke();
            }

            @Override
            public void onError(int errorCode) {
               // A failed listing passes on the client's code; the stream was never requested, so
               // there is nothing to close.
               callbacks.getErrorCallback().invoke(errorCode);
            }
         });
      } catch (Exception listError) {
         // An exception thrown by listChildren itself surfaces as error -4.
         callbacks.getErrorCallback().invoke(-4);
      }

   }

   // Finds or creates the first folder of the path, then continues with the rest inside it.
   private static final void walkPathParts(final DriveClient client, final List<String> parts, String folderId, final DriveCallbacks callbacks) {
      // Configures the findFolder callbacks for one segment: a found folder either ends the walk
      // or starts the next level, and errors go straight to the caller. The caller's success
      // callback is never wired in, so walkPath never invokes it.
      final class WalkPathBlock extends Lambda implements Function1 {
         public final void apply(DriveCallbacks folderCallbacks) {
            Intrinsics.checkParameterIsNotNull(folderCallbacks, "$receiver");

            final class FolderFoundCallback extends Lambda implements Function1 {
               public final void onChild(File it) {
                  Intrinsics.checkParameterIsNotNull(it, "it");
                  // drop(parts, 1) yields the segments after the one just resolved; for parts [a,
                  // b, c] resolved at a, the walk continues with [b, c] inside a's id.
                  List<String> remaining = CollectionsKt.drop(parts, 1);
                  if(remaining.isEmpty()) {
                     // Only the deepest folder reaches the caller's file callback; intermediate
                     // folders are consumed here.
                     callbacks.getFileCallback().invoke(it);
                  } else {
                     String id = it.getId();
                     // A resolved folder without an id cannot serve as the next parent, so this
                     // throws a NullPointerException instead of recursing.
                     if(id == null) {
                        Intrinsics.throwNpe();
                     }

                     // Every level shares the caller's callbacks, so one error callback covers the
                     // whole walk.
                     walkPathParts(client, remaining, id, callbacks);
                  }

               }

               FolderFoundCallback() {
                  super(1);
               }

               @Override
               public Object invoke(Object value) {
                  // Casts the untyped argument for the typed handler and returns Unit as Function1
                  // requires.
                  this.onChild((File)value);
                  return Unit.INSTANCE;
               }
            }

            folderCallbacks.setFileCallback(new FolderFoundCallback());

            final class FolderErrorCallback extends Lambda implements Function1 {
               public final void onChildError(int errorCode) {
                  callbacks.getErrorCallback().invoke(errorCode);
               }

               FolderErrorCallback() {
                  super(1);
               }

               @Override
               public Object invoke(Object value) {
                  // Error codes arrive boxed; Number.intValue recovers the int.
                  this.onChildError(((Number)value).intValue());
                  return Unit.INSTANCE;
               }
            }

            folderCallbacks.setErrorCallback(new FolderErrorCallback());
         }

         WalkPathBlock() {
            super(1);
         }

         @Override
         public Object invoke(Object value) {
            this.apply((DriveCallbacks)value);
            return Unit.INSTANCE;
         }
      }

      // CollectionsKt.first throws on an empty list, so a path with no non-empty segments fails
      // here before any request.
      findFolder(client, CollectionsKt.first(parts), folderId, new WalkPathBlock());
   }

   // Bit 2 of the mask means folderId takes its default, null.
   public static void walkPath$default(DriveClient client, String path, String folderId, Function1 block, int defaultsMask) {
      walkPath(client, path, (defaultsMask & 2) != 0 ? null : folderId, block);
   }

   public static final void walkPath(DriveClient client, String path, String folderId, Function1<? super DriveCallbacks, ? extends Unit> block) {
      Intrinsics.checkParameterIsNotNull(client, "$receiver");
      Intrinsics.checkParameterIsNotNull(path, "path");
      Intrinsics.checkParameterIsNotNull(block, "block");
      DriveCallbacks callbacks = new DriveCallbacks();
      block.invoke(callbacks);
      // Splitting on "/" with limit 0 keeps empty pieces such as the leading one in "/a/b"; the
      // loop drops them, so "/a//b/" becomes [a, b].
      Iterable pieces = StringsKt.split(path, new String[]{"/"}, false, 0);
      List<String> parts = new ArrayList<>();

      for(Object piece : pieces) {
         if(!Intrinsics.areEqual((String)piece, "")) {
            parts.add((String)piece);
         }
      }

      // folderId, possibly null from walkPath$default, is passed on unchanged as the parent of the
      // first segment.
      walkPathParts(client, parts, folderId, callbacks);
   }

   public static final void findFolder(final DriveClient client, final String folderName, final String parentId, Function1<? super DriveCallbacks, ? extends Unit> block) {
      Intrinsics.checkParameterIsNotNull(client, "$receiver");
      Intrinsics.checkParameterIsNotNull(folderName, "folderName");
      Intrinsics.checkParameterIsNotNull(block, "block");
      final DriveCallbacks callbacks = new DriveCallbacks();
      // The caller's block fills the listeners before the listing starts, as in uploadFile.
      block.invoke(callbacks);

      try {
         // parentId is forwarded unchanged to both the listing and createFolder.
         client.listChildren(parentId, new DriveClient.ListCallback() {
            @Override
            public void onResult(List<? extends File> children) {
               File folder = null;
               if(children != null) {
                  for(File child : children) {
                     // The first untrashed child with a matching title is reused.
                     if(Intrinsics.areEqual(folderName, child.getTitle()) && !Boolean.TRUE.equals(child.getExplicitlyTrashed())) {
                        folder = child;
                        break;
                     }
                  }
               }

               if(folder != null && !Boolean.TRUE.equals(folder.getExplicitlyTrashed())) {
                  // An existing untrashed match is reported directly, so repeated walks reuse
                  // folders instead of creating duplicates.
                  callbacks.getFileCallback().invoke(folder);
               } else {
                  try {
                     // With no match, a folder with that title is created under parentId and
                     // reported the same way as a found one, so walkPath continues into it without
                     // telling the two cases apart.
                     client.createFolder(folderName, parentId, new DriveClient.CreateCallback() {
                        @Override
                        public void onSuccess(String path, File result) {
                           if(result != null) {
                              callbacks.getFileCallback().invoke(result);
                           } else {
                              // A creation success without a File is reported as -4.
                              callbacks.getErrorCallback().invoke(-4);
                           }

                        }

                        @Override
                        public void onStart(String path) {
                        }

                        @Override
                        public void onError(String localPath, int errorCode) {
                           callbacks.getErrorCallback().invoke(errorCode);
                        }
                     });
                  } catch (Exception createError) {
                     // An exception thrown by createFolder itself is also reported as -4.
                     callbacks.getErrorCallback().invoke(-4);
                  }
               }

            }

            @Override
            public void onStart() {
               // As in uploadFile, success here means the listing started; the folder itself comes
               // through the file callback.
               callbacks.getSuccessCallback().invoke();
            }

            @Override
            public void onError(int errorCode) {
               callbacks.getErrorCallback().invoke(errorCode);
            }
         });
      } catch (Exception listError) {
         callbacks.getErrorCallback().invoke(-4);
      }

   }
}
